package com.sohu.kan.controllers.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.timeline.TimelineDataManager;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.ugc.GuideGenerateFeedItem;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Timeline screen. Feeds that are still uploading locally (photo-text, video, diary) are shown
 * merged with feeds from the network. Network callbacks, the GPS broadcast and the upload status
 * methods below all feed into one display list.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback {

    public static final String TAG = TimelineFragment.class.getSimpleName();

    public TimelineAdapter mTimeLineAdapter;
    private ListView mListView;

    private PullToRefreshListView mPull2RefreshView;
    public TimelineHeaderView mTimelineHeaderView;
    private View mEmptyView;

    private Context mContext;
    private LoadingViewSns mLoadingView;

    private BubbleManager mTimelineBubbleManager = BubbleManager.getInstance();

    private FeedItemWindowViewHolder mMoreInfoHolder; // 更多选项对应弹框

    /**
     * Rebuilt only by sortLocalShowData, and always in place. The adapter is constructed with this
     * exact list instance, so it must never be reassigned.
     */
    private List<Feed> mShowFeedList = Collections.synchronizedList(new ArrayList<Feed>());// 显示在UI上的数据
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<Feed>());// 来自于网络的数据
    private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<Feed>());// 本地的图文数据
    private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<Feed>());// 本地的视频数据
    private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<Feed>());// 本地的日记数据

    TimelineDataManager mTimelineDataManager = TimelineDataManager.getInstance();
    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();

    private TimelineHandler handler = new TimelineHandler(this);
    private BroadcastReceiver mGpsChangeReceiver;
    private ImageView itemView;

    private void getFirstPageFeedListDataAsync() {
        SnsBiz.updateTimelineAdLog(true);
        mRedPointDataManager.resetCachedNewFeedData(mContext);
        ISohuNews.changeRedPointShowStatus(mContext, false);
        mTimelineBubbleManager.getBubblesList(this);
        // The first page uses a fixed start time string. Later pages take their start time from
        // the adapter, page size 10.
        mTimelineDataManager.getTimelineDataFromeNet(mContext, Global.getUserId(),
                Global.getToken(), "3014-10-8 10:10:57.000",
                10, new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
                    @Override
                    public void onResponse(ApiBeans.ApiTimelineData response, String rawResponse) {
                        updateUiByFirstPageData(response);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        // A null response still goes through the same path, so the refresh state
                        // ends and the empty view logic runs on failure too.
                        updateUiByFirstPageData(null);
                        ToastModel.showNetworkError(mContext);
                    }
                });
    }

    private void getNextPageFeedDataAsync() {
        // The next start time comes from the adapter's list, so nothing is requested while it is
        // empty.
        if (CollectionUtils.isEmpty(mTimeLineAdapter.getFeedList())) {
            return;
        }
        String timeSince = mTimeLineAdapter.getNextFeedStartTime();
        mTimelineDataManager.getTimelineDataFromeNet(mContext, Global.getUserId(),
                Global.getToken(), timeSince, 10,
                new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
                    @Override
                    public void onResponse(ApiBeans.ApiTimelineData response, String rawResponse) {
                        updateUiByAddData(response);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        // The footer must be released on error as well, or it stays in the loading
                        // state.
                        mPull2RefreshView.onFooterLoadComplete();
                        ToastModel.showNetworkError(mContext);
                    }
                });
    }


    private void updateLoginUserUI() {
        if (mTimelineHeaderView != null) {
            mTimelineHeaderView.setDefaultSearchText();
        }

    }

    /**
     * A null response means the request failed. The empty-view check at the end runs in both
     * cases.
     */
    private void updateUiByFirstPageData(ApiBeans.ApiTimelineData response) {
        if (response != null && response.isStatusOk()) {
            onRefreshEndDelay(true);
        } else {
            onRefreshEnd(false);
        }

        // 处理Feed显示
        if (response != null && response.isStatusOk()) {
            // Keeps the previous session value when the response omits it.
            if (!TextUtils.isEmpty(response.data.SSesn)) {
                Global.s_ssen = response.data.SSesn;
            }

            // An empty first page forces hasMore to 0, so setIfHasMore below does not offer more
            // pages.
            if (CollectionUtils.isEmpty(response.data.feedList)) {
                response.data.hasMore = 0;
            }

            // Each first-page load replaces the local pending lists with the managers' current
            // lists.
            ArrayList<Feed> localList = LocalTweetFeedManager.getInstance().getLocalFeedList();
            mLocalPicList.clear();
            mLocalPicList.addAll(localList);

            ArrayList<Feed> localVideoList = LocalVideoFeedManager.getInstance()
                    .getLocalVideoFeedList();
            mLocalVideoList.clear();
            mLocalVideoList.addAll(localVideoList);

            ArrayList<Feed> localDiaryList = LocalDiaryFeedManager.getInstance()
                    .getLocalDiaryFeedList();
            mLocalDiaryList.clear();
            mLocalDiaryList.addAll(localDiaryList);

            // Cleared even when the new page is empty, so stale network feeds never survive a
            // refresh.
            mNetWorkFeedList.clear();
            List<Feed> list = Constant.dealFeedListSet(response.data.feedList);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size();i++){
                    Feed feed = list.get(i);
                    // A single template 20 feed is enough to register the GPS receiver.
                    // initReceiver registers at most once.
                    if (feed != null && feed.template == 20){
                        initReceiver();
                        break;
                    }
                }
                // Posted only when the page has feeds, 6000 ms after the load.
                handler.sendEmptyMessageDelayed(3, 6000L);
                mNetWorkFeedList.addAll(list);
            }

            // The feed cache is replaced with exactly the network list just built, which may be
            // empty.
            FeedModel.reCacheFeeds(mContext, mNetWorkFeedList, Global.getUserId());
            mPull2RefreshView.setIfHasMore(response.data.hasMore == 1, 3);

            notifyTimeLineUpdateUI();

            addExposureBi();
        }
        if (mShowFeedList != null && mShowFeedList.size() == 0) {
            ViewUtils.show(mEmptyView);
            mListView.setEmptyView(mEmptyView);
            // 当列表为空隐藏 footer
            mPull2RefreshView.hideFooterView();
        } else {
            ViewUtils.dismiss(mEmptyView);
        }
    }

    /**
     * Registered once, on mContext. Unregistering must use the same context and receiver instance.
     */
    private void initReceiver() {
        if (mGpsChangeReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            mGpsChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (intent != null
                            && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                        checkShouldUpdateListView();
                    }
                }
            };
            mContext.registerReceiver(mGpsChangeReceiver, intentFilter);
        }
    }

    /**
     * Only the first visible guide item is updated; the loop returns right after handling it. Rows
     * not attached to the list view are not touched.
     */
    private void checkShouldUpdateListView() {
        if (mListView == null || mListView.getChildCount() <= 0) {
            return;
        }
        final int size = mListView.getChildCount();
        View itemView;
        GuideGenerateFeedItem temp;
        for (int i = 0; i < size; i++) {
            itemView = mListView.getChildAt(i);
            if (itemView.getTag() instanceof GuideGenerateFeedItem) {
                temp = (GuideGenerateFeedItem) itemView.getTag();
                if (temp.isPermissionGranted) {
                    temp.updateLocationUI();
                    return;
                }
                temp.getLocationFromNews();
                return;
            }
        }
    }

    /**
     * Assumes a non-null response. Any exception is dropped, and the finally block always releases
     * the footer.
     */
    private void updateUiByAddData(ApiBeans.ApiTimelineData response) {
        try {
            if (response.isStatusOk()) {
                if (!TextUtils.isEmpty(response.data.SSesn)) {
                    Global.s_ssen = response.data.SSesn;
                }

                final List<Feed> list = response.data.feedList;
                // The footer follows the server's hasMore flag here. Setting hasMore to 0 below
                // happens after this call and does not change the footer.
                mPull2RefreshView.setIfHasMore(response.data.hasMore == 1, 3);
                if (CollectionUtils.isEmpty(list)) {
                    response.data.hasMore = 0;
                } else {
                    final List<Feed> finalList = Constant.dealFeedListSet(list);
                    // The database write runs in the background and is not awaited. The UI updates
                    // right away.
                    Task.callInBackground(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            FeedDBUtil.getInstance().saveTimelineFeedList(finalList);
                            return null;
                        }
                    });

                    // 更新队列
                    mNetWorkFeedList.addAll(finalList);

                    mTimeLineAdapter.appendDatas(finalList);
                }
            }
        } catch (Exception e) {

        } finally {
            mPull2RefreshView.onFooterLoadComplete();
        }
    }

    private void createWalletAccount() {

        Verification.establishAccount(1);
    }

    /**
     * 合并本地待上传 feed 和 网络feed
     */
    private void sortLocalShowData() {
        List<Feed> tempList = new ArrayList<Feed>();
        // 本地图文
        if (mLocalPicList != null && mLocalPicList.size() > 0) {
            // Each local list is added in reverse before sorting. Collections.sort is stable, so
            // feeds with equal timeId keep this reversed order.
            for (int i = mLocalPicList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalPicList.get(i));
            }
        }
        // 本地视频
        if (mLocalVideoList != null && mLocalVideoList.size() > 0) {
            for (int i = mLocalVideoList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalVideoList.get(i));
            }
        }
        // 本地日记
        if (mLocalDiaryList != null && mLocalDiaryList.size() > 0) {
            for (int i = mLocalDiaryList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalDiaryList.get(i));
            }
        }
        // Sorts newest first: timeIds 5 and 9 end up as 9, 5.
        Collections.sort(tempList, new Comparator<Feed>() {
            public int compare(Feed o1, Feed o2) {
                int i = 0;
                try {
                    i = (int) (o2.timeId - o1.timeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            }
        });

        // 数组合并
        if (mNetWorkFeedList != null && mNetWorkFeedList.size() > 0) {
            // Network feeds are merged into the sorted local list only when there are any.
            // Otherwise only local feeds are shown.
            Constant.dealFeedList(tempList, mNetWorkFeedList);
        }

        // Cleared and refilled rather than reassigned, because the adapter holds this list
        // instance.
        mShowFeedList.clear();
        mShowFeedList.addAll(tempList);
    }

    /**
     * Refreshes the adapter without rebuilding mShowFeedList, after closing the more-options
     * window if it is showing.
     */
    private void notifyTimeLineUI() {
        // 更多菜单关闭
        if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
            mMoreInfoHolder.dismiss();
        }
        // UI更新
        if (mTimeLineAdapter == null) {
            // The adapter is created lazily on the first update and bound to the list view once.
            mTimeLineAdapter = new TimelineAdapter(mShowFeedList, mContext, mLoadingView, mListView);
            mListView.setAdapter(mTimeLineAdapter);
        } else {
            mTimeLineAdapter.setTimelineList(mShowFeedList);
            mTimeLineAdapter.notifyDataSetChanged();
        }

        // post 之后再启动视频的播放刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

    }

    /**
     * Rebuilds the display list from the local and network lists, then refreshes. The header
     * position is reset only when the adapter already existed.
     */
    private void notifyTimeLineUpdateUI() {
        sortLocalShowData();
        // UI更新
        if (mTimeLineAdapter == null) {
            mTimeLineAdapter = new TimelineAdapter(mShowFeedList, mContext, mLoadingView, mListView);
            mListView.setAdapter(mTimeLineAdapter);
        } else {
            mTimeLineAdapter.setTimelineList(mShowFeedList);
            mTimeLineAdapter.notifyDataSetChanged();
            if (mTimelineHeaderView != null) {
                mTimelineHeaderView.resetLayoutPosition();
            }
        }

        // post 之后再启动视频的播放刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

    }

    void filterGuideFeeds() {
    }

    public boolean hasLocalFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    // Matches by localId. TextUtils.equals also treats two null ids as equal.
                    if (TextUtils.equals(content.tweetPhotoTextRequest.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasLocalVideoFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (StringUtils.equals(content.localVideoFeed.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasLocalDiaryFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                if (content.localDiaryFeed != null) {
                    if (StringUtils.equals(content.localDiaryFeed.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Updates only the first feed with this localId. Returns false when none matches so the caller
     * can tell.
     */
    public boolean updateLocalFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(content.tweetPhotoTextRequest.localId, localFeedId)) {
                        content.tweetPhotoTextRequest.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean updateLocalVideoFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (TextUtils.equals(content.localVideoFeed.localId, localFeedId)) {
                        content.localVideoFeed.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean updateLocalDiaryFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                if (content.localDiaryFeed != null) {
                    if (StringUtils.equals(content.localDiaryFeed.localId, localFeedId)) {
                        content.localDiaryFeed.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 本地图文发送成功 */
    public void updateLocalFeedSent(final TweetPhotoTextRequest request) {
        if (request == null) {
            return;
        }
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(request.localId, content.tweetPhotoTextRequest.localId)) {
                        feed = content;
                        FeedUtility.convertLocalFeed2UploadedPicFeed(feed, request);
                        break;
                    }
                }
            }
        }

        if (feed != null) {
            mLocalPicList.remove(feed);
            mNetWorkFeedList.add(0, feed);
            notifyTimeLineUpdateUI();
        }
    }

    /** 本地视频发送成功 */
    public void updateLocalVideoFeedSent(final VideoLocalFeedData request) {
        if (request == null) {
            return;
        }
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (TextUtils.equals(request.localId, content.localVideoFeed.localId)) {
                        feed = content;
                        FeedUtility.convertLocalVideoFeed2UploadedFeed(feed, request);
                        break;
                    }
                }
            }
        }

        if (feed != null) {
            mLocalVideoList.remove(feed);
            mNetWorkFeedList.add(0, feed);
            notifyTimeLineUpdateUI();
        }
    }


    /**
     * Every entry with this id is marked failed: sending off, progress 0, fail count plus one.
     * feed holds the last entry visited, not the match, so the list is refreshed whenever it is
     * non-empty, even if no id matched.
     */
    public void updateLocalFeedSendFail(final String feedId) {
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                feed = content;
                if (feed.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(feedId, feed.tweetPhotoTextRequest.localId)) {
                        feed.tweetPhotoTextRequest.isSending = false;
                        feed.tweetPhotoTextRequest.uploadProgress = 0;
                        feed.tweetPhotoTextRequest.timeOfFail++;
                    }
                }
            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

    // 本地视频发送失败
    public void updateLocalVideoFeedSendFail(final String feedId) {
        LogUtils.d(TAG, "---updateLocalVideoFeedSendFail---");
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                feed = content;
                if (feed.localVideoFeed != null) {
                    if (TextUtils.equals(feedId, feed.localVideoFeed.localId)) {
                        feed.localVideoFeed.isSending = false;
                        feed.localVideoFeed.uploadProgress = 0;
                        feed.localVideoFeed.timeOfFail++;
                    }
                }
            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

    // 本地日记发送失败
    public void updateLocalDiaryFeedSendFail(final String feedId) {
        LogUtils.d(TAG, "---updateLocalDiaryFeedSendFail---");
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                feed = content;
                if (feed.localDiaryFeed != null) {
                    if (StringUtils.equals(feedId, feed.localDiaryFeed.localId)) {
                        feed.localDiaryFeed.isSending = false;
                        feed.localDiaryFeed.timeOfFail++;
                    }
                }

            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

}
