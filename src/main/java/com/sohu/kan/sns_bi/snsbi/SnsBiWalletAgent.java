/*
 * Wallet, payment, bind-card and bind-phone events all go through two private add overloads. One
 * sends the event name with null params. The other turns an int into the string value of the
 * single key "result". Events that only mark a screen or tap use the first. Confirm and input
 * events pass their outcome code to the second.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 钱包统计：事件名即方法名，带结果的事件把结果放在参数 "result"（0成功，1失败，2验证码等错误；交易明细为类型）。
 */
public class SnsBiWalletAgent {

    /**
     * Null, not an empty map, is passed for events without fields, the same as the timeline
     * agents.
     */
    private static void add(Context context, String event) {
        SnsBiAgent.addSnsBI(context, event, null);
    }

    /**
     * String.valueOf keeps the code as decimal text, so result 2 becomes {"result":"2"}, and a
     * negative code such as -1 becomes "-1" without any range check.
     */
    private static void add(Context context, String event, int result) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("result", String.valueOf(result));
        SnsBiAgent.addSnsBI(context, event, params);
    }

    public static void look_over_wallet_transaction(Context context) {
        add(context, "look_over_wallet_transaction");
    }

    public static void look_over_wallet_payment_password_click(Context context) {
        add(context, "look_over_wallet_payment_password_click");
    }

    public static void look_over_wallet_recharge_click(Context context) {
        add(context, "look_over_wallet_recharge_click");
    }

    public static void look_over_wallet_withdraw_cash_click(Context context) {
        add(context, "look_over_wallet_withdraw_cash_click");
    }

    public static void look_over_wallet_payment_exposure(Context context) {
        add(context, "look_over_wallet_payment_exposure");
    }

    /**
     * The outcome code of the payment-password input goes out as "result".
     */
    public static void look_over_payment_pay_input(Context context, int result) {
        add(context, "look_over_payment_pay_input", result);
    }

    /**
     * type为点击的交易记录类型
     */
    public static void look_over_transaction_transaction_details_click(Context context, int type) {
        // Reuses the result key for a record type, so what that key means on the receiving side
        // depends on the event name.
        add(context, "look_over_transaction_transaction_details_click", type);
    }

    /**
     * Bind-card confirm outcome goes under result, like the recharge, withdraw and bind-phone
     * confirms.
     */
    public static void look_over_bindcard_confrim_click(Context context, int result) {
        add(context, "look_over_bindcard_confrim_click", result);
    }

    public static void look_over_recharge_confirm_click(Context context, int result) {
        add(context, "look_over_recharge_confirm_click", result);
    }

    public static void look_over_withdraw_cash_confirm_click(Context context, int result) {
        add(context, "look_over_withdraw_cash_confirm_click", result);
    }

    /**
     * A plain tap with no outcome, so it uses the overload without params.
     */
    public static void look_over_withdraw_cash_bankcard_click(Context context) {
        add(context, "look_over_withdraw_cash_bankcard_click");
    }

    public static void exposure_bindphone_exposure(Context context) {
        add(context, "exposure_bindphone_exposure");
    }

    /**
     * Bind-phone confirm outcome, sent the same way as the other confirms.
     */
    public static void look_over_bindphone_confirm_click(Context context, int result) {
        add(context, "look_over_bindphone_confirm_click", result);
    }
}
