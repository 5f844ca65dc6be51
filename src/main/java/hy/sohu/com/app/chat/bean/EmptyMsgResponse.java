/*
 * Response wrapping a list of chat message responses under the key msg_datas.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class EmptyMsgResponse {

    public List<ChatMsgResponse> msg_datas;
}
