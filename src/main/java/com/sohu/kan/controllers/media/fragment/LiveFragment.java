/*
 * Live-broadcast entry screen that checks once, when its view is created, whether the Qianfan app
 * is installed and sets the activity's shared views to match. When the app is present, the Qianfan
 * logo shows and the record button starts a live session. Otherwise the uninstall panel shows and
 * the button asks the SDK to install the app. Starting a session passes the signed-in user's
 * passport id, token, device gid, app id, version name and user agent to
 * QianfanSnsSDK.notifyLogin. Once login reports back, successful or not, the fragment launches
 * Qianfan live, broadcasts a start message and finishes the hosting activity.
 */
package com.sohu.kan.controllers.media.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.views.camera.CameraContainer;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;
import com.valsaro.qfsdksns.manager.UserManager;

@Deprecated
public class LiveFragment extends BaseMediaFragment {

    private CameraContainer mContainer;
    public ImageView mImgQfLogo;
    public RelativeLayout mViewMask;
    /**
     * This is a snapshot taken in initData. Both the layout choice and the click handler use it,
     * and it is not re-checked after the install flow starts.
     */
    private boolean mHasInstalledQfApp;
    private MediaButtonView mRecordBtn;
    private ImageView mImgClose;

    public RelativeLayout mRootUninstallView;

    public LiveFragment() {
        TAG = "LiveFragment";
    }

    public static LiveFragment newInstance(Bundle args) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        mLayout = inflater.inflate(R.layout.fragment_live, container, false);
        findViews();
        initData();
        initView();
        initListeners();
        return mLayout;
    }

    private void initListeners() {

        mRecordBtn.setOnCustomClickListener(new MediaButtonView.OnCustomClickListener() {
            @Override
            public void onClick() {
                if (mHasInstalledQfApp) {
                    startQfLive();
                } else {
                    QianfanSnsSDK.getInstance().startInstallQianfanApk(mMediaActivity);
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

    private void findViews() {
        mRecordBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        mContainer = (CameraContainer) findViewById(R.id.camera_container);
        mViewMask = (RelativeLayout) findViewById(R.id.rl_mask);
        // The logo is looked up in the activity's view tree, not in this fragment's layout. The
        // uninstall panel and close button are also activity-owned.
        mImgQfLogo = (ImageView) mMediaActivity.findViewById(R.id.iv_goto_qfLive);
        mRootUninstallView = mMediaActivity.mMediaLiveHolder.mRootUninstallView;
        mImgClose = mMediaActivity.mTopBar.mImgClose;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mHasInstalledQfApp = QianfanSnsSDK.getInstance().isQianfanAppInstalled();
    }

    private void initView() {
        // Camera focus handling is turned off for this container, which only backs the live
        // screen.
        mContainer.setNeedFocus(false);
        mMediaActivity.mRightBar.updateUIForLive();
        if (mHasInstalledQfApp) {
            mRootUninstallView.setVisibility(View.GONE);
            mImgQfLogo.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 on the view being shown so it starts fully opaque, whatever
            // alpha it held before.
            mImgQfLogo.setAlpha(1f);
            mRecordBtn.setText("开始直播");

        } else {
            mRootUninstallView.setVisibility(View.VISIBLE);
            mRootUninstallView.setAlpha(1f);
            mImgQfLogo.setVisibility(View.GONE);
            mRecordBtn.setText("安装");
        }

    }


    private void startQfLive() {
        LogUtils.d(TAG, "mBtnStartLive onClick");
        // The live session starts only when both the passport id and the gid are non-empty.
        // Otherwise the click does nothing.
        if (!StringUtils.isAnyNullOrEmpty(Global.getUserDetail().passportId, DeviceInfoDataManager.getInstance().getGid(mContext))) {
            LogUtils.d(TAG, "notifyLogin...start");
            LogUtils.d(TAG, "passpartid: " + Global.getUserDetail().passportId);
            LogUtils.d(TAG, "gid: " + DeviceInfoDataManager.getInstance().getGid(mContext));
            LogUtils.d(TAG, "userId: " + Global.getUserDetail().userId);
            try {
                QianfanSnsSDK.getInstance().notifyLogin(Global.getUserDetail().passportId, Global.getToken(),
                        DeviceInfoDataManager.getInstance().getGid(mContext), null, SnsConfig.PASSPORT_APP_ID,
                        DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance().getApplicationContext()),
                        DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()),
                        new UserManager.LoginCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.d(TAG, "login success: " + s);
                                QianfanSnsSDK.getInstance().startQianfanLive(mContext);
                                WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                                ((Activity) mContext).finish();
                            }

                            @Override
                            public void onFailure(String s) {
                                LogUtils.d(TAG, "login failed: " + s);
                                // A failed login takes the same path as success, so live still
                                // starts and the activity finishes. The cast requires mContext to
                                // be the hosting Activity.
                                QianfanSnsSDK.getInstance().startQianfanLive(mContext);
                                WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                                ((Activity) mContext).finish();
                            }
                        });

            } catch (Exception e) {
                // This catches only exceptions thrown while notifyLogin is called, not ones thrown
                // later in the callbacks, and reports them with a red toast asking the user to
                // upgrade the Qianfan app.
                ToastModel.showRed(mContext, "打开应用失败，请升级千帆直播到最新");
            }
        }

    }
}
