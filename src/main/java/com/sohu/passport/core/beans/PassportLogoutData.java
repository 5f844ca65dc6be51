/*
 * Parses a logout response into a PassportLogoutBean holding expireTime and optToken, both read as
 * strings.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class PassportLogoutData extends JsonApiResponse implements Serializable {

    public PassportLogoutData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportLogoutBean();
        // Both keys are required on success, since getString throws when either is missing; on
        // failure both stay null.
        if (isSuccessful() && jsonObj != null) {
            ((PassportLogoutBean) data).expireTime = jsonObj.getString("expireTime");
            ((PassportLogoutBean) data).optToken = jsonObj.getString("optToken");
        }
    }

    public static class PassportLogoutBean implements Serializable {
        public String expireTime;
        public String optToken;
    }
}
