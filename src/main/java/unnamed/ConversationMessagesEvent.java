package unnamed;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

import java.util.List;
import java.util.Map;

/**
 * Messages of open conversations that changed (recalled, deleted as status 3, or newly arrived in
 * a group), by conversation id.
 */
public class ConversationMessagesEvent {
    public Map<String, List<ChatMsgBean>> msgMap;

    public ConversationMessagesEvent(Map<String, List<ChatMsgBean>> msgMap) {
        this.msgMap = msgMap;
    }
}
