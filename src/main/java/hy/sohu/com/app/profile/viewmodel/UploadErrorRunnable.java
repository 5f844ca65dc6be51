package hy.sohu.com.app.profile.viewmodel;

import hy.sohu.com.app.HyApp;

import unnamed.ToastUtil;
import hy.sohu.com.app.profile.bean.UserProfileBean;

/**
 * Runs on the main-thread executor, so the toast is shown from the main thread.
 */
public class UploadErrorRunnable implements Runnable {

    public final String errorText;
    public final UploadResultCallback resultCallback;

    public UploadErrorRunnable(final UploadResultCallback resultCallback, final String errorText) {
        this.resultCallback = resultCallback;
        this.errorText = errorText;
    }

    @Override
    public void run() {
        ToastUtil.showToast(HyApp.getContext(), this.errorText);
        try {
            UserProfileBean userStats = new UserProfileBean();
            // Marks this failure so the receiver can tell it from other failures, which pass null
            // instead of a UserProfileBean.
            userStats.uploadErrcode = 910011;
            this.resultCallback.callback.accept(false, userStats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
