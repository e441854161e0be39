/*
 * Abstract adapter that keeps its items in a List. setData swaps the list and refreshes
 * everything, addItem appends one item and notifies its position, and counts come from the list
 * size.
 */
package com.talvatra.hfszbjx.base;

import android.content.Context;

import com.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    public void setData(List<T> data) {
        // The given list itself is kept, not copied. null becomes an empty list, and addItem needs
        // the list to be mutable.
        mDataSet = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }
    }
}
