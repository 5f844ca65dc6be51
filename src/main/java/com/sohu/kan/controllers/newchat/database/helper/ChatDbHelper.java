/*
 * Opens the chat SQLite database at schema version 10 and keeps its tables matching that version.
 * On a fresh file it asks each table's Dao to create its table; on a version change it runs gated
 * steps per Dao, and if any step throws it drops every table and builds them again empty. Callers
 * share one writable connection through openDatabase and closeDatabase, which count open callers
 * and close the connection when the last one leaves.
 */
package com.sohu.kan.controllers.newchat.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.sohu.kan.controllers.newchat.database.dao.ChatConversationDao;
import com.sohu.kan.controllers.newchat.database.dao.ChatFriendsDao;
import com.sohu.kan.controllers.newchat.database.dao.ChatJoinDao;
import com.sohu.kan.controllers.newchat.database.dao.ChatMediaDao;
import com.sohu.kan.controllers.newchat.database.dao.ChatMessageDao;
import com.sohu.kan.controllers.newchat.database.dao.ChatUserDao;
import com.sohu.kan.controllers.newchat.database.dao.StickerDao;
import com.sohu.kan.controllers.newchat.database.dao.StickerDetailDao;

import java.util.concurrent.atomic.AtomicInteger;

public class ChatDbHelper extends SQLiteOpenHelper {

    /**
     * Number of callers currently holding the shared connection.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Set on the first open and handed to every caller while the count is above zero.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Takes any file name; the per-user helper uses it to open a separate file with the same
     * schema.
     */
    @Deprecated
    ChatDbHelper(Context context, @NonNull String dbName) {
        super(context, dbName, null, 10);
    }

    /**
     * SQLiteOpenHelper compares 10 with the version stored in the file to choose onCreate,
     * onUpgrade or onDowngrade.
     */
    ChatDbHelper(Context context) {
        super(context, "sns_chat.db", null, 10);
    }

    /**
     * Builds all eight tables at the current schema; the recovery paths call it again after
     * clearDb.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ChatUserDao.createTable(db);
        ChatJoinDao.createTable(db);
        ChatConversationDao.createTable(db);
        ChatMessageDao.createTable(db);
        ChatMediaDao.createTable(db);
        ChatFriendsDao.createTable(db);

        StickerDetailDao.createTable(db);
        StickerDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeDb(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        downgradeDb(db, oldVersion, newVersion);
    }

    /**
     * Drops every table created in onCreate, losing all chat data.
     */
    protected void clearDb(final SQLiteDatabase db) {
        ChatUserDao.dropTable(db);
        ChatJoinDao.dropTable(db);
        ChatConversationDao.dropTable(db);
        ChatMessageDao.dropTable(db);
        ChatMediaDao.dropTable(db);
        ChatFriendsDao.dropTable(db);

        StickerDetailDao.dropTable(db);
        StickerDao.dropTable(db);
    }

    /**
     * Each step runs only when the version range crosses it; for 4 to 10 the join table (5),
     * friends table (7) and sticker tables (8) are created, and every Dao's own upgrade runs in
     * between.
     */
    protected void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                if (oldVersion < 5 && newVersion >= 5) {
                    ChatJoinDao.createTable(db);
                }

                if (oldVersion < 7 && newVersion >= 7) {
                    ChatFriendsDao.createTable(db);
                }

                ChatUserDao.upgradeDb(db, oldVersion, newVersion);
                ChatConversationDao.upgradeDb(db, oldVersion, newVersion);
                ChatJoinDao.upgradeDb(db, oldVersion, newVersion);
                ChatMessageDao.upgradeDb(db, oldVersion, newVersion);
                ChatMediaDao.upgradeDb(db, oldVersion, newVersion);
                ChatFriendsDao.upgradeDb(db, oldVersion, newVersion);

                // The sticker tables are created at the current schema before their Dao upgrades
                // run.
                if (oldVersion < 8 && newVersion >= 8) {
                    StickerDetailDao.createTable(db);
                    StickerDao.createTable(db);
                }
                StickerDetailDao.upgradeDb(db, oldVersion, newVersion);
                StickerDao.upgradeDb(db, oldVersion, newVersion);
                // Runs on every upgrade; IF EXISTS keeps it harmless when the triggers are absent,
                // and only a downgrade to 3 or below brings them back.
                db.execSQL("DROP TRIGGER IF EXISTS T_MESSAGE_TRIGGER_UNREAD_INSERT");
                db.execSQL("DROP TRIGGER IF EXISTS T_MESSAGE_TRIGGER_UNREAD_UPDATE");

            } catch (Exception e) {
                e.printStackTrace();
                clearDb(db);
                onCreate(db);
            }
        }
    }

    /**
     * Each Dao reverts its own table; for 10 to 3 the sticker detail rebuild is skipped because it
     * only runs when the target is 8.
     */
    protected void downgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion > newVersion) {
            try {
                ChatUserDao.downgradeDb(db, oldVersion, newVersion);
                ChatConversationDao.downgradeDb(db, oldVersion, newVersion);
                ChatJoinDao.downgradeDb(db, oldVersion, newVersion);
                ChatMessageDao.downgradeDb(db, oldVersion, newVersion);
                ChatMediaDao.downgradeDb(db, oldVersion, newVersion);
                ChatFriendsDao.downgradeDb(db, oldVersion, newVersion);

                StickerDetailDao.downgradeDb(db, oldVersion, newVersion);
                StickerDao.downgradeDb(db, oldVersion, newVersion);

                // Each trigger sets the conversation's C_UNREAD to the sum of C_IS_UNREAD over its
                // messages with C_STATUS 5 and C_TYPE not 100, for the conversation and pulling
                // user of the inserted or updated row.
                if (oldVersion >= 4 && newVersion <= 3) {
                    db.execSQL(" CREATE TRIGGER IF NOT EXISTS T_MESSAGE_TRIGGER_UNREAD_INSERT AFTER INSERT ON T_MESSAGE BEGIN  UPDATE T_CONVERSATION SET C_UNREAD =  ( SELECT sum(C_IS_UNREAD) FROM T_MESSAGE WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID AND C_STATUS = 5 AND C_TYPE != 100 )  WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID ;  END; ");
                    db.execSQL(" CREATE TRIGGER IF NOT EXISTS T_MESSAGE_TRIGGER_UNREAD_UPDATE AFTER UPDATE ON T_MESSAGE BEGIN  UPDATE T_CONVERSATION SET C_UNREAD =  ( SELECT sum(C_IS_UNREAD) FROM T_MESSAGE WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID AND C_STATUS = 5 AND C_TYPE != 100 )  WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID ;  END; ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                clearDb(db);
                onCreate(db);
            }
        }
    }

    /**
     * Only the caller that raises the count from 0 to 1 opens the connection; each call must be
     * matched by one closeDatabase.
     */
    synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    synchronized void closeDatabase() {
        // The connection closes when the count returns to 0, and the next open reopens it.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }
}
