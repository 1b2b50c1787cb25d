/*
 * Gives RecyclerView adapters for car lists a shared inflater, built from the context at
 * construction. Each subclass must accept a fresh list of car records through its own
 * notifyDataSetChanged(List) overload.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.selvovan.parkingappandroid.main.model.CarListBean;

import java.util.List;

//抽象类
public abstract class CarBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private LayoutInflater mInflater;

    public CarBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public abstract void notifyDataSetChanged(List<CarListBean.CarData> data);

}
