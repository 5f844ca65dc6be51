/*
 * Holds process-wide static state for the app. Video report entries live in an in-memory map keyed
 * by local path. appendReportContent grows an entry's text and, while the app is in the
 * background, mirrors it into a persisted list, and removeVideoReport drops a key from both
 * places. Several raw maps, the tag map and the exposed-feed map are created on first use.
 * getVideoReportMap, the map getters, getTagList and the exposed hot feed methods lock on the
 * class, while addTag, removeTagList and the report methods do not take that lock themselves.
 */
package hy.sohu.com.app.common.util;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.VideoReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import unnamed.AppLifecycleCallbacks;
import unnamed.SpUtilMigrations;

public abstract class StaticMemory {

    public static boolean enabled = true;

    // 默认2小时
    public static long cacheExpireMs = 2 * 60 * 60 * 1000;

    /**
     * 30 * 1000 is 30,000.
     */
    public static long reportIntervalMs = 30 * 1000;

    public static int currentStatus = -1;

    public static boolean reporting = false;

    /**
     * Keyed by the local path given to startVideoReport; reach it through getVideoReportMap, which
     * creates it when null.
     */
    public static HashMap<String, VideoReportData> videoReportMap = null;

    /**
     * Storage key of the persisted list of VideoReportData.
     */
    public static final String VIDEO_REPORT_DATA_LIST = "video_report_data";

    public static int counter;

    public static String sessionId = "";



    public static int pageSize = 1000;

    /**
     * Creates the map on first call under the class lock, so callers never get null.
     */
    public static synchronized HashMap<String, VideoReportData> getVideoReportMap() {
        if (videoReportMap == null) {
            videoReportMap = new HashMap<>();
        }
        return videoReportMap;
    }

    /**
     * A key with no entry is ignored. Content is joined with a newline, so appending "b" to "a"
     * gives "a\nb". In the background, the stored list drops every entry whose local path equals
     * the key and then appends the current one; for example, [A, B] with key A becomes [B, A]. The
     * whole list is written back each time.
     */
    public static void appendReportContent(String key, String content) {
        VideoReportData data = (VideoReportData)getVideoReportMap().get(key);
        if (data != null) {
            data.setContent(data.getContent() + "\n" + content);

            if (AppLifecycleCallbacks.inBackground) {
                ArrayList<VideoReportData> list = (ArrayList<VideoReportData>) SpUtilMigrations.getInstance().getObjectByType(VIDEO_REPORT_DATA_LIST, new TypeToken<ArrayList<VideoReportData>>() {
                }.getType());
                if (list == null || list.size() < 1) {
                    list = new ArrayList<>();
                    list.add(data);
                } else {
                    // Walking from the end keeps removals from shifting entries that are still to
                    // be checked.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        VideoReportData dt = list.get(i);
                        if (Objects.equals(dt.getLocalPath(), key)) {
                            list.remove(dt);
                        }
                    }
                    list.add(data);
                }
                SpUtilMigrations.getInstance().putObject(VIDEO_REPORT_DATA_LIST, list);
            }
        }
    }

    /**
     * localId is stored as the entry's start time, and an existing entry for the same key is
     * replaced.
     */
    public static void startVideoReport(String key, long localId) {
        VideoReportData data = new VideoReportData();
        data.setLocalPath(key);
        data.setStartTime(localId);
        getVideoReportMap().put(key, data);
    }

    public static void putVideoReport(String key, VideoReportData data) {
        getVideoReportMap().put(key, data);
    }

    /**
     * The stored list is rewritten only when it already has at least one entry; a null or empty
     * list is left as it is.
     */
    public static void removeVideoReport(String key) {
        getVideoReportMap().remove(key);
        ArrayList<VideoReportData> list = (ArrayList<VideoReportData>) SpUtilMigrations.getInstance().getObjectByType(VIDEO_REPORT_DATA_LIST, new TypeToken<ArrayList<VideoReportData>>() {
        }.getType());
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoReportData dt = list.get(i);
                if (Objects.equals(dt.getLocalPath(), key)) {
                    list.remove(dt);
                }
            }
            SpUtilMigrations.getInstance().putObject(VIDEO_REPORT_DATA_LIST, list);
        }
    }

    /**
     * Raw maps are created on first call under the class lock; the fields can be declared after
     * the getters because static fields are visible throughout the class.
     */
    public static synchronized HashMap getKeyMap() {
        if (keyMap == null) {
            keyMap = new HashMap();
        }
        return keyMap;
    }

    public static HashMap keyMap = null;

    public static synchronized HashMap getCacheMap() {
        if (cacheMap == null) {
            cacheMap = new HashMap();
        }
        return cacheMap;
    }

    public static HashMap cacheMap = null;

    public static synchronized HashMap getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap();
        }
        return dataMap;
    }

    public static HashMap dataMap = null;

    public static synchronized HashMap getPendingMap() {
        if (pendingMap == null) {
            pendingMap = new HashMap();
        }
        return pendingMap;
    }

    public static HashMap pendingMap = null;

    public static StringBuilder logBuilder = new StringBuilder();

    public static HashMap<String, ArrayList<String>> tagMap = null;

    /**
     * Tags are kept once per key in insertion order, and a repeated tag is ignored. The put also
     * stores a newly created list.
     */
    public static void addTag(String key, String tag) {
        if (tagMap == null) {
            tagMap = new HashMap<String, ArrayList<String>>();
        }
        ArrayList<String> list = tagMap.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            list.add(tag);
        } else {
            if (!list.contains(tag)) {
                list.add(tag);
            }
        }
        tagMap.put(key, list);
    }

    /**
     * Returns null when no tag has been added yet or the key has none; otherwise it returns the
     * live list.
     */
    public static synchronized ArrayList<String> getTagList(String key) {
        if (tagMap == null) {
            return null;
        }
        return tagMap.get(key);
    }

    public static void removeTagList(String key) {
        if (tagMap != null) {
            tagMap.remove(key);
        }
    }

    /** Id of the page being tracked for page-view reports; -1 when none. */
    public static int reportPageId = -1;

    /** Whether the circle page still shows its banner; false once the user closed it. */
    public static boolean showCircleBanner = true;

    /** Per circle, the hot feeds already shown, sent with the next request so they don't repeat. */
    public static HashMap<String, ArrayList<String>> exposedHotFeedIds = new HashMap<>();

    /**
     * Returns the live list, or null for a circle with no recorded feed.
     */
    public static synchronized ArrayList<String> getExposedHotFeedIds(String circleId) {
        return exposedHotFeedIds.get(circleId);
    }

    /**
     * The list for a circle is created with its first id, and duplicate feed ids are skipped.
     */
    public static synchronized void addExposedHotFeedId(String circleId, String feedId) {
        ArrayList<String> ids = exposedHotFeedIds.get(circleId);
        if (ids == null) {
            ids = new ArrayList<>();
            exposedHotFeedIds.put(circleId, ids);
        }
        if (!ids.contains(feedId)) {
            ids.add(feedId);
        }
    }

    /** A refreshed circle list starts over. */
    public static synchronized void refreshExposedHotFeedIds(String circleId) {
        // Removing the key makes getExposedHotFeedIds return null until the next add.
        exposedHotFeedIds.remove(circleId);
    }

    public static ArrayList<String> tempList = new ArrayList<>();

    public static Boolean isReady = true;
}
