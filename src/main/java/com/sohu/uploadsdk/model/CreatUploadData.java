/*
 * Holds one result record of a create-upload call as plain mutable state: each private field has
 * one public getter and one public setter that read or overwrite it directly, with no checks,
 * conversion or derived values. A field that was never set keeps its Java default: 0 for the
 * numbers, false for isold and null for the strings. Readers therefore cannot tell an unset field
 * from a real zero or false.
 */
package com.sohu.uploadsdk.model;

public class CreatUploadData {
    private int categoriesId;
    private int code;
    private String errmsg;
    private String fwd;
    /**
     * Id alone is a long; every other numeric field here is an int.
     */
    private long id;
    private String introduction;
    /**
     * The boolean is read through isold() rather than a get-prefixed name, while its setter is
     * setIsold, so code that pairs accessors by name must use both spellings.
     */
    private boolean isold;
    private int md5status;
    private int playLimit;
    private int plevel;
    private int status;
    private String tag;
    private String title;
    private String token;
    private int videoType;
    private int videostatus;
    /**
     * vto is the one field this class has that SUCreateInfoOutput lacks; that class has resultCode
     * in its place, and the other sixteen fields match by name and type.
     */
    private String vto;


    public int getCategoriesId() {
        return categoriesId;
    }

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getFwd() {
        return fwd;
    }

    public long getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getMd5status() {
        return md5status;
    }

    public int getPlayLimit() {
        return playLimit;
    }

    public int getPlevel() {
        return plevel;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getVideostatus() {
        return videostatus;
    }

    public String getVto() {
        return vto;
    }

    public boolean isold() {
        return isold;
    }

    public void setCategoriesId(int categoriesId) {
        this.categoriesId = categoriesId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFwd(String fwd) {
        this.fwd = fwd;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsold(boolean isold) {
        this.isold = isold;
    }

    public void setMd5status(int md5status) {
        this.md5status = md5status;
    }

    public void setPlayLimit(int playLimit) {
        this.playLimit = playLimit;
    }

    public void setPlevel(int plevel) {
        this.plevel = plevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideostatus(int videostatus) {
        this.videostatus = videostatus;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }
}
