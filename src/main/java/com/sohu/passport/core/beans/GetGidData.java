/*
 * Parses the gid response into a PassportGid; the gid key is required on success, and the field
 * stays null when the response fails.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

/**
 * 获取gid的响应数据
 */

public class GetGidData extends JsonApiResponse implements Serializable {

    public GetGidData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportGid();
        if (isSuccessful() && jsonObj != null) {
            ((PassportGid) data).gid = jsonObj.getString("gid");
        }
    }

    public static class PassportGid implements Serializable {
        public String gid;
    }
}
