package com.valsaro.qfsdkpomelo.model;

/**
 * A private chat message from one user to another, sent through the live chat socket.
 */
public class PrivateMsg {
    public final String tuid;
    public final String fuserName;
    public final String tuname;
    public final String send;

    public PrivateMsg(String tuid, String fuserName, String tuname, String send) {
        this.tuid = tuid;
        this.fuserName = fuserName;
        this.tuname = tuname;
        this.send = send;
    }
}
