/*
 * Holds the static callbacks and order data that the wallet flow shares between screens.
 * setPayData parses an order string into a PolyMap that getPolyMap hands out, and the two
 * notifyResult methods report each result both as a local broadcast and to the registered
 * callback. A callback must be registered before results arrive, or they are dropped;
 * clearCallback resets all three fields to null.
 */
package com.sohu.kan.sns_pay.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;

import java.util.Iterator;

import org.json.JSONObject;

public class WalletBuilder {

    /**
     * Static, so one registration is shared by every WalletBuilder instance until replaced or
     * cleared.
     */
    private static WalletCallback walletCallback;
    private static TPOrderCallback tpOrderCallback;
    private static PolyMap polyMap;

    public WalletBuilder() {

    }

    /**
     * orderType 0 reports a password check and carries password; 1 reports a red packet and
     * carries its id; other values do nothing. With no WalletCallback registered, neither the
     * broadcast nor the callback happens.
     */
    public void notifyResult(int orderType, String id, String password, boolean status) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                SnsApplication.getInstance());
        if (walletCallback == null) {
            return;
        }
        if (orderType == 0) {
            Intent intent = new Intent();
            intent.putExtra("order_type", orderType);
            intent.putExtra("password", password);
            localBroadcastManager.sendBroadcast(intent);
            walletCallback.onCheckPasswordResult(password, status);
        } else if (orderType == 1) {
            Intent intent = new Intent();
            intent.putExtra("order_type", orderType);
            intent.putExtra("rp_id", id);
            localBroadcastManager.sendBroadcast(intent);
            walletCallback.onRedPacketResult(id, status);
        }
    }

    /**
     * Only orderType 2 is handled, broadcasting status and result and then calling onPayResult;
     * with no TPOrderCallback set it returns before broadcasting.
     */
    public void notifyResult(int status, String result, int orderType) {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(
                SnsApplication.getInstance());
        if (tpOrderCallback == null) {
            return;
        }
        if (orderType == 2) {
            Intent intent = new Intent();
            intent.putExtra("order_type", orderType);
            intent.putExtra("status", status);
            intent.putExtra("result", result);
            mLocalBroadcastManager.sendBroadcast(intent);
            tpOrderCallback.onPayResult(status, result);
        }
    }

    /**
     * Takes the text from the first { to the last } as JSON and copies the Integer and String
     * fields of its orderInfo object into a new PolyMap; fields of other types are skipped. Input
     * without braces returns early and keeps the previous map, while any parse failure, including
     * a missing orderInfo, sets it to null.
     */
    public static void setPayData(String payContent) {
        if (TextUtils.isEmpty(payContent)) {
            return;
        }
        int start = payContent.indexOf("{");
        int end = payContent.lastIndexOf("}");
        if (start == -1 || end == -1) {
            return;
        }
        try {
            final String jsonStr = payContent.substring(start, end + 1);
            JSONObject j = new JSONObject(jsonStr).optJSONObject("orderInfo");
            Iterator<String> iterator = j.keys();
            PolyMap map = new PolyMap();
            while (iterator.hasNext()) {
                final String k = iterator.next();
                final Object v = j.opt(k);
                if (v instanceof Integer) {
                    map.put(k, ((Integer) v).intValue());
                } else if (v instanceof String) {
                    map.put(k, (String) v);
                }
            }
            // Adds derived entries: for orderInfo {"amt":"1.00","pay_title":"Fee"} the map gains
            // cash "1.00", pay_name "Fee", type 1 and order_type 2, with an empty string as the
            // fallback passed to get.
            map.put("cash", map.get("amt", ""));
            map.put("type", 1);
            map.put("order_type", 2);
            map.put("pay_name", map.get("pay_title", ""));
            setPolyMap(map);
        } catch (Exception e) {
            setPolyMap(null);
        }
    }

    public static void setWalletCallback(WalletCallback walletCallback) {
        WalletBuilder.walletCallback = walletCallback;
    }

    public static void setTpOrderCallback(TPOrderCallback tpOrderCallback) {
        WalletBuilder.tpOrderCallback = tpOrderCallback;
    }

    public static void setPolyMap(PolyMap polyMap) {
        WalletBuilder.polyMap = polyMap;
    }

    public static PolyMap getPolyMap() {
        return polyMap;
    }

    public static void clearCallback() {
        setPolyMap(null);
        setTpOrderCallback(null);
        setWalletCallback(null);
    }
}
