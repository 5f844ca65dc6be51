/*
 * Receives the result of the H5 cookie request that WebViewActivity starts, reads the gid from the
 * SDK and posts the cookie data to the UI thread. A failure, or an exception while reading the
 * gid, closes the activity as cancelled.
 */
package com.sohu.passport.core;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class CookieCallback implements HttpCallBack<GetH5CookiesData> {
    public final WebViewActivity activity;
    public final String url;
    public final String token;

    public CookieCallback(WebViewActivity activity, String url, String token) {
        this.activity = activity;
        this.url = url;
        this.token = token;
    }

    @Override
    public void onSuccess(GetH5CookiesData result) {
        try {
            String gid = PassportSDKUtil.getInstance().getGid(activity.getApplicationContext());
            activity.runOnUiThread(new CookieSyncRunnable(this, result, gid));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Routing through onFailure makes a gid lookup error end the activity the same way a
            // failed request does.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        activity.runOnUiThread(new FailureFinishRunnable(this));
    }
}
