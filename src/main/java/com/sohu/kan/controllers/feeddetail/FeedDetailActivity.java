/*
 * Shows one feed's detail page: the feed itself, its comment and repost lists, a comment input
 * with emoji and @ support, and inline video that starts, pauses or stops as the list scrolls, the
 * keyboard opens and the lifecycle changes. onCreate reads the intent extras through initData,
 * then viewInit registers the activity as an Observer on the login, feed-detail and relation data
 * managers and asks for the cached feed. The managers answer through update, whose valueType
 * switch routes each result to an update* handler; those handlers change mFeed, mFeedComment or
 * mFeedRepost and then call notifyAdapterChange, which pushes that state into the list adapter.
 * Comment dialogs, low-memory notices and layout changes arrive as EventHelper2 events, and
 * callers open the page through the Builder.
 */
package com.sohu.kan.controllers.feeddetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CheckResult;
import android.support.v4.util.SimpleArrayMap;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailCache;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailCallBackModel;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailDataManager;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailEnterWay;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailTab;
import com.sohu.kan.bussinessmodels.login.LoginCallBackModel;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ProfileModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsPopWindowUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.clip_anima.ClipAnimatorUtil;
import com.sohu.kan.common.utils.glide.GlideARGB8888Module;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.emotion.usecase.FeedDetailFragment;
import com.sohu.kan.common.view.loading.ShimmerFrameLayout;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.pullrefreshview.NestedScrollListView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.XPullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailCommentItemView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailItemView;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationDialog;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationSuccessTip;
import com.sohu.kan.controllers.tweet.views.SourceFeedBodyView;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.controllers.video.VideoCacheHelper;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.LowMemoryEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRefer;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FeedDetailListContainerView;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.kan.views.floatview.DownPopHandFloatView;
import com.sohu.kan.views.floatview.FloatView;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * 动态详情页
 */
public class FeedDetailActivity extends BaseActivity implements Observer {

    /**
     * Key for the comment id extra; initData stores it in commentId, which is sent with every
     * repost-and-comment list request.
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";
    /**
     * Reuses the profile module's refer key, so a refer value set by the Builder is read back into
     * refer and used for the analytics session in onCreate.
     */
    private static final String EXTRA_PROFILE_KEY_REFER = ProfileModel.Keys.KEY_REFER;
    private static final String EXTRA_PROFILE_USER_ID = "profileUserId";
    /**
     * Read into mMessageNoticePage; values 1 and 2 decide which enter ways count as "came from a
     * message" in isFromMessageEx and the reply positioning logic.
     */
    private static final String EXTRA_LIST_TYPE = "listType";

    /**
     * The two window-animation Y extras must both be non-zero for onCreate to run the clip-open
     * animation with the shimmer loading view; a missing extra defaults to 0 and skips it.
     */
    private static final String EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y1 = "intent_key_windowanimationstarty1";
    private static final String EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y2 = "intent_key_windowanimationstarty2";
    private static final String EXTRA_FEED_AVAILABLE = "isFeedAvailable";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_FEED = "feed";
    private static final String EXTRA_FEED_COMMENT = "feedComment";
    /**
     * Read into openType; any value other than JumpFrom.this_sns makes initData set
     * SnsVideoPlayerControl.toOtherPlayer and start the stay timer.
     */
    private static final String EXTRA_OPEN_TYPE = "openType";
    private static final String EXTRA_FEED_DETAIL_ENTER_WAY = "FeedDetailEnterWay";
    public static final String EXTRA_TIME_LINE_COMMENT_ID = "extra_time_line_comment_id";
    /**
     * When true, notifyAdapterChange scrolls the list once to the comment named by
     * EXTRA_TIME_LINE_COMMENT_ID after comments load.
     */
    private static final String EXTRA_COMMENT_STICKY = "extra_comment_sticky";
    private final static String EXTRA_KEY_PAGE_FROM = "KEY_PAGE_FROM";                         // 页面来源

    private final static String EXTRA_KEY_CARDBUM_RECORD_ID = "reco_id";

    private static final int SNS_FEEDSHARE_TAG = 110;

    private static final String TAG = FeedDetailActivity.class.getSimpleName();

    /**
     * Cleared by stickyCommentList, so the sticky jump happens at most once per page.
     */
    private boolean mIsCommentSticky = false;
    /**
     * A non-empty value also sets mNeedHighlightComment in initData; the id is matched against
     * loaded comments to scroll to or highlight that comment.
     */
    private String mTimeLineCommentId;

    private String mProfileUserId;
    /**
     * Normalized to NONE when the extra is absent, and reset to NONE 800 ms after a message-based
     * entry has been handled.
     */
    private FeedDetailEnterWay mFeedDetailEnterWay = null;
    /**
     * Current comment page: replaced on refresh (updateComment), extended on next-page loads
     * (updateCommentAdd), with newly posted comments inserted at index 0.
     */
    private ApiBeans.FeedCommentList mFeedComment = null;

    private String commentId;

    private JumpFrom openType;

    /**
     * Replaced by cache and network results through convert2HandPicked; most handlers read its
     * counters and ids, so it must be non-null once onCreate passes its null check.
     */
    public Feed mFeed;// 传入的feed
    /**
     * Passed unchanged to getAsyncCacheFeed in viewInit.
     */
    private boolean isFeedAvailable;

    /**
     * Called once from viewInit to apply the enter-way specific setup. Entering from the comment
     * button closes the float view and, for a feed with no comments, scrolls below the feed,
     * resets the hint and restores any draft; message entries instead choose the requestType sent
     * with the first list request. Despite its name it opens no keyboard itself.
     */
    private void showSoftInputByCommentCount() {
        LogUtils.d(TAG, "---showSoftInputByCommentCount---");
        // NONE is the default for entries without an enter way, so nothing beyond logging happens.
        if (mFeedDetailEnterWay == FeedDetailEnterWay.NONE) {
            LogUtils.d(TAG, "mFeedDetailEnterWay:" + mFeedDetailEnterWay);

        } else if (mFeedDetailEnterWay ==
                FeedDetailEnterWay.ENTER_DETAIL_FROME_COMMENT_BTN) {
            floatView.closeView();
            if (mFeed != null && mFeed != null
                    && mFeed.commentCount == 0) {
                // Selects adapter position 2 and places it the recomment-height dimension below
                // the list top, bringing the empty comment area into view.
                mListView.setSelectionFromTop(2, (int) mContext.getResources()
                        .getDimension(R.dimen.feed_detail_recomment_height));
                resetEditTextHint();
                if (mCommentDraftMaps != null && mCommentDraftMaps.size() > 0) {
                    // Drafts are keyed by getCurCommentId, which is the reply target's comment id
                    // or "feedId" plus the feed id when there is no reply target.
                    CommentDraft commentDraft = mCommentDraftMaps.get(getCurCommentId());
                    if (hasCommentDraft(commentDraft)) {
                        setEditTextWithDraft(mEditText, commentDraft);
                    }
                }
                // The static key-event flag is raised 500 ms later on the main looper; doPause
                // lowers it again and onRestart raises it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SourceFeedPhotoView.feedDetailKeyEvent = true;
                    }
                }, 500);
            }

        } else if (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM) {
            // requestType is sent with the first getRepostAndComments call in updateNetFeed; a
            // pull-down refresh resets it to "1".
            requestType = "2";
        } else if (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROMMESSAGE_REPOST_ITEM ||
                mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROMMESSAGE_COMMENT_REPOST_ITEM) {
            requestType = "3";
        }
    }

    // 从消息进入时，定位并回复对应的评论
    private void showSoftInputByReplyComment() {
        // Runs only for list type 1 with a comment item, comment reply, or @ entry with non-empty
        // content, or list type 2 with a comment item or reply, and only after a comment list
        // exists. It then opens the reply dialog for the comment at replyIndex and marks that row
        // selected.
        LogUtils.d(TAG, "---showSoftInputByReplyComment---");
        LogUtils.d(TAG, "feedDetail:" + mFeedDetailEnterWay);
        if ((mMessageNoticePage == 1 && (mFeedDetailEnterWay ==
                FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM ||
                mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_REPLY ||
                (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROM_AT && !content.equals("")))
                || (mMessageNoticePage == 2 && (mFeedDetailEnterWay == FeedDetailEnterWay.
                ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM || mFeedDetailEnterWay ==
                FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_REPLY)))
                && mFeedComment != null && mFeedComment.commentList != null) {
            LogUtils.d(TAG, "FeedCommentList != null");

            // After 500 ms the comment at replyIndex becomes the clicked comment and its reply
            // dialog opens; isFinishing guards against a page closed during the delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && mFeedComment.replyIndex >= 0 &&
                            mListView.getAdapter().getCount() > 1) {
                        setClickFeedCommentData(mFeedComment.commentList.get(mFeedComment.replyIndex));
                        onCommentItemReplyBtnClick(true);
                    }

                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int firstVisiblePos = mListView.getFirstVisiblePosition();
                    // Converts the comment index to a child index: replyIndex + 1 minus the first
                    // visible position; for example replyIndex 3 with first visible 1 gives child
                    // 3, and a result of 0 or less means the row is off the top.
                    int selectViewPos = mFeedComment.replyIndex + 1 - firstVisiblePos;
                    if (selectViewPos > 0 && mListView.getChildAt(selectViewPos) != null) {
                        mListView.getChildAt
                                (selectViewPos).setSelected(true);
                    }
                }
            }, 150);
        }
        // 将跳转用变量清空
        if (mMessageNoticePage != 0) {
            // The 800 ms reset runs after the 150 ms and 500 ms posts above, so they still see the
            // message entry state before it is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMessageNoticePage = 0;
                    mFeedDetailEnterWay = FeedDetailEnterWay.NONE;
                }
            }, 800);

        }

    }

    /**
     * Message codes for FeedDetailHandler: code 1 closes the float view, codes 2 and 3 both hide
     * the tools row in the input layout.
     */
    private static final int SHOW_EDIT_AND_TOOL_DISMISS_FOOTER = 1;
    private static final int SHOW_FOOTER_DISMISS_EDIT_AND_TOOL = 2;
    private static final int SHOW_EDIT_AND_FOOTER_DISMISS_TOOL = 3;

    /**
     * Entry point for opening this page; the Builder's constructor is private, so callers go
     * through here.
     */
    public static Builder getBuilder(Context activity) {
        return new Builder(activity);
    }

    /**
     * Screen container of the video view last checked by findVideoToPlay, used to measure where
     * the video sits on screen.
     */
    private View curVideoView;

    /**
     * Decides what the shared video player does for this page. Without news info, without Wi-Fi,
     * or without a feed item among the list children, it takes the same fallback: resume the
     * attached player when PLAYSTATUS is 2, otherwise reset and detach it, then stop any playback.
     * With a feed item it picks the photo view when visible, else the live view, and plays or
     * pauses by how much of the video is still on screen.
     */
    private void findVideoToPlay() {
        SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(mContext);
        if (bean == null) {
            // Fallback: an attached listener with PLAYSTATUS 2 resumes and returns; otherwise the
            // player is reset and its listener cleared before the playback check below stops it.
            if (SnsVideoPlayerControl.getInstance().getVideoListener
                    () != null) {
                if (SnsVideoPlayerControl.PLAYSTATUS == 2) {
                    SnsVideoPlayerControl.getInstance().play();
                    return;
                }
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().setVideoListener
                        (null);
            }
            if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                SnsVideoPlayerControl.getInstance().stop();
            }

            return;
        }

        // Autoplay needs Wi-Fi; on any other network state the same fallback runs and nothing new
        // starts.
        if (NetworkState.WIFI != SnsBiz.getNetState(mContext)) {
            if (SnsVideoPlayerControl.getInstance().getVideoListener
                    () != null) {
                if (SnsVideoPlayerControl.PLAYSTATUS == 2) {
                    SnsVideoPlayerControl.getInstance().play();
                    return;
                }
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().setVideoListener
                        (null);
            }
            if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                SnsVideoPlayerControl.getInstance().stop();
            }
            return;
        }

        if (mListView == null || mListView.getChildCount() < 1) {
            return;
        }

        View posView0 = mListView.getChildAt(0);
        // Scans from child 0 to the first FeedDetailItemView, since header rows can sit above the
        // feed row; the loop stops at the last child.
        for (int index = 1; posView0 != null && !(posView0 instanceof FeedDetailItemView); index++) {
            if (index >= mListView.getChildCount()) {
                break;
            }
            posView0 = mListView.getChildAt(index);
        }
        if (posView0 == null || !(posView0 instanceof FeedDetailItemView)) {
            LogUtils.e("cx_findVideoToPlay", "7");
            if (SnsVideoPlayerControl.getInstance().getVideoListener
                    () != null) {
                if (SnsVideoPlayerControl.PLAYSTATUS == 2) {
                    SnsVideoPlayerControl.getInstance().play();
                    return;
                }
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().setVideoListener
                        (null);
            }
            if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                SnsVideoPlayerControl.getInstance().stop();
            }
            return;
        }

        FeedDetailItemView feedDetailItemView0 = (FeedDetailItemView)
                posView0;
        SourceFeedBodyView feedView0 = feedDetailItemView0
                .sourceFeedBodyView;
        if (feedView0 == null) {
            return;
        }
        SourceFeedPhotoView sourceView;

        // The photo view is preferred when shown; otherwise the live view is used, which may be
        // null and then ends the method.
        if (feedView0.sourceFeedPhotoView != null && feedView0
                .sourceFeedPhotoView.getVisibility() == View.VISIBLE) {
            sourceView = feedView0.sourceFeedPhotoView;
        } else {
            sourceView = feedView0.sourceFeedLiveView;
        }

        if (sourceView != null && sourceView.hasPlayVideo) {
            curVideoView = sourceView.mScreenContainer;
            int[] location = new int[2];
            curVideoView.getLocationOnScreen(location);

            // The video counts as visible while its bottom edge is below 40 dp from the screen
            // top. Example: top at -300 px and height 360 px gives a bottom of 60 px; at density
            // 2, 40 dp is 80 px, so 60 is not greater and playback pauses.
            if (location[1] + curVideoView.getHeight() > ScreenUtils
                    .dp2Px(this, 40)) {
                ImageView mPlayBtn0 = sourceView.mPlayBtn;
                if (mPlayBtn0 != null && mPlayBtn0.getVisibility() ==
                        View.VISIBLE) {
                    // Clicking the play button reuses its own start logic; nothing happens when
                    // the button is hidden.
                    mPlayBtn0.performClick();
                }
            } else {
                if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                    SnsVideoPlayerControl.getInstance().pause();
                }
            }
        }
    }


    /**
     * Text from EXTRA_CONTENT; an @ entry counts as a message reply entry only when it is
     * non-empty.
     */
    private String content = "";
    /**
     * True between doPause and doResume; restartVideoPlaying does not start video while it is set.
     */
    private boolean isPaused = false;

    /**
     * Set on pause unless the pause came from a back action; onDestroy reports "2" when set and
     * "1" otherwise in the stay-time event.
     */
    private boolean isSeeMore;
    @Override
    protected void onResume() {
        doResume();
        super.onResume();
    }

    /**
     * Shared by onResume and by the comment dialog hiding. It marks the page active, fully tears
     * down the player once after an outside entry, re-evaluates autoplay unless fullscreen video
     * is shown, and re-attaches the video callbacks that doPause saved and unregistered.
     */
    private void doResume() {
        isPaused = false;
        Global.mCurrPage = SnsBiPages.FeedDetail;
        // toOtherPlayer is set in initData for outside entries; the player is reset, stopped and
        // released here, and the flag is cleared so this happens once.
        if (SnsVideoPlayerControl.toOtherPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }
        SnsVideoPlayerControl.toOtherPlayer = false;
        if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
            findVideoToPlay();
        }
        // Restores the four video callbacks into the singleton; doPause unregistered them all
        // after saving three of them.
        attachChangeListener();
        if (mHomeKeyEventReceiver != null) {
            // Clearing the home-click flag lets restartVideoPlaying play again after returning
            // from the home screen.
            mHomeKeyEventReceiver.isHomeClick = false;
        }
        SnsBiLocation.current = 145;

        // False means onLowMemoryEvent will not finish the page while it is in the foreground.
        updateMemStatus(false);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        doPause();
        super.onPause();
    }

    /**
     * Shared by onPause and by the comment dialog showing. It stops or pauses video, saves the
     * singleton's video callbacks before unregistering them, and arms the low-memory finish.
     */
    private void doPause() {
        SourceFeedPhotoView.feedDetailKeyEvent = false;
        // A source feed with live content is stopped outright; other video is only paused so it
        // can resume later.
        if (mFeed != null && mFeed.sourceFeed != null && mFeed.sourceFeed.qfLive != null) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }
        if (!isBackCaused)
            isSeeMore = true;
        isPaused = true;
        // The callbacks must be read before unregisterAll below, otherwise doResume would have
        // nothing to restore.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance()
                .getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance()
                .getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();

        // While paused, a LowMemoryEvent makes onLowMemoryEvent finish this page.
        updateMemStatus(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Observers are removed first so no manager callback reaches update after the activity is
        // gone.
        if (mLoginDataManager != null) {
            mLoginDataManager.deleteObserver(this);
        }
        if (mFeedDetailDataManager != null) {
            mFeedDetailDataManager.deleteObserver(this);
        }
        if (mRelationDataManager != null) {
            mRelationDataManager.deleteObserver(this);
        }

        // timeStart is set only for outside entries in initData, so the stay event is sent only
        // for those.
        if (timeStart > 0 && mFeed != null) {
            SnsBiFeedDetailAgent.feed_stay(SnsApplication.getInstance(), timeStart, System
                    .currentTimeMillis(), isSeeMore ? "2" : "1", mFeed.feedId);
        }

        super.onDestroy();

        // Removes the emoji fragment by the "content" tag used in initEmojiFragment; a missing
        // fragment or a state error is swallowed.
        try {
            getSupportFragmentManager().beginTransaction().remove
                    (getSupportFragmentManager().findFragmentByTag
                            ("content")).commitAllowingStateLoss();
        } catch (Exception e) {

        }

        // Unregisters from EventHelper2, matching doMemRegister in onCreate.
        doMemUnregister();

        // Removes the keyboard visibility listener registered in initUI.
        if (unregistrar != null) {
            unregistrar.unregister();
        }

    }

    private Unregistrar unregistrar;

    /**
     * Builds the emoji fragment around the send button, the edit text and the tip view, so initUI
     * must have run first; the tag "content" is what onDestroy uses to remove it.
     */
    private void initEmojiFragment() {
        fragment = new FeedDetailFragment(mContext, tvCommit, mEditText, tv_tip);
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, fragment,
                    "content").commitAllowingStateLoss();
        } catch (Exception e) {
        }

    }

    /**
     * When set, the next successful network feed sets mSrcRelation to -1 and clears this flag.
     */
    public boolean isAutoCare = false;
    private Drawable mWindowBackground = null;

    private DialogLoading dialogLoading;

    /**
     * Chat data managers used by onActivityResult to forward the shared feed message to a single
     * user or a group.
     */
    public TransportModel mTransportModel;// 用于@好友
    private ChatDataManager mDataModel;
    private ChatGroupMsgDataManager mDataModelGroup;


    // 点击“回复”或者“转发”等时候被点击的数据备份，用于传递实参
    private FeedComment mClickFeedComment;
    private FeedRepost mClickFeedRepost;

    /**
     * Repost list for the page; created on demand when a repost is added locally before any list
     * was loaded.
     */
    private ApiBeans.FeedRepostList mFeedRepost = null;

    // 刷新标志位：(0:正常) (1:网络刷新失败)
    private int mCommentDataStatus = 0;
    private int mRepostCommentDataStatus = 0;

    /**
     * Login user fields captured when the activity is built and refreshed by a login callback in
     * update; they fill locally inserted reposts and decide delete rights.
     */
    private String mLoginUserId = Global.getUserId();
    private String mLoginUserName = Global.getUserDetail().userName;
    private String mLoginUserAvatar = Global.getUserDetail().avatar;

    /**
     * Updated by the keyboard listener; touchToHideKeyBoard reads it through isKeyBoardShowed.
     */
    private boolean mIsKeyBoardShowed = false;

    // 进入页面来源 (0:不来自私信)
    private int mMessageNoticePage = 0;

    /**
     * Switched to COMMEN_REPOST when a repost is added; changeToCommentTab asks the manager to
     * switch back only when it is not COMMENT.
     */
    private FeedDetailTab mCurrentTab = FeedDetailTab.COMMENT;

    /**
     * Start of the stay timer, 0 unless the page was opened from outside.
     */
    private long timeStart;

    // 评论草稿缓存
    private LinkedHashMap<String, CommentDraft> mCommentDraftMaps = new LinkedHashMap<>();

    /**
     * Set after @ users are picked so the next draft load from the database (valueType 21) is
     * skipped once and does not overwrite the users just added.
     */
    private boolean mNotGetCommDraftFromDB = false;
    /**
     * Armed by a non-empty timeline comment id and cleared once highLightCommentItem finds that
     * comment in the loaded list.
     */
    private boolean mNeedHighlightComment = false;

    private RelativeLayout mRootView;

    private SohuScreenView sohuScreenView;
    private RelativeLayout loadingRoot;

    private View mViewFullCover;
    private View contentRoot;
    /**
     * Offset used when selecting rows: twice 44 dp in pixels, e.g. 264 px at density 3.
     */
    private int mSelectionFromTop = 0;

    public ImageView mChangeEmojiImage;
    private SelectDialog selectDialog;
    private RelativeLayout rl_feed_detail_tools;

    /**
     * 包含repost和comment的list
     */
    private XPullToRefreshListView mSohuPullListView;
    /**
     * The inner ListView of the pull-to-refresh wrapper; position and child lookups throughout the
     * class go through it.
     */
    private ListView mListView;
    private FeedDetailListAdapter mAdapter = null;

    // 转发，评论底层工具
    private View mEditlayout = null;
    private EmojiEditText mEditText;

    private TextView tv_tip;
    private TextView tvCommit;
    public ImageView mAtImage;

    /**
     * Container view for the emoji fragment.
     */
    private FrameLayout mEditContainer;

    /**
     * Emoji fragment that also holds the @ counters atCount and atLength which this class reads
     * and writes to keep the limit of 6 users.
     */
    private FeedDetailFragment fragment = null;

    private View moreViewLayout;

    private View mRlHeader;

    private View mTitleBar;

    private View mFlContainer;
    private ShimmerFrameLayout loading;

    private IntentFilter keyEventFilter;

    /**
     * Referral source from the intent, used to pick the analytics session in onCreate.
     */
    String refer;

    /**
     * Lets updateNetFeed reset the edit hint only on the first successful network load.
     */
    boolean firstTimeFlag = false;

    /**
     * True while paused; decides whether a low-memory event finishes the page.
     */
    private boolean statusForMemory;

    /**
     * Created on the first video change and added to the root view; while visible it blocks
     * autoplay, keyboard-driven play or pause, and finish.
     */
    private FullScreenVideoView fullScreenVideoView;

    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    /**
     * Builds the listener that moves a video into fullscreen: it keeps the screen view, creates
     * the fullscreen view once, passes cache info and the cover image, and hands the view over. It
     * then attaches all callbacks to the singleton.
     */
    private void initChangeListener() {
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {

            @Override
            public void onVideoChange(ViewGroup parent, SohuScreenView view,
                                      long vid, int site, int definition, String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (view != null) {
                    sohuScreenView = view;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    if (fullScreenVideoView == null) {
                        fullScreenVideoView = new FullScreenVideoView(
                                FeedDetailActivity.this);
                        mRootView.addView(fullScreenVideoView.getRoot());
                    }
                    fullScreenVideoView.setCacheInfo(vid, site, definition);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(
                            FeedDetailActivity.this, mRootView, view, parent);
                }
            }

        };
        attachChangeListener();
    }

    /**
     * Pushes the change listener and the three callbacks saved by doPause into the shared
     * VideoViewCallback; on the first call the saved ones are still null.
     */
    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(
                videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(
                seekBarChangedCallback);
    }

    /**
     * Stores the edit text into the draft map under getCurCommentId. Empty text with no existing
     * draft stores nothing; otherwise a draft is created or updated with the text, its @-free form
     * and the current time.
     */
    private void saveCommentDraftToMap() {
        LogUtils.d(TAG, "---saveCommentDraftToMap---");
        String editTextContent = mEditText.getText().toString();
        CommentDraft commentDraft = mCommentDraftMaps.get(getCurCommentId());
        if (commentDraft == null) {
            if (TextUtils.isEmpty(editTextContent)) {
                return;
            }
            commentDraft = new CommentDraft("feedId" + mFeed.feedId, getCurCommentId());
        }
        commentDraft.setComment(editTextContent);
        commentDraft.setCommentWithoutAt();
        commentDraft.setSaveTime(System.currentTimeMillis());
        mCommentDraftMaps.put(getCurCommentId(), commentDraft);
    }

    /**
     * Sets up the page. initData must run first because everything else reads mFeed; a null feed
     * goes straight to goBack, otherwise the loading transition runs, viewInit wires data and
     * views, and the analytics session is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_detail_main);
        // The window background is made transparent; the root view receives its theme color only
        // once content is shown.
        getWindow().setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.color.transparent));
        initData();
        // Registers for events and starts a background memory check before any view is built.
        doMemRegister();
        if (mFeed != null) {
            mRootView = (RelativeLayout) findViewById(R.id.feed_detail_root);
            mViewFullCover = findViewById(R.id.view_full_cover);
            // The full-screen cover only closes the repost menu window and hides itself.
            mViewFullCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mWindowViewHolder && mWindowViewHolder.isWindowShown()) {
                        mWindowViewHolder.dismiss();
                    }
                    mViewFullCover.setVisibility(View.GONE);
                }
            });
            mSelectionFromTop = DimenUtils.dipToPixel(this, 44) * 2;
            int windowAnimationSatrtY1 = getIntent().getIntExtra
                    (EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y1, 0);
            int windowAnimationSatrtY2 = getIntent().getIntExtra
                    (EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y2, 0);
            contentRoot = mRootView.findViewById(R.id.rl_feed_detail);
            loadingRoot = (RelativeLayout) mRootView.findViewById(R.id
                    .view_stub_loading);
            loading = (ShimmerFrameLayout) loadingRoot.findViewById(R.id
                    .shimmer);
            // With both animation Y values, content is hidden behind a shimmer while the clip
            // animation runs; the content is shown and the shimmer stopped in a post after the
            // animation finishes. Otherwise the content shows at once.
            if (windowAnimationSatrtY1 != 0 && windowAnimationSatrtY2 != 0) {
                loading.useStyleSns();
                ImageView mLoadingImg = (ImageView) mRootView.findViewById(R.id
                        .common_net_work_error_imageview);


                ThemeUtility.setColorBackground(loadingRoot, R.color.bg_3_light, R
                        .color.bg_3_night);
                ThemeUtility.setImageViewSrc(mLoadingImg, R.drawable.net_error_icon_2,
                        R.drawable.net_error_icon_night_2);

                ViewUtils.dismiss(contentRoot);
                ViewUtils.show(loadingRoot);
                loading.startShimmerAnimation();

                ClipAnimatorUtil.setupNewsTabItemOpenActivityAnimation(this,
                        mRootView, windowAnimationSatrtY1,
                        windowAnimationSatrtY2, new ClipAnimatorUtil
                                .ClipAnimatorListener() {

                            @Override
                            public void onAnimationFinished() {
                                mRootView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ViewUtils.show(contentRoot);
                                        loading.stopShimmerAnimation();
                                        ViewUtils.dismiss(loadingRoot);
                                        ThemeUtility.setColorBackground(mRootView,
                                                R.color.Blk_9, R
                                                .color.default_background_night);
                                    }
                                });
                            }
                        });
            } else {
                ViewUtils.dismiss(loadingRoot);
                loading.stopShimmerAnimation();
                ViewUtils.show(contentRoot);
                ThemeUtility.setColorBackground(mRootView, R.color.Blk_9, R
                        .color.default_background_night);
            }

            viewInit();

            // The list stays hidden until updateCacheFeed or updateNetFeed shows it with data.
            ViewUtils.dismiss(mSohuPullListView);

            // Without a visible plugin fragment and no refer, the session is tagged with the news
            // referral; otherwise, if the fragment is missing, hidden, or a refer is given, the
            // given refer is used.
            if (!SnsPluginFragment.isSnsPluginFragmentShow && refer == null) {
                SnsBiAgent.updateBiSession(mContext, "",
                        "", SnsBiPages.ProfileDynamic.getName(), SnsBiRefer
                                .sohuNews.getName());

            } else if (!SnsPluginFragment.isSnsPluginFragmentExist || !SnsPluginFragment
                    .isSnsPluginFragmentShow || !TextUtils.isEmpty(refer)) {
                SnsBiAgent.updateBiSession(mContext, "",
                        "", SnsBiPages.ProfileDynamic.getName(), refer);

            }
        } else {
            goBack();
        }
    }

    private boolean isBackCaused;

    /**
     * Order matters here: observers are added before the cached feed is requested so its answer
     * reaches update; the handler exists before initUI because the keyboard listener sends it
     * messages; initUI runs before initEmojiFragment because the fragment needs the send button,
     * edit text and tip view.
     */
    private void viewInit() {
        mLoginDataManager = LoginDataManager.getInstance();
        mLoginDataManager.addObserver(this);
        mFeedDetailDataManager = FeedDetailDataManager.getInstance();
        mFeedDetailDataManager.addObserver(this);
        mRelationDataManager = RelationDataManager.getInstance();
        mRelationDataManager.addObserver(this);
        mTransportModel = new TransportModel(this);
        mDataModelGroup = ChatGroupMsgDataManager.getInstance(this);
        mDataModel = ChatDataManager.getInstance(this);
        mHandler = new FeedDetailHandler(this);

        initUI();
        applyTheme();
        initEmojiFragment();
        initChangeListener();

        SnsBiz.getIns().refreshAtUsers(mContext);
        showSoftInputByCommentCount();

        mFeedDetailDataManager.getAsyncCacheFeed(mContext, mFeed.feedId, mProfileUserId,
                Global.getUserId(), isFeedAvailable, mFeed);

    }

    /**
     * Back is consumed in order by an open loading dialog, the emoji panel, and fullscreen video;
     * otherwise isBackCaused is set so doPause does not count the exit as "see more", and the key
     * goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (dialogLoading != null && dialogLoading.isShowing()) {
                DialogUtils.dismiss(dialogLoading);
                return true;
            }
            if (isEmojiShow()) {
                LogUtils.d(TAG, "emoji show ");
                hideAndShowFooter();
                return true;
            }
            if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
                fullScreenVideoView.returnTo(this, mRootView, sohuScreenView);
                return true;
            }
            isBackCaused = true;
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onRestart() {
        // Raises the static key-event flag that doPause lowered, before the base restart.
        SourceFeedPhotoView.feedDetailKeyEvent = true;
        super.onRestart();
    }

    /**
     * Handles two results. Request 2000 returns picked users in FriendContactResult as
     * "userId|username" entries joined by "&"; each valid pair is inserted as an @ mention and
     * recorded in the current draft. REQUEST_CODE_FORWARD returns a chat message to forward to a
     * user or a group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "---onActivityResult---");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FriendContactResult")) {
                mNotGetCommDraftFromDB = true;
                String res = data.getStringExtra("FriendContactResult");
                LogUtils.d(TAG, "res: " + res);
                String[] couple = res.split("&");
                // The limit counts every "&" piece, including malformed ones: with atCount 5 and
                // "1|A&2|B" the sum is 7, above 6, so nothing is added.
                if (fragment.atCount + couple.length > 6) {
                    ToastModel.showRed(mContext, "您@好友数量已达上限");
                    return;
                }
                String curCommentId = getCurCommentId();
                CommentDraft commentDraft = mCommentDraftMaps.get(curCommentId);
                if (commentDraft == null) {
                    commentDraft = new CommentDraft("feedId" + mFeed.feedId, getCurCommentId());
                }
                for (int i = 0; i < couple.length; i++) {
                    // split takes a regex, so the pipe is escaped; entries without exactly two
                    // parts are skipped.
                    String[] nvs = couple[i].split("\\|");
                    if (nvs.length == 2) {
                        String userId = nvs[0];
                        String username = nvs[1];
                        fragment.atCount++;
                        // atLength grows by the username's length as computed by
                        // StrUtils.getNewLength with 3; setEditTextWithDraft recomputes it the
                        // same way.
                        fragment.atLength += StrUtils.getNewLength(username, 3);
                        mTransportModel.addUserToComment(username, mEditText);
                        TransportModel.IdAndType idAndType = new TransportModel.IdAndType();
                        idAndType.id = userId;
                        idAndType.type = 1;
                        idAndType.username = username;
                        // Users are stored keyed by username with type 1; a repeated username
                        // replaces the earlier entry in the draft map.
                        SimpleArrayMap<String, TransportModel.IdAndType> temp = commentDraft.getAtUsers();
                        temp.put(username, idAndType);
                        commentDraft.setAtUsers(temp);
                    }
                }
                mCommentDraftMaps.put(curCommentId, commentDraft);
            }
            // Runs whether or not a user was picked, unless the emoji panel is showing.
            if (!fragment.isEmojiVisiable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput();
                    }
                }, 150);
            }
        } else if (requestCode == REQUEST_CODE_FORWARD && resultCode == Activity.RESULT_OK && data != null) {
            // The type of the "other" extra selects the path: a ChatUserBean forwards to one user,
            // anything else is cast to a group conversation.
            if (data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER") instanceof ChatUserBean) {
                ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                ChatUserBean userForward = (ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                if (messageForward != null && userForward != null) {
                    mDataModel.forwardMsg(Global.getUserId(), userForward, messageForward);
                }
            } else {
                ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                ChatConversationBean mChatConversationBean = (ChatConversationBean) data
                        .getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                if (messageForward != null && mChatConversationBean != null) {
                    mDataModelGroup.forwardMsgToGroup(Global.getUserId(), mChatConversationBean, messageForward);
                }
            }
        }
    }

    /**
     * Observer entry point for the three data managers. A login callback of type 1 refreshes the
     * user fields and refetches the feed from the network. Feed-detail callbacks carry a key, a
     * valueType and a value array; the type picks a handler through the switch, and relation
     * callbacks update follow state.
     */
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "---update---");
        if (data != null) {
            if (data instanceof LoginCallBackModel) {
                LoginCallBackModel callbackData = (LoginCallBackModel) data;
                if (callbackData.valueType == 1 && mFeed != null) {
                    mLoginUserId = Global.getUserId();
                    mLoginUserName = Global.getUserDetail().userName;
                    mLoginUserAvatar = Global.getUserDetail().avatar;
                    mFeedDetailDataManager.getAsyncNetFeedOnly(mContext, mFeed.feedId, mProfileUserId,
                            mLoginUserId);
                }
            }
            Object value;
            if (data instanceof FeedDetailCallBackModel) {
                FeedDetailCallBackModel callbackData = (FeedDetailCallBackModel) data;
                int valueType = callbackData.valueType;
                LogUtils.d(TAG, "valueType: " + valueType);
                Object key = callbackData.key;
                value = callbackData.value[0];
                // Type 16 carries a feed id string as its key, so it is handled before the context
                // check below and can come from a repost made on another page.
                if (key instanceof String && valueType == 16) {
                    LogUtils.d(TAG, "---FEED_COMMENT_REPOST_ADD---");
                    updateCommentRepostAdd((String) key, (FeedRepost) value);
                    return;
                }
                // 除删除外，只处理本页面发起的回调
                if (valueType != 8 && mContext.hashCode() != key.hashCode()) {
                    return;
                }
                switch (valueType) {
                    case 0:
                        LogUtils.d(TAG, "---FEED_CACHE---");
                        if (value != null && value instanceof Feed) {
                            updateCacheFeed((Feed) value);
                        }
                        break;
                    case 1:
                        LogUtils.d(TAG, "---FEED_NET---");
                        if (value != null && value instanceof ApiBeans.ApiFeedDetail) {
                            // A network feed result also triggers the repost and comment list
                            // request (true) and then the author's float view.
                            updateNetFeed(((ApiBeans.ApiFeedDetail) value).data, true);
                        } else {
                            updateNetFeed(null, true);
                        }
                        showFloatView();
                        break;
                    case 2:
                        LogUtils.d(TAG, "---FEED_PURE_REPOST---");
                        break;
                    case 5:
                        LogUtils.d(TAG, "---FEED_COMMENT_REFRESH---");
                        if (value != null && value instanceof ApiBeans.FeedCommentList) {
                            updateComment((ApiBeans.FeedCommentList) value);
                        } else {
                            updateComment(null);
                        }
                        break;
                    case 6:
                        LogUtils.d(TAG, "---FEED_COMMENT_NEXTPAGE---");
                        if (value != null && value instanceof ApiBeans.RepostAndComments) {
                            updateCommentAdd(((ApiBeans.RepostAndComments) value).data.commentInfo);
                        } else {
                            updateCommentAdd(null);
                        }
                        break;
                    case 8:
                        LogUtils.d(TAG, "---FEED_DEL_OK---");
                        // For deletion, value[1] is the deleted feed id and value[2] a feed id
                        // from the repost list.
                        if (value != null) {
                            updateFeedDelOk((ApiBeans.PostComment) value, (String) callbackData.value[1],
                                    (String) callbackData.value[2]);
                        } else {
                            updateFeedDelOk(null, null, null);
                        }
                        break;
                    case 9:
                        LogUtils.d(TAG, "---FEED_DEL_ERROR---");
                        updateFeedDelError();
                        break;
                    case 10:
                        LogUtils.d(TAG, "---FEED_REPOST_OK---");
                        ToastModel.showTextToast(mContext, R.string.tip_activity_repost_succeed);
                        if (value != null) {
                            updateDirRepostOK((ApiBeans.ApiFeedRepost) value);
                        } else {
                            updateDirRepostOK(null);
                        }
                        break;
                    case 11:
                        LogUtils.d(TAG, "---FEED_REPOST_ERROR---");
                        updateDirRepostError();
                        break;
                    case 12:
                        LogUtils.d(TAG, "---FEED_CANCEL_REPOST_OK---");
                        ToastModel.showTextToast(mContext, R.string.cancel_successful);
                        updateCancelDirRepost((ApiBeans.PostComment) value, (String) callbackData.value[1]);
                        break;
                    case 13:
                        LogUtils.d(TAG, "---FEED_CANCEL_REPOST_ERROR---");
                        updateCancelDirRepostError();
                        break;
                    case 14:
                        LogUtils.d(TAG, "---FEED_POST_COMMENT_OK---");
                        if (value != null) {
                            // The draft for the current reply key is removed from memory and from
                            // storage before the new comment is shown.
                            mCommentDraftMaps.remove(getCurCommentId());
                            mFeedDetailDataManager.removeCommentDraftAsync(getCurCommentId());
                            updateCommentOk((ApiBeans.ApiFeedComment) value);
                        } else {
                            updateCommentOk(null);
                        }
                        break;
                    case 15:
                        LogUtils.d(TAG, "---FEED_POST_COMMENT_ERROR---");
                        updateCommentError();
                        break;
                    case 17:
                        if (value != null && value instanceof ApiBeans.RepostAndComments) {
                            // Type 17 carries both lists from one request; the repost list is
                            // stored before updateComment notifies the adapter.
                            updateRepost(((ApiBeans.RepostAndComments) value).data.repostInfo);
                            updateComment(((ApiBeans.RepostAndComments) value).data.commentInfo);
                        }
                        break;
                    case 18:
                        LogUtils.d(TAG, "---FEED_POST_COMMENT_BLOCK---");
                        updateCommentBlock(18);
                        break;
                    case 19:
                        LogUtils.d(TAG, "---FEED_POST_COMMENT_BLOCK_2---");
                        updateCommentBlock(19);
                        break;
                    case 21:
                        LogUtils.d(TAG, "---FEED_DETAIL_COMMENT_DRAFT--- mNotGetCommDraftFromDB: "
                                + mNotGetCommDraftFromDB);
                        // The flag set by the @ picker skips exactly one draft load and is then
                        // cleared.
                        if (mNotGetCommDraftFromDB) {
                            mNotGetCommDraftFromDB = false;
                            break;
                        }
                        // The loaded map replaces the in-memory drafts; it is applied to the edit
                        // text 300 ms later and only if the edit text is visible.
                        mCommentDraftMaps = (LinkedHashMap<String, CommentDraft>) value;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mEditText.getVisibility() == View.VISIBLE
                                        && mCommentDraftMaps != null && mCommentDraftMaps.size() > 0) {
                                    CommentDraft commentDraft = mCommentDraftMaps.get(getCurCommentId());
                                    if (hasCommentDraft(commentDraft)) {
                                        setEditTextWithDraft(mEditText, commentDraft);
                                    }
                                }
                            }
                        }, 300);
                        break;
                    case 22:
                        if (value != null && value instanceof ApiBeans.ApiFeedDetail) {
                            // Same as type 1 but without requesting the repost and comment lists
                            // or the float view.
                            updateNetFeed(((ApiBeans.ApiFeedDetail) value).data, false);
                        } else {
                            updateNetFeed(null, false);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (data instanceof RelationCallBackModel) {
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 0:
                        LogUtils.d(TAG, "---RELATION_CHANGE---");
                        if (value != null) {
                            RelationCallBackModel.RelationData relation = (RelationCallBackModel.RelationData) value;
                            // A follow change for any user updates every place that user appears
                            // on this page.
                            updateCareStatusByUserIdAndRelation(relation.userId, relation.relation);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void initData() {
        LogUtils.d(TAG, "--initData----");
        // Reads every intent extra into fields; the Builder writes the same keys.
        Intent intent = getIntent();
        mFeed = (Feed) intent.getSerializableExtra(EXTRA_FEED);
        isFeedAvailable = intent.getBooleanExtra(EXTRA_FEED_AVAILABLE, false);
        LogUtils.d(TAG, "mFeed: " + mFeed);
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
        mTimeLineCommentId = intent.getStringExtra(EXTRA_TIME_LINE_COMMENT_ID);
        if (!TextUtils.isEmpty(mTimeLineCommentId)) {
            mNeedHighlightComment = true;
        }
        mIsCommentSticky = intent.getBooleanExtra(EXTRA_COMMENT_STICKY, false);
        content = intent.getStringExtra(EXTRA_CONTENT);
        mProfileUserId = intent.getStringExtra(EXTRA_PROFILE_USER_ID);
        mMessageNoticePage = intent.getIntExtra(EXTRA_LIST_TYPE, 0);
        mFeedDetailEnterWay = (FeedDetailEnterWay) intent.getSerializableExtra(EXTRA_FEED_DETAIL_ENTER_WAY);
        if (mFeedDetailEnterWay == null) {
            mFeedDetailEnterWay = FeedDetailEnterWay.NONE;
        }
        refer = getIntent().getStringExtra(EXTRA_PROFILE_KEY_REFER);
        mReplyComment = (FeedComment) intent.getSerializableExtra(EXTRA_FEED_COMMENT);
        recoid = intent.getStringExtra(EXTRA_KEY_CARDBUM_RECORD_ID);
        // A reply comment in the intent forces the message comment item enter way, overriding the
        // enter way extra.
        if (mReplyComment != null) {
            mFeedDetailEnterWay = FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM;
        }
        openType = (JumpFrom) intent.getSerializableExtra(EXTRA_OPEN_TYPE);
        // Outside entries hand video to another player and start the stay timer reported in
        // onDestroy.
        if (openType != null && openType != JumpFrom.this_sns) {
            SnsVideoPlayerControl.toOtherPlayer = true;
            timeStart = System.currentTimeMillis();
        }
        LogUtils.d(TAG, "mReplyComment: " + mReplyComment);
        if (mFeed != null) {
            MixPanelBIAgent.ex_fd_feed(mFeed.feedId);
        }
    }

    private FloatView floatView;
    private DownPopHandFloatView floatHandView;
    private FeedDetailItemView feedItem;

    /**
     * Builds the views and their listeners. A keyboard listener drives the footer state and video
     * play or pause; the pull list handles refresh, loading the next comment page, the floating
     * comment header and autoplay; the send, @ and emoji buttons feed the comment flow.
     */
    public void initUI() {
        // 设置标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.feed_detail);
        // Drawing text with fill and a 1 px stroke makes the title appear bold.
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(1);

        dialogLoading = new DialogLoading(mContext);

        mEditContainer = (FrameLayout) findViewById(R.id.emojicons);
        containerView = (FeedDetailListContainerView) findViewById(R.id.list_container_layout);
        containerView.setActivity(this);


        // When the keyboard closes with no emoji panel, code 3 is sent for message-reply entries
        // and code 2 otherwise; when it opens, code 1. Unless fullscreen video is showing, an open
        // keyboard pauses video and a closed one tries to resume it.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, new
                KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        mIsKeyBoardShowed = isOpen;
                        if (!mIsKeyBoardShowed && !fragment.isEmojiVisiable()) {
                            LogUtils.d(TAG, "KeyBoardListenerLayout:showFooter");
                            if (mMessageNoticePage == 0) {
                                mHandler.sendEmptyMessage(SHOW_FOOTER_DISMISS_EDIT_AND_TOOL);
                            } else {
                                if (isFromMessageEx()) {
                                    mHandler.sendEmptyMessage(SHOW_EDIT_AND_FOOTER_DISMISS_TOOL);
                                } else {
                                    mHandler.sendEmptyMessage(SHOW_FOOTER_DISMISS_EDIT_AND_TOOL);
                                }
                            }

                        } else {
                            LogUtils.d(TAG, "KeyBoardListenerLayout:hideFooter");
                            mHandler.sendEmptyMessage(SHOW_EDIT_AND_TOOL_DISMISS_FOOTER);
                        }
                        if (fullScreenVideoView == null || !fullScreenVideoView
                                .isVisible()) {
                            if (mIsKeyBoardShowed) {
                                pauseVideoPlaying();
                            } else {
                                restartVideoPlaying();
                            }
                        }

                    }
                });

        mRlHeader = mRootView.findViewById(R.id.rl_header);
        mTitleBar = mRootView.findViewById(R.id.base_header_bar);
        mFlContainer = mRootView.findViewById(R.id.fl_container);
        moreViewLayout = findViewById(R.id.base_header_right);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        moreViewLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToTimelineDialog();
                        SnsBiFeedDetailAgent.more_icon_click(mContext);
                        floatView.closeView();
                    }
                }
        );


        mSohuPullListView = (XPullToRefreshListView)
                findViewById(R.id.detail_comment_list);
        mListView = mSohuPullListView.getRefreshableView();
        // Caps the nested list's height at the screen height when that height is known.
        if (mListView instanceof NestedScrollListView && Global.screenHeight > 0) {
            ((NestedScrollListView) mListView).setMax(Global.screenHeight);
        }
        mListView.setScrollingCacheEnabled(false);
        mSohuPullListView.addHeaderlayout(mContext, mListView);
        // A pull-down refetches the feed, warns when offline, and resets requestType so the
        // follow-up list request is a plain refresh.
        mSohuPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                mSohuPullListView.resetFooterInterface();
                mFeedDetailDataManager.getAsyncNetFeed(mContext, mFeed.feedId,
                        mProfileUserId, mLoginUserId);
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showNetworkError(mContext);
                }
                requestType = "1";
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });
        // Two position snapshots are retaken whenever a touch scroll starts; on idle, the float
        // view's main view reappears only if the first or last visible position moved down since
        // then.
        mSohuPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // mListView单位item部件的位置
            int lastPosition = mListView.getFirstVisiblePosition();
            int firstPosition = mListView.getLastVisiblePosition();

            @Override
            public void onScrollStateChanged(AbsListView view, int
                    scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mListView.getFirstVisiblePosition() -
                                firstPosition <= 0 && mListView
                                .getLastVisiblePosition() - lastPosition <= 0) {
                            break;
                        }
                        floatView.showMainView();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        lastPosition = mListView
                                .getLastVisiblePosition();
                        firstPosition = mListView
                                .getFirstVisiblePosition();
                        break;
                }
                // Counts rows past the headers: with 1 header, last visible 20 gives 20, so an
                // adapter count of 20 or 21 triggers the next page.
                int position = mListView.getLastVisiblePosition() -
                        mListView.getHeaderViewsCount() + 1;
                if (!mSohuPullListView.isLoadingData() && mSohuPullListView.getIfHasMore
                        () && scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (position == mListView
                        .getAdapter().getCount() || position == mListView
                        .getAdapter().getCount() - 1)) {
                    mSohuPullListView.onFooterLoadStart();

                    // The next page starts after the createTime of the last loaded comment and
                    // uses request type "4"; with no comments the since time stays empty.
                    String sinceTime = "";
                    if (mFeedComment != null &&
                            CollectionUtils.isNotEmpty(mFeedComment
                                    .commentList)) {
                        FeedComment lastFeed = mFeedComment
                                .commentList.get(
                                        mFeedComment.commentList
                                                .size() - 1);
                        sinceTime = lastFeed.createTime;
                        int flag = lastFeed.flag;
                    }
                    mFeedDetailDataManager.getRepostAndComments(mContext,
                            mFeed.feedId, mFeed.userId, commentId, "4", sinceTime);
                }
                // Each time scrolling stops, autoplay is re-evaluated for the new layout.
                if (scrollState == SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                }
            }

            // Keeps a floating copy of the comment header: shown once the first visible row is 2
            // or more, otherwise shown only while the real header has scrolled above the float's
            // window Y. The nested list's special handling follows the float's visibility.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                if (null != mAdapter && null != mAdapter.comment) {
                    TextView commentFloat = (TextView) commentFloatLayout
                            .findViewById(R.id.feed_detail_comment_float);
                    commentFloat.setText(mAdapter.comment.getText());
                    if (firstVisibleItem >= 2) {
                        commentFloatLayout.setVisibility(View.VISIBLE);
                        dispatchSpecialDeal(true);
                    } else {
                        if (locationComment == null) {
                            locationComment = new int[2];
                        }
                        mAdapter.comment.getLocationInWindow(locationComment);
                        if (locationCommentF == null) {
                            locationCommentF = new int[2];
                        }
                        commentFloatLayout.getLocationInWindow(locationCommentF);
                        if (locationComment[1] >= locationCommentF[1]) {
                            commentFloatLayout.setVisibility(View.GONE);
                            dispatchSpecialDeal(false);
                        } else {
                            commentFloatLayout.setVisibility(View.VISIBLE);
                            dispatchSpecialDeal(true);
                        }
                    }
                } else {
                    dispatchSpecialDeal(true);
                }
                // The show-hider anchor is visible once the first visible row reaches
                // hiddenPosition and the list has at least that many rows.
                if (mSohuPullListView.showHider != null) {
                    if (firstVisibleItem >= mSohuPullListView.showHider
                            .hiddenPosition && totalItemCount >=
                            mSohuPullListView.showHider.hiddenPosition &&
                            visibleItemCount > 0) {
                        mSohuPullListView.showHider.anchor
                                .setVisibility(View.VISIBLE);
                    } else {
                        mSohuPullListView.showHider.anchor
                                .setVisibility(View.GONE);
                    }
                }
            }
        });
        mSohuPullListView.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);


        mAdapter = new FeedDetailListAdapter(mContext, mSohuPullListView);
        mAdapter.setFeed(mFeed);
        mListView.setAdapter(mAdapter);

        mEditlayout = findViewById(R.id.comment_input_layout);
        mEditText = (EmojiEditText) findViewById(R.id.comment_input);

        rl_feed_detail_tools = (RelativeLayout) mEditlayout.findViewById
                (R.id.rl_feed_detail_tools);

        tv_tip = (TextView) rl_feed_detail_tools.findViewById(R.id.tv_tip);

        tvCommit = (TextView) rl_feed_detail_tools.findViewById(R.id
                .tv_send);
        // Sending needs an SNS login, then a bound phone number, before commentBtnClick runs.
        tvCommit.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Global.isLoginSns()) {
                            addLoginFromBi(false);
                        } else {
                            ActivityModel.checkBindPhoneNum(mActivity,
                                    new ActivityModel.CheckBindPhoneNumListener() {
                                        @Override
                                        public void callBack() {
                                            commentBtnClick();
                                            FeedDetailActivity.this.floatView
                                                    .closeView();
                                        }
                                    });

                        }
                    }
                });
        ColorModel.setYellowText2Clickable(tvCommit);

        repostFloatLayout = (View) findViewById
                (R.id.repost_float_container);
        commentFloatLayout = (View) findViewById
                (R.id.comment_float_container);

        mAtImage = (ImageView) mEditlayout.findViewById(R.id
                .iv_at);
        mAtImage.setImageDrawable(StateListModel
                .getUserDefinedDrawable(mActivity, R
                        .drawable.at_normal_light, R.drawable
                        .at_normal_night, true));
        mAtImage.setTag("REAL_CLICK");
        mAtImage.setClickable(true);
        mAtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    atBtnClick();
                }
            }
        });

        mChangeEmojiImage = (ImageView) mEditlayout.findViewById(R.id
                .emoji_sina);
        mChangeEmojiImage.setImageDrawable(StateListModel
                .getUserDefinedDrawable(mActivity,
                        R.drawable.newchat_ic_emoji_light,
                        R.drawable.newchat_ic_emoji_light, true));
        // The emoji and keyboard toggle ignores fast double taps.
        mChangeEmojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && !SnsUtil.isFastDoubleClick()) {
                    fragment.onSoftAndEmojiChangeClick();
                }

            }
        });


        initFooterBar();

        // floatView is looked up last, so listeners set above that use it must not fire before
        // initUI returns.
        floatView = (FloatView) findViewById(R.id.feeddetail_float);
        floatView.setActivity(this);
    }

    /**
     * Picks the edit text color by theme and sets light or night backgrounds on the title bar and
     * input layout.
     */
    private void applyTheme() {
        if (SnsUtil.isThemeDefaultSimple()) {
            mEditText.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
        } else {
            mEditText.setTextColor(mContext.getResources().getColor(R.color.Blk_1_night));
        }
        ThemeUtility.setDrawableBackground(mTitleBar, R.color.white,
                R.color.Blk_11_night);
        ThemeUtility.setDrawableBackground(mEditlayout, R.color.white,
                R.color.Blk_11_night);
    }

    private LinearLayout mFooterBar;

    private ImageView mBackImage;

    /**
     * Wires the back button and the repost and comment buttons of the footer bar, then sets their
     * enabled state and icons with checkStatus.
     */
    private void initFooterBar() {
        mFooterBar = (LinearLayout) mRootView.findViewById(R.id.emojis_tab);
        mBackImage = (ImageView) mRootView.findViewById(R.id.base_header_bar_left_image);
        mBackImage.setImageDrawable(ThemeUtility.getDrawable(R.drawable.go_back_src_light,
                R.drawable.go_back_src_night));
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackBtnClick();
            }
        });
        mIvRepost = (ImageView) mRootView.findViewById(R.id.iv_feed_repost);
        mIvComment = (ImageView) mRootView.findViewById(R.id.iv_feed_comment);
        mTvRepost = (TextView) mRootView.findViewById(R.id.tv_feed_repost);
        mTvComment = (TextView) mRootView.findViewById(R.id.tv_feed_comment);
        repostLayout = (RelativeLayout) mRootView.findViewById(R.id
                .rl_feed_repost);
        commentLayout = (RelativeLayout) mRootView.findViewById(R.id
                .rl_feed_comment);
        checkStatus();
        repostLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceFeedPhotoView.feedDetailKeyEvent = true;
                        isEmojiShow();
                        touchToHideKeyBoard();
                        // Reposting needs a news login; without one the login screen opens with
                        // the repost prompt and its analytics channel.
                        if (mFeed != null) {
                            if (!Global.isLoginNews()) {
                                SnsBiLoginAgent.setChannelId("100027");
                                LoginDataManager.getInstance().gotoLoginActivity(mContext,
                                        null,
                                        true,
                                        mContext.getResources()
                                                .getString(R.string
                                                        .screen_login_detail_transport));
                            } else {
                                floatView.closeView();
                                onRepost();
                            }
                        }
                    }
                });

        commentLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatView.closeView();
                        if (!Global.isLoginNews()) {
                            addLoginFromBi(false);
                        } else {
                            showCommentDialog();
                            SnsBiFeedDetailAgent.comment_icon_click(mContext);
                            MixPanelBIAgent.clickComment(mFeed.feedId);
                        }
                    }
                });
    }

    /**
     * Opens the repost editor (dialog type 2). On send it reposts with the text and @ users;
     * success needs an OK status and a non-empty new feed id, after which the draft is dropped,
     * the count grows, feed events go out, the repost is added locally and a success tip can open
     * the new feed. Other statuses go to FeedModel.setPostUpFrequency.
     */
    private void showRepostDialog() {
        TimeLineOperationDialog.getInstance(2)
                .setOnSendBtnClickListener(new TimeLineOperationDialog.OnSendBtnClickListener() {
                    @Override
                    public void onClick(final long saveTime, final String content, String
                            tempContent, SimpleArrayMap<String, TransportModel.IdAndType>
                                                atUsers, HashMap<String, String> idNameMap) {
                        RequestCallBackListener<ApiBeans.PostComment> httpCallback =
                                new RequestCallBackListener<ApiBeans.PostComment>() {
                            @Override
                            public void onResponse(final ApiBeans.PostComment response, String request) {
                                if (response.isStatusOk() && StringUtils
                                        .isNotEmpty(response.getSingleValue())) {
                                    mFeedDetailDataManager.removeRepostDraftAsyncBySaveTime(saveTime);
                                    mFeed.repostsCount++;
                                    FeedBase newFeed = new FeedBase();
                                    newFeed.template = mFeed.template;
                                    newFeed.feedId = mFeed.feedId;
                                    newFeed.feedType = mFeed.feedType;

                                    newFeed.newFeedId = response.getSingleValue();
                                    EventHelper2.getDefault().post(new FeedEvent(2, newFeed));

                                    notifyUpdateRepost(newFeed, content, atUsers, idNameMap);

                                    // A one-element array lets the anonymous listeners reach the
                                    // tip and clear it on dismiss.
                                    final TimeLineOperationSuccessTip[] tip = new
                                            TimeLineOperationSuccessTip[1];
                                    tip[0] = TimeLineOperationSuccessTip.getInstance
                                            ((Activity) mContext);
                                    tip[0]
                                            .setOnSendBtnClickListener(new
                                                                               TimeLineOperationSuccessTip
                                                                                       .OnBtnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Feed
                                                                                           successFeed = new Feed();
                                                                                   successFeed.feedId =
                                                                                           response.getSingleValue();
                                                                                   successFeed.userId =
                                                                                           mFeed.userId;
                                                                                   ActivityModel.toFeedDetailActivity(mContext,
                                                                                           successFeed,
                                                                                           successFeed
                                                                                                   .userId,
                                                                                           SnsBiPages.FeedDetail,
                                                                                           true);
                                                                               }
                                                                           }
                                            )
                                            .setOnDismissListener(new
                                                                          TimeLineOperationSuccessTip.OnDismissListener() {
                                                                          @Override
                                                                          public void onDismiss() {
                                                                              tip[0] = null;
                                                                          }
                                                                      }
                                            ).show(2,
                                            true, getFooterBarHeight());

                                } else {
                                    FeedModel.setPostUpFrequency(mContext, response.status);
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception exception) {
                                ToastModel.showNetworkError(mContext);
                            }
                        };
                        mFeedDetailDataManager.repostFeedAsync(mContext, mFeed,
                                content, atUsers, idNameMap, httpCallback);
                    }
                }).setOnDismissListener(new TimeLineOperationDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideSoftInput();
            }
        })
                .setListenerEditTextLocation(true, 0)
                .show(this, mFeed);
    }

    /**
     * Builds the local repost row for a repost just made: it copies the current feed's link chain
     * and puts a line for the user's new repost at index 0, then hands it to addFeedRepost under
     * the original feed id.
     */
    private void notifyUpdateRepost(FeedBase feedBase, String text, SimpleArrayMap<String,
            TransportModel.IdAndType> atUsers, HashMap<String, String> idNameMap) {
        EventHelper2.getDefault().post(new FeedEvent(2, feedBase));

        // 将新增数据添加到列表中
        FeedRepost feedRepost = new FeedRepost();
        feedRepost.feedId = feedBase.newFeedId;
        feedRepost.userId = Global.getUserId();
        feedRepost.userName = Global.getUserDetail().userName;
        feedRepost.avatar = Global.getUserDetail().avatar;
        feedRepost.createTime = DateUtil.getModifyTime();
        feedRepost.feedId = feedBase.newFeedId;
        feedRepost.feedType = 2;
        feedRepost.status = 1;
        // Copies the list so prepending the new line does not change mFeed.linkContent.
        feedRepost.linkContent = mFeed.linkContent != null
                ? new ArrayList<FeedLine>(mFeed.linkContent) : new ArrayList<FeedLine>();
        FeedLine mFeedLine = new FeedLine();
        mFeedLine.userId = Global.getUserId();
        mFeedLine.userName = Global.getUserDetail().userName;
        mFeedLine.createTime = "" + System.currentTimeMillis();
        mFeedLine.feedId = feedBase.newFeedId;
        mFeedLine.status = 1;
        Tuples.Two<String, HashMap<Integer, ArrayList<TransportModel.IdAndType>>> dealedComment =
                TransportModel.getPositionOfReferredUser(
                        text, atUsers);
        ArrayList<AtIndexUserBean> atIndexUserBeans = TransportModel
                .getAtIndexUserBeans(idNameMap, TransportModel.getIndexUsers(
                        text,
                        atUsers, idNameMap));
        // Without indexed @ users the raw text is kept; otherwise the text from
        // getPositionOfReferredUser is used.
        if (CollectionUtils.isEmpty(atIndexUserBeans)) {
            mFeedLine.content = text;
        } else {
            mFeedLine.content = dealedComment.mValue1;
        }
        mFeedLine.at = atIndexUserBeans;
        feedRepost.linkContent.add(0, mFeedLine);
        FeedDetailDataManager.getInstance().addFeedRepost(feedBase.feedId, feedRepost);
    }

    private void showCommentDialog() {
        showCommentDialog(null, null);
    }

    /**
     * Opens the comment editor (dialog type 1). With a comment it becomes a reply, and a given row
     * view anchors the editor at that row's bottom: screen Y 900 plus height 150 gives 1050.
     * Sending needs an SNS login and a bound phone before postCommentAsync runs.
     */
    private void showCommentDialog(final FeedComment comment, View view) {
        final TimeLineOperationDialog dialog = TimeLineOperationDialog.getInstance
                (1)
                .setOnSendBtnClickListener(
                        new TimeLineOperationDialog.OnSendBtnClickListener() {
                            @Override
                            public void onClick(long saveTime, final String content,
                                                final String tempContent, final SimpleArrayMap<String,
                                    TransportModel.IdAndType> atUsers, HashMap<String, String> idNameMap) {
                                if (!Global.isLoginSns()) {
                                    addLoginFromBi(false);
                                } else {
                                    ActivityModel.checkBindPhoneNum(mActivity,
                                            new ActivityModel.CheckBindPhoneNumListener() {
                                                @Override
                                                public void callBack() {
                                                    mFeedDetailDataManager
                                                            .postCommentAsync
                                                                    (mContext,
                                                                            mFeed
                                                                                    .feedId,
                                                                            tempContent,
                                                                            content,
                                                                            atUsers);
                                                    restartVideoPlaying();
                                                    floatView.closeView();
                                                }
                                            });

                                }
                            }
                        });
        if (comment != null) {
            dialog.setFeedComment(comment);
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int height = location[1] + view.getMeasuredHeight();
                dialog.setListenerEditTextLocation(true, height);
            }
        } else {
            dialog.setListenerEditTextLocation(true, 0);
        }
        dialog.show(this, mFeed);
    }

    /**
     * Comment sends from the operation dialog arrive here too; only events whose launch page name
     * equals this class's simple name are handled, so dialogs opened by other pages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLineSendBtnClickEvent(TimeLineOperationListenerConstant
                                                    .OnSendBtnClickEvent event) {
        if (getClass().getSimpleName().equals(event.getLaunchPageName())) {
            if (!Global.isLoginSns()) {
                addLoginFromBi(false);
            } else {
                ActivityModel.checkBindPhoneNum(mActivity,
                        new ActivityModel.CheckBindPhoneNumListener() {
                            @Override
                            public void callBack() {
                                mFeedDetailDataManager
                                        .postCommentAsync
                                                (mContext,
                                                        mFeed
                                                                .feedId,
                                                        event.getTempContent(),
                                                        event.getContent(),
                                                        event.getAtUsers());
                                restartVideoPlaying();
                                floatView.closeView();
                            }
                        });

            }

        }
    }

    /**
     * The operation dialog's visibility drives the page: showing it pauses like onPause, hiding it
     * resumes and undoes the layout shift made in onTimeLineEditTextLayoutChangedEvent, either by
     * scrolling back mScrollHeight or by sliding the header back in and restoring the saved list
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLineWindowVisibilityChangedEvent(TimeLineOperationListenerConstant
                                                               .OnWindowVisibilityChangedEvent event) {
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (event.isVisible()) {
                doPause();
            } else {
                doResume();
                if (mScrollHeight != 0) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.smoothScrollBy(-mScrollHeight, 400);
                            mScrollHeight = 0;
                        }
                    }, 200);
                } else {
                    ObjectAnimator.ofFloat(mRlHeader, "translationY", -mRlHeader
                            .getMeasuredHeight(), 0).setDuration(200).start();
                    ObjectAnimator obj2 = ObjectAnimator.ofFloat(mFlContainer,
                            "translationY", -mRlHeader.getMeasuredHeight(), 0).setDuration
                            (200);
                    obj2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only when the layout event auto-scrolled the list is the saved first
                            // position and its top offset restored, then both are cleared.
                            if (mIsAutoScrollListView) {
                                mIsAutoScrollListView = false;
                                mListView.smoothScrollToPositionFromTop(mMoveItemPosition,
                                        mMoveItemFromTop);

                                mMoveItemPosition = 0;
                                mMoveItemFromTop = 0;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    obj2.start();
                }
            }
        }
    }

    /**
     * Extra height the list was scrolled to keep the edited comment visible; 0 means the header
     * was slid out instead.
     */
    private int mScrollHeight = 0;

    /**
     * Makes room for the dialog's edit text. With surplus height and a reply target, the list
     * scrolls down by that height; otherwise the header and container slide up by the header's
     * height and, if the list is past the feed row or its first row is cut off, the position is
     * saved and the feed row is scrolled just below the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLineEditTextLayoutChangedEvent(TimeLineOperationListenerConstant
                                                             .OnEditTextLocationChangedEvent event) {
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            mScrollHeight = event.getSurplusHeight();
            // Turns off the nested list's scroll-back while the dialog layout changes.
            if (mListView instanceof NestedScrollListView && mListView.getChildCount() > 0) {
                ((NestedScrollListView) mListView).setNeedScrollBack(false, Global
                        .screenHeight);
            }
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mScrollHeight != 0 && event.isHasComment()) {
                        mListView.smoothScrollBy(mScrollHeight, 400);
                    } else {
                        ObjectAnimator.ofFloat(mRlHeader, "translationY", 0, -mRlHeader
                                .getMeasuredHeight()).setDuration(200).start();
                        ObjectAnimator obj2 = ObjectAnimator.ofFloat(mFlContainer,
                                "translationY", 0, -mRlHeader.getMeasuredHeight()).setDuration
                                (200);
                        obj2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mScrollHeight = 0;
                                int feedDetailItemPosition = 0;
                                for (int i = 0; i < mListView.getChildCount(); i++) {
                                    View viewByPosition = getViewByPosition(i, mListView);
                                    if (viewByPosition instanceof FeedDetailItemView) {
                                        feedDetailItemPosition = i;
                                        break;
                                    }
                                }
                                mMoveItemPosition = mListView.getFirstVisiblePosition();
                                View child = mListView.getChildAt(0);
                                // mMoveItemPosition and mMoveItemFromTop keep the position to
                                // return to when the dialog hides.
                                if (mMoveItemPosition > feedDetailItemPosition || child.getTop() <
                                        0) {
                                    mIsAutoScrollListView = true;
                                    mMoveItemFromTop = child.getTop();
                                    mListView.smoothScrollToPositionFromTop(feedDetailItemPosition,
                                            mRlHeader.getMeasuredHeight());
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        obj2.start();
                    }
                }
            });
        }
    }

    // 得到ListView第一个可见item的位置
    private int mMoveItemPosition;
    private int mMoveItemFromTop;
    private boolean mIsAutoScrollListView = false;

    /**
     * Returns the on-screen child for a visible position, else a fresh view built by the adapter
     * with no recycled view. Example: first visible 5 with 4 children covers 5 to 8, so 6 maps to
     * child 1 and 9 is built anew.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView
                .getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Opens the news login with the reply-to-comment prompt or the comment prompt, each with its
     * own analytics channel id.
     */
    private void addLoginFromBi(boolean isReply) {
        if (isReply) {
            SnsBiLoginAgent.setChannelId("100010");
            LoginDataManager.getInstance().gotoLoginActivity(mContext, null,
                    true,
                    mContext
                            .getResources()
                            .getString(R.string.screen_login_detail_reply_at_comment));
        } else {
            SnsBiLoginAgent.setChannelId("100026");
            LoginDataManager.getInstance().gotoLoginActivity(mContext, null,
                    true,
                    mContext.getResources()
                            .getString(R.string
                                    .screen_login_detail_reply_comment));
        }
    }

    private void onRepost() {
        showRepostBottomDialog();
    }

    /**
     * Fills the repost menu anchored on the repost button: "pure repost" and "say and repost" when
     * the user has no pure repost of this feed, otherwise "cancel pure repost" and "say and
     * repost". The full cover is shown while the menu is open and hidden on a pick.
     */
    private void showRepostBottomDialog() {
        MixPanelBIAgent.clickPureRepost(mFeed.feedId);
        if (null != mWindowViewHolder && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
        mViewFullCover.setVisibility(View.VISIBLE);

        List<FeedItemWindowViewHolder.Item> listData = new ArrayList<>();
        if (StringUtils.isEmpty(mFeed.pureRepostId)) {
            FeedItemWindowViewHolder.Item pureRepost = new FeedItemWindowViewHolder.Item
                    .Builder(R.string.pure_repost).build();
            FeedItemWindowViewHolder.Item sayAndRepost = new FeedItemWindowViewHolder.Item
                    .Builder(R.string.say_and_repost).build();
            if (pureRepost != null && sayAndRepost != null) {
                listData.add(pureRepost);
                listData.add(sayAndRepost);
            }
        } else {
            FeedItemWindowViewHolder.Item cancelPureRepost = new FeedItemWindowViewHolder.Item
                    .Builder(R.string.cancel_direct_feed_repost).build();
            FeedItemWindowViewHolder.Item sayAndRepost = new FeedItemWindowViewHolder.Item
                    .Builder(R.string.say_and_repost).build();
            if (cancelPureRepost != null && sayAndRepost != null) {
                listData.add(cancelPureRepost);
                listData.add(sayAndRepost);
            }
        }
        if (mWindowViewHolder == null) {
            mWindowViewHolder = new FeedItemWindowViewHolder(this);
        }
        mWindowViewHolder.setRepostWindow(repostLayout, listData,
                new FeedItemWindowViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String des, int strId,
                                            Object tag) {

                        mViewFullCover.setVisibility(View.GONE);

                        switch (strId) {
                            case R.string.pure_repost:
                                // The link string starts with "content=" and adds ",fid=" plus
                                // each link feed id; links a and b give "content=,fid=a,fid=b".
                                StringBuffer linkContent = new StringBuffer();
                                linkContent.append("content=");
                                if (mFeed.linkContent != null && mFeed.linkContent.size() != 0) {
                                    for (int i = 0; i < mFeed.linkContent.size(); i++) {
                                        linkContent.append(",fid=");
                                        String fid = mFeed.linkContent.get(i).feedId;
                                        linkContent.append(fid);
                                    }
                                }
                                mFeedDetailDataManager.repostFeedAsync(mContext,
                                        mFeed.feedId, linkContent.toString());
                                break;
                            case R.string.cancel_direct_feed_repost:
                                mFeedDetailDataManager.cancleDirRepostAsync(mContext,
                                        mFeed.pureRepostId);
                                break;
                            case R.string.say_and_repost: {
                                MixPanelBIAgent.clickRepost();

                                ActivityModel.checkBindPhoneNum(mContext,
                                        new ActivityModel.CheckBindPhoneNumListener() {
                                            @Override
                                            public void callBack() {
                                                showRepostDialog();
                                            }
                                        });

                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Marks the exit as a back action, clears the text and hint, hides the keyboard and lets
     * ActivityModel finish the page.
     */
    private void onBackBtnClick() {
        isBackCaused = true;
        if (mEditText != null)
            mEditText.setText("");
        mViewFullCover.setVisibility(View.GONE);
        resetEditTextHint();
        hideSoftInput();
        ActivityModel.finishBack(mContext);
    }

    /**
     * Key for the draft map and draft storage: the reply target's comment id, or "feedId" plus the
     * feed id when there is no reply target or its id is empty.
     */
    private String getCurCommentId() {
        String curCommentId;
        if (mReplyComment == null ||
                TextUtils.isEmpty(mReplyComment.commentId)) {
            curCommentId = "feedId" + mFeed.feedId;
        } else {
            curCommentId = mReplyComment.commentId;
        }
        return curCommentId;
    }

    /**
     * Enforces the limit of 6 @ users: at 6 it warns; without a news login it opens login;
     * otherwise it opens the contact picker with the remaining slots, e.g. 4 used leaves 2.
     */
    public void atBtnClick() {
        if (fragment.atCount >= 6) {
            ToastModel.showRed(mContext, "您@好友数量已达上限");
        } else if (!Global.isLoginNews()) {
            SnsBiLoginAgent.setChannelId("100011");
            LoginDataManager.getInstance().gotoLoginActivity(mContext,
                    new LoginDataManager.CallBackListener() {
                        @Override
                        public void onNewsCallBack() {
                            // After login through this path, the feed author's profile opens.
                            ActivityModel.toProfileActivity
                                    (mContext,
                                            mFeed.userId,
                                            mFeed.userId,
                                            mFeed.avatar,
                                            SnsBiPages.FeedDetail);
                        }
                    },
                    true,
                    mContext.getResources()
                            .getString(R.string
                                    .screen_login_detail_comment));
        } else {
            ActivityModel.toContactActivityForResult(
                    this, 6 - fragment.atCount);
            ((FeedDetailActivity) mContext).mAtImage
                    .setTag("REAL_CLICK");
        }
    }

    private String requestType = "1";

    /**
     * True for list type 1 with a comment item or reply entry, or an @ entry that carries
     * non-empty content.
     */
    private boolean isFromMessageEx() {
        return mMessageNoticePage == 1 && (mFeedDetailEnterWay ==
                FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM ||
                mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_REPLY ||
                (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROM_AT && !TextUtils.isEmpty(content)));
    }

    /**
     * Shows the refresh spinner and refetches the feed; the result returns through update as a
     * network feed.
     */
    public void refreshFeedDetail() {
        showPullToRefresh();
        mFeedDetailDataManager.getAsyncNetFeed(mContext, mFeed.feedId, mProfileUserId, mLoginUserId);
    }

    /**
     * A cached feed shows the list and updates the feed and relation; a null cache result leaves
     * the page unchanged.
     */
    private void updateCacheFeed(Feed feed) {
        LogUtils.d(TAG, "---updateCacheFeed---");
        if (feed == null) {
            LogUtils.d(TAG, "feed == null");
        } else {
            ViewUtils.show(mSohuPullListView);
            mFeed = convert2HandPicked(feed);
            mSrcRelation = mFeed.bilateral;
            notifyAdapterChange();
        }
    }

    /**
     * On success the feed replaces mFeed, error flags clear, the feed is cached on a background
     * executor and the adapter refreshes; the first success resets the hint and, when asked, the
     * repost and comment lists are requested. On failure, offline sets both error flags to 1 for
     * the adapter, online shows a refresh-failed toast.
     */
    private void updateNetFeed(Feed feed, boolean needGetRepostList) {
        LogUtils.d(TAG, "---updateNetFeed---");
        ViewUtils.show(mSohuPullListView);
        if (feed != null) {
            LogUtils.d(TAG, "feed != null");
            mFeed = convert2HandPicked(feed);
            mSrcRelation = mFeed.bilateral;
            mCommentDataStatus = 0;
            mRepostCommentDataStatus = 0;
            if (isAutoCare) {
                mSrcRelation = -1;
                isAutoCare = false;
            }
            onRefreshEndDelay(true);
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    FeedDetailCache.put(mFeed);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
            notifyAdapterChange();
            if (!firstTimeFlag) {
                firstTimeFlag = true;
                resetEditTextHint();
            }
            if (needGetRepostList) {
                // The first list request uses the current requestType and a fixed since-time
                // string.
                mFeedDetailDataManager.getRepostAndComments(mContext, mFeed.feedId, mFeed.userId, commentId,
                        requestType, "3014-10-8 10:10:57.000");
            }
        } else {
            mCommentDataStatus = 0;
            mRepostCommentDataStatus = 0;
            onRefreshEndDelay(false);
            if (!NetworkUtils.isConnect(mContext)) {
                mCommentDataStatus = 1;
                mRepostCommentDataStatus = 1;
            } else {
                ToastModel.showRefreshFail(mContext);
            }
            notifyAdapterChange();
        }
    }

    /**
     * A null list keeps the previous repost list.
     */
    private void updateRepost(ApiBeans.FeedRepostList feedRepost) {
        LogUtils.d(TAG, "updatePureRepost");
        if (feedRepost != null) {
            LogUtils.d(TAG, "feedPureRepost != null");
            mFeedRepost = feedRepost;
        }
    }

    /**
     * Adds a repost to the top of the repost list when its link chain contains this feed, it was
     * reposted from this feed, or this feed's own id equals its detail target id; otherwise it is
     * ignored. The repost tab becomes current and both counts grow.
     */
    private void updateCommentRepostAdd(String fromeFeedId, FeedRepost feedRepost) {
        LogUtils.d(TAG, "---updateCommentRepostAdd---");
        LogUtils.d(TAG, "mFeed.feedId: " + mFeed.feedId);
        LogUtils.d(TAG, "fromeFeedId: " + fromeFeedId);
        LogUtils.d(TAG, "FeedRepost: " + feedRepost);
        LogUtils.d(TAG, "feedRepost.linkContent: "
                + (feedRepost == null ? "" : (Object) feedRepost.linkContent));
        mCurrentTab = FeedDetailTab.COMMEN_REPOST;
        if (mFeedRepost == null) {
            mFeedRepost = new ApiBeans.FeedRepostList();
        }
        if (mFeedRepost.feedList == null) {
            mFeedRepost.feedList = new ArrayList<>();
        }
        if (mFeedRepost != null && mFeedRepost.feedList != null) {
            boolean isContaintCurrentFeed = false;
            for (FeedLine feedLine : feedRepost.linkContent) {
                if (mFeed.feedId.equals(feedLine.feedId)) {
                    isContaintCurrentFeed = true;
                    break;
                }
            }
            boolean isSourceFeed = false;
            if (mFeed.feedId.equals(SnsBiz.getToFeedDetailId(mFeed).feedId)) {
                isSourceFeed = true;
            }
            boolean isFromeCurrentFeed = false;
            if (mFeed.feedId.equals(fromeFeedId)) {
                isFromeCurrentFeed = true;
            }
            if (!isContaintCurrentFeed && !isFromeCurrentFeed && !isSourceFeed) {
                return;
            }
            mFeedRepost.feedList.add(0, feedRepost);
            mFeedRepost.totalCount++;
            mFeed.repostsCount++;
            notifyAdapterChange();
        }
    }

    /**
     * A loaded list replaces the current one; a failure keeps the old list, sets the error flag
     * when offline, and shows a network or unknown-error toast.
     */
    private void updateComment(ApiBeans.FeedCommentList feedComment) {
        LogUtils.d(TAG, "---updateComment---");
        if (feedComment != null) {
            LogUtils.d(TAG, "feedComment != null");
            onRefreshEndDelay(true);
            mFeedComment = feedComment;
            mCommentDataStatus = 0;
            notifyAdapterChange();
        } else {
            LogUtils.d(TAG, "---feedComment==null---");
            mCommentDataStatus = 0;
            onRefreshEndDelay(false);
            if (!NetworkUtils.isConnect(mContext)) {
                LogUtils.d(TAG, "mCommentDataStatus = 1");
                mCommentDataStatus = 1;
                ToastModel.showNetworkError(mContext);
            } else {
                ToastModel.showRed(mContext, R.string.tip_un_know_error);
            }
            notifyAdapterChange();
        }
    }

    /**
     * Appends the next page to the current list and copies its paging fields; it relies on
     * mFeedComment from an earlier load. A failure only ends the footer load and shows a toast.
     */
    private void updateCommentAdd(ApiBeans.FeedCommentList feedComment) {
        if (feedComment != null) {
            onFooterAddEnd(true);
            if (feedComment.commentList != null && feedComment.commentList.size() > 0) {
                mFeedComment.commentList.addAll(feedComment.commentList);
            }
            mFeedComment.hasMore = feedComment.hasMore;
            mFeedComment.infoCount = feedComment.infoCount;
            mFeedComment.totalCount = feedComment.totalCount;
            notifyAdapterChange();
        } else {
            onFooterAddEnd(false);
            if (!NetworkUtils.isConnect(mContext)) {
                ToastModel.showNetworkError(mContext);
            } else {
                ToastModel.showRed(mContext, R.string.tip_un_know_error);
            }
        }
    }

    /**
     * Success requires status 100000. Deleting the page's own feed leaves the page; deleting a
     * repost removes it from the list and lowers both counts, and a deletion reported for this
     * feed that is not in the loaded list still lowers the counts.
     */
    private void updateFeedDelOk(ApiBeans.PostComment data, String feedId, String feedIdFromRepostList) {
        LogUtils.d(TAG, "---updateFeedDelOk---");
        DialogUtils.dismiss(dialogLoading);
        if (data != null && data.status == 100000) {
            ToastModel.showGreen(mContext, "删除成功");
            FeedBase feedBase = new FeedBase();
            feedBase.feedId = feedId;
            feedBase.feedType = 2;
            EventHelper2.getDefault().post(new FeedEvent(1, feedBase));
            if (mFeed.feedId.equals(feedId)) {
                goBack();
            } else {
                int tempIndex = -1;
                if (mFeedRepost != null && mFeedRepost.feedList != null) {
                    for (int i = 0; i < mFeedRepost.feedList.size(); i++) {
                        FeedRepost tempRepost = mFeedRepost.feedList.get(i);
                        if (tempRepost.feedId.equals(feedId)) {
                            tempIndex = i;
                            break;
                        }
                    }
                }
                LogUtils.d(TAG, "tempIndex: " + tempIndex);
                if (tempIndex >= 0) {
                    if (mFeedRepost != null && mFeedRepost.feedList != null) {
                        LogUtils.d(TAG, "remove: " + tempIndex);
                        mFeedRepost.feedList.remove(tempIndex);
                        mFeedRepost.totalCount--;
                        mFeed.repostsCount--;
                    }
                    notifyAdapterChange();
                }
                if (mFeed.feedId.equals(feedIdFromRepostList) && tempIndex == -1) {
                    if (mFeedRepost != null) {
                        mFeedRepost.totalCount--;
                    }
                    mFeed.repostsCount--;
                    notifyAdapterChange();
                }
            }
        } else {
            ToastModel.showRed(mContext, R.string.tip_delete_error);
        }
    }

    private void updateFeedDelError() {
        DialogUtils.dismiss(dialogLoading);
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showRed(mContext, R.string.tip_delete_error);
        }
    }

    /**
     * Success needs an OK status and a new feed id: the id becomes pureRepostId, a repost row by
     * the login user (type 3, direct-repost text) and a name entry are added at the top, counts
     * grow, and a feed event announces the new repost with its addCount.
     */
    private void updateDirRepostOK(ApiBeans.ApiFeedRepost response) {
        if (response != null && response.isStatusOk() && response.data != null && !TextUtils.isEmpty(response.data.newFeedId)) {
            mCurrentTab = FeedDetailTab.COMMEN_REPOST;
            mFeed.pureRepostId = response.data.newFeedId;
            mFeed.repostsCount++;
            FeedRepost feedComment = new FeedRepost();
            feedComment.userId = mLoginUserId;
            feedComment.userName = mLoginUserName;
            feedComment.bilateral = UserRelation.me;
            feedComment.feedId = response.data.newFeedId;
            feedComment.avatar = mLoginUserAvatar;
            feedComment.feedType = 3;
            feedComment.createTime = DateUtil.getModifyTime();
            feedComment.displayContent = mContext.getResources().getString(R.string.feed_detail_direct_repost);
            feedComment.status = 1;
            if (mFeedRepost == null) {
                mFeedRepost = new ApiBeans.FeedRepostList();
            }
            if (mFeedRepost.feedList == null) {
                mFeedRepost.feedList = new ArrayList<>();
            }
            if (mFeedRepost.pureRepostUserList == null) {
                mFeedRepost.pureRepostUserList = new ArrayList<>();
            }
            mFeedRepost.feedList.add(0, feedComment);
            NameIdPair nameIdPair = new NameIdPair(mLoginUserId, mLoginUserName);
            mFeedRepost.pureRepostUserList.add(0, nameIdPair);
            mFeedRepost.totalCount++;
            notifyAdapterChange();
            FeedBase feedBase = new FeedBase();
            feedBase.feedId = mFeed.feedId;
            feedBase.template = mFeed.template;
            feedBase.newFeedType = 3;
            feedBase.newFeedId = response.data.newFeedId;
            feedBase.addCount = response.data.addCount;
            EventHelper2.getDefault().post(new FeedEvent(2, feedBase));
        } else if (response != null) {
            FeedModel.setPostUpFrequency(mContext, response.status);
        }
    }

    private void updateDirRepostError() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showError(mContext);
        }
    }

    /**
     * With an OK status, the user's pure repost is undone: counts drop and pureRepostId clears;
     * with loaded rows the matching row is removed, otherwise the adapter's repost label is
     * rewritten. The user is also removed from the name list and, in the feed's follow list, their
     * repost count drops, removing them at 0.
     */
    private void updateCancelDirRepost(ApiBeans.PostComment data, String feedId) {
        if (data.isStatusOk()) {
            if (mFeedRepost != null && mFeedRepost.feedList != null) {
                if (!CollectionUtils.isEmpty(mFeedRepost.feedList)) {
                    mFeedRepost.totalCount--;
                    mFeed.repostsCount--;
                    mFeed.pureRepostId = "";
                    for (int i = 0; i < mFeedRepost.feedList.size(); i++) {
                        FeedRepost feedRepost = mFeedRepost.feedList.get(i);
                        if (feedRepost.feedId.equals(feedId)) {
                            mFeedRepost.feedList.remove(i);
                            break;
                        }
                    }
                } else if (mAdapter != null && mAdapter.repost != null) {
                    StringBuilder reRepostSb = new StringBuilder();
                    reRepostSb.append("转发");
                    if (mFeedRepost != null) {
                        reRepostSb.append("(");
                        // The prefix decrement lowers totalCount before it is formatted, so 5
                        // becomes 4 in both the label and the field.
                        reRepostSb.append(SnsBiz.getIns().getRespostUserNum(--mFeedRepost.totalCount, mContext, "0"));
                        reRepostSb.append(")");
                    }
                    mAdapter.repost.setText(reRepostSb.toString());
                    if (mFeedRepost.totalCount <= 0) {
                        mAdapter.repostMore.setVisibility(View.GONE);
                    } else {
                        mAdapter.repostMore.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (mFeed != null && !StringUtils.isEmpty(mFeed.pureRepostId)) {
                mFeed.pureRepostId = "";
            }
            if (mFeedRepost != null && mFeedRepost.pureRepostUserList != null) {
                for (int i = 0; i < mFeedRepost.pureRepostUserList.size(); i++) {
                    NameIdPair nameIdPair = mFeedRepost.pureRepostUserList.get(i);
                    if (nameIdPair.userId.equals(mLoginUserId)) {
                        mFeedRepost.pureRepostUserList.remove(i);
                        break;
                    }
                }
            }
            notifyAdapterChange();
            FeedBase obj = new FeedBase();
            obj.feedId = mFeed.feedId;
            obj.template = mFeed.template;
            obj.feedType = 3;
            obj.subCount = data.getSubCount();
            // Example: the login user's repostCount 1 drops to 0, the entry is removed and the
            // event marks deleteFollowUser.
            Iterator<NameIdPair> idPairIterator = mFeed.followRepostsUserList == null ? null : mFeed.followRepostsUserList.iterator();
            while (idPairIterator != null && idPairIterator.hasNext()) {
                NameIdPair nameIdPair = idPairIterator.next();
                if (!nameIdPair.userId.equals(mLoginUserId)) {
                    continue;
                }
                nameIdPair.repostCount--;
                if (nameIdPair.repostCount == 0) {
                    idPairIterator.remove();
                    obj.deleteFollowUser = true;
                }
                break;
            }
            EventHelper2.getDefault().post(new FeedEvent(3, obj));
        } else {
            FeedModel.setPostUpFrequency(mContext, data.status);
        }
    }

    private void updateCancelDirRepostError() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showError(mContext);
        }
    }

    /**
     * A null response shows a failure toast. A non-OK status shows its toast, but a response with
     * a new comment is still added: it gets the login user's name and avatar, goes to the top of
     * the list, counts grow, the input resets, and after 150 ms the list jumps to the comments.
     */
    private void updateCommentOk(ApiBeans.ApiFeedComment response) {
        LogUtils.d(TAG, "---updateCommentOk---");
        DialogUtils.dismiss(dialogLoading);
        if (response == null) {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
        } else {
            if (!response.isStatusOk()) {
                Constant.showCommentToast(mContext, response.status);
            }
            if (response.data != null && response.data.newComment != null) {
                ToastModel.showGreen(mContext, R.string.tip_activity_transport_succeed);
                response.data.newComment.userId = Global.getUserId();
                response.data.newComment.userName = Global.getUserDetail().userName;
                response.data.newComment.avatar = Global.getUserDetail().avatar;
                if (mFeedComment == null) {
                    LogUtils.d(TAG, "---0000000---");
                    mFeedComment = new ApiBeans.FeedCommentList();
                }
                if (mFeedComment.commentList == null) {
                    LogUtils.d(TAG, "---111111---");
                    mFeedComment.commentList = new ArrayList<>();
                }
                if (mFeedComment != null && mFeedComment.commentList != null) {
                    LogUtils.d(TAG, "---22222222---");
                    mFeedComment.commentList.add(0, response.data.newComment);
                    mFeedComment.totalCount++;
                    mFeed.commentCount++;
                }
                notifyAdapterChange();
                setReplyFeedCommentData(null);
                resetEditTextHint2();
                hideSoftInput();
                hideEmoji();
                mHandler.sendEmptyMessage(SHOW_FOOTER_DISMISS_EDIT_AND_TOOL);
                SnsBiz.getIns();
                SnsBiz.setNeedRefreshAtInfo(true);
                FeedBase feedBase = new FeedBase();
                feedBase.template = mFeed.template;
                feedBase.feedId = mFeed.feedId;
                feedBase.newFeedType = 2;
                EventHelper2.getDefault().post(new FeedEvent(2, feedBase));
                // The 150 ms delay lets the adapter change lay out before position 2 is selected
                // with the standard offset.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView.getAdapter().getCount() > 1) {
                            if (mListView instanceof NestedScrollListView
                                    && mListView.getChildCount() > 0) {
                                mListView.getChildAt(mListView.getChildCount() - 1).getMeasuredHeight();
                                ((NestedScrollListView) mListView).setNeedScrollBack(false,
                                        Global.screenHeight);
                            }
                            mListView.setSelectionFromTop(2, mSelectionFromTop);
                            commentFloatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 150);
                showCommentSuccessTip(response);
            }
        }
    }

    /**
     * The success tip's button highlights the new comment by its id with mode 3.
     */
    private void showCommentSuccessTip(final ApiBeans.ApiFeedComment response) {
        final TimeLineOperationSuccessTip[] successTip = new TimeLineOperationSuccessTip[1];
        successTip[0] = TimeLineOperationSuccessTip.getInstance((Activity) mContext);
        successTip[0].setOnSendBtnClickListener(new TimeLineOperationSuccessTip.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.highlightItemBg(response.data.newComment.commentId, 3, mListView, true);
            }
        }).setOnDismissListener(new TimeLineOperationSuccessTip.OnDismissListener() {
            @Override
            public void onDismiss() {
                successTip[0] = null;
            }
        }).show(1, true, getFooterBarHeight());
    }

    private void updateCommentError() {
        DialogUtils.dismiss(dialogLoading);
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
        }
    }

    /**
     * Offline shows a network toast first; type 19 shows the second block message, type 20 opens
     * phone binding, and other types the general block message.
     */
    private void updateCommentBlock(int blockType) {
        DialogUtils.dismiss(dialogLoading);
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
     * Removes the first comment with the given id, lowers both counts, announces the change and
     * drops that comment's draft; an id not in the list changes nothing.
     */
    private void updateCommentDel(ApiStatus response, String commentId) {
        if (response.isStatusOk()) {
            if (mFeedComment != null && mFeedComment.commentList != null) {
                for (int i = 0; i < mFeedComment.commentList.size(); i++) {
                    FeedComment tempComment = mFeedComment.commentList.get(i);
                    if (tempComment.commentId.equals(commentId)) {
                        mFeedComment.commentList.remove(i);
                        mFeedComment.totalCount--;
                        mFeed.commentCount--;
                        notifyAdapterChange();
                        ToastModel.showGreen(mContext, R.string.delete_comment_success);
                        FeedBase fb = new FeedBase();
                        fb.template = mFeed.template;
                        fb.feedType = 2;
                        fb.feedId = mFeed.feedId;
                        EventHelper2.getDefault().post(new FeedEvent(3, fb));
                        mFeedDetailDataManager.removeCommentDraftAsync(commentId);
                        return;
                    }
                }
            }
        } else {
            ToastModel.showError(mContext);
        }
    }

    private void updateCommentDelError() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showNetworkError(mContext);
        } else {
            ToastModel.showError(mContext);
        }
    }

    /**
     * The manager is asked only when the comment tab is not already current.
     */
    public void changeToCommentTab() {
        if (mCurrentTab != FeedDetailTab.COMMENT) {
            mFeedDetailDataManager.changeTAB(mContext, FeedDetailTab.COMMENT);
        }
    }

    /**
     * Clears the reply target so the draft key falls back to the feed, loads that draft, and hides
     * the emoji panel.
     */
    public void resetEditTextAndShowSoftInput() {
        setReplyFeedCommentData(null);
        resetEditTextHint();
        if (mCommentDraftMaps != null && mCommentDraftMaps.size() > 0) {
            CommentDraft commentDraft = mCommentDraftMaps.get(getCurCommentId());
            if (hasCommentDraft(commentDraft)) {
                setEditTextWithDraft(mEditText, commentDraft);
            }
        }
        fragment.hideEmoji();
        showSoftInput();
    }

    /**
     * A draft counts when it has text without @ mentions or at least one @ user.
     */
    private boolean hasCommentDraft(CommentDraft commentDraft) {
        if (commentDraft == null) {
            return false;
        }
        return !TextUtils.isEmpty(commentDraft.getCommentWithoutAt())
                || commentDraft.getAtUsers().size() > 0;
    }

    /**
     * Rich text from the draft is used when it has @ users, and the fragment's atCount and
     * atLength are recomputed from them so the limit of 6 stays correct; otherwise the plain text
     * is used. The cursor goes to the end.
     */
    private void setEditTextWithDraft(EmojiEditText editText, CommentDraft commentDraft) {
        LogUtils.d(TAG, "---setEditTextWithDraft---");
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        if (commentDraft.getAtUsers() != null && commentDraft.getAtUsers().size() > 0) {
            SpannableString spStr = commentDraft.getRichText();
            if (spStr != null) {
                spBuilder.append(spStr);
                fragment.atCount = commentDraft.getAtUsers().size();
                fragment.atLength = 0;
                for (int i = 0; i < fragment.atCount; i++) {
                    fragment.atLength += StrUtils.getNewLength(((TransportModel.IdAndType) commentDraft
                            .getAtUsers().valueAt(i)).username, 3);
                }
            }
        } else {
            spBuilder.append(commentDraft.getCommentWithoutAt());
        }
        editText.setText(spBuilder);
        editText.setSelection(spBuilder.length());
    }

    public void setReplyFeedCommentData(FeedComment feedComment) {
        mReplyComment = feedComment;
    }

    private FeedComment getReplyFeedComment() {
        return mReplyComment;
    }

    /**
     * The hint names the author, as "评论 name:", unless the author is the login user or has no
     * name.
     */
    public void resetEditTextHint() {
        mEditText.setText("");
        if (mFeed != null) {
            if (mFeed.userId != null && Global.getUserDetail() != null
                    && !mFeed.userId.equalsIgnoreCase(Global.getUserId()) && !TextUtils.isEmpty(mFeed.userName)) {
                mEditText.setHint("评论 " + mFeed.userName + ":");
            } else {
                mEditText.setHint("评论");
            }
        }
    }

    /**
     * Also zeroes the fragment's @ counters after a comment is sent.
     */
    public void resetEditTextHint2() {
        resetEditTextHint();
        fragment.atCount = 0;
        fragment.atLength = 0;
        fragment.firstToast = false;
    }

    public void showSoftInput() {
    }

    public void hideSoftInput() {
        LogUtils.d(TAG, "---hideSoftInput---");
        SoftInputUtils.hideSoftInput(mEditText, null);
    }

    public void hideAndShowFooter() {
        mHandler.sendEmptyMessage(SHOW_FOOTER_DISMISS_EDIT_AND_TOOL);
    }

    public void hideEmoji() {
        fragment.hideEmoji();
    }

    /**
     * Returns true only when the keyboard was showing and a hide was requested.
     */
    public boolean touchToHideKeyBoard() {
        LogUtils.d(TAG, "---touchToHideKeyBoard---");
        if (isKeyBoardShowed()) {
            hideSoftInput();
            return true;
        }
        return false;
    }

    public boolean isEmojiShow() {
        return fragment != null && fragment.isEmojiShow();
    }

    /**
     * Menu with "send to private message", which needs an SNS login, and "back to home", which
     * opens the timeline and finishes this page as a back action.
     */
    public void showToTimelineDialog() {
        hideSoftInput();
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = "发送至私信";
        item02.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Global.isLoginSns()) {
                    onShareFeed2Chat();
                } else {
                    if (!Global.isLoginNews()) {
                        ActivityModel.toLoginActivity(FeedDetailActivity.this);
                    }
                }
            }
        };

        menuList.add(item02);

        PopItemDialog.PopItemModel item03 = new PopItemDialog.PopItemModel();
        item03.name = "返回首页";
        item03.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissNoAnima();
                ActivityModel.toTimeline(FeedDetailActivity.this);
                isBackCaused = true;
                finish();
            }

        };
        menuList.add(item03);
        dialog.build(menuList, true);
        dialog.show();
    }

    /**
     * Opens the share-to-chat screen after 150 ms with share type 6; its result returns under
     * REQUEST_CODE_FORWARD in onActivityResult.
     */
    private void onShareFeed2Chat() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityModel.toShareFeedSendToChatActivity(
                        FeedDetailActivity.this, mFeed,
                        6,
                        REQUEST_CODE_FORWARD);
            }
        }, 150);

    }

    public static final int REQUEST_CODE_FORWARD = 1002;


    /**
     * The delete button shows the loading dialog and asks the manager to delete the feed; the
     * outcome comes back through update types 8 and 9.
     */
    public void showDeleteFeedDialog() {
        SelectDialog.Builder builder = new SelectDialog.Builder(this);
        selectDialog = builder
                .setMessage(
                        mContext.getResources().getString(
                                R.string.this_post_will_be_deleted))
                .setNegativeBtn(
                        mContext.getResources().getString(
                                R.string.cancel_sns),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveBtn(
                        mContext.getResources().getString(
                                R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                selectDialog.dismissNoAnima();
                                DialogUtils.show(dialogLoading);
                                mFeedDetailDataManager.delFeed(mContext,
                                        mFeed.feedId);
                            }
                        }).onCreate();
        selectDialog.show();
    }

    /**
     * The three callbacks handle a pure repost, a repost with text after a phone-binding check,
     * and cancel; each reports its choice as 1, 2 or 0.
     */
    public void showDirectRepostDialog() {
        FeedModel.repostFeed(mContext, new com.sohu.kan.common.callbacks.Callback() {
            @Override
            public void call(Object data) {
                StringBuffer linkContent = new StringBuffer();
                linkContent.append("content=");
                if (mFeed.linkContent != null && mFeed.linkContent.size() != 0) {
                    for (int i = 0; i < mFeed.linkContent.size(); i++) {
                        linkContent.append(",fid=");
                        String fid = mFeed.linkContent.get(i).feedId;
                        linkContent.append(fid);
                    }
                }

                mFeedDetailDataManager.repostFeedAsync(mContext,
                        mFeed.feedId,
                        linkContent.toString());
                SnsBiFeedDetailAgent.interaction_fd_refeed_click(mContext, 1);
            }
        }, new com.sohu.kan.common.callbacks.Callback() {
            @Override
            public void call(Object data) {
                ActivityModel.checkBindPhoneNum(mContext,
                        new ActivityModel.CheckBindPhoneNumListener() {
                            @Override
                            public void callBack() {
                                showRepostDialog();
                            }
                        });
                SnsBiFeedDetailAgent.interaction_fd_refeed_click(mContext, 2);
            }
        }, new com.sohu.kan.common.callbacks.Callback() {
            @Override
            public void call(Object data) {
                SnsBiFeedDetailAgent.interaction_fd_refeed_click(mContext, 0);
            }
        });
    }

    /**
     * Cancels the pure repost only when the confirmation returns non-null data.
     */
    public void showCancelDirectRepostDialog() {
        FeedModel.cancelFeed(mContext, new com.sohu.kan.common.callbacks.Callback() {
            @Override
            public void call(Object data) {
                if (data != null) {
                    mFeedDetailDataManager.cancleDirRepostAsync(mContext,
                            mFeed.pureRepostId);
                }
            }
        });
    }

    public void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mSohuPullListView != null) {
            mSohuPullListView.setRefreshing();
        }
    }

    /**
     * A success stamps the last update time. When opened to reply to a comment and the load
     * succeeded, the refresh completes at once; otherwise completion goes through a main-looper
     * handler.
     */
    private void onRefreshEndDelay(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mSohuPullListView.setLastUpdatedTime(new Date());
        }
        FeedComment tempReplyComment = getReplyFeedComment();
        if (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM &&
                tempReplyComment != null && success == true) {
            // 进入来源是回复某人评论时，不延迟而直接关闭
            mSohuPullListView.onRefreshComplete();
        } else {
            mSohuPullListView.onCompleteRefresh(new Handler(Looper
                    .getMainLooper()));

        }
    }

    private void onFooterAddEnd(Boolean success) {
        LogUtils.d(TAG, "----onFooterAddEnd----");
        if (success) {
            mSohuPullListView.setLastUpdatedTime(new Date());
        }
        mSohuPullListView.onFooterLoadComplete();
    }

    /**
     * Over-length text (fragment tempCount below 0) only shows a toast. Otherwise the text without
     * leading blanks is posted with newlines turned into spaces, e.g. "a\nb" becomes "a b", with
     * the reply target's comment id (empty for a top-level comment) and the draft's @ users.
     */
    private void commentBtnClick() {
        LogUtils.d(TAG, "---commentBtn--onClick---");
        FeedComment tempReplyComment = getReplyFeedComment();
        String tempCommentId = "";
        if (tempReplyComment == null) {
            tempCommentId = "";
        } else {
            tempCommentId = tempReplyComment.commentId;
        }
        if (fragment != null && fragment.tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
            return;
        }
        String editTextStr = TransportModel.getTrimStartText
                (mEditText);
        if (!TextUtils.isEmpty(editTextStr)) {
            DialogUtils.show(dialogLoading);
            hideSoftInput();
            SimpleArrayMap<String, TransportModel.IdAndType> atUsers = getAtUsers(mCommentDraftMaps);
            mFeedDetailDataManager.postCommentAsync(mContext,
                    mFeed.feedId,
                    tempCommentId,
                    TransportModel.getTrimStartText(mEditText).replaceAll
                            ("[\\n\\r]", " "),
                    atUsers);
            restartVideoPlaying();
        }
    }

    /**
     * Pauses only when the source feed has video and the player is playing.
     */
    private void pauseVideoPlaying() {
        if (mFeed != null && mFeed.sourceFeed != null && mFeed.sourceFeed.video != null) {
            if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                SnsVideoPlayerControl.getInstance().pause();
            }
        }
    }

    /**
     * Resumes only when the home key was not pressed, the page is not paused, fullscreen is not
     * shown, the source has video and PLAYSTATUS is 2; cached video plays at once, uncached video
     * only on Wi-Fi or Ethernet.
     */
    private void restartVideoPlaying() {
        if ((mHomeKeyEventReceiver == null || !mHomeKeyEventReceiver.isHomeClick) &&
                !isPaused && (fullScreenVideoView == null || !fullScreenVideoView
                .isVisible())) {
            if (mFeed != null && mFeed.sourceFeed != null && mFeed.sourceFeed.video != null) {
                if (SnsVideoPlayerControl.PLAYSTATUS == 2) {
                    if (VideoCacheHelper.hasCache(mFeed.sourceFeed.video)) {
                        SnsVideoPlayerControl.getInstance().play();
                    } else {
                        if (!VideoCacheHelper.hasCache(mFeed.sourceFeed
                                .video)) {
                            if (NetworkUtils
                                    .isWifiEthernetConnect(this)) {
                                SnsVideoPlayerControl.getInstance()
                                        .play();
                            }
                        }
                    }
                }
            }
        }
    }

    // --- 评论用 Start
    private void setClickFeedCommentData(FeedComment feedComment) {
        mClickFeedComment = feedComment;
    }

    /**
     * Copies the clicked comment field by field so the reply target is a separate object; the at
     * list is shared, not copied.
     */
    private FeedComment copyClickFeedComment() {
        FeedComment comment = null;
        if (mClickFeedComment != null) {
            comment = new FeedComment();
            comment.userId = mClickFeedComment.userId;
            comment.userName = mClickFeedComment.userName;
            comment.avatar = mClickFeedComment.avatar;
            comment.createTime = mClickFeedComment.createTime;
            comment.commentId = mClickFeedComment.commentId;
            comment.comment = mClickFeedComment.comment;
            comment.bilateral = mClickFeedComment.bilateral;
            comment.commentType = mClickFeedComment.commentType;
            comment.commentUserId = mClickFeedComment.commentUserId;
            comment.commentUserName = mClickFeedComment.commentUserName;
            comment.needUpdate = mClickFeedComment.needUpdate;
            comment.at = mClickFeedComment.at;
            comment.flag = mClickFeedComment.flag;
            comment.commentStatus = mClickFeedComment.commentStatus;
        }
        return comment;
    }

    // --- 评论用 End
    // --- 转发用 Start
    private void setClickFeedRepostData(FeedRepost feedRepost) {
        mClickFeedRepost = feedRepost;
    }
    /**
     * Same field copy for a clicked repost; the link content lists are shared with the original.
     */
    private FeedRepost copyClickFeedRepost() {
        FeedRepost repost = null;
        if (mClickFeedRepost != null) {
            repost = new FeedRepost();
            repost.userId = mClickFeedRepost.userId;
            repost.userName = mClickFeedRepost.userName;
            repost.avatar = mClickFeedRepost.avatar;
            repost.bilateral = mClickFeedRepost.bilateral;
            repost.createTime = mClickFeedRepost.createTime;
            repost.feedId = mClickFeedRepost.feedId;
            repost.feedType = mClickFeedRepost.feedType;
            repost.status = mClickFeedRepost.status;
            repost.content = mClickFeedRepost.content;
            repost.needUpdate = mClickFeedRepost.needUpdate;
            repost.flag = mClickFeedRepost.flag;
            repost.linkContent = mClickFeedRepost.linkContent;
            repost.fullLinkContent = mClickFeedRepost.fullLinkContent;
        }
        return repost;
    }

    /**
     * Turns the clicked repost into a Feed for the repost screen, taking sourceFeed from the
     * current feed.
     */
    private Feed copyClickFeedRepost2Feed() {
        Feed feed = null;
        if (mClickFeedRepost != null) {
            feed = new Feed();
            feed.userId = mClickFeedRepost.userId;
            feed.userName = mClickFeedRepost.userName;
            feed.avatar = mClickFeedRepost.avatar;
            feed.bilateral = mClickFeedRepost.bilateral;
            feed.createTime = mClickFeedRepost.createTime;
            feed.feedId = mClickFeedRepost.feedId;
            feed.feedType = mClickFeedRepost.feedType;
            feed.status = mClickFeedRepost.status;
            feed.content = mClickFeedRepost.content;
            feed.needUpdate = mClickFeedRepost.needUpdate;
            feed.linkContent = mClickFeedRepost.linkContent;
            feed.fullLinkContent = mClickFeedRepost.fullLinkContent;
            feed.sourceFeed = mFeed.sourceFeed;
        }
        return feed;
    }

    /**
     * Waits for the float view's hide animation before acting; without a news login it opens
     * login, otherwise it opens the reply dialog and stores a position within [1, count) for the
     * keyboard listener's onShown.
     */
    public void onCommentItemClick(final View view, final int position,
                                   final FeedComment feedComment) {
        LogUtils.d(TAG, "---onCommentItemClick---");
        floatView.closeView(new FloatView.onHideAnimendListener() {
            @Override
            public void onHideAnimend() {
                if (!Global.isLoginNews()) {
                    addLoginFromBi(true);
                } else {
                    setClickFeedCommentData(feedComment);
                    onCommentItemReplyBtnClick(true, view);
                    if (position >= 1 && position < mListView.getAdapter().getCount()) {
                        pos = position;
                    }
                }
            }
        });

    }

    private int pos = -1;


    /**
     * Only reposts of type Comment open their own detail page.
     */
    public void onRepostItemClick(View view, FeedRepost feedRepost) {
        LogUtils.d(TAG, "---onRepostItemClick---");
        if (feedRepost.getType() == Feed.Type.Comment) {
            setClickFeedRepostData(feedRepost);
            onRepostPopDetailBtnClick();
        }
    }

    /**
     * Shows copy and, when allowed, delete: delete appears when the viewed profile is the login
     * user's or the comment is the login user's.
     */
    public void showCommentPopupwindow(View view,
                                       FeedComment feedComment) {
        LogUtils.d(TAG, "---showCommentPopupwindow---");
        setClickFeedCommentData(feedComment);
        List<SnsPopWindowUtils.SnsPopWindowItem> mItem = new ArrayList<SnsPopWindowUtils.SnsPopWindowItem>();

        SnsPopWindowUtils.SnsPopWindowItem item02 = new SnsPopWindowUtils.SnsPopWindowItem();
        item02.name = "复制";
        item02.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentCopyPopBtnClick();
            }
        };

        mItem.add(item02);

        if (!TextUtils.isEmpty(mProfileUserId)
                && mProfileUserId.equals(mLoginUserId)) {
            SnsPopWindowUtils.SnsPopWindowItem item03 = new SnsPopWindowUtils.SnsPopWindowItem();
            item03.name = "删除";
            item03.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentDelPopBtnClick();
                }
            };
            mItem.add(item03);
        } else {
            if (feedComment.userId.equals(mLoginUserId)) {
                SnsPopWindowUtils.SnsPopWindowItem item03 = new SnsPopWindowUtils.SnsPopWindowItem();
                item03.name = "删除";
                item03.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentDelPopBtnClick();
                    }
                };
                mItem.add(item03);
            }
        }
        SnsPopWindowUtils.showPopWindow(view, mItem);
    }


    /**
     * Same menu rules as showCommentPopupwindow, shown as a text list at the touch point.
     */
    public void showCommentPopupwindow2(View view, final FeedComment feedComment,
                                        float touchRawX, float touchRawY) {
        LogUtils.d(TAG, "---showCommentPopupwindow---");
        setClickFeedCommentData(feedComment);

        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(mContext);

        popupWindow.addTextItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onCommentCopyPopBtnClick();
            }
        }, false, false);
        if (!TextUtils.isEmpty(mProfileUserId)
                && mProfileUserId.equals(mLoginUserId)) {
            popupWindow.addTextItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onCommentDelPopBtnClick();
                }
            }, true, false);
        } else {
            if (feedComment.userId.equals(mLoginUserId)) {
                popupWindow.addTextItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        onCommentDelPopBtnClick();
                    }
                }, true, false);
            }
        }
        popupWindow.show(view, touchRawX, touchRawY);
    }

    /**
     * Only Comment-type reposts get the copy, repost and, for the login user's own reposts, delete
     * menu.
     */
    public void showRepostPopupwindow(View view, FeedRepost feedRepost) {
        LogUtils.d(TAG, "---showRepostPopupwindow---");
        if (feedRepost.getType() == Feed.Type.Comment) {
            setClickFeedRepostData(feedRepost);
            List<SnsPopWindowUtils.SnsPopWindowItem> mItem = new ArrayList<SnsPopWindowUtils.SnsPopWindowItem>();

            SnsPopWindowUtils.SnsPopWindowItem item02 = new SnsPopWindowUtils.SnsPopWindowItem();
            item02.name = "复制";
            item02.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRepostCopyPopBtnClick();
                }
            };
            mItem.add(item02);

            SnsPopWindowUtils.SnsPopWindowItem item03 = new SnsPopWindowUtils.SnsPopWindowItem();
            item03.name = "转发";
            item03.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRepostReplyPopBtnClick();
                }
            };
            mItem.add(item03);

            if (feedRepost.userId.equals(mLoginUserId)) {
                SnsPopWindowUtils.SnsPopWindowItem item04 = new SnsPopWindowUtils.SnsPopWindowItem();
                item04.name = "删除";
                item04.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRepostDelPopBtnClick();
                    }
                };
                mItem.add(item04);
            }

            SnsPopWindowUtils.showPopWindow(view, mItem);
        }
    }

    public void showRepostPopupwindow2(View view, FeedRepost feedRepost,
                                       float touchRawX, float touchRawY) {
        LogUtils.d(TAG, "---showRepostPopupwindow---");
        if (feedRepost.getType() == Feed.Type.Comment) {
            setClickFeedRepostData(feedRepost);
            final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(mContext);
            popupWindow.addTextItem("复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onRepostCopyPopBtnClick();
                }
            }, false, true).addTextItem("转发", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onRepostReplyPopBtnClick();
                }
            });

            if (feedRepost.userId.equals(mLoginUserId)) {
                popupWindow.addTextItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        onRepostDelPopBtnClick();
                    }
                }, true, false);
            }
            popupWindow.show(view, touchRawX, touchRawY);
        }
    }

    /**
     * Copies the repost's full link content as text.
     */
    private void onRepostCopyPopBtnClick() {
        FeedRepost feedRepost = copyClickFeedRepost();
        if (feedRepost != null) {
            String copyText = feedRepost.getFullLinkContent().toString();
            copy(mContext, copyText);
        }
    }

    /**
     * Comments with @ data are copied from their parsed rich text, so the mentions are kept;
     * otherwise the plain comment is copied.
     */
    private void onCommentCopyPopBtnClick() {
        FeedComment replyComment = copyClickFeedComment();
        if (replyComment != null) {
            String copyText = replyComment.comment;
            if (!CollectionUtils.isEmpty(replyComment.at)) {
                SpannableString spannableString = replyComment
                        .parseRichText();
                if (spannableString != null) {
                    copyText = spannableString.toString();
                }
            }
            copy(mContext, copyText);
        }
    }

    private void onCommentItemReplyBtnClick(boolean showSoftInput) {
        onCommentItemReplyBtnClick(showSoftInput, null);
    }

    /**
     * The copied comment becomes the reply target, which also makes getCurCommentId key drafts by
     * that comment.
     */
    private void onCommentItemReplyBtnClick(boolean showSoftInput, View view) {
        LogUtils.d(TAG, "onCommentItemReplyBtnClick feedComment");
        FeedComment feedComment = copyClickFeedComment();
        setReplyFeedCommentData(feedComment);
        showCommentDialog(feedComment, view);
    }

    /**
     * Opens the repost screen for the clicked repost after a phone-binding check.
     */
    private void onRepostReplyPopBtnClick() {
        LogUtils.d(TAG, "onReplyPopBtnClick feedComment");
        final Feed feedRepost = copyClickFeedRepost2Feed();
        if (feedRepost != null) {
            LogUtils.d(TAG, "feedRepost: " + feedRepost);
            ActivityModel.checkBindPhoneNum(mContext,
                    new ActivityModel.CheckBindPhoneNumListener() {
                        @Override
                        public void callBack() {
                            ActivityModel.toTransportActivityForResult(mContext,
                                    mLoginUserId, feedRepost.feedId,
                                    feedRepost,
                                    1);
                        }
                    });

        }
    }

    /**
     * Asks for confirmation before deleting the clicked comment through delComment.
     */
    private void onCommentDelPopBtnClick() {
        final FeedComment feedComment = copyClickFeedComment();
        if (feedComment != null) {
            SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
            builder.setMessage(mContext.getResources().getString(R.string
                    .this_comment_will_be_deleted)).
                    setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).
                    setPositiveBtn(mContext.getResources().getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    delComment(feedComment.commentId);
                                }
                            }).onCreate().show();
        }
    }

    /**
     * Deletes the clicked repost at once; the outcome comes back through update types 8 and 9.
     */
    private void onRepostDelPopBtnClick() {
        FeedRepost feedRepost = copyClickFeedRepost();
        if (feedRepost != null) {
            LogUtils.d(TAG, "feedRepost: " + feedRepost);
            mFeedDetailDataManager.delFeed(mContext, feedRepost.feedId);
        }
    }

    /**
     * Opens the clicked repost's own detail page with only its feed id set.
     */
    private void onRepostPopDetailBtnClick() {
        FeedRepost feedRepost = copyClickFeedRepost();
        if (feedRepost != null) {
            LogUtils.d(TAG, "feedRepost: " + feedRepost);
            Feed feed = new Feed();
            feed.feedId = feedRepost.feedId;
            ActivityModel
                    .toFeedDetailActivity(mContext, feed, feedRepost.userId,
                            SnsBiPages.FeedDetail, false);
        }
    }

    /**
     * The result goes straight to updateCommentDel or updateCommentDelError through this callback,
     * not through update.
     */
    private void delComment(final String commentId) {
        mFeedDetailDataManager.delCommentAsync(mContext, commentId, new
                RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response, String request) {
                        updateCommentDel(response, commentId);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        updateCommentDelError();
                    }
                });
    }

    /**
     * Puts trimmed text on the clipboard with the older android.text ClipboardManager; empty or
     * null text is ignored.
     */
    @SuppressWarnings("deprecation")
    public static void copy(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            LogUtils.d(TAG, "copy text: " + text);
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text.trim());
        }
    }

    /**
     * Uses the edit_reply_hint format with the comment author's name and clears the text; a
     * comment without a name leaves the input as is.
     */
    private void setEditTextReplyHint(FeedComment feedComment) {
        LogUtils.d(TAG, "---setEditTextReplyHint---");
        if (feedComment != null && !TextUtils.isEmpty(feedComment.userName)) {
            String strHint = String.format(getResources().getString(R
                    .string.edit_reply_hint), feedComment.userName);
            LogUtils.d(TAG, "strHint: " + strHint);
            mEditText.setText("");
            mEditText.setHint(strHint);
        }
    }

    /**
     * Reply target of the next comment; when set, drafts and the sent comment use its comment id.
     */
    private FeedComment mReplyComment;

    public int getFragmentHeight() {
        return fragment.getContainerHeight();
    }

    public int getTitleBarHeight() {
        return mTitleBar.getHeight();
    }

    public int getFooterBarHeight() {
        return mFooterBar.getHeight();
    }

    /**
     * Applies a follow change to every matching comment row, repost row and the feed itself. The
     * page's source relation follows the new value only when it is neither a follow nor the user
     * themself.
     */
    public void updateCareStatusByUserIdAndRelation(String userId, int bilateral) {
        LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
        LogUtils.d(TAG, "userId: " + userId);
        LogUtils.d(TAG, "bilateral: " + bilateral);
        if (mFeedComment != null && mFeedComment.commentList != null) {
            List<FeedComment> feeds = mFeedComment.commentList;
            if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
                for (FeedComment fc : feeds) {
                    if (fc != null && StringUtils.equals(fc.userId, userId)) {
                        fc.bilateral = bilateral;
                    }
                }
            }
        }
        if (mFeedRepost != null && mFeedRepost.feedList != null) {
            List<FeedRepost> feeds = mFeedRepost.feedList;
            if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
                for (FeedRepost fc : feeds) {
                    if (fc != null && StringUtils.equals(fc.userId, userId)) {
                        fc.bilateral = bilateral;
                    }
                }
            }
        }
        if (mFeed != null && StringUtils.isNotEmpty(userId) && StringUtils.equals(mFeed.userId, userId)) {
            mFeed.bilateral = bilateral;
            if (!UserRelation.isICare(bilateral) && !UserRelation.isMe(bilateral)) {
                mSrcRelation = mFeed.bilateral;
            }
        }
        notifyAdapterChange();
    }

    /**
     * Carries template 12 and the follow-repost user list over from the feed being replaced.
     */
    private Feed convert2HandPicked(Feed feed) {
        if (mFeed != null) {
            if (mFeed.template == 12) {
                feed.template = 12;
            }
            feed.followRepostsUserList = mFeed.followRepostsUserList;
        }
        return feed;
    }

    /**
     * Feed status 4 shows pressed icons and disables the more, repost and comment buttons; other
     * statuses restore normal icons and enable them.
     */
    private void checkStatus() {
        if (mFeed.status == 4) {
            ThemeUtility.setImageViewSrc(mIvRepost, R.drawable.icon_repost_light_clicked, R
                    .drawable.icon_repost_night_clicked);
            ThemeUtility.setImageViewSrc(mIvComment, R.drawable.icon_comment_light_clicked, R
                    .drawable.icon_comment_night_clicked);
            ThemeUtility.setImageViewSrc(mIvMore, R.drawable.more_click, R.drawable.more_click_night);
            ColorModel.setPressedGrayText3(mTvRepost);
            ColorModel.setPressedGrayText3(mTvComment);
            moreViewLayout.setEnabled(false);
            repostLayout.setEnabled(false);
            commentLayout.setEnabled(false);
        } else {
            ThemeUtility.setImageViewSrc(mIvRepost, R.drawable.sel_top_feed_unposted_light_timeline, R
                    .drawable.sel_top_feed_unposted_night_timeline);
            ThemeUtility.setImageViewSrc(mIvComment, R.drawable.icon_comment_light_timeline, R
                    .drawable.icon_comment_night_timeline);
            ThemeUtility.setImageViewSrc(mIvMore, R.drawable.title_more_src_light, R.drawable.title_more_src_night);
            ColorModel.setGrayText3Clickable(mTvRepost);
            ColorModel.setGrayText3Clickable(mTvComment);
            moreViewLayout.setEnabled(true);
            repostLayout.setEnabled(true);
            commentLayout.setEnabled(true);
        }
    }

    /**
     * Pushes the feed, relation, name mode, repost list, comment list and error flags into the
     * adapter. The footer's has-more comes from the comment list's hasMore, forced to none when
     * the list is missing or empty. Autoplay is re-checked on the next loop, and the sticky and
     * highlight jumps are armed.
     */
    private void notifyAdapterChange() {
        LogUtils.d(TAG, "---notifyAdapterChange---");
        if (mFeed != null) {
            mAdapter.setFeed(mFeed);
            mAdapter.setFeedSrcRelation(mSrcRelation);
            checkStatus();
        }
        if (mFeedDetailEnterWay == FeedDetailEnterWay.ENTER_DETAIL_FROMMESSAGE_REPOST_ITEM) {
            mAdapter.showPureUserName(true);
        } else {
            mAdapter.showPureUserName(false);
        }

        if (mFeedRepost != null) {
            mAdapter.setFeedRepostList(mFeedRepost);
        }
        mAdapter.setRepostCommentDataStatus(mRepostCommentDataStatus);
        mAdapter.setCommentDataStatus(mCommentDataStatus);
        if (mFeedComment != null) {
            mAdapter.setFeedComment(mFeedComment);
        }
        if (mFeedComment != null) {
            mSohuPullListView.setIfHasMore(RequestModel.isHasMore(mFeedComment.hasMore), 1);
            if (mFeedComment.commentList == null ||
                    mFeedComment.commentList.size() == 0) {
                mSohuPullListView.setIfHasMore(RequestModel.isHasMore(0), 1);
            }
        } else {
            mSohuPullListView.setIfHasMore(RequestModel.isHasMore(0), 1);
        }
        mAdapter.notifyDataSetChanged();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });


        startCommentStickyHighLight();
    }

    /**
     * Each flag adds a layout listener that waits for a non-empty comment list, then removes
     * itself and performs the jump or highlight.
     */
    private void startCommentStickyHighLight() {
        if (mIsCommentSticky) {
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mFeedComment != null && mFeedComment.commentList != null &&
                            !mFeedComment.commentList.isEmpty()) {
                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        stickyCommentList(mFeedComment.commentList, mTimeLineCommentId);
                    }
                }
            });
        }
        if (mNeedHighlightComment) {
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mFeedComment != null && mFeedComment.commentList != null &&
                            !mFeedComment.commentList.isEmpty()) {
                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        highLightCommentItem();
                    }
                }
            });
        }
    }

    /**
     * After 50 ms it finds the target comment's index (0 when absent) and selects the row that
     * many places past the feed row: feed row at child 1 with index 3 selects position 5.
     */
    private void stickyCommentList(final ArrayList<FeedComment> commentList, final String
            commentId) {
        if (mIsCommentSticky) {
            mIsCommentSticky = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedComment feedComment;
                    int itemPositionOffset = 0;

                    if (!TextUtils.isEmpty
                            (commentId) && commentList != null && !commentList.isEmpty()) {
                        feedComment = new FeedComment();
                        feedComment.commentId = commentId;
                        // The lookup builds a comment with only its id set, so it depends on
                        // FeedComment equality matching by comment id.
                        if (commentList.contains(feedComment)) {
                            itemPositionOffset = commentList.indexOf(feedComment);
                        }
                    }

                    if (mListView.getAdapter().getCount() > 1) {

                        if (mListView instanceof NestedScrollListView && mListView
                                .getChildCount() > 0) {
                            ((NestedScrollListView) mListView).setNeedScrollBack(false,
                                    Global.screenHeight);
                        }

                        for (int index = 0; index < mListView.getChildCount(); index++) {
                            View childAtIndex = mListView.getChildAt(index);
                            if (childAtIndex instanceof FeedDetailItemView) {
                                mListView.setSelectionFromTop(index + 1 +
                                        itemPositionOffset, mSelectionFromTop);
                                break;
                            }

                        }

                        commentFloatLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 50);
        }
    }

    /**
     * If the comment is not in the loaded list yet, the flag stays set so a later list update can
     * retry.
     */
    private void highLightCommentItem() {
        if (mNeedHighlightComment) {
            FeedComment feedComment = new FeedComment();
            feedComment.commentId = mTimeLineCommentId;
            if ((mFeedComment != null &&
                    mFeedComment.commentList != null &&
                    mFeedComment.commentList.contains(feedComment))) {
                mNeedHighlightComment = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.highlightItemBg(mTimeLineCommentId, 3, mListView, true);
                    }
                }, 100);
            }
        }
    }

    /**
     * Keeps only a weak reference, so queued messages do not keep a destroyed activity alive, and
     * ignores messages once the activity is finishing.
     */
    public static class FeedDetailHandler extends Handler {

        private WeakReference<FeedDetailActivity> ref;

        public FeedDetailHandler(FeedDetailActivity context) {
            ref = new WeakReference<FeedDetailActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final FeedDetailActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case SHOW_EDIT_AND_TOOL_DISMISS_FOOTER:
                        activity.floatView.closeView();
                        break;
                    case SHOW_FOOTER_DISMISS_EDIT_AND_TOOL:
                        activity.rl_feed_detail_tools.setVisibility(View.GONE);
                        break;
                    case SHOW_EDIT_AND_FOOTER_DISMISS_TOOL:
                        activity.rl_feed_detail_tools.setVisibility(View.GONE);
                        break;
                    // Message 10110 carries the user id in obj and the relation in arg1.
                    case 10110:
                        String userId = (String) msg.obj;
                        int bilateral = msg.arg1;
                        activity.updateCareStatusByUserIdAndRelation(userId,
                                bilateral);
                        break;
                }
            }
        }
    }

    public boolean isKeyBoardShowed() {
        return mIsKeyBoardShowed;
    }

    /**
     * Returns the current draft's @ user map, or an empty map when there is no draft.
     */
    private SimpleArrayMap<String, TransportModel.IdAndType> getAtUsers(LinkedHashMap<String, CommentDraft>
                                                                                mCommentDraftMaps) {
        SimpleArrayMap<String, TransportModel.IdAndType> map = new SimpleArrayMap<>();
        CommentDraft commentDraft = mCommentDraftMaps.get(getCurCommentId());
        if (commentDraft != null) {
            map = commentDraft.getAtUsers();
        }
        return map;
    }

    private ImageView mIvRepost, mIvComment;
    private ImageView mIvMore;
    private RelativeLayout repostLayout, commentLayout;
    private TextView mTvRepost, mTvComment;

    /**
     * Relation to the feed author passed to the adapter; -1 after an automatic follow.
     */
    private int mSrcRelation = 0;

    public String recoid;

    public FeedDetailDataManager mFeedDetailDataManager;
    private LoginDataManager mLoginDataManager;
    public RelationDataManager mRelationDataManager;

    private FeedDetailHandler mHandler;

    /**
     * Keyboard listener that keeps the reply target visible. onPreShow finds the target's row
     * among the children and limits the nested list's scroll-back to the screen height minus that
     * row's height and the status bar; onShown jumps to a stored clicked position.
     */
    public SoftInputUtils.OnShowSoftInputListener mFeedDetailSoftInputChangeListener = new SoftInputUtils
            .OnShowSoftInputListener() {
        int mReplyItemHeight = 0;
        int mReplyItemLocationY = 0;
        private boolean showDefaultPositon;

        @Override
        public void onPreShow() {
            LogUtils.d(TAG, "---onPreShow---");
            mReplyItemHeight = -1;
            mReplyItemLocationY = -1;
            LogUtils.d(TAG, "mListView.getChildCount(): " + mListView.getChildCount());

            if (getReplyFeedComment() != null) {
                showDefaultPositon = true;


                for (int i = 0; i < mListView.getChildCount(); i++) {
                    View obj = mListView.getChildAt(i);
                    LogUtils.d(TAG, "i: " + i);
                    if (obj instanceof FeedDetailCommentItemView) {
                        FeedDetailCommentItemView itemView = (FeedDetailCommentItemView) obj;
                        // 寻找到对应的评论
                        FeedComment data = itemView.mFeedComment;
                        LogUtils.d(TAG, "getReplyFeedComment0().commentId: " + getReplyFeedComment()
                                .commentId);
                        LogUtils.d(TAG, "data.commentId: " + data.commentId);
                        if (getReplyFeedComment().commentId.equals(data.commentId)) {
                            // 获取位置和高度

                            mReplyItemHeight = itemView.getMeasuredHeight();
                            int[] position = new int[2];
                            itemView.getLocationOnScreen(position);
                            mReplyItemLocationY = position[1];

                            if (mListView != null && mListView instanceof NestedScrollListView) {
                                showDefaultPositon = false;
                                ((NestedScrollListView) mListView).setNeedScrollBack(false,
                                        Global.screenHeight - mReplyItemHeight - ScreenUtils
                                                .getStatusBarHeight(FeedDetailActivity.this));
                            }

                            LogUtils.d(TAG, "mReplyItemHeight: " + mReplyItemHeight);
                            LogUtils.d(TAG, "mReplyItemLocationY: " + mReplyItemLocationY);
                            break;

                        }
                    }
                }
            }

        }

        @Override
        public void onShown() {
            LogUtils.d(TAG, "---onShown---");
            if (pos != -1) {
                // Places the row two past the stored position just above the input layout: root
                // height minus input height.
                mListView.setSelectionFromTop(pos + 2, mRootView.getHeight() - mEditlayout
                        .getHeight());

                commentFloatLayout.setVisibility(View.VISIBLE);
                pos = -1;
            }
        }

    };


    private FeedItemWindowViewHolder mWindowViewHolder;

    private View commentFloatLayout;
    public View repostFloatLayout;
    int[] locationComment;
    int[] locationCommentF;

    private FeedDetailListContainerView containerView;

    public boolean isEmojiVisible() {
        return fragment != null && fragment.isEmojiVisiable();
    }

    /**
     * Special scroll handling is only forwarded for a feed with zero comments; otherwise it is
     * turned off.
     */
    private void dispatchSpecialDeal(boolean specialDeal) {
        if (mFeed != null && mFeed.commentCount == 0) {
            if (mListView instanceof NestedScrollListView) {
                ((NestedScrollListView) mListView).setNeedSpecialDeal(specialDeal);
            }
        } else {
            if (mListView instanceof NestedScrollListView) {
                ((NestedScrollListView) mListView).setNeedSpecialDeal(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * While fullscreen video is visible the page does not finish. Outside entries fully reset,
     * stop and release the player; inside entries only stop and reset it.
     */
    @Override
    public void finish() {
        if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
            if (openType != null && openType != JumpFrom.this_sns) {
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().release();
                SnsVideoPlayerControl.getInstance().stop();
            } else {
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().reset();
            }
            super.finish();
        }
    }

    /**
     * Only for another user's feed and when the SNS tab is not showing. Open type 1 fills the
     * float view unless the input layout is visible; type 2 fills the hand float view inside the
     * feed row when it is the first child.
     */
    private void showFloatView() {
        if (!Global.isSnsTabShow && !TextUtils.isEmpty(mFeed.userId) && !Global.isLoggedUser(mFeed.userId)) {
            ApiRequest.floatShow(mFeed.userId, new RequestCallBackListener<ApiBeans.FloatDataResult>() {
                @Override
                public void onResponse(ApiBeans.FloatDataResult response, String request) {
                    if (response != null && response.isStatusOk() && response.data != null) {
                        switch (response.open_type) {
                            case 1:
                                if (mEditlayout != null && mEditlayout.getVisibility() == View.VISIBLE) {
                                    break;
                                }
                                floatView.setShowData(response.data);
                                break;
                            case 2:
                                if (mListView != null) {
                                    View firstView = mListView.getChildAt(0);
                                    if (firstView != null && firstView instanceof FeedDetailItemView) {
                                        feedItem = (FeedDetailItemView) firstView;
                                        floatHandView = feedItem.mfloatView;
                                        floatHandView.setShowData(response.data);
                                        floatHandView.showFirstMainView();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    error.printStackTrace();
                }
            });
        }
    }

    private void doMemRegister() {
        EventHelper2.getDefault().register(this);
        checkUsageMemory();
    }

    private void doMemUnregister() {
        EventHelper2.getDefault().unregister(this);
    }

    private void updateMemStatus(boolean mem) {
        statusForMemory = mem;
    }

    // 内存占用超过图片缓存上限的60%时发出低内存事件
    private void checkUsageMemory() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                int memSize = SnsUtil.getUsageMemory();
                long memByte = memSize / 1024L;
                if (memByte >= GlideARGB8888Module.maxMemorySize / 1048576L * 0.6F) {
                    EventHelper2.getDefault().post(new LowMemoryEvent());
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Finishes the page only while it is paused (statusForMemory) and not already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLowMemoryEvent(LowMemoryEvent event) {
        if (statusForMemory && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        Global.mixPanelPage = SnsBiPages.FeedDetail;
    }

    /**
     * Collects intent extras for this activity; setFeed is the one required value, and launch
     * starts the activity through ActivityModel.goTo.
     */
    public static class Builder {

        private final Context mContext;
        private final Intent mIntent;
        private boolean mIsAddAnim;

        private Builder(Context activity) {
            mContext = activity;
            mIntent = new Intent(mContext,
                    FeedDetailActivity.class);
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setCommentId(String commentId) {
            mIntent.putExtra(EXTRA_COMMENT_ID, commentId);
            return this;
        }

        /**
         * 非必须，进入渠道
         */
        @CheckResult
        public Builder setProfileKeyRefer(String refer) {
            mIntent.putExtra(EXTRA_PROFILE_KEY_REFER, refer);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setProfileUserId(String profileUserId) {
            mIntent.putExtra(EXTRA_PROFILE_USER_ID, profileUserId);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setListType(int listType) {
            mIntent.putExtra(EXTRA_LIST_TYPE, listType);
            return this;
        }


        /**
         * 非必须
         */
        @CheckResult
        public Builder setWindowAnimationSatrtY1(int windowAnimationSatrtY1) {
            mIntent.putExtra(EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y1, windowAnimationSatrtY1);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setWindowAnimationSatrtY2(int windowAnimationSatrtY2) {
            mIntent.putExtra(EXTRA_KEY_WINDOW_ANIMATION_SATRT_Y2, windowAnimationSatrtY2);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setFeedAvailable(boolean isAvailable) {
            mIntent.putExtra(EXTRA_FEED_AVAILABLE, isAvailable);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setContent(String content) {
            mIntent.putExtra(EXTRA_CONTENT, content);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setCardBumRecoId(String recoId) {
            mIntent.putExtra(EXTRA_KEY_CARDBUM_RECORD_ID, recoId);
            return this;
        }

        /**
         * 必须，进入页面的信息
         */
        @CheckResult
        public Builder setFeed(Feed feed) {
            mIntent.putExtra(EXTRA_FEED, feed);
            return this;
        }
        /**
         * A comment here makes the page open as a reply to it, since initData then forces the
         * message comment item enter way.
         */
        @CheckResult
        public Builder setFeedComment(FeedComment feedComment) {
            mIntent.putExtra(EXTRA_FEED_COMMENT, feedComment);
            return this;
        }

        /**
         * Any value other than JumpFrom.this_sns switches video to another player and starts the
         * stay timer.
         */
        @CheckResult
        public Builder setOpenType(JumpFrom jumpFrom) {
            mIntent.putExtra(EXTRA_OPEN_TYPE, jumpFrom);
            return this;
        }


        /**
         * 非必须，描述页面是从哪里进入的
         */
        @CheckResult
        public Builder setFeedDetailEnterWay(FeedDetailEnterWay enterWay) {
            mIntent.putExtra(EXTRA_FEED_DETAIL_ENTER_WAY, enterWay);
            return this;
        }

        /**
         * 非必须
         */
        @CheckResult
        public Builder setTimeLineCommentId(String commentId) {
            mIntent.putExtra(EXTRA_TIME_LINE_COMMENT_ID, commentId);
            return this;
        }

        /**
         * Pair with setTimeLineCommentId so the list scrolls to that comment once it loads.
         */
        @CheckResult
        public Builder setCommentIsSticky(boolean isSticky) {
            mIntent.putExtra(EXTRA_COMMENT_STICKY, isSticky);
            return this;
        }


        /**
         * 非必须
         */
        @CheckResult
        public Builder setSnsBiPages(SnsBiPages pages) {
            mIntent.putExtra(EXTRA_KEY_PAGE_FROM, pages);
            return this;
        }


        public Builder addLaunchAnim(boolean isAddAnim) {
            mIsAddAnim = isAddAnim;
            return this;
        }

        /**
         * 启动
         */
        public void launch() {
            if (mContext != null) {
                ActivityModel.goTo(mContext, mIntent);
            }
        }
    }

    private static final String FEED_ID = "feedId";

}
