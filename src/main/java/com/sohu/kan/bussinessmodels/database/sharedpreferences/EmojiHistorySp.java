/*
 * Keeps emoji usage history and a few emoji-panel flags in one preferences file whose name is the
 * MD5 of "EmojiHistory", reached through a synchronized singleton. The history is stored under one
 * key as a JSON list of EmojiHistory entries. addToEmojiHistory reads the whole list, updates or
 * prepends one entry and writes the whole list back. The read methods parse the same string on
 * every call and order the result newest first with compareTo. The remaining methods are plain
 * getters and setters for page indexes, sticker-shown flags and loading-resource settings.
 */
package com.sohu.kan.bussinessmodels.database.sharedpreferences;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.EmojiHistory;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.view.emotion.emoji.Emoji;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * emoji使用历史记录的sp
 */
public class EmojiHistorySp extends SharedPreferenceUtility {

    /**
     * Created on the first getInstance call and reused afterwards, so only the context passed in
     * that first call is ever handed to the base class.
     */
    private static EmojiHistorySp mInstance = null;

    /**
     * Holds the whole history as a single JSON array string rather than one preference per emoji.
     */
    private static final String KEY_EMOJI_HISTORY = "key_emoji_history";
    private static final String KEY_LAST_PAGE_INDEX = "key_last_page_index";
    //点击emoji之后需要记录emoji的pageIndex用于autoScroll
    private static final String KEY_LAST_EMOJI_PAGE_INDEX = "KEY_LAST_EMOJI_PAGE_INDEX";
    /**
     * The two sticker keys read back -1 until their setters store 1.
     */
    private static final String KEY_STICKER_ONLINE_ABOVE_VIEW = "KEY_STICKER_ONLINE_ABOVE_VIEW";
    private static final String KEY_STICKER_ONLINE_IN_VIEW = "KEY_STICKER_ONLINE_IN_VIEW";
    private static final String LOADINGRESOURCE = "LOADINGRESOURCE";
    private static final String LOADINGVERSION = "LOADINGVERSION";
    private static final String LOADINGRESOURCECOUNT = "LOADINGRESOURCECOUNT";
    private static final String STARTTIME = "STARTTIME";
    private static final String ENDTIME = "ENDTIME";
    /**
     * Page used by getLastIndex when neither page key has been written.
     */
    private static final int DEFAULT_INDEX = 1;
    private static final String DEFAULT_VALUE = "";

    /**
     * Type filters for getFavoriteEmojiHistory: 10 keeps every entry, 11 keeps only entries whose
     * type is 1.
     */
    public static final int HISTORY_TYPE_ALL = 10;
    public static final int HISTORY_TYPE_ONLY_SYSTEM = 11;

    /**
     * Frequency thresholds: 0 admits every stored entry, and 1 is both the display threshold and
     * the starting frequency of a new entry.
     */
    public static final int FREQUENCY_ALL_HISTORY = 0;
    public static final int FREQUENCY_MIN_HISTORY = 1;

    /**
     * 最大历史记录
     */
    private static final int MAX_HISTORY_COUNT = 23;

    /**
     * Orders by the stored last-use-time strings in descending order, so the newest comes first.
     * The strings compare lexicographically, which matches numeric order when the millisecond
     * strings have the same length.
     */
    Comparator<EmojiHistory> compareTo = new Comparator<EmojiHistory>() {
        @Override
        public int compare(EmojiHistory lhs, EmojiHistory rhs) {
            int comparison = lhs.getLastUseTime().compareTo(rhs.getLastUseTime()) >= 0 ? -1 : 1;
            return comparison;
        }
    };

    private EmojiHistorySp(Context context) {
        super(context, MD5Builder.getMD5("EmojiHistory"));
    }

    public static synchronized EmojiHistorySp getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new EmojiHistorySp(context);
        }
        return mInstance;
    }

    /**
     * Returns every stored entry whose frequency is at least the threshold, sorted newest first; a
     * negative threshold is raised to 0. An empty or unparsable stored value ends in the catch
     * block and yields an empty list.
     */
    private List<EmojiHistory> getEmojiHistory(int frequency) {
        String value = getValue(KEY_EMOJI_HISTORY, DEFAULT_VALUE);
        try {
            if (frequency < 0) {
                frequency = 0;
            }
            Type type = new TypeToken<ArrayList<EmojiHistory>>() {
            }.getType();
            ArrayList<EmojiHistory> historys = new Gson().fromJson(value, type);
            ArrayList<EmojiHistory> data = new ArrayList<>();
            for (EmojiHistory h : historys) {
                if (h.getFrequence() >= frequency) {
                    data.add(h);
                }
            }
            Collections.sort(data, compareTo);
            return data;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new ArrayList<>();
    }

    /**
     * 每次点击emoji，都记录到sp，只有频次超过一定值的才会展示出来
     */
    public void addToEmojiHistory(Emoji emoji, final int pageIndex) {
        //记录点击最后的emoji的pageindex，用于autoScroll
        setLastClickedEmojiPageIndex(pageIndex);
        List<EmojiHistory> historys = getEmojiHistory(FREQUENCY_ALL_HISTORY);
        boolean isExist = false;
        // 如果存在则更新
        for (EmojiHistory history : historys) {
            if (StringUtils.equals(history.getEmojiCode(), emoji.getEmoji())) {
                // Counts the displayable history (a fresh parse of the stored list). While it is
                // under 23 entries only the time is refreshed; once it is full the frequency is
                // also reset to 1.
                if (CollectionUtils.size(getFavoriteEmojiHistory(HISTORY_TYPE_ALL)) < MAX_HISTORY_COUNT) {
                    history.updateLastUseTime();
                } else {
                    //否则把频次重置，后面再继续使用
                    history.setFrequence(1);
                    history.updateLastUseTime();
                }
                isExist = true;
                break;
            }
        }
        // 如果不存在则新添加
        if (!isExist) {
            // A new emoji starts at frequency 1, so it is displayable at once, and is placed at
            // the front of the list.
            EmojiHistory history = new EmojiHistory();
            history.setEmojiCode(emoji.getEmoji());
            history.setEmojiCodePoint(emoji.getCodePoint());
            history.setFrequence(FREQUENCY_MIN_HISTORY);
            history.setType(emoji.getType());
            // Time is stored as a decimal string of epoch milliseconds, which is what compareTo
            // compares.
            history.setLastUseTime(System.currentTimeMillis() + "");
            historys.add(0, history);
        }
        // Writing back the full list replaces the previous JSON string, so entries are never
        // removed here and the stored list can grow beyond 23.
        String newHistoryStr = JsonUtils.objToStr(historys);
        setValue(KEY_EMOJI_HISTORY, newHistoryStr);

    }

    /**
     * 只有频次超过一定频次的历史emoji才会出现
     * 最多只展示23个
     */
    public List<EmojiHistory> getFavoriteEmojiHistory(int type) {
        String value = getValue(KEY_EMOJI_HISTORY, DEFAULT_VALUE);
        try {
            Type historyType = new TypeToken<ArrayList<EmojiHistory>>() {
            }.getType();
            ArrayList<EmojiHistory> history = new Gson().fromJson(value, historyType);
            List<EmojiHistory> data;
            // Gson returns null for an empty stored string, which leads to the empty-list return
            // below.
            if (history != null) {
                data = new ArrayList<>();
                for (EmojiHistory h : history) {
                    if (h.getFrequence() >= FREQUENCY_MIN_HISTORY) {
                        if (type == HISTORY_TYPE_ONLY_SYSTEM && h.getType() != 1) {//1代表系统提供的emoji
                            continue;
                        }
                        data.add(h);
                    }
                }
                // Trimming happens before sorting, so the 23 entries kept are the first ones in
                // stored order, not necessarily the most recent.
                while (data.size() > MAX_HISTORY_COUNT) {
                    data.remove(MAX_HISTORY_COUNT);
                }
                Collections.sort(data, compareTo);
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EmojiHistory>();
    }


    /**
     * 获取最后一页emoji的index
     *
     */
    public int getLastIndex() {
        // The page of the last clicked emoji takes priority; -1 means it was never recorded, and
        // then the plain last page index (default 1) is used.
        int lastEmojiPageIndex = getValue(KEY_LAST_EMOJI_PAGE_INDEX, -1);
        if (lastEmojiPageIndex == -1) {
            lastEmojiPageIndex = getValue(KEY_LAST_PAGE_INDEX, DEFAULT_INDEX);
        }
        return lastEmojiPageIndex;
    }

    public void setLastEmojiPageIndex(int index) {
        setValue(KEY_LAST_PAGE_INDEX, index);
    }

    /**
     * 记录点击的emoji所在的页
     * 在用户点击了输入框弹起emoji的时候，需要记录这个值，用于计算应该需要autoScroll到哪里
     */
    public void setLastClickedEmojiPageIndex(int pageIndex) {
        setValue(KEY_LAST_EMOJI_PAGE_INDEX, pageIndex);
    }

    /**
     * 小贴纸banner是否展示过
     */
    public int getShowOnlineAboveView() {
        int isShowOnlineAbove = getValue(KEY_STICKER_ONLINE_ABOVE_VIEW, -1);
        return isShowOnlineAbove;
    }

    public void setShowOnlineAboveView() {
        setValue(KEY_STICKER_ONLINE_ABOVE_VIEW, 1);
    }

    public int getShowOnlineInView() {
        int isShowOnlineIn = getValue(KEY_STICKER_ONLINE_IN_VIEW, -1);
        return isShowOnlineIn;
    }

    /**
     * 小贴纸在view中是否展示过
     */
    public void setShowOnlineInView() {
        setValue(KEY_STICKER_ONLINE_IN_VIEW, 1);
    }

    public void setIsLoadingResourceDownloadFinished(boolean isfinished) {
        setValue(LOADINGRESOURCE, isfinished);
    }

    public boolean getIsLoadingResourceDownloadFinished() {
        return getValue(LOADINGRESOURCE, false);
    }

    public void setLoadingresourceVersion(int version) {
        setValue(LOADINGVERSION, version);
    }

    public int getLoadingresourceVersion() {
        return getValue(LOADINGVERSION, -1);
    }
    public void setLoadingResourceCount(int count) {
        setValue(LOADINGRESOURCECOUNT, count);
    }

    public int getLoadingResourceCount() {
        return getValue(LOADINGRESOURCECOUNT, 0);
    }

    /**
     * Both ends of the loading window are written together; each getter returns 0 if never set.
     */
    public void setLoadingAvaliable(long startTime, long endTime) {
        setValue(STARTTIME, startTime);
        setValue(ENDTIME, endTime);
    }

    public long getStartTime() {
        return getValue(STARTTIME, 0L);
    }

    public long getEndTime() {
        return getValue(ENDTIME, 0L);
    }
}
