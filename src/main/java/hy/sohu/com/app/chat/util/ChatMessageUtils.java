package hy.sohu.com.app.chat.util;

import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import unnamed.ChatMsgHelper;
import unnamed.MqttDataManager;

/**
 * Chat helpers used outside the chat screens: the chat tab's unread count (the private-message
 * count the server pushes), the peer of a one-to-one conversation and the local form of a
 * message the server returned.
 */
public final class ChatMessageUtils {

    private ChatMessageUtils() {
    }

    public static int getUnreadCount() {
        return MqttDataManager.getMessageOrDefault(MqttMessageBean.PRIVATE_MESSAGE).msg_unread_count;
    }

    public static void clearUnread() {
        MqttDataManager.clearUnread(MqttMessageBean.PRIVATE_MESSAGE);
    }

    public static String getUserIdFromConversationId(String conversationId) {
        return ChatMsgHelper.getPeerIdFromConversation(conversationId);
    }

    public static ChatMsgBean convert(ChatMsgResponse response) {
        return ChatMsgHelper.toChatMsgBean(response);
    }
}
