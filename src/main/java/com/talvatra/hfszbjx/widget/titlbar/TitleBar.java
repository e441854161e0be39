/*
 * Provides a title bar view that inflates its own layout with a back text and a title text. It
 * reads the title and the back visibility from XML attributes and closes the hosting Activity when
 * back is tapped. setTitle replaces the XML title afterwards.
 */
package com.talvatra.hfszbjx.widget.titlbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvatra.hfszbjx.R;

/**
 *    desc   : 标题栏：左边返回（关闭所在的 Activity），中间标题
 *    属性   : app:title 标题，app:backVisible 是否显示返回（默认显示）
 */
public class TitleBar extends FrameLayout {

    private final TextView mBackView;
    private final TextView mTitleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        mBackView = findViewById(R.id.tv_title_bar_back);
        mTitleView = findViewById(R.id.tv_title_bar_title);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(array.getString(R.styleable.TitleBar_title));
        // backVisible defaults to true, so the back view shows unless the attribute is set to
        // false.
        mBackView.setVisibility(array.getBoolean(R.styleable.TitleBar_backVisible, true) ? VISIBLE : GONE);
        // The TypedArray is recycled only after both values have been read. It must not be used
        // after recycle.
        array.recycle();

        mBackView.setOnClickListener(v -> {
            // The Activity is looked up at tap time. If none is found, the tap does nothing.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * 找到承载标题栏的 Activity
     */
    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found, since a view's context can be
        // a wrapper around it. A context that is not a wrapper ends the loop and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
