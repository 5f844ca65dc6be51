/*
 * Receives the system storage-permission result before a shared image is saved to the gallery.
 * Granting permission resumes the save through the dialog's saveImageToGallery, using the captured
 * path, share type and share data. Denial shows a save-failed toast and reports the failure to the
 * dialog's share listener.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;

public final class SaveImagePermissionCallback implements PermissionUtils.PermissionCallback {
    public final ShareChannelDialog channelDialog;
    public final String path;
    public final ShareDialog dialog;
    public final int shareType;
    public final ShareData shareData;
    public final FragmentActivity activity;

    public SaveImagePermissionCallback(ShareChannelDialog shareChannelDialog, String str, ShareDialog shareDialog, int i, ShareData shareData, FragmentActivity activity) {
        this.channelDialog = shareChannelDialog;
        this.path = str;
        this.dialog = shareDialog;
        this.shareType = i;
        this.shareData = shareData;
        this.activity = activity;
    }

    @Override
    public void onAllow() {
        channelDialog.saveImageToGallery(path, dialog, shareType, shareData);
    }

    @Override
    public void onDeny() {
        ToastUtil.showToastText(activity, StringUtil2.getStringRes(R.string.tip_save_fail));
        OnShareDialogClickListener listener = ShareChannelDialog.getShareListener(channelDialog);

        // The share listener is optional, so with none set a denial is only visible through the
        // toast.
        if (listener != null) {
            listener.onClickFail(dialog, shareType, shareData);
        }

    }
}
