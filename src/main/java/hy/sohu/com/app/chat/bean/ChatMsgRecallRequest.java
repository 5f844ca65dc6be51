/*
 * Request to recall a sent chat message, identified by msg_id.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

/**
 * Description : 聊天撤回Request
 */
public class ChatMsgRecallRequest extends DeviceRequestParams {
    public String msg_id;
}
