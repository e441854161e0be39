/*
 * Shows a bottom-anchored dialog that lists CommonItemEntity rows in a recycler and reports which
 * row the user taps. A tapped row's position goes from the adapter's ItemClick to a lambda in the
 * Builder, which looks up the entity and passes it with the dialog to OnListener.onConfirm. The
 * listener is read at tap time, so setListener can be chained after construction. The cancel text
 * dismisses the dialog.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseAdapter;
import com.base.BaseDialog;
import com.base.widget.WrapRecyclerView;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MAdapter;
import com.talvatra.hfszbjx.entity.CommonItemEntity;
import com.talvatra.hfszbjx.helper.WLinearLayoutManager;
import com.talvatra.hfszbjx.widget.LastLineSpaceTextView;

import java.util.List;

public final class BottomItemDialog {

    /**
     * Receives the dialog and the tapped entity; this class does not dismiss on confirm, so the
     * receiver decides whether to close it.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, CommonItemEntity data);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final WrapRecyclerView recycleview;
        private final LinearLayout ll_bottom;
        private final TextView tv_cancel;
        private final BottomItemAdapter adapter;
        /**
         * Stays null until setListener is called; while null, row taps are ignored.
         */
        @Nullable
        private BottomItemDialog.OnListener mListener;

        /**
         * dimAmount goes straight to setBackgroundDimAmount, and data is handed to the adapter
         * once here, so the rows are fixed when the builder is made.
         */
        public Builder(Context context, List<CommonItemEntity> data, float dimAmount) {
            super(context);

            setContentView(R.layout.dialog_bottom_item);
            setGravity(Gravity.BOTTOM); //设置从底部弹出
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setCancelable(true);
            setBackgroundDimAmount(dimAmount);

            recycleview = findViewById(R.id.recycleview);
            ll_bottom = findViewById(R.id.ll_bottom);
            tv_cancel = findViewById(R.id.tv_cancel);
            // Registers tv_cancel so its taps reach onClick below.
            setOnClickListener(tv_cancel);

            recycleview.setLayoutManager(new WLinearLayoutManager(getContext()));

            adapter = new BottomItemAdapter(context);
            // mListener is read when a row is tapped, not now, so a listener set afterwards still
            // receives taps; a null item from getItem ends the tap without a callback.
            adapter.setItemClick(position -> {
                if (mListener != null) {
                    CommonItemEntity adapterItem = adapter.getItem(position);
                    if (adapterItem == null) return;
                    mListener.onConfirm(getDialog(), adapterItem);
                }
            });
            // Stable ids are enabled before the adapter is attached to the recycler.
            adapter.setHasStableIds(true);
            recycleview.setAdapter(adapter);
            adapter.setData(data);
            recycleview.setAdapter(adapter);
        }

        public Builder setListener(@Nullable BottomItemDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A null drawable leaves the current background of ll_bottom as it is, and the builder is
         * still returned for chaining.
         */
        public Builder setBackground(Drawable drawable) {
            if (drawable != null) ll_bottom.setBackground(drawable);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Only the cancel view is acted on; any other clicked view is ignored.
            if (v == tv_cancel) {
                dismiss();
            }
        }
    }

    private static final class BottomItemAdapter extends MAdapter<CommonItemEntity> {
        /**
         * Set by the Builder; while it is null, row clicks do nothing.
         */
        private BottomItemDialog.BottomItemAdapter.ItemClick itemClick;

        public void setItemClick(BottomItemDialog.BottomItemAdapter.ItemClick itemClick) {
            this.itemClick = itemClick;
        }

        private BottomItemAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new BottomItemAdapter.MHolder();
        }

        private final class MHolder extends BaseAdapter<?>.ViewHolder {

            LastLineSpaceTextView tv_name = itemView.findViewById(R.id.tv_name);
            View view_line = itemView.findViewById(R.id.view_line);
            LinearLayout ll_item = itemView.findViewById(R.id.ll_item);

            private MHolder() {
                super(R.layout.item_bottom_item);
            }

            @Override
            public void onBindView(final int position) {
                CommonItemEntity data = getItem(position);
                String name = data.getName();
                tv_name.setText(name);
                // A chosen row is drawn in the highlight colour and every other row in the default
                // colour; both branches set a colour, so reused holders never keep a stale one.
                if (data.isChoice()) {
                    tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.CF0B83D));
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.C1A1A1A));
                }
                // Rows with id -1 get no click listener; the one a reused holder had is removed.
                if (-1 != data.getId()) {
                    // The lambda captures the position bound now, and each bind replaces the
                    // listener, so a reused holder reports its current position.
                    ll_item.setOnClickListener(view -> {
                        if (itemClick != null) {
                            itemClick.click(position);
                        }
                    });
                } else {
                    ll_item.setOnClickListener(null);
                }
                // Only the last row hides its divider: with 3 items, position 2 equals
                // getCount()-1, so its line is GONE, while positions 0 and 1 show it; the else
                // branch restores the line on recycled holders.
                if (position == getCount()-1) {
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
            }
        }


        public interface ItemClick {
            void click(int pos);
        }
    }

}
