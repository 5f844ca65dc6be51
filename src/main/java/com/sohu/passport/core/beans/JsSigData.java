/*
 * Handles a response whose payload is a plain string rather than an object.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonApiResponse;

public class JsSigData extends JsonApiResponse implements Serializable {

    public JsSigData(String jsonString) throws Exception {
        super(jsonString);
        if (isSuccessful() && jsonObj != null) {
            // data becomes the string form of the value under data; when the response fails, this
            // constructor does not set data.
            data = jsonObj.opt("data").toString();
        }
    }

    @Override
    public JSONObject decodeData(Object result) {
        // Wraps a string result in a new object under the key data, so it can be read back like an
        // object payload; any other type gives null.
        if (result instanceof String) try {
            JSONObject object = new JSONObject();
            object.put("data", result);
            return object;
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
