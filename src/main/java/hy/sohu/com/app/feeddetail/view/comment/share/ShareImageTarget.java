/*
 * Glide download target that turns a finished image file into a successful share result. When the
 * file is ready, it wraps the file's absolute path in one DialogShareImage and sets the success
 * code. It then hands the result and the same ShareController back to the ShareStep that created
 * it, through performShare.
 */
package hy.sohu.com.app.feeddetail.view.comment.share;

import kotlin.collections.CollectionsKt;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hy.sohu.com.app.common.dialog.DialogShareImage;

import java.io.File;
import java.util.List;
import java.util.Objects;

import unnamed.ShareController;

public final class ShareImageTarget extends SimpleTarget<File> {
    private final ShareStep shareStep;
    private final ShareController shareController;

    public ShareImageTarget(ShareStep shareStep, ShareController shareController) {
        this.shareStep = shareStep;
        this.shareController = shareController;
    }

    public void onResourceReady(File file, Transition<? super File> transition) {
        ShareResult shareResult = new ShareResult();
        shareResult.setCode(shareResult.new ShareSuccessCode().getSuccessCode());
        // The same absolute path is passed as both constructor arguments, and the list holds
        // exactly one image.
        List<DialogShareImage> shareImageList = CollectionsKt.listOf(new DialogShareImage[]{new DialogShareImage(Objects.requireNonNull(file.getAbsolutePath()), Objects.requireNonNull(file.getAbsolutePath()))});
        shareResult.setImages(shareImageList);
        this.shareStep.performShare(this.shareController, shareResult);
    }
}
