package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class UserLimit {
    private int iplimit;
    private Integer areacode;
    private int thirdg;

    /**
     * True when the server limits playback in the user's region.
     */
    public boolean isIPLimit() {
        return iplimit == 1;
    }

    public void setIplimit(int iplimit) {
        this.iplimit = iplimit;
    }

    public Integer getAreacode() {
        return areacode;
    }

    public void setAreacode(Integer areacode) {
        this.areacode = areacode;
    }

    public void setThirdg(int thirdg) {
        this.thirdg = thirdg;
    }
}
