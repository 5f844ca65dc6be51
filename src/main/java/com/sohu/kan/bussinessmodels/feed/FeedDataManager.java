/*
 * Process-wide Observable that broadcasts feed changes as FeedCallBackModel messages. The cancel
 * methods notify synchronously on the caller's thread, with key "prifile" and the feed id as the
 * single value. setFeedProgress instead schedules the notification on the UI thread executor, with
 * the feed id as key and the progress as value. Every notification calls setChanged first, because
 * Observable.notifyObservers does nothing unless the changed flag is set.
 */
package com.sohu.kan.bussinessmodels.feed;

import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.sns.lib.bolts.Task;

import java.util.Observable;
import java.util.concurrent.Callable;

public class FeedDataManager extends Observable {

    private final static String TAG = RedPointDataManager.class.getSimpleName();

    /**
     * Eagerly created singleton; observers attach to this instance through addObserver.
     */
    private final static FeedDataManager single = new FeedDataManager();

    private FeedDataManager() {

    }

    public static FeedDataManager getInstance() {
        return FeedDataManager.single;
    }


    public void cancelProfileDirRepost_FriendsFeed(String feedId) {
        notifyDataObservers(FeedCallBackModel.PROFILE_CANCEL_DIR_REPOST_FRIENDS_FEED, "prifile", feedId);
    }

    public void cancelProfileDirRepost_MySayFeed(String feedId) {
        notifyDataObservers(FeedCallBackModel.PROFILE_CANCEL_DIR_REPOST_MY_SAY_FEED, "prifile", feedId);
    }

    public void cancelProfileDirRepost_OwnFeed(String feedId) {
        notifyDataObservers(FeedCallBackModel.PROFILE_CANCEL_DIR_REPOST_OWN_FEED, "prifile", feedId);
    }

    public void setFeedProgress(final String feedId, final int progress) {
        // Observers get progress updates on the UI thread; the returned Task is not kept, so this
        // method returns before observers are notified.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                notifyDataObservers(FeedCallBackModel.FEED_PIC_VIDEO_POST_PROGRESS, feedId, progress);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void notifyDataObservers(int what, Object m, Object a) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + what);
        // notifyObservers clears the changed flag after delivering, so each call needs its own
        // setChanged.
        setChanged();
        notifyObservers(new FeedCallBackModel(what, m, a));
    }

    /**
     * Same as the three-argument form, but the model's value array carries three elements.
     */
    private void notifyDataObservers(int what, Object m, Object a, Object b, Object c) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + what);
        setChanged();
        notifyObservers(new FeedCallBackModel(what, m, a, b, c));
    }

}
