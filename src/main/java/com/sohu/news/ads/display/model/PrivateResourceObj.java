/*
 * Holds one ad resource as a bean. Its scalar fields are a code, click address, file, height, md5,
 * text and type. Its six address lists are imp, click_imp, tracking_imp, admaster_imp,
 * miaozhen_imp and tel_imp. The object only stores values: no field is validated, and nothing here
 * checks the md5 against the file or relates the lists to each other.
 */
package com.sohu.news.ads.display.model;

import java.util.ArrayList;

public class PrivateResourceObj {
    private String adcode;
    private String click;
    private String file;
    /**
     * Zero until set, and the bean cannot tell an unset height from a real zero.
     */
    private int height;
    private String md5;
    private String text;
    private String type;
    /**
     * All six lists start empty, so every getter returns a non-null list until its setter is
     * passed null.
     */
    private ArrayList<String> imp = new ArrayList<String>();
    private ArrayList<String> click_imp = new ArrayList<String>();
    private ArrayList<String> tracking_imp = new ArrayList<String>();
    private ArrayList<String> admaster_imp = new ArrayList<String>();
    private ArrayList<String> miaozhen_imp = new ArrayList<String>();
    private ArrayList<String> tel_imp = new ArrayList<String>();

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every list getter returns the live list, so adding to it changes this object directly.
     */
    public ArrayList<String> getImp() {
        return imp;
    }

    /**
     * Every list setter stores the given reference, not a copy, so the caller and this object
     * share later additions and removals.
     */
    public void setImp(ArrayList<String> imp) {
        this.imp = imp;
    }

    public ArrayList<String> getClick_imp() {
        return click_imp;
    }

    public void setClick_imp(ArrayList<String> click_imp) {
        this.click_imp = click_imp;
    }

    public ArrayList<String> getTracking_imp() {
        return tracking_imp;
    }

    public void setTracking_imp(ArrayList<String> tracking_imp) {
        this.tracking_imp = tracking_imp;
    }

    public ArrayList<String> getAdmaster_imp() {
        return admaster_imp;
    }

    public void setAdmaster_imp(ArrayList<String> admaster_imp) {
        this.admaster_imp = admaster_imp;
    }

    public ArrayList<String> getMiaozhen_imp() {
        return miaozhen_imp;
    }

    public void setMiaozhen_imp(ArrayList<String> miaozhen_imp) {
        this.miaozhen_imp = miaozhen_imp;
    }

    public ArrayList<String> getTel_imp() {
        return tel_imp;
    }

    public void setTel_imp(ArrayList<String> tel_imp) {
        this.tel_imp = tel_imp;
    }

}
