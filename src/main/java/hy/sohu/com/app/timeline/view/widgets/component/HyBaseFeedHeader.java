/*
 * Base header view for a timeline feed: it turns a bound feed into a collapsible rich-text body
 * and routes taps on that text to profiles, topics, circles, boards and feed detail pages,
 * reporting statistics events along the way. Callers first hand in the feed with setData, then
 * attach a text view with bindExpandText, which also reads the joined circle from the activity's
 * CircleViewModel. They then call setContent to fill the view; each later step reads the feed and
 * expandTv stored by the earlier ones. Span taps reach handleSpanClick or handleSpanTouch through
 * LongPressTouchListener callbacks, and both funnel into openLink, openTopic or CircleRouter. Most
 * FeedHeaderComponent hooks are left empty here.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;
import com.sohu.generate.ProfileActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.profile.view.ProfileActivity;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtils2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.CircleTagData;
import unnamed.CircleInfo2;
import unnamed.SpannableUtil;
import unnamed.BoardInfo;
import unnamed.StringUtil2;
import unnamed.TextViewHelper;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedHeaderComponent;
import unnamed.ClickListenerWrapper;
import unnamed.OnDeleteListener;
import unnamed.BoardClickSpan;
import unnamed.PageUtils;
import unnamed.ViewUtils2;
import unnamed.CircleLinkSpan;
import unnamed.CircleInfoImpl;
import unnamed.StatEvent;
import unnamed.ClickGuard;
import unnamed.LongPressTouchListener;
import unnamed.TagSpan;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.PopupMenuHelper;
import unnamed.FeedNavigator;
import unnamed.LinkSpan;
import unnamed.CircleRouter;
import unnamed.GlobalConfig;
import hy.sohu.com.report_module.ReportManager;

public class HyBaseFeedHeader extends RelativeLayout implements FeedHeaderComponent {
    /**
     * Page id given with setData; it is only stored and exposed through its getter within this
     * class.
     */
    public int pageEnumId;
    @org.jetbrains.annotations.Nullable
    public HyExpandableTextView expandTv;
    @org.jetbrains.annotations.Nullable
    public CircleInfo2 circleBean;
    @NotNull
    public Context context;
    @org.jetbrains.annotations.Nullable
    public NewFeedBean feed;

    @NotNull
    public final LongPressTouchListener spanClickListener;

    public HyBaseFeedHeader(@NotNull Context context) {
        this(context, (AttributeSet) null);
    }

    public HyBaseFeedHeader(@NotNull Context context, @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = this.getContext();
        this.spanClickListener = new LongPressTouchListener((span) -> handleSpanClick(span), true);
    }

    /**
     * Dispatches a tapped span by its class. LinkSpan type 1 opens the user profile, and type 3
     * reports a topic click and opens the topic. CircleLinkSpan opens the circle URL with the
     * SC_FEED source appended unless the tap is a fast repeat, and BoardClickSpan handles itself
     * with this header as the view. Null ids become empty strings first; any exception is printed
     * and swallowed so a bad span does not break touch handling.
     */
    private final void handleSpanClick(ClickableSpan span) {
        try {
            if (span instanceof LinkSpan) {
                if (((LinkSpan) span).getType() == 1) {
                    String spanId = ((LinkSpan) span).id;
                    if (spanId == null) {
                        spanId = "";
                    }

                    this.openLink(spanId, ((LinkSpan) span).name);
                } else if (((LinkSpan) span).getType() == 3) {
                    String topicId = ((LinkSpan) span).id;
                    if (topicId == null) {
                        topicId = "";
                    }

                    this.trackTopicClick(topicId);
                    String spanId = ((LinkSpan) span).id;
                    if (spanId == null) {
                        spanId = "";
                    }

                    this.openTopic(spanId, ((LinkSpan) span).name);
                }
            } else if (span instanceof CircleLinkSpan) {
                if (!ClickGuard.isFastClick()) {
                    CircleRouter.open(this.context, SpannableUtil.appendSource(((CircleLinkSpan) span).getUrl(), "SC_FEED", (String) null, 4, (Object) null));
                }
            } else if (span instanceof BoardClickSpan) {
                ((BoardClickSpan) span).onClick(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Variant used by the body text's own touch listener. It routes LinkSpan and CircleLinkSpan
     * the same way as handleSpanClick, but passes ids on as they are, adds no source parameter to
     * the circle URL, ignores BoardClickSpan and catches no exceptions.
     */
    private  void handleSpanTouch(ClickableSpan span) {
        if (span instanceof LinkSpan) {
            if (((LinkSpan) span).getType() == 1) {
                this.openLink( (((LinkSpan) span).id), ((LinkSpan) span).name);
            } else if (((LinkSpan) span).getType() == 3) {
                String topicId = ((LinkSpan) span).id;
                if (topicId == null) {
                    topicId = "";
                }

                this.trackTopicClick(topicId);
                this.openTopic( (((LinkSpan) span).id),((LinkSpan) span).name);
            }
        } else if (span instanceof CircleLinkSpan && !ClickGuard.isFastClick()) {
            CircleRouter.open(this.context, ((CircleLinkSpan) span).getUrl());
        }

    }

    /**
     * A tap on the text body opens the feed's target page for every style except 2.
     */
    private void onExpandClick(int style, View it) {
        if (style != 2) {
            openFeedTarget();
        }

    }

    /**
     * Shows the popup menu at the touch coordinates held by touchListener, with the topic icon
     * string in the original text replaced by '#'. A null original text gives a null menu text.
     * Returning true consumes the long press.
     */
    private boolean onExpandLongClick(HyExpandableTextView textView, LongPressTouchListener touchListener, View view) {
        Logger2.e("zf+++", "expandTv longClick");
        SpannableStringBuilder originText = textView.getOriginText();
        String menuText = null;
        String originString;
        if (originText != null) {
            originString = originText.toString();
        } else {
            originString = null;
        }

        if (originString != null) {
            String topicIcon = StringUtil2.getString(R.string.ic_huati_1);
            menuText = StringUtils2.replace(originString, topicIcon, "#", false, 4, (Object) null);
        }

        PopupMenuHelper.show(this.context, textView, menuText, touchListener.getTouchX(), touchListener.getTouchY());
        return true;
    }

    /**
     * Chooses the page a body tap leads to, checked in this order. publishSource 10 opens the
     * errand order detail without payment. feedFrom 4 opens the recommended circle tag, or nothing
     * when the feed has no tag data. A source page of 32 or 80 opens feed detail with the joined
     * circle and reports event 226. Any other page opens feed detail without a circle.
     */
    private final void openFeedTarget() {
        if (this.feed.sourceFeed.publishSource == 10) {
            (new ErrandOrderDetailActivityLauncher.Builder()).setOrderId(this.feed.sourceFeed.orderId).setNeedPay(Boolean.FALSE).lunch(this.context);
            return;
        }
        int fromPage = PageUtils.getSourcePage(this.context);
        if (this.feed.feedFrom == 4) {
            CircleTagData tagData = this.feed.rcmdCircleTagContainer;
            if (tagData != null) {
                RouterUtils.openCircleTag(this.context, tagData.getTagId(), tagData.getTagName(), fromPage, 72, this.feed.feedId,
                        this.circleBean != null ? this.circleBean.getCircleId() : null);
            }
        } else if (fromPage == 32 || fromPage == 80) {
            // Example: a feed with feedFrom 3 passes 70; any other feedFrom passes 0.
            int feedFrom = this.feed.feedFrom == 3 ? 70 : 0;

            int flowName = GlobalConfig.getFlowName();
            String boardId = GlobalConfig.getBoardId();
            FeedNavigator.openFeedDetail(this.context, this.feed, this.circleBean, null, flowName, boardId, false, feedFrom, 0, null, false, 1864, null);
            StatEvent event = new StatEvent();
            event.setEventId(226);
            event.setFeedId(this.feed.feedId);
            // The circle is reported as name_id, e.g. name Run and id 12 give Run_12.
            event.setCircleName("" + this.feed.getCircleName() + "_" + this.feed.getCircleId());
            event.setFlowName(GlobalConfig.getFlowName());
            ReportManager manager = ReportManager.getInstance();
            manager.report(event);
        } else {
            FeedNavigator.openFeedDetail(this.context, this.feed, null, null, GlobalConfig.getFlowName(), GlobalConfig.getBoardId(), false, 1, 0, null, false, 1868, null);
        }

    }

    /**
     * Ignored by this base header; like the other empty FeedHeaderComponent hooks below, it only
     * has an effect if a subclass overrides it.
     */
    @Override
    public void setOnDeleteListener(@NotNull OnDeleteListener listener) {
    }

    @Override
    public void setData(@NotNull NewFeedBean feedBean, int pageEnumId) {
        // Only stores the values; the body text is built later by bindExpandText and setContent.
        this.feed = feedBean;
        this.pageEnumId = pageEnumId;
    }

    @Override
    public void onScrollStateChanged(int stateVal, int flag, int scrollX, int scrollY) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onUserUpdate(@NotNull String userId, @NotNull String feedId) {
    }

    @Override
    public void onScroll(int scrollIndex, boolean isUp) {
    }

    /**
     * Releases the attached text view through TextViewHelper; does nothing when no text view is
     * attached.
     */
    @Override
    public void onRecycle() {
        HyExpandableTextView tv = this.expandTv;
        if (tv != null) {
            TextViewHelper.release((TextView) tv);
        }

    }

    /**
     * Builds the leading board tag for the text body, or returns null; feeds with feedFrom 4 never
     * get one. Take a feed whose source has a board id and a board list, inside a selected circle
     * board and outside RankListActivity: it gets a tag only when that selected board's id is
     * empty. Otherwise a market feed that asks for a category tag gets its secondhand board.
     * Example: boardList [A:Food, B:Books] and source board B give the name Books; with no match
     * the name stays empty and createBoardTag returns null.
     */
    public final SpannableStringBuilder buildBoardText(NewFeedBean feed) {
        if (feed.feedFrom == 4) {
            return null;
        }
        if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.getBoardId()) && feed.boardList != null) {
            if (feed.sourceFeed.circle != null && feed.sourceFeed.circle.getSelectedBoard() != null && !(this.getContext() instanceof RankListActivity)) {
                // A non-empty selected board id returns null at once and skips the market check
                // below.
                if (feed.sourceFeed.circle.getSelectedBoard().boardId.length() == 0) {
                    String boardId = feed.sourceFeed.getBoardId();
                    String boardName = "";
                    if (feed.boardList != null && !feed.boardList.isEmpty()) {
                        int boardListSize = feed.boardList.size();

                        // The loop has no break, so if several entries share the id, the last
                        // one's name wins.
                        for (int index = 0; index < boardListSize; ++index) {
                            NewSourceFeedBean sourceFeed = feed.sourceFeed;
                            if (!TextUtils.isEmpty(sourceFeed != null ? sourceFeed.getBoardId() : null)) {
                                String listBoardId = feed.boardList.get(index).boardId;
                                NewSourceFeedBean currentSourceFeed = feed.sourceFeed;
                                String feedBoardId = currentSourceFeed != null ? currentSourceFeed.getBoardId() : null;
                                if (Intrinsics.areEqual(listBoardId, feedBoardId)) {
                                    boardName = feed.boardList.get(index).boardName;

                                }
                            }
                        }
                    }

                    return this.createBoardTag(boardId, boardName);
                } else {
                    return null;
                }
            }
        }
        // Also reached when the first branch's circle conditions fail, e.g. when shown inside
        // RankListActivity.
        if (feed.sourceFeed != null && feed.sourceFeed.isMarketFeed() && feed.sourceFeed.secondhand.getShowCategoryTag()) {
            String boardId = feed.sourceFeed.secondhand.getBoardId();
            String boardName = "";
            if (feed.boardList != null) {
                for (BoardInfo board : feed.boardList) {
                    if (Intrinsics.areEqual(board.boardId, boardId)) {
                        boardName = board.boardName;
                    }
                }
            }

            return this.createBoardTag(boardId, boardName);
        }
        return null;
    }

    /**
     * Reports the circle click, then opens the circle page. A missing logo is sent as an empty
     * icon URL, and the from value is 52 for a circle feed with feedFrom 2 and 1 otherwise.
     */
    public final void onCircleClick(@NotNull CircleInfoImpl circleInfo, @NotNull NewFeedBean feed) {
        this.trackCircleClick(circleInfo.getCircleId(), circleInfo.getCircleName());
        String circleIconUrl;
        if (circleInfo.getCircleLogo() == null) {
            circleIconUrl = "";
        } else {
            circleIconUrl = circleInfo.getCircleLogo().url;
        }

        int from = FeedBeanUtils.isCircleFeed(feed) && feed.feedFrom == 2 ? 52 : 1;

        ActivityModel.toCircleTogetherActivity(this.getContext(), circleInfo.getCircleId(), circleInfo.getCircleName(), circleIconUrl, PageUtils.getSourcePage(this.getContext()), from, feed.feedId, "");
    }

    /**
     * Attaches and configures the collapsible body text. The context must be a FragmentActivity
     * for the ViewModelProvider lookup, and feed must already be set because its publishSource
     * picks the line limit: 3 lines for publishSource 10, 5 otherwise. The text is collapsed by
     * default everywhere except FeedDetailActivity.
     */
    public final void bindExpandText(@NotNull HyExpandableTextView textView, int style) {
        FragmentActivity activity = (FragmentActivity) this.getContext();
        this.circleBean = (CircleInfo2) new ViewModelProvider(activity).get(CircleViewModel.class).getJoinedCircleInfo().getValue();
        this.expandTv = textView;
        int maxLines;
        // The text view's width is the screen width minus 28dp; e.g. a 1080 px screen at density 3
        // gives 1080 - 84 = 996 px.
        int textWidth = DensityUtils.getScreenWidth(this.getContext()) - DensityUtils.dp2px(this.getContext(), 28.0F);
        ViewUtils2.setBackgroundResourceSafely((View) textView, R.drawable.sel_feed_content_bg);
        textView.initWidth(textWidth);
        if (this.feed.sourceFeed.publishSource == 10) {
            maxLines = 3;
        } else {
            maxLines = 5;
        }

        textView.setMaxLines(maxLines);
        textView.setHasAnimation(true);
        textView.setCloseInNewLine(false);
        textView.setCloseSuffix("");
        int suffixColor = ContextCompat.getColor(this.getContext(), R.color.Blu_1);
        textView.setOpenSuffixColor(suffixColor);
        if (this.getContext() instanceof FeedDetailActivity) {
            textView.setDefaultClosed(false);
        } else {
            textView.setDefaultClosed(true);
        }
        // Each call replaces the listeners, so calling again with another style changes which taps
        // open the feed target.
        View.OnClickListener contentClickListener = it -> onExpandClick(style, it);
        textView.setOnContentClickListener(new ClickListenerWrapper(contentClickListener));
        Consumer
                consumer = (Consumer<ClickableSpan>) it -> {
            HyBaseFeedHeader.this.handleSpanTouch((ClickableSpan) it);
        };
        // This listener sends span taps to handleSpanTouch and also supplies the touch coordinates
        // for the long-press menu below.
        LongPressTouchListener touchListener = new LongPressTouchListener(consumer, false);
        textView.setOnTouchListener((View.OnTouchListener) touchListener);
        textView.setOnLongClickListener(it -> onExpandLongClick(textView, touchListener, it));
    }

    @org.jetbrains.annotations.Nullable
    public final HyExpandableTextView getExpandTv() {
        return this.expandTv;
    }

    public final void setExpandTv(@org.jetbrains.annotations.Nullable HyExpandableTextView textView) {
        this.expandTv = textView;
    }

    @org.jetbrains.annotations.Nullable
    public final CircleInfo2 getMCircleBean() {
        return this.circleBean;
    }

    public final void setMCircleBean(@org.jetbrains.annotations.Nullable CircleInfo2 circleBean) {
        this.circleBean = circleBean;
    }

    @NotNull
    public final Context getMContext() {
        return this.context;
    }

    public final void setMContext(@NotNull Context context) {
        this.context = context;
    }

    @org.jetbrains.annotations.Nullable
    public final NewFeedBean getMFeed() {
        return this.feed;
    }

    public final void setMFeed(@org.jetbrains.annotations.Nullable NewFeedBean feed) {
        this.feed = feed;
    }

    public final int getPageEnumId() {
        return this.pageEnumId;
    }

    public final void setPageEnumId(int pageEnumId) {
        this.pageEnumId = pageEnumId;
    }

    @Override
    public void onFeedUpdate(@NotNull NewFeedBean feed, boolean isResend) {
    }

    @Override
    public void setShowAtFeedDetail(boolean show) {
    }

    @Override
    public void setNeedWidgetMore(boolean need) {
    }

    @Override
    public void setMoreIconVisibility(int visibility) {
    }

    @Override
    public void setTransportVisibility(int visible) {
    }

    /**
     * Builds the body as the board tag, if any, followed by fullLinkContent, and shows it in
     * expandTv; with no text view attached, the text is built but not shown. Empty text hides the
     * view (GONE) instead of leaving a blank area.
     */
    @Override
    public void setContent(@NotNull NewFeedBean feed) {


        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        SpannableStringBuilder boardStringBuilder = this.buildBoardText(feed);
        if (boardStringBuilder != null) {
            stringBuilder.append(boardStringBuilder);
        }

        if (feed.fullLinkContent != null) {
            SpannableStringBuilder linkBuilder = new SpannableStringBuilder(feed.fullLinkContent);
            stringBuilder.append(linkBuilder);
        }

        // Feed detail pages get a 1.4 line-spacing multiplier; in other contexts the view keeps
        // whatever spacing it already has, since nothing resets it here.
        if (this.getContext() instanceof FeedDetailActivity && this.expandTv != null) {
            expandTv.setLineSpacing(0f, 1.4f);
        }

        if (this.expandTv != null) {
            HyExpandableTextView textView = this.expandTv;
            if (stringBuilder.length() == 0) {
                textView.setVisibility(8);
            } else {
                textView.setVisibility(0);
                Logger2.e("zf+++", "stpl = " + feed.sourceFeed.stpl + ",tpl = " + feed.tpl);
                ViewGroup.LayoutParams layoutParams;
                // The bottom margin is 0 when sourceFeed.stpl is 4 and tpl is not 3, and 12dp in
                // every other case. It is only changed for FrameLayout or ConstraintLayout
                // parameters; other layout params keep their margin.
                if (feed.sourceFeed.stpl == 4 && feed.tpl != 3) {
                    layoutParams = textView.getLayoutParams();
                    ViewGroup.MarginLayoutParams params2;
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        layoutParams = textView.getLayoutParams();

                        params2 = (FrameLayout.LayoutParams) layoutParams;
                        params2.bottomMargin = DensityUtils.dp2px(this.context, 0.0F);
                        textView.setLayoutParams((FrameLayout.LayoutParams) params2);
                    } else if (textView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        layoutParams = textView.getLayoutParams();

                        params2 = (ConstraintLayout.LayoutParams) layoutParams;
                        params2.bottomMargin = DensityUtils.dp2px(this.context, 0.0F);
                        textView.setLayoutParams((ConstraintLayout.LayoutParams) params2);
                    }
                } else if (textView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    layoutParams = textView.getLayoutParams();

                    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(this.context, 12.0F);
                    textView.setLayoutParams((FrameLayout.LayoutParams) layoutParams);
                } else if (textView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    layoutParams = textView.getLayoutParams();

                    ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(this.context, 12.0F);
                    textView.setLayoutParams((ConstraintLayout.LayoutParams) layoutParams);
                }


                // Appending keeps the spans of both parts, so taps on the board tag and on links
                // in the content reach the span handlers.
                textView.setOriginalText(stringBuilder);
            }
        }

    }

    /**
     * Returns a styled, clickable board label, or null when either the id or the name is empty.
     * All sizes are given in dp and converted with the display metrics, e.g. 4dp at density 3
     * becomes 12 px. Right padding copies left, and bottom copies top.
     */
    public final SpannableStringBuilder createBoardTag(String mBoardId, String mBoardName) {
        if (mBoardName.length() > 0 && mBoardId.length() > 0) {
            TagSpan.Builder builder = new TagSpan.Builder();
            builder.setBackgroundColor("#3BC2F9");
            builder.setStrokeStyle(true);
            builder.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()));
            builder.setTextColor("#3BC2F9");
            builder.setText(mBoardName);
            builder.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, getResources().getDisplayMetrics()));
            builder.setPaddingLeft((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()));
            builder.setPaddingRight(builder.getPaddingLeft());
            builder.setPaddingTop((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
            builder.setPaddingBottom(builder.getPaddingTop());
            builder.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
            builder.setMarginRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
            TagSpan tagSpan = new TagSpan(this.context, builder);
            SpannableStringBuilder boardStringBuilder = new SpannableStringBuilder(mBoardName);
            // Both spans cover the whole name with flag 17 (SPAN_INCLUSIVE_EXCLUSIVE); the TagSpan
            // draws the label, and the BoardClickSpan is the class handleSpanClick recognises for
            // board taps.
            boardStringBuilder.setSpan(tagSpan, 0, boardStringBuilder.length(), 17);
            boardStringBuilder.setSpan(new BoardClickSpan(mBoardId, mBoardName), 0, boardStringBuilder.length(), 17);


            return boardStringBuilder;
        } else {
            return null;
        }
    }

    /**
     * Opens a user's profile from a mention. It is skipped on a fast repeat click or when the
     * current screen is already that same user's ProfileActivity. The feed id and circle name_id
     * go along with the flow name and board id from GlobalConfig.
     */
    public void openLink(@NotNull String link, @org.jetbrains.annotations.Nullable String pushId) {

        if (!ClickGuard.isFastClick()
                && !(this.context instanceof ProfileActivity &&
                Intrinsics.areEqual(link, ((ProfileActivity) this.context).userId))) {
            ActivityModel.toProfileActivity(
                    this.context, PageUtils.getSourcePage(this.context), link, pushId, "",
                    this.feed.feedId, "" + this.feed.getCircleName() + "_" + this.feed.getCircleId(), GlobalConfig.getFlowName(), GlobalConfig.getBoardId()
            );
        }

    }

    /**
     * Sends event 289 with a single user id taken from the header's own feed field. The argument
     * only decides whether anything is sent, and a null ReportManager instance skips the report.
     */
    public final void trackProfileClick(NewFeedBean feedItem) {
        if (feedItem != null) {
            StatEvent event = new StatEvent();
            String userId = FeedBeanUtils.getUserId(this.feed);

            String[] userIds = new String[]{userId};
            event.setUserIds(userIds);
            event.setEventId(289);
            Context currentContext = this.getContext();
            event.setSourcePage(PageUtils.getSourcePage(currentContext));
            event.setSourceType(1);
            ReportManager manager = ReportManager.getInstance();
            if (manager != null) {
                manager.report(event);
            }
        }

    }

    /**
     * Opens the author's profile only when every guard passes: no fast repeat click, a
     * non-anonymous source feed, not already on that user's ProfileActivity, and a tpl other than
     * 10. The source click is 10 by default and 52 for a circle feed with feedFrom 2; the click is
     * reported before launching.
     */
    public  void openUserProfile() {
        if (!ClickGuard.isFastClick()) {
            if (!this.feed.sourceFeed.anonymous) {
                if (!(this.context instanceof ProfileActivity)
                        || !Intrinsics.areEqual(
                                FeedBeanUtils.getUserId(this.feed)
                        , ((ProfileActivity) this.context).userId)) {
                    int tpl = this.feed.tpl;
                    int sourceClick = 10;
                    if (tpl != 10) {
                        this.trackProfileClick(this.feed);
                        if (FeedBeanUtils.isCircleFeed(this.feed) && this.feed != null && this.feed.feedFrom == 2) {
                            sourceClick = 52;
                        }
                        ProfileActivityLauncher.Builder builder = new ProfileActivityLauncher.Builder()
                                .setUserId(FeedBeanUtils.getUserId(this.feed))
                                .setUserName(FeedBeanUtils.getUserName(this.feed))
                                .setUserAvatar(FeedBeanUtils.getUserAvatar(this.feed))
                                .setSourcePage(PageUtils.getSourcePage(this.context))
                                .setSourceClick(sourceClick);
                        builder.setFeedIdList(this.feed.feedId)
                                .setForceFollow(Boolean.FALSE)
                                .setCircleName(this.feed.getCircleName() + "_" + this.feed.getCircleId())
                                .setFlowName(GlobalConfig.getFlowName())
                                .setBoardId(GlobalConfig.getBoardId())
                                .setFeed(this.feed)
                                .lunch(this.context);
                    }
                }
            }
        }
    }

    /**
     * Ignores fast repeat clicks; otherwise opens the topic with the current source page and the
     * joined circle's id, or null when no circle was loaded.
     */
    public  void openTopic( @org.jetbrains.annotations.Nullable String topicId, @org.jetbrains.annotations.Nullable String topicName) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int sourcePage = PageUtils.getSourcePage(this.context);
        RouterUtils.openTopic(
                this.context,
                topicId,
                topicName,
                sourcePage, 1, this.circleBean != null ? this.circleBean.getCircleId() : null);
    }

    /**
     * Reports event 294 with the topic id as the target and source type 1.
     */
    public final void trackTopicClick(String topicId) {
        StatEvent event = new StatEvent();
        event.setTargetId(topicId);
        event.setEventId(294);
        event.setSourcePage(PageUtils.getSourcePage(this.context));
        event.setSourceType(1);
        ReportManager manager = ReportManager.getInstance();
        manager.report(event);
    }
    /**
     * Reports event 296 for a non-empty circle id. The circle name field is set to name_id only
     * when both values are non-null, so a null name leaves it unset.
     */
    public final void trackCircleClick(@org.jetbrains.annotations.Nullable String circleId, @org.jetbrains.annotations.Nullable String circleName) {
        if (!TextUtils.isEmpty(circleId)) {


            StatEvent event = new StatEvent();
            event.setSourcePage(PageUtils.getSourcePage(this.getContext()));
            if (circleName != null && circleId != null) {
                event.setCircleName(circleName + "_" + circleId);
            }

            event.setEventId(296);
            event.setSourceType(1);
            event.setTargetId(circleId);
            ReportManager manager = ReportManager.getInstance();
            if (manager != null) {
                manager.report(event);
            }

        }
    }

}
