package hy.sohu.com.share_module;

/**
 * Click on a platform of the share dialog. Returning true means the listener handles the share
 * itself; false lets the dialog share data to the platform. Dialogs that share themselves report
 * the outcome through onClickSuccess / onClickFail.
 */
public interface OnShareDialogClickListener {
    boolean onClick(ShareDialog dialog, int platform, ShareData data);

    default void onClickSuccess(ShareDialog dialog, int platform, ShareData data) {
    }

    default void onClickFail(ShareDialog dialog, int platform, ShareData data) {
    }
}
