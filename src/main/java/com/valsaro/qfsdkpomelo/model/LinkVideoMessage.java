/*
 * Parses a video link message from JSON, adding request, room, anchor, push and reply fields to
 * those UserMessage reads; absent numbers become 0 and absent strings become empty.
 */
package com.valsaro.qfsdkpomelo.model;

import org.json.JSONObject;

public class LinkVideoMessage extends UserMessage {
    public int reqType;
    public long hId;
    public String roomId;
    public String anchorId;
    public String aName;
    public String pushType;
    public int resp;
    public String avatar;
    public String toRid;
    /**
     * This field hides the type inherited from UserMessage, so code reading type through a
     * UserMessage reference still sees -1.
     */
    public int type;

    public LinkVideoMessage(JSONObject obj) {
        super(obj);
        if (obj!=null){
            reqType = obj.optInt("reqType");
            hId = obj.optLong("hId");
            roomId = obj.optString("roomId");
            anchorId = obj.optString("anchorId");
            aName = obj.optString("aName");
            pushType = obj.optString("pushType");
            resp = obj.optInt("resp");
            avatar = obj.optString("avatar");
            toRid = obj.optString("toRid");
            type = obj.optInt("type");
        }
    }
}
