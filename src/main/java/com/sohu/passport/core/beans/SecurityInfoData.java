/*
 * Parses a security-info response into creMobile, secMobile and wxNick. Each is optional and
 * defaults to an empty string on success; on failure all three stay null.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class SecurityInfoData extends JsonApiResponse implements Serializable {

    public SecurityInfoData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportSecurityInfo();
        if (isSuccessful() && jsonObj != null) {
            ((PassportSecurityInfo) data).creMobile = jsonObj.optString("creMobile");
            ((PassportSecurityInfo) data).secMobile = jsonObj.optString("secMobile");
            ((PassportSecurityInfo) data).wxNick = jsonObj.optString("wxNick");
        }
    }

    public static class PassportSecurityInfo implements Serializable {
        public String creMobile;
        public String secMobile;
        public String wxNick;
    }
}
