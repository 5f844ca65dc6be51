/*
 * Copies per-channel share settings from a ShareBean into a new HyShareData, using one channel
 * number per non-null ShareBase, and rewrites tag-line fields onto channels 1 and 2.
 * buildHyShareData calls applyShareBase for each present base in a fixed order, so a later base
 * overwrites an earlier one on the same channel. The timeline entry also reads the additional
 * params and content type already stored on the passed ShareData for channel 6.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.share_module.ShareData;

/**
 * Helper functions for mapping [ShareBean] and [TagLineShareBean] into [HyShareData].
 */
public abstract class ShareDataHelper {

    /**
     * Null content and shareTitle are replaced in place with empty strings, so the bean itself
     * changes. The link is url and extraLinkParams joined by string concatenation, so a null in
     * either becomes the text "null". Mini path and name are set only when the content type is 2.
     */
    public static final void applyShareBase(
            ShareBean.ShareBase base,
            ShareData shareData,
            int channel,
            int defaultContentType
    ) {
        if (base.content == null) base.content = "";
        if (base.shareTitle == null) base.shareTitle = "";

        shareData.setContentType(defaultContentType, channel);
        shareData.setLink(base.url + base.extraLinkParams, channel);
        shareData.setContent(base.content, channel);
        shareData.setTitle(base.shareTitle, channel);
        shareData.setThumbnailUrl(base.pic, channel);
        if (defaultContentType == 2) {
            shareData.setMiniPath(base.miniPath, channel);
            shareData.setMininame(base.miniName, channel);
        }
        if (3 == channel) {
            shareData.setLink(base.url + base.extraLinkParams, channel);
        }
    }

    /**
     * A null shareBean yields an empty HyShareData. The shareData argument is only read inside the
     * timeline branch.
     */
    public static final HyShareData buildHyShareData(ShareBean shareBean, ShareData shareData) {
        HyShareData hyShareData = new HyShareData();
        if (shareBean != null) {
            ShareBean.ShareBase base;
            if ((base = shareBean.qq) != null) {
                applyShareBase(base, hyShareData, 4, 0);
            }
            if ((base = shareBean.weibo) != null) {
                applyShareBase(base, hyShareData, 3, 0);
            }
            if ((base = shareBean.wxCircle) != null) {
                applyShareBase(base, hyShareData, 2, 0);
            }
            if ((base = shareBean.wxFriend) != null) {
                applyShareBase(base, hyShareData, 1, 0);
            }
            if ((base = shareBean.defaultChannel) != null) {
                applyShareBase(base, hyShareData, 0, 0);
            }
            // This targets channel 1 with content type 2 and runs after wxFriend. A present
            // mini-program entry therefore overwrites wxFriend's fields on that channel and also
            // sets the mini path and name.
            if ((base = shareBean.wechatMiniProgram) != null) {
                applyShareBase(
                        base,
                        hyShareData,
                        1,
                        2
                );
            }
            if ((base = shareBean.copylink) != null) {
                applyShareBase(base, hyShareData, 7, 0);
            }
            // Additional params are copied before applyShareBase runs. The content type comes from
            // shareData's channel 6 instead of 0, so a null shareData throws here.
            if ((base = shareBean.timeline) != null) {
                hyShareData.setAdditionalParams(
                        shareData.getAdditionalParam(6),
                        6
                );
                applyShareBase(
                        base,
                        hyShareData,
                        6,
                        shareData.getContentType(6)
                );
            }
        }
        return hyShareData;
    }

    public static final void setIconFromBitmap(
            Context context,
            ShareData shareData,
            Bitmap bitmap
    ) {
        // With no bitmap given, this falls back to the bundled splash image. The result is
        // compressed to target size 128 and set as the icon for channel 1.
        Bitmap src = (bitmap != null) ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.drawable.img_splashscreens);
        shareData.setIcon(ImageUtils.compressToTargetSize(src, 128), 1);
    }

    public static final void mergeTagLineShare(
            ShareBean shareBean,
            HyShareData mTagLineShareData,
            HyShareData mTagShareData
    ) {
        // These getClass calls make a null argument throw NullPointerException before any field is
        // touched.
        mTagLineShareData.getClass();
        mTagShareData.getClass();
        // The tag bean is copied across first, so the check below reads what mTagLineShareData
        // held.
        mTagShareData.setMTagShareBean(mTagLineShareData.getMTagShareBean());
        TagLineShareBean tagShareBean = mTagShareData.getMTagShareBean();
        // Channels 2 and 1 are rewritten only if the matching ShareBean entry exists. Title
        // becomes the tag description, content is cleared and the thumbnail becomes the share
        // image.
        if (tagShareBean != null && shareBean != null) {
            if (shareBean.wxCircle != null) {
                mTagShareData.setTitle(tagShareBean.getDescription(), 2);
                mTagShareData.setContent("", 2);
                mTagShareData.setThumbnailUrl(tagShareBean.getShareImage(), 2);
            }
            if (shareBean.wxFriend != null) {
                mTagShareData.setTitle(tagShareBean.getDescription(), 1);
                mTagShareData.setContent("", 1);
                mTagShareData.setThumbnailUrl(tagShareBean.getShareImage(), 1);
            }
        }
    }
}
