package com.valsaro.qfsdkpomelo.pomelo;

import org.json.JSONObject;

import java.util.EventObject;

/**
 * A message pushed by the live room's chat server; getMessage() is its JSON (route and body).
 */
public class DataEvent extends EventObject {
    private final JSONObject message;

    public DataEvent(Object source, JSONObject message) {
        super(source);
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
