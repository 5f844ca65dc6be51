/*
 * Parses a dig message JSON object after the UserMessage constructor runs. giftId, acType and
 * giftType arrive as text and go through Integer.parseInt only when non-empty, so absent keys
 * leave 0, while num, total and timelevel stay as strings.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用于封装pomelo中收到的挖宝消息
 */
public class DigMessage extends UserMessage{

	public int giftId;
	
	public String giftName;
	
	public String num;
	
	public String total;
	
	public String timelevel;

    public String nickName;

    public int acType;

    public int giftType;

    public DigMessage(JSONObject obj) {
        super(obj);

        if (null != obj) {
            String giftString = obj.optString("giftId");

            // Non-numeric text here, and for acType and giftType below, makes parseInt throw
            // NumberFormatException out of the constructor.
            if(!TextUtils.isEmpty(giftString)){
                giftId = Integer.parseInt(giftString);
            }

            giftName = obj.optString("giftName");
            num = obj.optString("num");
            total = obj.optString("total");
            timelevel = obj.optString("timelevel");
            nickName = obj.optString("nickName");

            String acTypeString = obj.optString("acType");

            if (!TextUtils.isEmpty(acTypeString)) {
                acType = Integer.parseInt(acTypeString);
            }

            String giftTypeString = obj.optString("giftType");

            if (!TextUtils.isEmpty(giftTypeString)) {
                giftType = Integer.parseInt(giftTypeString);
            }
        }
    }
}
