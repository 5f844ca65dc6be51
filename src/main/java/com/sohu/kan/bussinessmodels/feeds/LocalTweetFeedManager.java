/*
 * Keeps the current user's unsent photo-and-text feed requests in memory and mirrors each add,
 * replace and delete to per-user storage obtained through Repo. A list keeps the order and a map
 * keyed by localId gives direct lookup. Both are static, and getInstance rebuilds them from
 * storage whenever the user id it sees differs from the stored one; an empty id counts as "0". A
 * separate set of local ids, filled by setFeedSending and emptied by removeFeedSending, records
 * which requests are being sent.
 */
package com.sohu.kan.bussinessmodels.feeds;

import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.FeedWithPhotoAndText;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class LocalTweetFeedManager {

    private static final String TAG = LocalTweetFeedManager.class.getSimpleName();

    private static LocalTweetFeedManager instance;
    /**
     * Compared in getInstance to detect a user change, and used by getSp as the storage key.
     */
    private static String userId; // login userId

    /**
     * Keyed by localId, so its size counts distinct ids, which is what getFailedCount reports.
     */
    private static HashMap<String, TweetPhotoTextRequest> localFeedMap = new HashMap<>();
    private static ArrayList<TweetPhotoTextRequest> localFeedArray = new ArrayList<>();
    /**
     * Created on the first setFeedSending call; while null, isFeedSending answers false for every
     * id.
     */
    private static HashSet<String> feedSendingSet; // ids of local feeds currently being sent


    public void setFeedSending(String localFeedId) {
        LogUtils.d(TAG, "-----setFeedSending: " + localFeedId);
        // Empty ids are ignored, so they are never reported as sending.
        if (StringUtils.isNotEmpty(localFeedId)) {
            if (feedSendingSet == null) {
                feedSendingSet = new HashSet<>();
            }
            feedSendingSet.add(localFeedId);
        }
    }

    public void removeFeedSending(String localFeedId) {
        if (feedSendingSet != null) {
            feedSendingSet.remove(localFeedId);
        }
    }

    public boolean isFeedSending(String localFeedId) {
        LogUtils.d(TAG, "---isFeedSending---: " + localFeedId);
        boolean result = false;
        if (feedSendingSet != null) {
            LogUtils.d(TAG, "feedSendingSet: " + feedSendingSet.toString());
            result = feedSendingSet.contains(localFeedId);
        }
        return result;
    }

    private LocalTweetFeedManager(String logUserId) {
        userId = logUserId;
        // The stored list becomes the working list, and the map is rebuilt from it with null
        // entries skipped; when two entries share a localId, the later one wins in the map.
        localFeedArray = Repo.getInstance().getFeedWithPhotoAndText(userId).getAllFeeds();
        localFeedMap.clear();
        if (CollectionUtils.isNotEmpty(localFeedArray)) {
            for (int i = 0; i < localFeedArray.size(); i++) {
                TweetPhotoTextRequest localFeed = localFeedArray.get(i);
                if (localFeed == null) {
                    continue;
                }
                localFeedMap.put(localFeed.localId, localFeed);
            }
        }
    }

    /**
     * Example: with the stored user "123", a call with "" becomes "0" and, since "0" differs from
     * "123", a new instance replaces the old one and reloads the static list and map.
     */
    private static synchronized LocalTweetFeedManager getInstance(String logUserId) {
        if (StringUtils.isEmpty(logUserId)) {
            logUserId = "0"; // not login
        }
        if (instance == null
                || StringUtils.notEquals(logUserId, userId)) { // user changed
            instance = new LocalTweetFeedManager(logUserId);
        }
        return instance;
    }

    public static synchronized LocalTweetFeedManager getInstance() {
        return getInstance(Global.getUserId());
    }

    /**
     * Drops the id from the map, the first matching list entry only, and then the stored copy.
     */
    public void deleteLocalFeed(String localFeedId) {
        localFeedMap.remove(localFeedId);
        Iterator<TweetPhotoTextRequest> iterator = localFeedArray.iterator();
        TweetPhotoTextRequest temp = null;
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp != null && StringUtils.equals(temp.localId, localFeedId)) {
                iterator.remove();
                break;
            }
        }

        FeedWithPhotoAndText feedWithPhotoAndText = getSp();
        feedWithPhotoAndText.delete(localFeedId);
    }

    public TweetPhotoTextRequest getLocalFeed(String localFeedId) {
        return localFeedMap.get(localFeedId);
    }

    /**
     * Cleans the live list in place and returns it rather than a copy: nulls and later duplicates
     * by localId are removed, keeping the first occurrence, so [a, null, b, a] becomes [a, b].
     */
    public ArrayList<TweetPhotoTextRequest> getLocalFeedRequestList() {
        Iterator<TweetPhotoTextRequest> iterator = localFeedArray.iterator();
        HashSet<String> tempSet = new HashSet<>();
        while (iterator.hasNext()) {
            TweetPhotoTextRequest request = iterator.next();
            if (request == null || tempSet.contains(request.localId)) {
                iterator.remove();
            } else {
                tempSet.add(request.localId);
            }
        }
        return localFeedArray;
    }

    /**
     * Converts the entries in list order without the de-duplication that getLocalFeedRequestList
     * performs.
     */
    public ArrayList<Feed> getLocalFeedList() {
        ArrayList<Feed> feeds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(localFeedArray)) {
            for (int i = 0; i < localFeedArray.size(); i++) {
                Feed feed = FeedUtility.generateFromDynamicRequest(localFeedArray.get(i));
                feeds.add(feed);
            }
        }
        return feeds;
    }

    public int getFailedCount() {
        return localFeedMap.size();
    }

    /**
     * Upserts the request: the first list entry with the same localId is replaced in its position,
     * otherwise the request is appended. feed.localId is read on the first line, so feed must not
     * be null.
     */
    public void setLocalFeed(TweetPhotoTextRequest feed) {
        localFeedMap.put(feed.localId, feed);

        int index = -1;
        for (int i = 0; i < localFeedArray.size(); i++) {
            TweetPhotoTextRequest request = localFeedArray.get(i);
            if (request != null && StringUtils.equals(feed.localId, request.localId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            localFeedArray.set(index, feed);
        } else {
            localFeedArray.add(feed);
        }

        FeedWithPhotoAndText feedWithPhotoAndText = getSp();
        if (feedWithPhotoAndText != null) {
            if (feed != null) {
                feedWithPhotoAndText.setFeed(feed);
            }
        }
    }

    public void broadLocalFeedSent(TweetPhotoTextRequest request) {
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(1, request));
    }

    /**
     * Storage for the userId held at the time of the call.
     */
    private FeedWithPhotoAndText getSp() {
        return Repo.getInstance().getFeedWithPhotoAndText(userId);
    }
}
