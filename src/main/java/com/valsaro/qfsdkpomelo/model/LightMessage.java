/*
 * Reads coin, light and upgradeCoin counts from a JSON object in which each number may arrive as a
 * string, and exposes them through plain getters and setters.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class LightMessage {
    public int coin;
    public int light;
    public int upgradeCoin;

    public LightMessage(JSONObject obj) {
        // A null object leaves all three counts at 0.
        if (obj != null) {
            String c = obj.optString("coin");
            // Each value is read as a string, so both "12" and 12 give 12; an absent or empty
            // value leaves 0, while non-numeric text makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(c)) {
                this.coin = Integer.parseInt(c);
            }
            String l = obj.optString("light");
            if (!TextUtils.isEmpty(l)) {
                this.light = Integer.parseInt(l);
            }
            String u = obj.optString("upgradeCoin");
            if (!TextUtils.isEmpty(u)) {
                this.upgradeCoin = Integer.parseInt(u);
            }
        }
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getUpgradeCoin() {
        return upgradeCoin;
    }

    public void setUpgradeCoin(int upgradeCoin) {
        this.upgradeCoin = upgradeCoin;
    }

    @Override
    public String toString() {
        return "LightMessage{" +
                "coin=" + coin +
                ", light=" + light +
                ", upgradeCoin=" + upgradeCoin +
                '}';
    }
}
