/*
 * Request parameters with fixed defaults; apkTypes lists, comma separated, the names of the two
 * APK fields that VersionInfoBean reads.
 */
package hy.sohu.com.app.upgrade.bean;

import unnamed.DeviceRequestParams;

public class UpgradeRequest extends DeviceRequestParams {
    public String sysType = "0"; // 0-android
    // 当前的versionName
    public String versionNum = "6.24.1";
    public String versionCode = "1561";
    public String apkTypes = "THIRTY_TWO_BIT,SIXTY_FOUR_BIT";

}
