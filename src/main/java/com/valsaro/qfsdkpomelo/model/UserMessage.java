/*
 * Extends the parsed user with the fields of one chat message: time, decoded text, highlight flag,
 * target user, red packet name, privacy, lucky-number and drive flags, unid and avatar. The
 * headline and video link messages call this constructor first and then read their own keys from
 * the same object.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONObject;

public class UserMessage extends User {
    public String time;//时间
    public String msg;//消息内容
    public String msgType;//0:无高亮显示 ，1:高亮显示
    public String tUserId;
    public String tUserName;// 发送给的用户名，私信时用到
    public boolean action;// 是否是动作
    /**
     * type, action and isHistory are never set by the constructor, so type stays -1 and the
     * booleans stay false until assigned.
     */
    public int type = -1;
    public boolean isHistory;// 是否为历史消息

    public String rName;//红包名称
    public int secret;//0公开，1不公开
    public boolean drive;//恶意司机
    public int    isLuckyNum;//是否是幸运用户 1,0
    public String unid;// 新加号码查询唯一标识
    public String avatar;

    public UserMessage(JSONObject obj) {
        super(obj);
        if (obj != null) {
            this.time = obj.optString("time");
            this.msg = obj.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                // msg, tUserName and rName are each passed through Html.fromHtml when non-empty,
                // so entities and tags become plain text.
                msg = Html.fromHtml(msg).toString();
            }
            this.msgType = obj.optString("msgType");
            this.tUserId = obj.optString("tuserId");
            this.tUserName = obj.optString("tuserName");
            if (!TextUtils.isEmpty(tUserName)) {
                tUserName = Html.fromHtml(tUserName).toString();
            }
            // secret defaults to 0, meaning public, when the key is absent.
            this.secret = obj.optInt("secret", 0);
            this.rName = obj.optString("rName");
            if (!TextUtils.isEmpty(rName)) {
                rName = Html.fromHtml(rName).toString();
            }
            this.isLuckyNum = obj.optInt("isLuckyNum");
            this.unid = obj.optString("unid");
            String driveStr = obj.optString("drive");
            // drive is true only for the string "1".
            drive = TextUtils.equals(driveStr, "1");
            this.avatar = obj.optString("avatar");
        }
    }

    /**
     * Returns true only when msgType is "1", the highlighted kind.
     */
    public boolean isTallToSB() {
        return TextUtils.equals(msgType, "1");
    }

    @Override
    public String toString() {
        return "UserMessage{" +
                "type=" + type +
                ", time='" + time + '\'' +
                ", msg='" + msg + '\'' +
                ", msgType='" + msgType + '\'' +
                ", tUserId='" + tUserId + '\'' +
                ", tUserName='" + tUserName + '\'' +
                ", action=" + action +
                ", drive=" + drive +
                ", avatar=" + avatar +
                '}';
    }
}
