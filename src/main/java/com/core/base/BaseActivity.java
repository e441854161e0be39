/*
 * Activity base that sets the layout from getViewId in onCreate and then calls initViews, so views
 * exist when initViews runs.
 */
package com.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 普通页面的基类：设置布局后调用 initViews()
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        // Runs after setContentView, so findViewById calls inside initViews find the inflated
        // layout.
        initViews();
    }

    protected abstract int getViewId();

    protected abstract void initViews();
}
