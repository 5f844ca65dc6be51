/*
 * Holds four text values of a live app version check: upgrade, latest version, update address and
 * partner. Each setter stores its value and the matching getter returns it unchanged; nothing is
 * parsed or checked.
 */
package com.valsaro.rtmp.qianfanapp;

public class QianfanVersion {
    private String upgrade;
    private String latestver;
    private String updateurl;
    private String partner;

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getLatestver() {
        return latestver;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
