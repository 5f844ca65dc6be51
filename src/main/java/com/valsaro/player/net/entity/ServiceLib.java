/*
 * Holds one library update check result: the latest version, an MD5 code string, the update URL, a
 * tip text and an upgrade level. The level is meant to be one of the three constants, from no
 * update to forced. Its key constant is "updateurl", which is all lower case, unlike the field
 * name.
 */
package com.valsaro.player.net.entity;

public class ServiceLib {
    public static final int NO_UPDATE = 0;
    public static final int UPDATE_OPTIONAL = 1;
    public static final int UPDATE_FORCE = 2;
    public static final String LATESTVER = "latestVer";
    public static final String UPDATEURL = "updateurl";
    public static final String UPDATETIP = "updateTip";
    public static final String UPGRADE = "upgrade";
    public static final String SO_MD5_CODE = "soMd5Code";

    private String latestVer;
    private String soMd5Code;
    private String updateUrl;
    private String updateTip;
    /**
     * Defaults to optional update until setUpgrade runs. setUpgrade accepts any int without
     * checking it against the three levels.
     */
    private int upgrade = UPDATE_OPTIONAL;

    public String getLatestVer() {
        return latestVer;
    }

    public String getSoMd5Code() {
        return soMd5Code;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    public void setSoMd5Code(String soMd5Code) {
        this.soMd5Code = soMd5Code;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

}
