/*
 * Event for refreshing one chat message in the conversation whose sign key is given to the
 * constructor; the message bean is attached later with the chaining setData and is null until
 * then.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;

public class MessageItemRefreshEvent extends ChatBaseEvent {

    private ChatMessageBean data;
    private String          conversationSignKey;

    public MessageItemRefreshEvent(String conversationSignKey) {
        this.conversationSignKey = conversationSignKey;
    }

    public String getSignKey() {
        return conversationSignKey;
    }

    public ChatMessageBean getData() {
        return data;
    }

    public MessageItemRefreshEvent setData(ChatMessageBean data) {
        this.data = data;
        return this;
    }
}
