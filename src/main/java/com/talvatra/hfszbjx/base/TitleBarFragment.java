package com.talvatra.hfszbjx.base;

/**
 * 带标题栏的 Fragment
 */
public abstract class TitleBarFragment<A extends MActivity> extends MFragment<A> {
}
