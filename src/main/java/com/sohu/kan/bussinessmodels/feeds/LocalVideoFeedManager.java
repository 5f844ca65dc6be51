/*
 * Singleton that keeps two per-user lists for local video posts, the feed data of videos not yet
 * posted and their upload report infos, each mirrored to its own cache file through
 * Cache2FileAgent. A file is keyed by its name and the logged-in user id, or "" when not logged
 * in. initLocalVideoList and initLocalVideoInfoList load the lists from their files; after that,
 * every add or remove rewrites the whole file on a background task. Items are matched by localId,
 * ignoring case, and adding an id that is already present moves the new item to the end. The set
 * of ids being sent and the info-sending flag live only in memory.
 */
package com.sohu.kan.bussinessmodels.feeds;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.feed.SUUploadReportInfo;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalVideoFeedManager {

    private static final String TAG = LocalVideoFeedManager.class.getSimpleName();
    /**
     * The feed data file is named after the class's simple name.
     */
    private static final String FILE_NAME = TAG;
    // cache file for the upload report infos
    private static final String FILE_NAME_FOR_VIDEO_INFO = TAG + "_INFO";

    public static final int MAX_FAIL = 3;

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final LocalVideoFeedManager single = new LocalVideoFeedManager();

    /**
     * Each single call on the wrapped list is synchronized, while the scan-then-remove sequences
     * below are made of several separate calls.
     */
    private List<VideoLocalFeedData> mLocalVideoList = Collections.synchronizedList(new ArrayList<VideoLocalFeedData>());

    private List<SUUploadReportInfo> mLocalVideoInfoList = Collections.synchronizedList(new ArrayList<SUUploadReportInfo>());

    /**
     * Created on the first setVideoSending call; it lives only in memory and is never written to
     * the cache.
     */
    private HashSet<String> feedSendingSet;

    private boolean mIsVideoInfoSending;

    private LocalVideoFeedManager() {
    }

    public static LocalVideoFeedManager getInstance() {
        return single;
    }

    public void setVideoSending(String localFeedId) {
        LogUtils.d(TAG, "-----setFeedSending: " + localFeedId);
        if (StringUtils.isNotEmpty(localFeedId)) {
            if (feedSendingSet == null) {
                feedSendingSet = new HashSet<>();
            }
            feedSendingSet.add(localFeedId);
        }
    }

    public void removeVideoSending(String localFeedId) {
        if (feedSendingSet != null) {
            feedSendingSet.remove(localFeedId);
        }
    }

    public boolean isVideoSending(String localFeedId) {
        LogUtils.d(TAG, "---isFeedSending---: " + localFeedId);
        boolean result = false;
        if (feedSendingSet != null) {
            LogUtils.d(TAG, "feedSendingSet: " + feedSendingSet.toString());
            result = feedSendingSet.contains(localFeedId);
        }
        return result;
    }

    /**
     * Replaces the in-memory list with the cached list for the current user. getCacheDataList
     * returns an empty list rather than null, and nothing here reloads the list when the user
     * changes.
     */
    public void initLocalVideoList() {
        LogUtils.d(TAG, "---initLocalVideoList---");
        List<VideoLocalFeedData> dataList = getCacheDataList(SnsApplication.getInstance().getApplicationContext());
        LogUtils.d(TAG, "dataList: " + dataList.toString());
        mLocalVideoList.clear();
        if (dataList != null) {
            mLocalVideoList.addAll(dataList);
        }
    }

    /**
     * Every entry's localId is dereferenced, so none may be null. Example: with [A, B, C], data
     * whose localId is "b" gives [A, C, data], and the whole list is then cached.
     */
    public void addLocalVideoData(VideoLocalFeedData data) {
        if (data != null) {
            int index = -1;
            for (int i = 0; i < mLocalVideoList.size(); i++) {
                if (mLocalVideoList.get(i).localId.equalsIgnoreCase(data.localId)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                mLocalVideoList.add(data);
                cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalVideoList);
            } else {
                mLocalVideoList.remove(index);
                mLocalVideoList.add(data);
                cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalVideoList);
            }
        }
    }

    /**
     * Removes the first case-insensitive match and rewrites the file only when an entry was
     * actually removed.
     */
    public void removeLocalVideoData(VideoLocalFeedData data) {
        if (data != null) {
            int n = -1;
            for (int i = 0; i < mLocalVideoList.size(); i++) {
                if (mLocalVideoList.get(i).localId.equalsIgnoreCase(data.localId)) {
                    n = i;
                    break;
                }
            }
            if (n != -1) {
                mLocalVideoList.remove(n);
                cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalVideoList);
            }
        }
    }

    /**
     * Returns the live list element itself, or null when the id is empty or no entry matches.
     */
    public VideoLocalFeedData getLocalVideoDataById(String localFeedId) {
        LogUtils.d(TAG, "---getLocalVideoDataById---");
        LogUtils.d(TAG, "localFeedId: " + localFeedId);
        if (!TextUtils.isEmpty(localFeedId)) {
            LogUtils.d(TAG, "mDataList: " + mLocalVideoList.toString());
            for (int i = 0; i < mLocalVideoList.size(); i++) {
                if (mLocalVideoList.get(i).localId.equalsIgnoreCase(localFeedId)) {
                    LogUtils.d(TAG, "mLocalVideoList.get(i): " + mLocalVideoList.get(i));
                    return mLocalVideoList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the live synchronized list, so changes made through it bypass the cache file.
     */
    public List<VideoLocalFeedData> getLocalVideoDataList() {
        return mLocalVideoList;
    }

    /**
     * Builds a fresh Feed list in list order from the current entries.
     */
    public synchronized ArrayList<Feed> getLocalVideoFeedList() {
        ArrayList<Feed> feeds = new ArrayList<>();
        for (int i = 0; i < mLocalVideoList.size(); i++) {
            Feed feed = FeedUtility.generateFeedByVideoLocalFeedData(mLocalVideoList.get(i));
            feeds.add(feed);
        }
        return feeds;
    }

    /**
     * Loads the report infos for the current user; a missing cache yields an empty list.
     */
    public void initLocalVideoInfoList() {

        String userId = Global.isLoginSns() ? Global.getUserId() : "";

        List<SUUploadReportInfo> dataList = Cache2FileAgent.getData(SnsApplication.getInstance().getApplicationContext(), FILE_NAME_FOR_VIDEO_INFO, userId, new TypeToken<ArrayList<SUUploadReportInfo>>() {
        }.getType());

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        mLocalVideoInfoList.clear();
        if (dataList != null) {
            mLocalVideoInfoList.addAll(dataList);
        }
    }

    public List<SUUploadReportInfo> getLocalVideoInfoList() {
        return mLocalVideoInfoList;
    }

    /**
     * Does nothing when data or its localId is null; otherwise it upserts the same way as
     * addLocalVideoData. The snapshot is copied inside call(), so it reflects the list when the
     * background task runs, not when it was scheduled.
     */
    public void addLocalVideoInfoData(SUUploadReportInfo data) {
        if (data != null && data.getLocalId() != null) {
            int index = -1;
            for (int i = 0; i < mLocalVideoInfoList.size(); i++) {
                if (data.getLocalId().equalsIgnoreCase(mLocalVideoInfoList.get(i).getLocalId())) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                mLocalVideoInfoList.add(data);

                // The user id is read before scheduling, so the file key is the user at call time.
                final String userId = Global.isLoginSns() ? Global.getUserId() : "";

                Task.call(new Callable<Object>() {
                    @Override public Object call() throws Exception {
                        Cache2FileAgent.setData(SnsApplication.getInstance(), FILE_NAME_FOR_VIDEO_INFO, userId, new ArrayList<>(mLocalVideoInfoList));
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            } else {
                mLocalVideoInfoList.remove(index);
                mLocalVideoInfoList.add(data);

                final String userId = Global.isLoginSns() ? Global.getUserId() : "";

                Task.call(new Callable<Object>() {
                    @Override public Object call() throws Exception {
                        Cache2FileAgent.setData(SnsApplication.getInstance(), FILE_NAME_FOR_VIDEO_INFO, userId, new ArrayList<>(mLocalVideoInfoList));
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            }
        }
    }

    /**
     * Collects the ids of the sending infos first and removes them in a second pass, because
     * removing by index inside the first loop would shift the later entries. Example: [x sending,
     * y, z sending] leaves [y], and each removal schedules its own file write.
     */
    public synchronized void uploadVideoInfoSuccess() {
        List<String> sendingId = new ArrayList<>();

        for (int i = 0; i < mLocalVideoInfoList.size(); i++) {
            if (mLocalVideoInfoList.get(i).getIsSending()) {
                sendingId.add(mLocalVideoInfoList.get(i).getLocalId());
            }
        }

        for (int i = 0; i < sendingId.size(); i++) {
            removeVideoInfoById(sendingId.get(i));
        }
    }

    /**
     * Clears the sending flag on every info so that a later attempt picks them up again; nothing
     * is written to the file here.
     */
    public synchronized void uploadVideoInfoFail() {
        for (int i = 0; i < mLocalVideoInfoList.size(); i++) {
            mLocalVideoInfoList.get(i).setIsSending(false);
        }
    }

    /**
     * Empty ids are ignored; only the first case-insensitive match is removed, and the file is
     * rewritten only after a removal.
     */
    public synchronized void removeVideoInfoById(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return;
        }

        int n = -1;
        for (int i = 0; i < mLocalVideoInfoList.size(); i++) {
            if (mLocalVideoInfoList.get(i).getLocalId().equalsIgnoreCase(localId)) {
                n = i;
                break;
            }
        }
        if (n != -1) {
            mLocalVideoInfoList.remove(n);

            final String userId = Global.isLoginSns() ? Global.getUserId() : "";

            Task.call(new Callable<Object>() {
                @Override public Object call() throws Exception {
                    Cache2FileAgent.setData(SnsApplication.getInstance(), FILE_NAME_FOR_VIDEO_INFO, userId, new ArrayList<>(mLocalVideoInfoList));
                    return null;
                }
            });
        }
    }

    /**
     * Synchronized together with getVideoInfoSending so that the flag is read and written under
     * the manager's monitor.
     */
    public synchronized void setVideoInfoSending(boolean infoSending) {
        mIsVideoInfoSending = infoSending;
    }

    public synchronized boolean getVideoInfoSending() {
        return mIsVideoInfoSending;
    }

    /**
     * Reads the feed data file for the current user and turns a missing cache into an empty list.
     */
    private ArrayList<VideoLocalFeedData> getCacheDataList(Context mContext) {
        LogUtils.d(TAG, "---getCacheDataList---");
        String userId = Global.isLoginSns() ? Global.getUserId() : "";
        ArrayList<VideoLocalFeedData> result = Cache2FileAgent.getData(mContext, FILE_NAME, userId, new TypeToken<ArrayList<VideoLocalFeedData>>() {
        }.getType());
        if (result == null) {
            result = new ArrayList<>();
        }
        LogUtils.d(TAG, "result: " + result);
        return result;
    }

    /**
     * Writes a copy of the live list on a background task. The user id is read before scheduling, so
     * the file key reflects the user at call time.
     */
    private void cacheDataList(final Context mContext, final List<VideoLocalFeedData> value) {
        LogUtils.d(TAG, "---cacheDataList---");
        if (value != null) {
            final String userId = Global.isLoginSns() ? Global.getUserId() : "";
            AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
                @Override public Object doInBackground() {
                    LogUtils.d(TAG, "cacheDataList---value: " + value);
                    Cache2FileAgent.setData(mContext, FILE_NAME, userId, new ArrayList<>(value));
                    return null;
                }
            }).execute();
        }
    }

    /**
     * Removes only the feed data file of the current user; the info file and both in-memory lists
     * are left untouched.
     */
    private void clearCacheList(Context mContext) {
        String userId = Global.isLoginSns() ? Global.getUserId() : "";
        Cache2FileAgent.removeCacheData(mContext, FILE_NAME, userId);
    }
}
