/*
 * Event carrying a list of chat messages for the conversation whose sign key is passed to the
 * constructor, plus a shouldScrollCount value; the setters return this so the event can be built
 * in one chained expression.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;

import java.util.ArrayList;

public class MessageListRefreshEvent extends ChatBaseEvent {

    private ArrayList<ChatMessageBean> data;
    private String                     conversationSignKey;
    private int                        shouldScrollCount;

    {
        // Runs before the constructor body and sets the count to 0, so getShouldScrollCount
        // returns 0 unless setShouldScrollCount is called afterwards.
        shouldScrollCount = 0;
    }

    public MessageListRefreshEvent(String conversationSignKey) {
        this.conversationSignKey = conversationSignKey;
    }

    public String getSignKey() {
        return conversationSignKey;
    }

    public ArrayList<ChatMessageBean> getData() {
        return data;
    }

    public MessageListRefreshEvent setData(ArrayList<ChatMessageBean> data) {
        this.data = data;
        return this;
    }

    public MessageListRefreshEvent setShouldScrollCount(int shouldScrollCount) {
        this.shouldScrollCount = shouldScrollCount;
        return this;
    }

    public int getShouldScrollCount() {
        return shouldScrollCount;
    }
}
