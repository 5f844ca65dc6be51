/*
 * Parses a token response into a PassportToken; the token key is required on success, and the
 * field stays null when the response fails.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class GetTokenData extends JsonApiResponse implements Serializable {

    public GetTokenData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportToken();
        if (isSuccessful() && jsonObj != null) {
            ((PassportToken) data).token = jsonObj.getString("token");
        }
    }

    public static class PassportToken implements Serializable {
        public String token;
    }
}
