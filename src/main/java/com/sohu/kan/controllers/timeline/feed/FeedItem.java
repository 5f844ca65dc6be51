/*
 * Binds one feed entry of a timeline or profile list to a recycled card view and handles the
 * actions on it: opening details, commenting, reposting, topping, sharing, deleting and opening
 * the together-feeds list. updateUI is the entry point; it stores the feed and position, then
 * refreshes header, source body, comment and repost buttons, posters, upgrade banner, together
 * row, extra info, dividers and theme in that order. Click handlers read the feed field when they
 * fire, so they follow later rebinds. Network callbacks update the card in place and post feed,
 * top-feed and success events through EventHelper2 so other lists stay in step, while a static
 * handler and a shared FeedDetailDataManager serve all cards.
 */
package com.sohu.kan.controllers.timeline.feed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailCallBackModel;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailDataManager;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailEnterWay;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedDetailModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.BooleanLife;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.IconTextView;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.timeline.feed.feed_collection.FeedTogetherActivity;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationDialog;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationSuccessTip;
import com.sohu.kan.controllers.tweet.views.SourceFeedBodyView;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.TopFeedEvent;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.feed.FeedInfoViewHolder;
import com.sohu.kan.views.feed.FeedItemExtraInfoViewHolder;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends ViewHolders.Basic, whose layout field holds the inflated card; a subclass can swap the
 * layout by overriding inflateContentView and still reuse the bind and action logic below.
 */
public class FeedItem extends ViewHolders.Basic {

    private static final String TAG = FeedItem.class.getSimpleName();
    /**
     * Shared by all cards to delay the post-comment refresh by 100 ms; the no-argument Handler
     * constructor ties it to the looper of the thread that first loads this class.
     */
    private static final Handler sHandler = new Handler();
    /**
     * One data manager instance shared by all cards for posting comments and reposts and for
     * removing their saved drafts.
     */
    private static final FeedDetailDataManager sFeedDataManager = FeedDetailDataManager.getInstance();
    /**
     * Feed bound by the last updateUI; listeners read this field when they fire, so after a rebind
     * they act on the new feed.
     */
    public Feed feed;
    protected RelativeLayout mRootView;
    protected RelativeLayout mIgnoreDynamicBar;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * List position from updateUI; it is sent with each TopFeedEvent so the list can locate the
     * row.
     */
    protected int position;
    protected FeedPostProgressView mProgressBar = null;
    protected FeedItemHeaderView mHeaderView = null;
    protected FeedInfoViewHolder mInfoViewHolder;
    protected FeedItemExtraInfoViewHolder extraInfoViewHolder;
    protected SourceFeedBodyView sourceFeedBodyView;
    protected IconTextView layoutComment;
    protected IconTextView layoutRepost;
    protected View llRepostUpPrivate;
    protected IconTextView layoutPrivateMessage;
    protected TextView tvPosters;
    protected TextView update;
    /**
     * Root click listener, built once by setRootLayoutClick and reattached on later binds.
     */
    View.OnClickListener listener;
    protected Activity activity;
    protected RelativeLayout notSurport;
    protected TextView updateTitle;
    protected TextView mTvCancel;
    protected TextView mTvIgnoreDynamicDes;
    protected TextView tvDelete;
    /**
     * Page handed to analytics, the header and detail screens; set by setBrowsePage and defaulted
     * to SnsBiPages.Other by changeMyPage when still null at bind time.
     */
    protected SnsBiPages mPage;
    /**
     * Popup holder supplied by bindWindowHolder; it hosts the repost menu and the follow loader
     * and is closed on touch. The repost and follow paths use it without a null check, so it must
     * be bound before those taps.
     */
    protected FeedItemWindowViewHolder mWindowViewHolder;
    private View mRlFeedTogether;
    private TextView mTvTogetherUserName;
    private TextView mTvTogetherDynamics;
    private ImageView mIvFeedTogetherEnter;
    /**
     * Bottom of the parent group read once in initUI, 0 when no parent was passed; subtracted from
     * the window bottom to place the success tips.
     */
    private int mParentBottom;
    private View mBottomDivider;
    /**
     * When true the comment button shows its icon and a bare count and accepts taps; when false it
     * shows the label with the count and is made unclickable.
     */
    private boolean postCountClick = true;
    /**
     * Same switch as postCountClick, applied to the repost button by updateRepostUI and the repost
     * callbacks.
     */
    private boolean postUpClick = true;
    /**
     * Read only by updateDelete, together with mShowPrivateIcon.
     */
    private boolean topicDeleteBtnShow = true;
    private boolean mShowTopTopicIcon = false;
    /**
     * Stored by setShowPrivateIcon and passed to updatePrivateIcon on each bind.
     */
    private boolean mShowPrivateIcon = true;
    /**
     * 推荐关注的情况
     */
    protected boolean isRecommend = false;
    /**
     * Request tag passed to jumpBasisTwoGeneration both as an int and as its string form when the
     * share screen opens.
     */
    private final int SNS_FEEDSHARE_TAG = 110;
    /**
     * 在自己的profile页面显示MoreIcon
     */
    private boolean mShowMoreIconAtMyProfile = false;
    /**
     * Kept until the next updateUI, which hands it to the header before the header binds.
     */
    private int templateId;
    /**
     * Starts at -1 so the first applyTheme repaints unless getAppTheme returns -1; later calls
     * repaint only when the theme value changed.
     */
    private int mCurrentTheme = -1;
    private boolean isOrigin;

    /**
     * Inflation runs inside the constructor, so an overriding inflateContentView executes before
     * subclass field initializers and must not rely on them.
     */
    public FeedItem(final Context context, final ViewGroup parent) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        inflateContentView(mInflater, parent);
    }

    /**
     * Default card layout; an override may inflate another layout as long as it contains the ids
     * initUI looks up.
     */
    protected void inflateContentView(final LayoutInflater inflater, final ViewGroup parent) {
        layout = mInflater.inflate(R.layout.feed_item, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(final LayoutInflater mInflater, final ViewGroup parent) {
        // The parent bottom is read here, at construction, and is not refreshed on later binds; a
        // null parent leaves it at 0.
        if (parent != null) {
            mParentBottom = parent.getBottom();
        }
        mRootView = (RelativeLayout) layout.findViewById(R.id.tl_feed_item);
        mProgressBar = (FeedPostProgressView) layout.findViewById(R.id.feed_progress);
        mHeaderView = (FeedItemHeaderView) layout.findViewById(R.id.feed_header);
        sourceFeedBodyView = (SourceFeedBodyView) layout.findViewById(R.id.source_feed_root);
        extraInfoViewHolder = new FeedItemExtraInfoViewHolder(mContext, layout.findViewById(R.id.layout_feed_item_extra_info));
        llRepostUpPrivate = findViewById(R.id.ll_repost_up_private);
        layoutRepost = (IconTextView) findViewById(R.id.layout_repost);
        layoutComment = (IconTextView) findViewById(R.id.layout_comment);
        layoutPrivateMessage = (IconTextView) findViewById(R.id.layout_private_message);
        mInfoViewHolder = new FeedInfoViewHolder(mContext, layout.findViewById(R.id.layout_feed_info));
        tvPosters = (TextView) layout.findViewById(R.id.feed_extra_repost_users_text);
        notSurport = (RelativeLayout) layout.findViewById(R.id.feed_item_update_include);
        // notSurport is used without a null check, so the layout must include the upgrade block;
        // the together-enter arrow below is optional and gets its day and night images only when
        // present.
        updateTitle = (TextView) notSurport.findViewById(R.id.not_surport_title);
        update = (TextView) notSurport.findViewById(R.id.update_now);
        mBottomDivider = layout.findViewById(R.id.feed_detail_divider);
        mIgnoreDynamicBar = (RelativeLayout) layout.findViewById(R.id.ignore_dynamic_bar);
        mTvCancel = (TextView) layout.findViewById(R.id.cancel_ignore);
        mTvIgnoreDynamicDes = (TextView) layout.findViewById(R.id.ignore_this_dynamic_des);
        mRlFeedTogether = layout.findViewById(R.id.rl_feed_together);
        mTvTogetherUserName = (TextView) layout.findViewById(R.id.tv_feed_together_user_name);
        mTvTogetherDynamics = (TextView) layout.findViewById(R.id.tv_feed_together_dynamics);
        mIvFeedTogetherEnter = (ImageView) layout.findViewById(R.id.iv_feed_together_enter);
        if (mIvFeedTogetherEnter != null) {
            ThemeUtility.setImageViewSrc(mIvFeedTogetherEnter, R.drawable.sel_go_forward_light, R.drawable.sel_go_forward_night);
        }
    }

    /**
     * 隐藏动态和动态之间的分割线
     */
    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    /**
     * 显示动态和动态之间的分割线
     */
    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect on the next updateUI; the button already on screen is not redrawn.
     */
    public void setPostCountClick(final boolean canClick) {
        postCountClick = canClick;
    }

    /**
     * Takes effect on the next updateUI or repost callback; the button already on screen is not
     * redrawn.
     */
    public void setPostUpClick(final boolean canClick) {
        postUpClick = canClick;
    }

    public void setTopicDeleteBtnShow(final boolean show) {
        topicDeleteBtnShow = show;
    }

    public void setCreateTimeVisibility(final int visibility) {
        if (mHeaderView != null) {
            mHeaderView.setCreateTimeVisibility(visibility);
        }
    }

    /**
     * 是否隐藏话题
     * 
     * @param hide
     */
    public void setHideTopic(final boolean hide) {
        if (mInfoViewHolder != null) {
            mInfoViewHolder.hideTopic = hide;
        }
    }

    /**
     * @return the layout
     */
    public View getLayout() {
        return this.layout;
    }

    /**
     * Rebinds the card to feedShow. Later steps read fields set earlier here, so position and feed
     * are stored before any update call and changeMyPage runs before the header and source body
     * receive mPage.
     */
    public void updateUI(final Feed feedShow, final int position) {
        // Drops any animation left on this recycled view by a previous bind so it does not play on
        // the new feed.
        if (layout.getAnimation() != null) {
            layout.clearAnimation();
        }
        if (mRootView != null) {
            // Any touch on the card closes an open popup window; returning false leaves the event
            // to the normal click handling.
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                        mWindowViewHolder.dismiss();
                    }
                    return false;
                }
            });
        }

        this.position = position;
        this.feed = feedShow;
        changeMyPage();
        setRootLayoutClick();

        // A sending photo post takes precedence over a sending video; otherwise 0 hides the bar.
        // Example: a photo request at 40 shows the bar at 40 without animation.
        if (feedShow.tweetPhotoTextRequest != null && feedShow.tweetPhotoTextRequest.isSending) {
            updateProgress(feedShow.tweetPhotoTextRequest.uploadProgress, false);
        } else if (feedShow.localVideoFeed != null && feedShow.localVideoFeed.isSending) {
            updateProgress(feedShow.localVideoFeed.uploadProgress, false);
        } else {
            updateProgress(0, false);
        }
        // The template id reaches the header before its updateUI so this bind uses it.
        mHeaderView.setTemplateId(templateId);
        mHeaderView.updateUI(feedShow, mPage);
        updateSourceUI();
        updateCommentCount(mContext, feedShow);
        updateRepostUI(mContext, feedShow);
        updatePrivateIcon(mShowPrivateIcon);
        // isRecommend is read here, before setPadding resets it a few steps later.
        mInfoViewHolder.updatePosters(isRecommend, mContext, feedShow, mPage);
        updateUpgradeUI();
        updateFeedTogether();
        setPadding();
        setFeedInfo();
        setExtraInfo();
        setDividers();
        applyTheme();
    }

    /**
     * Shows the together row only when the feed has together feeds, and makes a tap open
     * FeedTogetherActivity as a window for this feed.
     */
    private void updateFeedTogether() {
        if (mRlFeedTogether != null) {
            mRlFeedTogether.setVisibility(feed.hasTogetherFeeds() ? View.VISIBLE : View.GONE);
            mRlFeedTogether.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedTogetherActivity.getBuilder(mContext)
                            .setFeed(feed)
                            .setShowAsWindow(true)
                            .launch();
                }
            });
            // The name falls back to the feed author when the together name is empty; the count
            // line reads, for example, 其他4条动态 for a count of 4.
            mTvTogetherUserName.setText(!TextUtils.isEmpty(feed.getTogetherUserName()) ? feed.getTogetherUserName() : feed.userName);
            mTvTogetherDynamics.setText("其他" + feed.getUserTogetherFeedCount() + "条动态");
        }
    }

    /**
     * The extra-info divider shows for a repost whose source is missing or not deleted, or when at
     * least one followed user reposted; otherwise it is gone. Repost callbacks call this again
     * after the posters change.
     */
    private void setDividers() {
        if (feed.isSourceFeed() && (feed.sourceFeed == null || !feed.sourceFeed.isDeleted())) {
            extraInfoViewHolder.setDividerVisibility(View.VISIBLE);
        } else if (feed.followRepostsUserList != null && feed.followRepostsUserList.size() > 0) {
            extraInfoViewHolder.setDividerVisibility(View.VISIBLE);
        } else {
            extraInfoViewHolder.setDividerVisibility(View.GONE);
        }
    }

    private void setFeedInfo() {
        mInfoViewHolder.setLocationAndTopic(feed);
    }

    /**
     * Shows the upload bar only for values 1 to 100 inclusive; 0, negatives and values above 100
     * hide it. needAnima picks an animated change over an immediate one, e.g. 100 with needAnima
     * animates to full.
     */
    public void updateProgress(final int progress, final boolean needAnima) {
        if (mProgressBar != null) {
            if (progress > 0 && progress <= 100) {
                ViewUtils.show(mProgressBar);
                if (needAnima) {
                    mProgressBar.setProgressWithAnima(progress);
                } else {
                    mProgressBar.setCurrentProgress(progress);
                }
            } else {
                ViewUtils.dismiss(mProgressBar);
            }
        }
    }

    /**
     * Sets the page only when none was given, so a page from setBrowsePage survives rebinds.
     */
    protected void changeMyPage() {
        if (mPage == null) {
            mPage = SnsBiPages.Other;
        }
    }

    public void setBrowsePage(final SnsBiPages mBrowsePage) {
        this.mPage = mBrowsePage;

    }

    /**
     * Root taps on a card backed by a local photo or video request are ignored, so an unsent post
     * does not open details.
     */
    public void setRootLayoutClick() {
        if (listener == null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (feed.tweetPhotoTextRequest == null && feed.localVideoFeed == null) {
                        onFeedItemClick();
                    }
                }
            };
        }
        layout.setOnClickListener(listener);

    }

    /**
     * The source body receives the popup holder before it binds; it is then shown, and
     * updateUpgradeUI may hide it again later in the same bind.
     */
    protected void updateSourceUI() {
        sourceFeedBodyView.bindWindowHolder(this.mWindowViewHolder);
        sourceFeedBodyView.setForTimeline(feed, mPage);
        ViewUtils.show(sourceFeedBodyView);
    }

    public int getPosition() {
        return position;
    }

    public void setShowPrivateIcon(final boolean isShowPrivateIcon) {
        this.mShowPrivateIcon = isShowPrivateIcon;
    }

    public void setShowTopTopicIcon(final boolean show) {
        if (mHeaderView != null) {
            mHeaderView.setShowTopTopicIcon(show);
        }
    }

    /**
     * 在自己的trends页面加更多
     * 
     * @param moreIconAtProfile
     */
    public void moreIconAtMyProfile(final boolean moreIconAtProfile) {
        // Kept locally as well, because repost-menu cancellation uses it to choose the animated
        // path.
        this.mShowMoreIconAtMyProfile = moreIconAtProfile;
        mHeaderView.moreIconAtMyProfile(moreIconAtProfile);
    }

    /**
     * 在别人的trends页面加更多
     * 
     * @param moreIconAtOtherProfile
     */
    public void moreIconAtOtherProfile(final boolean moreIconAtOtherProfile) {
        mHeaderView.moreIconAtOtherProfile(moreIconAtOtherProfile);
    }

    /**
     * Each item picked from the header's more menu is routed to showMoreIconClick by its string
     * resource id.
     */
    public void setShowMoreIcon(final boolean isShowMoreIcon) {
        mHeaderView.setShowMoreIcon(isShowMoreIcon);
        mHeaderView.setMoreIconCallback(new FeedItemWindowViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final String des, @StringRes final int resId, final Object tag) {
                showMoreIconClick(resId);
            }
        });
    }

    /**
     * Dispatches a more-menu choice by the item's string resource id; ids not listed are ignored.
     */
    private void showMoreIconClick(@StringRes final int resId) {

        switch (resId) {
        case R.string.delete:
            // A post that is still a local photo or video request is removed through the
            // extra-info holder without a server call; a published post goes through the
            // confirmation dialog.
            if (feed.tweetPhotoTextRequest != null) {
                extraInfoViewHolder.deleteSendFailPhotoView(feed.tweetPhotoTextRequest, layout);
            } else if (feed.localVideoFeed != null) {
                extraInfoViewHolder.deleteSendFailVideoView(feed.localVideoFeed, layout, feed.feedId);
            } else {
                onDelBtnClick();
            }
            break;
        case R.string.follow_user_sns:
            // The popup's follow loader is started after 250 ms, then the header runs the follow
            // request.
            mWindowViewHolder.startLoadingCareBtnDelay(250);
            mHeaderView.onCareBtnClick();
            // 发送BI
            MixPanelBIAgent.clickCare(feed.userId);
            break;
        case R.string.profile_top_feed:
            // TopFeedEvent type 3 is posted before the request and type 2 after a confirmed top; a
            // non-OK status only shows a toast and a network error shows the network toast.
            EventHelper2.getDefault().post(new TopFeedEvent(feed, 3, position));
            ApiRequest.profileTopFeed(feed.currentFeedId, 1, new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(final ApiStatus response, final String responseId) {
                    if (response != null && response.isStatusOk()) {
                        EventHelper2.getDefault().post(new TopFeedEvent(feed, 2, position));
                    } else {
                        ToastModel.showError(mContext, "置顶失败");
                    }
                }

                @Override
                public void onErrorResponse(final Exception error) {
                    ToastModel.showNetworkError(mContext);
                }
            });
            break;
        case R.string.cancel_profile_top_feed:
            // Mirrors the top flow, sending 0 instead of 1 to profileTopFeed and posting type 1 on
            // success.
            EventHelper2.getDefault().post(new TopFeedEvent(feed, 3, position));
            ApiRequest.profileTopFeed(feed.currentFeedId, 0, new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(final ApiStatus response, final String responseId) {
                    if (response != null && response.isStatusOk()) {
                        EventHelper2.getDefault().post(new TopFeedEvent(feed, 1, position));
                    } else {
                        ToastModel.showError(mContext, "取消置顶失败");
                    }
                }

                @Override
                public void onErrorResponse(final Exception error) {
                    ToastModel.showNetworkError(mContext);
                }
            });
            break;

        case R.string.transport_my_sohu:
            // Only the own-profile dynamic page sends the share analytics event.
            if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
                SnsBiProfileAgent.profile_share_button(mContext);
            }
            StringBuilder url = new StringBuilder();
            // The inner query with profile_user_id, feed_id, shareType and log_user_id is encoded
            // as one value, so its ampersands and equals signs stay inside shareonInfo instead of
            // splitting the outer parameters. URLEncoder.encode without a charset argument uses
            // the platform default charset.
            url.append("share://")
                    .append("hideShareIcons=")
                    .append(Global.getUserDetail().getHideShareIcons())
                    .append("&logstaisType=")
                    .append("sns_feed")
                    .append("&shareonInfo=")
                    .append(URLEncoder.encode("profile_user_id=" + feed.userId + "&feed_id=" + feed.feedId + "&shareType=2&log_user_id=" + Global.getUserId()))
                    .append("&from=sns");
            String decodeUrl = url.toString();
            // The same tag goes in as number and string, and no extra data is attached.
            ISohuNews.jumpBasisTwoGeneration(mContext, SNS_FEEDSHARE_TAG, String.valueOf(SNS_FEEDSHARE_TAG), decodeUrl, null);
            break;
        default:
            break;
        }
    }

    /**
     * Redraws the comment button's text, click handler and colours from the given feed; the
     * parameters shadow the fields. The checking flag is true only for templates 9, 3 or 1 with
     * status 4 and is captured by the click listener at bind time.
     */
    protected void updateCommentCount(final Context mContext, final Feed feed) {
        final boolean isCheckingStatus = (feed.template == 9 || feed.template == 3 || feed.template == 1)
                && feed.status == 4;
        ViewUtils.show(layoutComment);
        if (postCountClick) {
            layoutComment.setEnableShowDrawable();
            // With clicks enabled, a zero count shows the plain label. With clicks disabled, the
            // label is followed by the formatted count, and by nothing when the count is 0.
            layoutComment.setText((feed.commentCount > 0 ? SnsBiz.getIns().getRespostUserNum(feed.commentCount, mContext, "") : "评论") + "");
        } else {
            layoutComment.disableShowDrawable();
            layoutComment.setText("评论" + " " + SnsBiz.getIns().getRespostUserNum(feed.commentCount, mContext, ""));
        }

        if (postCountClick) {
            ClickUtils.setAll(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    LogUtils.d(TAG, "---onClick---");
                    // Fast double taps are dropped. A sending video shows a toast, while sending
                    // photo or diary posts return without feedback.
                    if (!SnsUtil.isFastDoubleClick()) {

                        if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
                            ToastModel.showError(mContext, R.string.sending_video);
                            return;
                        }
                        if (feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {
                            LogUtils.d(TAG, "---feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending---");
                            return;
                        }

                        if (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending) {
                            LogUtils.d(TAG, "---feed.localDiaryFeed != null && feed.localDiaryFeed.isSending---");
                            return;
                        }

                        // A checking feed whose source has a video shows a toast; checking feeds
                        // do not reach onCommentBtnClick from here, and deleted feeds are ignored.
                        if (isCheckingStatus && feed.sourceFeed != null && feed.sourceFeed.video != null) {
                            ToastModel.showError(mContext, R.string.checking_video);
                        }

                        if (!isCheckingStatus) {
                            if (feed.parseStatus() == Feed.Status.Deleted) {
                                LogUtils.d(TAG, "---feed.getStatus() != Feed.Status.Normal---");
                            } else {
                                onCommentBtnClick();
                            }

                        }
                    }
                }
            }, layoutComment);
        } else {
            layoutComment.setClickable(false);
        }

        // Grey pressed colours and the click-state icons are used while any local post is sending
        // or the feed is checking; only a normal feed gets the selector icons and clickable
        // colours.
        if (feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {
            ColorModel.setPressedGrayText3(layoutComment);
            layoutComment.setDrawable(0, R.drawable.icon_comment_light_timeline_click, R.drawable.icon_comment_night_timeline_click, 0.4f);
        } else if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
            ColorModel.setPressedGrayText3(layoutComment);
            layoutComment.setDrawable(0, R.drawable.icon_comment_light_timeline_click, R.drawable.icon_comment_night_timeline_click, 0.4f);
        } else if (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending) {
            ColorModel.setPressedGrayText3(layoutComment);
            layoutComment.setDrawable(0, R.drawable.icon_comment_light_timeline_click, R.drawable.icon_comment_night_timeline_click, 0.4f);
        } else if (isCheckingStatus) {
            ColorModel.setPressedGrayText3(layoutComment);
            layoutComment.setDrawable(0, R.drawable.icon_comment_light_timeline_click, R.drawable.icon_comment_night_timeline_click, 0.4f);
        } else {
            ColorModel.setTimelineText3Clickable(mContext, layoutComment);
            layoutComment.setDrawable(0, R.drawable.sel_comment_light_timeline, R.drawable.sel_comment_night_timeline, 0.4f);
        }
    }

    /**
     * Hides the private-message button on each bind.
     */
    private void updatePrivateIcon(final boolean showPrivateIcon) {

        if (true) {
            ViewUtils.dismiss(layoutPrivateMessage);
        } else {

            final boolean isCheckingStatus = (feed.template == 9 || feed.template == 3 || feed.template == 1)
                    && feed.status == 4;
            ViewUtils.show(layoutPrivateMessage);
            if ((feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) || (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending)) {
                ColorModel.setPressedGrayText3(layoutPrivateMessage);
                layoutPrivateMessage.setDrawable(0, R.drawable.icon_private_light_timeline_click, R.drawable.icon_private_night_timeline_click);
                layoutPrivateMessage.setOnClickListener(null);
            } else if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
                ColorModel.setPressedGrayText3(layoutPrivateMessage);
                layoutPrivateMessage.setDrawable(0, R.drawable.icon_private_light_timeline_click, R.drawable.icon_private_night_timeline_click);
                layoutPrivateMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        ToastModel.showError(mContext, R.string.sending_video);
                        return;
                    }
                });
            } else if (isCheckingStatus && feed.sourceFeed != null && feed.sourceFeed.video != null) {
                ColorModel.setPressedGrayText3(layoutPrivateMessage);
                layoutPrivateMessage.setDrawable(0, R.drawable.icon_private_light_timeline_click, R.drawable.icon_private_night_timeline_click);
                layoutPrivateMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        ToastModel.showError(mContext, R.string.checking_video);
                    }
                });
            } else if (isCheckingStatus) {
                ColorModel.setPressedGrayText3(layoutPrivateMessage);
                layoutPrivateMessage.setDrawable(0, R.drawable.icon_private_light_timeline_click, R.drawable.icon_private_night_timeline_click);
                layoutPrivateMessage.setOnClickListener(null);
            } else {
                ColorModel.setTimelineText3Clickable(mContext, layoutPrivateMessage);
                layoutPrivateMessage.setDrawable(0, R.drawable.sel_private_icon_light, R.drawable.sel_private_icon_night);
                layoutPrivateMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        gotoPrivateMessage();
                    }
                });
            }

        }
    }

    /**
     * Redraws the repost button. Styles are chosen in priority order: any sending local post, then
     * the checking state, then an empty pureRepostId for the plain style or a set one for the blue
     * posted style.
     */
    private void updateRepostUI(final Context mContext2, final Feed feed) {
        llRepostUpPrivate.setVisibility(View.VISIBLE);
        final boolean isCheckingStatus = (feed.template == 9 || feed.template == 3 || feed.template == 1)
                && feed.status == 4;

        if (postUpClick) {
            layoutRepost.setEnableShowDrawable();
            // Example with taps enabled: 0 reposts shows 转发, 12 shows whatever getRespostUserNum
            // formats for 12.
            layoutRepost.setText((feed.repostsCount > 0 ? SnsBiz.getIns().getRespostUserNum(feed.repostsCount, mContext, "") : "转发") + "");
        } else {
            layoutRepost.disableShowDrawable();
            layoutRepost.setText("转发" + " " + SnsBiz.getIns().getRespostUserNum(feed.repostsCount, mContext, ""));
        }

        if (feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {
            ColorModel.setPressedGrayText3(layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.icon_repost_light_timeline_click, R.drawable.icon_repost_night_timeline_click, 1.0f);
        } else if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
            ColorModel.setPressedGrayText3(layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.icon_repost_light_timeline_click, R.drawable.icon_repost_night_timeline_click, 1.0f);
        } else if (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending) {
            ColorModel.setPressedGrayText3(layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.icon_repost_light_timeline_click, R.drawable.icon_repost_night_timeline_click, 1.0f);
        } else if (isCheckingStatus) {
            ColorModel.setPressedGrayText3(layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.icon_repost_light_timeline_click, R.drawable.icon_repost_night_timeline_click, 1.0f);
        } else if (StringUtils.isEmpty(feed.pureRepostId)) {
            ColorModel.setTimelineText3Clickable(mContext, layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.sel_top_feed_unposted_light_timeline, R.drawable.sel_top_feed_unposted_night_timeline, 1.0f);
        } else {
            ColorModel.setBlue1DoubleClickable(layoutRepost);
            layoutRepost.setDrawable(0, R.drawable.sel_toped_feed_posted_light_timeline, R.drawable.sel_toped_feed_posted_night_timeline, 1.0f);
        }
        // Taps reach onRepostBtnClick without a BooleanLife, so this path relies on the fast
        // double-click check alone.
        if (postUpClick) {
            ClickUtils.setAll(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onRepostBtnClick(null);
                }
            }, layoutRepost);
        } else {
            layoutRepost.setClickable(false);
        }
    }

    /**
     * Enabling resets both buttons to the plain icons and the count-or-label text of the bound
     * feed, so a feed from updateUI is needed first; disabling only calls disableShowDrawable and
     * leaves the text.
     */
    public void setEnableShowDrawable(final boolean enable) {
        if (enable) {
            layoutRepost.setEnableShowDrawable();
            layoutComment.setEnableShowDrawable();

            layoutRepost.setDrawable(0, R.drawable.icon_repost_light_timeline, R.drawable.icon_repost_night_timeline, 1.0f);
            layoutComment.setDrawable(0, R.drawable.icon_comment_light_timeline, R.drawable.icon_comment_night_timeline, 0.4f);
            layoutRepost.setText((feed.repostsCount > 0 ? SnsBiz.getIns().getRespostUserNum(feed.repostsCount, mContext, "") : "转发") + "");
            layoutComment.setText((feed.commentCount > 0 ? SnsBiz.getIns().getRespostUserNum(feed.commentCount, mContext, "") : "评论") + "");

        } else {
            layoutRepost.disableShowDrawable();
            layoutComment.disableShowDrawable();
        }

    }

    /**
     * Gives both buttons the white state-list background and the Blk_5 colour list for their text.
     */
    public void setClickBackground() {
        layoutComment.setBackgroundDrawable(StateListModel.getStateListDrawable(mContext, "white", false));
        layoutRepost.setBackgroundDrawable(StateListModel.getStateListDrawable(mContext, "white", false));
        layoutComment.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", false));
        layoutRepost.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", false));

    }

    private void updateDelete(final Feed feedShow) {
        tvDelete.setVisibility(View.GONE);
        if (!mShowPrivateIcon && topicDeleteBtnShow) {
            if (Global.isLoggedUser(feedShow.userId)) {
                tvDelete.setVisibility(View.VISIBLE);
                if (feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {
                    LogUtils.d(TAG, "---feed.tweetPhotoTextRequest != null---");
                    tvDelete.setVisibility(View.GONE);
                }
                if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
                    LogUtils.d(TAG, "---feed.localVideoFeed != null---");
                    tvDelete.setVisibility(View.GONE);
                }
            }
            if (mContext instanceof ProfileActivity && Global.isLoggedUser(((ProfileActivity) mContext).getProfileUserId()) && !TextUtils.isEmpty(feed.pureRepostId)) {
                if (!Global.isLoggedUser(feed.userId)) {
                    tvDelete.setVisibility(View.VISIBLE);
                }
                if (Global.isLoggedUser(feed.userId) && Global.isLoggedUser(feed.sourceFeed.userId) && !feed.feedId.equals(feed.sourceFeed.feedId)) {
                    tvDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores the normal card state first, since the recycled view may still show a previous
     * feed's banner. When needUpdate is 1 the header content, source body and extra info are
     * hidden, the root is made unclickable and the banner's button starts the app update for the
     * timeline page.
     */
    private void updateUpgradeUI() {
        layout.setClickable(true);
        ViewUtils.show(layout.findViewById(R.id.layout_feed_item_extra_info));
        ViewUtils.dismiss(notSurport);
        if (feed.needUpdate == 1) {
            mHeaderView.dismissContent();
            ViewUtils.dismiss(sourceFeedBodyView);
            ViewUtils.dismiss(layout.findViewById(R.id.layout_feed_item_extra_info));
            layout.setClickable(false);
            notSurport.setVisibility(View.VISIBLE);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SnsBiz.getIns().update("http://update.example/download", mContext, SnsBiPages.TimeLine);
                }
            });
        }
    }

    /**
     * Local requests are checked in the order photo, video, diary, and the first present one
     * drives the send-status area whether or not it is still sending; a feed with none hides the
     * send-fail layout.
     */
    public void setExtraInfo() {
        if (feed.tweetPhotoTextRequest != null) {
            extraInfoViewHolder.setPhotoView(feed.tweetPhotoTextRequest, layout);

        } else if (feed.localVideoFeed != null) {
            extraInfoViewHolder.setVideoView(feed.localVideoFeed, layout, feed.feedId);
        } else if (feed.localDiaryFeed != null) {
            extraInfoViewHolder.setDiaryView(feed.localDiaryFeed, layout, feed.feedId);
        } else {
            extraInfoViewHolder.feedExtraSendFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 主题变化
     */
    public void applyTheme() {

        // The root is re-enabled on each call, but colours are reapplied only when the app theme
        // differs from the last one painted, so repeated binds with the same theme skip the
        // repaint.
        layout.setEnabled(true);
        int newTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;
            ThemeUtility.setColorBackground(layout, R.color.Blk_11, R.color.Blk_11_night);
            ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
            ThemeUtility.setDrawableBackground(mIgnoreDynamicBar, R.color.Blk_12, R.color.Blk_12_night);
            if (mProgressBar != null) {
                mProgressBar.applyTheme();
            }
            ColorModel.setGrayText2(mTvIgnoreDynamicDes);
            ColorModel.setBlue2DoubleClickable(mTvCancel);
            ColorModel.setGrayText3(tvPosters);
            ColorModel.setRed1DoubleClickable(update);
            ColorModel.setGray1Double(mContext, updateTitle);
            if (extraInfoViewHolder != null) {
                extraInfoViewHolder.updateTheme();
            }
            ColorModel.setTimelineText3Clickable(mContext, layoutPrivateMessage);
            mHeaderView.applyTheme();
        }
    }

    /**
     * Resets isRecommend at the end of each bind, after updatePosters has read it; the repost
     * callbacks therefore see false unless a subclass sets it again.
     */
    private void setPadding() {
        isRecommend = false;
    }

    /**
     * Opens the inline comment dialog for a logged-in user, or the full-screen login otherwise;
     * checking feeds do nothing. The card's top on screen is passed so the dialog can place its
     * edit box, and the comment list appears only when the feed already has comments.
     */
    protected void onCommentBtnClick() {
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
        // 发送BI
        MixPanelBIAgent.clickComment(feed.feedId);
        if (Global.isLoginSns()) {
            if ((feed.template == 9 || feed.template == 3 || feed.template == 1) && feed.status == 4) {
            } else {
                // Analytics goes to one agent: template 12 first, then by the current page; other
                // pages send nothing.
                if (feed.template == 12) {
                    SnsBiRecAgent.hand_pick_feed_item_comment_icon_click(mContext, Global.getUserId());
                } else if (SnsBiPages.HomeLine.equals(Global.mCurrPage)) {
                    SnsBiProfileAgent.hm_feed_item_comment_click(mContext, Global.getPid(), feed.feedId);
                } else if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                    // 点击时间线的feed，点击评论
                    SnsBiTimelineAgent.feed_item_comment_icon_click(mContext, feed.userId);
                } else if (SnsBiPages.ProfileDynamic == Global.mCurrPage) {
                    SnsBiProfileAgent.profile_comment_button(mContext);
                }

                /* 没有评论时不显示评论列表 */
                if (feed.commentCount <= 0 && mContext instanceof Activity) {
                    int topInScreen;
                    int[] location = new int[2];
                    mRootView.getLocationOnScreen(location);
                    topInScreen = location[1];
                    // The one-element array lets the anonymous dismiss listener clear the dialog
                    // reference, since captured locals must be final.
                    final TimeLineOperationDialog[] instance = { TimeLineOperationDialog.getInstance(1) };

                    instance[0].setOnSendBtnClickListener(new TimeLineOperationDialog.OnSendBtnClickListener() {
                        @Override
                        public void onClick(final long saveTime, final String content, final String tempCommentId, final SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
                                final HashMap<String, String> idNameMap) {
                            // Login is checked again at send time; a logged-in user then passes
                            // the phone-binding check before the comment is posted.
                            if (!Global.isLoginSns()) {
                                addLoginFromBi(false);
                            } else {
                                ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {

                                    @Override
                                    public void callBack() {
                                        commentBtnClick(saveTime, feed, content, tempCommentId, atUsers, null);
                                    }
                                });
                            }
                        }
                    }).setListenerEditTextLocation(true, topInScreen).setOnDismissListener(new TimeLineOperationDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            instance[0] = null;
                        }
                    }).show(((BaseActivity) mContext), feed);
                } else if (mContext instanceof Activity) {
                    int topInScreen;
                    int[] location = new int[2];
                    mRootView.getLocationOnScreen(location);
                    topInScreen = location[1];
                    final TimeLineOperationDialog[] instance = { TimeLineOperationDialog.getInstance(1) };

                    // This variant shows the existing comments and redraws the count when one is
                    // deleted from the list.
                    instance[0].setIsShowCommentList(true).setOnSendBtnClickListener(new TimeLineOperationDialog.OnSendBtnClickListener() {

                        @Override
                        public void onClick(final long saveTime, final String content, final String tempCommentId, final SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
                                final HashMap<String, String> idNameMap) {
                            if (!Global.isLoginSns()) {
                                addLoginFromBi(false);
                            } else {
                                ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {

                                    @Override
                                    public void callBack() {
                                        commentBtnClick(saveTime, feed, content, tempCommentId, atUsers, null);
                                    }
                                });
                            }
                        }
                    }).setOnCommentDeleteListener(new TimeLineOperationListenerConstant.OnCommentDeleteListener() {

                        @Override
                        public void onDelete(final String commendFeedId) {
                            updateCommentCount(mContext, feed);
                        }
                    }).setListenerEditTextLocation(true, topInScreen).setOnDismissListener(new TimeLineOperationDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            instance[0] = null;
                        }
                    }).show(((BaseActivity) mContext), feed);
                }
            }
        } else {
            // 发送BI
            SnsBiSquareAgent.no_login_comment_click(mContext, Global.getCid());
            // After logging in through the news side the user lands on the feed detail opened from
            // the comment button; the sns callback does nothing.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {
                }

                @Override
                public void onNewsCallBack() {
                    ActivityModel.toFeedDetailActivity(mContext, feed, feed.userId, FeedDetailEnterWay.ENTER_DETAIL_FROME_COMMENT_BTN, null, "", mPage, "", JumpFrom.this_sns, 0, 0, true);
                }
            };
            // The login channel id depends on the page; other pages keep whichever id was set
            // before.
            if (Global.mCurrPage == SnsBiPages.UnLoggedPlaza) {
                SnsBiLoginAgent.setChannelId("100002");
            } else if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
                SnsBiLoginAgent.setChannelId("100025");
            }
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }

    /**
     * Sets the matching channel id first, then opens the login screen with a reply-to-comment or a
     * plain-comment prompt.
     */
    private void addLoginFromBi(final boolean isReply) {
        if (isReply) {
            SnsBiLoginAgent.setChannelId("100010");
            LoginDataManager.getInstance().gotoLoginActivity(mContext, null, true, mContext.getResources().getString(R.string.screen_login_detail_reply_at_comment));
        } else {
            SnsBiLoginAgent.setChannelId("100026");
            LoginDataManager.getInstance().gotoLoginActivity(mContext, null, true, mContext.getResources().getString(R.string.screen_login_detail_reply_comment));
        }
    }

    /**
     * 发表评论
     */
    private void commentBtnClick(final long saveTime, final Feed feed2, final String editTextString, final String tempCommentId, final SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
            final DialogLoading loading) {
        // Empty or null text sends nothing. The loading dialog is optional and is only shown when
        // given.
        LogUtils.d(TAG, "---commentBtn--onClick---");
        if (!TextUtils.isEmpty(editTextString)) {
            if (loading != null) {
                DialogUtils.show(loading);
            }
            // saveTime ties the request to a saved draft, which is removed only after valueType 14
            // with a non-null value.
            sFeedDataManager.postCommentAsync(mContext, saveTime, feed2.feedId, tempCommentId, editTextString, atUsers, new FeedDetailDataManager.OnCallback<FeedDetailCallBackModel>() {
                @Override
                public void onSuccess(final FeedDetailCallBackModel model, final long saveTime2) {
                    final Object value = model.value[0];
                    // valueType 14 carries the comment response, possibly null; 18, 19 and 20 go
                    // to updateCommentBlock; other types are ignored. On failure only type 15
                    // shows an error.
                    switch (model.valueType) {
                    case 14:
                        if (value == null) {
                            updateCommentOk(null);
                        } else {
                            updateCommentOk((ApiBeans.ApiFeedComment) value);
                            sFeedDataManager.removeCommentDraftAsyncBySaveTime(saveTime2);
                        }
                        break;
                    case 18:
                    case 19:
                    case 20:
                        updateCommentBlock(model.valueType);
                        break;
                    default:
                        break;
                    }
                }

                @Override
                public void onFailure(final FeedDetailCallBackModel model) {
                    switch (model.valueType) {
                    case 15:
                        updateCommentError();
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * A null response shows the failure toast. A non-OK status shows the status toast but
     * continues, and the card changes only when the response holds a new comment.
     */
    private void updateCommentOk(final ApiBeans.ApiFeedComment response) {
        if (response == null) {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
            return;
        }
        if (!response.isStatusOk()) {
            Constant.showCommentToast(mContext, response.status);
        }
        if (response.data == null || response.data.newComment == null) {
            return;
        }

        // Runs 100 ms later on the shared handler: raises the local count by one, redraws the
        // button, posts TimeLineOperationSuccessEvent type 1 and shows a tip whose button opens
        // the detail with the new comment pinned at the top.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                feed.commentCount++;

                updateCommentCount(mContext, feed);
                // Tip offset from the bottom: e.g. decor bottom 1920, parent bottom 1700 and
                // status bar 60 give 160 px, capped at 48 dp (144 px at density 3); anything below
                // 48 dp becomes 0. mContext must be an Activity for these casts.
                int heightFromBottom = ((Activity) mContext).getWindow().getDecorView().getBottom() - mParentBottom - ScreenUtils.getStatusBarHeight(mContext);
                if (heightFromBottom >= ScreenUtils.dp2Px(mContext, 48F)) {
                    heightFromBottom = ScreenUtils.dp2Px(mContext, 48F);
                } else {
                    heightFromBottom = 0;
                }

                EventHelper2.getDefault().post(new TimeLineOperationSuccessEvent(1));
                final String commentId = response.data.newComment.commentId;

                // The one-element array lets onDismiss drop the tip reference.
                final TimeLineOperationSuccessTip[] successTip = { TimeLineOperationSuccessTip.getInstance((Activity) mContext) };
                successTip[0].setOnSendBtnClickListener(new TimeLineOperationSuccessTip.OnBtnClickListener() {
                    @Override
                    public void onClick(View view) {
                                FeedDetailActivity.getBuilder(mContext)
                                        .setFeed(feed)
                                        .setProfileUserId(feed.userId)
                                        .setTimeLineCommentId(commentId)
                                        .setCommentIsSticky(true)
                                        .setOpenType(JumpFrom.this_sns)
                                        .setSnsBiPages(mPage)
                                        .setProfileKeyRefer("")
                                        .setFeedAvailable(true)
                                        .launch();                          
                    }
                }).setOnDismissListener(new TimeLineOperationSuccessTip.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        successTip[0] = null;
                    }
                }).show(1, true, heightFromBottom);

            }
        }, 100);
    }

    /**
     * No connection is checked first and shows the network toast whatever the block type.
     * Otherwise 19 shows the second block text, 20 opens phone binding, and any other type, such
     * as 18, shows the general block text.
     */
    private void updateCommentBlock(final int blockType) {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else if (blockType == 19) {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_block_2);

        } else if (blockType == 20) {
            ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", "telbind://", null);

        } else {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_block);
        }
    }

    /**
     * Offline shows the network toast; online shows the generic failure toast.
     */
    private void updateCommentError() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
        }
    }

    /**
     * Checks run in order: login, sending video (toast), sending photo or diary (silent), checking
     * state (toast only when the source has a video), then fast double-click. Only after all pass
     * does the popup open with two choices.
     */
    protected void onRepostBtnClick(final BooleanLife isPostingUp) {
        // 发送BI
        MixPanelBIAgent.clickPureRepost(feed.feedId);
        if (!Global.isLoginSns()) {
            // Logged out: only the unlogged plaza and own profile pages open the login screen,
            // each with its own channel id and prompt, while the no-login analytics event is sent
            // on any page.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {

                }

                @Override
                public void onNewsCallBack() {
                    // After login the user lands on the feed detail rather than the repost menu.
                    ActivityModel.toFeedDetailActivity(mContext, feed, feed.userId, mPage, true);
                }
            };
            if (Global.mCurrPage == SnsBiPages.UnLoggedPlaza) {
                SnsBiLoginAgent.setChannelId("100003");
                // 未登录用户点击转发按钮显示文案
                LoginDataManager.getInstance().gotoLoginActivity(mContext, callBackListener, true, mContext.getResources().getString(R.string.screen_login_title_unlogin_transport));
            } else if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
                SnsBiLoginAgent.setChannelId("100022");
                LoginDataManager.getInstance().gotoLoginActivity(mContext, callBackListener, true, mContext.getResources().getString(R.string.screen_login_title_profile_transport));
            }
            SnsBiSquareAgent.no_login_repost_click(mContext, Global.getCid());
        } else if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
            ToastModel.showError(mContext, R.string.sending_video);
        } else if ((feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) || (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending)) {
        } else if ((feed.template == 9 || feed.template == 3 || feed.template == 1) && feed.status == 4) {
            if (feed.sourceFeed != null && feed.sourceFeed.video != null) {
                ToastModel.showError(mContext, R.string.checking_video);
            }
        } else if (!SnsUtil.isFastDoubleClick()) {
            // A non-null BooleanLife blocks a second request while one is in flight; it is set
            // working here and set done in the request callbacks.
            if (isPostingUp != null) {
                if (isPostingUp.isWorking()) {
                    return;
                }
                isPostingUp.setToWork();
            }

            if (feed.template == 12) {
                SnsBiRecAgent.hand_pick_feed_item_repost_icon_click(mContext, Global.getUserId());
            } else if (SnsBiPages.HomeLine.equals(Global.mCurrPage)) {
                // 他人主页点击转发
                SnsBiProfileAgent.hm_feed_item_repost_click(mContext, Global.getPid(), feed.feedId);
            } else if (SnsBiPages.ProfileDynamic.equals(Global.mCurrPage)) {
                if (mContext instanceof ProfileActivity) {
                    // 自己主页点击转发
                    SnsBiProfileAgent.ph_feed_item_repost_click(mContext, Global.getPid(), ((ProfileActivity) mContext).getProfilePid(), feed.feedId);
                }
            } else if (SnsBiPages.LoggedPlaza.equals(Global.mCurrPage)) {
            } else if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                SnsBiTimelineAgent.look_over_tl_refeed_click(mContext, feed.userId);
            }

            final List<FeedItemWindowViewHolder.Item> listData = new ArrayList<FeedItemWindowViewHolder.Item>();
            if (StringUtils.isEmpty(feed.pureRepostId)) {
                final FeedItemWindowViewHolder.Item pureRepostItem = new FeedItemWindowViewHolder.Item.Builder(R.string.pure_repost).build();
                final FeedItemWindowViewHolder.Item sayAndRepostItem = new FeedItemWindowViewHolder.Item.Builder(R.string.say_and_repost).build();
                // Items are added in pairs only, so the menu holds either both entries or none.
                // Without a pure repost it offers pure repost and say-and-repost; with one it
                // offers cancelling it and say-and-repost.
                if (pureRepostItem != null && sayAndRepostItem != null) {
                    listData.add(pureRepostItem);
                    listData.add(sayAndRepostItem);
                }
            } else {
                final FeedItemWindowViewHolder.Item CancelPureRepostItem = new FeedItemWindowViewHolder.Item.Builder(R.string.cancel_direct_feed_repost).build();
                final FeedItemWindowViewHolder.Item sayAndRepostItem = new FeedItemWindowViewHolder.Item.Builder(R.string.say_and_repost).build();
                if (CancelPureRepostItem != null && sayAndRepostItem != null) {
                    listData.add(CancelPureRepostItem);
                    listData.add(sayAndRepostItem);
                }
            }

            // The popup is anchored to the repost button, and its choice is routed by string
            // resource id.
            mWindowViewHolder.setRepostWindow(layoutRepost, listData, new FeedItemWindowViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, final String des, final int strId, final Object tag) {
                    switch (strId) {
                    case R.string.pure_repost:
                        pureRepost(isPostingUp, null);
                        break;
                    case R.string.say_and_repost:
                        sayAndRepost(isPostingUp);
                        break;
                    case R.string.cancel_direct_feed_repost:
                        if (mShowMoreIconAtMyProfile) {
                            cancelDirectRepost(isPostingUp, null, true);
                        } else {
                            cancelDirectRepost(isPostingUp, null, false);
                        }
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * 进入详情页面
     */
    protected void onFeedItemClick() {
        // Double taps and pending local photo or video posts are ignored. Logged-in users on a
        // checking feed get nothing; other logged-in users send page analytics, except for
        // template 12, and open the detail. Logged-out users open the detail after a no-login
        // event.
        if (!SnsUtil.isFastDoubleClick()
                && (feed.tweetPhotoTextRequest == null
                && feed.localVideoFeed == null)) {
            // 发送BI
            MixPanelBIAgent.clickToFeedDetail(feed.feedId);
            if (Global.isLoginSns()) {
                if (mPage == SnsBiPages.LoggedPlaza) {
                }
                if ((feed.template == 9 || feed.template == 3 || feed.template == 1)
                        && feed.status == 4) {
                } else {
                    if (feed.template != 12) {
                        if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                            // 点击时间线的feed，点击空白区域
                            SnsBiTimelineAgent.feed_item_root_layout_click(mContext, feed.feedId);
                        } else if (SnsBiPages.LoggedPlaza.equals(Global.mCurrPage)) {
                        } else if (SnsBiPages.HomeLine.equals(Global.mCurrPage)) {
                            SnsBiProfileAgent.hm_feed_item_click(mContext, Global.getPid(), feed.feedId);
                        } else if (SnsBiPages.ProfileDynamic.equals(Global.mCurrPage)) {
                            if (mContext instanceof ProfileActivity) {
                                SnsBiProfileAgent.ph_feed_item_click(mContext, Global.getPid(), ((ProfileActivity) mContext).getProfilePid(), feed.feedId);
                            }
                        }
                    }
                    ActivityModel.toFeedDetailActivity(mContext, feed, feed.userId, mPage, true);

                }
            } else {
                SnsBiSquareAgent.no_login_feed_item_click(mContext, feed.userId);
                ActivityModel.toFeedDetailActivity(mContext, feed, feed.userId, mPage, true);
            }
        }
    }

    /**
     * 删除动态
     */
    protected void onDelBtnClick() {
        // Both buttons dismiss the dialog; only the positive one starts deletion.
        final SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.this_post_will_be_deleted)).setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                delFeedAndCancelDirectRepostAsync();
            }
        }).onCreate().show();

    }

    /**
     * On the logged-in user's own profile, a card with a pure repost first cancels it with
     * animation when the author is someone else, or when it is the user's own post of a different
     * own source. Separately, a feed by the logged-in user is then deleted, so both can happen for
     * one card.
     */
    private void delFeedAndCancelDirectRepostAsync() {
        if (mContext instanceof ProfileActivity && Global.isLoggedUser(((ProfileActivity) mContext).getProfileUserId()) && !TextUtils.isEmpty(feed.pureRepostId)) {
            if (!Global.isLoggedUser(feed.userId)) {
                cancelDirectRepost(null, null, true);
            }
            if (Global.isLoggedUser(feed.userId) && Global.isLoggedUser(feed.sourceFeed.userId) && !feed.feedId.equals(feed.sourceFeed.feedId)) {
                cancelDirectRepost(null, null, true);
            }
        }
        if (Global.isLoggedUser(feed.userId)) {
            delFeedAsync();
        }
    }

    /**
     * On success the cell is animated out; afterwards TweetPhotoTextFeedEvent type 3 and FeedEvent
     * type 1 with feedType 2 tell other lists to drop it, and a source of template 9 with a video
     * also sends the video-delete analytics event. A non-OK status shows the generic error toast.
     */
    private void delFeedAsync() {
        ApiRequest.deleteFeed(Global.getUserId(), feed.feedId, Global.getToken(), new RequestCallBackListener<ApiBeans.PostComment>() {
            @Override
            public void onResponse(final ApiBeans.PostComment response, final String responseId) {
                if (response.isStatusOk()) {
                    AnimationUtils.deleteCell(layout, new AnimationCallback() {
                        @Override
                        public void onAnimationEnd(final Object obj) {
                            EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(3, feed.feedId));
                            FeedBase feedBase = new FeedBase();
                            feedBase.feedId = feed.feedId;
                            feedBase.feedType = 2;
                            EventHelper2.getDefault().post(new FeedEvent(1, feedBase));
                            if (feed.sourceFeed != null && feed.sourceFeed.template == 9 && feed.sourceFeed.video != null) {
                                SnsBiMediaAgent.delete_video(mContext, Global.getUserId(), System.currentTimeMillis() + "", feed.feedId);
                            }

                        }
                    });
                } else {
                    ToastModel.showError(mContext);
                }
            }

            @Override
            public void onErrorResponse(final Exception error) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    /**
     * 取消直接转发
     * 
     * @param isPostingUp
     * @param dialogLoading
     */
    private void cancelDirectRepost(final BooleanLife isPostingUp, final DialogLoading dialogLoading, final boolean hasAnim) {
        // Deletes the pure repost by pureRepostId, not the feed itself.
        ApiRequest.deleteFeed(Global.getUserId(), feed.pureRepostId, Global.getToken(), new RequestCallBackListener<ApiBeans.PostComment>() {
            @Override
            public void onResponse(final ApiBeans.PostComment data, final String responseId) {
                if (data.isStatusOk()) {
                    // On the user's own profile the card may also leave the list. type is 1 for
                    // another author's feed, 2 for the user's own post of a different own source,
                    // 3 for any other own feed; 1 and 2 animate the cell out and then update
                    // FeedDataManager, 3 updates it without animation.
                    if (mContext instanceof ProfileActivity && Global.isLoggedUser(((ProfileActivity) mContext).getProfileUserId()) && !TextUtils.isEmpty(feed.pureRepostId)) {
                        if (hasAnim) {
                            int type = 0;
                            if (!Global.isLoggedUser(feed.userId)) {
                                type = 1;
                            }
                            if (Global.isLoggedUser(feed.userId) && Global.isLoggedUser(feed.sourceFeed.userId) && !feed.feedId.equals(feed.sourceFeed.feedId)) {
                                type = 2;
                            } else if (Global.isLoggedUser(feed.userId)) {
                                type = 3;
                            }

                            switch (type) {
                            case 1:
                            case 2:
                                AnimationUtils.deleteCell(layout, new AnimationCallback() {
                                    @Override
                                    public void onAnimationEnd(final Object obj) {
                                        if (!Global.isLoggedUser(feed.userId)) {
                                            FeedDataManager.getInstance().cancelProfileDirRepost_FriendsFeed(feed.feedId);
                                        }
                                        if (Global.isLoggedUser(feed.userId) && Global.isLoggedUser(feed.sourceFeed.userId) && !feed.feedId.equals(feed.sourceFeed.feedId)) {
                                            FeedDataManager.getInstance().cancelProfileDirRepost_MySayFeed(feed.feedId);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                FeedDataManager.getInstance().cancelProfileDirRepost_OwnFeed(feed.feedId);
                                break;
                            default:
                                break;
                            }
                        } else {
                            // Without animation the same manager updates run at once, and own
                            // feeds of type 3 get no update here.
                            if (!Global.isLoggedUser(feed.userId)) {
                                FeedDataManager.getInstance().cancelProfileDirRepost_FriendsFeed(feed.feedId);
                            }
                            if (Global.isLoggedUser(feed.userId) && Global.isLoggedUser(feed.sourceFeed.userId) && !feed.feedId.equals(feed.sourceFeed.feedId)) {
                                FeedDataManager.getInstance().cancelProfileDirRepost_MySayFeed(feed.feedId);
                            }
                        }
                    }
                    final String subCount = data.data.get("subCount");
                    // The label below uses repostsCount before FeedModel.subOnePurePostCount runs,
                    // so it subtracts one itself: 3 reposts show the text for 2, and 1 repost
                    // shows 转发 when taps are enabled.
                    feed.pureRepostId = "";
                    if (postUpClick) {
                        layoutRepost.setEnableShowDrawable();
                        layoutRepost.setText((feed.repostsCount > 1 ? SnsBiz.getIns().getRespostUserNum(feed.repostsCount - 1, mContext, "") : "转发") + "");
                    } else {
                        layoutRepost.disableShowDrawable();
                        layoutRepost.setText("转发" + " " + SnsBiz.getIns().getRespostUserNum(feed.repostsCount - 1, mContext, ""));
                    }
                    ColorModel.setTimelineText3Clickable(mContext, layoutRepost);
                    layoutRepost.setDrawable(0, R.drawable.sel_top_feed_unposted_light_timeline, R.drawable.sel_top_feed_unposted_night_timeline, 1.0f);

                    FeedModel.subOnePurePostCount(feed);

                    LogUtils.e("====撤销转后的聚合信息==", feed.followRepostsUserList == null ? 0 : feed.followRepostsUserList.size());

                    // FeedEvent type 3 carries the feed id, author, template and the list from
                    // FeedModel.deleteFollowUserList so other lists can drop this repost.
                    final FeedBase obj = new FeedBase();
                    obj.template = feed.template;
                    obj.feedId = feed.feedId;
                    obj.feedType = 3;
                    obj.userId = feed.userId;
                    obj.deleteFollowUser = FeedModel.deleteFollowUserList(feed.followRepostsUserList);
                    if (!isRecommend) {
                        mInfoViewHolder.updatePosters(isRecommend, mContext, feed, mPage);
                        setDividers();
                    }
                    EventHelper2.getDefault().post(new FeedEvent(3, obj));
                } else {
                    // Non-OK statuses go to FeedModel.setPostUpFrequency; in both outcomes the
                    // in-flight flag and loading dialog are then released.
                    FeedModel.setPostUpFrequency(mContext, data.status);
                }
                if (isPostingUp != null) {
                    isPostingUp.setDone();
                }
                if (dialogLoading != null) {
                    DialogUtils.dismiss(dialogLoading);
                }

                // 删除转发
                if (SnsBiPages.ProfileDynamic.equals(Global.mCurrPage)) {
                    SnsBiProfileAgent.hm_cancel_pure_repost_click(mContext, Global.getPid(), feed.feedId);
                }
            }

            @Override
            public void onErrorResponse(final Exception error) {
                ToastModel.showNetworkError(mContext);
                if (dialogLoading != null) {
                    DialogUtils.dismiss(dialogLoading);
                }
            }
        });
    }

    /**
     * Read by the next updateUI.
     */
    public void setTemplateId(final int templateId) {
        this.templateId = templateId;
    }

    /**
     * Closes the popup and opens a chat with the feed author, attaching the feed when it has a
     * feedId and feed.bilateral otherwise. Logged-out users go through the full-screen login and
     * reach the same chat from the news callback.
     */
    public void gotoPrivateMessage() {

        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }

        if (Global.isLoginSns()) {
            if (feed.feedId != null) {
                ActivityModel.toNewChatWindowActivity(mContext, feed.userId, feed.userName, feed.avatar, feed, null);
            } else {
                ActivityModel.toNewChatWindowActivity(mContext, feed.userId, feed.userName, feed.avatar, feed.bilateral, null);
            }
        } else {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {

                }

                @Override
                public void onNewsCallBack() {
                    if (feed.feedId != null) {
                        ActivityModel.toNewChatWindowActivity(mContext, feed.userId, feed.userName, feed.avatar, feed, null);
                    } else {
                        ActivityModel.toNewChatWindowActivity(mContext, feed.userId, feed.userName, feed.avatar, feed.bilateral, null);
                    }
                }
            };
            if (Global.mCurrPage == SnsBiPages.UnLoggedPlaza) {
                SnsBiLoginAgent.setChannelId("100004");
            } else if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
                SnsBiLoginAgent.setChannelId("100024");
            }
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }

    /**
     * Reposts without text. The body starts with content= and appends ,fid= plus each linked feed
     * id: two linked feeds a and b give content=,fid=a,fid=b, and no links give content=.
     */
    private void pureRepost(final BooleanLife isPostingUp, final DialogLoading dialogLoading) {

        if (dialogLoading != null) {
            dialogLoading.show();
        }
        if (feed.template == 12) {
        } else if (SnsBiPages.HomeLine.equals(Global.mCurrPage)) {
            SnsBiProfileAgent.hm_feed_item_repost_pure_click(mContext, Global.getPid(), feed.feedId);
        } else if (SnsBiPages.ProfileDynamic.equals(Global.mCurrPage)) {
            if (mContext instanceof ProfileActivity) {
                SnsBiProfileAgent.ph_feed_item_repost_pure_click(mContext, Global.getPid(), ((ProfileActivity) mContext).getProfilePid(), feed.feedId);
            }
        } else if (SnsBiPages.LoggedPlaza.equals(Global.mCurrPage)) {
        } else if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
            SnsBiTimelineAgent.look_over_tl_refeed_without_word_click(mContext, feed.userId);
        }

        final StringBuffer linkContent = new StringBuffer();
        linkContent.append("content=");
        if (feed.linkContent != null && feed.linkContent.size() != 0) {
            for (int i = 0; i < feed.linkContent.size(); i++) {
                linkContent.append(",fid=");
                final String fid = feed.linkContent.get(i).feedId;
                linkContent.append(fid);
            }
        }
        TransportModel.postFeedPure(mContext, Global.getUserId(), feed.feedId, Global.getToken(), linkContent.toString(), new RequestCallBackListener<ApiBeans.PostComment>() {

            @Override
            public void onResponse(final ApiBeans.PostComment data, final String responseId) {
                // Success needs an OK status and a non-empty returned id, which becomes
                // pureRepostId so the button takes the posted style and the next tap offers
                // cancelling.
                if (data.isStatusOk() && StringUtils.isNotEmpty(data.getSingleValue())) {
                    final String addCount = data.data.get("addCount");
                    if (postUpClick) {
                        layoutRepost.setEnableShowDrawable();
                        // The label uses repostsCount + 1 before FeedModel.addPurePostCount runs;
                        // repostsCount 0 shows the text for 1.
                        layoutRepost.setText((feed.repostsCount > -1 ? SnsBiz.getIns().getRespostUserNum(feed.repostsCount + 1, mContext, "") : "转发") + "");
                    } else {
                        layoutRepost.disableShowDrawable();
                        layoutRepost.setText("转发" + " " + SnsBiz.getIns().getRespostUserNum(feed.repostsCount + 1, mContext, ""));
                    }
                    feed.pureRepostId = data.getSingleValue();
                    FeedModel.addPurePostCount(feed);

                    // Posters are redrawn when the card is not a recommendation or when
                    // FeedDetailModel.setAddFollowUserList returns true.
                    final boolean addTrue = FeedDetailModel.setAddFollowUserList(feed);

                    if (!isRecommend || addTrue) {
                        mInfoViewHolder.updatePosters(isRecommend, mContext, feed, mPage);
                        setDividers();
                    }

                    ColorModel.setBlue1DoubleClickable(layoutRepost);
                    layoutRepost.setDrawable(0, R.drawable.sel_toped_feed_posted_light_timeline, R.drawable.sel_toped_feed_posted_night_timeline, 1.0f);

                    // FeedEvent type 2 tells other lists about the new repost, with newFeedType 3
                    // and the returned id.
                    final FeedBase newFeed = new FeedBase();
                    newFeed.template = feed.template;
                    newFeed.feedId = feed.feedId;
                    newFeed.feedType = feed.feedType;
                    newFeed.newFeedType = 3;
                    newFeed.newFeedId = data.getSingleValue();

                    EventHelper2.getDefault().post(new FeedEvent(2, newFeed));

                } else {
                    FeedModel.setPostUpFrequency(mContext, data.status);
                }
                if (isPostingUp != null) {
                    isPostingUp.setDone();
                }
                if (dialogLoading != null) {
                    DialogUtils.dismiss(dialogLoading);
                }
            }

            @Override
            public void onErrorResponse(final Exception error) {
                ToastModel.showNetworkError(mContext);
                if (dialogLoading != null) {
                    DialogUtils.dismiss(dialogLoading);
                }
            }
        });

    }

    /**
     * Reposts with text. If the cached profile has bind 0 the server is asked first: still unbound
     * opens phone binding; bound updates the cached bind and mobile and opens the transport screen
     * with request code 1. A bound user instead gets the inline dialog of type 2.
     */
    private void sayAndRepost(final BooleanLife isPostingUp) {
        LogUtils.d(TAG, "checkBand -- ");
        LogUtils.d(TAG, "checkBand -- Global.getUserDetail().bind: " + Global.getUserDetail().bind);
        MixPanelBIAgent.clickRepost();
        if (feed.template == 12) {
        } else if (SnsBiPages.HomeLine.equals(Global.mCurrPage)) {
            // 转发页面打点
            SnsBiProfileAgent.hm_feed_item_say_and_repost_click(mContext, Global.getPid(), feed.feedId);
        } else if (SnsBiPages.ProfileDynamic.equals(Global.mCurrPage)) {
            if (mContext instanceof ProfileActivity) {
                SnsBiProfileAgent.ph_feed_item_say_and_repost_click(mContext, Global.getPid(), ((ProfileActivity) mContext).getProfilePid(), feed.feedId);
            }
        } else if (SnsBiPages.LoggedPlaza.equals(Global.mCurrPage)) {
        } else if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
            SnsBiTimelineAgent.look_over_tl_refeed_with_word_click(mContext, feed.userId);
        }
        if (Global.getUserDetail().bind == 0) {
            // 请求后台接口
            LogUtils.d(TAG, "checkBand 0 ");
            UserModel.checkBandMobile(Global.getUserId(), false, new RequestCallBackListener<ApiBeans.CheckMobile>() {
                @Override
                public void onResponse(final ApiBeans.CheckMobile response, final String responseId) {
                    LogUtils.d(TAG, "response: " + response);
                    // Any exception while reading the response, such as missing data, is caught
                    // and only printed.
                    try {
                        if (response.isStatusOk()) {
                            LogUtils.d(TAG, "response.data.bind: " + response.data.bind);
                            if (response.data.bind == 0) {
                                LogUtils.d(TAG, "goto bind");
                                // 未绑定 跳转绑定手机号
                                ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", "telbind://", null);
                            } else {
                                LogUtils.d(TAG, "goto transport");
                                Global.getUserDetail().bind = response.data.bind;
                                if (!StringUtils.isEmpty(response.data.mobile)) {
                                    Global.getUserDetail().mobile = response.data.mobile;
                                }

                                if (isPostingUp != null) {
                                    isPostingUp.setDone();
                                }
                                ActivityModel.toTransportActivityForResult(mContext, Global.getUserId(), feed.feedId, feed, 1);
                            }
                        } else {
                            ToastModel.showParserResponseError(mContext);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorResponse(final Exception error) {
                    ToastModel.showNetworkError(mContext);
                }
            });

        } else {
            if (isPostingUp != null) {
                isPostingUp.setDone();
            }

            int topInScreen;
            int[] location = new int[2];
            mRootView.getLocationOnScreen(location);
            topInScreen = location[1];
            // The in-flight flag is released before the dialog opens, and the one-element array
            // lets onDismiss drop the dialog reference.
            final TimeLineOperationDialog[] instance = { TimeLineOperationDialog.getInstance(2) };
            instance[0].setOnSendBtnClickListener(new TimeLineOperationDialog.OnSendBtnClickListener() {
                @Override
                public void onClick(final long saveTime, final String content, final String tempCommentId, final SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
                        final HashMap<String, String> idNameMap) {
                    RequestCallBackListener<ApiBeans.PostComment> httpCallback = new RequestCallBackListener<ApiBeans.PostComment>() {
                        @Override
                        public void onResponse(final ApiBeans.PostComment response, final String responseId) {
                            // On success the draft for this saveTime is removed, the label shows
                            // count + 1, and repostsCount is then raised by one directly;
                            // FeedEvent type 2 and TimeLineOperationSuccessEvent type 2 follow.
                            if (response.isStatusOk() && StringUtils.isNotEmpty(response.getSingleValue())) {
                                sFeedDataManager.removeRepostDraftAsyncBySaveTime(saveTime);
                                if (postUpClick) {
                                    layoutRepost.setEnableShowDrawable();
                                    layoutRepost.setText((feed.repostsCount > -1 ? SnsBiz.getIns().getRespostUserNum(feed.repostsCount + 1, mContext, "") : "转发") + "");
                                } else {
                                    layoutRepost.disableShowDrawable();
                                    layoutRepost.setText("转发" + " " + SnsBiz.getIns().getRespostUserNum(feed.repostsCount + 1, mContext, ""));
                                }
                                feed.repostsCount = feed.repostsCount + 1;
                                final boolean addTrue = FeedDetailModel.setAddFollowUserList(feed);

                                if (!isRecommend || addTrue) {
                                    mInfoViewHolder.updatePosters(isRecommend, mContext, feed, mPage);
                                    setDividers();
                                }
                                final FeedBase newFeed = new FeedBase();
                                newFeed.template = feed.template;
                                newFeed.feedId = feed.feedId;
                                newFeed.feedType = feed.feedType;
                                newFeed.newFeedId = response.getSingleValue();
                                EventHelper2.getDefault().post(new FeedEvent(2, newFeed));
                                EventHelper2.getDefault().post(new TimeLineOperationSuccessEvent(2));

                                // Same offset rule as after a comment, but the cap applies only
                                // above 48 dp: exactly 48 dp gives 0 here, while the comment tip
                                // keeps 48 dp.
                                int heightFromBottom = ((Activity) mContext).getWindow().getDecorView().getBottom() - mParentBottom - ScreenUtils.getStatusBarHeight(mContext);
                                if (heightFromBottom > ScreenUtils.dp2Px(mContext, 48F)) {
                                    heightFromBottom = ScreenUtils.dp2Px(mContext, 48F);
                                } else {
                                    heightFromBottom = 0;
                                }
                                final TimeLineOperationSuccessTip[] tip = { TimeLineOperationSuccessTip.getInstance((Activity) mContext) };
                                tip[0].setOnSendBtnClickListener(new TimeLineOperationSuccessTip.OnBtnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                                 // The tip button opens the detail of a minimal Feed
                                                 // holding only the new repost id and the original
                                                 // author id.
                                                 Feed successFeed = new Feed();
                                                 successFeed.feedId = response.getSingleValue();
                                                 successFeed.userId = feed.userId;
                                                 ActivityModel.toFeedDetailActivity(mContext, successFeed, successFeed.userId, mPage, true);
                                    }
                                }).setOnDismissListener(new TimeLineOperationSuccessTip.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        tip[0] = null;
                                    }
                                }).show(2, true, heightFromBottom);
                            } else {
                                FeedModel.setPostUpFrequency(mContext, response.status);
                            }
                            if (isPostingUp != null) {
                                isPostingUp.setDone();
                            }
                        }

                        @Override
                        public void onErrorResponse(final Exception error) {
                            ToastModel.showNetworkError(mContext);
                        }
                    };
                    sFeedDataManager.repostFeedAsync(mContext, feed, content, atUsers, idNameMap, httpCallback);
                }
            }).setListenerEditTextLocation(true, topInScreen).setOnDismissListener(new TimeLineOperationDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    instance[0] = null;
                }
            }).show(((BaseActivity) mContext), feed);
        }
    }

    /**
     * Shares the holder with the header; bind it before updateUI so the source body and menus
     * receive it.
     */
    public void bindWindowHolder(final FeedItemWindowViewHolder holder) {
        this.mWindowViewHolder = holder;
        if (mHeaderView != null) {
            mHeaderView.bindWindowHolder(holder);
        }
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    /**
     * The header must already exist; the flag is passed straight to it.
     */
    public void setOrigin(boolean origin) {
        isOrigin = origin;
        mHeaderView.setOrigin(isOrigin);
    }

    /**
     * Posted on the event bus after a successful inline action: type 1 after a comment, type 2
     * after a say-and-repost. As a non-static inner class each instance holds a reference to its
     * FeedItem.
     */
    public class TimeLineOperationSuccessEvent {

        private final int mType;

        TimeLineOperationSuccessEvent(final int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

}
