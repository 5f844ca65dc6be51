/*
 * Holds a version-check reply: latest version text, update tip and url, an upgrade value and
 * latestsover.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class LibVersion {
    /**
     * Versions are strings, so comparing them needs a numeric parse; plain string order puts "10"
     * before "9".
     */
    private String latestVer;
    private String updateTip;
    private String updateUrl;
    /**
     * upgrade is an int with no meaning fixed here, and latestsover has a setter only.
     */
    private int upgrade;
    private String latestsover;

    public String getLatestVer() {
        return latestVer;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public void setLatestsover(String latestsover) {
        this.latestsover = latestsover;
    }
}
