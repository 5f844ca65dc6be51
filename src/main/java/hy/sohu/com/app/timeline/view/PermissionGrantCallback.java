/*
 * Resumes a pending image save from FeedPostShareDialog once the storage permission request ends.
 * On allow, it saves the dialog's share image using the stored platform type and content. On deny,
 * it reports failure to the share callback if one is set and shows a save-failed toast.
 */
package hy.sohu.com.app.timeline.view;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.R;

import unnamed.PermissionUtils;
import unnamed.StringUtil2;
import unnamed.ShareCallback;
import unnamed.ToastUtil;

public final class PermissionGrantCallback implements PermissionUtils.PermissionCallback {
  public final FeedPostShareDialog dialog;
  public final int position;
  public final ShareData shareContent;

  public PermissionGrantCallback(FeedPostShareDialog dialog, int position, ShareData shareContent) {
    this.dialog = dialog;
    this.position = position;
    this.shareContent = shareContent;
  }

  @Override
  public void onAllow() {
    // The share image is read at allow time, so a setDialogShareImage call made in between changes
    // what gets saved.
    dialog.doShareImage(dialog.getDialogShareImage().getShareImage(), dialog, position, shareContent);
  }

  @Override
  public void onDeny() {
    ShareCallback callback = FeedPostShareDialog.getShareCallback(dialog);
    if (callback != null) {
      callback.onClickFail(dialog, position, shareContent);
    }
    // The toast is shown whether or not a callback exists.
    ToastUtil.show(FeedPostShareDialog.getHostActivity(dialog), StringUtil2.getString(R.string.tip_save_fail));
  }
}
