/*
 * Holds the fields of a re-upload check result as plain mutable state, each read and written
 * unchanged by its getter and setter. token and vto share name and type with CreatUploadData.
 */
package com.sohu.uploadsdk.model;

public class reuploadContentData {
    /**
     * isExist is an int rather than a boolean, and reads 0 until set.
     */
    private int isExist;
    private String srcip;
    private String token;
    private int videoStatus;
    private String vto;


    public int getIsExist() {
        return isExist;
    }

    public String getSrcip() {
        return srcip;
    }

    public String getToken() {
        return token;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public String getVto() {
        return vto;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public void setSrcip(String srcip) {
        this.srcip = srcip;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }
}
