/*
 * Receives the outcomes WalletBuilder reports for red-packet orders and password checks, each with
 * a success flag.
 */
package com.sohu.kan.sns_pay.common;

public interface WalletCallback {

    void onRedPacketResult(String rpId, boolean status);

    void onCheckPasswordResult(String password, boolean status);
}
