/*
 * Live-broadcast tab that checks whether the external live-streaming app is installed, on create
 * and again on each resume, and switches shared widgets between a start-live state and an install
 * prompt. When the app is installed, the record button asks the tip manager whether to start;
 * otherwise it opens an install dialog. Starting logs the user into the live SDK, then launches
 * the live app, posts a start message and finishes the activity, whether login succeeds or fails.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.livetip.LiveTipDataManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.views.camera.CameraContainer;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;
import com.valsaro.qfsdksns.manager.UserManager;

public class LiveTab extends AbstractMediaTab {

    private static final String TAG = "LiveTab";

    private CameraContainer mContainer;
    private ImageView mImgClose;
    public ImageView mImgQfLogo;
    private MediaButtonView mRecordBtn;
    public RelativeLayout mViewMask;
    public RelativeLayout mRootUninstallView;

    /**
     * Cached install check, read by the record button handler and refreshed in initDatas and
     * resume.
     */
    private boolean mHasInstalledQfApp;

    public LiveTab(MediaActivity activity) {
        super(activity);
    }

    @Override
    public void resume() {
        // Re-checking on resume lets a return from the installer switch the UI to the start-live
        // state.
        mHasInstalledQfApp = QianfanSnsSDK.getInstance().isQianfanAppInstalled();
        updateQfUI(mHasInstalledQfApp);
    }

    @Override
    public void pause() {
        // Releases the camera while the tab is in the background.
        if (mContainer != null) {
            mContainer.releaseCamera();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void findViews() {
        // The record button and close icon are activity widgets also used by the camera tab; this
        // tab rebinds their listeners.
        mRecordBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        mContainer = findViewById(R.id.camera_container);
        mViewMask = findViewById(R.id.rl_mask);
        // The live logo is an activity widget, so it is found through the activity rather than
        // this tab's layout.
        mImgQfLogo = mMediaActivity.findViewById(R.id.iv_goto_qfLive);
        mRootUninstallView = mMediaActivity.mMediaLiveHolder.mRootUninstallView;
        mImgClose = mMediaActivity.mTopBar.mImgClose;
    }

    @Override
    protected void initDatas() {
        mHasInstalledQfApp = QianfanSnsSDK.getInstance().isQianfanAppInstalled();
    }

    @Override
    protected void initViews() {
        // Tells the container not to use focus, since this tab does not take pictures.
        mContainer.setNeedFocus(false);
        mMediaActivity.mRightBar.updateUIForLive();
        updateQfUI(mHasInstalledQfApp);
        // When the activity-wide flag says front camera, the container is switched once.
        if (mMediaActivity.mIsFrontCamera) {
            mContainer.switchCamera();
        }
    }

    @Override
    protected void initListeners() {
        mRecordBtn.setOnCustomClickListener(new MediaButtonView.OnCustomClickListener() {
            @Override
            public void onClick() {
                // Uses the value cached at the last create or resume, not a fresh check.
                if (mHasInstalledQfApp) {
                    // A true result starts live immediately. Otherwise the start can come only
                    // from the callback's right button, and the left button does nothing.
                    boolean isStartQfApp = LiveTipDataManager.getInstance().isStartQfLive(mMediaActivity,
                            new SelectDialog.OnPopSelectDialogClick() {
                                @Override
                                public void OnLeftClicked() {

                                }

                                @Override
                                public void OnRightClicked() {
                                    LogUtils.d(TAG, "onRightClick");
                                    startQfLive();
                                }
                            });
                    if (isStartQfApp) {
                        startQfLive();
                    }
                } else {
                    showInstallQfAppDialog();
                }
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaActivity.goBack();
            }
        });
    }

    @Override
    protected void applyTheme() {
        mMediaActivity.mMediaLiveHolder.applyTheme();
    }

    private void showInstallQfAppDialog() {
        // Cancel only dismisses; confirm dismisses and asks the SDK to start installing the app.
        new SelectDialog.Builder(mMediaActivity).setMessage("去下载千帆直播客户端")
                .setNegativeBtn(mMediaActivity.getResources().getString(R.string.cancel_sns),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveBtn("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogUtils.d(TAG, "start download");
                        QianfanSnsSDK.getInstance().startInstallQianfanApk(mMediaActivity);
                    }
                }).onCreate().show();
    }

    private void startQfLive() {
        LogUtils.d(TAG, "mBtnStartLive onClick");
        // Both the passport id and the device gid must be non-empty; if either is missing, the
        // method does nothing and shows no message.
        if (!StringUtils.isAnyNullOrEmpty(Global.getUserDetail().passportId, DeviceInfoDataManager.getInstance().getGid(mMediaActivity))) {
            LogUtils.d(TAG, "notifyLogin...start");
            LogUtils.d(TAG, "passpartid: " + Global.getUserDetail().passportId);
            LogUtils.d(TAG, "gid: " + DeviceInfoDataManager.getInstance().getGid(mMediaActivity));
            LogUtils.d(TAG, "userId: " + Global.getUserDetail().userId);
            try {
                // The login call passes the user's token, app id, version name and user agent.
                // Each callback leads to the same launch-and-finish path.
                QianfanSnsSDK.getInstance().notifyLogin(Global.getUserDetail().passportId, Global.getToken(),
                        DeviceInfoDataManager.getInstance().getGid(mMediaActivity), null, SnsConfig.PASSPORT_APP_ID,
                        DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance().getApplicationContext()), DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()),
                        new UserManager.LoginCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.d(TAG, "login success: " + s);
                                // The live app starts even when login fails, and the activity
                                // finishes in both callbacks.
                                QianfanSnsSDK.getInstance().startQianfanLive(mMediaActivity);
                                WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                                mMediaActivity.finish();
                            }

                            @Override
                            public void onFailure(String s) {
                                LogUtils.d(TAG, "login failed: " + s);
                                QianfanSnsSDK.getInstance().startQianfanLive(mMediaActivity);
                                WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                                mMediaActivity.finish();
                            }
                        });
            } catch (Exception e) {
                // Any exception thrown while starting the login call is turned into a red toast
                // instead of propagating.
                ToastModel.showRed(mMediaActivity, "打开应用失败，请升级千帆直播到最新");
            }

        }
    }

    private void updateQfUI(boolean isQfAppInsalled) {
        // Installed: hide the install prompt, show the logo fully opaque and label the button for
        // starting live. Not installed: show the prompt fully opaque, hide the logo and label the
        // button for installing. Alpha is set to 1 so the shown view is opaque whatever alpha it
        // had before.
        if (isQfAppInsalled) {
            mRootUninstallView.setVisibility(View.GONE);
            mImgQfLogo.setVisibility(View.VISIBLE);
            mImgQfLogo.setAlpha(1);
            mRecordBtn.setText("开始直播");
        } else {
            mRootUninstallView.setVisibility(View.VISIBLE);
            mRootUninstallView.setAlpha(1);
            mImgQfLogo.setVisibility(View.GONE);
            mRecordBtn.setText("安装");
        }
    }
}
