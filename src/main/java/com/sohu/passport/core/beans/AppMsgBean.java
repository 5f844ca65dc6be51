/*
 * Holds the app id, key and version registered with the passport service, and checks that all
 * three are set before they are used.
 */
package com.sohu.passport.core.beans;

import android.text.TextUtils;

import unnamed.ErrorReporter;

public class AppMsgBean {

    /**
     * 必填
     * 通行证绑定的app_id
     */
    private String appId;
    /**
     * 必填
     * 通行证绑定的app_key
     */
    private String appKey;
    /**
     * 必填
     * 通行证绑定的app_version
     */
    private String appVersion;

    /**
     * Returns this when every field is non-empty. If any field is null or empty it reports the
     * failure through ErrorReporter.fail and returns null, so callers must handle a null result.
     */
    public AppMsgBean checkAppMsg() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appVersion)) {
            ErrorReporter.fail("Please register your appId, appKey and appVersion first.");
            return null;
        }
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        // Builds AppMsgBean(appId=..., appKey=..., appVersion=...), printing null for any field
        // that was never set.
        final StringBuilder sb = new StringBuilder("AppMsgBean(");
        sb.append("appId=").append(getAppId());
        sb.append(", appKey=").append(getAppKey());
        sb.append(", appVersion=").append(getAppVersion());
        sb.append(")");
        return sb.toString();
    }
}
