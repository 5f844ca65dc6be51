/*
 * Event carrying a list of conversation beans, tagged with a sign key fixed at construction and a
 * shouldScrollCount; it has the same shape as MessageListRefreshEvent but holds conversations
 * instead of messages.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

import java.util.ArrayList;

public class SendToListRefreshEvent extends ChatBaseEvent {

    private ArrayList<ChatConversationBean> data;
    private String                          conversationSignKey;
    private int                             shouldScrollCount;
    {
        // Sets the count to 0 before the constructor runs, so it reads 0 unless
        // setShouldScrollCount is called afterwards; data stays null until setData is called.
        shouldScrollCount = 0;
    }

    public SendToListRefreshEvent(String conversationSignKey) {
        this.conversationSignKey = conversationSignKey;
    }

    public String getSignKey() {
        return conversationSignKey;
    }

    public ArrayList<ChatConversationBean> getData() {
        return data;
    }

    public SendToListRefreshEvent setData(ArrayList<ChatConversationBean> data) {
        this.data = data;
        return this;
    }
    public SendToListRefreshEvent setShouldScrollCount(int shouldScrollCount) {
        this.shouldScrollCount = shouldScrollCount;
        return this;
    }

    public int getShouldScrollCount() {
        return shouldScrollCount;
    }
}
