/*
 * Binds a two-option tag vote item in the feed. It shows the title and a line with the participant
 * count and deadline, then decides whether that line sits to the right of a one-line title or
 * drops below it. It passes the vote to VoteCompareView and then shows either a tip or the user's
 * own pick with a tappable link. init looks up the five views from item_tag_vote. bindData reads
 * everything from data.tagPkVoteContainer and then updates those views. Tapping the link runs
 * publishVoteOpinion, which routes to the tag vote screen with the picked option and tracks a stat
 * event.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import hy.sohu.com.app.R;
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView;

import org.jetbrains.annotations.Nullable;

import unnamed.CircleLinkSpan;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.NumberFormats;
import unnamed.RouterUtils;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TagVoteParams;
import unnamed.TextLayoutUtils;
import unnamed.TimeUtils;
import kotlin.Unit;

public final class TagVoteViewHolder extends AbsViewHolder<NewFeedBean> {
    public TextView titleView;
    public TextView countView;
    public VoteCompareView compareView;
    public TextView tipsView;
    public TextView resultView;

    public TagVoteViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_tag_vote);
    }

    @Override
    public void bindData() {
        if (titleView != null)
            titleView.setText(data.tagPkVoteContainer.getTitle());
        if (countView != null) {
            // An end time earlier than the current millis means the vote is over. The line is the
            // formatted count plus "人参与", followed by either "投票已结束" or the remaining time plus
            // "后截止".
            if (data.tagPkVoteContainer.getEndTime() < System.currentTimeMillis()) {
                // 投票已结束
                countView.setText(NumberFormats.formatCount(data.tagPkVoteContainer.getTotalOptionCount()) + "人参与" + "  投票已结束");
            } else {
                // 投票进行中
                countView.setText(NumberFormats.formatCount(data.tagPkVoteContainer.getTotalOptionCount()) + "人参与" + "  " + TimeUtils.formatRemaining(data.tagPkVoteContainer.getEndTime()) + "后截止");
            }
        }
        // Measuring with UNSPECIFIED specs gives countView the natural width of the text just set.
        // The placement check below reads that through getMeasuredWidth, so without this step the
        // width could be stale from a previous item.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        countView.measure(widthMeasureSpec, heightMeasureSpec);
        SpannableStringBuilder titleSpannableStringBuilder = new SpannableStringBuilder();
        titleSpannableStringBuilder.append(data.tagPkVoteContainer.getTitle());
        // Width available to the title is the screen width minus 18dp on each side. For example, a
        // 1080px screen at density 3 gives 1080 - 108 = 972px.
        int contentWidth = DensityUtils.screenWidth(context) - DensityUtils.dp2px(context, 18 * 2);
        // The title Layout is used only for its line count and first-line width. If it comes back
        // null, the count view keeps whatever constraints it had before.
        Layout titleLayout = TextLayoutUtils.measureLayout$default(TextLayoutUtils.INSTANCE, titleSpannableStringBuilder, titleView, contentWidth, null, 0, 24, null);
        if (titleLayout != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countView.getLayoutParams();
            // When the title wraps, the count line goes under the title, aligned to the parent's
            // left edge.
            if (titleLayout.getLineCount() > 1) {
                // 放在下面
                layoutParams.topToBottom = titleView.getId();
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                layoutParams.rightToRight = ConstraintSet.UNSET;
            } else {
                // A single-line title leaves contentWidth minus its line width free, and the count
                // view needs its width plus a 12dp gap there. With 972 and a 700px line, 272 is
                // free. A 250px count view needs 286 at density 3 and drops below, while a 230px
                // one needs 266 and stays on the title's row.
                if ((contentWidth - titleLayout.getLineWidth(0)) < (countView.getMeasuredWidth() + DensityUtils.dp2px(context, 12))) {
                    // 放在下面
                    layoutParams.topToBottom = titleView.getId();
                    layoutParams.rightToRight = ConstraintSet.UNSET;
                    layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                } else {
                    // 放在上面
                    layoutParams.topToBottom = ConstraintSet.UNSET;
                    layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                    layoutParams.leftToLeft = ConstraintSet.UNSET;
                }
            }
        }
        if (compareView != null) {
            compareView.bindVote(data.tagPkVoteContainer, data.tagPkVoteContainer.getTagId(), data.tagPkVoteContainer.getTagName());
        }
        // A picked vote hides the tip and shows the result line. The red option anchors that line
        // to the parent's left and the blue option to the right, with text color matching the
        // option.
        if (data.tagPkVoteContainer.getPicked()) {
            // 调查已投票
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
            if (resultView != null) {
                resultView.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) resultView.getLayoutParams();
            String pickedOption;
            int color;
            if (data.tagPkVoteContainer.chooseRedOption()) {
                color = context.getResources().getColor(R.color.Red_2);
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                layoutParams.rightToRight = ConstraintSet.UNSET;
                pickedOption = data.tagPkVoteContainer.getRedOption();
            } else {
                layoutParams.leftToLeft = ConstraintSet.UNSET;
                layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                color = context.getResources().getColor(R.color.Blu_2);
                pickedOption = data.tagPkVoteContainer.getBlueOption();
            }
            resultView.setLayoutParams(layoutParams);

            // Builds "我投给了:" plus the picked option and two spaces, and appends "发表观点" as the
            // link.
            String content = "我投给了:" + pickedOption + "  ";
            SpannableStringBuilder resultSS = new SpannableStringBuilder(content);
            SpannableString publishSomethingSS = new SpannableString("发表观点");
            // The lambda captures pickedOption from this bind, so the link opens the opinion flow
            // for the option shown here.
            CircleLinkSpan publishSpan = new CircleLinkSpan("", "", 0, 0,
                    "0", R.color.Blu_2, () -> {
                // 需要发表评论
                return publishVoteOpinion(pickedOption);
            });
            // All three spans cover the whole link text: click handling, the option color, and
            // bold.
            publishSomethingSS.setSpan(publishSpan, 0, publishSomethingSS.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            publishSomethingSS.setSpan(colorSpan, 0, publishSomethingSS.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            publishSomethingSS.setSpan(new StyleSpan(Typeface.BOLD), 0, publishSomethingSS.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            resultSS.append(publishSomethingSS);
            if (resultView != null) {
                resultView.setText(resultSS);
            }
            if (resultView != null) {
                // LinkMovementMethod lets the TextView route taps to the clickable span; without
                // it the link would not respond.
                resultView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // 调查未投票
            if (data.tagPkVoteContainer.getEndTime() < System.currentTimeMillis()) {
                // 投票已结束
                if (tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
            } else {
                // 投票进行中
                if (tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
            if (resultView != null) {
                resultView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the vote params with the tag id and name, routes there with the picked option, and
     * tracks event 426. That event carries "name||| id" as extra and the title as content.
     * Unit.INSTANCE is returned because the span's callback is a Kotlin function type.
     */
    private Unit publishVoteOpinion(String str) {
        TagVoteParams.Builder builder = new TagVoteParams.Builder();
        builder.tagId = data.tagPkVoteContainer.getTagId();
        builder.tagName = data.tagPkVoteContainer.getTagName();
        RouterUtils.toTagVote(context, builder, str);
        StatEvent statEvent = new StatEvent();
        statEvent.setEventCode(426);
        statEvent.setExtra(data.tagPkVoteContainer.getTagName() + "||| " + data.tagPkVoteContainer.getTagId());
        statEvent.setContent(data.tagPkVoteContainer.getTitle());
        ReportManager.getInstance().track(statEvent);
        return Unit.INSTANCE;
    }

    @Override
    public void init() {
        super.init();
        // These ids must exist in item_tag_vote, since bindData uses the fields directly.
        titleView = itemView.findViewById(R.id.tv_vote_name);
        countView = itemView.findViewById(R.id.tv_vote_count);
        compareView = itemView.findViewById(R.id.vote_view);
        tipsView = itemView.findViewById(R.id.tv_vote_tips);
        resultView = itemView.findViewById(R.id.tv_vote_result);
    }
}
