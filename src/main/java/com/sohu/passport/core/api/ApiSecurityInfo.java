/*
 * Fetches a user's security details. It copies creMobile, secMobile and wxNick from a successful
 * response's jsonData into the PassportSecurityInfo that getData returns.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.ApiResponse;
import com.sohu.passport.sdk.PassportSDKUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiSecurityInfo extends ApiRequest<ApiSecurityInfo, ApiSecurityInfo.Data> {
    /**
     * NoSuchMethodException is declared because the ApiRequest constructor called here declares
     * it.
     */
    public ApiSecurityInfo() throws NoSuchMethodException {
        super(ApiSecurityInfo.class, ApiSecurityInfo.Data.class, PassportSDKUtil.apiSet.apiSecurityInfo);
    }

    public static class Data extends ApiResponse implements Serializable {
        public PassportSecurityInfo data = new PassportSecurityInfo();

        public Data(String result) throws Exception {
            super(result);
            // optString turns absent keys into empty strings, so after a successful response no
            // field is null; after an unsuccessful one all three stay null.
            if(isSuccessful() && jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                this.data.creMobile = jsonObject.optString("creMobile");
                this.data.secMobile = jsonObject.optString("secMobile");
                this.data.wxNick = jsonObject.optString("wxNick");
            }
        }

        @Override
        public PassportSecurityInfo getData() {
            return data;
        }

        public static class PassportSecurityInfo implements Serializable {
            public String creMobile;
            public String secMobile;
            public String wxNick;
        }
    }
}
