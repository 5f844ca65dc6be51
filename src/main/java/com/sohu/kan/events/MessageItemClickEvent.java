/*
 * Records a clicked message item as a feed type, a notice bean and a list type. All three are set
 * once in the constructor and exposed only through getters.
 */
package com.sohu.kan.events;

import com.sohu.kan.controllers.messagenotice.MessageNoticeBean;

public class MessageItemClickEvent {
    private int feedType;
    private MessageNoticeBean messageNotice;
    private int listType;

    public MessageItemClickEvent(int feedType, MessageNoticeBean messageNotice, int listType) {
        this.feedType = feedType;
        this.messageNotice = messageNotice;
        this.listType = listType;
    }

    public int getFeedType() {
        return feedType;
    }

    /**
     * Returns the same bean reference the constructor received, not a copy.
     */
    public MessageNoticeBean getMessageNoticeBean(){
        return messageNotice;
    }
    public int getListType(){
        return listType;

    }

}
