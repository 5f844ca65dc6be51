/*
 * Carries the input values for an upload-info request as plain mutable fields, each stored and
 * returned unchanged by its setter and getter. It shares thirteen fields with SUCreateInfoInput
 * and adds userId and vid, the two that class lacks. Nothing here checks that any field is filled,
 * and unset ones stay 0 or null.
 */
package com.sohu.uploadsdk.model;

public class SUUploadInfoInput {
    private String appid;
    private String appver;
    private int fast;
    private String gid;
    /**
     * fast and isToken are ints, so the values set here are not limited to 0 and 1.
     */
    private int isToken;
    private String localPath;
    private String partner;
    private String passport;
    private String sysver;
    private String title;
    private String token;
    private String ua;
    private int uploadFrom;
    /**
     * userId and vid are the only long fields; left unset they read as 0, which a caller cannot
     * tell apart from a real zero.
     */
    private long userId;
    /**
     * vid has the same long type as VideoUploadModel's vid, so the value can pass between them
     * without narrowing.
     */
    private long vid;

    public String getAppid() {
        return appid;
    }

    public String getAppver() {
        return appver;
    }

    public int getFast() {
        return fast;
    }

    public String getGid() {
        return gid;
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

    public long getUserId() {
        return userId;
    }

    public long getVid() {
        return vid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }

    public void setGid(String gid) {
        this.gid = gid;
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

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }
}
