package com.core.base;

/**
 * 广告页面的基类：设置布局后调用 initViews()
 */
public abstract class BaseAdActivity extends BaseActivity {
}
