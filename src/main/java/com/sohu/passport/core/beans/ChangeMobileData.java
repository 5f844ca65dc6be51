/*
 * Parses a change-mobile response into the two phone numbers under CreMob and SecMob; both stay
 * null unless the response succeeds.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class ChangeMobileData extends JsonApiResponse implements Serializable {

    public ChangeMobileData(String jsonString) throws Exception {
        super(jsonString);
        data = new ChangeMobile();
        // getString throws JSONException if either key is absent, and the constructor passes it
        // on.
        if (isSuccessful() && jsonObj != null) {
            ((ChangeMobile) data).creMobile = jsonObj.getString("CreMob");
            ((ChangeMobile) data).secMobile = jsonObj.getString("SecMob");
        }
    }

    public static class ChangeMobile implements Serializable {
        public String creMobile;
        public String secMobile;
    }
}
