package hy.sohu.com.share_module;

import android.app.Activity;

/**
 * Entry of the share callback activities: they start the share of their platform here and report
 * back how it ended, which ShareUtil turns into a ShareResultEvent.
 */
public final class ShareLauncher {
    private ShareLauncher() {
    }

    /**
     * Shares to the platform the data names, from the activity that hosts that platform's SDK
     * (Weibo shares run in WBShareActivity).
     */
    public static void share(Activity activity, ShareData shareData) {
        if (shareData.getPlatformType() == 3) {
            ShareUtil.shareToWeibo(activity, shareData);
        } else {
            ShareUtil.share(activity, shareData);
        }
    }

    public static void notifyComplete() {
        ShareUtil.onShareSuccess();
    }

    public static void notifyCancel() {
        ShareUtil.onShareCancel();
    }

    public static void notifyError() {
        ShareUtil.onShareFail();
    }

    public static void onSuccess() {
        ShareUtil.onShareSuccess();
    }

    public static void onCancel() {
        ShareUtil.onShareCancel();
    }

    public static void onFail() {
        ShareUtil.onShareFail();
    }
}
