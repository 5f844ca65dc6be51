package hy.sohu.com.app.chat.util;

import java.util.UUID;

import hy.sohu.com.app.chat.bean.ChatExtraBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.comm_lib.utils.TimeAdjustManager;
import unnamed.ChatMsgHelper;
import unnamed.UserManager2;

/**
 * Local tips of a mask party room (score hints, invitation texts). They are stored and shown like
 * room messages but never sent; type 100 makes MaskPartyChatListAdapter show them as system rows.
 */
public final class MaskPartyMsgFactory {
    private static final int TYPE_SYSTEM = 100;

    private MaskPartyMsgFactory() {
    }

    public static ChatMsgBean create(String text, String roomId, int score) {
        ChatMsgBean msg = new ChatMsgBean();
        msg.msgId = "local_msg_" + UUID.randomUUID();
        msg.roomId = roomId;
        msg.conversationId = ChatMsgHelper.buildConversationId("", "", "", roomId);
        msg.fromUserId = UserManager2.getInstance().getUserIdOrAlternative();
        msg.category = 3;
        msg.type = TYPE_SYSTEM;
        msg.msg = text;
        msg.score = score;
        msg.isRead = 1;
        msg.sendTime = TimeAdjustManager.getCurrentTimeInMillis();
        return msg;
    }

    /** A tip with a title, such as the invitation answer; title and content also go to extraData. */
    public static ChatMsgBean create(String title, String content, String roomId, int score) {
        ChatMsgBean msg = create(content, roomId, score);
        msg.extraData = new ChatExtraBean();
        msg.extraData.title = title;
        msg.extraData.content = content;
        return msg;
    }
}
