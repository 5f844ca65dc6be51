package com.sohu.kan.push.badge;

import com.sohu.kan.SnsApplication;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Keeps badge counts per source in three maps and shows their sum on the launcher icon.
 */
public class BadgeManager {
    private static final String KEY_PRIVATE_MESSAGE = "private_message";
    private static final String KEY_MESSAGE = "friends_message";
    private static final String KEY_RELATION_REQUEST = "relation_request";
    /**
     * Concurrent maps, because apply() reads them on a background thread while setters write from
     * other threads.
     */
    private static Map<String, Integer> mTimelineBadge = new ConcurrentHashMap<>();
    private static Map<String, Integer> mRelationBadge = new ConcurrentHashMap<>();
    private static Map<String, Integer> mHomeBadge = new ConcurrentHashMap<>();

    static {
        // Seeded with zero so each key exists before its setter runs; mHomeBadge starts empty.
        mTimelineBadge.put(KEY_PRIVATE_MESSAGE, new Integer(0));
        mTimelineBadge.put(KEY_MESSAGE, new Integer(0));
        mRelationBadge.put(KEY_RELATION_REQUEST, new Integer(0));
    }

    public static void setPrivateMessageCount(int count) {
        mTimelineBadge.put(KEY_PRIVATE_MESSAGE, new Integer(count));
        apply();
    }

    public static void setMessageCount(int count) {
        mTimelineBadge.put(KEY_MESSAGE, new Integer(count));
        apply();
    }

    public static void setFriendRequestCount(int count) {
        mRelationBadge.put(KEY_RELATION_REQUEST, new Integer(count));
        apply();
    }

    public static int getTimelineTabCount() {
        int totalCount = 0;
        // Counts only the two timeline keys; relation and home counts are left out. For example, 3
        // private plus 2 friend messages gives 5.
        for (Integer count : mTimelineBadge.values()) totalCount = totalCount + count;
        return totalCount;
    }

    public static void clearAllBadge() {
        // Removes the keys instead of zeroing them; a later setter puts its key back.
        mTimelineBadge.clear();
        mRelationBadge.clear();
        mHomeBadge.clear();
        apply();
    }

    /**
     * Sums all badge counts in the background and applies the total to the launcher icon on the UI thread.
     */
    public static synchronized void apply() {
        Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int badgeCount = 0;
                // For example, timeline counts 3 and 2 plus 1 relation request give an icon count
                // of 6.
                for (Integer count : mTimelineBadge.values()) badgeCount = badgeCount + count;
                for (Integer count : mRelationBadge.values()) badgeCount = badgeCount + count;
                for (Integer count : mHomeBadge.values()) badgeCount = badgeCount + count;
                return badgeCount;
            }
        }).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                ShortcutBadger.applyCount(SnsApplication.getInstance(), task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
