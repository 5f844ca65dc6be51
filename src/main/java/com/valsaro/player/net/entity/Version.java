/*
 * Holds the reply to a version check: the newest version as text, an update address and an int
 * upgrade field. Each field is stored exactly as set, and stays null or 0 until its setter runs.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class Version {
    private String latestver;
    private String updatetip;
    private String updateurl;
    private int upgrade;

    public String getLatestver() {
        return latestver;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    /**
     * Returned as the raw int, with no meaning given to any value here, so callers decide what
     * each number means.
     */
    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }
}
