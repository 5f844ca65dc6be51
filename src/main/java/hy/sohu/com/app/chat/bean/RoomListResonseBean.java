/*
 * Gson model of a room list with an expiry and session, activity and jump-URL strings.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 房间列表接口ResonseBean
 */
public class RoomListResonseBean {
    public List<RoomBean> rooms;
    @SerializedName("expire_at")
    public long expireAt;
    public String session_id;
    public String activity_id;
    public String room_jump_url;
}
