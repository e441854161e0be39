/*
 * A pull-to-refresh header for SmartRefreshLayout that shows one image and spins it while a
 * refresh runs. The constructor inflates the header layout into itself and loads a rotation
 * animation with a linear interpolator, so the spin runs at constant speed. The refresh layout
 * drives the callbacks: onReleased starts the spin, onStateChanged records the new state, and
 * onFinish stops the spin. onFinish returns 0, asking for no extra delay before the header closes.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talvatra.hfszbjx.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private ImageView iv_refresh;
    private Context context;
    protected RefreshState mState;//状态
    private Animation animation;//动画
    private LinearInterpolator interpolator;//线性插值器，接受一个浮点数表示一个时间值，并返回一个浮点数表示对应的插值结果。插值器用于描述动画中的变化速度，通过返回不同的值来调整动画的顺度。

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;


        LayoutInflater lif = LayoutInflater.from(context);
        // Inflating with this as root adds the layout as children of the header, so the image is
        // found through the returned view.
        View view = lif.inflate(R.layout.layout_refresh_head, this);
        iv_refresh = view.findViewById(R.id.iv_refresh);

        // Loaded once here; onStateChanged rebuilds it only if it is null.
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        interpolator = new LinearInterpolator();        animation.setInterpolator(interpolator);

    }


    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        if (iv_refresh == null) return;
        iv_refresh.setVisibility(View.VISIBLE);
        // 启动动画
        iv_refresh.startAnimation(animation);
    }
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mState = newState;
        switch (newState) {
            case PullDownToRefresh: {
                // Rebuilds the animation only when none exists; here it is only attached with
                // setAnimation, while onReleased is the place that calls startAnimation.
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    interpolator = new LinearInterpolator();
                    animation.setInterpolator(interpolator);
                    if (iv_refresh == null) return;
                    iv_refresh.setVisibility(View.VISIBLE);
                    iv_refresh.setAnimation(animation);
                }
            }
            default:
                break;
        }
    }
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (iv_refresh == null) return 0;
        iv_refresh.setVisibility(View.VISIBLE);
        // Stops the rotation but leaves the image visible.
        iv_refresh.clearAnimation();
        return 0;
    }
}
