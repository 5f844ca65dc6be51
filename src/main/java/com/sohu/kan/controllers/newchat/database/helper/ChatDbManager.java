/*
 * Process-wide singleton that hands out the shared chat database through one helper, with
 * deprecated methods that keep one helper per user id for per-user files. Callers pair each
 * openDatabase with a closeDatabase, and the helper counts them to decide when to open and close.
 */
package com.sohu.kan.controllers.newchat.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class ChatDbManager {

    /**
     * Volatile so the double-checked lock in getInstance never returns a half-built instance.
     */
    private static volatile ChatDbManager defaultChatDbManager = null;

    private ChatDbHelper mDbHelper;

    /**
     * Maps user id to that user's helper; read and written only while holding this object's lock.
     */
    @Deprecated
    private HashMap<String, ChatUserDbHelper> mDbHelperMap = new HashMap<>();

    /**
     * Only the context from the first getInstance call is used; later calls ignore their argument.
     */
    private ChatDbManager(Context context) {
        mDbHelper = new ChatDbHelper(context);
    }

    public static ChatDbManager getInstance(Context context) {

        if (defaultChatDbManager == null) {
            synchronized (ChatDbManager.class) {
                if (defaultChatDbManager == null) {
                    defaultChatDbManager = new ChatDbManager(context);
                }
            }
        }
        return defaultChatDbManager;
    }

    @Deprecated
    public synchronized ChatUserDbHelper addDbHelper(Context context, String userId) {

        ChatUserDbHelper dbHelper = mDbHelperMap.get(userId);
        if (dbHelper == null) {
            dbHelper = new ChatUserDbHelper(context, userId);
            mDbHelperMap.put(userId, dbHelper);
        }
        return dbHelper;
    }

    @Deprecated
    public SQLiteDatabase openDatabase(Context context, String userId) {
        // addDbHelper reads the map and adds a missing helper under the lock, so each id gets one
        // helper.
        return addDbHelper(context, userId).openDatabase();
    }

    /**
     * The lookup holds the lock but the close runs outside it; an id with no helper does nothing.
     */
    @Deprecated
    public void closeDatabase(String userId) {

        ChatUserDbHelper dbHelper;
        synchronized (this) {
            dbHelper = mDbHelperMap.get(userId);
        }
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    public SQLiteDatabase openDatabase() {
        return mDbHelper.openDatabase();
    }

    public void closeDatabase() {
        mDbHelper.closeDatabase();
    }
}
