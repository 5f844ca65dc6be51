/*
 * Room state: ids, expiry, member number, status, roles, last message, and a score measured
 * against a maximum. JSON keys map to camelCase fields only where SerializedName is given.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

import java.util.List;

/**
 * 房间bean
 */
public class RoomBean {

    public String activity_id = "";

    @SerializedName("room_id")
    public String roomId;

    @SerializedName("expire_at")
    public long expireAt;

    public int number = 0;

    public int status;


    /**
     * {@link RoleBean}
     */
    public List<RoleBean> roles;

    /**
     * updateTime and lastMsg have no key mapping, so Gson uses these field names as written.
     */
    public long updateTime = 0;

    public ChatMsgBean lastMsg;

    public int score;

    @SerializedName("score_max")
    public int scoreMax;
    public String session_id = "";
    public String complaint_url;


}
