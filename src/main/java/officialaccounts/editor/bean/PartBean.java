/*
 * Describes one run of content inside a segment, with partType selecting text, video, image,
 * hyperlink or ad. For images and video covers, localImgUrl holds a local file until upload and
 * content the remote URL; getImgUrl prefers the local one. Width and height are worked out lazily
 * for images, from the local file scaled by RichImageView or from the size strings in
 * contentStyle, and cached in transient fields that are recomputed after deserialization. Static
 * factories build plain, bold and hyperlink parts, each with its own ContentStyle.
 */
package officialaccounts.editor.bean;

import android.text.TextUtils;

import com.sohu.kan.common.utils.StrUtils;

import java.io.Serializable;

import officialaccounts.editor.engine.ImageUploadEngine;
import officialaccounts.editor.interfaces.IImageLoader;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.editor.view.image.RichImageView;

public class PartBean implements Serializable, IImageLoader.ImageBean {
    private static final long serialVersionUID = 1L;

    /**
     * Shared placeholder returned by SegmentBean.getFirstPart when there are no parts; it has type
     * NONE and empty strings, and because its fields are public, a write to it is seen by every
     * caller.
     */
    public static final PartBean NULL = new PartBean();

    //parttype  段落类型：0文字，1视频，2图片，3超链,4广告
    public static final int NONE = -1;
    public static final int TEXT = 0;
    public static final int VIDEO = 1;
    public static final int IMAGE = 2;
    public static final int HYPERLINK = 3;
    public static final int AD = 4;

    public int partType;
    public String content;
    /**
     * Transient, so after deserialization it is null rather than ""; getImgUrl's TextUtils.isEmpty
     * check treats both as absent.
     */
    public transient String localImgUrl;//如果类型是image，记录本地图片地址

    /**
     * Filled from the upload response for image and video parts, or from the second argument of
     * createHyperLinkPart.
     */
    public String originContent;
    /**
     * 0 means the size has not been worked out yet.
     */
    public transient int mWidth;
    public transient int mHeight;

    public ContentStyle contentStyle;//其它样式

    public PartBean() {
        content = "";
        localImgUrl = "";
        originContent = "";
        partType = NONE;
    }

    public static class ContentStyle implements Serializable {
        private static final long serialVersionUID = 1L;
        public int black;//粗体：1=粗体，0不管
        /**
         * Kept as strings and parsed to ints in calculateWh for remote images.
         */
        public String width;
        public String height;

        @Override
        public String toString() {
            return "[black]: " + black;
        }
    }

    @Override
    public String toString() {
        return "[content]: " + content + " " +
                "[partType]: " + partType + " " +
                "[contentStyle]: " + (contentStyle == null ? "null" : contentStyle.toString());
    }

    @Override
    public String getImgUrl() {
        return TextUtils.isEmpty(localImgUrl) ? content : localImgUrl;
    }

    @Override
    public int getWidth() {
        // Only image parts compute a size; video parts are forced to 0 on every call, and other
        // types return whatever setWidth stored.
        if (partType == IMAGE) {
            // Because 0 also means unknown, an image whose computed width is 0 is recomputed on
            // each call.
            if (mWidth == 0) {
                calculateWh();
            }
        } else if (partType == VIDEO) {
            mWidth = 0;
        }
        return mWidth;
    }

    @Override
    public int getHeight() {
        if (partType == IMAGE) {
            if (mHeight == 0) {
                calculateWh();
            }
        } else if (partType == VIDEO) {
            mHeight = 0;
        }
        return mHeight;
    }

    @Override
    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setHeight(int height) {
        mHeight = height;
    }

    private void calculateWh() {
        // A local file is measured on disk and scaled for display; otherwise the sizes in
        // contentStyle are used, and with no contentStyle both fields keep their current values.
        if (StyleHelper.isLocalUrl(localImgUrl)) {
            int[] wh = ImageUploadEngine.getImageWH(localImgUrl);
            wh = RichImageView.calculateWH(wh[0], wh[1]);
            mWidth = wh[0];
            mHeight = wh[1];
        } else {
            if (contentStyle != null) {
                mWidth = StrUtils.objToInt(contentStyle.width);
                mHeight = StrUtils.objToInt(contentStyle.height);
            }
        }
    }

    /**
     * Bold is marked by black = 1 in a fresh ContentStyle; charSequence must be non-null.
     */
    public static PartBean createPartBold(CharSequence charSequence) {
        PartBean partBean = new PartBean();
        partBean.partType = PartBean.TEXT;
        partBean.content = charSequence.toString();

        PartBean.ContentStyle contentStyle = new PartBean.ContentStyle();
        contentStyle.black = 1;
        partBean.contentStyle = contentStyle;
        return partBean;
    }

    /**
     * Same as createPartBold except black stays 0.
     */
    public static PartBean createPartNormal(CharSequence charSequence) {
        PartBean partBean = new PartBean();
        partBean.partType = TEXT;
        partBean.content = charSequence.toString();
        PartBean.ContentStyle contentStyle = new PartBean.ContentStyle();
        partBean.contentStyle = contentStyle;
        return partBean;
    }

    /**
     * Both strings are stored as given, with an empty ContentStyle.
     */
    public static PartBean createHyperLinkPart(String content, String originContent) {
        PartBean partBean = new PartBean();
        partBean.partType = PartBean.HYPERLINK;
        partBean.content = content;
        partBean.originContent = originContent;
        PartBean.ContentStyle contentStyle = new PartBean.ContentStyle();
        partBean.contentStyle = contentStyle;
        return partBean;
    }

}
