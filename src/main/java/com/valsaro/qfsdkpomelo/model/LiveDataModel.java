/*
 * Carries the settings needed to start or watch a live room: SDK kind, cookie, room and user ids,
 * user name, host, port and anchor flag.
 */
package com.valsaro.qfsdkpomelo.model;

public class LiveDataModel {

    public int type;// 开播类型
    public String cookies;// 用于验证进入房间
    public String rid;// 房间id
    public String uid;// 用户id
    public String name;// 用户名
    public boolean isLive;// 是否开播，true为开播、false为观看
    public String host;
    public int port;
    public boolean isAnchor; //是否主播

    /**
     * Every constructor sets type to QIANFAN_SDK; only setType switches it, for example to
     * EDU_SDK.
     */
    public LiveDataModel() {
        type = SDKTYPE.QIANFAN_SDK;
    }

    public LiveDataModel(String cookies, String rid, String uid, boolean isLive) {
        type = SDKTYPE.QIANFAN_SDK;
        this.cookies = cookies;
        this.rid = rid;
        this.uid = uid;
        this.isLive = isLive;
    }

    /**
     * The sid argument is stored as rid, and cookies stays null.
     */
    public LiveDataModel(String sid, String uid, boolean isLive) {
        type = SDKTYPE.QIANFAN_SDK;
        this.rid = sid;
        this.uid = uid;
        this.isLive = isLive;
    }

    public void setType(int type){
        this.type = type;
    }
    public void setName(String name) {
        this.name = name;
    }

    public interface SDKTYPE {
        public static final int QIANFAN_SDK = 0;
        public static final int EDU_SDK = 1;
    }
}
