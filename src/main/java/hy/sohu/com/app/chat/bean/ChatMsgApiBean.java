/*
 * Wraps one ChatMsgResponse with the call's status and message.
 */
package hy.sohu.com.app.chat.bean;

/**
 * Description :　用于区分接口是否错误
 */
public class ChatMsgApiBean {
    public int status;
    public String msg;
    public ChatMsgResponse data;
}
