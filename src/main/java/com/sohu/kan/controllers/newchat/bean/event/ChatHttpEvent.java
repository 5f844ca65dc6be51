/*
 * Event carrying one integer code; setCode returns this so the call can be chained.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class ChatHttpEvent extends ChatBaseEvent {

    private int code;

    public int getCode() {
        return code;
    }

    public ChatHttpEvent setCode(int code) {
        this.code = code;
        return this;
    }
}
