/*
 * Continues a save-image share after the storage permission request. When permission is granted,
 * it saves and shares the current page's image. When it is denied, it reports failure to the
 * dialog's share listener and shows a toast.
 */
package hy.sohu.com.app.common.dialog;

import hy.sohu.com.app.R;

import unnamed.PermissionUtils;
import unnamed.StringUtil2;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import unnamed.ToastUtil;

public final class StoragePermissionCallback implements PermissionUtils.PermissionCallback {
    public final HyPicShareDialog dialog;
    /**
     * Holds the share item type passed from clickDialogItem, which is handed on unchanged to
     * saveImageThenShare or onClickFail.
     */
    public final int index;
    public final ShareData content;

    public StoragePermissionCallback(HyPicShareDialog dialog, int index, ShareData content) {
        this.dialog = dialog;
        this.index = index;
        this.content = content;
    }

    @Override
    public void onAllow() {
        // The page index is read when permission is granted, not when the item was tapped, so a
        // page switched in between is the one saved.
        this.dialog.saveImageThenShare(((DialogShareImage)this.dialog.getImages().get(this.dialog.getCurrentIndex())).getShareImage(), (HyShareDialog)this.dialog, this.index, this.content);
    }

    @Override
    public void onDeny() {
        OnShareDialogClickListener callback = HyPicShareDialog.getClickListener(this.dialog);
        if (callback != null) {
            callback.onClickFail((HyShareDialog)this.dialog, this.index, this.content);
        }

        ToastUtil.show(HyPicShareDialog.getDialogActivity(this.dialog), StringUtil2.getStringRes(R.string.tip_save_fail));
    }
}
