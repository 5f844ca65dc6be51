/*
 * Mutable entry for one color-picker choice: a type code, either a color resource id or an image
 * URL depending on the constructor, and a selection flag the adapter toggles.
 */
package com.sohu.kan.controllers.photos.photoedit.tools;

import android.support.annotation.ColorRes;

public class ColorPickerBean {
    public int type;
    public String bitmapUrl;
    @ColorRes
    public int colorData;
    /**
     * Boxed flag; both constructors set it from a primitive, so it starts non-null.
     */
    public Boolean isClicked;

    public ColorPickerBean(int type, boolean isClick, @ColorRes int colorData) {
        this.type = type;
        this.colorData = colorData;
        this.isClicked = isClick;
    }

    /**
     * Leaves colorData at 0, so such beans carry no color resource.
     */
    public ColorPickerBean(int type, boolean isClick, String bitmapUrl) {
        this.type = type;
        this.isClicked = isClick;
        this.bitmapUrl = bitmapUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClick(Boolean click) {
        isClicked = click;
    }

    public void setColorData(int colorData) {
        this.colorData = colorData;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public int getType() {
        return type;
    }

    public Boolean getClick() {
        return isClicked;
    }

    @ColorRes
    public int getColorData() {
        return colorData;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }
}
