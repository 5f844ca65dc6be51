/*
 * Static SQLite helpers that keep the local chat store's group data consistent across four tables:
 * conversation rows in T_CONVERSATION, membership rows in T_GROUP_JOIN, messages in T_MESSAGE and
 * media in T_MEDIA. Every method gets the database from ChatDbManager.openDatabase and calls
 * closeDatabase in a finally block. Every writer runs inside one transaction that commits only
 * once setTransactionSuccessful is reached, so an exception before that point rolls the whole
 * batch back. Read paths build ChatConversationBean objects and then add, for group conversations,
 * three member views (ids, nicknames, join beans) plus the last message. Several writers call
 * those readers in the middle of their own open transaction. The native, net, invite and
 * saved-group creators all write conversation rows with C_TYPE 1 and C_JOIN_IDS set to "Group_"
 * plus the group id.
 */
package com.sohu.kan.controllers.newchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.database.helper.ChatDbManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * ChatGroupDbUtil DESC : SQL相关方法
 */
public class ChatGroupDbUtil extends ChatBaseDbUtil {

    /**
     * 获取对应群全部成员
     */
    public static ArrayList<String> getGroupUsers(Context mContext, String groupId) {
        // Reads the member user ids of one group from T_GROUP_JOIN. If the query throws, the catch
        // logs it and the empty list created on the next line is what comes back.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            // GROUP BY C_USER_ID merges duplicate join rows for one user into a single result, and
            // ORDER BY _ID gives the list a stable order. For example, two rows for user A and one
            // for user B yield [A, B] when A's row has the lower _ID.
            String sql = "SELECT * FROM T_GROUP_JOIN WHERE C_GROUP_ID = ?  GROUP BY C_USER_ID ORDER BY _ID ; ";
            resultList = queryList(db, new InitDataCallBack<String>() {
                @Override
                public String initData(Cursor cursor) {
                    // queryList applies this callback to each cursor row; here each row maps to
                    // its C_USER_ID string.
                    return cursor.getString(cursor.getColumnIndex("C_USER_ID"));
                }
            }, sql, groupId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getGroupUsers ERROR");
        } finally {
            // Runs on both the success path and the error path, so the openDatabase above always
            // gets its matching closeDatabase, even when the query throws.
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getGroupUsers result size=" + resultList.size());
        return resultList;
    }

    /**
     * 获取对应群全部成员昵称
     */
    public static Map<String, String> getGroupNicknames(Context mContext, final String groupId) {
        // Runs the same grouped query as getGroupUsers but builds a map from user id to nickname.
        // The callback fills the map as a side effect and the list that queryList returns is
        // ignored. That is why the map is final and declared outside the try.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        final Map<String, String> resultList = new HashMap<String, String>();
        try {
            String sql = "SELECT * FROM T_GROUP_JOIN WHERE C_GROUP_ID = ?  GROUP BY C_USER_ID ORDER BY _ID ; ";
            queryList(db, new InitDataCallBack<String>() {
                @Override
                public String initData(Cursor cursor) {
                    // A row whose C_GROUP_NICKNAME is NULL maps to a null value. Because of the
                    // GROUP BY, each user id is put only once.
                    resultList.put(cursor.getString(cursor.getColumnIndex("C_USER_ID")), cursor.getString(cursor
                            .getColumnIndex("C_GROUP_NICKNAME")));
                    return cursor.getString(cursor.getColumnIndex("C_USER_ID"));
                }
            }, sql, groupId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getGroupUsers ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getGroupUsers result size=" + resultList.size());
        return resultList;
    }

    /**
     * 获取对应群全部成员bean
     */
    public static Map<String, ChatJoinBean> getGroupUserBean(Context mContext, final String groupId) {
        // Builds a full ChatJoinBean for each member from the same grouped query, keyed by user
        // id. groupId is final so the callback can copy it into every bean instead of reading it
        // from the row.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        final Map<String, ChatJoinBean> resultList = new HashMap<String, ChatJoinBean>();
        try {
            String sql = "SELECT * FROM T_GROUP_JOIN WHERE C_GROUP_ID = ?  GROUP BY C_USER_ID ORDER BY _ID ; ";
            queryList(db, new InitDataCallBack<String>() {
                @Override
                public String initData(Cursor cursor) {
                    ChatJoinBean joinBean = new ChatJoinBean();
                    joinBean.userId = cursor.getString(cursor.getColumnIndex("C_USER_ID"));
                    joinBean.groupId = groupId;
                    joinBean.nickname = cursor.getString(cursor.getColumnIndex("C_GROUP_NICKNAME"));
                    // The writers in this class store these levels: 2 for the creator of a native
                    // group, 0 for members added locally, and the API's level in
                    // updateGroupDetail.
                    joinBean.userLevel = cursor.getInt(cursor.getColumnIndex("C_USER_LEVEL"));
                    resultList.put(cursor.getString(cursor.getColumnIndex("C_USER_ID")), joinBean);
                    return cursor.getString(cursor.getColumnIndex("C_USER_ID"));
                }
            }, sql, groupId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getGroupUsers ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getGroupUsers result size=" + resultList.size());
        return resultList;
    }

    /**
     * 获取某个GroupId对应的会话（到最后一条消息）
     * 同时获取一些Group才能用到的(getGroupUsers())
     */
    public static ChatConversationBean getConversationByGroup(Context mContext, String nowUserId, String groupId) {
        // Finds the current user's group conversation row for a group id. It then fills in the
        // last message and, for group conversations, the three member views. Returns null when no
        // row matches or when anything throws.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        ChatConversationBean resultItem = null;

        try {
            // Filtering on C_PULL_USER matters because each local user has their own conversation
            // row. C_TYPE == 1 limits the match to group rows; in SQLite, == means the same as =.
            String sql = "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ?  AND C_TYPE == 1 AND C_GROUP_ID = ? ; ";
            resultItem = queryOne(db, new InitDataCallBack<ChatConversationBean>() {
                @Override
                public ChatConversationBean initData(Cursor cursor) {
                    // The bean fills its own fields from the current cursor row; queryOne gives
                    // back the single result.
                    return new ChatConversationBean().load(cursor);
                }
            }, sql, nowUserId, groupId);

            if (resultItem != null) {
                // The last message and the three member helpers are separate lookups. The three
                // member helpers each open and close the database themselves, so one call here
                // makes five queries in all.
                resultItem.lastDbMsg = ChatDbUtil.getLastMessage(mContext, resultItem.pullUserId, resultItem.cId);
                if (resultItem.isGroupConversation()) {
                    resultItem.groupUserIds = getGroupUsers(mContext, resultItem.groupId);
                    resultItem.groupUserNicknames = getGroupNicknames(mContext, resultItem.groupId);
                    resultItem.groupUsers = getGroupUserBean(mContext, resultItem.groupId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getConversationByGroup ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        return resultItem;
    }

    /**
     * 更新群成员等级
     */
    public static void updateGroupManagerInfo(Context mContext, String groupId, int userLevel, String... uids) {
        // Sets one C_USER_LEVEL on each given member of a group inside a single transaction. With
        // no uids, the transaction commits and nothing changes.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // values is not cleared between passes. This works because every pass puts the same
            // three keys and so overwrites the previous uid's values. The update writes back the
            // same C_USER_ID and C_GROUP_ID it matches on, so only the level really changes.
            for (String uid : uids) {
                values.put("C_USER_ID", uid);
                values.put("C_GROUP_ID", groupId);
                values.put("C_USER_LEVEL", userLevel);
                String where = "C_USER_ID = ? and C_GROUP_ID = ?";
                db.update("T_GROUP_JOIN", values, where, new String[]{uid, groupId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupManagerInfo ERROR");
            // Returning from the catch still runs finally. setTransactionSuccessful was never
            // reached, so endTransaction rolls back the rows already updated for earlier uids.
            return;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 获取没有创建者的群Id
     */
    public static ArrayList<String> getDefaultGroup(Context mContext, String nowUserId) {
        // Lists group ids from this user's group conversations that have no recorded creator.
        // createNetGroup writes an empty C_CREATE_USER_ID, so its groups appear here until
        // updateGroupDetail stores groupData.create_user. createNativeGroup and updateGroupSaved
        // store a user id, so their groups do not appear.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            // NULL and the empty string both count as "no creator"; createNetGroup is the path
            // that stores ''.
            String sql = "SELECT C_GROUP_ID FROM T_CONVERSATION WHERE C_PULL_USER = ?  AND C_TYPE == 1 AND ( C_CREATE_USER_ID IS NULL  OR C_CREATE_USER_ID = '' ) ;";
            resultList = queryList(db, new InitDataCallBack<String>() {
                @Override
                public String initData(Cursor cursor) {
                    return cursor.getString(cursor.getColumnIndex("C_GROUP_ID"));
                }
            }, sql, nowUserId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getDefaultGroup ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getDefaultGroup result size=" + resultList.size());
        return resultList;
    }

    /**
     * 创建本地组
     */
    public static String createNativeGroup(Context mContext, String hostId, String groupName, String... users) {
        // Creates a group that exists only on this device: one conversation row for the host, and
        // one join row for the host and for each listed member, all in one transaction. Returns
        // the generated group id, or null if any step throws; in that case nothing is kept.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();

        String groupId = null;
        try {
            ContentValues values = new ContentValues();

            // A random UUID behind a "Native_" prefix. This one string is stored as both
            // C_CONVERSATION_ID and C_GROUP_ID until updateNativeGroupToNet replaces both with the
            // ids passed to it.
            groupId = "Native_" + UUID.randomUUID().toString();

            // 写入自己T_CONVERSATION
            values.clear();
            values.put("C_CONVERSATION_ID", groupId);
            values.put("C_PULL_USER",      hostId);
            // For a group row, C_JOIN_IDS is "Group_" plus the group id, here "Group_Native_"
            // followed by the UUID. The single-chat rows written in saveCardMsgs store a user id
            // in this column instead.
            values.put("C_JOIN_IDS",       "Group_" + groupId);
            values.put("C_TYPE",           1);
            values.put("C_STATUS",         0);
            values.put("C_USER_RELATION",  UserRelation.friends);
            values.put("C_CREATE_TIME",    System.currentTimeMillis());
            values.put("C_UPDATE_TIME",    System.currentTimeMillis());
            values.put("C_UNREAD",         0);
            values.put("C_TOP",            0);
            values.put("C_GROUP_ID",       groupId);
            values.put("C_GROUP_NAME",     "");
            values.put("C_GROUP_NICKNAME", "");
            values.put("C_NOTIFY_TYPE",    1);
            values.put("C_SAVE_TYPE",      0);
            // Recording the host as creator keeps native groups out of getDefaultGroup's result.
            values.put("C_CREATE_USER_ID", hostId);
            // With CONFLICT_IGNORE, a row that clashes with a constraint is skipped instead of
            // throwing. The second argument is only the nullColumnHack, which is used when values
            // is empty.
            db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);

            // 写入自己T_GROUP_JOIN
            values.clear();
            values.put("C_USER_ID",         hostId);
            values.put("C_GROUP_ID",        groupId);
            values.put("C_CONVERSATION_ID", groupId);
            values.put("C_CREATE_TIME",     System.currentTimeMillis());
            values.put("C_UPDATE_TIME",     System.currentTimeMillis());
            // The host's join row takes the logged-in user's name from Global and level 2. Other
            // members get level 0 below.
            values.put("C_GROUP_NICKNAME",  Global.getUserDetail().userName);
            values.put("C_USER_LEVEL",  2);
            db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);

            // 写入其余成员T_GROUP_JOIN
            for (String uid : users) {
                // getGroupUsers groups by C_USER_ID. So a uid repeated in users, or the host's own
                // id passed as a member, is reported once, even if a second join row gets stored.
                values.clear();
                values.put("C_USER_ID",         uid);
                values.put("C_GROUP_ID",        groupId);
                values.put("C_CONVERSATION_ID", groupId);
                values.put("C_CREATE_TIME",     System.currentTimeMillis());
                values.put("C_UPDATE_TIME",     System.currentTimeMillis());
                values.put("C_USER_LEVEL",  0);

                // The nickname comes from the user cache: the cached userName, or the
                // newchat_default_username string when the cached bean has no name. A uid missing
                // from the cache gets no C_GROUP_NICKNAME value at all.
                ChatUserBean chatUserBean = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(uid);
                if (chatUserBean != null) {
                    values.put("C_GROUP_NICKNAME", chatUserBean.userName != null ? chatUserBean.userName : mContext
                            .getString(R.string.newchat_default_username));
                }
                db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "createNativeGroup ERROR");
            // finally still ends the transaction without success, so the conversation and join
            // rows above are rolled back and the caller gets null instead of an id.
            return null;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        return groupId;
    }

    /**
     * 创建网络组并返回对应会话
     */
    public static ChatConversationBean createNetGroup(Context mContext, String hostId, String threadId, String groupId,
                                                      ArrayList<String> userIds) {
        // Stores a server-side group locally under the given threadId and groupId. Returns the
        // conversation as read back by getConversationByGroup, or null.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            // 写入自己T_CONVERSATION
            values.clear();
            // Unlike createNativeGroup, the conversation id (threadId) and the group id are kept
            // separate here. The join rows below carry threadId as well.
            values.put("C_CONVERSATION_ID", threadId);
            values.put("C_PULL_USER",      hostId);
            values.put("C_JOIN_IDS",       "Group_" + groupId);
            values.put("C_TYPE",           1);
            values.put("C_STATUS",         0);
            values.put("C_USER_RELATION",  UserRelation.friends);
            values.put("C_CREATE_TIME",    System.currentTimeMillis());
            values.put("C_UPDATE_TIME",    System.currentTimeMillis());
            values.put("C_UNREAD",         0);
            values.put("C_TOP",            0);
            values.put("C_GROUP_ID",       groupId);
            values.put("C_GROUP_NAME",     "");
            values.put("C_GROUP_NICKNAME", "");
            values.put("C_NOTIFY_TYPE",    1);
            values.put("C_SAVE_TYPE",      0);
            // An empty creator id puts this group into getDefaultGroup's result until the group
            // detail is synced.
            values.put("C_CREATE_USER_ID", "");
            db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);

            // 写入自己T_GROUP_JOIN
            values.clear();
            values.put("C_USER_ID",         hostId);
            values.put("C_GROUP_ID",        groupId);
            values.put("C_CONVERSATION_ID", threadId);
            values.put("C_CREATE_TIME",     System.currentTimeMillis());
            values.put("C_UPDATE_TIME",     System.currentTimeMillis());
            // The host's join row gets no nickname or level here, unlike in createNativeGroup.
            // updateGroupDetail later replaces every join row of the group with the API's member
            // list.
            db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);

            // 写入其余成员T_GROUP_JOIN
            if (userIds != null && userIds.size() > 0) {
                // A null or empty userIds skips this loop, leaving the host's row as the only
                // member row.
                for (String uid : userIds) {
                    values.clear();
                    values.put("C_USER_ID",         uid);
                    values.put("C_GROUP_ID",        groupId);
                    values.put("C_CONVERSATION_ID", threadId);
                    values.put("C_CREATE_TIME",     System.currentTimeMillis());
                    values.put("C_UPDATE_TIME",     System.currentTimeMillis());
                    db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }

            db.setTransactionSuccessful();
            // getConversationByGroup catches its own errors and returns null. So if the read-back
            // fails, null is returned, but the inserts have already been marked successful and
            // still commit in finally.
            return getConversationByGroup(mContext, hostId, groupId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "createNativeGroup ERROR");
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        return null;
    }

    /**
     * 本地组转为网络组
     * 根据原有groupId把所有表更新成newGroupId和newConversationId
     */
    public static boolean updateNativeGroupToNet(Context mContext, String oldGroupId, String newGroupId, String
            newConversationId) {
        // Moves a locally created group onto new ids by rewriting C_GROUP_ID and C_CONVERSATION_ID
        // in T_CONVERSATION, T_GROUP_JOIN and T_MESSAGE. All three updates sit in one transaction,
        // so either all three tables change or none do. Returns false if any update throws.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            //更新原T_CONVERSATION
            values.clear();
            values.put("C_CONVERSATION_ID", newConversationId);
            values.put("C_GROUP_ID",        newGroupId);
            String where = "C_GROUP_ID = ? ";
            // Rows are matched by group id only, so every pull user's row for this group moves,
            // not just the current user's.
            db.update("T_CONVERSATION", values, where, new String[]{oldGroupId});

            //更新原T_GROUP_JOIN
            values.clear();
            values.put("C_CONVERSATION_ID", newConversationId);
            values.put("C_GROUP_ID",        newGroupId);
            where = "C_GROUP_ID = ? ";
            db.update("T_GROUP_JOIN", values, where, new String[]{oldGroupId});

            //更新原T_MESSAGE
            values.clear();
            values.put("C_CONVERSATION_ID", newConversationId);
            values.put("C_GROUP_ID",        newGroupId);
            where = "C_GROUP_ID = ? ";
            // Messages are matched on C_GROUP_ID, so only messages stored with this group id
            // follow the group. If oldGroupId matches nothing, all tables stay unchanged and the
            // method still returns true.
            db.update("T_MESSAGE", values, where, new String[]{oldGroupId});
            db.setTransactionSuccessful();

            LogUtils.d("Chat_SQL ===>", "updateNativeGroupToNet groupId=" + oldGroupId + "  newGroupId=" + newGroupId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateNativeGroupToNet ERROR");
            return false;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }

    /**
     * 群修改自己的名称
     */
    public static boolean updateGroupName(Context mContext, String groupId, String newName) {
        // Renames the group in every T_CONVERSATION row that carries this group id, across all
        // pull users. When zero rows match, it still returns true.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("C_GROUP_NAME", newName);
            String where = "C_GROUP_ID = ? ";
            // Only C_GROUP_NAME is in values, so the update leaves every other column of the
            // matched rows as it was.
            db.update("T_CONVERSATION", values, where, new String[]{groupId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupName ERROR");
            return false;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }

    /**
     * 群修改自己的群昵称
     * 更新C_GROUP_NICKNAME字段，在T_CONVERSATION内
     */
    public static boolean updateGroupNicknameConversationTable(Context mContext, String groupId, String newNickname) {
        // Writes the group nickname into the conversation row, matched like updateGroupName on
        // group id alone. The member's row in T_GROUP_JOIN is changed by
        // updateGroupNicknameJoinTable, in a separate call and transaction.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("C_GROUP_NICKNAME", newNickname);
            String where = "C_GROUP_ID = ? ";
            db.update("T_CONVERSATION", values, where, new String[]{groupId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupName ERROR");
            return false;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }

    /**
     * 群修改自己的群昵称
     * 更新C_GROUP_NICKNAME字段，在T_GROUP_JOIN内
     */
    public static boolean updateGroupNicknameJoinTable(Context mContext, String groupId, String newNickname, String uid) {
        // Sets the nickname on one member's join row, matched by both group id and uid. This is
        // the column that getGroupNicknames and getGroupUserBean read.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("C_GROUP_NICKNAME", newNickname);
            String where = "C_GROUP_ID = ? and C_USER_ID = ?";
            db.update("T_GROUP_JOIN", values, where, new String[]{groupId, uid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupName ERROR");
            return false;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }

    /**
     * 某群删除成员
     */
    public static boolean deleteUserFromGroup(Context mContext, String groupId, String uid) {
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        String sql2 = "DELETE FROM T_GROUP_JOIN WHERE C_USER_ID = ?  AND C_GROUP_ID = ? ;";
        // The statement is compiled once and bound with uid and then groupId, in the same order as
        // the two placeholders. It removes every join row that matches that pair.
        SQLiteStatement statement2 = db.compileStatement(sql2);
        db.beginTransaction();
        try {
            statement2.bindAllArgsAsStrings(new String[]{uid, groupId});
            statement2.execute();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "deleteUserFromGroup ERROR");
            return false;
        } finally {
            db.endTransaction();
            // The statement is closed after the transaction ends, on both the success path and the
            // error path.
            statement2.close();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }

    /**
     * 某群添加成员
     */
    public static boolean addUserToGroup(Context mContext, String nowUserId, String groupId, String... uids) {
        // Adds join rows for extra members, reusing the conversation id found for this user and
        // group. If no such conversation exists, reading conversationBean.cId throws; the catch
        // logs it and false is returned with nothing written.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // This lookup runs while this method's transaction is open, and it opens and closes
            // the database itself.
            ChatConversationBean conversationBean = getConversationByGroup(mContext, nowUserId, groupId);
            // 同时写入其余成员T_GROUP_JOIN
            for (String uid : uids) {
                values.clear();
                values.put("C_USER_ID", uid);
                values.put("C_GROUP_ID", groupId);
                values.put("C_CONVERSATION_ID", conversationBean.cId);
                values.put("C_CREATE_TIME", System.currentTimeMillis());
                values.put("C_UPDATE_TIME", System.currentTimeMillis());
                // New members start at level 0. The nickname follows the same cache rule as in
                // createNativeGroup.
                values.put("C_USER_LEVEL",  0);

                ChatUserBean chatUserBean = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(uid);
                if (chatUserBean != null) {
                    values.put("C_GROUP_NICKNAME", chatUserBean.userName != null ? chatUserBean.userName : mContext
                            .getString(R.string.newchat_default_username));
                }
                db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
            // Returning inside the try still runs finally, which commits because
            // setTransactionSuccessful has already run. The false at the end is reached only
            // through the catch.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "addUserToGroup ERROR");
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return false;
    }

    /**
     * 退群
     */
    public static boolean quitGroup(Context mContext, String nowUserId, String groupId) {
        // Leaves a group locally. It flags the user's conversation row and deletes that user's
        // messages for the group, but leaves T_GROUP_JOIN untouched.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // T_CONVERSATION 置位STATUS退群标志，C_SAVE_TYPE不群存标志
            values.clear();
            // C_STATUS 1 together with C_SAVE_TYPE 0 is exactly what getGroupConversations filters
            // out (it keeps C_STATUS = 0 OR C_SAVE_TYPE = 1), so the group leaves that list.
            // updateGroupSaved sets C_SAVE_TYPE back to 1, which brings the group back.
            values.put("C_STATUS",    1);
            values.put("C_SAVE_TYPE", 0);
            String where = "C_GROUP_ID = ? AND C_PULL_USER  = ? ";
            db.update("T_CONVERSATION", values, where, new String[]{groupId, nowUserId});

            // T_MESSAGE清空对应的消息
            where = "C_GROUP_ID = ? AND C_PULL_USER  = ? ";
            // Messages are deleted only for this pull user, so other local users' copies stay.
            db.delete("T_MESSAGE", where, new String[]{groupId, nowUserId});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupName ERROR");
            return false;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return true;
    }



    /**
     * 创建系统消息并返回
     * 直接创建DB
     */
    public static ChatMessageBean createSystemMsg(Context mContext, String nowUserId, @NonNull ChatConversationBean conversationBean, String fromId, int msgType, String msgContent) {
        // Inserts a locally made message into the given conversation and returns it, read back by
        // row id. Returns null on failure.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // Each call draws a fresh random message id, so repeated calls add separate messages
            // instead of colliding.
            String msgId = UUID.randomUUID().toString();

            // 写入新消息
            values.clear();
            values.put("C_MESSAGE_ID", msgId);
            values.put("C_PULL_USER", nowUserId);
            values.put("C_CONVERSATION_ID", conversationBean.cId);
            values.put("C_IS_UNREAD", 0);
            values.put("C_CREATE_TIME", System.currentTimeMillis());
            values.put("C_UPDATE_TIME", System.currentTimeMillis());
            values.put("C_FROM_ID", fromId);
            values.put("C_GROUP_ID", conversationBean.groupId);
            // The message is addressed to the current user. It is marked as not sent (C_IS_SEND 0)
            // and given C_STATUS 5, the same status saveCardMsgs gives a message with no
            // failed_msg.
            values.put("C_TO_ID", nowUserId);

            values.put("C_TYPE", msgType);
            values.put("C_IS_SEND", 0);
            values.put("C_SEND_TIME", System.currentTimeMillis());
            values.put("C_STATUS", 5);
            values.put("C_CONTENT", msgContent);
            // insertWithOnConflict returns the new SQLite row id, or -1 if the insert was ignored.
            // That row id, not msgId, is what ChatDbUtil.getMessage receives.
            long newMsgId = db.insertWithOnConflict("T_MESSAGE", "C_MESSAGE_ID", values, SQLiteDatabase
                    .CONFLICT_IGNORE);

            db.setTransactionSuccessful();

            // The read-back runs after setTransactionSuccessful, so the insert commits in finally
            // even if the returned bean is null.
            return ChatDbUtil.getMessage(mContext, newMsgId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "createSystemMsg ERROR");
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        return null;
    }


    /**
     * 设置C_GROUP_NOTICE_HAS_SHOW
     */
    public static void updateGroupNeedShowNoticeDialog(Context mContext, String groupId, String needShow) {
        // Stores the notice flag on the logged-in user's row for the group. The pull user comes
        // from Global.getUserId(), not from a parameter, and needShow is written exactly as given.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // 更新自己信息
            String where = "C_GROUP_ID = ? AND C_PULL_USER = ?";
            values.put("C_GROUP_NOTICE_HAS_SHOW", needShow);
            db.update("T_CONVERSATION", values, where, new String[]{groupId, Global.getUserId()});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupDetail ERROR");
            return;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 根据API返回的信息对数据库群资料进行更新
     */
    public static ChatConversationBean updateGroupDetail(Context mContext, String nowUserId, String groupId, ChatApiBeans.ChatGroupDetailResult.ChatGroupDetailData groupData) {
        // Syncs one group from the API detail. It updates the user's conversation row, replaces
        // all join rows with the API member list, stores the user's own group nickname, and
        // returns the refreshed conversation. Returns null if anything throws; in that case none
        // of the writes are kept.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        ChatConversationBean conversationBean;
        try {
            ContentValues values = new ContentValues();

            // Stays "" unless the logged-in user appears in user_info. The final conversation
            // update writes whatever value this ends up holding.
            String groupNickname = "";
            // 更新自己信息
            String where = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
            values.clear();
            values.put("C_GROUP_NAME", groupData.name);
            values.put("C_CREATE_USER_ID", groupData.create_user);
            values.put("C_NOTIFY_TYPE", groupData.notify_type);
            values.put("C_SAVE_TYPE", groupData.save_group);
            // A null bulletin makes this line throw. Control then goes to the catch, which returns
            // null, and every write is rolled back.
            values.put("C_GROUP_NOTICE", groupData.bulletin.content);
            values.put("C_GROUP_CREATE_TIME", groupData.bulletin.create_time);
            db.update("T_CONVERSATION", values, where, new String[]{nowUserId, groupId});

            // 更新其余人信息
            conversationBean = getConversationByGroup(mContext, nowUserId, groupId);
            // The conversation is read before this delete so its cId can be copied into the new
            // join rows; if no row matches, the cId read in the loop throws and the sync rolls
            // back. Deleting every join row first makes the API list the only source of members:
            // anyone missing from user_info is dropped.
            db.execSQL("DELETE FROM T_GROUP_JOIN WHERE C_GROUP_ID = ? ;", new String[]{groupId});
            for (ChatApiBeans.ChatGroupDetailResult.ChatGroupDetailData.User_info user_info : groupData.user_info) {
                values.clear();
                values.put("C_USER_ID", user_info.user_suid);
                values.put("C_GROUP_ID", groupId);
                values.put("C_CONVERSATION_ID", conversationBean.cId);
                values.put("C_CREATE_TIME", System.currentTimeMillis());
                values.put("C_UPDATE_TIME", System.currentTimeMillis());
                values.put("C_USER_LEVEL", user_info.level);

                // 同时写入昵称（Api可能给出昵称，也可能不给）
                // 如果不给，则写入网络缓存信息（网络缓存中没有则写入默认昵称）
                if (TextUtils.isEmpty(user_info.nickname)) {
                    // A blank API nickname falls back to the cached userName, and then to the
                    // default name string. A user absent from the cache gets no nickname column.
                    ChatUserBean chatUserBean = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(user_info.user_suid);
                    if (chatUserBean != null) {
                        values.put("C_GROUP_NICKNAME", chatUserBean.userName != null ? chatUserBean.userName : mContext
                                .getString(R.string.newchat_default_username));
                    }
                } else {
                    values.put("C_GROUP_NICKNAME", user_info.nickname);
                }
                // Captures the logged-in user's own nickname for the conversation row: the API
                // nickname if one is given, otherwise the user_name from Global's user info.
                if (user_info.user_suid.equals(Global.getUserId())) {
                    if (TextUtils.isEmpty(user_info.nickname)) {
                        groupNickname = Global.getNewsUserInfo().user_name;
                    } else {
                        groupNickname = user_info.nickname;
                    }
                }
                // The table was just cleared for this group, so an ignored conflict here can only
                // come from a user_suid listed twice in user_info.
                db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // A separate ContentValues limits this update to the single nickname column, leaving
            // the metadata written earlier alone.
            ContentValues values2 = new ContentValues();
            String where2 = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
            values2.clear();
            values2.put("C_GROUP_NICKNAME", groupNickname);
            db.update("T_CONVERSATION", values2, where2, new String[]{nowUserId, groupId});
            // The member views are reloaded after the rewrite, so the returned bean reflects the
            // API list rather than the state read before the delete.
            conversationBean.groupUserIds = getGroupUsers(mContext, groupId);
            conversationBean.groupUserNicknames = getGroupNicknames(mContext, groupId);
            conversationBean.groupUsers = getGroupUserBean(mContext, groupId);
            conversationBean.groupNickname = groupNickname;

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupDetail ERROR");
            return null;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return conversationBean;
    }



    /**
     * 通过邀请创建新群
     */
    public static ChatConversationBean createGroupByInvite(Context mContext, String nowUserId, String groupId, String threadId, ChatApiBeans.ChatGroupDetailResult.ChatGroupDetailData groupData) {
        // Sets up a group the user was invited to. It creates the conversation row if this thread
        // id is new, fills in group metadata, and replaces the join rows with groupData.user_list.
        // Returns the conversation with its member views, or null on any failure, with the writes
        // rolled back.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        ChatConversationBean conversationBean;
        try {
            ContentValues values = new ContentValues();
            // Existence is checked by thread id. If this thread is already stored locally, the
            // insert is skipped and that row keeps its status and counters.
            ChatConversationBean checkThreadId = ChatDbUtil.getConversation(mContext, nowUserId, threadId);
            // 只有没有相同threadId的会话时才添加T_CONVERSATION
            if (checkThreadId == null) {
                values.clear();
                values.put("C_CONVERSATION_ID", threadId);
                values.put("C_PULL_USER", nowUserId);
                values.put("C_JOIN_IDS", "Group_" + groupId);
                values.put("C_TYPE", 1);
                values.put("C_STATUS", 0);
                values.put("C_USER_RELATION", UserRelation.friends);
                values.put("C_CREATE_TIME", System.currentTimeMillis());
                values.put("C_UNREAD", 0);
                values.put("C_TOP", 0);
                values.put("C_GROUP_ID", groupId);
                // No name, creator or C_UPDATE_TIME is written here. The update below fills in the
                // name and creator from groupData.
                db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // 更新自己信息
            String where = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
            values.clear();
            values.put("C_GROUP_NAME", groupData.name);
            values.put("C_CREATE_USER_ID", groupData.create_user);
            values.put("C_NOTIFY_TYPE", groupData.notify_type);
            values.put("C_SAVE_TYPE", groupData.save_group);
            db.update("T_CONVERSATION", values, where, new String[]{nowUserId, groupId});

            // 更新其余人信息
            conversationBean = getConversationByGroup(mContext, nowUserId, groupId);
            // As in updateGroupDetail, the old membership is wiped first so that user_list alone
            // decides who belongs to the group.
            db.execSQL("DELETE FROM T_GROUP_JOIN WHERE C_GROUP_ID = ? ;", new String[]{groupId});
            // Members are stored as bare ids with no nickname or level columns; updateGroupDetail
            // is the path that writes those.
            for (String uid : groupData.user_list) {
                values.clear();
                values.put("C_USER_ID", uid);
                values.put("C_GROUP_ID", groupId);
                values.put("C_CONVERSATION_ID", conversationBean.cId);
                values.put("C_CREATE_TIME", System.currentTimeMillis());
                values.put("C_UPDATE_TIME", System.currentTimeMillis());
                db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            }

            conversationBean.groupUserIds = getGroupUsers(mContext, groupId);
            conversationBean.groupUserNicknames = getGroupNicknames(mContext, groupId);
            conversationBean.groupUsers = getGroupUserBean(mContext, groupId);

            // Marked successful only after the member views load. Any exception before this point
            // rolls back the insert, the update and the membership rewrite.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupDetail ERROR");
            return null;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return conversationBean;
    }

    /**
     * 根据API返回的信息对数据库群配置进行更新
     */
    public static void updateGroupConf(Context mContext, String nowUserId, ArrayList<ChatApiBeans
            .ChatGroupConfResult.ChatGroupConfData> groupList) {
        // Applies API group configs in one batch. Each entry sets notify type, save type and group
        // nickname on the user's row for that group id. An entry with no local row matches nothing
        // and is skipped without error, while a thrown exception rolls back every entry.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (ChatApiBeans.ChatGroupConfResult.ChatGroupConfData groupData : groupList) {
                // 更新自己信息
                String where = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
                values.clear();
                values.put("C_NOTIFY_TYPE", groupData.notify_type);
                values.put("C_SAVE_TYPE", groupData.save_group);
                values.put("C_GROUP_NICKNAME", groupData.gnickname);
                db.update("T_CONVERSATION", values, where, new String[]{nowUserId, groupData.group_id});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupConf ERROR");
            return;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 更新群配置，空参数不更新
     */
    public static void updateGroupConf(Context mContext, String nowUserId, String groupId, String save_group, String nitify_type, String groupNickName) {
        // Updates only the settings passed as non-empty strings. The two numeric settings go
        // through Integer.parseInt, so "1" is stored as 1, while a non-numeric value throws
        // NumberFormatException; the catch handles it and nothing is written.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // 更新自己信息
            String where = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
            values.clear();
            if (!TextUtils.isEmpty(nitify_type))
                values.put("C_NOTIFY_TYPE", Integer.parseInt(nitify_type));
            if (!TextUtils.isEmpty(save_group))
                values.put("C_SAVE_TYPE", Integer.parseInt(save_group));
            if (!TextUtils.isEmpty(groupNickName))
                values.put("C_GROUP_NICKNAME", groupNickName);
            // If all three arguments are empty, values is empty, and SQLiteDatabase.update rejects
            // that with IllegalArgumentException. The catch logs it and the row stays unchanged.
            db.update("T_CONVERSATION", values, where, new String[]{nowUserId, groupId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupConf ERROR");
            return;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 根据API返回的群存信息对数据库进行更新
     */
    public static void updateGroupSaved(Context mContext, String nowUserId, ArrayList<ChatApiBeans
            .ChatGroupSavedResult.ChatGroupSavedData> groupList) {
        // Merges the API's saved-group list. Groups not yet stored get a conversation row and join
        // rows, then every listed group is flagged as saved and given its member count. One
        // failure rolls back the whole list.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (ChatApiBeans.ChatGroupSavedResult.ChatGroupSavedData groupData : groupList) {
                // The existence check reads through getConversationByGroup, which opens and closes
                // the database itself while this transaction is open.
                ChatConversationBean checkbean = getConversationByGroup(mContext, nowUserId, groupData.group_id);
                if (checkbean == null) {
                    // 写入自己T_CONVERSATION
                    values.clear();
                    values.put("C_CONVERSATION_ID",    groupData.thread_id);
                    values.put("C_PULL_USER",          nowUserId);
                    values.put("C_JOIN_IDS",           "Group_" + groupData.group_id);
                    values.put("C_TYPE",               1);
                    // A new row starts with C_STATUS 1, the same value quitGroup sets. Its
                    // C_SAVE_TYPE of 1 still puts it in getGroupConversations and
                    // getGroupConversationsSave.
                    values.put("C_STATUS",             1);
                    values.put("C_USER_RELATION",      UserRelation.friends);
                    values.put("C_CREATE_TIME",        System.currentTimeMillis());
                    values.put("C_UPDATE_TIME",        System.currentTimeMillis());
                    values.put("C_UNREAD",             0);
                    values.put("C_TOP",                0);
                    values.put("C_GROUP_ID",           groupData.group_id);
                    values.put("C_GROUP_NAME",         groupData.group_name);
                    values.put("C_NOTIFY_TYPE",        1);
                    values.put("C_SAVE_TYPE",          1);
                    // The creator of a group first stored this way is recorded as the current
                    // user, so getDefaultGroup does not return it.
                    values.put("C_CREATE_USER_ID",     nowUserId);
                    db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);

                    // 写入自己T_GROUP_JOIN
                    values.clear();
                    values.put("C_USER_ID",         nowUserId);
                    values.put("C_GROUP_ID",        groupData.group_id);
                    values.put("C_CONVERSATION_ID", groupData.thread_id);
                    values.put("C_CREATE_TIME",     System.currentTimeMillis());
                    values.put("C_UPDATE_TIME",     System.currentTimeMillis());
                    db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);

                    // 写入其余成员T_GROUP_JOIN
                    for (String uid : groupData.suids) {
                        // Members are stored from suids as bare ids. The current user's own join
                        // row was written just above, even if suids lists them too.
                        values.clear();
                        values.put("C_USER_ID",         uid);
                        values.put("C_GROUP_ID",        groupData.group_id);
                        values.put("C_CONVERSATION_ID", groupData.thread_id);
                        values.put("C_CREATE_TIME",     System.currentTimeMillis());
                        values.put("C_UPDATE_TIME",     System.currentTimeMillis());
                        db.insertWithOnConflict("T_GROUP_JOIN", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
                // 更新自己信息
                String where = "C_PULL_USER = ?  AND C_GROUP_ID = ? ";
                // Runs for every listed group, new or existing. An existing row, including one
                // that quitGroup left with C_SAVE_TYPE 0, is flagged as saved again and gets the
                // API member count.
                values.clear();
                values.put("C_SAVE_TYPE", 1);
                values.put("C_GROUP_SIZE", groupData.group_user_num);
                db.update("T_CONVERSATION", values, where, new String[]{nowUserId, groupData.group_id});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "updateGroupSaved ERROR");
            return;
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 获取未退出或标记为群存的群会话
     * @param nowUserId 获取用户的id
     */
    public static ArrayList<ChatConversationBean> getGroupConversations(Context
                                                                                mContext, String nowUserId) {
        // Lists the user's group conversations that are active (C_STATUS 0) or saved (C_SAVE_TYPE
        // 1), each with member views, last message and a user lookup. Returns an empty list when
        // nothing matches or when an error occurs.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        ArrayList<ChatConversationBean> resultList = new ArrayList<ChatConversationBean>();

        try {
            // C_TOP sorts in ascending order, so a lower C_TOP comes first, and among equal C_TOP
            // values the most recently updated row leads. For example, rows with C_TOP 0, 1, 0 and
            // update times 5, 9, 7 come out as (0,7), (0,5), (1,9).
            String sql = "SELECT * FROM T_CONVERSATION " +
                    "WHERE C_PULL_USER = ?  " +
                    "AND ( C_STATUS = 0 OR C_SAVE_TYPE = 1 ) " +
                    "AND C_TYPE = 1 " +
                    "ORDER BY C_TOP , C_UPDATE_TIME DESC ";
            resultList = queryList(db, new InitDataCallBack<ChatConversationBean>() {
                @Override
                public ChatConversationBean initData(Cursor cursor) {
                    ChatConversationBean chatConversationBean = new ChatConversationBean();
                    chatConversationBean.load(cursor);

                    if (chatConversationBean.isGroupConversation()) {
                        chatConversationBean.groupUserIds = getGroupUsers(mContext, chatConversationBean.groupId);
                        chatConversationBean.groupUserNicknames = getGroupNicknames(mContext, chatConversationBean.groupId);
                        chatConversationBean.groupUsers = getGroupUserBean(mContext, chatConversationBean.groupId);
                    }

                    // For a group row, C_JOIN_IDS holds "Group_" plus the group id, and that
                    // string is what getUserDataFromDb is called with. The value it returns is not
                    // stored on the bean.
                    String toId = cursor.getString(cursor.getColumnIndex("C_JOIN_IDS"));

                    ChatUserDataManager.getInstance(mContext).getUserDataFromDb(toId);

                    // Each row makes its own member and last-message lookups. So n groups cost the
                    // main query plus several further queries per row.
                    chatConversationBean.lastDbMsg = ChatDbUtil.getLastMessage(mContext, chatConversationBean
                            .pullUserId, chatConversationBean.cId);
                    return chatConversationBean;
                }
            }, sql, nowUserId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getConversations ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getConversations result size=" + resultList.size());
        return resultList;
    }

    /**
     * 仅返回标记为群存的群会话
     * @param nowUserId 获取用户的id
     */
    public static ArrayList<ChatConversationBean> getGroupConversationsSave(Context
                                                                                    mContext, String nowUserId) {
        // Works like getGroupConversations but keeps only saved groups (C_SAVE_TYPE 1), whatever
        // their C_STATUS. A group the user quit and that was later flagged as saved still appears.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        ArrayList<ChatConversationBean> resultList = new ArrayList<ChatConversationBean>();

        try {
            String sql = "SELECT * FROM T_CONVERSATION " +
                    "WHERE C_PULL_USER = ?  " +
                    "AND C_SAVE_TYPE = 1 " +
                    "AND C_TYPE = 1 " +
                    "ORDER BY C_TOP , C_UPDATE_TIME DESC ";
            resultList = queryList(db, new InitDataCallBack<ChatConversationBean>() {
                @Override
                public ChatConversationBean initData(Cursor cursor) {
                    ChatConversationBean chatConversationBean = new ChatConversationBean();
                    chatConversationBean.load(cursor);

                    if (chatConversationBean.isGroupConversation()) {
                        chatConversationBean.groupUserIds = getGroupUsers(mContext, chatConversationBean.groupId);
                        chatConversationBean.groupUserNicknames = getGroupNicknames(mContext, chatConversationBean.groupId);
                        chatConversationBean.groupUsers = getGroupUserBean(mContext, chatConversationBean.groupId);
                    }

                    String toId = cursor.getString(cursor.getColumnIndex("C_JOIN_IDS"));

                    ChatUserDataManager.getInstance(mContext).getUserDataFromDb(toId);

                    chatConversationBean.lastDbMsg = ChatDbUtil.getLastMessage(mContext, chatConversationBean
                            .pullUserId, chatConversationBean.cId);
                    return chatConversationBean;
                }
            }, sql, nowUserId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "getGroupConversationsSave ERROR");
        } finally {
            ChatDbManager.getInstance(mContext).closeDatabase();
        }

        LogUtils.d("Chat_SQL ===>", "getGroupConversationsSave result size=" + resultList.size());
        return resultList;
    }

    /**
     * 写入通过Api获取到的卡片消息进数据库
     */
    public static boolean saveCardMsgs(Context mContext, String nowUserId,
                                       ArrayList<ChatApiBeans.ChatMessageData.MessageItemResult> msgs) {
        // Stores a batch of API messages. It creates or relinks single-chat conversations as
        // needed, then writes each message and, for types 1 to 5, a media row. The whole batch is
        // one transaction: result turns true only after every message is written, and any
        // exception rolls all of them back, leaving false.
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        db.beginTransaction();

        boolean result = false;
        try {
            LogUtils.d("Chat_SQL ===>", "saveCardMsgs start");
            for (ChatApiBeans.ChatMessageData.MessageItemResult mqttMsg : msgs) {

                ContentValues values = new ContentValues();
                // A new resId is drawn for every message but used only for types 1 to 5. It links
                // the message's C_RES_ID to the T_MEDIA row's C_MEDIA_ID.
                String resId = UUID.randomUUID().toString();

                // Looks the conversation up by thread id. An unknown thread is either matched to a
                // local single chat with the receiver or given a new conversation row.
                ChatConversationBean conversationBean = ChatDbUtil.getConversation(mContext, nowUserId, mqttMsg.thread_id);

                // 若无会话，则创建过渡会话
                if (conversationBean == null) {
                    // 看看是不是本地创建的单聊会话
                    ChatConversationBean nativeBean = ChatDbUtil.getConversationByUser(mContext, nowUserId, mqttMsg.to_user_id);
                    // A locally created single chat is moved onto the server thread id. Its
                    // conversation row, found by C_JOIN_IDS = to_user_id, and its messages, found
                    // by the old id, are both rewritten so they stay linked.
                    if (nativeBean != null && nativeBean.isNativeConversation()) {
                        // The old id is saved first because the conversation update just below
                        // removes it from T_CONVERSATION, and the message update still has to
                        // match it.
                        String oldCId = nativeBean.cId;

                        values.clear();
                        values.put("C_CONVERSATION_ID", mqttMsg.thread_id);
                        String where = "C_PULL_USER = ? AND C_JOIN_IDS = ? ";
                        db.update("T_CONVERSATION", values, where, new String[]{nowUserId, mqttMsg.to_user_id});

                        values.clear();
                        values.put("C_CONVERSATION_ID", mqttMsg.thread_id);
                        where = "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ";
                        db.update("T_MESSAGE", values, where, new String[]{nowUserId, oldCId});
                    } else {
                        // Any other unknown thread gets a new single-chat row (C_TYPE 0) with
                        // C_JOIN_IDS set to the receiver id and relation set to clean. This branch
                        // does not look at whether the message belongs to a group.
                        values.clear();
                        values.put("C_CONVERSATION_ID", mqttMsg.thread_id);
                        values.put("C_PULL_USER", nowUserId);
                        values.put("C_JOIN_IDS", mqttMsg.to_user_id);
                        values.put("C_TYPE", 0);
                        values.put("C_STATUS", 0);
                        values.put("C_USER_RELATION", UserRelation.clean);
                        values.put("C_CREATE_TIME", System.currentTimeMillis());
                        values.put("C_UNREAD", 0);
                        values.put("C_TOP", 0);
                        db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }

                // 更新会话状态和时间
                values.clear();
                // Every message reopens its conversation (C_STATUS 0) and sets C_UPDATE_TIME from
                // its send_time. When several messages share a thread, the last one processed in
                // the batch sets the final time.
                values.put("C_STATUS", 0);
                values.put("C_UPDATE_TIME", TimeFormatUtil.formatTimeStr("yyyy-MM-dd HH:mm:ss.SSS", mqttMsg.send_time));
                String where = "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ";
                db.update("T_CONVERSATION", values, where, new String[]{nowUserId, mqttMsg.thread_id});

                // 写入新消息
                values.clear();
                values.put("C_MESSAGE_ID", mqttMsg.id);
                values.put("C_PULL_USER", nowUserId);
                values.put("C_CONVERSATION_ID", mqttMsg.thread_id);
                values.put("C_IS_UNREAD", 0);
                values.put("C_CREATE_TIME", System.currentTimeMillis());
                values.put("C_FROM_ID", mqttMsg.from_user_id);
                values.put("C_TO_ID", mqttMsg.to_user_id);
                values.put("C_CONTENT", mqttMsg.msg);
                values.put("C_TYPE", mqttMsg.type);
                values.put("C_IS_SEND", 1);
                values.put("C_SEVER_STATUS", mqttMsg.status);
                values.put("C_SEND_TIME", TimeFormatUtil.formatTimeStr("yyyy-MM-dd HH:mm:ss.SSS", mqttMsg.send_time));
                // For types 1 through 5 the message row gets the resId that the T_MEDIA insert
                // below uses as its key. For any other type, C_RES_ID is not set.
                if (mqttMsg.type == 1 ||
                        mqttMsg.type == 2 ||
                        mqttMsg.type == 3 ||
                        mqttMsg.type == 4 ||
                        mqttMsg.type == 5) {
                    values.put("C_RES_ID", resId);
                }
                // CONFLICT_IGNORE keeps a row that already exists. The update that follows then
                // overwrites it, because values still holds every column put above.
                db.insertWithOnConflict("T_MESSAGE", "C_MESSAGE_ID", values, SQLiteDatabase.CONFLICT_IGNORE);

                // 消息已存在时同样用新数据覆盖
                values.put("C_STATUS", TextUtils.isEmpty(mqttMsg.failed_msg) ? 5 : 3);
                // Just above, C_STATUS is set to 5 when failed_msg is empty and to 3 otherwise.
                // This line keeps the failure text itself in C_MARK.
                values.put("C_MARK", mqttMsg.failed_msg);
                values.put("C_UPDATE_TIME", System.currentTimeMillis());
                where = "C_PULL_USER = ? AND C_MESSAGE_ID = ? ";
                // For a message stored before, this also replaces C_RES_ID with the new resId, so
                // the message points at the media row inserted next rather than the older one.
                db.update("T_MESSAGE", values, where, new String[]{nowUserId, mqttMsg.id});

                // 额外写入媒体信息
                if (mqttMsg.type == 1 ||
                        mqttMsg.type == 2 ||
                        mqttMsg.type == 3 ||
                        mqttMsg.type == 4 ||
                        mqttMsg.type == 5) {
                    values.clear();
                    values.put("C_MEDIA_ID", resId);
                    values.put("C_NAME", mqttMsg.img_name);
                    values.put("C_URL", mqttMsg.img_url);
                    values.put("C_URL_THRUM", mqttMsg.img_small_url);
                    values.put("C_NAME_ORIGINAL", mqttMsg.img_original_name);
                    values.put("C_URL_ORIGINAL", mqttMsg.img_original_url);
                    values.put("C_SIZE_ORIGINAL", mqttMsg.img_original_size);
                    values.put("C_THRUM_W", mqttMsg.img_small_w);
                    values.put("C_THRUM_H", mqttMsg.img_small_h);
                    values.put("C_AUDIO_URL", mqttMsg.audio_url);
                    // The duration goes through Float.valueOf and then intValue, which drops the
                    // fraction: 3.7 seconds is stored as 3.
                    values.put("C_AUDIO_SECOND", Float.valueOf(mqttMsg.audio_second).intValue());
                    // C_AUDIO_UNREAD starts at 1 for every media row, whether or not the message
                    // carries audio.
                    values.put("C_AUDIO_UNREAD", 1);
                    values.put("C_FILE_TYPE", 0);
                    values.put("C_H5_URL", mqttMsg.feed_url);
                    values.put("C_H5_TITLE", mqttMsg.feed_title);
                    values.put("C_H5_IMG_URL", mqttMsg.feed_img_url);
                    values.put("C_H5_CONTENT", mqttMsg.feed_content);
                    values.put("C_H5_TYPE", mqttMsg.feed_type);

                    db.insertWithOnConflict("T_MEDIA", "C_MEDIA_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
                }

                // 标记消息为已拉取
                values.clear();
                // As the last step for each message, C_STATUS is set to 1 and the server status
                // and update time are refreshed. This happens after the media row exists.
                values.put("C_SEVER_STATUS", mqttMsg.status);
                values.put("C_STATUS", 1);
                values.put("C_UPDATE_TIME", System.currentTimeMillis());
                where = "C_PULL_USER = ? AND C_MESSAGE_ID = ? ";
                db.update("T_MESSAGE", values, where, new String[]{nowUserId, mqttMsg.id});
            }

            // Reached only if every message in the batch went through. Otherwise result stays
            // false and endTransaction discards the work.
            db.setTransactionSuccessful();
            LogUtils.d("Chat_SQL ===>", "saveCardMsgs success");
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_SQL ===>", "saveCardMsgs ERROR");
        } finally {
            db.endTransaction();
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
        return result;
    }
}
