package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One message that arrived outside a poll (pushed, or returned by a request): it is stored, its
 * conversation updated, and both are handed to the open pages.
 */
public final class ChatMsgReceiver {

    /** Runs off the main thread; it writes the database. */
    public static void onReceiveMsg(ChatMsgBean msg) {
        if (msg == null) {
            return;
        }
        msg.conversationId = ChatMsgHelper.getConversationId(msg);
        // A message that is neither to nor from the logged-in user, nor of a group, is not theirs.
        if (TextUtils.isEmpty(msg.conversationId)) {
            return;
        }
        if (TextUtils.isEmpty(msg.groupId)) {
            // One's own message (sent from another device) is read, as a poll takes it; another sender is kept on the
            // device (asked of the server if unknown), so that a new chat row shows their name.
            if (TextUtils.equals(msg.fromUserId, UserManager2.getInstance().getUserIdOrAlternative())) {
                msg.isRead = 1;
            } else {
                UserNameResolver.INSTANCE.resolveUserName(null, msg.fromUserId);
            }
        }
        ChatConversationBean conversation = ChatMsgDaoProxy.insertToDatabase(msg);
        if (conversation != null) {
            // The stored message counts among the conversation's unread ones, as a poll counts them.
            ChatMsgHelper.fillUnreadCount(conversation);
            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().updateUnread(conversation.unreadCount, conversation.conversationId);
        }
        Map<String, List<ChatMsgBean>> map = new HashMap<>();
        List<ChatMsgBean> list = new ArrayList<>();
        list.add(msg);
        map.put(msg.conversationId, list);
        RxBus.getInstance().post(new ChatMsgMapEvent(map));
        if (conversation != null) {
            List<ChatConversationBean> conversations = new ArrayList<>();
            conversations.add(conversation);
            RxBus.getInstance().post(new GetMessagesEvent(conversations, GetMessagesEvent.MessageFrom.MQTT));
        }
        RxBus.getInstance().post(new ChatEvent(msg, 1, msg.msgId, 0, ""));
    }
}
