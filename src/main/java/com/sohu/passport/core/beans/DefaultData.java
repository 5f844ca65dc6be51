/*
 * Wraps a response with no payload; data is set to an empty string so it is not null.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class DefaultData extends JsonApiResponse implements Serializable {

    public DefaultData(String jsonString) throws Exception {
        super(jsonString);
        data = "";
    }
}
