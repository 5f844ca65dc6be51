/*
 * Builds the settings screen as one list of SettingModel rows, where dividers separate items whose
 * feature ids 110 to 116 drive the click handler. A tap on a row with viewType 1 goes to
 * onItemOnclick, which opens pages, clears the cache or starts a server flow. The security centre
 * flow first queries the user's phone binding. It then either opens the binding link or fetches H5
 * cookies and opens the browser with them. Logout asks for confirmation, calls
 * HomeFragment.quitChat and then the logout API, and only on status 200 clears login state and
 * moves to the login screen.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.fragments.HomeFragment;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_pay.http.ApiRequestLogin;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    private String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.titleBar)
    SohuhyTitleBar titleBar;
    @BindView(R.id.list_setting)
    ListView listSetting;
    @BindView(R.id.rl_list_setting)
    RelativeLayout rlListSetting;

    /**
     * Last cache size read by getCache; it keeps its value when a later read throws.
     */
    private String totalCacheSize;

    /**
     * Shared by the adapter and the click listener. A click position indexes straight into it, so
     * its order is the on-screen order.
     */
    private List<SettingModel> settingModels = new ArrayList<>();
    private SettingAdapter settingAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before setHeaderBar and initListView, which use the bound views.
        // initData runs before initListView so the adapter receives the filled list.
        ButterKnife.bind(this);

        setHeaderBar();
        initData();
        initListView();
        applyTheme();
    }

    private void initData() {
        getCache();
        settingModels.add(SettingModel.getSettingDividerModel());
        // The ids given here must match the cases in onItemOnclick; an item with any other id does
        // nothing when tapped.
        settingModels.add(SettingModel.getSettingItemModel("安全中心", 110, ""));
        settingModels.add(SettingModel.getSettingItemModel("清理缓存", 111, getCache()));
        settingModels.add(SettingModel.getSettingItemModel("意见反馈", 112, ""));
        settingModels.add(SettingModel.getSettingDividerModel());
        settingModels.add(SettingModel.getSettingItemModel("隐私政策", 113, ""));
        settingModels.add(SettingModel.getSettingItemModel("用户服务协议", 114, ""));
        settingModels.add(SettingModel.getSettingItemModel("关于", 115, ""));
        settingModels.add(SettingModel.getSettingDividerModel());
        settingModels.add(SettingModel.getSettingItemModel("退出登录", 116, ""));
    }

    /**
     * 获取缓存
     */

    private String getCache() {
        // If the size cannot be read, the previous value is returned, which is null until a read
        // succeeds.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalCacheSize;
    }


    private void setHeaderBar() {
        titleBar.setTitle("设置");
        titleBar.setDefaultGoBackClickListener(this);
    }

    private void initListView() {

        settingAdapter = new SettingAdapter(settingModels, mContext);
        listSetting.setAdapter(settingAdapter);
        settingAdapter.notifyDataSetChanged();

        listSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with viewType 1 react; taps on any other row type are ignored.
                if (settingModels != null && settingModels.get(position).viewType == 1) {
                    onItemOnclick(settingModels.get(position), position);

                }
            }
        });

    }

    private void onItemOnclick(SettingModel settingModel, int position) {
        switch (settingModel.feature_id) {
            case 110: //安全中心
                // SETTING_USER_SECURITY_URL is passed through checkBindPhoneStatus to
                // toSecurityCenter, which opens it in the browser.
                checkBindPhoneStatus(SettingModel.SETTING_USER_SECURITY_URL);
                break;
            case 111: // 清理缓存
                // Once the row reads 无需清理, further taps do nothing, because the size is read again
                // only in initData during onCreate.
                if (!settingModel.rightText.equals("无需清理")) {
                    DataCleanManager.clearAllCache(mContext);
                    settingModel.setRightText("无需清理");
                    ToastModel.showTextToast(mContext, "缓存清理成功");
                    settingAdapter.notifyDataSetChanged();
                }
                break;
            case 112: // 意见反馈
                ActivityModel.toFeedbackActivity(mContext);
                break;
            case 113:// 隐私政策
                ActivityModel.toHUYOUBrowser(mContext, SettingModel.SETTING_PRIVACY_URL, null);
                break;
            case 114:// 用户服务协议
                ActivityModel.toHUYOUBrowser(mContext, SettingModel.SETTING_USER_AGREEMENT_URL, null);
                break;
            case 115:// 关于
                ActivityModel.toAboutActivity(mContext);
                break;
            case 116:// 退出登录
                loginOut();
                break;
        }
    }


    /**
     * The intent parameter is the page address opened in the browser, together with the cookie
     * values. A response that is not OK or has no data is dropped without any message; only a
     * network error shows a toast.
     */
    private void toSecurityCenter(final String intent) {
        //先换取cookie,然后在登入H5
        ApiRequest.getH5Cookie(new RequestCallBackListener<ApiBeans.H5Cookie>() {
            @Override
            public void onResponse(ApiBeans.H5Cookie response, String t) {
                LogUtils.i(TAG, "getH5Cookie:" + t);
                if (response != null && response.isOkForOtherTeamCode() && response.data != null) {
                    ActivityModel.toHUYOUBrowser(SettingActivity.this, intent, false, null,
                            response.data.passport, response.data.ppinf, response.data.pprdig,
                            response.data.ppsmu);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(SettingActivity.this);
            }
        });
    }

    /**
     * 安全中心跳转接口
     * 首先查询用户信息判断手机号是否绑定
     * 如无：去绑定
     * 如有：打开安全中心H5
     */
    private void checkBindPhoneStatus(final String intent) {
        // A reply with a non-OK status or no data does nothing, while a network error shows the
        // network error toast.
        ApiRequest.queryUser(new RequestCallBackListener<ApiBeans.UserQueryResult>() {
            @Override
            public void onResponse(ApiBeans.UserQueryResult response, String t) {
                if (null != response && response.isStatusOk() && response.data != null) {
                    LogUtils.e(TAG, "checkBindPhoneStatus success");
                    try {
                        List<ApiBeans.UserQueryResult.QueryItem> list = response.data.userInfos;
                        // Only the first userInfos entry is checked. It counts as bound only when
                        // bind is non-zero and mobile is non-empty. An empty or null list throws,
                        // and the empty catch swallows it, so nothing happens.
                        if (list.get(0).bind != 0 && !TextUtils.isEmpty(list.get(0).mobile)) {//有绑定
                            //安全中心地址跳转
                            toSecurityCenter(intent);
                        } else {//没有绑定
                            //绑定手机号地址跳转
                            ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", "telbind://", null);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mContext);
            }
        }, Global.getUserId(), Global.getUserId(), "bind,mobile");
    }


    public void goToErrorLogPage() {
        ActivityModel.toErrorLogActivity(this);
    }

    public void loginOut() {
        // The error branch can stay empty because quitLogin never calls the listener's
        // onErrorResponse; it reports failures itself with toasts.
        quitLogin(new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String t) {
                // Runs only after the server accepted logout with status 200 and
                // HomeFragment.clearLoginStatus has run.
                LoginDataManager.getInstance().sendLoginOutMessage(SnsApplication.getInstance(), null, null);
                ActivityModel.logoutToLoginActivity(mContext);
            }

            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /**
     * 退出登陆
     */
    public void quitLogin(final RequestCallBackListener<ApiStatus> listener) {
        CommonDialog mCommonDialog = new CommonDialog(SettingActivity.this);
        final String sureChStr = SnsApplication.getInstance().getResources().getString(R.string.exit);
        final String cancelChStr = SnsApplication.getInstance().getResources().getString(R.string.cancel_sns);
        String messStr = SnsApplication.getInstance().getResources().getString(R.string.tip_logout_message);

        // The left button does nothing and leaves the user signed in; only the right button starts
        // logout.
        mCommonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
            }

            @Override
            public void onRightBtnClick() {
                // The logout request is chained after quitChat finishes. The result code passed to
                // onPostExecute is not checked, so logout goes ahead whatever it reports.
                HomeFragment.quitChat(new InitData<Object>() {

                    @Override
                    public void onPostExecute(int reslut, Object data) {
                        ApiRequestLogin.logout(new RequestCallBackListener<ApiStatus>() {
                            @Override
                            public void onResponse(ApiStatus response, String t) {
                                try {
                                    // Any other status, an exception or a network error leaves the
                                    // user signed in and shows a message.
                                    switch (response.status) {
                                        case 200:
                                            //清除登录状态
                                            HomeFragment.clearLoginStatus();

                                            // Runs after clearLoginStatus, so the caller's
                                            // listener, here loginOut's navigation, acts on a
                                            // signed-out state.
                                            if (listener != null) {
                                                listener.onResponse(response, t);
                                            }
                                            break;
                                        default:
                                            ToastModel.showTextToast(mContext, "退出登录失败");
                                            break;
                                    }
                                } catch (Exception e) {
                                    ToastModel.showTextToast(mContext, "退出登录失败");
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception error) {
                                ToastModel.showNetworkError(SettingActivity.this);
                            }
                        });
                    }
                });
            }
        });
        mCommonDialog.show(cancelChStr, sureChStr, messStr);
    }

    private void applyTheme() {
        // rlListSetting gets its background from R.color.Blk_9 or R.color.Blk_12_night, as chosen
        // by ThemeUtility.
        ThemeUtility.setDrawableBackground(rlListSetting, R.color.Blk_9, R.color.Blk_12_night);
    }
}
