/*
 * Base for chat events; every instance stamps timestamp with System.currentTimeMillis() when it is
 * constructed.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class ChatBaseEvent {
    public long timestamp;

    {
        timestamp = System.currentTimeMillis();
    }

}
