/*
 * Maps chat data between the app's beans and SQLite tables: conversations, messages, media, users,
 * friends and stickers. A message's attachment lives in its own T_MEDIA row, linked from the
 * message's C_RES_ID to C_MEDIA_ID, and loadMessage reads it back into four beans. Messages sent
 * from this device start with a local message id prefixed by DB_NATIVE_CACHE_KEY, often in a
 * locally created conversation. saveSendMsg and saveNetMsg later move them onto the server's
 * message and thread ids. Private helpers that take a SQLiteDatabase expect the caller to have
 * opened it and, where writes must land together, to hold the transaction.
 */
package com.sohu.kan.controllers.newchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatCardBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatVoiceBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.database.helper.ChatDbManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * ChatDbUtil DESC : 单聊、消息、用户、好友和表情的SQL方法。每个方法自行打开并关闭数据库（ChatDbManager计数）。
 * 消息状态见ChatConstants.STATUS_MSG_*：2发送中，1已发送，3失败，4删除，5收到。
 */
public class ChatDbUtil extends ChatBaseDbUtil {

    private static final String TAG = "Chat_SQL ===>";

    /**
     * Pattern of the server's send_time strings, down to milliseconds; parseSendTime turns them
     * into the long stored in C_SEND_TIME.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Every open is paired with close in a finally block; helpers needed further down receive the
     * open instance instead of opening again.
     */
    private static SQLiteDatabase open(Context context) {
        return ChatDbManager.getInstance(context).openDatabase();
    }

    private static void close(Context context) {
        ChatDbManager.getInstance(context).closeDatabase();
    }

    /**
     * 消息类型是否带有媒体表记录（图片、语音、feed、卡片、ice feed、gif、贴图、红包）
     */
    private static boolean hasMedia(int type) {
        // Any other type, such as 0, 14 or 100, gets no T_MEDIA row when received or copied from
        // another user. The sticker and red-packet builders, and createSendMsg for types 3 to 6,
        // write a media row without this check.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    private static long parseSendTime(String sendTime) {
        // Empty input and a parse result of zero or less both fall back to the current time, so
        // stored send times are always positive.
        if (TextUtils.isEmpty(sendTime)) {
            return System.currentTimeMillis();
        }
        long time = TimeFormatUtil.formatTimeStr(TIME_FORMAT, sendTime);
        return time > 0 ? time : System.currentTimeMillis();
    }

    /* ------------------------------ 读取 ------------------------------ */

    /**
     * 读出一条消息并按C_RES_ID挂上媒体、语音、feed和卡片信息
     */
    private static ChatMessageBean loadMessage(SQLiteDatabase db, Cursor cursor) {
        ChatMessageBean message = new ChatMessageBean().load(cursor);
        // Messages without a C_RES_ID skip the media query entirely.
        if (!TextUtils.isEmpty(message.resId)) {
            Cursor media = db.rawQuery(ChatDbConstants.SQL_QUERY_MEDIA_BY_ID, new String[]{message.resId});
            try {
                // Only the first matching T_MEDIA row is used, and all four beans are read from
                // that same row.
                if (media != null && media.moveToFirst()) {
                    message.mediaBean = new ChatMediaBean().load(media);
                    message.voiceBean = new ChatVoiceBean().load(media);
                    message.feedBean = new ChatFeedBean().load(media);
                    message.cardBean = new ChatCardBean().load(media);
                }
            } finally {
                if (media != null) {
                    media.close();
                }
            }
        }
        // Called whether or not media was attached, after all beans are set.
        message.clearCache();
        return message;
    }

    private static ArrayList<ChatMessageBean> queryMessages(final SQLiteDatabase db, String sql, String... params) {
        // Runs loadMessage for each row, so every message with a C_RES_ID costs one extra media
        // query on the same open database.
        return queryList(db, new InitDataCallBack<ChatMessageBean>() {
            @Override
            public ChatMessageBean initData(Cursor cursor) {
                return loadMessage(db, cursor);
            }
        }, sql, params);
    }

    private static ChatMessageBean queryMessage(final SQLiteDatabase db, String sql, String... params) {
        return queryOne(db, new InitDataCallBack<ChatMessageBean>() {
            @Override
            public ChatMessageBean initData(Cursor cursor) {
                return loadMessage(db, cursor);
            }
        }, sql, params);
    }

    /**
     * 会话加上最后一条消息；群会话再加上成员
     */
    private static ChatConversationBean fillConversation(Context context, ChatConversationBean conversation) {
        // A null conversation passes through unchanged, which lets queryConversation return the
        // no-match case as null.
        if (conversation != null) {
            // getLastMessage opens and closes the database on its own, so this works after the
            // caller has closed its handle.
            conversation.lastDbMsg = getLastMessage(context, conversation.pullUserId, conversation.cId);
            if (conversation.isGroupConversation()) {
                conversation.groupUserIds = ChatGroupDbUtil.getGroupUsers(context, conversation.groupId);
                conversation.groupUserNicknames = ChatGroupDbUtil.getGroupNicknames(context, conversation.groupId);
                conversation.groupUsers = ChatGroupDbUtil.getGroupUserBean(context, conversation.groupId);
            }
            conversation.clearCache();
        }
        return conversation;
    }

    private static ArrayList<ChatConversationBean> queryConversations(final Context context, String sql, String... params) {
        SQLiteDatabase db = open(context);
        ArrayList<ChatConversationBean> resultList = new ArrayList<>();
        try {
            // If the query throws, the assignment never happens and the empty list created above
            // is returned.
            resultList = queryList(db, new InitDataCallBack<ChatConversationBean>() {
                @Override
                public ChatConversationBean initData(Cursor cursor) {
                    return new ChatConversationBean().load(cursor);
                }
            }, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "queryConversations ERROR");
        } finally {
            close(context);
        }
        // Filling happens outside the try and after close, so a query error still returns an empty
        // list and never reaches this loop.
        for (ChatConversationBean conversation : resultList) {
            fillConversation(context, conversation);
        }
        return resultList;
    }

    private static ChatConversationBean queryConversation(Context context, String sql, String... params) {
        SQLiteDatabase db = open(context);
        ChatConversationBean result = null;
        try {
            result = queryOne(db, new InitDataCallBack<ChatConversationBean>() {
                @Override
                public ChatConversationBean initData(Cursor cursor) {
                    return new ChatConversationBean().load(cursor);
                }
            }, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "queryConversation ERROR");
        } finally {
            close(context);
        }
        return fillConversation(context, result);
    }

    /**
     * 按服务端会话id获取会话（含最后一条消息）
     */
    public static ChatConversationBean getConversation(Context context, String nowUserId, String conversationId) {
        // An empty id returns null without touching the database.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return queryConversation(context, ChatDbConstants.SQL_QUERY_CONVERSATION_BY_ID, nowUserId, conversationId);
    }

    /**
     * 获取与某个用户的单聊会话
     */
    public static ChatConversationBean getConversationByUser(Context context, String nowUserId, String otherUserId) {
        // Same empty-id guard as getConversation, here for the other user.
        if (TextUtils.isEmpty(otherUserId)) {
            return null;
        }
        return queryConversation(context, ChatDbConstants.SQL_QUERY_CONVERSATION_BY_USER, nowUserId, otherUserId);
    }

    /**
     * 关注、好友和自己的单聊会话，置顶和最近更新在前
     */
    public static ArrayList<ChatConversationBean> getFriendConversations(Context context, String nowUserId, int limit, int offset) {
        // The statement receives the user id, the limit and the offset, in that order, all as
        // strings.
        return queryConversations(context, ChatDbConstants.SQL_QUERY_CONVERSATION_FRIEND, nowUserId,
                String.valueOf(limit), String.valueOf(offset));
    }

    /**
     * 会话列表“关注”组：关注、好友、自己的会话和群聊
     */
    public static ArrayList<ChatConversationBean> getFriendGroupConversations(Context context, String nowUserId) {
        return queryConversations(context, ChatDbConstants.SQL_QUERY_CONVERSATION_FRIEND_GROUP, nowUserId);
    }

    /**
     * 会话列表“粉丝”组：粉丝和陌生人的单聊
     */
    public static ArrayList<ChatConversationBean> getFansConversations(Context context, String nowUserId) {
        return queryConversations(context, ChatDbConstants.SQL_QUERY_CONVERSATION_FANS_GROUP, nowUserId);
    }

    /**
     * 可以转发到的会话（单聊和群聊）
     */
    public static ArrayList<ChatConversationBean> getSendToConversations(Context context, String nowUserId) {
        return queryConversations(context, ChatDbConstants.SQL_QUERY_CONVERSATION_SENDTO, nowUserId);
    }

    public static ChatMessageBean getMessage(Context context, long id) {
        SQLiteDatabase db = open(context);
        try {
            // Looks up by local row id, not server message id; insertSendMsg and createSystemMsg
            // use this to re-read a row they have just inserted.
            return queryMessage(db, "SELECT * FROM T_MESSAGE WHERE _ID = ? ;", String.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getMessage ERROR");
            return null;
        } finally {
            close(context);
        }
    }

    /**
     * 按服务端消息id获取消息
     */
    public static ChatMessageBean getMessage(Context context, String nowUserId, String msgId) {
        SQLiteDatabase db = open(context);
        try {
            // The lookup is scoped to nowUserId as well as the server message id.
            return queryMessage(db, ChatDbConstants.SQL_QUERY_MESSAGE_BY_ID, nowUserId, msgId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getMessage ERROR");
            return null;
        } finally {
            close(context);
        }
    }

    /**
     * 分页读取会话消息，新消息在前。
     * isHistory为true时取markId之前的limit条；否则markId为-1时取最新的limit条，不为-1时取markId之后的全部消息。
     */
    public static ArrayList<ChatMessageBean> getMessages(Context context, String nowUserId, String conversationId,
                                                         boolean isHistory, long markId, int limit) {
        SQLiteDatabase db = open(context);
        ArrayList<ChatMessageBean> resultList = new ArrayList<>();
        try {
            // With isHistory false and markId -1, a limit of 20 gives the newest 20. With markId
            // 500, the limit is not bound at all and every message after 500 is returned.
            if (isHistory) {
                resultList = queryMessages(db, ChatDbConstants.SQL_QUERY_MESSAGE_LIST_HISTORY, nowUserId, conversationId,
                        String.valueOf(markId), String.valueOf(limit));
            } else if (markId == -1) {
                resultList = queryMessages(db, ChatDbConstants.SQL_QUERY_MESSAGE_LIST, nowUserId, conversationId,
                        String.valueOf(limit));
            } else {
                resultList = queryMessages(db, ChatDbConstants.SQL_QUERY_MESSAGE_LIST_ADD, nowUserId, conversationId,
                        String.valueOf(markId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getMessages ERROR");
        } finally {
            close(context);
        }
        // Also reached after an error, when it logs a size of 0.
        LogUtils.d(TAG, "getMessages result size=" + resultList.size());
        return resultList;
    }

    /**
     * On failure it returns an empty list, not null, like getMessages.
     */
    public static ArrayList<ChatMessageBean> getUnReadMessages(Context context, String nowUserId, String conversationId) {
        SQLiteDatabase db = open(context);
        ArrayList<ChatMessageBean> resultList = new ArrayList<>();
        try {
            resultList = queryMessages(db, ChatDbConstants.SQL_QUERY_MESSAGE_LIST_UNREAD, nowUserId, conversationId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getUnReadMessages ERROR");
        } finally {
            close(context);
        }
        return resultList;
    }

    /**
     * Returns null when the query throws; fillConversation stores whatever comes back as
     * lastDbMsg.
     */
    public static ChatMessageBean getLastMessage(Context context, String nowUserId, String conversationId) {
        SQLiteDatabase db = open(context);
        try {
            return queryMessage(db, ChatDbConstants.SQL_QUERY_MESSAGE_LAST, nowUserId, conversationId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getLastMessage ERROR");
            return null;
        } finally {
            close(context);
        }
    }

    public static ChatUserBean getUser(Context context, String userId) {
        SQLiteDatabase db = open(context);
        try {
            return queryOne(db, new InitDataCallBack<ChatUserBean>() {
                @Override
                public ChatUserBean initData(Cursor cursor) {
                    return new ChatUserBean().load(cursor);
                }
            }, ChatDbConstants.SQL_QUERY_USER_BY_ID, userId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getUser ERROR");
            return null;
        } finally {
            close(context);
        }
    }

    /**
     * quotedIds形如 'a','b', （末尾逗号可有可无），返回其中的用户id
     */
    private static ArrayList<String> splitQuotedIds(String quotedIds) {
        ArrayList<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(quotedIds)) {
            return ids;
        }
        // For "'a','b','a'," the parts are 'a', 'b' and 'a', because String.split drops the
        // trailing empty part, giving [a, b]. Quotes and spaces are stripped, empty parts and
        // repeats are skipped, and first-seen order is kept.
        for (String part : quotedIds.split(",")) {
            // Every quote is removed, not only the outer pair.
            String id = part.trim().replace("'", "");
            if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * 按 'a','b', 形式的id列表取本地用户信息
     */
    public static ArrayList<ChatUserBean> getUserList(Context context, String quotedIds) {
        ArrayList<String> ids = splitQuotedIds(quotedIds);
        ArrayList<ChatUserBean> resultList = new ArrayList<>();
        if (ids.isEmpty()) {
            return resultList;
        }
        // One placeholder per id, so three ids give "?,?,?" and each id is bound as an argument
        // rather than pasted into the SQL.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        SQLiteDatabase db = open(context);
        try {
            resultList = queryList(db, new InitDataCallBack<ChatUserBean>() {
                @Override
                public ChatUserBean initData(Cursor cursor) {
                    return new ChatUserBean().load(cursor);
                }
            }, "SELECT * FROM T_USER WHERE C_USER_ID IN ( " + marks + " ) ; ", ids.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getUserList ERROR");
        } finally {
            close(context);
        }
        return resultList;
    }

    /**
     * 返回 'a','b', 中本地还没有用户信息的id，以逗号分隔；都有时返回空串
     */
    public static String getPullUser(Context context, String quotedIds) {
        ArrayList<String> ids = splitQuotedIds(quotedIds);
        // getUserList splits the same string again and does its own open and close; if it fails,
        // known is empty and every id is reported as missing.
        ArrayList<ChatUserBean> known = getUserList(context, quotedIds);
        StringBuilder result = new StringBuilder();
        // For ids a, b and c with only b stored locally, the result is "a,c": unquoted, with no
        // trailing comma. Matching is exact string equality on uId.
        for (String id : ids) {
            boolean found = false;
            for (ChatUserBean user : known) {
                if (id.equals(user.uId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (result.length() > 0) {
                    result.append(',');
                }
                result.append(id);
            }
        }
        return result.toString();
    }

    /* ------------------------------ 发送 ------------------------------ */

    /**
     * 会话还未存库（id为-1）时写入，已存在的会话恢复显示并更新时间
     */
    private static void ensureConversation(SQLiteDatabase db, String nowUserId, ChatConversationBean conversation, long now) {
        ContentValues values = new ContentValues();
        // An id of -1 marks a conversation that exists only in memory; its row is created here
        // with unread 0, not pinned, and status 0.
        if (conversation.id == -1) {
            values.put("C_CONVERSATION_ID", conversation.cId);
            values.put("C_PULL_USER", nowUserId);
            values.put("C_JOIN_IDS", conversation.joinIds);
            values.put("C_TYPE", conversation.type);
            values.put("C_STATUS", 0);
            values.put("C_USER_RELATION", conversation.relation);
            values.put("C_CREATE_TIME", now);
            values.put("C_UPDATE_TIME", now);
            values.put("C_UNREAD", 0);
            values.put("C_TOP", 0);
            values.put("C_DRAFT", conversation.draft);
            values.put("C_GROUP_ID", conversation.groupId);
            // CONFLICT_IGNORE leaves an already conflicting row untouched and throws nothing; the
            // bean's id is not updated here in either case.
            db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // An existing conversation is only shown again (status 0) and moved to the current
            // time; its other columns are left alone.
            values.put("C_STATUS", 0);
            values.put("C_UPDATE_TIME", now);
            db.update("T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ",
                    new String[]{nowUserId, conversation.cId});
        }
    }

    /**
     * 写入一条自己发出的消息（发送中），媒体信息写入T_MEDIA，返回带媒体的消息
     */
    private static ChatMessageBean insertSendMsg(Context context, String nowUserId, ChatConversationBean conversation,
                                                 int type, String content, ContentValues media) {
        SQLiteDatabase db = open(context);
        // One transaction covers conversation, notice, media and message, so an exception rolls
        // all of them back.
        db.beginTransaction();
        long rowId = -1;
        try {
            long now = System.currentTimeMillis();
            ensureConversation(db, nowUserId, conversation, now);
            // Type 14 also copies its text into the conversation's C_GROUP_NOTICE.
            if (type == 14) {
                // 群公告消息的内容即群公告
                ContentValues notice = new ContentValues();
                notice.put("C_GROUP_NOTICE", content);
                db.update("T_CONVERSATION", notice, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ",
                        new String[]{nowUserId, conversation.cId});
            }

            String resId = null;
            if (media != null) {
                // A fresh UUID links the media row to the message through C_RES_ID; messages
                // without media keep C_RES_ID null.
                resId = UUID.randomUUID().toString();
                media.put("C_MEDIA_ID", resId);
                db.insertWithOnConflict("T_MEDIA", "C_MEDIA_ID", media, SQLiteDatabase.CONFLICT_IGNORE);
            }

            ContentValues values = new ContentValues();
            // The DB_NATIVE_CACHE_KEY prefix marks the id as local until saveSendMsg writes the
            // server's id over it.
            values.put("C_MESSAGE_ID", ChatDbConstants.DB_NATIVE_CACHE_KEY + UUID.randomUUID().toString());
            values.put("C_PULL_USER", nowUserId);
            values.put("C_CONVERSATION_ID", conversation.cId);
            values.put("C_FROM_ID", nowUserId);
            // Group messages are addressed to the group id, single chats to the other user held in
            // joinIds.
            values.put("C_TO_ID", conversation.isGroupConversation() ? conversation.groupId : conversation.joinIds);
            values.put("C_GROUP_ID", conversation.groupId);
            values.put("C_TYPE", type);
            values.put("C_CONTENT", content);
            values.put("C_RES_ID", resId);
            // Starts as sending, with server status 0 and not unread, since it is the user's own
            // message.
            values.put("C_STATUS", 2);
            values.put("C_SEVER_STATUS", 0);
            values.put("C_IS_SEND", 1);
            values.put("C_IS_UNREAD", 0);
            values.put("C_SEND_TIME", now);
            values.put("C_CREATE_TIME", now);
            values.put("C_UPDATE_TIME", now);
            rowId = db.insert("T_MESSAGE", "C_MESSAGE_ID", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "createSendMsg ERROR");
            // Returning inside catch still runs finally, which ends the transaction without
            // marking it successful and closes the handle.
            return null;
        } finally {
            db.endTransaction();
            close(context);
        }
        // Re-read after close so the caller gets the row as stored, with its media beans loaded; a
        // failed insert gives null.
        return rowId == -1 ? null : getMessage(context, rowId);
    }

    /**
     * Copies entries by position into the five H5 columns; a shorter array fills only the first
     * ones, and extra entries are ignored. For {url, title, img}, only C_H5_URL, C_H5_TITLE and
     * C_H5_IMG_URL are set.
     */
    private static void putH5(ContentValues media, String[] h5) {
        // h5: 链接、标题、图片、内容、类型
        if (h5 == null) {
            return;
        }
        String[] columns = {"C_H5_URL", "C_H5_TITLE", "C_H5_IMG_URL", "C_H5_CONTENT", "C_H5_TYPE"};
        for (int i = 0; i < columns.length && i < h5.length; i++) {
            media.put(columns[i], h5[i]);
        }
    }

    private static void putLocalPicture(ContentValues media, String path, boolean isOriginal) {
        // A null path becomes an empty File, so the name is empty and, for originals, the size is
        // 0; a missing file also reports size 0.
        File file = new File(path == null ? "" : path);
        media.put("C_URL_NATIVE", path);
        media.put("C_NAME", file.getName());
        media.put("C_FILE_TYPE", 0);
        if (isOriginal) {
            media.put("C_URL_ORIGINAL", path);
            media.put("C_NAME_ORIGINAL", file.getName());
            media.put("C_SIZE_ORIGINAL", file.length());
        }
    }

    /**
     * 创建发送中的消息。
     * 文字(0)和群通知(14)：params为内容；图片(1)、gif(8)：params为本地路径；语音(2)：params为录音路径，audioSecond为时长；
     * feed(3)、H5(4、5)、ice feed(6)：params依次为内容、链接、标题、图片、摘要、feed类型。
     */
    public static ChatMessageBean createSendMsg(Context context, String nowUserId, ChatConversationBean conversation,
                                                int type, boolean isOriginal, int audioSecond, String... params) {
        // With no params, first is null, and null is then stored as the content of text-like
        // types.
        String first = params != null && params.length > 0 ? params[0] : null;
        ContentValues media = null;
        String content = first;
        switch (type) {
            case 1:
            case 8:
                media = new ContentValues();
                putLocalPicture(media, first, isOriginal);
                // Pictures, gifs and voice store a fixed placeholder text as content; the path
                // goes only into T_MEDIA.
                content = type == 1 ? ChatDbConstants.DB_MSG_PIC_CONTENT : ChatDbConstants.DB_MSG_GIF_CONTENT;
                break;
            case 2:
                media = new ContentValues();
                media.put("C_URL_NATIVE", first);
                media.put("C_AUDIO_SECOND", audioSecond);
                media.put("C_AUDIO_UNREAD", 0);
                media.put("C_FILE_TYPE", 2);
                content = ChatDbConstants.DB_MSG_VOICE_CONTENT;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                media = new ContentValues();
                // For params {content, url, title, img, summary, type}, content stays params[0]
                // and the other five go to putH5 in that order. With a single param, the media row
                // is still created, holding only its id.
                if (params != null && params.length > 1) {
                    String[] h5 = new String[params.length - 1];
                    System.arraycopy(params, 1, h5, 0, h5.length);
                    putH5(media, h5);
                }
                break;
            // Text, notice and other types get no media row.
            default:
                break;
        }
        return insertSendMsg(context, nowUserId, conversation, type, content, media);
    }

    /**
     * 转发到自己的图片：不再上传，直接用已有地址（本地文件或网络地址）和尺寸
     */
    public static ChatMessageBean createSendMsgForSelfPic(Context context, String nowUserId, ChatConversationBean conversation,
                                                          ChatMessageBean messageForward, boolean isOriginal, int audioSecond,
                                                          String url, int thrumHeight, int thrumWidth, String... h5) {
        ContentValues media = new ContentValues();
        // An existing local file is stored as the native path. Anything else, including an empty
        // url, is stored as the network address for both the full image and the thumbnail.
        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            media.put("C_URL_NATIVE", url);
        } else {
            media.put("C_URL", url);
            media.put("C_URL_THRUM", url);
        }
        media.put("C_THRUM_H", thrumHeight);
        media.put("C_THRUM_W", thrumWidth);
        media.put("C_FILE_TYPE", 0);
        media.put("C_AUDIO_SECOND", audioSecond);
        // Original-image data comes from the forwarded message, and only when isOriginal is set;
        // an empty original url falls back to url. messageForward must not be null, since its type
        // and content are always read.
        if (isOriginal && messageForward.mediaBean != null) {
            media.put("C_URL_ORIGINAL", TextUtils.isEmpty(messageForward.mediaBean.originalUrl) ? url : messageForward.mediaBean.originalUrl);
            media.put("C_NAME_ORIGINAL", messageForward.mediaBean.originalName);
            media.put("C_SIZE_ORIGINAL", messageForward.mediaBean.originalSize);
        }
        putH5(media, h5);
        return insertSendMsg(context, nowUserId, conversation, messageForward.type, messageForward.content, media);
    }

    /**
     * 复制别人发来的消息（含媒体信息）为自己发出的消息
     */
    public static ChatMessageBean createSendMsgByOther(Context context, String nowUserId, ChatConversationBean conversation,
                                                       ChatMessageBean messageForward) {
        ContentValues media = null;
        // Media is copied only for types that have a media row and when the source has one;
        // otherwise the copy is sent as a plain message. insertSendMsg gives the copy its own new
        // T_MEDIA row, so later updates to either row leave the other alone.
        if (hasMedia(messageForward.type) && messageForward.mediaBean != null) {
            ChatMediaBean source = messageForward.mediaBean;
            media = new ContentValues();
            media.put("C_NAME", source.netName);
            media.put("C_URL", source.netUrl);
            media.put("C_URL_THRUM", source.thrumNetUrl);
            media.put("C_THRUM_W", source.thrumNetWidth);
            media.put("C_THRUM_H", source.thrumNetHeight);
            media.put("C_URL_NATIVE", source.nativeUrl);
            media.put("C_URL_ORIGINAL", source.originalUrl);
            media.put("C_NAME_ORIGINAL", source.originalName);
            media.put("C_SIZE_ORIGINAL", source.originalSize);
            media.put("C_FILE_TYPE", source.type);
            media.put("C_STICKER_NAME", source.stickerName);
            media.put("C_STICKER_PACKAGE_ID", source.stickerPackageId);
            media.put("C_STICKER_NUM", source.stickerNum);
            media.put("C_STICKER_VERSION", source.stickerVersion);
            media.put("C_STICKER_IMG_URL", source.stickerImgUrl);
            media.put("C_STICKER_GIF_URL", source.stickerGifUrl);
            media.put("C_STICKER_TYPE", source.stickerType);
            if (messageForward.voiceBean != null) {
                media.put("C_AUDIO_URL", messageForward.voiceBean.audioUrl);
                media.put("C_AUDIO_SECOND", messageForward.voiceBean.audioSecond);
                // The copy is the user's own message, so its voice is stored as not unread.
                media.put("C_AUDIO_UNREAD", 0);
            }
            if (messageForward.feedBean != null) {
                // Array order follows putH5: url, title, image, content, feed type.
                putH5(media, new String[]{messageForward.feedBean.h5Url, messageForward.feedBean.h5Title,
                        messageForward.feedBean.h5ImgUrl, messageForward.feedBean.h5Content, messageForward.feedBean.feedType});
            }
        }
        return insertSendMsg(context, nowUserId, conversation, messageForward.type, messageForward.content, media);
    }

    public static ChatMessageBean createSendMsgSticker(Context context, String nowUserId, ChatConversationBean conversation,
                                                       int type, String content, String stickerName, String packageId,
                                                       String stickerNum, String version, String imgUrl, String gifUrl,
                                                       String stickerType) {
        ContentValues media = new ContentValues();
        media.put("C_STICKER_NAME", stickerName);
        media.put("C_STICKER_PACKAGE_ID", packageId);
        media.put("C_STICKER_NUM", stickerNum);
        media.put("C_STICKER_VERSION", version);
        media.put("C_STICKER_IMG_URL", imgUrl);
        media.put("C_STICKER_GIF_URL", gifUrl);
        media.put("C_STICKER_TYPE", stickerType);
        // Empty content is replaced by the sticker placeholder text.
        return insertSendMsg(context, nowUserId, conversation, type,
                TextUtils.isEmpty(content) ? ChatDbConstants.DB_MSG_STICKER_CONTENT : content, media);
    }

    public static ChatMessageBean createSendMsgRedPacket(Context context, String nowUserId, ChatConversationBean conversation,
                                                         String redPktId, String receiptId, String redPktContent,
                                                         String amount, String count, String redPktType) {
        ContentValues media = new ContentValues();
        media.put("C_RED_PKT_ID", redPktId);
        media.put("C_RED_PKT_RECEIPT_ID", receiptId);
        media.put("C_RED_PKT_CONTENT", redPktContent);
        media.put("C_RED_PKT_AMOUNT", amount);
        media.put("C_RED_PKT_COUNT", count);
        media.put("C_RED_PKT_TYPE", redPktType);
        media.put("C_RED_PKT_READ_STATE", 0);
        // The type is always 10; the content is the red-packet prefix followed by the packet text,
        // or the prefix alone when that text is null.
        return insertSendMsg(context, nowUserId, conversation, 10,
                ChatDbConstants.DB_MSG_RED_PACKET_CONTENT + (redPktContent == null ? "" : redPktContent), media);
    }

    /**
     * 单聊会话中的本地系统提示（类型100，已读），会话不存在时一并写入
     */
    public static ChatMessageBean createSystemMsg(Context context, String nowUserId, ChatConversationBean conversation, String content) {
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        long rowId = -1;
        try {
            long now = System.currentTimeMillis();
            ensureConversation(db, nowUserId, conversation, now);
            ContentValues values = new ContentValues();
            // Unlike messages sent through insertSendMsg, this id has no DB_NATIVE_CACHE_KEY
            // prefix.
            values.put("C_MESSAGE_ID", UUID.randomUUID().toString());
            values.put("C_PULL_USER", nowUserId);
            values.put("C_CONVERSATION_ID", conversation.cId);
            // Stored as if received from the other user, with status 5 and C_IS_UNREAD 0, and
            // without a media row.
            values.put("C_FROM_ID", conversation.joinIds);
            values.put("C_TO_ID", nowUserId);
            values.put("C_GROUP_ID", conversation.groupId);
            values.put("C_TYPE", 100);
            values.put("C_CONTENT", content);
            values.put("C_STATUS", 5);
            values.put("C_SEVER_STATUS", 0);
            values.put("C_IS_SEND", 0);
            values.put("C_IS_UNREAD", 0);
            values.put("C_SEND_TIME", now);
            values.put("C_CREATE_TIME", now);
            values.put("C_UPDATE_TIME", now);
            rowId = db.insert("T_MESSAGE", "C_MESSAGE_ID", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "createSystemMsg ERROR");
            return null;
        } finally {
            db.endTransaction();
            close(context);
        }
        return rowId == -1 ? null : getMessage(context, rowId);
    }

    /**
     * 本地会话得到服务端thread_id后，把会话和消息移到新的会话id下；新id已有会话时合并进去
     */
    private static void moveConversation(SQLiteDatabase db, String nowUserId, String oldCId, String newCId) {
        // Nothing is done without a server id or when the ids already match.
        if (TextUtils.isEmpty(newCId) || newCId.equals(oldCId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("C_CONVERSATION_ID", newCId);
        Cursor cursor = db.rawQuery(ChatDbConstants.SQL_QUERY_ID_CONVERSATION, new String[]{nowUserId, newCId});
        boolean exists;
        try {
            exists = cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the server conversation already exists, the local row is deleted and its messages
        // join the existing one; the local row's draft and other columns are lost with it.
        // Otherwise the local row is simply renamed.
        if (exists) {
            db.delete("T_CONVERSATION", "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ", new String[]{nowUserId, oldCId});
        } else {
            db.update("T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ", new String[]{nowUserId, oldCId});
        }
        // Messages are re-pointed in both cases, on the caller's open handle and inside its
        // transaction.
        db.update("T_MESSAGE", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ", new String[]{nowUserId, oldCId});
    }

    /**
     * 发送成功：写入服务端消息id、时间和状态，本地会话换成服务端会话，媒体地址写入T_MEDIA
     */
    public static boolean saveSendMsg(Context context, String nowUserId, long id, ChatApiBeans.ChatMessageData.MessageItemResult res) {
        // Read before the transaction opens, through its own open and close.
        ChatMessageBean message = getMessage(context, id);
        if (message == null || res == null) {
            return false;
        }
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            // Only single chats started on this device change conversation id; group messages keep
            // theirs.
            if (message.isFromNativeConversation() && !message.isGroupMsg()) {
                moveConversation(db, nowUserId, message.cId, res.thread_id);
            }
            ContentValues values = new ContentValues();
            // An empty server id keeps the local id.
            if (!TextUtils.isEmpty(res.id)) {
                values.put("C_MESSAGE_ID", res.id);
            }
            values.put("C_STATUS", 1);
            values.put("C_SEVER_STATUS", res.status);
            values.put("C_SEND_TIME", parseSendTime(res.send_time));
            // The failure note from an earlier attempt is cleared.
            values.putNull("C_MARK");
            values.put("C_UPDATE_TIME", System.currentTimeMillis());
            db.update("T_MESSAGE", values, "_ID = ? ", new String[]{String.valueOf(id)});

            if (!TextUtils.isEmpty(message.resId)) {
                ContentValues media = new ContentValues();
                // Only non-empty server values are written, so existing media values are not
                // blanked. Thumbnail sizes are written only when both sides are above 0, and the
                // original size only when it is above 0.
                putIfNotEmpty(media, "C_NAME", res.img_name);
                putIfNotEmpty(media, "C_URL", res.img_url);
                putIfNotEmpty(media, "C_URL_THRUM", res.img_small_url);
                putIfNotEmpty(media, "C_URL_ORIGINAL", res.img_original_url);
                putIfNotEmpty(media, "C_NAME_ORIGINAL", res.img_original_name);
                putIfNotEmpty(media, "C_AUDIO_URL", res.audio_url);
                if (res.img_small_w > 0 && res.img_small_h > 0) {
                    media.put("C_THRUM_W", res.img_small_w);
                    media.put("C_THRUM_H", res.img_small_h);
                }
                if (res.img_original_size > 0) {
                    media.put("C_SIZE_ORIGINAL", res.img_original_size);
                }
                // With nothing to write, the update is skipped, since SQLiteDatabase.update
                // rejects empty ContentValues.
                if (media.size() > 0) {
                    db.update("T_MEDIA", media, "C_MEDIA_ID = ? ", new String[]{message.resId});
                }
            }
            db.setTransactionSuccessful();
            // The return happens before finally, where endTransaction commits.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveSendMsg ERROR");
            return false;
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    private static void putIfNotEmpty(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    /* ------------------------------ 接收 ------------------------------ */

    /**
     * 写入一条服务端消息（拉取或推送），返回是否为新消息或服务端状态有变化
     */
    private static boolean saveNetMsg(SQLiteDatabase db, String nowUserId, ChatApiBeans.ChatMessageData.MessageItemResult msg) {
        // Group messages are recognised by a non-empty group_id. The other party is the receiver
        // for the user's own messages and the sender otherwise.
        boolean isGroup = !TextUtils.isEmpty(msg.group_id);
        boolean isSelf = nowUserId != null && nowUserId.equals(msg.from_user_id);
        String otherId = isSelf ? msg.to_user_id : msg.from_user_id;
        long now = System.currentTimeMillis();
        long sendTime = parseSendTime(msg.send_time);
        ContentValues values = new ContentValues();

        // 会话：不存在时先看有没有本地创建的单聊会话，有则换成服务端会话id，否则新建
        Cursor cursor = db.rawQuery(ChatDbConstants.SQL_QUERY_ID_CONVERSATION, new String[]{nowUserId, msg.thread_id});
        boolean exists;
        try {
            exists = cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!exists) {
            String nativeCId = null;
            if (!isGroup) {
                // A local single chat with the same partner is found by its DB_NATIVE_CACHE_KEY id
                // prefix and a type other than 1.
                Cursor nativeCursor = db.rawQuery("SELECT C_CONVERSATION_ID FROM T_CONVERSATION WHERE C_PULL_USER = ? AND C_TYPE != 1 AND C_JOIN_IDS = ? AND C_CONVERSATION_ID LIKE ? ;",
                        new String[]{nowUserId, otherId, ChatDbConstants.DB_NATIVE_CACHE_KEY + "%"});
                try {
                    if (nativeCursor != null && nativeCursor.moveToFirst()) {
                        nativeCId = nativeCursor.getString(0);
                    }
                } finally {
                    if (nativeCursor != null) {
                        nativeCursor.close();
                    }
                }
            }
            if (nativeCId != null) {
                // Renames that local conversation to thread_id and moves its messages, so the
                // server's message lands in the conversation the user started.
                moveConversation(db, nowUserId, nativeCId, msg.thread_id);
            } else {
                values.clear();
                values.put("C_CONVERSATION_ID", msg.thread_id);
                values.put("C_PULL_USER", nowUserId);
                // Group conversations store DB_GROUP_ID_KEY plus the group id as join ids, with
                // type 1 and the friends relation; single chats store the partner, type 0 and the
                // clean relation.
                values.put("C_JOIN_IDS", isGroup ? ChatDbConstants.DB_GROUP_ID_KEY + msg.group_id : otherId);
                values.put("C_TYPE", isGroup ? 1 : 0);
                values.put("C_STATUS", 0);
                values.put("C_USER_RELATION", isGroup ? UserRelation.friends : UserRelation.clean);
                // No update time is written here; the conversation update below fills it, because
                // its condition also matches NULL.
                values.put("C_CREATE_TIME", now);
                values.put("C_UNREAD", 0);
                values.put("C_TOP", 0);
                if (isGroup) {
                    values.put("C_GROUP_ID", msg.group_id);
                    values.put("C_NOTIFY_TYPE", 1);
                    values.put("C_SAVE_TYPE", 0);
                    values.put("C_CREATE_USER_ID", "");
                }
                db.insertWithOnConflict("T_CONVERSATION", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        // 消息：已有时只更新服务端状态（如撤回）
        Cursor old = db.rawQuery("SELECT C_SEVER_STATUS, C_RES_ID FROM T_MESSAGE WHERE C_PULL_USER = ? AND C_MESSAGE_ID = ? ;",
                new String[]{nowUserId, msg.id});
        int oldServerStatus = -1;
        String resId = null;
        boolean isNew = true;
        try {
            if (old != null && old.moveToFirst()) {
                isNew = false;
                oldServerStatus = old.getInt(0);
                resId = old.getString(1);
            }
        } finally {
            if (old != null) {
                old.close();
            }
        }
        // A stored message only has its server status changed, and its media row is untouched. For
        // example, the same push arriving twice returns false the second time, while a change of
        // server status, such as a recall, returns true.
        if (!isNew) {
            if (oldServerStatus == msg.status) {
                return false;
            }
            values.clear();
            values.put("C_SEVER_STATUS", msg.status);
            values.put("C_UPDATE_TIME", now);
            db.update("T_MESSAGE", values, "C_PULL_USER = ? AND C_MESSAGE_ID = ? ", new String[]{nowUserId, msg.id});
            return true;
        }

        // 新消息比会话更新时间晚时，会话重新显示并更新时间
        values.clear();
        values.put("C_STATUS", 0);
        // A conversation updated at 1000 stays as it is for a message sent at 900; one sent at
        // 1200 sets the time to 1200 and shows the conversation again. CAST makes the string
        // argument compare as a number.
        values.put("C_UPDATE_TIME", sendTime);
        db.update("T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? AND (C_UPDATE_TIME IS NULL OR C_UPDATE_TIME < CAST(? AS INTEGER)) ",
                new String[]{nowUserId, msg.thread_id, String.valueOf(sendTime)});

        // A fresh UUID is made for every new message of a media type, even when the server left
        // the media fields empty, so each one gets its own row.
        if (hasMedia(msg.type)) {
            resId = UUID.randomUUID().toString();
            values.clear();
            values.put("C_MEDIA_ID", resId);
            values.put("C_NAME", msg.img_name);
            values.put("C_URL", msg.img_url);
            values.put("C_URL_THRUM", msg.img_small_url);
            values.put("C_NAME_ORIGINAL", msg.img_original_name);
            values.put("C_URL_ORIGINAL", msg.img_original_url);
            values.put("C_SIZE_ORIGINAL", msg.img_original_size);
            values.put("C_THRUM_W", msg.img_small_w);
            values.put("C_THRUM_H", msg.img_small_h);
            // 2 marks voice; every other media type is stored as file type 0.
            values.put("C_FILE_TYPE", msg.type == 2 ? 2 : 0);
            values.put("C_AUDIO_URL", msg.audio_url);
            values.put("C_AUDIO_SECOND", (int) msg.audio_second);
            // Voice from others starts unread; the user's own voice does not.
            values.put("C_AUDIO_UNREAD", isSelf ? 0 : 1);
            values.put("C_H5_URL", msg.feed_url);
            values.put("C_H5_TITLE", msg.feed_title);
            values.put("C_H5_IMG_URL", msg.feed_img_url);
            values.put("C_H5_CONTENT", msg.feed_content);
            values.put("C_H5_TYPE", msg.feed_type);
            values.put("C_STICKER_NAME", msg.sticker_name);
            values.put("C_STICKER_PACKAGE_ID", msg.sticker_package_id);
            values.put("C_STICKER_NUM", msg.sticker_num);
            values.put("C_STICKER_VERSION", msg.sticker_version);
            values.put("C_STICKER_IMG_URL", msg.sticker_img_url);
            values.put("C_STICKER_GIF_URL", msg.sticker_gif_url);
            values.put("C_STICKER_TYPE", msg.sticker_type);
            values.put("C_RED_PKT_ID", msg.red_packet_rpid);
            values.put("C_RED_PKT_CONTENT", msg.red_packet_content);
            values.put("C_RED_PKT_TYPE", msg.red_pkt_type);
            // The receipt id is the group for group messages and the other user for single chats.
            values.put("C_RED_PKT_RECEIPT_ID", isGroup ? msg.group_id : otherId);
            values.put("C_RED_PKT_READ_STATE", 0);
            db.insertWithOnConflict("T_MEDIA", "C_MEDIA_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        values.clear();
        values.put("C_MESSAGE_ID", msg.id);
        values.put("C_PULL_USER", nowUserId);
        values.put("C_CONVERSATION_ID", msg.thread_id);
        values.put("C_FROM_ID", msg.from_user_id);
        values.put("C_TO_ID", msg.to_user_id);
        values.put("C_GROUP_ID", msg.group_id);
        values.put("C_CONTENT", msg.msg);
        values.put("C_TYPE", msg.type);
        values.put("C_RES_ID", resId);
        values.put("C_IS_SEND", isSelf ? 1 : 0);
        values.put("C_IS_UNREAD", isSelf ? 0 : 1);
        // The user's own messages are stored as 1 (sent) or 3 (failed), depending on failed_msg;
        // everything from others is stored as 5 (received).
        values.put("C_STATUS", isSelf ? (TextUtils.isEmpty(msg.failed_msg) ? 1 : 3) : 5);
        values.put("C_MARK", msg.failed_msg);
        values.put("C_SEVER_STATUS", msg.status);
        values.put("C_SEND_TIME", sendTime);
        // Own messages use the send time as creation time; received ones use the local arrival
        // time.
        values.put("C_CREATE_TIME", isSelf ? sendTime : now);
        values.put("C_UPDATE_TIME", now);
        // CONFLICT_IGNORE keeps any conflicting row as it is instead of throwing.
        db.insertWithOnConflict("T_MESSAGE", "C_MESSAGE_ID", values, SQLiteDatabase.CONFLICT_IGNORE);

        // 重新计算会话未读数
        db.execSQL(ChatDbConstants.SQL_UPDATE_CONVERSATION_UNREAD,
                new Object[]{nowUserId, msg.thread_id, nowUserId, msg.thread_id});
        // A new message always reports a change, whether or not the conversation time moved.
        return true;
    }

    /**
     * 写入MQTT推送的一条消息，返回是否有新内容（重复推送返回false）
     */
    public static boolean saveMqttMsg(Context context, String nowUserId, ChatApiBeans.ChatMessageData.MessageItemResult msg) {
        // Messages without an id or thread are dropped before the database opens. Types are stored
        // as received; the remapping of types 10 to 12 and 13 happens only in saveMsgs.
        if (msg == null || TextUtils.isEmpty(msg.id) || TextUtils.isEmpty(msg.thread_id)) {
            return false;
        }
        SQLiteDatabase db = open(context);
        // Each push gets its own transaction; a failure rolls back only that message and returns
        // false.
        db.beginTransaction();
        try {
            boolean changed = saveNetMsg(db, nowUserId, msg);
            db.setTransactionSuccessful();
            return changed;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveMqttMsg ERROR");
            return false;
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    /**
     * 写入拉取到的一页消息（一个事务），全部写入成功返回true
     */
    public static boolean saveMsgs(Context context, String nowUserId, ArrayList<ChatApiBeans.ChatMessageData.MessageItemResult> msgs) {
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            // A null list throws inside the try and so returns false.
            for (ChatApiBeans.ChatMessageData.MessageItemResult msg : msgs) {
                // Invalid items and type 101 are skipped without failing the page.
                if (msg == null || TextUtils.isEmpty(msg.id) || TextUtils.isEmpty(msg.thread_id) || msg.type == 101) {
                    continue;
                }
                // Types 10 to 12 are stored as 10, with the received type kept as text in
                // red_pkt_type; for example, 11 becomes type 10 with red_pkt_type "11". Type 13 is
                // stored as 4. The items are changed in place, so the caller's list sees the new
                // values.
                if (msg.type >= 10 && msg.type <= 12) {
                    msg.red_pkt_type = String.valueOf(msg.type);
                    msg.type = 10;
                    msg.msg = ChatDbConstants.DB_MSG_RED_PACKET_CONTENT + (msg.red_packet_content == null ? "" : msg.red_packet_content);
                } else if (msg.type == 13) {
                    msg.type = 4;
                }
                // The per-message change result is ignored; any exception rolls back the whole
                // page.
                saveNetMsg(db, nowUserId, msg);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveMsgs ERROR");
            return false;
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    /* ------------------------------ 更新 ------------------------------ */

    private static int update(Context context, String table, ContentValues values, String where, String... args) {
        // Returns the number of rows changed, or -1 when the update throws.
        SQLiteDatabase db = open(context);
        try {
            return db.update(table, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "update " + table + " ERROR");
            return -1;
        } finally {
            close(context);
        }
    }

    /**
     * True only when the statement ran without an exception; it says nothing about how many rows
     * were touched.
     */
    private static boolean exec(Context context, String sql, Object... args) {
        SQLiteDatabase db = open(context);
        try {
            db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "exec ERROR " + sql);
            return false;
        } finally {
            close(context);
        }
    }

    /**
     * The row is addressed by its local _ID.
     */
    public static void updateMsgStatus(Context context, long id, int status, String mark) {
        ContentValues values = new ContentValues();
        values.put("C_STATUS", status);
        values.put("C_MARK", mark);
        values.put("C_UPDATE_TIME", System.currentTimeMillis());
        update(context, "T_MESSAGE", values, "_ID = ? ", String.valueOf(id));
    }

    /**
     * 带@成员的消息状态，@的用户id以逗号存入C_GROUP_AT
     */
    public static void updateAtMsgStatus(Context context, long id, int status, String mark, ArrayList<String> userIds) {
        ContentValues values = new ContentValues();
        values.put("C_STATUS", status);
        values.put("C_MARK", mark);
        // For example, [a, b] is stored as "a,b", and a null list stores NULL.
        values.put("C_GROUP_AT", userIds == null ? null : TextUtils.join(",", userIds));
        values.put("C_UPDATE_TIME", System.currentTimeMillis());
        update(context, "T_MESSAGE", values, "_ID = ? ", String.valueOf(id));
    }

    /**
     * 服务端状态（1为撤回）
     */
    public static void updateMsgServiceStatus(Context context, long id, int serverStatus) {
        ContentValues values = new ContentValues();
        values.put("C_SEVER_STATUS", serverStatus);
        values.put("C_UPDATE_TIME", System.currentTimeMillis());
        update(context, "T_MESSAGE", values, "_ID = ? ", String.valueOf(id));
    }

    /**
     * 进程异常退出后，发送中的消息改为发送失败
     */
    public static void updateMsgStatusWhenCrash(Context context, String nowUserId) {
        ContentValues values = new ContentValues();
        values.put("C_STATUS", 3);
        // Only this user's rows still in status 2 change to 3; rows in any other status are
        // untouched.
        update(context, "T_MESSAGE", values, "C_PULL_USER = ? AND C_STATUS = 2 ", nowUserId);
    }

    /**
     * 重发前删除失败的消息，mediaId不为-1时一并删除对应媒体记录
     */
    public static void deleteMsgBeforeResend(Context context, long id, long mediaId) {
        // mediaId is the T_MEDIA row _ID, not C_MEDIA_ID. The two deletes run as separate
        // statements outside a transaction.
        exec(context, ChatDbConstants.SQL_DELETE_MESSAGE, id);
        if (mediaId != -1) {
            exec(context, "DELETE FROM T_MEDIA WHERE _ID = ? ", mediaId);
        }
    }

    /**
     * 会话重新显示，更新时间为time
     */
    public static void updateConversation(Context context, String nowUserId, String conversationId, long time) {
        ContentValues values = new ContentValues();
        values.put("C_STATUS", 0);
        values.put("C_UPDATE_TIME", time);
        update(context, "T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ", nowUserId, conversationId);
    }

    /**
     * Same as updateConversation.
     */
    public static void updateConversationToShow(Context context, String nowUserId, String conversationId, long time) {
        updateConversation(context, nowUserId, conversationId, time);
    }

    /**
     * 保存草稿；会话还没存库且草稿不为空时写入会话
     */
    public static void updateDraft(Context context, String nowUserId, ChatConversationBean conversation, String draft) {
        // An unsaved conversation with an empty draft creates nothing.
        if (conversation.id == -1 && TextUtils.isEmpty(draft)) {
            return;
        }
        SQLiteDatabase db = open(context);
        try {
            long now = System.currentTimeMillis();
            // The draft is set on the bean before ensureConversation, which writes it into the new
            // row.
            if (conversation.id == -1) {
                conversation.draft = draft;
                ensureConversation(db, nowUserId, conversation, now);
            } else {
                ContentValues values = new ContentValues();
                values.put("C_DRAFT", draft);
                // Clearing the draft still writes the empty value but leaves status and update
                // time alone; only a non-empty draft shows the conversation again and moves it to
                // now.
                if (!TextUtils.isEmpty(draft)) {
                    values.put("C_STATUS", 0);
                    values.put("C_UPDATE_TIME", now);
                }
                db.update("T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ",
                        new String[]{nowUserId, conversation.cId});
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "updateDraft ERROR");
        } finally {
            close(context);
        }
    }

    /**
     * 会话内消息全部标为已读
     */
    public static void updateUnRead(Context context, String nowUserId, String conversationId) {
        // Both updates share one open handle but no transaction, so the message flags can change
        // while the conversation count does not.
        SQLiteDatabase db = open(context);
        try {
            ContentValues values = new ContentValues();
            values.put("C_IS_UNREAD", 0);
            db.update("T_MESSAGE", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? AND C_IS_UNREAD = 1 ",
                    new String[]{nowUserId, conversationId});
            values.clear();
            values.put("C_UNREAD", 0);
            db.update("T_CONVERSATION", values, "C_PULL_USER = ? AND C_CONVERSATION_ID = ? ",
                    new String[]{nowUserId, conversationId});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "updateUnRead ERROR");
        } finally {
            close(context);
        }
    }

    /**
     * Voice and red-packet updates match on C_MEDIA_ID, the value a message holds in C_RES_ID.
     */
    public static void updateVoiceMsgUnread(Context context, String resId) {
        ContentValues values = new ContentValues();
        values.put("C_AUDIO_UNREAD", 0);
        update(context, "T_MEDIA", values, "C_MEDIA_ID = ? ", resId);
    }

    public static void updateRedPacketMessageState(Context context, String resId, int readState) {
        ContentValues values = new ContentValues();
        values.put("C_RED_PKT_READ_STATE", readState);
        update(context, "T_MEDIA", values, "C_MEDIA_ID = ? ", resId);
    }

    /**
     * 录音时长
     */
    public static void updateVoiceMsg(Context context, String resId, int audioSecond) {
        ContentValues values = new ContentValues();
        values.put("C_AUDIO_SECOND", audioSecond);
        update(context, "T_MEDIA", values, "C_MEDIA_ID = ? ", resId);
    }

    /**
     * 下载完成的语音文件
     */
    public static void updateVoiceMsg(Context context, String resId, String nativePath) {
        ContentValues values = new ContentValues();
        values.put("C_URL_NATIVE", nativePath);
        update(context, "T_MEDIA", values, "C_MEDIA_ID = ? ", resId);
    }

    /**
     * 下载完成的原图
     */
    public static void updateOriginal(Context context, long mediaId, String nativePath) {
        // Matched by the row _ID, unlike the voice updates.
        ContentValues values = new ContentValues();
        values.put("C_URL_NATIVE", nativePath);
        update(context, "T_MEDIA", values, "_ID = ? ", String.valueOf(mediaId));
    }

    public static void updateUserRelation(Context context, String nowUserId, String otherUserId, int relation) {
        // Arguments are bound in the order relation, current user, other user.
        exec(context, ChatDbConstants.SQL_UPDATE_RELATION, relation, nowUserId, otherUserId);
    }

    /**
     * 删除会话（隐藏，清空草稿，消息标为已读）
     */
    public static boolean deleteConversation(Context context, String nowUserId, String conversationId) {
        boolean result = exec(context, ChatDbConstants.SQL_DELETE_CONVERSATION, nowUserId, conversationId);
        if (result) {
            // The unread cleanup runs only when the delete statement succeeded.
            updateUnRead(context, nowUserId, conversationId);
        }
        return result;
    }

    /**
     * 清空会话的聊天记录
     */
    public static boolean cleanMsgByConversation(Context context, String nowUserId, String conversationId) {
        // Same follow-up as in deleteConversation, for cleared history.
        boolean result = exec(context, ChatDbConstants.SQL_DELETE_MESSAGES, nowUserId, conversationId);
        if (result) {
            updateUnRead(context, nowUserId, conversationId);
        }
        return result;
    }

    /* ------------------------------ 用户和好友 ------------------------------ */

    public static void saveUser(Context context, ChatUserBean user) {
        saveBean(context, user);
    }

    public static void saveBean(Context context, ChatDbBaseBean bean) {
        if (bean == null) {
            return;
        }
        SQLiteDatabase db = open(context);
        try {
            // The bean writes itself through its own save on this open handle.
            bean.save(db);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveBean ERROR");
        } finally {
            close(context);
        }
    }

    /**
     * 用服务端好友列表替换当前用户的联系人
     */
    public static void saveFriends(Context context, ApiBeans.NewFriendsListData friends) {
        if (friends == null || friends.data == null || friends.data.userList == null) {
            return;
        }
        // Uses the logged-in user from Global rather than a parameter.
        String pullUserId = Global.getUserId();
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            // The delete and the reinserts share one transaction, so a failure keeps the previous
            // friend list.
            db.execSQL(ChatDbConstants.SQL_FRIENDS_DELETE_ALL_FRIENDS, new Object[]{pullUserId});
            for (ChatFriendBean friend : friends.data.userList) {
                db.execSQL(ChatDbConstants.SQL_FRIENDS_INSERT_FRIENDS, new Object[]{pullUserId, friend.userId,
                        friend.userName, friend.avatar, friend.userPinyin, friend.createTime});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveFriends ERROR");
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    /**
     * Each statement receives only the current user id.
     */
    private static ArrayList<ChatFriendBean> queryFriends(Context context, String sql) {
        SQLiteDatabase db = open(context);
        try {
            return queryList(db, new InitDataCallBack<ChatFriendBean>() {
                @Override
                public ChatFriendBean initData(Cursor cursor) {
                    return new ChatFriendBean().load(cursor);
                }
            }, sql, Global.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "queryFriends ERROR");
            return new ArrayList<>();
        } finally {
            close(context);
        }
    }

    /**
     * 当前用户的联系人，按拼音排序
     */
    public static ArrayList<ChatFriendBean> getContactsList(Context context) {
        return queryFriends(context, ChatDbConstants.SQL_QURY_CONTACTS_LIST);
    }

    /**
     * 建群时可选的联系人（不含自己）
     */
    public static ArrayList<ChatFriendBean> getCreateGroupList(Context context) {
        return queryFriends(context, ChatDbConstants.SQL_QURY_CREATE_GROUP_LIST);
    }

    /* ------------------------------ 表情 ------------------------------ */

    private static ArrayList<StickerBean> queryStickers(SQLiteDatabase db, String pullUserId, String packageId) {
        return queryList(db, new InitDataCallBack<StickerBean>() {
            @Override
            public StickerBean initData(Cursor cursor) {
                return new StickerBean().load(cursor);
            }
        }, ChatDbConstants.SQL_QUERY_STICKER, pullUserId, packageId);
    }

    private static ArrayList<StickerDetailBean> queryStickerDetails(Context context, String sql, String... params) {
        final SQLiteDatabase db = open(context);
        try {
            final String pullUserId = Global.getUserId();
            return queryList(db, new InitDataCallBack<StickerDetailBean>() {
                @Override
                public StickerDetailBean initData(Cursor cursor) {
                    StickerDetailBean detail = new StickerDetailBean().load(cursor);
                    detail.dbId = cursor.getLong(cursor.getColumnIndex("_ID"));
                    // Each package's stickers are fetched with a nested query on the same open
                    // handle.
                    detail.stickers = queryStickers(db, pullUserId, detail.package_id);
                    return detail;
                }
            }, sql, params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "queryStickerDetails ERROR");
            return new ArrayList<>();
        } finally {
            close(context);
        }
    }

    /**
     * 已下载完成的表情包（含贴图），最近下载的在前
     */
    public static ArrayList<StickerDetailBean> getDownloadedStickerDetails(Context context) {
        // 3 is the download state that updateStickerDetails records on completion.
        return queryStickerDetails(context, ChatDbConstants.SQL_QUERY_DOWNLOADED_STICKER_DETAIL, Global.getUserId(), "3");
    }

    public static StickerDetailBean getStickerDetails(Context context, String packageId) {
        ArrayList<StickerDetailBean> list = queryStickerDetails(context, ChatDbConstants.SQL_QUERY_STICKER_DETAIL,
                Global.getUserId(), packageId);
        // Only the first matching package is returned; the result is null when none matches or the
        // query failed.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 写入表情包和它的贴图（开始下载前）
     */
    public static void saveStickerDetails(Context context, StickerDetailBean detail) {
        String pullUserId = Global.getUserId();
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("C_STICKER_DETAIL_ID", detail.package_id);
            values.put("C_STICKER_DETAIL_PRICE", detail.price);
            values.put("C_STICKER_DETAIL_NAME", detail.name);
            values.put("C_STICKER_DETAIL_VERSION", detail.version);
            values.put("C_STICKER_DETAIL_PURCHASE_STATUS", detail.purchase_status);
            values.put("C_STICKER_DETAIL_DESIGNER", detail.designer);
            values.put("C_STICKER_DETAIL_DESIGNER_NAME", detail.designer_name);
            values.put("C_STICKER_DETAIL_INTRO", detail.intro);
            values.put("C_STICKER_DETAIL_STORAGE", detail.storage);
            values.put("C_STICKER_DETAIL_STATUS", detail.status);
            values.put("C_STICKER_DETAIL_KEYBOARD_IMG_URL", detail.keyboard_img_url);
            values.put("C_STICKER_DETAIL_SMALL_IMG_URL", detail.small_cover_img_url);
            values.put("C_STICKER_DETAIL_BIG_IMG_URL", detail.big_cover_img_url);
            values.put("C_STICKER_DETAIL_COPYRIGHT", detail.copyright);
            values.put("C_STICKER_DETAIL_DOWNLOADING_STATE", detail.download_state);
            // The download time is stored as a string of milliseconds.
            values.put("C_STICKER_DETAIL_DOWNLOAD_TIME", String.valueOf(System.currentTimeMillis()));
            values.put("C_STICKER_DETAIL_PULL_USER_ID", pullUserId);
            // CONFLICT_REPLACE replaces a conflicting row instead of failing, here for the package
            // and below for each sticker.
            db.insertWithOnConflict("T_STICKER_DETAIL", "C_STICKER_DETAIL_ID", values, SQLiteDatabase.CONFLICT_REPLACE);
            // A null sticker list throws, which rolls back the package row as well.
            for (StickerBean sticker : detail.stickers) {
                values.clear();
                values.put("C_STICKER_DETAIL_ID", detail.package_id);
                values.put("C_STICKER_ID", sticker.stickerId);
                values.put("C_STICKER_NAME", sticker.name);
                values.put("C_STICKER_IMAGE", sticker.image);
                values.put("C_STICKER_PREVIEW_IMG", sticker.preview_img);
                values.put("C_STICKER_VERSION", sticker.version);
                values.put("C_STICKER_STORAGE", sticker.storage);
                values.put("C_STICKER_TYPE", sticker.type);
                values.put("C_STICKER_DOWNLOAD_STATE", sticker.download_state);
                values.put("C_STICKER_DETAIL_PULL_USER_ID", pullUserId);
                db.insertWithOnConflict("T_STICKER", "C_STICKER_ID", values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "saveStickerDetails ERROR");
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    /**
     * 表情包下载完成：状态记为3，每张贴图记下本地gif和png路径
     */
    public static void updateStickerDetails(Context context, StickerDetailBean detail) {
        String pullUserId = Global.getUserId();
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            db.execSQL(ChatDbConstants.SQL_UPDATE_STICKER_DETAIL, new Object[]{detail.package_id, pullUserId});
            ContentValues values = new ContentValues();
            values.put("C_STICKER_DETAIL_DOWNLOAD_TIME", String.valueOf(System.currentTimeMillis()));
            db.update("T_STICKER_DETAIL", values, "C_STICKER_DETAIL_ID = ? AND C_STICKER_DETAIL_PULL_USER_ID = ? ",
                    new String[]{detail.package_id, pullUserId});
            for (StickerBean sticker : detail.stickers) {
                // The local gif and png names are derived by FileUtil from each sticker's preview
                // and image urls.
                db.execSQL(ChatDbConstants.SQL_UPDATE_STICKER, new Object[]{FileUtil.getStickerDownloadName(sticker.preview_img),
                        FileUtil.getStickerDownloadPngName(sticker.image), sticker.stickerId, detail.package_id, pullUserId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "updateStickerDetails ERROR");
        } finally {
            db.endTransaction();
            close(context);
        }
    }

    /**
     * 商店中表情包的上下架状态
     */
    public static void updateUnderShopStickerDetail(Context context, String packageId, String status) {
        exec(context, ChatDbConstants.SQL_UPDATE_STICKER_DETAIL_UNDER_SHOP, status, packageId, Global.getUserId());
    }

    /**
     * 已购买（待下载）
     */
    public static void updateBuyStickerDetail(Context context, String packageId) {
        exec(context, ChatDbConstants.SQL_UPDATE_STICKER_DETAIL_BUY, packageId, Global.getUserId());
    }

    public static void deleteSticker(Context context, String packageId) {
        String pullUserId = Global.getUserId();
        // Stickers are deleted before their package, in two separate statements.
        exec(context, ChatDbConstants.SQL_DELETE_STICKER, packageId, pullUserId);
        exec(context, ChatDbConstants.SQL_DELETE_STICKERDETAIL, packageId, pullUserId);
    }
}
