// Stand-in for the old Weibo share API's WeiboShareSDK (absent from the served io.github.sinaweibosdk:core): the old share path cannot reach the Weibo app, so registration and requests are refused.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
