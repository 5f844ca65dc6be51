/*
 * Response that sorts message results into success and failure lists.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class InviteCardResponse {

    public List<ChatMsgResponse> success_msgs;
    public List<ChatMsgResponse> fail_msgs;
}
