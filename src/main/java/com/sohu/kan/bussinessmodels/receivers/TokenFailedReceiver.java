/*
 * Broadcast receiver that calls the TokenCallback given at construction when it gets the
 * token-failure action; other actions are ignored, and a null callback makes it do nothing.
 */
package com.sohu.kan.bussinessmodels.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TokenFailedReceiver extends BroadcastReceiver {

    public static String ACTION_TOKEN_FAILED = "sns_request_token_failed";
    private TokenCallback tokenCallback;
    public TokenFailedReceiver(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN_FAILED.equals(intent.getAction())) {
            if (tokenCallback != null) {
                tokenCallback.onTokenFailed();
            }
        }
    }

    public interface TokenCallback {
        void onTokenFailed();
    }
}
