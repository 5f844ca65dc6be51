/*
 * A serializable holder for one member's link to a conversation and group, with level and
 * nickname, read and written only through its public fields.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import java.io.Serializable;

/**
 * ChatJoinBean
 */
public class ChatJoinBean implements Serializable {
    public int id;
    //会话的id
    public String conversationId;

    public String userId;
    public int userLevel;
    public String nickname;// 群成员昵称

    public String groupId;
}
