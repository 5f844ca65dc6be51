/*
 * Pairs a count with a list of ServerAdDetail. setAds keeps the list reference it is given, and
 * nothing here keeps count equal to the list's size.
 */
package com.valsaro.player.net.entity;

import java.util.List;

/**
 * The server's advert columns and their count.
 */
public class ServerAdListData {
    private int count;
    private List<ServerAdDetail> ads;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ServerAdDetail> getAds() {
        return ads;
    }

    public void setAds(List<ServerAdDetail> ads) {
        this.ads = ads;
    }
}
