package com.sohu.kan.controllers.fragments;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendSlideFeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicActivityItem;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicItem;
import com.sohu.kan.controllers.timeline.slide.RecommendUser2Item;
import com.sohu.kan.controllers.timeline.slide.RecommendUserItem;
import com.sohu.kan.controllers.timeline.slide.SlideRecommendFeedItem;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.snsbridge.StringUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

/**
 * Fragment for the timeline list. It merges locally pending tweet, video and diary feeds with
 * network feeds, and shows guide bubbles anchored to header icons or list cards.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback {
    public static final String TAG = TimelineFragment.class.getSimpleName();
    private Context mContext;
    private ListView mListView;
    public TimelineHeaderView mTimelineHeaderView;
    private BubbleManager mTimelineBubbleManager = BubbleManager.getInstance();
    private int mScrollState = 0;
    boolean isTimeLineFragmentShow = true;
    private GuideFloatWindow mFloatWindow;
    /**
     * Each list is wrapped so that single add and remove calls are synchronized. Iterating over a
     * list still needs the caller's own care.
     */
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<Feed>());
    private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<Feed>());

    public boolean tryingFindVideo = false;
    private TimelineHandler handler = new TimelineHandler(this);

    /**
     * Runs on the main thread, so list and view calls here need no thread hop. Types 2/1/3/4 are
     * tweet sending, sent, deleted and failed, 5/6/7 are video sending, sent and failed, and
     * 8/9/10 are diary sending, sent and failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTweetFeedMessageReceive(TweetPhotoTextFeedEvent event) {
        switch (event.type) {
            case 2:
                LogUtils.e("register", "registerFeedNewSending");
                // A feed that is already listed (for example a resend) is only flagged as sending
                // again, so it is not added twice.
                boolean isExists = hasLocalFeed(event.localFeedId);

                if (isExists) {
                    updateLocalFeedStatus(true, event.localFeedId);
                    notifyTimeLineUpdateUI();

                } else {
                    TweetPhotoTextRequest localFeed = LocalTweetFeedManager.getInstance().getLocalFeed(event.localFeedId);
                    Feed feedData = FeedUtility.generateFromDynamicRequest(localFeed);
                    feedData.tweetPhotoTextRequest.isSending = true;

                    mLocalPicList.add(feedData);
                    notifyTimeLineUpdateUI();
                    // Posted rather than run inline, so the jump to the top happens after this
                    // event handler returns and the list has been told to update.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(0);
                            if (mTimelineHeaderView != null) {
                                mTimelineHeaderView.resetLayoutPosition();
                            }
                        }
                    });
                }
                break;

            case 1:
                updateLocalFeedSent(event.tweetRequest);
                break;
            case 3:
                updateDeleteLocalFeed(event.localFeedId);
                break;

            case 4:
                ToastModel.showRed(SnsApplication.getInstance(), R.string.share_fail_try_later);
                updateLocalFeedSendFail(event.localFeedId);
                break;
            case 5:
                LogUtils.d(TAG, "registerLocalVideoFeedSending");
                if (hasLocalVideoFeed(event.localFeedId)) {
                    updateLocalVideoFeedStatus(true, event.localFeedId);
                    notifyTimeLineUpdateUI();
                } else {
                    VideoLocalFeedData localFeed = LocalVideoFeedManager.getInstance().getLocalVideoDataById(event.localFeedId);
                    // With no stored local data for this id, nothing is added and the list is left
                    // alone.
                    if (localFeed != null) {
                        Feed feed = FeedUtility.generateFeedByVideoLocalFeedData(localFeed);
                        feed.localVideoFeed.isSending = true;
                        mLocalVideoList.add(feed);
                        notifyTimeLineUpdateUI();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(0);
                            }
                        });
                    }
                }
                break;
            case 6:
                updateLocalVideoFeedSent(event.videoRequest);
                break;
            case 7:
                // An empty or null server message falls back to the fixed failure text.
                if (!TextUtils.isEmpty(event.errMsg)) {
                    ToastModel.showRed(SnsApplication.getInstance(), event.errMsg);
                } else {
                    ToastModel.showRed(SnsApplication.getInstance(), "分享失败");
                }
                updateLocalVideoFeedSendFail(event.localFeedId);
                break;
            case 8:
                onDiaryFeedSending(event);
                break;
            case 9:
                updateLocalDiaryFeedSent(event.diaryRequest);
                break;
            case 10:
                ToastModel.showRed(SnsApplication.getInstance(), "分享失败");
                updateLocalDiaryFeedSendFail(event.localFeedId);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first local diary whose localId matches is converted in place and moved to the head
     * of the network list. A null request, or no match, changes nothing.
     */
    private void updateLocalDiaryFeedSent(DiaryLocalFeedData request) {
        if (request != null) {

            Feed diaryFeed = null;
            if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
                for (Feed feed : mLocalDiaryList) {
                    if (feed.localDiaryFeed != null && StringUtils.equals(request.localId, feed.localDiaryFeed.localId)) {
                        diaryFeed = feed;
                        FeedUtility.convertLocalDiaryFeed2UploadedFeed(diaryFeed, request);
                        break;
                    }
                }
            }

            if (diaryFeed != null) {
                mLocalDiaryList.remove(diaryFeed);
                mNetWorkFeedList.add(0, diaryFeed);
                notifyTimeLineUpdateUI();
            }
        }
    }

    /**
     * Same rule as video: an existing entry is only re-flagged, and a new one is added only when
     * the stored diary data exists.
     */
    private void onDiaryFeedSending(TweetPhotoTextFeedEvent event) {
        LogUtils.d(TAG, "onDiaryFeedSending");
        if (hasLocalDiaryFeed(event.localFeedId)) {
            updateLocalDiaryFeedStatus(true, event.localFeedId);
            notifyTimeLineUpdateUI();
        } else {
            DiaryLocalFeedData localFeed = LocalDiaryFeedManager.getInstance().getLocalDiaryDataById(event.localFeedId);
            if (localFeed != null) {
                Feed feed = FeedUtility.generateFeedByDiaryLocalFeedData(localFeed);
                feed.localDiaryFeed.isSending = true;
                mLocalDiaryList.add(feed);
                notifyTimeLineUpdateUI();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                    }
                });
            }
        }
    }

    /**
     * Goes through message 3, so repeated requests queued before it runs collapse into one pass
     * that starts at bubble 0.
     */
    public void sendShowBubbleMessage() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Shows at most one bubble, starting at index position. If that bubble has no usable anchor,
     * it tries position + 1. The chain ends once position reaches the bubble count, because of the
     * size check below.
     */
    public void startShowBubbles(int position) {
        if (mFloatWindow == null || !mFloatWindow.isShowing()) {
            // Any non-zero mScrollState suppresses bubbles.
            if (mScrollState != 0) {
                return;
            }
            // if current fragment is not foreground fragment, don't bubble
            if (!isTimeLineFragmentShow) {
                return;
            }
            // For example, with 3 bubbles, position 3 needs size >= 4 and so returns.
            if (mTimelineBubbleManager.getBubbles() == null
                    || mTimelineBubbleManager.getBubbles().size() < (position + 1)) {
                return;
            }
            mFloatWindow = new GuideFloatWindow(mContext, 1333);
            ApiBeans.RemindBubble.Bubble bubble = (ApiBeans.RemindBubble.Bubble) mTimelineBubbleManager.getBubbles()
                    .get(position);
            if (bubble == null || bubble.content == null) {
                return;
            }
            mFloatWindow = mTimelineBubbleManager.getCustomWindow(mFloatWindow, bubble.type);
            if (mFloatWindow == null) {
                return;
            }

            mFloatWindow.setWindowInfo(bubble);

            View bubbleLocationView = null;
            int[] location = new int[2];
            Rect rect;
            if (bubble.type == 1) {// 拍摄
                bubbleLocationView = mTimelineHeaderView.cameraView.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    // The anchor is the icon's horizontal centre and bottom edge. For example,
                    // left 100 and right 160 give x = 130.
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                // r.bottom - r.height() is the visible top. The anchor is dropped, and the next
                // bubble is tried, when that top is negative or less than one view height from the
                // top. For example, a 48px icon whose visible top is 30 is skipped.
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 2) {// 通知
                bubbleLocationView = mTimelineHeaderView.messageBox.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 3) {// 私信
                bubbleLocationView = mTimelineHeaderView.personalMessage.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 4) {// 个人主页
                bubbleLocationView = mTimelineHeaderView.userHome.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 5) {// 关注
                // list view
                Tuples.Two<View, Integer[]> item = getListViewItem(R.id.more_icon, bubble.type);
                if (item != null) {
                    bubbleLocationView = item.mValue1;
                    location = new int[] { item.mValue2[0], item.mValue2[1] };
                    if (bubbleLocationView != null) {
                        // A card in the lower half of the screen gets the bubble above it.
                        // Otherwise the bubble goes below its bottom edge. Both cases point at the
                        // card's horizontal centre.
                        if (location[1] > Global.screenHeight / 2) {// 气泡在view上方
                            location = new int[] { item.mValue2[0] + bubbleLocationView.getWidth() / 2, item.mValue2[1] };
                            mFloatWindow.setSlideInType(2);
                            mFloatWindow.setArrowLocation(26);
                        } else {// 气泡在view下方
                            location = new int[] { item.mValue2[0] + bubbleLocationView.getWidth() / 2, item.mValue2[1]
                                    + bubbleLocationView.getHeight() };
                            mFloatWindow.setSlideInType(4);
                            mFloatWindow.setArrowLocation(23);
                        }
                    }
                    mFloatWindow.setDuration(500);
                }
            } else if (bubble.type == 6) {// 运动容器
                // list view item
                Tuples.Two<View, Integer[]> item = getListViewItem(R.id.root_view, bubble.type);
                if (item != null) {
                    bubbleLocationView = item.mValue1;
                    if (bubbleLocationView != null) {
                        // x is fixed at two thirds of the screen width (1080 gives 720), and y is
                        // the card's vertical middle.
                        location = new int[] { Global.screenWidth * 2 / 3,
                                item.mValue2[1] + bubbleLocationView.getHeight() / 2 };
                    }
                }
            }
            // 显示气泡
            if (bubbleLocationView != null) {
                mFloatWindow.setShowText(bubble.content).setmOnDismissListener(onDismissListener)
                        .showAtLocation(bubbleLocationView, 0, location[0], location[1]);
                if (bubble.type == 1) {// 拍摄气泡
                    SnsBiTimelineAgent.tl_hint_camera_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 2) {// 通知气泡
                    SnsBiTimelineAgent.tl_hint_notifycation_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 3) {// 私信气泡
                    SnsBiTimelineAgent.tl_hint_message_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 4) {// 个人主页气泡
                    SnsBiTimelineAgent.tl_hint_myhome_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 5) {// 关注气泡
                    SnsBiTimelineAgent.tl_hint_follow_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 6) {// 运动容器气泡
                    SnsBiTimelineAgent.tl_hint_motion_contatiner_exposure(mContext, Global.getUserId(),
                            Global.getCid(), SnsConfig.PLUGIN_UPDATE_VERSION);
                }
            } else {
                startShowBubbles(position + 1);
            }
        }
    }

    /**
     * 找到某个view在ListView中的位置
     * 
     * @param viewId
     *            View的ID
     */
    private Tuples.Two<View, Integer[]> getListViewItem(int viewId, int type) {
        if (mListView == null || mListView.getChildCount() == 0) {
            return null;
        }
        View resultView = null;
        int[] location = new int[2];
        int measuredHeight = 0;
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View item = mListView.getChildAt(i);
            if (item == null || !(item.getTag(R.id.tag_timeline_item) instanceof Feed)) {
                continue;
            }
            Feed feed = (Feed) item.getTag(R.id.tag_timeline_item);
            if (feed == null) {
                continue;
            }
            View v = null;
            // Only cards that show the bilateral mark, whose relation is neither friends nor one
            // the user follows, and that are backed by a FeedItem holder.
            if (type == 5) {// 未关注气泡引导范围：带双向两个字的卡片
                if (feed.showBilateral == 0 || UserRelation.isFriends(feed.bilateral)
                        || UserRelation.isICare(feed.bilateral) || !(item.getTag() instanceof FeedItem)) {
                    continue;
                }
                v = item.findViewById(viewId);
            } else if (type == 6) {// 运动滑卡气泡引导范围：滑卡列表
                Object tag = item.getTag();
                // Every accepted holder type is cast to ViewHolders.Basic and its layout is used
                // as the anchor.
                if (tag instanceof SlideRecommendFeedItem || tag instanceof RecommendSlideFeedItem
                        || tag instanceof RecommendUserItem || tag instanceof RecommendUser2Item
                        || tag instanceof RecommendTopicItem || tag instanceof RecommendTopicActivityItem) {
                    v = ((ViewHolders.Basic) tag).layout;
                }
            }
            if (v == null) {
                continue;
            }
            // 获取view在窗口中的绝对位置
            v.getLocationInWindow(location);
            // 判断view是否能显示在屏幕上
            int temp = location[1] - location[0];
            if (v.getHeight() == 0) {
                v.measure(0, 0);
            }
            if (temp > 0 && temp == v.getHeight()) {
                resultView = v;
                break;
            } else if (measuredHeight < temp) {
                measuredHeight = temp;
                resultView = v;
            }
        }
        Integer[] temp = new Integer[] { location[0], location[1] };
        return new Tuples.Two<>(resultView, temp);
    }

    /**
     * Holds the fragment weakly, so queued or delayed messages do not keep a destroyed fragment
     * alive. Messages arriving after it is collected or detached are dropped.
     */
    private static class TimelineHandler extends Handler {
        private WeakReference<TimelineFragment> ref;

        public TimelineHandler(TimelineFragment context) {
            ref = new WeakReference<TimelineFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final TimelineFragment context = ref.get();
            if (context == null || context.isDetached()) {
                return;
            }
            switch (msg.what) {
            // Message codes: 1 hides the guide popup, 2 looks for a video to play, 3 shows
            // bubbles, 4 refreshes, and 5 requests a delayed video search.
            case 1:
                context.hideTimelineGuidePopupWindow();
                break;
            case 2:
                context.findVideoToPlay();
                // Clears any 5 queued during the wait and reopens the gate, so the next 5 can
                // schedule a new search.
                this.removeMessages(5);
                context.tryingFindVideo = false;
                break;
            case 3:
                // Drops duplicate 3s already queued, so one pass handles them all.
                removeMessages(3);
                context.startShowBubbles(0);
                // add red point
                if (BubbleManager.ifShowRedPoint) {
                    // The red point is shown once per raised flag, and the flag is cleared so
                    // later passes don't repeat it.
                    context.mTimelineHeaderView.userHome.setNewMessage(true);
                    BubbleManager.ifShowRedPoint = false;
                }
                break;
            case 4:
                context.refreshUI();
                context.showPullToRefresh();
                break;
            case 5:
                // Debounce: however many 5s arrive while a search is pending, only one 2 fires,
                // 1000 ms after the first.
                if (!context.tryingFindVideo) {
                    this.sendEmptyMessageDelayed(2, 1000L);
                    context.tryingFindVideo = true;
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
}
