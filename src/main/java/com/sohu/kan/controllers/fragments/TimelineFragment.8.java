package com.sohu.kan.controllers.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWord;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWordImpl;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchDataImpl;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.PopupRedPacketView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.LocationSelectEvent;
import com.sohu.kan.events.MessageClearEvent;
import com.sohu.kan.events.SelectMediaEvent;
import com.sohu.kan.events.VideoClearEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback {
    public static final String TAG = TimelineFragment.class.getSimpleName();

    private Context mContext;

    public TimelineHeaderView mTimelineHeaderView;

    public TimelineAdapter mTimeLineAdapter;

    /**
     * Each single call is locked. A loop over the list still needs an outer lock on the list to be
     * safe against concurrent writers.
     */
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<Feed>());

    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();

    boolean isTimelineOnPause = false;

    private SelectDialog dialog;

    private PopupRedPacketView tips;

    private String skipProtocol;

    /**
     * Both tips can appear in one call: the red packet guide until it has been shown, and the
     * dialog whenever the user flag asks for it.
     */
    public void checkTipsShouldShow() {
        boolean hasShown = RedPacketManager.getInstance().isShowMessageGuide();
        if (!hasShown) {
            showRedPacketTip();
        }
        boolean needShow = Repo.getUser(mContext).getNeedShowHKL();
        if (needShow) {
            showHklTipDialog(skipProtocol);
        }
    }

    /**
     * Closes whichever of the two tips is currently showing. Either one may be null.
     */
    public void dismissOtherTips() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean searchDBThread = false;

    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();

    private long searchDataVersion = -1;
    private long stopwordsVersion = -1;
    private String searchDataTime;
    private static String LOCAL_SEARCH_KEY = "local_search_data";
    private static String LOCAL_SEARCH_TIME_KEY = "local_search_data_time";
    private static String LOCAL_STOPWORDS_KEY = "local_search_stopwords";

    /**
     * Refreshes the local search tables on the background executor. Cached rows are loaded first,
     * and dataStatus is false until either today's data is confirmed or the download and reload
     * finish.
     */
    public void initLocalSearchData() {

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // While the flag is set, later calls return at once. It is cleared only at the end
                // of the download branch.
                if (!searchDBThread) {
                    searchDBThread = true;
                    DBUtil.getInstance().getDBData();
                    DBUtil.getInstance().dataStatus = false;
                    // Every key is prefixed with the user id, so each account keeps its own
                    // versions and refresh date. A missing value reads as -1 or "".
                    stopwordsVersion = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_STOPWORDS_KEY, -1L);
                    searchDataVersion = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_SEARCH_KEY, -1L);
                    searchDataTime = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_SEARCH_TIME_KEY, "");
                    String currentTime = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd", System.currentTimeMillis());
                    // The stored date uses day granularity ("yyyy-MM-dd"), so at most one download
                    // runs per user per calendar day.
                    if (!TextUtils.isEmpty(searchDataTime) && searchDataTime.equals(currentTime)) {
                        DBUtil.getInstance().dataStatus = true;
                    } else {
                        ApiBeans.LocalSearchData searchData = ApiRequest.getLocalSearchList(searchDataVersion);
                        ApiBeans.LocalSearchStopWords stopWords = ApiRequest.getLocalSearchStopWords(stopwordsVersion);
                        if (searchData != null && searchData.data != null) {
                            // Existing search rows are dropped only if at least one list came back
                            // non-empty. A response with all lists empty or null keeps the old
                            // rows.
                            if (!CollectionUtils.isEmpty(searchData.data.focusIntensity) || !CollectionUtils.isEmpty(searchData.data.queryFrequency) || !CollectionUtils.isEmpty(searchData.data.followList)) {
                                DBUtil.getInstance().dropCurrentSearchData();
                            }
                            if (searchData.data.focusIntensity != null) {
                                // Row caps per list are 200 for focusIntensity, 200 for
                                // queryFrequency and 1500 for followList.
                                updateSearchData(searchData.data.focusIntensity, 200);
                            }
                            if (searchData.data.queryFrequency != null) {
                                updateSearchData(searchData.data.queryFrequency, 200);
                            }
                            if (searchData.data.followList != null) {
                                updateSearchData(searchData.data.followList, 1500);
                            }
                            // The version only moves forward on a positive value. Otherwise the
                            // previously stored version is kept.
                            if (searchData.data.version > 0) {
                                searchDataVersion = searchData.data.version;
                            }
                        }
                        // Stop words are replaced only when the response carries at least one
                        // word. A null or empty list leaves the current ones in place.
                        if (stopWords != null && stopWords.data != null && stopWords.data.confinement != null && stopWords.data.confinement.size() > 0) {
                            DBUtil.getInstance().dropCurrentStopWords();
                            DisableWordImpl disableWordDao = DBUtil.getInstance().getDisableDao();
                            List<DisableWord> disableWordList = new ArrayList<>();
                            for (String s : stopWords.data.confinement) {
                                DisableWord word = new DisableWord();
                                word.setWord(s);
                                disableWordList.add(word);
                            }
                            if (disableWordDao != null) {
                                disableWordDao.insert(disableWordList, true);
                            }
                            if (stopWords.data.version > 0) {
                                stopwordsVersion = stopWords.data.version;
                            }
                        }
                        // The in-memory cache is rebuilt from the database after the writes, so it
                        // reflects the rows just inserted.
                        DBUtil.getInstance().clearAll();
                        DBUtil.getInstance().getDBData();
                        DBUtil.getInstance().dataStatus = true;
                        // Versions and the date are saved only if the reload found search rows. If
                        // nothing was loaded, the next call downloads again, even on the same day.
                        if (!CollectionUtils.isEmpty(DBUtil.getInstance().searchDataList)) {
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_SEARCH_KEY, searchDataVersion);
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_STOPWORDS_KEY, stopwordsVersion);
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_SEARCH_TIME_KEY, currentTime);
                        }
                        searchDBThread = false;
                    }
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR, mCancellationToken);

    }

    /**
     * Stores up to totalNum entries for the current user. Empty names and descriptions become ""
     * before suggestions are built. An entry that throws is skipped and does not count toward the
     * limit. The caller's list is emptied afterwards.
     */
    public void updateSearchData(List<SearchData> searchData, int totalNum) {
        SearchDataImpl searchDao = DBUtil.getInstance().getSearchDao();
        if (searchDao != null) {
            List<SearchData> list = new ArrayList<>();

            for (SearchData searchData1 : searchData) {
                try {
                    if (list.size() < totalNum) {
                        searchData1.setCurrent_user(Global.getUserId());

                        if (TextUtils.isEmpty(searchData1.getName())) {
                            searchData1.setName("");
                        }
                        if (TextUtils.isEmpty(searchData1.getDescription())) {
                            searchData1.setDescription("");
                        }

                        SuggestionUtil.generateSuggestion(searchData1);
                        // The split words are built from the lower-cased simplified name and
                        // stored as Java-serialized bytes.
                        List<List<String>> bb = SuggestionUtil.splitWordToAll(searchData1.getName_simplified().toLowerCase());
                        searchData1.setHash_list(getObject(bb));
                        LogUtils.d("search_cx", "user =" + searchData1.getName());
                        list.add(searchData1);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // skip entries that cannot be processed
                }
            }
            if (!CollectionUtils.isEmpty(list)) {
                searchDao.insert(list, true);
            }
            searchData.clear();
            list.clear();
        }
    }

    /**
     * 序列化list对象
     */
    public byte[] getObject(List<List<String>> list) {
        byte[] bytes = null;
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baoStream);
            oos.writeObject(list);
            oos.flush();
            bytes = baoStream.toByteArray();
            oos.close();
            baoStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageClear(MessageClearEvent event) {
        if (null != mRedPointDataManager && null != mTimelineHeaderView) {
            mRedPointDataManager.resetCachedTimelineMsgData(mContext);
            mTimelineHeaderView.setMessageBoxNotice(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMediaEvent(final SelectMediaEvent event) {
        if (null != mTimeLineAdapter) {
            // The feed is changed on the background executor. The adapter refresh runs on the UI
            // thread whether or not a feed matched or the task failed.
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<Feed> feedList = mTimeLineAdapter.getFeedList();
                    if (feedList != null && feedList.size() > 0) {
                        for (int i = 0; i < feedList.size(); i++) {
                            Feed feed = feedList.get(i);
                            // Only the first feed with template 20 is updated. A null or empty
                            // selection clears its media and marks it unavailable.
                            if (feed != null && feed.template == 20) {
                                ArrayList<MediaFileBean> mediaFileBeen = event.selectedMediaFiles;
                                if (mediaFileBeen != null && mediaFileBeen.size() > 0) {
                                    //选路过
                                    feed.mSelectedMedia = mediaFileBeen.get(0);
                                    feed.available = true;
                                    FeedUtility.covertFeedByMediaFileBean(feed, feed.mSelectedMedia);
                                    return null;
                                } else {
                                    //取消选路过
                                    feed.available = false;
                                    feed.mSelectedMedia = null;
                                    return null;
                                }
                            }
                        }
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    mTimeLineAdapter.notifyDataSetChanged();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFeed(DeleteFeedEvent event) {
        if (null != mTimeLineAdapter) {
            // Removes at most one network feed whose template equals the event's. The loop breaks
            // right after remove, so the shifted indexes are never read.
            if (mNetWorkFeedList != null && mNetWorkFeedList.size() > 0) {
                if (null != mNetWorkFeedList && mNetWorkFeedList.size() > 0) {
                    for (int i = 0; i < mNetWorkFeedList.size(); i++) {
                        Feed feed = mNetWorkFeedList.get(i);
                        if (null != feed && null != event && feed.template == event.template) {
                            mNetWorkFeedList.remove(feed);
                            break;
                        }
                    }
                }
            }
            List<Feed> feedList = mTimeLineAdapter.getFeedList();
            if (feedList != null && feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    Feed feed = feedList.get(i);
                    if (null != feed && null != event && feed.template == event.template) {
                        // The feedback call and the refresh happen only when the adapter list held
                        // a matching feed. Only the first match is removed.
                        BubbleManager.getInstance().feedBack(event.template, 3, null, Global.getUserId());
                        feedList.remove(feed);
                        mTimeLineAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(LocationSelectEvent event) {

        if (null != mTimeLineAdapter && null != event && null != event.data) {
            List<Feed> feedList = mTimeLineAdapter.getFeedList();
            if (feedList != null && feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    Feed feed = feedList.get(i);
                    // The location goes to the first template-20 feed only. If there is none,
                    // nothing is refreshed.
                    if (feed != null && feed.template == 20) {
                        feed.mSelectedLocation = event.data;
                        mTimeLineAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private VideoClearEvent videoClearEvent = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClear(VideoClearEvent event) {
        // Only the most recent event is kept. Each new one replaces the previous.
        videoClearEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {

        final FeedBase feedBase = event.feedBase;

        switch (event.type) {
            case 1:

                if (feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {
                    // The adapter is refreshed here only for feedType 2, which also registers this
                    // fragment as the video delete callback. For other types the removal is not
                    // redrawn at this point.
                    if (FeedModel.removeFeed(mTimeLineAdapter.getFeedList(), feedBase.feedId)) {
                        if (feedBase.feedType == 2) {
                            VideoViewCallback.getInstance().setVideoDeleteCallback(this);
                            mTimeLineAdapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case 2:
                // Types 2 and 3 are applied only while isTimelineOnPause is true. Otherwise the
                // event is ignored.
                if (isTimelineOnPause) {
                    LogUtils.d(TAG, "Action_Feed_Or_Post_Up_Added");
                    if (feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {

                        LogUtils.d(TAG, "feedBase.feedId: " + feedBase.feedId);
                        List<Feed> list = mTimeLineAdapter.getFeedList();
                        // The loop holds the list's monitor, so writers that lock the same object
                        // cannot change it mid-iteration. The break ensures only the first feed
                        // with a matching id is updated.
                        synchronized (list) {
                            for (Feed feed : list) {
                                LogUtils.d(TAG, "feed.feedId: " + feed.feedId);
                                if (feedBase.feedId.equals(feed.feedId)) {
                                    TimeLineModel.dealDataAdd(feedBase, feed);
                                    LogUtils.e("==followUserList.size()==", feed.followRepostsUserList.size());
                                    mTimeLineAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            case 3:

                if (isTimelineOnPause && feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {

                    synchronized (mTimeLineAdapter.getFeedList()) {
                        for (Feed feed : mTimeLineAdapter.getFeedList()) {
                            if (!TextUtils.isEmpty(feed.feedId) && feed.feedId.equals(feedBase.feedId)) {
                                // For feedType 3, the repost id is cleared, the count is lowered
                                // by one, and the current user's first entry is removed from
                                // followRepostsUserList. For feedType 2, only the comment count is
                                // lowered.
                                if (feedBase.feedType == 3) {
                                    feed.pureRepostId = "";
                                    FeedModel.subOnePurePostCount(feed);
                                    if (feed.followRepostsUserList != null) {
                                        int index = -1;
                                        for (int i = 0; i < feed.followRepostsUserList.size(); i++) {
                                            if (feed.followRepostsUserList.get(i).userId.equals(Global.getUserId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index != -1) {
                                            feed.followRepostsUserList.remove(index);
                                        }
                                    }
                                } else if (feedBase.feedType == 2) {
                                    FeedModel.subbOneCommentCount(feed);
                                }
                                mTimeLineAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }

                break;
        }
    }
}
