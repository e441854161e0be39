/*
 * Shows a list of past exam results, one card per ExamsEntity, in a vertical WLinearLayoutManager.
 * Each card shows the score, date, duration and a pass or fail label, and row backgrounds
 * alternate. A tap on a card hands its entity to the registered ItemClick, if one is set.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseAdapter;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MAdapter;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.helper.WLinearLayoutManager;

public class ExamsAdapter extends MAdapter<ExamsEntity> {

    /**
     * Null until setItemClick is called; card taps do nothing while it is unset.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void click(ExamsEntity examsEntity);
    }

    public ExamsAdapter(Context context) {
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

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {

        return new WLinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
    }

    private final class MHolder extends BaseAdapter<?>.ViewHolder {

        TextView tv_fs = findViewById(R.id.tv_fs);
        TextView tv_rq = findViewById(R.id.tv_rq);
        TextView tv_sc = findViewById(R.id.tv_sc);
        TextView tv_cj = findViewById(R.id.tv_cj);
        CardView cd_item = findViewById(R.id.cd_item);

        private MHolder() {
            super(R.layout.item_exams);
        }

        @Override
        public void onBindView(int position) {
            ExamsEntity bean = getItem(position);
            if (bean == null) return;
            // The background alternates by position parity: rows 0, 2 and 4 get white, and rows 1
            // and 3 get CF2F3F5.
            cd_item.setCardBackgroundColor(ContextCompat.getColor(getContext(), position % 2 == 0 ? R.color.white :
                    R.color.CF2F3F5));
            int score = bean.getScore();
            // Concatenating with "" turns the int into text. Passing the int directly would select
            // the setText overload that treats it as a string resource id.
            tv_fs.setText(score + "");
            String date = bean.getDate();
            tv_rq.setText(date);
            tv_sc.setText(bean.getDuration());
            boolean isEligible = bean.getIsEligible();
            // Both branches set text and color, so a recycled card does not keep the other
            // result's styling. An eligible result shows "合格" in C3B81FA; otherwise it shows "不合格"
            // in CEC4646.
            if (isEligible) {
                tv_cj.setText("合格");
                tv_cj.setTextColor(ContextCompat.getColor(getContext(),R.color.C3B81FA));
            } else {
                tv_cj.setText("不合格");
                tv_cj.setTextColor(ContextCompat.getColor(getContext(),R.color.CEC4646));
            }
            cd_item.setOnClickListener(v -> {
                if (itemClick != null) itemClick.click(bean);
            });
        }
    }
}
