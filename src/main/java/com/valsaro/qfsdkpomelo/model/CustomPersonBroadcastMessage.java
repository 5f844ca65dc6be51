/*
 * Turns a broadcast sent to a single user into a typed payload. The constructor parses the
 * "acType" string and stores a CoinsResultBroadcast (type 2) or an EggsResultBroadcast (type 110)
 * in object. Both extend UserMessage and read their own keys after the superclass has parsed the
 * same JSON. Any other acType leaves object null.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import org.json.JSONObject;

public class CustomPersonBroadcastMessage {
    public static final int TYPE_GET_COINS = 2;
    public static final int TYPE_GET_EGGS_COIN = 110;
    public int acType;
    public Object object;

    public CustomPersonBroadcastMessage(JSONObject data) {
        if (data != null) {
            String temp = data.optString("acType");
            LogUtils.e("CustomPersonBroadcastMessage", "dev---CustomPersonBroadcastMessage----acType = " + acType);
            // acType stays 0 when the key is empty or missing; a non-numeric value throws
            // NumberFormatException from parseInt.
            if (!TextUtils.isEmpty(temp)) {
                acType = Integer.parseInt(temp);
            }
            switch (acType) {
                case TYPE_GET_COINS:
                    object = new CoinsResultBroadcast(data);
                    break;
                case TYPE_GET_EGGS_COIN:
                    object = new EggsResultBroadcast(data);
                    LogUtils.e("CustomPersonBroadcastMessage", "dev---CustomPersonBroadcastMessage----EggsResultBroadcast = " + object.toString());
                    break;
            }
        }
    }

    public static class CoinsResultBroadcast extends UserMessage {
        public int coin;
        public String userid; // 用户id

        public CoinsResultBroadcast(JSONObject data) {
            super(data);
            if (data != null) {
                // coin arrives as a string: empty leaves 0, non-numeric throws from parseInt.
                String temp = data.optString("coin");
                if (!TextUtils.isEmpty(temp)) {
                    coin = Integer.parseInt(temp);
                }
                // Reads the user id from the "userid" key, separate from any uid the superclass
                // reads.
                userid = data.optString("userid");
            }
        }
    }

    public static class EggsResultBroadcast extends UserMessage {
        public int coin;
        public int totalCoin;
        public String avatar;
        public String fromNiakname;
        public String msg;

        public EggsResultBroadcast(JSONObject data) {
            super(data);
            if (data != null) {
                // coin is parsed the same way as in CoinsResultBroadcast.
                String temp = data.optString("coin");
                if (!TextUtils.isEmpty(temp)) {
                    coin = Integer.parseInt(temp);
                }
                // totalCoin uses optInt, so a missing or non-numeric value gives 0 instead of
                // throwing the way coin's parseInt does.
                totalCoin = data.optInt("totalCoin");
                avatar = data.optString("avatar");
                // The key is spelled "fromNiakname", the same as the field.
                fromNiakname = data.optString("fromNiakname");
                msg = data.optString("msg");
            }
        }
    }
}
