/*
 * A plain holder for the fields shared by the ad beans here, which OpenAdBean and
 * PrivateStartImage extend: identifiers, monitoring keys and addresses, form, position and some
 * numbers. Every field is set and read only through its accessor pair, with no checks or
 * conversion. Strings stay null and numbers stay zero until they are set. toString prints a subset
 * of the fields for logging.
 */
package com.sohu.news.ads.display.model;

public class BaseAd {
    private String dspSource;
    private String adid;
    private String clickmonitor;
    private String error;
    private String form;
    private String impressionid;
    private String monitorkey;
    /**
     * Held as a long, like offline below, so values beyond the int range fit. The bean does not
     * interpret either one.
     */
    private long tag;
    private String viewmonitor;
    private long offline;
    private String position;
    private String itemspaceid;
    /**
     * Stored as an int exactly as given; nothing in the bean reads or bounds it.
     */
    private int du;

    public String getDspSource() {
        return dspSource;
    }

    public void setDspSource(String dspSource) {
        this.dspSource = dspSource;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getClickmonitor() {
        return clickmonitor;
    }

    public void setClickmonitor(String clickmonitor) {
        this.clickmonitor = clickmonitor;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getImpressionid() {
        return impressionid;
    }

    public void setImpressionid(String impressionid) {
        this.impressionid = impressionid;
    }

    public String getMonitorkey() {
        return monitorkey;
    }

    public void setMonitorkey(String monitorkey) {
        this.monitorkey = monitorkey;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public String getViewmonitor() {
        return viewmonitor;
    }

    public void setViewmonitor(String viewmonitor) {
        this.viewmonitor = viewmonitor;
    }

    public long getOffline() {
        return offline;
    }

    public void setOffline(long offline) {
        this.offline = offline;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getItemspaceid() {
        return itemspaceid;
    }

    public void setItemspaceid(String itemspaceid) {
        this.itemspaceid = itemspaceid;
    }

    public int getDu() {
        return du;
    }

    public void setDu(int du) {
        this.du = du;
    }

    @Override
    public String toString() {
        // getClass() gives the runtime subclass name, so an OpenAdBean prints as
        // OpenAdBean{adid=...}. dspSource, both monitor addresses, tag, offline and du are left
        // out, so two ads that differ only in those fields print alike.
        return getClass().getSimpleName() + "{adid=" + adid + ", itemspaceid=" + itemspaceid
                + ", impressionid=" + impressionid + ", error=" + error + ", form=" + form
                + ", position=" + position + ", monitorkey=" + monitorkey + "}";
    }

}
