package com.valsaro.qfsdkpomelo.model;

/**
 * One earlier message of a classroom: its route ("onChat" for chat), sender and text.
 */
public class EduChatHistoryMessage {
    private String route;
    private String userId;
    public String userName;
    public String msg;

    public String getRoute() {
        return route;
    }

    public String getUserId() {
        return userId;
    }
}
