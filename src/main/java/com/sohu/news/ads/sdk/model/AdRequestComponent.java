/*
 * Mutable holder for a start-page ad request. The host and channel fields start as empty strings,
 * so their getters return "" until set, while params starts as null. Setters store whatever they
 * are given, including null.
 */
package com.sohu.news.ads.sdk.model;

import java.util.HashMap;

/**
 * Parameters of a start-page ad request: the ad host, the news channel values and any extra
 * parameters, which replace fixed ones of the same name.
 */
public class AdRequestComponent {
    private String host = "";
    private String gbcode = "";
    private String cid = "";
    private String appchn = "";
    private String adapterId = "";
    private String adps = "";
    /**
     * The only field without a default: it stays null until setParams is called.
     */
    private HashMap<String, String> params;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getGbcode() {
        return gbcode;
    }

    public void setGbcode(String gbcode) {
        this.gbcode = gbcode;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAppchn() {
        return appchn;
    }

    public void setAppchn(String appchn) {
        this.appchn = appchn;
    }

    public String getAdapterId() {
        return adapterId;
    }

    public void setAdapterId(String adapterId) {
        this.adapterId = adapterId;
    }

    public String getAdps() {
        return adps;
    }

    public void setAdps(String adps) {
        this.adps = adps;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show in this request.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map, not a copy.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
