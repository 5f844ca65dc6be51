/*
 * Carries a red-point update: an event type paired with a count.
 */
package com.sohu.kan.controllers.newchat.ui.redpoint;

public class ChatMsgRedPointEvent {

    public int eventType;
    public int count;

    public ChatMsgRedPointEvent(int type, int count) {
        this.eventType = type;
        this.count = count;
    }

}
