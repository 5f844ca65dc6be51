/*
 * View holder for one notice row. init looks up the views once. On each bind,
 * bindHistoryVisibility sets the history divider and stores the item, then bindData fills the
 * title and time and the optional card block. Last, bindContent renders the content as spans. A
 * tap on a CircleLinkSpan goes to onContentSpanClick, which opens the link and reports a
 * StatEvent.
 */
package hy.sohu.com.app.message.view.adapter.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.message.bean.CardInfoBean;
import unnamed.CircleLinkSpan;
import unnamed.CircleRouter;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.LongPressTouchListener;
import unnamed.Logger2;
import hy.sohu.com.app.message.bean.HyNoticeBean;
import unnamed.SpannableResult;
import unnamed.SpannableUtil;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TimeUtils;

public final class HyNoticeViewHolder extends HyBaseViewHolder<HyNoticeBean> {

    public RelativeLayout rlMsgHistory;
    public EmojiTextView tvMsgTitle;
    public EmojiTextView tvMsgTime;
    public EmojiTextView tvMsgContent;
    public HySignTypeImageView ivCommentPic;
    public EmojiTextView tvMsgContentTo;
    public ConstraintLayout llCommentTo;
    public Context mContext;

    public HyNoticeViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView, int itemResId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the inflater's
        // context is kept for routing link taps.
        super(inflater.inflate(itemResId, parentView, false), parentView);
        this.mContext = inflater.getContext();
    }

    // 点击内容中的链接：跳转并上报
    public static void onContentSpanClick(HyNoticeViewHolder holder, ClickableSpan span) {
        // Spans of any other type are ignored, so taps on them neither navigate nor report.
        if (span instanceof CircleLinkSpan) {
            CircleLinkSpan linkSpan = (CircleLinkSpan) span;
            Logger2.error("HyNoticeViewHolder", "HyTextTouchListener:" + linkSpan.getName() + ":" + linkSpan.getId() + ":" + linkSpan.getUrl());
            CircleRouter.openLink(holder.mContext, linkSpan.getUrl());
            holder.reportMessage(linkSpan.getId());
        }
    }

    private final void reportMessage(String corId) {
        StatEvent event = new StatEvent();
        // Each link tap sends event id 409 with the span's id as corId.
        event.setEventId(409);
        event.setCorId(corId);
        ReportManager manager = ReportManager.getInstance();
        // Reporting is skipped when no ReportManager instance is available.
        if (manager != null) {
            manager.report(event);
        }
    }

    public static final void onCommentToClick(HyNoticeViewHolder holder, View view) {
        // Reads the bound item's cardInfo at click time; bindData sets this listener only when the
        // card has a non-empty jump URL.
        CircleRouter.openUrl(holder.mContext, holder.data.cardInfo.getJumpUrl(), null);
    }

    @Override
    public void bindData() {
        // Holders are recycled, so the card is hidden and the image is put back to the right of
        // the card text first; otherwise the previous item's layout would carry over.
        llCommentTo.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) ivCommentPic.getLayoutParams()).leftToRight = R.id.tv_msg_content_to;
        ((ConstraintLayout.LayoutParams) ivCommentPic.getLayoutParams()).leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        if (this.data != null) {
            tvMsgTitle.setText(this.data != null ? this.data.title : null);
            Double timeId = this.data != null ? this.data.timeId : null;
            // The cast drops any fractional part of timeId before it is formatted.
            tvMsgTime.setText(TimeUtils.formatTime((long) timeId.doubleValue()));
            CardInfoBean cardInfo = this.data.cardInfo;
            if (cardInfo != null) {
                llCommentTo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(ivCommentPic, this.data.cardInfo.getPicUrl());
                tvMsgContentTo.setText(this.data.cardInfo.getContent());
                // With no card text, the image is anchored to the parent's left edge instead of to
                // the empty text view.
                if (TextUtils.isEmpty(this.data.cardInfo.getContent())) {
                    ((ConstraintLayout.LayoutParams) ivCommentPic.getLayoutParams()).leftToRight = ConstraintLayout.LayoutParams.UNSET;
                    ((ConstraintLayout.LayoutParams) ivCommentPic.getLayoutParams()).leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                if (!TextUtils.isEmpty(this.data.cardInfo.getJumpUrl())) {
                    llCommentTo.setOnClickListener(view -> onCommentToClick(this, view));
                } else {
                    // Clearing the listener keeps a recycled row from jumping to a previous item's
                    // URL.
                    llCommentTo.setOnClickListener(null);
                }
            } else {
                llCommentTo.setVisibility(View.GONE);
            }
            bindContent();
        }
    }

    // 仅在第一条已读消息（且不是第一条）上显示历史消息分隔
    public final void bindHistoryVisibility(@NotNull HyNoticeBean msg, int position, int firstReadPosition) {
        // Position 0 is excluded, so a list whose first item is already read shows no divider.
        if (firstReadPosition != 0 && firstReadPosition == position) {
            rlMsgHistory.setVisibility(View.VISIBLE);
        } else {
            rlMsgHistory.setVisibility(View.GONE);
        }
        // Must run before bindData, which reads data.
        setData(msg);
    }

    public final void bindContent() {
        String content = this.data.content;
        // The content string is parsed once into a SpannableResult, and the displayed spannable is
        // built from it.
        SpannableResult result = SpannableUtil.parseContent(content);
        tvMsgContent.setText(SpannableUtil.getSpannable(result));
        // A new touch listener is set on every bind, replacing the one from the holder's previous
        // item.
        LongPressTouchListener listener = new LongPressTouchListener(span -> onContentSpanClick(this, span), false);
        tvMsgContent.setOnTouchListener(listener);
    }

    @Override
    public void init() {
        this.rlMsgHistory = (RelativeLayout) itemView.findViewById(R.id.rl_msg_history);
        tvMsgTitle = (EmojiTextView) itemView.findViewById(R.id.tv_msg_title);
        tvMsgTime = (EmojiTextView) itemView.findViewById(R.id.tv_msg_time);
        this.tvMsgContent = (EmojiTextView) itemView.findViewById(R.id.tv_msg_content);
        ivCommentPic = (HySignTypeImageView) itemView.findViewById(R.id.iv_comment_pic);
        tvMsgContentTo = (EmojiTextView) itemView.findViewById(R.id.tv_msg_content_to);
        llCommentTo = (ConstraintLayout) itemView.findViewById(R.id.ll_comment_to);
        // setOnClickListener makes the view clickable even with a null listener, so the divider
        // row takes its own taps without acting on them.
        rlMsgHistory.setOnClickListener(null);
        // Adds no extra spacing and scales the line height by 1.2.
        tvMsgContent.setLineSpacing(0.0F, 1.2F);
    }
}
