/*
 * Event carrying a list of conversation beans together with an integer type and offset, filled in
 * through setters that each return this so the event can be built in one chained expression.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

import java.util.ArrayList;

public class ConversationListRefreshEvent extends ChatBaseEvent {

    private ArrayList<ChatConversationBean> data;
    /**
     * When the matching setter is not called, type and offset read 0 and data reads null.
     */
    private int type;
    private int offset;

    public ArrayList<ChatConversationBean> getData() {
        return data;
    }

    public ConversationListRefreshEvent setData(ArrayList<ChatConversationBean> data) {
        this.data = data;
        return this;
    }

    public int getType() {
        return type;
    }

    public ConversationListRefreshEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ConversationListRefreshEvent setOffset(int offset) {
        this.offset = offset;
        return this;
    }
}
