/*
 * RecyclerView adapter that shows one row per vehicle: a caller passes the list through
 * notifyDataSetChanged(List), which swaps the backing list and triggers a full refresh, and each
 * bound row shows plate, brand and category from the item at that position.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.CarListBean;

import java.util.ArrayList;
import java.util.List;

//我的车辆列表
public class CarListAdapter extends CarBaseAdapter<CarListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount is 0 until the first list arrives.
     */
    private List<CarListBean.CarData> mDataList = new ArrayList<>();

    public CarListAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged(List<CarListBean.CarData> data) {
        // A null list becomes an empty one; any other list is kept by reference, so later changes
        // to it by the caller show up on the next bind.
        mDataList = data == null ? new ArrayList<CarListBean.CarData>() : data;
        super.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(getInflater().inflate(R.layout.carlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarListBean.CarData car = mDataList.get(position);
        // Province prefix plus plate number, e.g. "京" and "A12345" give "京A12345".
        holder.tv_plateNo.setText(car.getVehicleNumberProvince() + car.getVehiclePlateNumber());
        holder.tv_brand.setText(car.getVehicleBrand());
        holder.tv_category.setText(car.getVehicleCategory());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_plateNo;
        TextView tv_brand;
        TextView tv_category;

        ViewHolder(View itemView) {
            super(itemView);
            tv_plateNo = (TextView) itemView.findViewById(R.id.carlist_tv_plateno);
            tv_brand = (TextView) itemView.findViewById(R.id.carlist_tv_brand);
            tv_category = (TextView) itemView.findViewById(R.id.carlist_tv_category);
        }
    }
}
