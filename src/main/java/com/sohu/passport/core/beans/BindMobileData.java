/*
 * Parses a bind-mobile response into a BindMobile holding two flags; on failure, or with no parsed
 * object, both flags stay false.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class BindMobileData extends JsonApiResponse implements Serializable {

    public BindMobileData(String jsonString) throws Exception {
        super(jsonString);
        data = new BindMobile();
        // getBoolean throws if either key is missing, so the constructor fails rather than
        // defaulting.
        if (isSuccessful() && jsonObj != null) {
            ((BindMobile) data).bindCre = jsonObj.getBoolean("bindCre");
            ((BindMobile) data).bindSec = jsonObj.getBoolean("bindSec");
        }
    }

    public static class BindMobile implements Serializable {
        public boolean bindCre;
        public boolean bindSec;
    }
}
