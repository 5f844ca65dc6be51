/*
 * Adds room id, status and type strings read from JSON to the user and chat fields that
 * UserMessage parses; absent keys give empty strings.
 */
package com.valsaro.qfsdkpomelo.model;

import org.json.JSONObject;

public class LinkVideoAuMessage extends UserMessage {
    public String roomId;
    public String status;
    public String type;

    public LinkVideoAuMessage(JSONObject obj) {
        super(obj);
        if (obj != null) {
            roomId = obj.optString("roomId");
            status = obj.optString("status");
            type = obj.optString("type");
        }
    }
}
