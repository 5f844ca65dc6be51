/*
 * Parses a login response into a PassportLoginBean and records the logged-in passport in a
 * process-wide static field, which later code reads through getPassport. Only passport is
 * required; the other fields fall back to an empty string, 0 or false when absent.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class PassportLoginData extends JsonApiResponse<PassportLoginData.PassportLoginBean> implements Serializable {

    /**
     * Shared by all instances and threads; it is accessed through the synchronized accessors so a
     * read sees the latest stored login.
     */
    private static String passport;

    public PassportLoginData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportLoginBean();
        if (isSuccessful() && jsonObj != null) {
            ((PassportLoginBean) data).passport = jsonObj.getString("passport");
            ((PassportLoginBean) data).appSessionToken = jsonObj.optString("appSessionToken");
            ((PassportLoginBean) data).avator = jsonObj.optString("avator");
            ((PassportLoginBean) data).nick = jsonObj.optString("nick");
            ((PassportLoginBean) data).sex = jsonObj.optInt("sex");
            ((PassportLoginBean) data).needSetPwd = jsonObj.optBoolean("needSetPwd");
            ((PassportLoginBean) data).exp180 = jsonObj.optBoolean("exp180");
            // Only a successful response updates the shared passport, so a failed login leaves the
            // previous value in place.
            setPassport(((PassportLoginBean) data).passport);
        }
    }

    public static synchronized String getPassport() {
        return passport;
    }

    public static synchronized void setPassport(String passport) {
        PassportLoginData.passport = passport;
    }

    @Override
    public String toString() {
        // Prints the base fields, with the nested bean shown through its own toString.
        final StringBuilder sb = new StringBuilder("PassportLoginData{");
        sb.append("data=").append(data);
        sb.append(", status=").append(status);
        sb.append(", message=\'").append(message).append('\'');
        sb.append(", jsonObj=").append(jsonObj);
        sb.append("}");
        return sb.toString();
    }

    /**
     * sex is read with optInt, so an absent or non-numeric value reads as 0.
     */
    public static class PassportLoginBean implements Serializable {
        public String passport;
        public String appSessionToken;
        public String avator;
        public String nick;
        public int sex;
        public boolean needSetPwd;
        public boolean exp180;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PassportLoginBean{");
            sb.append("passport=\'").append(passport).append('\'');
            sb.append(", appSessionToken=\'").append(appSessionToken).append('\'');
            sb.append(", avator=\'").append(avator).append('\'');
            sb.append(", nick=\'").append(nick).append('\'');
            sb.append(", sex=").append(sex);
            sb.append(", needSetPwd=").append(needSetPwd);
            sb.append(", exp180=").append(exp180);
            sb.append("}");
            return sb.toString();
        }
    }
}
