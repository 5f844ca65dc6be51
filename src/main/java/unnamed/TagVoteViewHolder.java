/*
 * Binds a tag vote feed item to its views. The vote data comes from data.tagPkVoteContainer. init
 * looks up the five views once. Each updateUI call then sets the title and participant count, and
 * decides whether the count fits on the title's line. It binds the comparison view and, once the
 * user has voted, shows which option they picked, with a clickable link. That link calls
 * onShareOpinionClick, which opens the share screen for the tag with the chosen option and reports
 * a stat event.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import kotlin.Unit;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;

public final class TagVoteViewHolder extends AbsViewHolder<NewFeedBean> {

    /**
     * Set in init. updateUI null-checks some of them before use but not all.
     */
    public TextView nameView;
    public TextView countView;
    public VoteCompareView compareView;
    public TextView tipsView;
    public TextView resultView;

    public TagVoteViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_tag_vote);
    }

    /**
     * Builds a TagBean from the container's tag id and name and opens the inner share activity
     * with the option the user voted for. The report event's activity info joins the tag name and
     * id with "||| ", and its source is the vote title. Returns Unit so it can serve as a Kotlin
     * function body.
     */
    public static Unit onShareOpinionClick(TagVoteViewHolder holder, String option) {
        TagSuggestBean.TagBean tagBean = new TagSuggestBean.TagBean();
        tagBean.tagId = holder.data.tagPkVoteContainer.getTagId();
        tagBean.tagName = holder.data.tagPkVoteContainer.getTagName();
        ActivityModel.toInnerShareFeedActivity(holder.context, tagBean, option);
        StatEvent event = new StatEvent();
        event.setSourceId(426);
        event.setActivityInfo(holder.data.tagPkVoteContainer.getTagName()+"||| "+holder.data.tagPkVoteContainer.getTagId());
        event.setSource(holder.data.tagPkVoteContainer.getTitle());
        ReportManager.getInstance().report(
                event
        );
        return Unit.INSTANCE;
    }

    @Override
    public void init() {
        super.init();
        nameView = itemView.findViewById(R.id.tv_vote_name);
        countView = itemView.findViewById(R.id.tv_vote_count);
        compareView = itemView.findViewById(R.id.vote_view);
        tipsView = itemView.findViewById(R.id.tv_vote_tips);
        resultView = itemView.findViewById(R.id.tv_vote_result);
    }

    @Override
    public void updateUI() {
        if (nameView != null) {
            nameView.setText(data.tagPkVoteContainer.getTitle());
        }

        if (countView != null) {
            // After the end time the text reads as ended. Before it, the remaining time comes from
            // formatTimeUntil. In both cases the participant total is formatted by
            // formatWanRoundDown.
            countView.setText(data.tagPkVoteContainer.getEndTime() < System.currentTimeMillis()
                    ? (NumberFormats.formatWanRoundDown(data.tagPkVoteContainer.getTotalOptionCount()) + "人参与  投票已结束")
                    : (NumberFormats.formatWanRoundDown(data.tagPkVoteContainer.getTotalOptionCount()) + "人参与  "
                    + TimeUtils.formatTimeUntil(data.tagPkVoteContainer.getEndTime()) + "后截止"));
        }
        //动态计算countView放在nameView的同一行还是下一行，并设置不同的约束
        countView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(data.tagPkVoteContainer.getTitle());
        // The width the title may take is the screen width minus 36dp. For example, a 1080px
        // screen at density 3 gives 1080 - 108 = 972px.
        int calTextWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 36);
        // No break strategy and no length limit: the whole title is laid out as the name view draws it.
        Layout staticLayout = TextLayoutBuilder.INSTANCE.build(stringBuilder, nameView, calTextWidth, null, Integer.MAX_VALUE);
        // A null layout leaves the count view's constraints as they were from the previous bind.
        if (staticLayout != null) {
            ConstraintLayout.LayoutParams countViewLayoutParams = (ConstraintLayout.LayoutParams) countView.getLayoutParams();
            // When the title wraps, the count goes below it, aligned to the parent start. In
            // ConstraintLayout, 0 is the parent id and -1 means unset.
            if (staticLayout.getLineCount() > 1) {
                countViewLayoutParams.topToBottom = nameView.getId();
                countViewLayoutParams.leftToLeft = 0;
                countViewLayoutParams.rightToRight = -1;
            } else {
                // Space left after the single title line. For example, 972px minus a 700px title
                // leaves 272px.
                float nameTextLastLineWidth = calTextWidth - staticLayout.getLineWidth(0);
                // The count moves below the title unless the leftover space holds the count's
                // measured width plus a 12dp gap. With 272px left, a 200px count and a 36px gap,
                // 236 fits, so it stays on the same row.
                if (nameTextLastLineWidth < countView.getMeasuredWidth() + DensityUtils.dpToPx(context, 12)) {
                    countViewLayoutParams.topToBottom = nameView.getId();
                    countViewLayoutParams.rightToRight = -1;
                    countViewLayoutParams.leftToLeft = 0;
                } else {
                    // Same row: the top constraint is dropped and the count is pinned to the
                    // parent's right edge.
                    countViewLayoutParams.topToBottom = -1;
                    countViewLayoutParams.rightToRight = 0;
                    countViewLayoutParams.leftToLeft = -1;
                }
            }
        }
        if (compareView != null) {
            compareView.bind(data.tagPkVoteContainer, data.tagPkVoteContainer.getTagId(),data.tagPkVoteContainer.getTagName());
        }

        // After a vote, the tips are hidden and the result line is shown. Red choices align the
        // result left, blue choices align it right.
        if(data.tagPkVoteContainer.getPicked()) {
            if (tipsView!=null) {
                tipsView.setVisibility(View.GONE);
            }

            if (resultView != null) {
                resultView.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams resultLayoutParams = (ConstraintLayout.LayoutParams) resultView.getLayoutParams();
            int textColorResId;
            String option;
            if (data.tagPkVoteContainer.chooseRedOption()) {
                // Despite the name, this holds a resolved color value, not a resource id. It is
                // used below for the link text.
                textColorResId = context.getResources().getColor(R.color.Red_2);
                resultLayoutParams.leftToLeft = 0;
                resultLayoutParams.rightToRight = -1;
                option = data.tagPkVoteContainer.getRedOption();
            } else {
                resultLayoutParams.leftToLeft = -1;
                resultLayoutParams.rightToRight = 0;
                textColorResId = context.getResources().getColor(R.color.Blu_2);
                option = data.tagPkVoteContainer.getBlueOption();
            }
            resultView.setLayoutParams(resultLayoutParams);
            String text = "我投给了:" + option + "  ";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            SpannableString span = new SpannableString("发表观点");
            // The click span captures the chosen option, so the share screen opens with what this
            // user picked.
            LinkSpan2 spanClick = new LinkSpan2("", "", 0, 0, "0", R.color.Blu_2, () -> onShareOpinionClick(this, option));
            int start = 0;
            int end = span.length();
            // The link, color and bold spans all cover the appended segment from start to end.
            int spanModel = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
            span.setSpan(spanClick, start, end, spanModel);
            span.setSpan(new ForegroundColorSpan(textColorResId), 0, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(span);


            if(resultView!=null) {
                resultView.setText(builder);
            }
            if(resultView!=null) {
                // Without LinkMovementMethod, the TextView would not send taps to the clickable
                // span.
                resultView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else{
            // Before a vote, the tips show only while voting is still open, and the result line
            // stays hidden.
            long endTime = data.tagPkVoteContainer.getEndTime();
            if (endTime<System.currentTimeMillis()) {
                if (tipsView!=null) {
                    tipsView.setVisibility(View.GONE);
                }
            }else {
                if (tipsView!=null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
            if (resultView!=null) {
                resultView.setVisibility(View.GONE);
            }
        }

    }
}
