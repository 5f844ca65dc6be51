/*
 * RecyclerView holder for a notice row: title, time, linked content text, an optional card with
 * picture and text, and a history divider. findViews caches the child views once.
 * bindDividerVisibility sets the divider and then passes the item to setData, and updateUI fills
 * the row from the HyNoticeBean in mData. A touch listener on the content opens a tapped link's
 * label as a web page and reports a stat event with the link's URL. Tapping the card opens its
 * jump URL.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.message.bean.CardInfoBean;
import hy.sohu.com.app.message.bean.HyNoticeBean;
import hy.sohu.com.app.timeline.bean.ActionStr;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import io.reactivex.functions.Consumer;

public final class NoticeViewHolder extends BaseRecycleViewHolder {
    public ConstraintLayout llCommentTo;
    public Context mContext;
    public HySignTypeImageView ivCommentPic;
    public RelativeLayout rlMsgHistory;
    public EmojiTextView tvMsgContent;
    public EmojiTextView tvMsgContentTo;
    public EmojiTextView tvMsgTime;
    public EmojiTextView tvMsgTitle;

    public NoticeViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        // The row is inflated without attaching it to the parent, since the RecyclerView attaches
        // it. The inflater's context is kept for opening pages.
        super(inflater.inflate(layoutId, parent, false), parent);
        Context context = inflater.getContext();
        this.mContext = context;
    }

    @Override
    public void findViews() {
        View historyView = this.itemView.findViewById(R.id.rl_msg_history);
        this.rlMsgHistory = (RelativeLayout) historyView;
        View titleView = this.itemView.findViewById(R.id.tv_msg_title);
        this.tvMsgTitle = (EmojiTextView) titleView;
        View timeView = this.itemView.findViewById(R.id.tv_msg_time);
        this.tvMsgTime = (EmojiTextView) timeView;
        View contentView = this.itemView.findViewById(R.id.tv_msg_content);
        this.tvMsgContent = (EmojiTextView) contentView;
        View picView = this.itemView.findViewById(R.id.iv_comment_pic);
        this.ivCommentPic = (HySignTypeImageView) picView;
        View contentToView = this.itemView.findViewById(R.id.tv_msg_content_to);
        this.tvMsgContentTo = (EmojiTextView) contentToView;
        View commentToView = this.itemView.findViewById(R.id.ll_comment_to);
        this.llCommentTo = (ConstraintLayout) commentToView;
        // On Android, setOnClickListener marks the view clickable even with a null listener, so
        // the divider takes taps without acting on them.
        this.rlMsgHistory.setOnClickListener(null);
        this.tvMsgContent.setLineSpacing(0.0f, 1.2f);
    }

    public final void bindDividerVisibility(HyNoticeBean item, int position, int firstNewIndex) {
        // The divider shows only at the first new item, and never when that index is 0. For
        // example, firstNewIndex 3 shows it on position 3 alone, while 0 hides it on every row (8
        // is GONE, 0 is VISIBLE).
        if (firstNewIndex == 0 || firstNewIndex != position) {
            this.rlMsgHistory.setVisibility(8);
        } else {
            this.rlMsgHistory.setVisibility(0);
        }
        setData(item);
    }

    public final void bindContentSpans() {
        // The raw content is parsed into an ActionStr and rebuilt as linked text, and a new touch
        // listener is installed on each call.
        ActionStr parseActionString = TextLinkUtil.parseActionString(((HyNoticeBean) this.mData).content);
        this.tvMsgContent.setText(TextLinkUtil.buildLinkedText(parseActionString));
        SpanTouchListener spanTouchListener = new SpanTouchListener((Consumer<ClickableSpan>) new Consumer() {
            @Override
            public final void accept(Object obj) {
                NoticeViewHolder.onSpanClick(NoticeViewHolder.this, (ClickableSpan) obj);
            }
        }, false);
        this.tvMsgContent.setOnTouchListener(spanTouchListener);
    }

    public static void onSpanClick(NoticeViewHolder holder, ClickableSpan clickableSpan) {
        // Only LinkSpan2 spans react, and other clickable spans are ignored. The page opened is
        // the span's label, while its URL is what gets logged and reported.
        if (clickableSpan instanceof LinkSpan2) {
            LinkSpan2 linkSpan = (LinkSpan2) clickableSpan;
            Logger2.log("HyNoticeViewHolder", "HyTextTouchListener:" + linkSpan.getStart() + ":" + linkSpan.getUrl() + ":" + linkSpan.getLabel());
            WebPageLauncher.openUrl(holder.mContext, linkSpan.getLabel());
            holder.reportNotice(linkSpan.getUrl());
        }
    }

    private final void reportNotice(String url) {
        StatEvent statEvent = new StatEvent();
        // The event is sent with source ID 409 and the link URL as activity info. With no
        // ReportManager instance, the event is dropped.
        statEvent.setSourceId(409);
        statEvent.setActivityInfo(url);
        ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            instance.report(statEvent);
        }
    }

    @Override
    public void updateUI() {
        // Holders are reused, so reset first: hide the card and point the picture's leftToRight back
        // at tv_msg_content_to.
        this.llCommentTo.setVisibility(8);
        ViewGroup.LayoutParams layoutParams = this.ivCommentPic.getLayoutParams();
        ((ConstraintLayout.LayoutParams) layoutParams).leftToRight = R.id.tv_msg_content_to;
        HyNoticeBean hyNoticeBean = (HyNoticeBean) this.mData;
        // With no bean, only the card reset above applies, and the title, time and content keep
        // their earlier text.
        if (hyNoticeBean != null) {
            HyNoticeBean titleBean = (HyNoticeBean) this.mData;
            this.tvMsgTitle.setText(titleBean != null ? titleBean.title : null);
            HyNoticeBean timeBean = (HyNoticeBean) this.mData;
            Double timeId = timeBean != null ? timeBean.timeId : null;
            // timeId is a Double, cast to a long before it is formatted as a timestamp.
            this.tvMsgTime.setText(TimeUtils.formatSmartTimestamp((long) timeId.doubleValue()));
            CardInfoBean cardInfoBean = ((HyNoticeBean) this.mData).cardInfo;
            // A card makes the container visible and fills the picture and text from it; without a
            // card, the container stays hidden.
            if (cardInfoBean != null) {
                this.llCommentTo.setVisibility(0);
                ImageLoadUtils.loadImageLogError(this.ivCommentPic, ((HyNoticeBean) this.mData).cardInfo.getPicUrl());
                this.tvMsgContentTo.setText(((HyNoticeBean) this.mData).cardInfo.getContent());
                // With empty card text, the picture's leftToRight is unset, so it keeps its start
                // constraint to the parent.
                if (TextUtils.isEmpty(((HyNoticeBean) this.mData).cardInfo.getContent())) {
                    ViewGroup.LayoutParams picLayoutParams = this.ivCommentPic.getLayoutParams();
                    ((ConstraintLayout.LayoutParams) picLayoutParams).leftToRight = ConstraintLayout.LayoutParams.UNSET;
                }
                // The card is clickable only when it has a jump URL. Otherwise any listener left
                // from a previous bind is removed, so a reused holder does not open an old link.
                if (!TextUtils.isEmpty(((HyNoticeBean) this.mData).cardInfo.getJumpUrl())) {
                    this.llCommentTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            NoticeViewHolder.onCardClick(NoticeViewHolder.this, view);
                        }
                    });
                } else {
                    this.llCommentTo.setOnClickListener(null);
                }
            } else {
                this.llCommentTo.setVisibility(8);
            }
            // The content text and its link handling are rebuilt on every update that has a bean.
            bindContentSpans();
        }
    }

    public static final void onCardClick(NoticeViewHolder holder, View view) {
        // The jump URL is read from mData when the tap happens, so it belongs to the item bound at
        // that moment. No extra bundle is passed.
        WebPageLauncher.openWithBundle(holder.mContext, ((HyNoticeBean) holder.mData).cardInfo.getJumpUrl(), null);
    }
}
