/*
 * Share step that gets its image from a screenshot. A subclass builds the ScreenShotRequest. On
 * success, the returned URL is downloaded into a ShareImageTarget, which later reports a success
 * result through performShare. On failure, the callback's ShareResult goes to performShare
 * directly. createShare returns null because the outcome is asynchronous.
 */
package hy.sohu.com.app.feeddetail.view.comment.share;

import hy.sohu.com.app.circle.teamup.bean.ScreenShotRequest;

import unnamed.ImageLoadUtils;
import unnamed.ScreenShotRequestUtil;
import unnamed.ShareController;
import unnamed.ShareHandler;
import kotlin.Unit;

public abstract class ShareStep extends ShareHandler {

    @Override
    public ShareResult createShare(final ShareController shareController) {
        ScreenShotRequest request = createRequest(shareController);
        ScreenShotRequestUtil.requestScreenShot(request, shareUrl -> {
            ImageLoadUtils.downloadFileIntoTarget(shareController.getContext(), (String) shareUrl,
                    new ShareImageTarget(ShareStep.this, shareController));
            return Unit.INSTANCE;
        }, shareResult -> {
            performShare(shareController, (ShareResult) shareResult);
            return Unit.INSTANCE;
        });
        return null;
    }

    public abstract ScreenShotRequest createRequest(ShareController shareController);
}
