/*
 * Holds one chat message row and maps it to and from the T_MESSAGE table, and sorts messages into
 * kinds (recalled, system, unknown, native, group) from the codes in type, status, serverStatus
 * and isSend. Display values (showTime, statusShow) are rebuilt in refreshCache only while the
 * base class's dirty flag is set; cloneBy calls clearCache so the next getStatusShow recomputes
 * them. save inserts with conflict-ignore. If that insert returns -1, it looks up the existing row
 * by pull user and message id, then updates that row. load fills only the plain columns; the
 * attached media, voice, card and feed beans are set elsewhere.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.controllers.newchat.bean.netbean.ChatNetInit;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.database.ChatBaseDbUtil;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.io.Serializable;

public class ChatMessageBean extends ChatDbBaseBean implements Serializable {

    //_ID
    public long id = -1;
    //消息ID
    public String msgId;
    //会话ID
    public String cId;
    //发送者
    public String fromId;
    //接收者
    public String toId;
    //消息内容
    public String content;
    //媒体ID
    public String resId;
    //消息业务类型
    public int type;
    //发送 接收状态
    public int status = -1;
    //服务端返回的一个状态
    public int serverStatus = 0;
    //是否未读
    public int isUnRead;
    //是否发送
    public int isSend;
    //消息发送时间
    public long sendTime;
    //消息所属客户端户id
    public String pullUserId;
    //额外标示
    public String mark;
    //用户头像
    public String userAvatar;
    //消息群id
    public String groupId;
    //群里@用户
    public String groupAtIds;
    //媒体消息
    public ChatMediaBean mediaBean;
    //语音消息
    public ChatVoiceBean voiceBean;
    //分享卡片消息
    public ChatCardBean cardBean;
    //分享Feed消息
    public ChatFeedBean feedBean;
    //创建时间
    public long createTime;
    //更新时间
    public long updateTime;
    //显示的时间
    @Deprecated
    private String showTime;
    //状态 展示内容
    private String statusShow;
    //不认识的消息包含的基础属性
    private ChatNetInit.UnknownMsg unknownMsg;

    @Override
    public Long getSignKey() {
        // The key is the row id, which stays -1 until save or load assigns a real one.
        return id;
    }

    public long getTime() {
        // Messages this client sent use createTime, which save stamps locally on insert. Received
        // messages use sendTime.
        return isSelfSend() ? createTime : sendTime;
    }

    public String getStatusShow(String userName) {
        // refreshCache runs first so statusShow matches the current serverStatus. Only
        // serverStatus 1 with a non-null statusShow is rewritten. Your own message gets the
        // configured recall text. Otherwise "{user_name}" is replaced by userName, or by "对方" when
        // userName is null or empty. Other statuses return statusShow unchanged, which stays null
        // if serverStatus has been 0 on every refresh.
        refreshCache();
        return serverStatus == 1 && statusShow != null ? (isSelfSend() ? ChatNetConfig.getInstance().recall_msg : statusShow.replace("{user_name}",
                TextUtils.isEmpty(userName) ? "对方" : userName)) : statusShow;
    }

    public boolean isRecall() {
        return 1 == serverStatus;
    }

    public boolean isDeleteHalf() {
        // Both codes must match: status 9 together with type 6.
        return 9 == status
                && 6 == type;
    }

    public boolean isHXmsg() {
        return 3 == serverStatus;
    }

    public boolean isCanRecall() {
        // All three must hold: recall turned on in ChatNetConfig, createTime still within the
        // configured recallTime window, and status 1.
        return ChatNetConfig.getInstance().recallEnable &&
                TimeFormatUtil.inCancelMinute(createTime,
                        ChatNetConfig.getInstance().recallTime) && 1 == status;
    }

    public boolean isSelfSend() {
        return 1 == isSend;
    }

    //已知类型但数据不完整的消息按未知消息处理
    public boolean isOldUnknownMsg(Context context) {
        boolean isOldUnknown = false;
        // A type missing from this switch leaves the result false. Type 2 (voice) counts as
        // incomplete in three cases: the voice bean is null; a received message has no audioUrl;
        // or your own message has 0 seconds, while its audio status is not -1 and status is not 2.
        // Note that getAudioStatus may ask ChatDataManager whether a download is running.
        switch (type) {
            case 2:
                isOldUnknown = voiceBean == null
                        || (!isSelfSend() && TextUtils.isEmpty(voiceBean.audioUrl))
                        || (isSelfSend() && 0 == voiceBean.audioSecond
                        && voiceBean.getAudioStatus(context) != -1
                        && status != 2);
                break;
            case 3:
                isOldUnknown = feedBean == null
                        || TextUtils.isEmpty(feedBean.h5Url);
                break;
            case 4:
                isOldUnknown = cardBean == null
                        || TextUtils.isEmpty(cardBean.h5Url);
                break;
            case 5:
                isOldUnknown = cardBean == null
                        || TextUtils.isEmpty(cardBean.h5Url);
                break;
            case 6:
                isOldUnknown = feedBean == null
                        || TextUtils.isEmpty(feedBean.h5Url);
                break;
            case 8:
                // Types 8 and 9 only need a media bean, while type 10 also needs a non-empty
                // redPktId.
                isOldUnknown = mediaBean == null;
                break;
            case 9:
                isOldUnknown = mediaBean == null;
                break;
            case 10:
                isOldUnknown = mediaBean == null
                        || TextUtils.isEmpty(mediaBean.redPktId);
                break;
        }
        return isOldUnknown;
    }

    public ChatNetInit.UnknownMsg getUnknownType() {
        // The value is fetched once from ChatNetConfig for the type at that moment, then reused on
        // later calls.
        if (unknownMsg == null) {
            unknownMsg = ChatNetConfig.getInstance().getShowType(type);
        }
        return unknownMsg;
    }

    public boolean isUnknownMsg() {
        boolean isUnKnow;
        // Only the listed codes are known. Any other value, for example 7, 11 or 101, makes this
        // return true.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 14:
            case 100:
            case 102:
            case 103:
            case 104:
                isUnKnow = false;
                break;
            default:
                isUnKnow = true;
                break;
        }
        return isUnKnow;
    }

    @Override
    protected void refreshCache() {
        // showTime is formatted down to milliseconds from getTime(). statusShow is overwritten
        // only when serverStatus is non-zero.
        if (mCacheIsDirty) {
            showTime = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", getTime());
            if (0 != serverStatus) {
                statusShow = ChatNetConfig.getInstance().getShowStatus(serverStatus);
                // A received message with serverStatus 2 shows an empty status text, while your
                // own message keeps the configured text.
                if (!isSelfSend() && 2 == serverStatus) {
                    statusShow = "";
                }
            }
        }
        super.refreshCache();
    }


    public boolean isFromNativeConversation() {
        // A null or empty cId gives false. Otherwise the "Native_" prefix decides.
        return TextUtils.isEmpty(cId) ? false : cId.startsWith("Native_");
    }


    public boolean isNativeMsg() {
        // Unlike isFromNativeConversation, a null or empty msgId counts as native here.
        return TextUtils.isEmpty(msgId) || msgId.startsWith("Native_");
    }

    @Override
    @Deprecated
    public ChatMessageBean save(SQLiteDatabase db) throws SQLException {
        ContentValues values = new ContentValues();
        // One timestamp is used for both createTime and updateTime, so a freshly inserted row has
        // them equal.
        long now = System.currentTimeMillis();
        values.put("C_MESSAGE_ID", msgId);
        values.put("C_CONVERSATION_ID", cId);
        values.put("C_FROM_ID", fromId);
        values.put("C_TO_ID", toId);
        values.put("C_CONTENT", content);
        values.put("C_RES_ID", resId);
        values.put("C_TYPE", type);
        values.put("C_SEVER_STATUS", serverStatus);
        values.put("C_STATUS", status);
        values.put("C_IS_UNREAD", isUnRead);
        values.put("C_IS_SEND", isSend);
        values.put("C_SEND_TIME", sendTime);
        values.put("C_PULL_USER", pullUserId);
        values.put("C_MARK", mark);
        // An insert is tried only for a bean that has no row id yet. Beans already stored skip
        // straight to the update below.
        if (-1 == id) {
            values.put("C_CREATE_TIME", now);
            createTime = now;
            // With CONFLICT_IGNORE, a row blocked by a constraint returns -1 instead of throwing.
            // C_PULL_USER is passed as the null-column hack.
            this.id = db.insertWithOnConflict("T_MESSAGE", "C_PULL_USER", values, SQLiteDatabase.CONFLICT_IGNORE);
            if (-1 == id) {
                Long id = ChatDbUtil.queryOne(db, new ChatBaseDbUtil.InitDataCallBack<Long>() {
                            @Override
                            public Long initData(Cursor cursor) {
                                return cursor.getLong(cursor.getColumnIndex("_ID"));
                            }
                        },
                        "SELECT _ID FROM T_MESSAGE WHERE C_PULL_USER = ?  AND C_MESSAGE_ID = ? ;",
                        pullUserId, msgId);
                // If the lookup finds no row, queryOne's null result leaves id at -1.
                this.id = id == null ? -1 : id;
            }
        }
        updateTime = now;
        // C_CREATE_TIME is dropped so that updating an existing row keeps its original creation
        // time.
        values.remove("C_CREATE_TIME");
        values.put("C_UPDATE_TIME", now);
        // With id still -1, the row is matched by pull user and message id, otherwise by _ID.
        // After a new insert this update rewrites the same values and adds C_UPDATE_TIME.
        if (-1 == id) {
            String whereClause = "C_PULL_USER = ? AND C_MESSAGE_ID = ? ";
            db.update("T_MESSAGE", values, whereClause, new String[]{pullUserId, msgId});
        } else {
            String whereClause = "_ID = ? ";
            db.update("T_MESSAGE", values, whereClause, new String[]{id + ""});
        }
        return this;
    }

    @Override
    public ChatMessageBean load(Cursor cursor) throws SQLException {
        // Columns are read by name, so the cursor must include every one listed here, including
        // the group and time columns.
        this.id = cursor.getLong(cursor.getColumnIndex("_ID"));
        this.msgId = cursor.getString(cursor.getColumnIndex("C_MESSAGE_ID"));
        this.cId = cursor.getString(cursor.getColumnIndex("C_CONVERSATION_ID"));
        this.fromId = cursor.getString(cursor.getColumnIndex("C_FROM_ID"));
        this.toId = cursor.getString(cursor.getColumnIndex("C_TO_ID"));
        this.content = cursor.getString(cursor.getColumnIndex("C_CONTENT"));
        this.resId = cursor.getString(cursor.getColumnIndex("C_RES_ID"));
        this.type = cursor.getInt(cursor.getColumnIndex("C_TYPE"));
        this.status = cursor.getInt(cursor.getColumnIndex("C_STATUS"));
        this.isUnRead = cursor.getInt(cursor.getColumnIndex("C_IS_UNREAD"));
        this.isSend = cursor.getInt(cursor.getColumnIndex("C_IS_SEND"));
        this.sendTime = cursor.getLong(cursor.getColumnIndex("C_SEND_TIME"));
        this.pullUserId = cursor.getString(cursor.getColumnIndex("C_PULL_USER"));
        this.mark = cursor.getString(cursor.getColumnIndex("C_MARK"));
        this.serverStatus = cursor.getInt(cursor.getColumnIndex("C_SEVER_STATUS"));
        this.groupAtIds = cursor.getString(cursor.getColumnIndex("C_GROUP_AT"));
        this.createTime = cursor.getLong(cursor.getColumnIndex("C_CREATE_TIME"));
        this.updateTime = cursor.getLong(cursor.getColumnIndex("C_UPDATE_TIME"));
        this.groupId = cursor.getString(cursor.getColumnIndex("C_GROUP_ID"));
        return this;
    }

    @Override
    public ChatMessageBean cloneBy(ChatDbBaseBean bean) {
        // A null argument, or one that is not a ChatMessageBean, leaves this bean unchanged.
        if (bean != null && bean instanceof ChatMessageBean) {
            ChatMessageBean dbBean = (ChatMessageBean) bean;
            id = dbBean.id;
            msgId = dbBean.msgId;
            cId = dbBean.cId;
            fromId = dbBean.fromId;
            toId = dbBean.toId;
            content = dbBean.content;
            resId = dbBean.resId;
            type = dbBean.type;
            status = dbBean.status;
            serverStatus = dbBean.serverStatus;
            isUnRead = dbBean.isUnRead;
            isSend = dbBean.isSend;
            sendTime = dbBean.sendTime;
            pullUserId = dbBean.pullUserId;
            mark = dbBean.mark;
            userAvatar = dbBean.userAvatar;
            groupId = dbBean.groupId;
            groupAtIds = dbBean.groupAtIds;
            createTime = dbBean.createTime;
            updateTime = dbBean.updateTime;
            // An existing media or voice bean is merged in place through its own cloneBy, which
            // keeps local voice state such as audioStatus 3. If this bean has none, it takes the
            // other bean's object directly. Card and feed beans are not touched.
            if (mediaBean != null) {
                mediaBean = mediaBean.cloneBy(dbBean.mediaBean);
            } else {
                mediaBean = dbBean.mediaBean;
            }
            if (voiceBean != null) {
                voiceBean = voiceBean.cloneBy(dbBean.voiceBean);
            } else {
                voiceBean = dbBean.voiceBean;
            }
            // The merged fields change what getTime and serverStatus give, so the cached display
            // values must be rebuilt.
            clearCache();
        }
        return this;
    }

    /**
     * 是否是群消息
     */

    public boolean isGroupMsg() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * 获取会话的唯一标示
     */

    public String getConversationSignKey() {
        // For a one-to-one chat the larger id comes first, so both directions give the same key.
        // For example, fromId "b" with toId "a" gives "ba", and fromId "a" with toId "b" also
        // gives "ba".
        String conversationSignKey = isGroupMsg() ? groupId : (fromId.compareTo(toId) > 0) ? fromId + toId : toId + fromId;
        return conversationSignKey;
    }


    public boolean isSystemMsg() {
        boolean isSystemMsg = false;
        // A received message with serverStatus 4 is never a system message. Any other non-zero
        // serverStatus makes it one, except a received message with serverStatus 2. With
        // serverStatus 0, only types 100, 102, 103 and 104 count. For example, your own message
        // with serverStatus 2 gives true, and a received one gives false.
        if (isSelfSend() || 4 != serverStatus) {
            if (0 != serverStatus) {
                if (isSelfSend() || 2 != serverStatus) {
                    isSystemMsg = true;
                }
            } else {
                switch (type) {
                    case 100:
                    case 102:
                    case 103:
                    case 104:
                        isSystemMsg = true;
                        break;
                }
            }
        }
        return isSystemMsg;
    }
}
