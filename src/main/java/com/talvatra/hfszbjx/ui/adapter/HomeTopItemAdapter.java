/*
 * Drives a grid of top navigation tiles on the home screen, each a MenuItem pairing a title with a
 * background drawable. A single index, mSelectedPosition, is shared between click handling and
 * binding. Taps go through the adapter's own onItemClick, which may ask an OnNavigationListener
 * for approval. Any accepted change redraws all tiles, so only the selected one shows the selected
 * state and a white title.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseAdapter;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.AppAdapter;

/**
 * desc   : 首页 Item 条目适配器
 */
public final class HomeTopItemAdapter extends AppAdapter<HomeTopItemAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    public HomeTopItemAdapter(Context context) {
        super(context);
        // Registers the adapter itself as the click listener, so every tap is routed through
        // onItemClick below.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count is the item count at the moment the manager is built. With 4 items this
        // gives 4 columns, putting all tiles in one row.
        return new GridLayoutManager(context, getCount(), RecyclerView.VERTICAL, false);
    }

    /* 选中位置 */
    private int mSelectedPosition = 0;

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Moves the highlight without consulting the listener and redraws every tile. The position is
     * not range-checked.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /* 图标与标题映射 */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    /* 点击监听 */
    private OnNavigationListener mListener;

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the tile that is already selected does nothing, so the listener is only asked
        // about an actual change.
        if (mSelectedPosition == position) {
            return;
        }
        // Without a listener, every tap to a new tile is accepted.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // The listener can veto the change. For example, with 0 selected, a tap on 2 for which the
        // listener returns false leaves mSelectedPosition at 0 and nothing is redrawn.
        if (mListener.onNavigationItemSelected(position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnNavigationListener {

        /**
         * item 项被选择
         */
        boolean onNavigationItemSelected(int index);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final RelativeLayout rl_item;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.home_top_item);
            rl_item = findViewById(R.id.rl_item);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            rl_item.setBackground(item.getDrawable());
            // The selected state is set on both the container and the title so that
            // state-dependent drawables can react. The title color is still set explicitly: white
            // for the selected tile and C101010 for the rest.
            rl_item.setSelected(mSelectedPosition == position);
            mTitleView.setText(item.getText());
            mTitleView.setSelected(mSelectedPosition == position);
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),mSelectedPosition == position?R.color.white:R.color.C101010));
        }
    }
}
