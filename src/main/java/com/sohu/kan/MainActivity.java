/*
 * Launch screen: it either closes a duplicate launcher instance or sets up the window, records the
 * incoming intent URI, and caches the WebView user agent. It then makes sure a CID exists, from
 * cache or from the network. The next screen is chosen after a 2000 ms delay: guide or home pages
 * when logged in, the login screen otherwise. While logged in, a user-info request started just
 * before that delay can fill in mUserGuidePage, which the delayed step reads. Whether the CID
 * request succeeds or fails, control reaches toNextActivity.
 */
package com.sohu.kan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.kan.sns_pay.http.ApiRequestLogin;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.concurrent.Callable;

/**
 * 启动页，用于初始化工作和一些获取外网参数的工作
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.webview)
    WebView mWebview;

    private static final int PERMISSION_PHONE_STATE = 1;
    /**
     * userGuide页面
     */
    private int mUserGuidePage = -1;
    /**
     * Deep-link data from the launching intent, forwarded unchanged to whichever screen is opened
     * next.
     */
    private Uri mUri;
    private static final int PERMISSION_WRITE_EXTERNAL = 2;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When safeCheck has already finished this instance, return before any layout, binding or
        // network work is done.
        if (safeCheck()) {
            return;
        }
        // Make the decor view fully transparent behind the launch layout.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        final Window window = MainActivity.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 2;
        window.setAttributes(params);
        // Read the URI first so it is stored before any CID callback can call toNextActivity.
        getDataPassed();
        setContentView(R.layout.activity_main_kan);
        ButterKnife.bind(this);
        // The user agent is taken from the bound WebView's settings; any exception is ignored, so
        // DeviceInfoDataManager.USER_AGENT keeps whatever value it had.
        try {
            WebSettings webSettings = mWebview.getSettings();
            String ua = webSettings.getUserAgentString();
            DeviceInfoDataManager.USER_AGENT = ua;
        } catch (Exception e) {
        }

        // The gid request only runs when none is stored, and its outcome does not hold back
        // navigation.
        if (DeviceInfoDataManager.getInstance().isGidEmpty(mContext)) {
            DeviceInfoDataManager.getInstance().getGidFromNet(mContext);
        }

        // A cached CID skips the network round trip and goes straight on; otherwise the controller
        // is initialised and a CID is requested.
        if (!TextUtils.isEmpty(CIDController.getCachedCID())) {
            toNextActivity();
        } else {

            CIDController.init();
            createCid();

        }


    }

    private void getDataPassed() {
        mUri = getIntent().getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * 获取cid
     */

    private void createCid() {
        // Both callbacks lead to toNextActivity, so a failed CID request still moves the user on.
        CIDController.getCID(new RequestCallBackListener<ApiBeans.CidData>() {
            @Override
            public void onResponse(ApiBeans.CidData response, String percent) {
                toNextActivity();
            }

            @Override
            public void onErrorResponse(Exception e) {
                toNextActivity();
            }
        });
    }


    /**
     * 跳转其他页面
     */
    private void toNextActivity() {
        // The user-info request starts before the delay so its response has a chance to set
        // mUserGuidePage before the runnable reads it.
        if (Global.isLoginSns()) {
            getUserShowReduced(mContext);
        }
        Handler handler = new Handler();

        // 延时判断
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login state is checked again when the runnable fires rather than reusing the
                // earlier check.
                if (Global.isLoginSns()) {
                    // Copy the current CID and passport id into the push manager before reporting
                    // the CID to the server.
                    PushNotifyManager.CID = CIDController.getCachedCID();
                    PushNotifyManager.PASSPORT_ID = Global.getPassportId();
                    ApiRequest.updateCID(1, null);
                    // finish() after each navigation keeps the launch screen out of the back
                    // stack.
                    ActivityModel.gotoPageByUserGuide(mContext, mUserGuidePage, mUri);
                    finish();
                } else {
                    ActivityModel.toLoginActivity(MainActivity.this, mUri);
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * 从网络获取gid
     */
    private void getGidFromNet() {
        LogUtils.d(TAG, "getGidFromNet");
        ApiRequestLogin.getGid(new RequestCallBackListener<ApiBeans.LoginGid>() {
            @Override
            public void onResponse(ApiBeans.LoginGid response, String percent) {
                String gid;
                try {
                    LogUtils.d(TAG, "response: " + percent);
                    gid = response.data.gid;
                    SharedPreferenceUtility.getDefault(mContext).setValue("gid_key", gid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d(TAG, "onErrorResponse: " + e);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserShowReduced(final Context context) {
        // The passport id is captured now so the response can be matched against the user logged
        // in when it arrives.
        final String mPassportId = Global.getPassportId();
        if (!StringUtils.isEmpty(mPassportId)) {
            ApiRequest.getUserShowReduce(Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShowReduceData>() {
                @Override
                public void onResponse(ApiBeans.UserShowReduceData response, String percent) {
                    if (response.isStatusOk() && response.data != null) {
                        String mCurrPassportId = Global.getPassportId();
                        // Drop the response if a different user logged in while the request was in
                        // flight.
                        if (mPassportId.equals(mCurrPassportId)) {
                            Global.getUserDetail().copyUserReduce(response.data);
                            // Copy the data into the in-memory user detail first, then persist it
                            // off the main thread.
                            Task.callInBackground(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    UserModel.storeUserInfoForSns(context);
                                    return null;
                                }
                            });
                            mUserGuidePage = response.data.guide;
                            LogUtils.d(TAG,"guide: " + mUserGuidePage);

                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true, Build.VERSION_CODES.M);
        ScreenUtils.setStatusBarTransparent(this);

    }

    /**
     * 应用已显示且当前activity不是任务栈根时，由桌面图标启动的重复实例直接关闭
     *
     * @return 是否已关闭当前activity
     */
    private boolean safeCheck() {
        // Both branches mark the app as shown, so only a later launch while the app is shown can
        // reach the finish path.
        boolean isFinish = false;
        boolean isAppShow = SnsApplication.getIsAppShow();
        Log.d(TAG, "safeCheck isAppShow = " + isAppShow);
        if (isAppShow) {
            if (needFinish()) {
                Intent intent = getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    // Only a launcher-icon start (CATEGORY_LAUNCHER with ACTION_MAIN) is closed;
                    // other intents, such as deep links, carry on normally.
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                        finish();
                        isFinish = true;
                        Log.i(TAG, "isRoot=false call finish");
                        return isFinish;
                    }
                }
            }
            SnsApplication.setIsAppShow(true);
        } else {
            SnsApplication.setIsAppShow(true);
        }
        return isFinish;
    }

    /**
     * Android 5.0及以上，且当前activity不是任务栈根时需要关闭
     */
    private boolean needFinish() {
        // True only on API 21 or higher and when this activity is not the root of its task,
        // meaning another activity of the task is already beneath it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isTaskRoot();
    }
}
