/*
 * Renders the answer choices of one question as a vertical list and reports taps to a registered
 * ItemClick. Each OptionEntity carries its option label, the correct answer, a description,
 * whether it was chosen and whether the question has been answered. onBindView turns those two
 * flags, plus a comparison of label and answer, into one of six visual states. Once the question
 * is answered, taps are swallowed, so the caller only hears about choices made before answering.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseAdapter;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MAdapter;
import com.talvatra.hfszbjx.entity.OptionEntity;
import com.talvatra.hfszbjx.helper.WLinearLayoutManager;
import com.talvatra.hfszbjx.widget.LastLineSpaceTextView;

public class AnswerOptionsAdapter extends MAdapter<OptionEntity> {

    /**
     * Receiver for option taps. It stays null until setItemClick is called, and taps are ignored
     * until then.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Receives the tapped entity and its adapter position. It is called only when the option's
     * isReplyed flag was false at bind time.
     */
    public interface ItemClick {
        void click(OptionEntity options, int position);
    }

    public AnswerOptionsAdapter(Context context) {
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
        // Builds a vertical, non-reversed linear layout with WLinearLayoutManager's
        // setScrollEnabled(false) applied.
        WLinearLayoutManager wLinearLayoutManager = new WLinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        wLinearLayoutManager.setScrollEnabled(false);
        return wLinearLayoutManager;
    }

    private final class MHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Views are looked up in field initializers, which Java runs after the
         * super(R.layout.item_options_item) call in the constructor.
         */
        TextView tv_options = findViewById(R.id.tv_options);
        ImageView iv_image = findViewById(R.id.iv_image);
        LastLineSpaceTextView tv_answer = findViewById(R.id.tv_answer);
        LinearLayout ll_item = findViewById(R.id.ll_item);

        private MHolder() {
            super(R.layout.item_options_item);
        }

        @Override
        public void onBindView(int position) {
            OptionEntity bean = getItem(position);
            // A null entry is skipped without touching the views or setting a click listener.
            if (bean == null) return;
            String options = bean.getOption();
            boolean is_choice = bean.isChoiced();
            String answer = bean.getAnswer();
            tv_options.setText(options);
            tv_answer.setText(bean.getDescription());
            boolean is_reply = bean.isReplyed();

            // Every branch sets the visibility of both the icon and the label, so a recycled
            // holder does not keep the previous row's arrangement.
            if (is_reply) {
                if (is_choice) {
                    iv_image.setVisibility(View.VISIBLE);
                    tv_options.setVisibility(View.GONE);
                    // After answering, a chosen option is judged by comparing its label with the
                    // answer string. A match gives ic_right with C3B81FA description text, and
                    // anything else gives ic_wrong with CEC4646. For example, option "B" chosen
                    // with answer "C" shows ic_wrong.
                    if (options.equals(answer)) {
                        iv_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_right));
                        tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.C3B81FA));
                    } else {
                        tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.CEC4646));
                        iv_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_wrong));
                    }
                } else {
                    iv_image.setVisibility(View.GONE);
                    tv_options.setVisibility(View.VISIBLE);
                    // An unchosen option that is the correct one is still highlighted as a white
                    // label on bg_in_3b81fa_radius_30, so the right answer appears beside a wrong
                    // pick.
                    if (options.equals(answer)) {
                        tv_options.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tv_options.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_in_3b81fa_radius_30));
                        tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.C3B81FA));
                    } else {
                        tv_options.setTextColor(ContextCompat.getColor(getContext(), R.color.C101010));
                        tv_options.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_d1d5dc_radius_30));
                        tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.C101010));
                    }
                }
            } else {
                // Before answering, no correctness check is made: a chosen option shows ic_right
                // and C3B81FA text whatever the answer field holds.
                if (is_choice) {
                    iv_image.setVisibility(View.VISIBLE);
                    tv_options.setVisibility(View.GONE);
                    iv_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_right));
                    tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.C3B81FA));
                } else {
                    iv_image.setVisibility(View.GONE);
                    tv_options.setVisibility(View.VISIBLE);
                    tv_options.setTextColor(ContextCompat.getColor(getContext(), R.color.C101010));
                    tv_options.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_d1d5dc_radius_30));
                    tv_answer.setTextColor(ContextCompat.getColor(getContext(), R.color.C101010));
                }
            }
            // is_reply is captured at bind time, so the guard uses the flag as it stood at the
            // last bind. An entity marked replied must be rebound for its taps to stop.
            ll_item.setOnClickListener(v -> {
                if (is_reply) return;
                if (itemClick != null) itemClick.click(bean, position);
            });
        }
    }
}
