/*
 * Turns each exam question (SubjectEntity) into one banner page, showing an optional picture, a
 * type tag, the question text and a nested option list, and grades the answer on that page.
 * Single-choice and true/false questions are graded on the first tap: the tapped option is marked,
 * the entity's reply and wrong flag are set, and AnswerCallback is told to move on.
 * Multiple-choice taps only toggle options. The confirm button then joins the chosen options,
 * compares them with the answer and reveals a next button that fires the same callback. Replies
 * are stored on the entity and option objects, so the rebind after notifyItemChanged redraws from
 * them, and when driveType is 1 each graded entity is also inserted through DbHelper.
 */
package com.talvatra.hfszbjx.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.base.toast.ToastUtils;
import com.base.widget.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.db.DbHelper;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.entity.OptionEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.widget.TagTextView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class MockPracticeCollectionAdapter extends BannerAdapter<SubjectEntity, MockPracticeCollectionAdapter.MHolder> {

    private Context context;

    public void setAnswerCallback(AnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    /**
     * May stay null; both call sites check for null before calling it.
     */
    private AnswerCallback answerCallback;

    /**
     * Called once a question is graded, either straight from a single-choice tap or from the
     * multiple-choice next button.
     */
    public interface AnswerCallback {
        void answerNext(int position, boolean isWrong, boolean needNext);
    }

    /**
     * A value of 1 makes graded entities get inserted into the database; a value of 2 keeps the
     * multiple-choice confirm button hidden on bind.
     */
    private int driveType;



    public MockPracticeCollectionAdapter(List<SubjectEntity> datas, Context context, int driveType) {
        super(datas);
        this.context = context;
        this.driveType = driveType;
    }

    @Override
    public MHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every page inflates item_drive_exams, and the MHolder constructor looks up all of its
        // child views once.
        return new MHolder(BannerUtils.getView(parent, R.layout.item_drive_exams));
    }


    @Override
    public void onBindView(MHolder holder, SubjectEntity data, int position, int size) {
        // With null data nothing is rebound, so the holder keeps whatever it showed before.
        if (data == null) {
            return;
        }

        final String fileUrl = data.getFileUrl();
        // The picture card appears only when the question has a file URL; the load then resizes
        // the ImageView so the picture fills the width and keeps its aspect ratio.
        if (!TextUtils.isEmpty(fileUrl)) {
            holder.cv_image.setVisibility(View.VISIBLE);
            loadPicsFitWidth(context, fileUrl, holder.iv_image);
        } else {
            holder.cv_image.setVisibility(View.GONE);
        }

        final String type = data.getType();
        //强制拼接\t制表，让文本内容首行空行
        String tags = "";
        // A non-empty reply means the question was already answered; it decides whether the answer
        // card and the confirm button are shown.
        final String reply = data.getReply();
        if ("1".equals(type)) {
            holder.tv_sure.setVisibility(View.GONE);
            tags = "判断";

        } else if ("2".equals(type)) {
            holder.tv_sure.setVisibility(View.GONE);
            tags = "单选";

        } else if ("3".equals(type)) {
            // Confirm is shown only for an unanswered multiple-choice question when driveType is
            // not 2; a type other than 1 to 3 leaves tv_sure as it was and the tag empty.
            holder.tv_sure.setVisibility((TextUtils.isEmpty(reply) && 2 != driveType) ? View.VISIBLE : View.GONE);
            tags = "多选";

        }
        // A holder last bound to another question may still show that question's 下一题, whose tags
        // hold its result: hide it until 确定 is pressed for this question.
        if (holder.itemView.getTag() != data) {
            holder.itemView.setTag(data);
            holder.tv_next.setVisibility(View.GONE);
        }
        // Once a reply exists the answer card is visible, so going back to a graded page shows the
        // answer line again.
        holder.cd_answer.setVisibility(TextUtils.isEmpty(reply) ? View.GONE : View.VISIBLE);
        List<String> tagList = new ArrayList<>();
        tagList.add(tags);
        holder.tv_title.setContentAndTag("\t" + data.getSubjectMatter(), tagList);

        final String answer = data.getAnswer();
        holder.tv_answer.setText("答案：" + answer + "\t\t\t\t\t您选择：" + reply);

        //填充选项
        final List<OptionEntity> options = data.getOptionEntity();
        // A new option adapter is built on every bind, but it is given the entity's own options
        // list, so the flags set in the tap handler stay in the data.
        AnswerOptionsAdapter adapter = new AnswerOptionsAdapter(context);
        adapter.setItemClick((entity, pos) -> {
            if (entity == null) {
                return;
            }
            final boolean isMultiple = "3".equals(type);
            if (!isMultiple) {//单选题和判断题
                final List<OptionEntity> choices = getChoice(options);
                // After any option is chosen, further taps are ignored, so a single-choice
                // question is graded only once.
                if (!choices.isEmpty()) {
                    return;
                }
                for (int i = 0; i < options.size(); i++) {
                    final OptionEntity optionEntity = options.get(i);
                    // Every option is marked replied, not only the tapped one, so the whole list
                    // shows as answered.
                    optionEntity.setReplyed(true);
                    if ((i == pos) && !optionEntity.isChoiced()) {
                        // True when the answer string contains the chosen option.
                        boolean isRight = answer.contains(optionEntity.getOption());
                        optionEntity.setChoiced(true);
                        // For example, with answer "B", tapping option "C" gives isRight false, so
                        // the entity is flagged wrong and its reply becomes "C".
                        data.setIsWrongSubject(!isRight);
                        data.setReply(optionEntity.getOption());
                        if (driveType == 1){
                            DbHelper.getInstance().getSubjectDbManager().insert(data);
                        }
                        holder.tv_answer.setText("答案：" + answer + "\t\t\t\t\t您选择：" + optionEntity.getOption());

                        if (answerCallback != null) {
                            // Reports the next page index, whether this reply was wrong, and
                            // whether a next page exists. For example, with 10 items, position 8
                            // gives next 9, and 9 < 10 is true.
                            answerCallback.answerNext(position + 1, !isRight, (position + 1 < getItemCount()));
                        }
                    }
                }
                // The page is rebound so the option list and answer card are redrawn from the
                // updated flags and reply.
                notifyItemChanged(position);
            } else {//多选题
                // Multiple-choice taps only toggle the tapped option. Grading waits for confirm,
                // and after it the choice stays as graded.
                if (entity.isReplyed()) {
                    // Once confirm has marked the options replied, further taps change nothing.
                    return;
                }
                for (int i = 0; i < options.size(); i++) {
                    final OptionEntity optionEntity = options.get(i);
                    if ((i == pos)) {
                        optionEntity.setChoiced(!optionEntity.isChoiced());
                    }
                }
                notifyItemChanged(position);
            }
        });
        adapter.setData(options);
        holder.rv_item.setAdapter(adapter);

        holder.tv_sure.setOnClickListener((view) -> {
            // An empty result means no option is chosen, so the user sees a toast and nothing is
            // graded.
            final String submit = getChoiceAnswer(adapter.getData());
            if (TextUtils.isEmpty(submit)) {
                ToastUtils.show( "您尚未作答哦~");
                return;
            }
            // Both ASCII and full-width commas are turned into 、 so the answer matches the joined
            // reply; answer "A,C" with A and C chosen becomes "A、C", which equals the submit, so
            // the question is not flagged wrong.
            String replaceAnswer = answer.replaceAll(",", "、");
            replaceAnswer = replaceAnswer.replaceAll("，", "、");
            data.setIsWrongSubject(!replaceAnswer.equals(submit));
            data.setReply(submit);
            for (int i = 0; i < options.size(); i++) {
                final OptionEntity optionEntity = options.get(i);
                optionEntity.setReplyed(true);
            }
            // The rebind keeps tv_next visible, because the holder's tag still points at this
            // entity, and it hides tv_sure because the reply is now set.
            notifyItemChanged(position);
            if (driveType == 1){
                DbHelper.getInstance().getSubjectDbManager().insert(data);
            }
            holder.cd_answer.setVisibility(View.VISIBLE);
            holder.tv_answer.setText("答案：" + replaceAnswer + "\t\t\t\t\t您选择：" + submit);
            holder.tv_sure.setVisibility(View.GONE);
            holder.tv_next.setVisibility(View.VISIBLE);
            // These tags carry the normalised answer and the submit to the next button, which
            // grades with the same strings.
            holder.tv_sure.setTag(replaceAnswer);
            holder.tv_next.setTag(submit);
        });

        holder.tv_next.setOnClickListener(view -> {
            // The tags are filled only by confirm. The next button becomes visible only after
            // confirm on this holder for this question, so both are set by the time it is pressed.
            final String replaceAnswer = (String) holder.tv_sure.getTag();
            final String submit = (String) holder.tv_next.getTag();
            if (answerCallback != null) {
                // The same strings that confirm compared are compared here, so isWrong agrees with
                // the entity's wrong flag.
                answerCallback.answerNext(position + 1, !replaceAnswer.equals(submit), (position + 1 < getItemCount()));
            }
            // The button is hidden after one press, so each confirm leads to at most one callback.
            holder.tv_next.setVisibility(View.GONE);
        });

    }

    /**
     * 获取选择的答案
     *
     * @param options 答案选项集合
     * @return 选择的答案
     */
    private List<OptionEntity> getChoice(List<OptionEntity> options) {
        // In the tap handler this is used only to check whether an option is already chosen.
        final List<OptionEntity> choices = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            final OptionEntity optionEntity = options.get(i);
            if (optionEntity.isChoiced()) {
                choices.add(optionEntity);
            }
        }
        return choices;
    }

    /**
     * 获取选择的答案
     *
     * @param options 答案选项集合
     * @return 选择的答案
     */
    private String getChoiceAnswer(List<OptionEntity> options) {
        // Chosen options are joined in list order; with A and C chosen the builder goes "A、", then
        // "A、C、", and the trailing separator is cut to give "A、C". With none chosen the result is
        // "".
        final StringBuilder stringBuilder = new StringBuilder();
        if (options == null || options.isEmpty()) {
            return "";
        }
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChoiced()) {
                stringBuilder.append(options.get(i).getOption()).append("、");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }


    /**
     * Holds the child views found once in the constructor, so onBindView can use them without
     * looking them up again.
     */
    public static final class MHolder extends RecyclerView.ViewHolder {

        public MHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            rl_item = view.findViewById(R.id.rl_item);
            tv_title = view.findViewById(R.id.tv_title);
            rv_item = view.findViewById(R.id.rv_item);
            cd_answer = view.findViewById(R.id.cd_answer);
            tv_answer = view.findViewById(R.id.tv_answer);
            cv_image = view.findViewById(R.id.cv_image);
            tv_sure = view.findViewById(R.id.tv_sure);
            tv_next = view.findViewById(R.id.tv_next);
        }

        RelativeLayout rl_item;
        TagTextView tv_title;
        WrapRecyclerView rv_item;
        CardView cd_answer;
        TextView tv_answer;
        CardView cv_image;
        ImageView iv_image;
        TextView tv_sure;
        TextView tv_next;
    }


    /**
     * 加载宽度充满的图片
     *
     * @param context   上下文
     * @param imgUrl    图片路径
     * @param imageView imageView
     */
    private void loadPicsFitWidth(Context context, String imgUrl, ImageView imageView) {
        // Every source is disk-cached, and the listener sets the view height once the size of the
        // picture is known.
        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable dr, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageView == null) {
                            return false;
                        }
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // 获取 imageView 在屏幕上显示的宽度
                        int vw = imageView.getWidth() - imageView.getPaddingStart() - imageView.getPaddingEnd();
                        // 按宽度比例计算高度
                        float scale = (float) vw / (float) dr.getIntrinsicWidth();
                        int vh = Math.round(dr.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        params.height = vh;
                        imageView.setLayoutParams(params);
                        // Returning false lets Glide still put the picture into the view.
                        return false;
                    }
                })
                .into(imageView);
    }


}
