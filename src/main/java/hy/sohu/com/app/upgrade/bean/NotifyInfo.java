/*
 * Serializable record that pairs a notification count and time with the update payload it
 * concerns.
 */
package hy.sohu.com.app.upgrade.bean;

import java.io.Serializable;

public class NotifyInfo implements Serializable {

    public long lastNotifyTime;
    public int notifyCount;

    public UpdateInfoBean mData;


    /**
     * Walks mData to the APK entry for this device and returns its versionCode, or -1 when any
     * link in that chain is null.
     */
    public int getVersion() {
        if (mData != null && mData.versionInfo != null && mData.versionInfo.getDeviceApkInfo() != null) {
            return mData.versionInfo.getDeviceApkInfo().versionCode;
        }
        return -1;
    }


}
