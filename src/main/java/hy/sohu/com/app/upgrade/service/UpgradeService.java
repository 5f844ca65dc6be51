package hy.sohu.com.app.upgrade.service;

import android.content.Context;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;

import unnamed.Logger2;
import unnamed.ResultCallback;
import unnamed.UpgradeManager;

/**
 * The upgrade check of the main screen: start() asks the server for the newest version once and,
 * while the main screen is alive, offers the upgrade page under the usual notify rules; stop()
 * drops an answer that arrives after the screen is gone.
 */
public class UpgradeService {
    private static final String TAG = "UpgradeService";

    private final Context context;
    private volatile boolean running;

    public UpgradeService(Context context) {
        this.context = context;
    }

    public void start() {
        running = true;
        UpgradeManager.getInstance().requestUpdateInfo(new ResultCallback<BaseResponse<UpdateInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UpdateInfoBean> response) {
                if (running && response != null && response.isStatusOk() && response.data != null) {
                    UpgradeManager.getInstance().showUpdateIfNeeded(false, false);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger2.w(TAG, "upgrade check failed on " + context + ": " + error);
            }
        });
    }

    public void stop() {
        running = false;
    }
}
