/*
 * Holds one image's local path and on-screen order, plus the type, remote URL and size that the
 * server returns, and converts itself to and from JSON through GsonUtils. An entry built from an
 * index and a path counts as uploaded in isUploaded only after url, width and height are filled
 * in. compare orders entries by index, highest first.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Image Wrapper Class
 */
public class ImageUri implements Serializable, Comparator<ImageUri> {

    private static final long serialVersionUID = 1L;

    public int index = -1;//已当前屏幕顺序命名

    public String path = "";//图片本地路径

    public boolean isUploaded() {
        // Both the local path and the remote url must be non-empty, and both dimensions must be
        // positive. A new instance has width and height 0, so it starts out not uploaded.
        return !StringUtils.isAnyNullOrEmpty(path, url) && width > 0 && height > 0;
    }

    /*
     * 以下信息后台返回
     */

    /*
     * 图片类型
     */
    @Expose
    @SerializedName("f")
    public int type;

    /*
     * 远程 url 地址(url地址不带宽高)
     */
    @Expose
    @SerializedName("p")
    public String url;

    /*
     * 图片的宽度
     */
    @Expose
    @SerializedName("w")
    public int width = 0;

    /*
     * 肃白卡上传图片宽度
     */
    @SerializedName("tw")
    public double zoomWidth = 0;

    /*
     * 图片的高度
     */
    @Expose
    @SerializedName("h")
    public int height = 0;

    /*
     * 肃白卡上传图片高度
     */
    @SerializedName("th")
    public double zoomHeight = 0;

    public ImageUri() {
    }

    /**
     * 以屏幕顺序和本地路径创建
     */
    public ImageUri(int index, String path) {
        this.index = index;
        this.path = path;
    }


    @Override
    public int compare(ImageUri t1, ImageUri t2) {
        // Sorts by index in descending order: indexes 3 and 1 give -1, so 3 comes first. The
        // default index of -1 sorts after every non-negative index.
        return t1.index > t2.index ? -1 : t1.index < t2.index ? 1 : 0;
    }

    /**
     * @return type 为 2 时返回 2，否则返回 1
     */
    public int getPicType() {
        return type != 2 ? 1 : 2;
    }

    public String toJson() {
        return GsonUtils.objToStr(this);
    }

    public static ImageUri fromJson(String json) {
        return GsonUtils.getFromStr(ImageUri.class, json);
    }

    /**
     * @return 取整数部分
     */
    public int getZoomWidth() {
        return (int) zoomWidth;
    }

    /**
     * @return 取整数部分
     */
    public int getZoomHeight() {
        return (int) zoomHeight;
    }
}
