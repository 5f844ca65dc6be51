/*
 * Holds what is needed to join a chat room: the cookie in aq, user and room ids, the server-issued
 * token, the chat server ip, a user name and a status flag. The two constructors differ only in
 * whether userName is set, and the string fields can be replaced later through setters, while
 * recetValue has no setter.
 */
package com.valsaro.qfsdkpomelo.model;

public class RoomInfo {
    public String aq;// 进入房间时的cookie
    public String uid;// 用户Id
    public String rid;// 房间Id
    public String token;// 进入房间时的token（由服务端返回）
    public String ip;// 返回给客户端链接的聊天服务器ip
    public String userName;// 用户名称
    public boolean recetValue;// 当前状态

    public RoomInfo(boolean recetValue, String aq, String ip, String rid,
                    String token, String uid, String userName) {
        this.recetValue = recetValue;
        this.aq = aq;
        this.ip = ip;
        this.rid = rid;
        this.token = token;
        this.uid = uid;
        this.userName = userName;
    }

    /**
     * userName stays null with this constructor until setUserName is called.
     */
    public RoomInfo(boolean recetValue, String aq, String ip, String rid,
                    String token, String uid) {
        this.recetValue = recetValue;
        this.aq = aq;
        this.ip = ip;
        this.rid = rid;
        this.token = token;
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAq(String aq) {
        this.aq = aq;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * userName is left out, and recetValue is printed in quotes even though it is a boolean, e.g.
     * recetValue='true'.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "aq='" + aq + '\'' +
                ", uid='" + uid + '\'' +
                ", rid='" + rid + '\'' +
                ", token='" + token + '\'' +
                ", ip='" + ip + '\'' +
                ", recetValue='" + recetValue + '\'' +
                '}';
    }
}
