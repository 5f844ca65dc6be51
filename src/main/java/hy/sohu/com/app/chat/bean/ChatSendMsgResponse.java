/*
 * Extends RepostMsgBean, so one type parses both single-send and forward answers.
 */
package hy.sohu.com.app.chat.bean;

/**
 * 发送消息的返回：单条发送带 msg_data，转发带成功与失败的消息列表
 */
public class ChatSendMsgResponse extends RepostMsgBean {
    public ChatMsgResponse msg_data;
}
