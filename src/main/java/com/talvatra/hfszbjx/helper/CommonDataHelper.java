/*
 * Supplies fixed, hard-coded data, here the five feedback categories, through a lazily created
 * shared instance.
 */
package com.talvatra.hfszbjx.helper;

import com.talvatra.hfszbjx.entity.TypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定的本地数据
 */
public class CommonDataHelper {

    private static CommonDataHelper helper;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static CommonDataHelper getInstance() {
        if (helper == null) {
            synchronized (CommonDataHelper.class) {
                helper = new CommonDataHelper();
            }
        }
        return helper;
    }

    /**
     * 意见反馈的问题类型，每次返回新的列表（都未选中）
     */
    public List<TypeEntity> getFeedbackEntity() {
        // A fresh list on each call means selection flags changed on one screen never carry into
        // the next. Ids run 1 to 5 in display order.
        List<TypeEntity> list = new ArrayList<>();
        list.add(new TypeEntity(1, "功能异常"));
        list.add(new TypeEntity(2, "内容错误"));
        list.add(new TypeEntity(3, "产品建议"));
        list.add(new TypeEntity(4, "广告问题"));
        list.add(new TypeEntity(5, "其他问题"));
        return list;
    }
}
