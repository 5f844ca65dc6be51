package unnamed;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

import java.util.List;
import java.util.Map;

/**
 * New messages, by conversation id; each open chat page takes its own.
 */
public class ChatMsgMapEvent {
    public Map<String, List<ChatMsgBean>> msgMap;

    public ChatMsgMapEvent(Map<String, List<ChatMsgBean>> msgMap) {
        this.msgMap = msgMap;
    }
}
