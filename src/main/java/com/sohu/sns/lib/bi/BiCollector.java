package com.sohu.sns.lib.bi;

import android.content.ContentValues;
import android.content.Context;

import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiTable;
import com.sohu.sns.lib.bi.cache.db.BiDbHelper;
import com.sohu.sns.lib.bi.cache.utils.BiSerializeUtil;
import com.sohu.sns.lib.bi.session.SessionConfig;
import com.sohu.sns.lib.bi.utils.BiLogUtils;

import java.util.HashMap;

/**
 * Keeps BI events in the BI table of the BI database until they are uploaded: one row per event
 * with its session, its place in the session, the user map and the event's fields.
 */
public class BiCollector {

    private static final String TAG = "BiCollector";

    private static BiDbHelper sHelper;

    private static synchronized BiDbHelper helper(Context context) {
        if (sHelper == null) {
            sHelper = new BiDbHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    /**
     * Stores one event; false when the context is missing or the row could not be written.
     */
    public static boolean saveBiData(Context context, HashMap<String, String> userInfo, String key, HashMap<String, String> dataInfo) {
        if (context == null || key == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(BiTable.TIMEID, System.currentTimeMillis());
        values.put(BiTable.SESSIONID, SessionConfig.getSessionId());
        values.put(BiTable.UID, BiSerializeUtil.serializeObject(userInfo == null ? new HashMap<String, String>() : userInfo));
        values.put(BiTable.KEY, key);
        values.put(BiTable.PARAMETERS, BiSerializeUtil.serializeObject(dataInfo == null ? new HashMap<String, String>() : dataInfo));
        values.put(BiTable.SEQUENCE, String.valueOf(SessionConfig.getSequence()));
        boolean saved = helper(context).insert(BiTable.TABLE_NAME, values);
        BiLogUtils.d(TAG, "saveBiData " + key + " saved: " + saved);
        return saved;
    }
}
