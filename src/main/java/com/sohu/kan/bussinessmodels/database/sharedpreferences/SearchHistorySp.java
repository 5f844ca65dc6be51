/*
 * Keeps up to 8 recent search words as one JSON string array in a preferences file named by the
 * MD5 of "SearchHistory". Each change reads the array, edits it as a list and writes the whole
 * array back, with the newest word at index 0.
 */
package com.sohu.kan.bussinessmodels.database.sharedpreferences;

import android.content.Context;

import com.sohu.kan.common.utils.MD5Builder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索历史记录的sp
 */
public class SearchHistorySp extends SharedPreferenceUtility {

    private static final String KEY_SEARCH_HISTORY = "key_search_history";

    private static final String DEFAULT_VALUE = "";

    private static final String SP_FILE_NAME = "SearchHistory";

    public static final int MAX_HISTORY_COUNT = 8;

    public SearchHistorySp(Context context) {
        super(context, MD5Builder.getMD5(SP_FILE_NAME));
    }

    public List<String> getAllSearchHistory() {
        String value = getValue(KEY_SEARCH_HISTORY, DEFAULT_VALUE);
        try {
            // An empty stored string is not valid JSON, so a fresh install reaches the catch and
            // returns an empty list.
            JSONArray jsonArray = new JSONArray(value);
            List<String> data = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                data.add(jsonArray.getString(i));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void addToSearchHistory(String word) {
        List<String> historyData = getAllSearchHistory();
        // Only a new word drops the oldest entry at index 7. For example, with 8 words stored,
        // adding an unseen word leaves 7 and then 8 again after the insert.
        if (historyData.size() >= MAX_HISTORY_COUNT && !historyData.contains(word)) {
            historyData.remove(7);
        }
        // A repeated word is removed here and reinserted at the front, so it moves to the top
        // instead of appearing twice.
        historyData.remove(word);
        historyData.add(0, word);
        JSONArray jsonArray = new JSONArray();
        for (String keyword : historyData) {
            jsonArray.put(keyword);
        }
        setValue(KEY_SEARCH_HISTORY, jsonArray.toString());
    }

    public void deleteItemFromHistory(int index) {
        List<String> historyData = getAllSearchHistory();
        // The index must be within the current list, or List.remove throws
        // IndexOutOfBoundsException.
        historyData.remove(index);
        JSONArray jsonArray = new JSONArray();
        for (String keyword : historyData) {
            jsonArray.put(keyword);
        }
        setValue(KEY_SEARCH_HISTORY, jsonArray.toString());
    }

    public void clearHistory() {
        clear();
    }
}
