/*
 * Stores draft photo-and-text posts per user, each serialized to JSON under the key "FEED" plus
 * its localId. The preferences file name is the MD5 of a fixed prefix plus the userId, so each
 * user has a separate file. getAllFeeds and getAllFeedCount scan every entry and use only keys
 * with the "FEED" prefix, which skips the LOGGED_USER entry that the constructor writes.
 */
package com.sohu.kan.bussinessmodels.database.sharedpreferences;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.snsbridge.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class FeedWithPhotoAndText extends SharedPreferenceUtility {

    public String userId;

    /**
     * Each construction also records the userId under LOGGED_USER in that user's file.
     */
    public FeedWithPhotoAndText(Context context, String userId) {
        super(context, MD5Builder.getMD5("share file FeedWithPhoto sp" + userId));
        setValue(KEY.LOGGED_USER, userId);
        this.userId = userId;
    }

    public void setFeed(TweetPhotoTextRequest feed) {
        String value = JsonUtils.objToStr(feed);
        // Saving a feed whose localId is already stored overwrites the old draft.
        setValue(KEY.FEED + feed.localId, value);
    }

    public TweetPhotoTextRequest getFeed(String localId) {
        final String value = getValue(KEY.FEED + localId, "");
        return (TweetPhotoTextRequest) JsonUtils.getFromStr(TweetPhotoTextRequest.class, value);
    }

    public void delete(String feedId) {
        remove(KEY.FEED + feedId);
    }

    public ArrayList<TweetPhotoTextRequest> getAllFeeds() {
        ArrayList<TweetPhotoTextRequest> datas = new ArrayList<>();
        final Map<String, ?> tmp = getAll();
        for (Map.Entry<String, ?> entry : tmp.entrySet()) {
            // KEY.FEED.toString() is the enum name "FEED", the same prefix that setFeed builds.
            if (!entry.getKey().startsWith(KEY.FEED.toString())) {
                continue;
            }
            try {
                // Entries that fail to parse or parse to null are skipped silently, so this list
                // can be shorter than getAllFeedCount.
                TweetPhotoTextRequest temp = (TweetPhotoTextRequest) JsonUtils.getFromStr(TweetPhotoTextRequest.class, (String) entry.getValue());
                if (temp != null) {
                    datas.add(temp);
                }
            } catch (Exception e) {
            }
        }
        // Sorts by TweetPhotoTextRequest's own natural ordering.
        Collections.sort(datas);
        return datas;
    }

    public int getAllFeedCount() {
        int datas = 0;
        final Map<String, ?> tmp = getAll();
        // Counts matching keys without parsing them, so unreadable drafts are still counted.
        for (Map.Entry<String, ?> entry : tmp.entrySet()) {
            if (!entry.getKey().startsWith(KEY.FEED.toString())) {
                continue;
            }
            datas ++;
        }
        return datas;
    }

    public enum KEY {
        LOGGED_USER, FEED, IMAGE
    }
}
