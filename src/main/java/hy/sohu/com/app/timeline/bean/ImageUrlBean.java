/*
 * Holds the small and large image addresses, a picture type, and the original and server-adjusted
 * sizes of one feed image, as a Serializable bean with public fields.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * info流使用的网络请求数据bean
 */
public class ImageUrlBean implements Serializable {
    /**
     * 小图地址
     */
    public String s_Url;
    /**
     * 大图地址
     */
    public String b_Url;

    /**
     * A fixed version id, so serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 图片类型,gif或普通图片
     */
    public int picType;
    /**
     * 原始宽（单位px）
     */
    public float originW;

    /**
     * 原始高（单位px）
     */
    public float originH;

    /**
     * 为了显示效果而被服务器算法修改后的宽
     */
    public float overrideW;

    /**
     * 为了显示效果而被服务器算法修改后的高
     */
    public float overrideH;
}
