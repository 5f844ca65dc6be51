/*
 * Event for refreshing a single conversation: the sign key is fixed by the constructor, and the
 * conversation bean is attached afterwards through the chaining setData.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

public class ConversationItemRefreshEvent extends ChatBaseEvent {

    private ChatConversationBean data;
    private String                conversationSignKey;

    /**
     * The key is stored as given and returned unchanged by getSignKey; data stays null until
     * setData is called.
     */
    public ConversationItemRefreshEvent(String conversationSignKey) {
        this.conversationSignKey = conversationSignKey;
    }

    public String getSignKey() {
        return conversationSignKey;
    }
    public ChatConversationBean getData() {
        return data;
    }

    public ConversationItemRefreshEvent setData(ChatConversationBean data) {
        this.data = data;
        return this;
    }
}
