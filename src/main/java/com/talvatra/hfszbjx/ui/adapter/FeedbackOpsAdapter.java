/*
 * Lists feedback categories as labelled pills and forwards each tap, with the entity and its
 * position, to an ItemClick. Each TypeEntity's isChoice flag alone picks the selected look
 * (gradient background, white text) or the plain one. This adapter never changes that flag. The
 * click receiver therefore has to update the flag and refresh the list for the highlight to move.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.base.BaseAdapter;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MAdapter;
import com.talvatra.hfszbjx.entity.TypeEntity;

public class FeedbackOpsAdapter extends MAdapter<TypeEntity> {

    /**
     * Null until setItemClick is called; taps are dropped while it is unset.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void click(TypeEntity typeEntity, int position);
    }

    public FeedbackOpsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MHolder();
    }

    private final class MHolder extends BaseAdapter<?>.ViewHolder {

        TextView tv_name = findViewById(R.id.tv_name);
        RelativeLayout rl_item = findViewById(R.id.rl_item);

        private MHolder() {
            super(R.layout.item_question_type);
        }

        @Override
        public void onBindView(int position) {
            TypeEntity bean = getItem(position);
            // There is no null guard here, so getItem must return an entity for each bound
            // position.
            String name = bean.getCate_name();
            tv_name.setText(name);
            // Both branches set the background and the text color, so a recycled pill never keeps
            // the other state's look.
            if (bean.isChoice()) {
                rl_item.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_in_6cd1fb_to_2f7ff0_radius_30));
                tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                rl_item.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_in_f1f1f1_radius_30));
                tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.C101010));
            }
            // position is the bind-time value captured by the lambda and is passed on unchanged.
            rl_item.setOnClickListener(v -> {
                if (itemClick != null) itemClick.click(bean, position);
            });
        }
    }
}
