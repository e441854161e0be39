/*
 * Feeds a wheel picker from a list of CommonItemEntity, one row per entity, with the row's name
 * shown in the tv_name view of item_common. The row count falls back to 0 and the text to "" when
 * the list is null. getEntity returns null for a null or empty list, but getName has no such
 * check.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.entity.CommonItemEntity;
import com.talvatra.hfszbjx.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class PickerAdapter extends AbstractWheelTextAdapter {
    List<CommonItemEntity> mDatas;
    Context mContext;


    public PickerAdapter(Context context, List<CommonItemEntity> datas, int index, int minValue, int maxValue) {
        // index, minValue and maxValue are passed on to the base adapter unchanged.
        super(context, R.layout.item_common, -1, index, minValue, maxValue);
        this.mContext = context;
        this.mDatas = datas;
        setItemTextResource(R.id.tv_name);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mDatas != null ? mDatas.get(index).getName() : "";
    }

    @Override
    public int getItemsCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    // 获得当前项的那些数据
    public String getName(int index) {
        // Reads the list directly, so the index must be within the list.
        return mDatas.get(index).getName();
    }

    public CommonItemEntity getEntity(int index) {
        if (mDatas == null || mDatas.size() == 0) {
            return null;
        }
        return mDatas.get(index);
    }

}
