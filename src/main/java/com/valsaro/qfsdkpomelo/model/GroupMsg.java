package com.valsaro.qfsdkpomelo.model;

/**
 * A chat message to the whole room, optionally addressed to one user, sent through the live chat socket.
 */
public class GroupMsg {
    public final String send;
    public final String tuid;
    public final String tuserName;
    public final String rid;

    public GroupMsg(String send, String tuid, String tuserName, String rid) {
        this.send = send;
        this.tuid = tuid;
        this.tuserName = tuserName;
        this.rid = rid;
    }
}
