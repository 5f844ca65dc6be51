/*
 * Serializable image message holding the normal, original and small image names, URLs and sizes,
 * plus a local path and flags.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description : 图片消息类
 */
public class ChatMsgImageBean implements Serializable {
    public String imgUrl;
    public String imgName;
    public String imgOriginalName;
    public String imgOriginalUrl;
    public String imgSmallName;
    public String imgSmallUrl;
    @SerializedName("img_w")
    public int imgW;
    @SerializedName("img_h")
    public int imgH;
    public int imgSmallW;
    public int imgSmallH;
    public boolean isOriginal;
    public long imgOriginalSize;
    public String localUrl;
    public boolean isDrawable;
    /**
     * Keeps the JSON-style name img_perm_type, which ChatMsgResponse maps to imgType.
     */
    public int img_perm_type;
}
