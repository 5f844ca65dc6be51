/*
 * Serializable media record of image addresses, their sizes, a picType, a video file address and
 * the real image size. The int fields marked @JsonAdapter are read through IntegerTypeAdapter when
 * Gson parses them, while imageWidth and imageHeight use Gson's default int handling.
 */
package hy.sohu.com.app.timeline.bean;

import com.google.gson.annotations.JsonAdapter;

import hy.sohu.com.comm_lib.utils.gson.IntegerTypeAdapter;

import java.io.Serializable;

public class BaseMediaFileBean implements Serializable {


    public BaseMediaFileBean() {

    }

    /**
     * 缩略图高
     */
    @JsonAdapter(IntegerTypeAdapter.class)
    public int th = 0;


    /**
     * 缩略图宽
     */
    @JsonAdapter(IntegerTypeAdapter.class)
    public int tw = 0;

    /**
     * 缩略图地址
     */
    public String tp = "";
    /**
     * 大图宽
     */
    @JsonAdapter(IntegerTypeAdapter.class)
    public int bw = 0;
    /**
     * 大图高
     */
    @JsonAdapter(IntegerTypeAdapter.class)
    public int bh = 0;


    @JsonAdapter(IntegerTypeAdapter.class)
    public int picType = 0;

    /**
     * 大图地址
     */
    public String bp = "";

    /**
     * 原图地址
     */
    public String rp = "";

    /**
     * 图片地址
     */
    public String cp = "";


    /**
     * 视频fileUrl
     */
    public String f = "";

    /**
     * 媒体图片实际的宽
     */
    public int imageWidth = 0;

    /**
     * 媒体图片实际的高
     */
    public int imageHeight = 0;

    /**
     * 将父类的属性copy给子类
     */
    public void copyParent(BaseMediaFileBean bean) {
        bean.bp = this.bp;
        bean.bw = this.bw;
        bean.bh = this.bh;
        bean.tp = this.tp;
        bean.tw = this.tw;
        bean.th = this.th;
        bean.imageWidth = this.imageWidth;
        bean.imageHeight = this.imageHeight;
        bean.cp = this.cp;
        bean.rp = this.rp;
        bean.f = this.f;
        bean.picType = this.picType;
    }
}
