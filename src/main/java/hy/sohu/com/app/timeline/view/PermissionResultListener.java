/*
 * Receives the result of the storage permission request made for the save-image item of
 * FeedPicShareDialog. It keeps the dialog, item id and share content from the click, so that same
 * action can either resume or be reported as failed.
 */
package hy.sohu.com.app.timeline.view;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.R;

import unnamed.PermissionUtils;
import unnamed.StringUtil2;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import unnamed.ToastUtil;

public final class PermissionResultListener implements PermissionUtils.PermissionCallback {
    public final FeedPicShareDialog dialog;
    public final int shareType;
    public final ShareData shareContent;

    public PermissionResultListener(FeedPicShareDialog dialog, int shareType, ShareData shareContent) {
        this.dialog = dialog;
        this.shareType = shareType;
        this.shareContent = shareContent;
    }

    @Override
    public void onAllow() {
        // On grant, runs the same save-and-share step the click path uses when permission is
        // already held.
        dialog.saveImageThenShare(dialog.getDialogImage().getShareImage(),dialog,shareType,shareContent);

    }

    @Override
    public void onDeny() {
        //禁用权限对保存图而言是失败的
        OnShareDialogClickListener listener = FeedPicShareDialog.getFailListener(dialog);
        // The dialog's share listener may be unset, but the failure toast is shown either way.
        if (listener != null) {
            listener.onClickFail(dialog, shareType, shareContent);
        }
        ToastUtil.show(FeedPicShareDialog.getDialogActivity(dialog), StringUtil2.getStringRes(R.string.tip_save_fail));
    }

}
