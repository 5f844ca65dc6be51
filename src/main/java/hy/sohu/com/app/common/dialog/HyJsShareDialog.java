/*
 * Routes share requests coming from a web page. handleShareAction sends platforms 1 to 4 to
 * downloadAndShare, 11 to an image preview, and 6 with content type 0 to an in-app feed screen;
 * everything else goes to the superclass. downloadAndShare picks a URL to download based on
 * content type and passes the resulting file to one of the static continuations. Each continuation
 * returns silently if the activity is invalid and reports onClickFail if the file is missing.
 * Otherwise it rewrites the ShareData to point at the local file and calls continueShare, for some
 * platforms only after BitmapShareTarget has decoded the file into a bitmap.
 */
package hy.sohu.com.app.common.dialog;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.circle.bean.CircleBean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.generate.BaseShareActivityLauncher;

import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.ImageLoadUtils;
import hy.sohu.com.share_module.AdditionalParam;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import java.util.Arrays;

/**
 * 供Jsbridge中的分享功能使用的分享弹框
 */
public final class HyJsShareDialog extends HyShareDialog {
    /**
     * Fixes the second superclass argument to "h5", the same value showImagePreviewShare passes to
     * HyPicShareDialog.
     */
    public HyJsShareDialog(@Nullable Activity mContext) {
        super(mContext, "h5");
    }

    @Override
    public void handleShareAction(int platform, @NotNull ShareData shareContent) {
        switch (platform) {
            case 1:
            case 2:
            case 3:
            case 4: {
                downloadAndShare(platform, shareContent);
                break;
            }
            // The download helper needs a FragmentActivity, so any other context reports failure;
            // with no callback set, the click silently does nothing.
            case 11: {
                if (mContext instanceof FragmentActivity) {
                    downloadImageFile(((FragmentActivity) mContext),
                            shareContent.getImageUrl(platform),
                            file -> showImagePreviewShare(this, platform, shareContent, file));
                } else if (shareCallback != null) {
                    shareCallback.onClickFail(this, platform, shareContent);
                }
                break;
            }
            case 6:{
                // Only content type 0 opens the in-app share screen; any other content type for
                // platform 6 falls back to the superclass.
                if (shareContent.getContentType(6) == 0) {
                    AdditionalParam picBean = shareContent.getAdditionalParam(6);
                    BaseShareActivityLauncher.Builder builder = new BaseShareActivityLauncher.Builder();
                    builder.setMFromType(1072);
                    builder.setUrl(shareContent.getLink(6));
                    builder.setDescription(shareContent.getContent(6));
                    // Only a null title gets the default; an empty string is passed through
                    // unchanged.
                    builder.setTitle(shareContent.getTitle(6) == null ? "分享链接" : shareContent.getTitle(6));
                    builder.setThumbUri(shareContent.getThumbnailUrl(6));
                    builder.setIsBackToTimeline(false);
                    if(picBean != null){
                        builder.setJsSharePicBean(picBean);
                        // Circle details are attached only when picBean has a non-empty circleId;
                        // without picBean no circle data is sent at all.
                        if(!TextUtils.isEmpty(picBean.circleId)){
                            CircleBean circleInfo = new CircleBean();
                            circleInfo.setCircleName(picBean.circleName);
                            circleInfo.setCircleId(picBean.circleId);
                            circleInfo.setAnonymous(picBean.anonymous.equals("1") ? true : false);
                            builder.setCircleBean(circleInfo);
                            // Joins name and id with an underscore, e.g. name "abc" and id "42"
                            // give "abc_42".
                            builder.setCircleName(circleInfo.getCircleName() + "_" + circleInfo.getCircleId());
                        }
                    }
                    builder.lunch(mContext, InnerShareFeedActivity.class);
                } else {
                    super.handleShareAction(platform, shareContent);
                }
                break;
            }
            default:
                super.handleShareAction(platform, shareContent);
        }
    }

    /**
     * 按内容类型下载链接或缩略图后再分享
     */
    public final void downloadAndShare(int platform, ShareData shareContent) {
        // Content type 1 downloads the link URL itself and shares it as an image; type 0 downloads
        // the thumbnail. Any other type does nothing and reports no failure.
        int contentType = shareContent.getContentType(platform);
        switch (contentType) {
            case 1: {
                if (mContext instanceof FragmentActivity) {
                    downloadThenConsume(((FragmentActivity) mContext),
                            shareContent.getLink(platform),
                            file -> shareLinkWithImage(this, shareContent, platform, file)
                    );
                } else if (shareCallback != null) {
                    shareCallback.onClickFail(this, platform, shareContent);
                }
                break;
            }
            case 0: {
                if (mContext instanceof FragmentActivity) {
                    downloadThenConsume((FragmentActivity) mContext,
                            shareContent.getThumbnailUrl(platform),
                            file -> prepareThumbnailAndShare(this, platform, shareContent, file)
                    );
                } else if (shareCallback != null) {
                    shareCallback.onClickFail(this, platform, shareContent);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 将下载到的文件作为图片地址后分享
     */
    public static void shareLinkWithImage(
            HyJsShareDialog dialog,
            ShareData shareContent,
            int platform,
            File file
    ) {
        // An invalid activity ends the flow without any callback, so the caller gets neither
        // success nor failure.
        if (ActivityUtils.isInvalid(dialog.mContext)) {
            return;
        }

        if (file == null || !file.exists()) {
            if (dialog.shareCallback != null) {
                dialog.shareCallback.onClickFail(dialog, platform, shareContent);
            }
            return;
        }

        // The image URL is stored under content.getPlatformType(), but content type 1 is set for
        // the platform argument; continueShare then takes over in the superclass.
        shareContent.setImageUrl(file.getPath(), shareContent.getPlatformType());
        shareContent.setContentType(1, platform);
        dialog.continueShare(shareContent);
    }

    /**
     * 使用下载的缩略图分享，部分平台先加载为位图再分享
     */
    public static void prepareThumbnailAndShare(
            HyJsShareDialog dialog,
            int platform,
            ShareData shareContent,
            File file
    ) {
        if (ActivityUtils.isInvalid(dialog.mContext)) {
            return;
        }
        if (file == null || !file.exists()) {
            if (dialog.shareCallback != null) {
                dialog.shareCallback.onClickFail(dialog, platform, shareContent);
            }
            return;
        }

        // Platforms 3 and 4 share the local file path directly. All others decode the file into a
        // bitmap first, and sharing resumes asynchronously in BitmapShareTarget.
        if (platform == 3 || platform == 4) {
            shareContent.setImageUrl(
                    file.getPath() != null ? file.getPath() : "",
                    shareContent.getPlatformType()
            );
            shareContent.setContentType(0, shareContent.getPlatformType());
            dialog.continueShare(shareContent);
        } else {
            // Returns before the bitmap is ready; success or failure arrives later through the
            // target's callbacks.
            ImageLoadUtils.loadFileIntoTarget(dialog.mContext, file,
                    new BitmapShareTarget(shareContent, dialog, platform)
            );
        }
    }

    /**
     * 分享图片
     */
    public static void showImagePreviewShare(
            HyJsShareDialog dialog,
            int platform,
            ShareData shareContent,
            File file
    ) {
        if (ActivityUtils.isInvalid(dialog.mContext)) {
            return;
        }

        if (file == null || !file.exists()) {
            if (dialog.shareCallback != null) {
                dialog.shareCallback.onClickFail(dialog, platform, shareContent);
            }
            return;
        }

        // Success is reported as soon as the file exists, before the preview dialog is shown.
        if (dialog.shareCallback != null) {
            dialog.shareCallback.onClickSuccess(dialog, platform, shareContent);
        }

        List picShareplatfroms = null;
        // The platform list comes from the dialog's own content, not the argument, and stays null
        // unless that content is a HyShareData.
        if (dialog.mData instanceof HyShareData) {
            picShareplatfroms = ((HyShareData) dialog.mData).getPicShareplatfroms();
        }
        // Shows a picture-share dialog with one image whose two path arguments are both the local
        // file path, positioned at this dialog's anchor view.
        new HyPicShareDialog(dialog.mContext, "h5",
                Arrays.asList(new DialogShareImage[]{new DialogShareImage(Objects.requireNonNull(file.getPath()), Objects.requireNonNull(file.getPath()))}), picShareplatfroms
        ).setSharePosition(dialog.getAnchorView()).show();
    }

    /**
     * 位图加载完成后设置为分享图标并分享
     */
    public static final class BitmapShareTarget extends SimpleTarget<Bitmap> {
        /**
         * Holds the share state across the asynchronous load, since Glide calls back after
         * prepareThumbnailAndShare has returned.
         */
        private final ShareData content;
        private final HyJsShareDialog dialog;
        private final int platformType;

        BitmapShareTarget(
                ShareData content,
                HyJsShareDialog dialog,
                int platformType
        ) {
            this.content = content;
            this.dialog = dialog;
            this.platformType = platformType;
        }

        @Override
        public void onResourceReady(
                @NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition
        ) {
            // Uses content.getPlatformType() for the bitmap and content type, while a failure is
            // reported with the stored platformType.
            content.setIconBitmap(resource, content.getPlatformType());
            content.setContentType(0, content.getPlatformType());
            dialog.continueShare(content);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Reports failure through the dialog's current callback, read when the load fails
            // rather than when the target was created.
            super.onLoadFailed(errorDrawable);

            OnShareDialogClickListener callback = dialog.shareCallback;
            if (callback != null) {
                callback.onClickFail(dialog, platformType, content);
            }
        }
    }
}
