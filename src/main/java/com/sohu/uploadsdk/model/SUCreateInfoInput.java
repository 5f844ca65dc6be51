/*
 * Carries the input values for a create-info request as plain mutable fields, each with one getter
 * and one setter that store or return the value unchanged. Nothing here validates, defaults or
 * combines fields. The ints and pid start at 0 and the strings at null until set, so a caller must
 * fill every value the request needs before passing the object on.
 */
package com.sohu.uploadsdk.model;

public class SUCreateInfoInput {
    private int actLabel;
    private String appid;
    private String appver;
    private String blocation;
    private int cateCode;
    private String cover;
    private String desp;
    private int fast;
    private String gid;
    private String imei;
    /**
     * isToken is an int, not a boolean, so it can hold any int value; nothing limits it to two
     * states.
     */
    private int isToken;
    /**
     * localPath is kept only as a string; unlike VideoUploadModel.setFilePath, setting it does not
     * read the file or compute a size.
     */
    private String localPath;
    private String partner;
    private String passport;
    /**
     * pid is the only long field; the other numeric fields are ints.
     */
    private long pid;
    private int plevel;
    private String sysver;
    private String title;
    private String token;
    private String ua;
    /**
     * uploadFrom, fast and isToken also appear on SUUploadInfoInput with the same int type. That
     * class also shares appid, appver, gid, partner, passport, sysver, title, token, ua and
     * localPath, so values can be copied across by matching each getter here to the setter of the
     * same name there.
     */
    private int uploadFrom;

    public int getActLabel() {
        return actLabel;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppver() {
        return appver;
    }

    public String getBlocation() {
        return blocation;
    }

    public int getCateCode() {
        return cateCode;
    }

    public String getCover() {
        return cover;
    }

    public String getDesp() {
        return desp;
    }

    public int getFast() {
        return fast;
    }

    public String getGid() {
        return gid;
    }

    public String getImei() {
        return imei;
    }

    public int getIsToken() {
        return isToken;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getPartner() {
        return partner;
    }

    public String getPassport() {
        return passport;
    }

    public long getPid() {
        return pid;
    }

    public int getPlevel() {
        return plevel;
    }

    public String getSysver() {
        return sysver;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public int getUploadFrom() {
        return uploadFrom;
    }

    public void setActLabel(int actLabel) {
        this.actLabel = actLabel;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setBlocation(String blocation) {
        this.blocation = blocation;
    }

    public void setCateCode(int cateCode) {
        this.cateCode = cateCode;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsToken(int isToken) {
        this.isToken = isToken;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setPlevel(int plevel) {
        this.plevel = plevel;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUploadFrom(int uploadFrom) {
        this.uploadFrom = uploadFrom;
    }
}
