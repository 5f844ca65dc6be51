/*
 * Gson model of a room: ids, counts, status, role list, score and expire_at as a long.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomInfoResonseBean {
    public int room_id;
    public int theme;
    public int number;
    public int status;
    public List<MaskPartyRoleBean> roles;
    @SerializedName("expire_at")
    public long expireAt;
    public int score;
}
