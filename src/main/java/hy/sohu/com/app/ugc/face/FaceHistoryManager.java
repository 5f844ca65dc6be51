/*
 * Keeps a process-wide record of emoji use and turns it into a short list of recently used emojis.
 * The history list is read lazily as Gson JSON from the MMKV key "key_face_history" whenever it is
 * needed while empty. recordUsage changes it in memory, and it is written back only when
 * saveHistory is called. getRecentHistory filters the entries, orders them newest first and keeps
 * at most 23; getRecentEmojis maps those to Emoji objects, drops any not in EmojiData.allEmojis
 * and returns at most 8. recordUsage also stores the page index under its own key.
 */
package hy.sohu.com.app.ugc.face;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.emoji.Emoji;
import hy.sohu.com.ui_lib.emoji.EmojiHistory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.EmojiData;
import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.CollectionUtils2;
import unnamed.MmkvPrefs;

public class FaceHistoryManager {

    /**
     * Set by the synchronized getInstance; volatile makes the assigned instance visible to other
     * threads.
     */
    public static volatile FaceHistoryManager instance;
    public List<EmojiHistory> history = new ArrayList<>();
    public final Context context;

    public FaceHistoryManager() {
        context = HyApp.n();
        // validEmojis is declared below, but field initializers run before this body, so the list
        // already exists here.
        validEmojis.addAll(Arrays.asList(EmojiData.allEmojis));
    }

    public List<Emoji> validEmojis = new ArrayList<>();

    public static synchronized FaceHistoryManager getInstance() {
        if (instance == null) {
            instance = new FaceHistoryManager();
        }
        return instance;
    }

    //插入一条数据
    public void recordUsage(Emoji emoji, int currentPageIndex) {
        // Only the page index is persisted here; call saveHistory afterwards to store the history.
        // emoji must be non-null, since the insert path below dereferences it.
        saveLastFacePageIndex(currentPageIndex);
        if (history == null || history.isEmpty()) {
            // The returned list is a new copy sorted newest first, so history now holds entries in
            // that order.
            history = getHistoryWithMinFrequency(0);
        }
        if (history == null) {
            return;
        }
        for (EmojiHistory historyItem : history) {
            if (historyItem != null && emoji != null && !TextUtils.isEmpty(historyItem.getEmojiCode()) && !TextUtils.isEmpty(emoji.getEmoji()) && historyItem.getEmojiCode().equals(emoji.getEmoji())) {
                // A match refreshes its last-use time. Once 23 or more entries with frequency at
                // least 1 exist (page 10 applies no type filter), its frequency is also set to 1.
                // Example: with 23 such entries, sizeOf gives 23 and the else branch runs.
                if (CollectionUtils2.sizeOf(getRecentHistory(10)) < 23) {
                    historyItem.updateLastUseTime();
                } else {
                    historyItem.setFrequence(1);
                    historyItem.updateLastUseTime();
                }

                return;
            }
        }
        //第一次插入
        EmojiHistory EmojiHistory1 = new EmojiHistory();
        EmojiHistory1.setEmojiCode(emoji.getEmoji());
        EmojiHistory1.setEmojiCodePoint(emoji.getCodePoint());
        EmojiHistory1.setFrequence(1);
        EmojiHistory1.setType(emoji.getType());
        EmojiHistory1.setLastUseTime(System.currentTimeMillis() + "");
        // New entries go to the front, stamped with the current time in milliseconds as a string,
        // which is the form the comparator orders by.
        history.add(0, EmojiHistory1);
    }

    //保存数据
    public void saveHistory() {
        // Writes the whole in-memory list, including entries that the recent views filter out.
        String json = GsonUtils.toJson(history);
        MmkvPrefs.getInstance().putString("key_face_history", json);
    }



    public final List<EmojiHistory> getHistoryWithMinFrequency(int minFrequency) {
        try {
            if (history == null || history.isEmpty()) {
                String json = MmkvPrefs.getInstance().getStringOrDefault("key_face_history", "");
                Type listType = new TypeToken<ArrayList<EmojiHistory>>() {
                }.getType();
                Gson gson = new Gson();
                // If this leaves history null, the loop below throws and the catch returns an
                // empty list.
                history = gson.fromJson(json, listType);
            }
            // A negative threshold acts as 0.
            if (minFrequency < 0) minFrequency = 0;
            List<EmojiHistory> result = new ArrayList<>();
            for (EmojiHistory item : history) {
                if (item.getFrequence() >= minFrequency) {
                    result.add(item);
                }
            }
            Collections.sort(result, historyComparator);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    /**
     * 获取最新使用的emoji表情 最多返回23个频率不小于1的表情
     *
     * @param faceCount 页码
     */
    public List<EmojiHistory> getRecentHistory(int faceCount) {
        try {
            if (history == null || history.isEmpty()) {
                String json = MmkvPrefs.getInstance().getStringOrDefault("key_face_history", "");
                Type listType = new TypeToken<ArrayList<EmojiHistory>>() {
                }.getType();
                Gson gson = new Gson();
                history = gson.fromJson(json, listType);
            }
            if (history != null) {
                List<EmojiHistory> result = new ArrayList<>();
                for (EmojiHistory e : history) {
                    //页码为11时只保留type为1的记录
                    if (e.getFrequence() >= 1 && (faceCount != 11 || e.getType() == 1)) {
                        result.add(e);
                    }
                }
                Collections.sort(result, historyComparator);
                // The list is sorted newest first, so trimming at index 23 keeps the 23 latest
                // entries; for example, 30 entries lose the 7 oldest.
                while (result.size() > 23) {
                    result.remove(23);
                }
                return result;
            } else {
                return new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 获取最近使用的emoji
     */
    public Emoji[] getRecentEmojis(int currentPage) {
        List<Emoji> result = new ArrayList<>();
        // Goes through getInstance rather than this, so it reads the singleton's history.
        List<EmojiHistory> histories = FaceHistoryManager.getInstance().getRecentHistory(currentPage);
        if (CollectionUtils2.isEmpty(histories)) {
            return new Emoji[0];
        }
        for (EmojiHistory history : histories) {
            int emojiCodePoint = history.getEmojiCodePoint();
            // A code point of -1 marks an entry that is rebuilt from its character string instead
            // of from a single code point.
            if (emojiCodePoint == -1) {
                result.add(Emoji.fromChars(history.getEmojiCode()));
            } else {
                result.add(Emoji.fromCode(history.getEmojiCodePoint()));
            }
        }
        long start = System.currentTimeMillis();
        // Relies on Emoji equality to drop entries absent from EmojiData.allEmojis;
        // ArrayList.retainAll keeps the newest-first order.
        result.retainAll(validEmojis);
        Logger2.log("lh", "耗时:=   " + (System.currentTimeMillis() - start) + "毫秒");
        if (CollectionUtils2.isEmpty(result)) {
            return new Emoji[0];
        } else {
            if (result.size() > 8) {
                // Caps the result at the 8 newest valid emojis.
                result = result.subList(0, 8);
            }
            return result.toArray(new Emoji[result.size()]);
        }
    }

    public final void saveLastFacePageIndex(int position) {
        MmkvPrefs.getInstance().putInt("KEY_LAST_FACE_PAGE_INDEX", position);
    }

    //对最新使用表情进行排序
    public Comparator<EmojiHistory> historyComparator = (EmojiHistory1, t1) -> {
        if (EmojiHistory1.getLastUseTime().compareTo(t1.getLastUseTime()) >= 0) {
            return -1;
        } else {
            return 1;
        }
    };
}
