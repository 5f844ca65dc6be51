package unnamed;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

/**
 * A voice message bubble was tapped; the chat page plays it (or stops it when it is playing).
 */
public class VoiceClickEvent {
    public ChatMsgBean msg;

    public VoiceClickEvent(ChatMsgBean msg) {
        this.msg = msg;
    }
}
