/*
 * Adds tracking query strings to every share channel of a ShareBean. setShareLinkParams picks the
 * form from the content type: feed, circle and tag get only a channel marker, while invite, my,
 * other and profile go through applyTrackingDefaults$default to appendTrackingParams, which also
 * adds a source value and the current user id in Base64. Each channel present in the bean has its
 * extraLinkParams replaced, not appended to, and channels that are null are skipped.
 */
package unnamed;

import android.util.Base64;

import hy.sohu.com.app.home.bean.ShareBean;

public abstract class ShareLinkUtils {

    public static final void setShareLinkParams(ShareBean b, String type) {
        // type must not be null; a switch on a null String throws NullPointerException. A null
        // bean is allowed and changes nothing.
        switch (type) {
            // qq and qzone both get the marker qq; each other channel gets its own name.
            case "feed":
                if (b != null) {
                    ShareBean.ShareBase shareBase = b.qq;
                    if (shareBase != null) {
                        shareBase.extraLinkParams = "&sf_hy_new=qq";
                    }
                    ShareBean.ShareBase shareBase2 = b.qzone;
                    if (shareBase2 != null) {
                        shareBase2.extraLinkParams = "&sf_hy_new=qq";
                    }
                    ShareBean.ShareBase shareBase3 = b.weibo;
                    if (shareBase3 != null) {
                        shareBase3.extraLinkParams = "&sf_hy_new=weibo";
                    }
                    ShareBean.ShareBase shareBase4 = b.wxCircle;
                    if (shareBase4 != null) {
                        shareBase4.extraLinkParams = "&sf_hy_new=wechatmoments";
                    }
                    ShareBean.ShareBase shareBase5 = b.wxFriend;
                    if (shareBase5 != null) {
                        shareBase5.extraLinkParams = "&sf_hy_new=wechat";
                    }
                    ShareBean.ShareBase shareBase6 = b.defaultChannel;
                    if (shareBase6 != null) {
                        shareBase6.extraLinkParams = "&sf_hy_new=default";
                    }
                    ShareBean.ShareBase shareBase7 = b.copylink;
                    if (shareBase7 != null) {
                        shareBase7.extraLinkParams = "&sf_hy_new=copylink";
                        return;
                    }
                    return;
                }
                return;
            // Circle and tag content get exactly the same markers as feed.
            case "circle":
            case "tag":
                if (b != null) {
                    ShareBean.ShareBase shareBase8 = b.qq;
                    if (shareBase8 != null) {
                        shareBase8.extraLinkParams = "&sf_hy_new=qq";
                    }
                    ShareBean.ShareBase shareBase9 = b.qzone;
                    if (shareBase9 != null) {
                        shareBase9.extraLinkParams = "&sf_hy_new=qq";
                    }
                    ShareBean.ShareBase shareBase10 = b.weibo;
                    if (shareBase10 != null) {
                        shareBase10.extraLinkParams = "&sf_hy_new=weibo";
                    }
                    ShareBean.ShareBase shareBase11 = b.wxCircle;
                    if (shareBase11 != null) {
                        shareBase11.extraLinkParams = "&sf_hy_new=wechatmoments";
                    }
                    ShareBean.ShareBase shareBase12 = b.wxFriend;
                    if (shareBase12 != null) {
                        shareBase12.extraLinkParams = "&sf_hy_new=wechat";
                    }
                    ShareBean.ShareBase shareBase13 = b.defaultChannel;
                    if (shareBase13 != null) {
                        shareBase13.extraLinkParams = "&sf_hy_new=default";
                    }
                    ShareBean.ShareBase shareBase14 = b.copylink;
                    if (shareBase14 != null) {
                        shareBase14.extraLinkParams = "&sf_hy_new=copylink";
                        return;
                    }
                    return;
                }
                return;
            case "invite":
            case "my":
            case "other":
                // Mask 4 defaults only the user id, so the type itself becomes the ss_hy value;
                // for example "my" gives "&sf_hy_new=wechat&ss_hy=my&uid=..." on the wechat
                // channel.
                applyTrackingDefaults$default(b, type, null, 4, null);
                return;
            case "profile":
                // Profile shares pass an empty source, giving "&ss_hy=&uid=...".
                applyTrackingDefaults$default(b, "", null, 4, null);
                return;
            // Any other type leaves the bean as it is.
            default:
                return;
        }
    }

    /**
     * Builds "&sf_hy_new=<channel>&ss_hy=<ssHy>&uid=<Base64 of userId>" for each channel present;
     * ssHy goes in as given, with no URL encoding.
     */
    public static final void appendTrackingParams(ShareBean b, String ssHy, String userId) {
        if (b != null) {
            // userId must not be null here, since getBytes is called on it directly.
            byte[] bytes = userId.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // Flag 2 is Base64.NO_WRAP, so the encoded id has no line breaks that would split the
            // query string.
            String strEncodeToString = Base64.encodeToString(bytes, 2);
            ShareBean.ShareBase shareBase = b.qq;
            if (shareBase != null) {
                shareBase.extraLinkParams = "&sf_hy_new=qq&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase2 = b.qzone;
            if (shareBase2 != null) {
                shareBase2.extraLinkParams = "&sf_hy_new=qq&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase3 = b.weibo;
            if (shareBase3 != null) {
                shareBase3.extraLinkParams = "&sf_hy_new=weibo&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase4 = b.wxCircle;
            if (shareBase4 != null) {
                shareBase4.extraLinkParams = "&sf_hy_new=wechatmoments&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase5 = b.wxFriend;
            if (shareBase5 != null) {
                shareBase5.extraLinkParams = "&sf_hy_new=wechat&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase6 = b.defaultChannel;
            if (shareBase6 != null) {
                shareBase6.extraLinkParams = "&sf_hy_new=default&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
            ShareBean.ShareBase shareBase7 = b.copylink;
            if (shareBase7 != null) {
                shareBase7.extraLinkParams = "&sf_hy_new=copylink&ss_hy=" + ssHy + "&uid=" + strEncodeToString;
            }
        }
    }

    // Bit 2 of mask defaults ssHy to "", bit 4 defaults userId to the current user
    public static void applyTrackingDefaults$default(ShareBean b, String ssHy, String userId, int mask, Object marker) {
        // Each flag is checked on its own, so mask 6 would default both values.
        if ((mask & 2) != 0) {
            ssHy = "";
        }
        if ((mask & 4) != 0) {
            userId = UserManager2.getInstance().getUserIdOrAlternative();
        }
        // The last argument is never read.
        appendTrackingParams(b, ssHy, userId);
    }
}
