/*
 * Parses a password-recovery response into the passport and the secure mobile number; both stay
 * null when the response fails.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class ForgetPwdData extends JsonApiResponse implements Serializable {

    public ForgetPwdData(String jsonString) throws Exception {
        super(jsonString);
        data = new ForgetPwd();
        // Both keys are required, and getString throws if either is missing.
        if (isSuccessful() && jsonObj != null) {
            ((ForgetPwd) data).passport = jsonObj.getString("passport");
            ((ForgetPwd) data).secMobile = jsonObj.getString("SecMob");
        }
    }

    public static class ForgetPwd implements Serializable {
        public String passport;
        public String secMobile;
    }
}
