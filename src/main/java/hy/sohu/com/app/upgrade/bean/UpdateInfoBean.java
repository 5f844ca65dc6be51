/*
 * Server reply about a new version, with flags where 1 means yes, and one APK entry for each CPU
 * width. getDeviceApkInfo picks the entry for this device's CPU width, and isValid checks that
 * entry against the installed version code. Equality and hash rest on versionName alone.
 */
package hy.sohu.com.app.upgrade.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.DeviceInfo4;

/**
 * Description: 版本更新实体类
 */
public class UpdateInfoBean implements Serializable {
    public String comment; // 版本升级描述
    public String ip;
    public String versionName; // 不带v
    public int isForceUpdate; // 1强制更新
    public int isNeedUpdate; // 1更新，0不更新
    public long timeStamp;//服务器时间戳
    public int isPopUp;//是否弹窗升级 ，0-不弹窗，1-弹,
    public int shouldBrowser;//0-跳转Google Play, 1-跳转浏览器
    public VersionInfoBean versionInfo;

    public boolean checkIsForceUpdate() {
        return isForceUpdate == 1;
    }

    public boolean checkIsNormalUpdate() {
        return isNeedUpdate == 1;
    }

    public static class VersionInfoBean implements Serializable {
        public ApkInfoBean THIRTY_TWO_BIT;
        public ApkInfoBean SIXTY_FOUR_BIT;

        /**
         * Only the exact string 32 picks the 32-bit entry; any other value, null included, gives
         * the 64-bit one, which may itself be null.
         */
        public ApkInfoBean getDeviceApkInfo() {
            // 检查是否是32位包
            if ("32".equals(DeviceInfo4.getCpuBits())) {
                return THIRTY_TWO_BIT;
            }
            return SIXTY_FOUR_BIT;
        }
    }

    public static class ApkInfoBean implements Serializable {
        public String url; // 下载地址
        public int versionCode;  //辅助(与服务端对应，方便过滤)
        public String versionNum;  //辅助(与服务端对应，方便过滤)

        public boolean isValid() {
            if (!TextUtils.isEmpty(this.url)) {
                // Needs a non-empty url and a strictly newer code: 1562 against an installed 1561
                // is valid, but 1561 is not.
                return this.versionCode > DeviceInfo4.getInstance().getVersionCode();
            }
            return false;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UpdateInfoBean that = (UpdateInfoBean) o;

        // Two distinct beans with a null versionName are never equal, though the same instance
        // still is through the identity check above.
        if (versionName == null) {
            return false;
        }
        return versionName.equals(that.versionName);
    }

    @Override
    public int hashCode() {
        return versionName != null ? versionName.hashCode() : 0;
    }
}
