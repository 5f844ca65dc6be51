/*
 * Builds a headline message from a JSON object on top of the user and chat fields that UserMessage
 * parses, reading the giver, receiver, room, type, gift, amount and price. The gift id arrives as
 * a string and takes one of three paths: three fixed codes become negative ids, types 4 and 5 or
 * an empty id put the raw text into the inherited msg field, and any other value is parsed as an
 * integer.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class HeadLineMessage extends UserMessage {
    public String     fuserId;// 用户id
    public String     fuserName;// 用户昵称
    public String     tuserName;// 被赠与用户名
    public int        hlType;// 类型
    public int        giftId;// 赠送礼物id
    public int        amount; // 赠送礼物数量
    public String     roomId; // 房间ID
    public String     giftName;
    public int        price;

    public HeadLineMessage(JSONObject object) {
        super(object);
        if (object != null) {
            this.fuserId = object.optString("fuserId");
            this.fuserName = object.optString("fuserName");
            this.tuserName = object.optString("tuserName");
            this.hlType = object.optInt("type");
            this.roomId = object.optString("roomId");
            // Unlike the other strings, which default to "", giftName is null when the key is
            // absent.
            this.giftName = object.optString("giftName", null);
            String giftIdTmp = object.optString("giftId");
            // The three fixed codes map to -100, -200 and -300; for example "002" gives giftId
            // -200, while "15" with type 2 gives 15.
            if (TextUtils.equals(giftIdTmp, "001")) {
                this.giftId = -100;
            } else if (TextUtils.equals(giftIdTmp, "002")) {
                this.giftId = -200;
            } else if (TextUtils.equals(giftIdTmp, "003")) {
                this.giftId = -300;
            } else {
                // This branch overwrites the msg that UserMessage read from the "msg" key and
                // leaves giftId at 0; a non-numeric id with any other type makes parseInt throw
                // NumberFormatException out of the constructor.
                if (this.hlType == 5 || this.hlType == 4 || TextUtils.isEmpty(giftIdTmp)) {
                    msg=giftIdTmp;
                } else {
                    this.giftId = Integer.parseInt(giftIdTmp);
                }
            }
            String amountTmp = object.optString("amount");
            // An absent or empty amount or price leaves the field at 0.
            if (!TextUtils.isEmpty(amountTmp)) {
                this.amount = Integer.parseInt(amountTmp);
            }
            String priceTmp = object.optString("price");
            if (!TextUtils.isEmpty(priceTmp)) {
                this.price = Integer.parseInt(priceTmp);
            }
        }
    }

    @Override
    public String toString() {
        return "HeadLineMessage{" +
                "fuserId='" + fuserId + '\'' +
                ", fuserName='" + fuserName + '\'' +
                ", tuserName='" + tuserName + '\'' +
                ", hlType=" + hlType +
                ", giftId=" + giftId +
                ", amount=" + amount +
                ", roomId='" + roomId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", price=" + price +
                '}';
    }
}
