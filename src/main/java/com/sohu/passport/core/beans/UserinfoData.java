/*
 * Parses a user-info API response: the superclass reads the JSON, and when isSuccessful() holds
 * and jsonObj is set, the user fields are copied into the Userinfo kept in data.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonApiResponse;

/**
 * 获取的用户数据
 */
public class UserinfoData extends JsonApiResponse implements Serializable {


    public static class Userinfo implements Serializable {

        public String avator;
        public String mobile;
        public String nick;
        public Boolean otherType;
        public Boolean isvip;
    }

    public UserinfoData(String json) throws Exception {
        super(json);
        // data is a Userinfo even when the response failed, so the cast is always valid. Its
        // fields stay null unless the branch below runs.
        data = new Userinfo();

        if (isSuccessful()) {
            // getString and getBoolean throw JSONException when avator, mobile, nick or otherType
            // is missing, and the exception leaves the constructor. isvip uses optBoolean, so a
            // missing key gives false.
            if (jsonObj != null) {
                ((Userinfo) data).avator = jsonObj.getString("avator");
                ((Userinfo) data).mobile = jsonObj.getString("mobile");
                ((Userinfo) data).nick = jsonObj.getString("nick");
                ((Userinfo) data).otherType = jsonObj.getBoolean("otherType");
                ((Userinfo) data).isvip = jsonObj.optBoolean("isvip");
            }
        }
    }
}
