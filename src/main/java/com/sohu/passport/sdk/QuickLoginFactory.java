/*
 * Picks the quick-login implementation for the device's operator. It reads operatortype from
 * AuthHelper.getOperatorInfo, logs the value and uploads it through PassportSDKUtil. It returns a
 * new CMCCQuickLoginActivity for types 1, 2 and 3, and null for a null context or any other type.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import org.json.JSONObject;

import unnamed.DebugLog2;
import com.cmic.sso.sdk.auth.AuthHelper;

class QuickLoginFactory {

    public static QuickLoginActivity create(Context context) {

        if (context == null) {
            return null;
        } else {
            int type;
            AuthHelper reportClient = AuthHelper.getInstance(context);
            JSONObject jsonObject = reportClient.getOperatorInfo(context);
            // A null info object counts as type 0, as does a missing key through optInt, so both
            // lead to null.
            if (jsonObject == null) {
                type = 0;
            } else {
                type = jsonObject.optInt("operatortype");
            }

            DebugLog2.logDefault("operator" + " : " + type);

            PassportSDKUtil.getInstance()
                    .uploadLog(context
                            , "getNetworkType"
                            , ""
                            , "operator" + " : " + type
                            , "", jsonObject == null ? "" : jsonObject.toString()
                    );

            switch (type) {
                case 1:
                case 2:
                case 3:
                    // The instance is returned without init, so the caller must call init or
                    // initSync before using it.
                    return new CMCCQuickLoginActivity();
                default:
                    return null;
            }
        }
    }

}
