/*
 * Provides static helpers between chat screens and the database DAOs for messages and their
 * conversations. Outgoing messages are built locally with a "local_msg_" UUID id, the current user
 * as sender, an adjusted current time and specificSign equal to msgId. They are then written
 * through insertToDatabase, which updates the conversation via ChatMsgHelper before the message
 * row goes through ChatMsgDao.insertData. Deleting, recalling and failing messages reload the
 * stored row or the conversation, change them, and save the conversation summary again through
 * ChatConversationDaoProxy. Paging reverses each database page to oldest-first and may insert a
 * marker row ahead of a long unread run.
 */
package hy.sohu.com.app.chat.dao;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import unnamed.ChatMsgHelper;
import unnamed.ChatMsgTextBuilder;
import unnamed.ChatUserProvider;
import unnamed.UserManager2;
import unnamed.CollectionUtils2;

public class ChatMsgDaoProxy {
    /**
     * Shared across all callers; getMqttData returns its current contents.
     */
    private static StringBuilder builder = new StringBuilder();

    /*
     * 删除某一会话下所有的消息list
     */
    public static void deleteAllMsg(String convsationId) {
        // Messages are deleted before the conversation is reset. If no conversation row exists,
        // only the messages are removed.
        ChatConversationDao chatConversationDao = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao();

        //删除所有的聊天记录
        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().deleteConversationMsg(convsationId);

        ChatConversationBean chatConversationBean = chatConversationDao.select(convsationId);
        if (chatConversationBean != null) {
            chatConversationBean.unreadCount = 0;
            chatConversationBean.lastMsg = null;
            //最后一条消息
            chatConversationBean.lastMsgContent = "";
            //清空at消息
            chatConversationBean.atMsg = null;
            // Unread count, last message, summary text, at-message and draft are all cleared, so
            // the conversation shows as empty.
            chatConversationBean.draft = null;
            ChatConversationDaoProxy.update(chatConversationBean, ChatUserProvider.getInstance());
        }
    }

    /*
     * 删除一条消息，需要时重新计算会话的最后一条消息
     */
    public static ChatConversationBean deleteMessage(String convsationId, ChatMsgBean chatMsgBean, boolean isDeleteLast) {
        // Always deletes the row. The conversation summary is rebuilt only when the message was
        // bound to a local message id or the caller says it was the last one. Returns the saved
        // conversation, or null when no rebuild happens or the conversation does not exist.
        ChatMsgDao chatMsgDao = HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao();

        // Deleting first keeps the removed message out of the query used to pick the new last
        // message.
        chatMsgDao.delete(chatMsgBean.msgId);

        if ((chatMsgBean.extraData != null && !TextUtils.isEmpty(chatMsgBean.extraData.bindToLocalMsgId))
                || isDeleteLast) {
            ChatConversationBean chatConversationBean = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao().select(convsationId);
            if (chatConversationBean == null) {
                return null;
            }
            chatConversationBean.lastMsgContent = "";
            chatConversationBean.lastMsg = null;
            // Only the first 100 rows that selectByConversation returns are scanned. The paging
            // code below treats that order as newest first.
            List<ChatMsgBean> list = chatMsgDao.selectByConversation(convsationId, 100);

            if (!CollectionUtils2.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    String content = ChatMsgTextBuilder.getPlainDisplayText(list.get(i));
                    // The first row with non-empty display text and a type other than -102 or -103
                    // becomes the last message, and its sendTime becomes the conversation's
                    // updateTime. If none of the 100 qualifies, lastMsg stays null and the text
                    // stays empty.
                    if (!TextUtils.isEmpty(content) && list.get(i).type != -102 && list.get(i).type != -103) {
                        chatConversationBean.lastMsgContent = content;
                        chatConversationBean.lastMsg = list.get(i);
                        chatConversationBean.updateTime = list.get(i).sendTime;
                        break;
                    }

                }
            } else {
                chatConversationBean.lastMsgContent = "";
                chatConversationBean.lastMsg = null;
            }
            ChatMsgHelper.fillUnreadCount(chatConversationBean);
            ChatConversationDaoProxy.update(chatConversationBean, ChatUserProvider.getInstance());
            return chatConversationBean;
        }
        return null;
    }

    //获取mqtt长连消息字符串
    public static String getMqttData() {
        return builder.toString();
    }

    /**
     * conversationBean must not be null, because its id becomes the group id. Unlike
     * insertLocalMsg, sendStatus is 0 and isRead is left unchanged. The conversation is inserted
     * before the message, and then the conversation returned by insertToDatabase is saved again.
     */
    public static void insertLocalGroupMsg(ChatMsgBean chatMsgBean, ChatConversationBean conversationBean) {
        if (chatMsgBean == null) {
            return;
        }
        if (TextUtils.isEmpty(chatMsgBean.msgId)) {
            String uuid = UUID.randomUUID().toString();
            chatMsgBean.msgId = "local_msg_" + uuid;
        }

        chatMsgBean.groupId = conversationBean.conversationId;
        chatMsgBean.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        chatMsgBean.conversationId = ChatMsgHelper.getConversationId(chatMsgBean);
        chatMsgBean.isEmpty = 0;
        chatMsgBean.sendTime = TimeAdjustManager.getCurrentTimeInMillis();
        chatMsgBean.specificSign = chatMsgBean.msgId;
        chatMsgBean.sendStatus = 0;
        ChatConversationDaoProxy.insert(conversationBean, ChatUserProvider.getInstance());
        ChatConversationBean newConversation = insertToDatabase(chatMsgBean);
        ChatConversationDaoProxy.update(newConversation, ChatUserProvider.getInstance());
    }

    /**
     * Prepares a local outgoing message without storing it, with sendStatus 1. It returns null
     * when there is neither a group id nor a recipient. A roomId alone is not enough here, unlike
     * insertLocalMsg.
     */
    public static ChatMsgBean getLocalMsg(ChatMsgBean chatMsgBean) {
        if (chatMsgBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(chatMsgBean.groupId) && TextUtils.isEmpty(chatMsgBean.toUserId)) {
            return null;
        }
        if (TextUtils.isEmpty(chatMsgBean.msgId)) {
            String uuid = UUID.randomUUID().toString();
            chatMsgBean.msgId = "local_msg_" + uuid;
        }

        chatMsgBean.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        chatMsgBean.conversationId = ChatMsgHelper.getConversationId(chatMsgBean);
        chatMsgBean.isEmpty = 0;
        chatMsgBean.isRead = 1;
        chatMsgBean.sendTime = TimeAdjustManager.getCurrentTimeInMillis();
        chatMsgBean.specificSign = chatMsgBean.msgId;
        chatMsgBean.sendStatus = 1;
        return chatMsgBean;

    }

    public static String insertLocalMsg(ChatMsgBean chatMsgBean) {
        // Uses sendStatus 1 by default.
        return insertLocalMsg(chatMsgBean, 1);
    }

    public static String insertLocalMsg(ChatMsgBean chatMsgBean, int sendStatus) {
        if (chatMsgBean == null) {
            return null;
        }
        // Any one of group, recipient or room is enough. With none, nothing is stored and null is
        // returned.
        if (TextUtils.isEmpty(chatMsgBean.groupId) && TextUtils.isEmpty(chatMsgBean.toUserId) && TextUtils.isEmpty(chatMsgBean.roomId)) {
            return null;
        }
        if (TextUtils.isEmpty(chatMsgBean.msgId)) {
            String uuid = UUID.randomUUID().toString();
            chatMsgBean.msgId = "local_msg_" + uuid;
        }

        chatMsgBean.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        chatMsgBean.conversationId = ChatMsgHelper.getConversationId(chatMsgBean);
        chatMsgBean.isEmpty = 0;
        chatMsgBean.isRead = 1;
        chatMsgBean.sendTime = TimeAdjustManager.getCurrentTimeInMillis();
        chatMsgBean.specificSign = chatMsgBean.msgId;
        chatMsgBean.sendStatus = sendStatus;
        ChatConversationBean newConversation = insertToDatabase(chatMsgBean);
        // Returns the id the caller should track, which is the generated local id when none was
        // set. The updated conversation is not returned.
        return chatMsgBean.msgId;

    }

    /**
     * 构建本地语音消息
     */
    public static ChatMsgBean getVoiceMsg(String otherId, boolean isGroup, String localUrl, int voiceTime) {
        // A new bean never has a msgId, so a fresh local id is always generated. An empty otherId
        // makes both targets empty and gives null.
        ChatMsgBean chatMsgBean = new ChatMsgBean();
        if (isGroup) {
            chatMsgBean.groupId = otherId;
        } else {
            chatMsgBean.toUserId = otherId;
        }

        if (TextUtils.isEmpty(chatMsgBean.groupId) && TextUtils.isEmpty(chatMsgBean.toUserId)) {
            return null;
        }
        if (TextUtils.isEmpty(chatMsgBean.msgId)) {
            String uuid = UUID.randomUUID().toString();
            chatMsgBean.msgId = "local_msg_" + uuid;
        }

        chatMsgBean.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        chatMsgBean.conversationId = ChatMsgHelper.getConversationId(chatMsgBean);
        chatMsgBean.isEmpty = 0;
        chatMsgBean.isRead = 1;
        chatMsgBean.sendTime = TimeAdjustManager.getCurrentTimeInMillis();
        chatMsgBean.specificSign = chatMsgBean.msgId;
        chatMsgBean.sendStatus = 1;
        chatMsgBean.type = 2;
        chatMsgBean.audio = new ChatMsgAudioBean();
        chatMsgBean.audio.isRead = 1;
        chatMsgBean.audio.audioStatus = -1;
        chatMsgBean.audio.localUrl = localUrl;
        chatMsgBean.audio.audioSecond = voiceTime;

        return chatMsgBean;
    }

    public static List<ChatMsgBean> selectConversationMsgByPage(String conversationId, long time, int messathgCount) {
        boolean isLatestMsg = false;
        List<ChatMsgBean> resultList = new LinkedList<>();
        ChatMsgDao chatMsgDao = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao();
        // A negative time asks for the latest page; any other value uses the time-anchored query.
        if (time < 0) {
            isLatestMsg = true;
            resultList.addAll(chatMsgDao.selectByConversation(conversationId, messathgCount));
        } else {
            resultList.addAll(chatMsgDao.selectByConversation(conversationId, time, messathgCount));
        }

        if (!CollectionUtils2.isEmpty(resultList)) {
            //查询出来的消息是倒排的，翻转过来，旧在前新在后
            Collections.reverse(resultList);


            //当已经是最新消息的时候，未读消息超过12条则插入新消息提示
            if (isLatestMsg && resultList.get(resultList.size() - 1).isRead != 1) {
                //插入消息提示
                ChatMsgBean msgTips = new ChatMsgBean();//newMsgTip
                msgTips.type = -1;
                msgTips.isEmpty = 0;
                int unReadCount = 0;
                int pos = -1;
                for (int i = 0; i < resultList.size(); i++) {
                    ChatMsgBean bean = resultList.get(i);
                    // Counts rows with isRead 0 and type below 100, and remembers the first such
                    // index. For example, with 20 rows and indices 5 to 19 unread, the count is
                    // 15, so a type -1 marker goes in at index 5 and the list grows to 21. With
                    // exactly 12 unread, no marker is added.
                    if (bean.isRead == 0 && bean.type < 100) {
                        if (pos < 0) {
                            pos = i;
                        }
                        unReadCount++;
                    }
                }
                if (pos >= 0 && unReadCount > 12) {
                    resultList.add(pos, msgTips);
                }
            }
        }

        return resultList;
    }


    /*
     * 将本地消息标记为发送失败
     */
    public static void updateLocalMsgFailed(String msgId, ChatExtraBean extraBean) {
        // Reloads the stored row and writes it back through insertToDatabase, so the conversation
        // summary also sees the failed status. An unknown id does nothing.
        ChatMsgBean chatMsgBean = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().select(msgId);
        if (chatMsgBean != null) {
            chatMsgBean.extraData = extraBean;
            //修改成发送失败的状态
            chatMsgBean.sendStatus = 2;
            insertToDatabase(chatMsgBean);
        }
    }

    /*
     * 将本地消息标记为发送失败
     */
    public static void updateLocalMsgFailed(String msgId) {
        ChatMsgBean chatMsgBean = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().select(msgId);
        if (chatMsgBean != null) {
            //修改成发送失败的状态
            chatMsgBean.sendStatus = 2;
            insertToDatabase(chatMsgBean);
        }
    }

    /*
     * 用服务器返回的消息替换本地消息
     */
    public static void updateLocalMsg(String msgId, ChatMsgResponse response) {
        // The server response becomes the new message. If a local copy exists, its device-only
        // fields are merged in and the local row is deleted by its old id before the server row is
        // inserted. Without a local copy, the server message is inserted as is. Exceptions are
        // swallowed.
        try {
            ChatMsgDao chatMsgDao = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao();
            ChatMsgBean localMsg = chatMsgDao.select(msgId);
            ChatMsgBean chatMsgBean = ChatMsgHelper.toChatMsgBean(response);
            if (localMsg != null) {
                chatMsgBean.mergeLocal(localMsg);
                chatMsgDao.delete(msgId);
            }
            insertToDatabase(chatMsgBean);
        } catch (Exception e) {

        }

    }

    /**
     * Updates the conversation and saves the message row, with no conversation passed in.
     */
    public static ChatConversationBean insertToDatabase(ChatMsgBean chatMsgBean) {
        return insertToDatabase(chatMsgBean, null, true, true);
    }

    public static ChatConversationBean insertToDatabase(ChatMsgBean chatMsgBean, ChatConversationBean chatConversationBean, boolean isSaveData, boolean isSaveConv) {
        // The conversation is updated before the message row is written. With isSaveData false,
        // only the conversation side changes. isSaveConv is passed through to the helper.
        ChatConversationBean conversationBean = ChatMsgHelper.updateConversation(chatMsgBean, chatConversationBean, isSaveConv);
        if (isSaveData) {
            HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().insertData(chatMsgBean);
        }
        return conversationBean;
    }

    /**
     * Unlike the other overloads, this one finds or creates the conversation without updating it,
     * and always inserts the message.
     */
    public static ChatConversationBean insertToDatabase(ChatMsgBean chatMsgBean, String name) {
        ChatConversationBean conversationBean = ChatMsgHelper.findOrCreateConversation(chatMsgBean);
        ChatMsgDao chatMsgDao = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao();

        chatMsgDao.insertData(chatMsgBean);
        return conversationBean;
    }

    /**
     * 撤销消息
     */
    public static void revertMessage(String convsationId, ChatMsgBean chatMsgBean, boolean isDeleteLast) {
        ChatMsgDao chatMsgDao = HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao();
        // The status is set on the passed bean as well as in storage, so callers holding it see
        // the recall at once.
        chatMsgBean.status = 1;
        chatMsgDao.updateServerStatus(chatMsgBean.msgId, 1);

        if (isDeleteLast) {
            //撤销需要修改会话的最后一条消息
            ChatConversationDao chatConversationDao = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao();
            ChatConversationBean chatConversationBean = chatConversationDao.select(convsationId);
            // The summary changes only when the conversation's stored last message is this
            // message. Its status is set to 1 before the display text is rebuilt, so the text
            // reflects the recall.
            if (chatConversationBean != null && chatConversationBean.lastMsg != null && chatMsgBean.msgId.equals(chatConversationBean.lastMsg.msgId)) {
                chatConversationBean.lastMsg.status = 1;
                String content = ChatMsgTextBuilder.getPlainDisplayText(chatConversationBean.lastMsg);
                chatConversationBean.lastMsgContent = content;
                ChatConversationDaoProxy.update(chatConversationBean, ChatUserProvider.getInstance());
            }
        }
    }
}
