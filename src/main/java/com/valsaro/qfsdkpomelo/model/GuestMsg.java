package com.valsaro.qfsdkpomelo.model;

/**
 * A chat message from a guest (not logged-in user) to a user, sent through the live chat socket.
 */
public class GuestMsg {
    public final String tuid;
    public final String uid;
    public final String userName;
    public final String send;

    public GuestMsg(String tuid, String uid, String userName, String send) {
        this.tuid = tuid;
        this.uid = uid;
        this.userName = userName;
        this.send = send;
    }
}
