/*
 * Shows nearby parking POIs with their name and straight-line distance from a reference point, and
 * reports taps to a listener. Each created row view gets this adapter as its click listener, and
 * each bind stores the row's PoiItem in the view tag, so onClick hands back the tapped item
 * without looking up a position. setData only replaces the fields and does not notify the
 * RecyclerView, so the caller must refresh it.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.selvovan.parkingappandroid.R;

import java.text.DecimalFormat;
import java.util.List;

public class PeripheryParkAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    //声明数据集
    private List<PoiItem> mData;
    /**
     * Reference point for distances. Only the two-argument setData sets it, so the one-argument
     * form keeps the previous point.
     */
    private LatLng latlonData;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //点击事件回调接口
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, PoiItem data);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the PoiItem stored by onBindViewHolder for this view's current row.
            mOnItemClickListener.onItemClick(v, (PoiItem) v.getTag());
        }
    }

    /**
     * Replaces the list reference without notifying observers; the list is held, not copied.
     */
    public void setData(List<PoiItem> data) {
        this.mData = data;
    }
    public void setData(List<PoiItem> data,LatLng latLonPoint) {
        this.mData = data;
        this.latlonData = latLonPoint;

    }

    // 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.peripherypark_item, parent,false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    // 重写onBindViewHolder方法，更新itemView的数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_parkname.setText(mData.get(position).getTitle());
        LatLonPoint itemlatlon = mData.get(position).getLatLonPoint();
        LatLng itemData = new LatLng(itemlatlon.getLatitude(),itemlatlon.getLongitude());
        float distance = AMapUtils.calculateLineDistance(latlonData,itemData);
        // Over 1000 m, shows kilometres with one decimal and a k suffix, so 2345 m gives 2.3k;
        // otherwise shows whole metres, truncated.
        if(distance>1000) {
            float tempdistance = distance / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String resultD = fnum.format(tempdistance);
            viewHolder.tv_distance.setText(resultD + "k");
        } else
            viewHolder.tv_distance.setText( (int) distance + "");

        // Place counts for these POI rows are always shown as 0.
        viewHolder.tv_totalcounts.setText("0");
        viewHolder.tv_emptycounts.setText("0");
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(mData.get(position));
    }

    // 重写getItemCount()方法，返回item的容量
    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so binding is never reached.
        return mData == null ? 0 : mData.size();
    }

    // 自定义ViewHolder类，继承RecyclerView.ViewHolder
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_parkname;
        private TextView tv_distance;
        private TextView tv_totalcounts;
        private TextView tv_emptycounts;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_parkname = (TextView) itemView.findViewById(R.id.ph_tv_pname);
            tv_distance = (TextView) itemView.findViewById(R.id.ph_tv_distance);
            tv_totalcounts = (TextView) itemView.findViewById(R.id.ph_tv_totalcounts);
            tv_emptycounts = (TextView) itemView.findViewById(R.id.ph_tv_emptycounts);
        }
    }

}
