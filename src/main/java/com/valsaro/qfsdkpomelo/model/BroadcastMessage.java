/*
 * Adds the room id (from the "roomId" key) and arName to a UserMessage parsed from the same JSON.
 */
package com.valsaro.qfsdkpomelo.model;

import org.json.JSONObject;

public class BroadcastMessage extends UserMessage {
	public String rid;
	public String arName;

	public BroadcastMessage(JSONObject data) {
		super(data);
		if (data != null) {
			rid = data.optString("roomId");
			arName = data.optString("arName");
		}
	}
}
