/*
 * Parses a gift message JSON object. The textual codes "001" to "003" map to negative special gift
 * ids, price and amount are converted from text, and three display flags come from an optional
 * appShowType object. isSpecialGiftId tells the reserved negative ids apart from ordinary gift
 * ids.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用于封装pomelo中收到的礼物消息
 */
public class GiftMessage extends UserMessage{
	
	// 特殊的礼物ID
	public static final int QF_START_GIFT_ID = -100;
	
	public static final int QF_FREE_TICKET_ID = -200;
	
	public static final int QF_CHARGE_TICKET_ID = -300;
	
    public static final int QF_BATTLE_TICKET_ID = -400;
    

	public int giftId;
	
	public String giftName;
	
	public int amount;

    public String roomId;

    public int price;


    public boolean isAppHit;

    public boolean isAppLuxury;

    public boolean isAppCombine;

    /**
     * True only for the four reserved negative ids; for example, -200 gives true and 15 gives
     * false.
     */
    public static boolean isSpecialGiftId(int giftId) {
        if(giftId == QF_FREE_TICKET_ID || giftId == QF_CHARGE_TICKET_ID || giftId == QF_START_GIFT_ID || giftId == QF_BATTLE_TICKET_ID) {
            return true;
        }
        return false;
    }

    public GiftMessage(JSONObject jsonObject) {
        super(jsonObject);
        if (null != jsonObject) {
            String giftString = jsonObject.optString("giftId");

            // The string codes are compared before the general parse; otherwise parseInt("001")
            // would yield 1. So "002" becomes -200, "15" becomes 15, and an empty value leaves
            // giftId at 0.
            if(TextUtils.equals(giftString, "001")) {
                giftId = QF_START_GIFT_ID;
            } else if(TextUtils.equals(giftString, "002")) {
                giftId = QF_FREE_TICKET_ID;
            } else if(TextUtils.equals(giftString, "003")) {
                giftId = QF_CHARGE_TICKET_ID;
            } else if(!TextUtils.isEmpty(giftString)){
                giftId = Integer.parseInt(giftString);
            }

            String priceStr = jsonObject.optString("price");

            if(!TextUtils.isEmpty(priceStr)){
                price = Integer.parseInt(priceStr);
            }

            // amount has no empty check. A missing key gives an empty string, and parseInt then
            // throws NumberFormatException, so amount must be present and numeric.
            amount = Integer.parseInt(jsonObject.optString("amount"));
            giftName = jsonObject.optString("giftName");
            roomId = jsonObject.optString("roomId");

            JSONObject appShowType = jsonObject.optJSONObject("appShowType");

            if(appShowType != null) {

                // Only the exact text "1" sets a flag. Any other value, or a missing key, gives
                // false, and all three flags stay false when appShowType is absent.
                String isAppHitStr = appShowType.optString("appHit", "0");
                isAppHit = TextUtils.equals(isAppHitStr, "1") ? true : false;

                String isAppLuxuryStr = appShowType.optString("appLuxury", "0");
                isAppLuxury = TextUtils.equals(isAppLuxuryStr, "1") ? true : false;

                String isAppCombineStr = appShowType.optString("appCombine", "0");
                isAppCombine = TextUtils.equals(isAppCombineStr, "1") ? true : false;
            }
        }
    }

    @Override
    public String toString() {
        return "GiftMessage{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", amount=" + amount +
                ", roomId='" + roomId + '\'' +
                ", price=" + price +
                ", isAppHit=" + isAppHit +
                ", isAppLuxury=" + isAppLuxury +
                ", isAppCombine=" + isAppCombine +
                '}';
    }
}
