/*
 * Pairs a conversation id, empty rather than null by default, with its users' data.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.List;

public class ConversationUserResponse {


    public String conversationId = "";
    public List<UserDataBean> userInfos;


}
