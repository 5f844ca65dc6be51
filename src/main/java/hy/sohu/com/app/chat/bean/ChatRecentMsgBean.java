/*
 * Recent messages with one user, as a list of ChatMsgResponse.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

/**
 * Description : 与某人的最近聊天消息
 */
public class ChatRecentMsgBean {
    public List<ChatMsgResponse> recent_msgs;
}
