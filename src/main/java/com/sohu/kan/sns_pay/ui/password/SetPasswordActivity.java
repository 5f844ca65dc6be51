/*
 * Runs the wallet payment-password screen in one of two flows, chosen by the type extra: setting a
 * first password with a captcha, or changing an existing one after the old password is checked.
 * layoutStatus is a small state machine: switchLayout sets it and updates the tips, and
 * onFinishInput reads it to decide what a finished password entry means. Each server call shows a
 * blocking loading overlay and then moves the state forward, resets it, or shows a dialog, based
 * on the response status. Gyroscope readings are collected through onSensorChanged while the
 * screen is open and sent with the old-password check.
 */
package com.sohu.kan.sns_pay.ui.password;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_pay.bean.SetPasswordSuccessEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_pay.widget.keyboard.VirtualKeyboardView;
import com.sohu.kan.sns_pay.widget.password.OnPasswordInputListener;
import com.sohu.kan.sns_pay.widget.password.PasswordView;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetPasswordActivity extends BaseInputActivity implements View.OnClickListener, OnPasswordInputListener, SensorEventListener {
    /**
     * Intent extra keys read in initData; the captcha is used only by walletSetPassword, and the
     * type picks which of the two flows runs.
     */
    public static final String KEY_INTENT_CAPTCHA = "captcha";
    public static final String KEY_INTENT_TYPE = "type";
    public static final int INTENT_TYPE_SET = 1;
    public static final int INTENT_TYPE_MODIFY = 2;

    /**
     * Values for layoutStatus; onFinishInput dispatches on them, so each value must also be
     * handled there.
     */
    private static final int LAYOUT_STATUS_CHECK_PASSWORD = 1;
    private static final int LAYOUT_STATUS_INPUT_NEW_PASSWORD = 2;
    private static final int LAYOUT_STATUS_INPUT_NEW_PASSWORD_AGAIN = 3;

    private View rootView;
    private BaseHeaderBarLeftTitleRightTextView headerView;
    private TextView tips;
    private PasswordView passwordView;
    private TextView forgetPassword;
    private TextView wrongPassword;


    private LoadingBarSns loadingBarSns;
    private View loadingLayout;
    private CommonDialog commonDialog;


    private VirtualKeyboardView virtualKeyboardView;

    /**
     * Read once in initData; defaults to INTENT_TYPE_SET when the extra is absent.
     */
    private int type;
    //修改支付密码时候，的旧密码
    private String oldPassword;
    /**
     * Zero until initView calls switchLayout; stays zero if type is neither constant.
     */
    private int layoutStatus;
    /**
     * Holds the first new-password entry until the second entry is compared with it in
     * onFinishInput.
     */
    private String firstPassword;
    private String secondPassword;
    /**
     * May be null if the caller omitted the extra; it is passed on as is.
     */
    private String captcha;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView switches on type; initListener needs
        // the views that initView looks up.
        setContentView(R.layout.activity_set_password);
        initData();
        initView();
        initListener();
        // The base-class sensor setup is undone by unregisterGyroscopeSensor in onDestroy;
        // readings arrive in onSensorChanged.
        applySensor();
        registerGyroscopeSensor(this);

    }

    private void initData() {
        type = getIntent().getIntExtra(KEY_INTENT_TYPE, INTENT_TYPE_SET);
        captcha = getIntent().getStringExtra(KEY_INTENT_CAPTCHA);
    }

    private void initView() {
        rootView = $(R.id.rootView);
        headerView = $(R.id.base_header_bar);
        tips = $(R.id.tips);
        forgetPassword = $(R.id.forgetPassword);
        wrongPassword = $(R.id.wrongPassword);
        passwordView = $(R.id.passwordView);
        virtualKeyboardView = $(R.id.virtualKeyboardView);
        loadingBarSns = $(R.id.loadingBarSns);
        loadingLayout = $(R.id.loadingLayout);

        commonDialog = new CommonDialog(this);
        applyTheme();

        // There is no default branch, so an unknown type leaves layoutStatus at 0, and
        // onFinishInput then ignores every password entered.
        switch (type) {
            case INTENT_TYPE_SET:
                headerView.setTitle(getString(R.string.sns_wallet_set_password_title));
                switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                break;
            case INTENT_TYPE_MODIFY:
                headerView.setTitle(getString(R.string.sns_wallet_modify_password_title));
                switchLayout(LAYOUT_STATUS_CHECK_PASSWORD);
                break;
        }
    }

    private void initListener() {
        virtualKeyboardView.attachPasswordView(passwordView);
        passwordView.setOnPasswordInputListener(this);
        forgetPassword.setOnClickListener(this);
        virtualKeyboardView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        //防止点击到底下的布局
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay while it is visible.
                return true;
            }
        });
        // Needed for onSetPasswordSuccess to receive events; balanced by unregister in onDestroy.
        EventHelper2.getDefault().register(this);
    }

    /**
     * 根据状态，切换视图
     * @param status
     */
    private void switchLayout(int status) {
        // Set before the UI changes so that the next onFinishInput call goes to the matching step.
        layoutStatus = status;
        switch (status) {
            // This branch does not clear passwordView; callers that return here after a failure
            // clear it themselves.
            case LAYOUT_STATUS_CHECK_PASSWORD:
                tips.setText(getString(R.string.sns_wallet_check_password_tip));
                forgetPassword.setVisibility(View.VISIBLE);
                wrongPassword.setVisibility(View.GONE);
                break;
            case LAYOUT_STATUS_INPUT_NEW_PASSWORD:
                passwordView.clear();
                tips.setText(getString(R.string.sns_wallet_set_password_tip));
                forgetPassword.setVisibility(View.GONE);
                wrongPassword.setVisibility(View.GONE);
                break;
            case LAYOUT_STATUS_INPUT_NEW_PASSWORD_AGAIN:
                passwordView.clear();
                tips.setText(getString(R.string.sns_wallet_set_password_again_tip));
                forgetPassword.setVisibility(View.GONE);
                wrongPassword.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置密码
     * @param password
     */
    private void setNewPassword(String password) {
        showLoadingLayout();
        // The captcha from the intent stands in for the old password in the set flow.
        ApiRequest.walletSetPassword(captcha, password, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus object, String originResult) {
                // On success the event is posted before finishing, so other subscribers of
                // SetPasswordSuccessEvent can react.
                if (object != null && Verification.isSuccess(object)) {
                    ToastModel.showError(SetPasswordActivity.this, getString(R.string.sns_wallet_set_password_success));
                    //notify subscribers that the password has been set
                    EventHelper2.getDefault().post(new SetPasswordSuccessEvent());
                    //finish self
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                } else if (object != null) {
                    passwordView.clear();
                    switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                    switch (object.status) {
                        case 39:
                            showBannedDialog();
                            break;
                        default:
                            ToastModel.showError(SetPasswordActivity.this, object.msg);
                            break;
                    }
                }
                // A null response with no error only hides the overlay; the layout and input stay
                // as they were.
                hideLoadingLayout();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(SetPasswordActivity.this);
                passwordView.clear();
                switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                hideLoadingLayout();
            }
        });
    }

    /**
     * 校验密码
     * @param password
     */
    private void checkPassword(final String password) {
        showLoadingLayout();
        // Sends the password together with the gyroscope readings gathered by appendGyroscopeData,
        // as returned by the base class.
        ApiRequest.walletCheckPassword(password, getGyroStringArray(),
                new RequestCallBackListener<ApiBeans.WalletCheckPassword>() {
                    @Override
                    public void onResponse(ApiBeans.WalletCheckPassword object, String originResult) {
                        if (object != null && Verification.isSuccess(object)) {
                            // Moving to new-password entry also keeps the checked password, so
                            // modifyPassword can send it and onFinishInput can reject reusing it.
                            switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                            //保存旧密码
                            oldPassword = password;
                        } else if (object != null) {
                            passwordView.clear();
                            // Statuses 26 and 38 open the retry dialog only when data is present.
                            // 26 uses the built-in message with the retry count, and 38 uses the
                            // server's msg. The layout stays on the check step.
                            switch (object.status) {
                                case 26:
                                    if (object.data != null) {
                                        showPasswordErrorDialog(object.data.retry, "");
                                    }
                                    break;
                                case 38:
                                    if (object.data != null) {
                                        showPasswordErrorDialog(object.data.retry, object.msg);
                                    }
                                    break;
                                case 39:
                                    showBannedDialog();
                                    break;
                                default:
                                    ToastModel.showError(SetPasswordActivity.this, object.msg);
                                    break;
                            }
                        }
                        hideLoadingLayout();
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showNetworkError(SetPasswordActivity.this);
                        // A network failure leaves the state at the check step, so the next entry
                        // is checked again.
                        passwordView.clear();
                        hideLoadingLayout();
                    }
                });
    }

    /**
     * 修改支付密码
     * @param oldPassword
     * @param newPassword
     */
    private void modifyPassword(String oldPassword, String newPassword) {
        showLoadingLayout();
        ApiRequest.walletModifyPassword(oldPassword, newPassword, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus object, String originResult) {
                // Unlike setNewPassword, success here posts no SetPasswordSuccessEvent.
                if (object != null && Verification.isSuccess(object)) {
                    ToastModel.showError(SetPasswordActivity.this, R.string.sns_wallet_set_password_success);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } else {
                    passwordView.clear();
                    switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                    ToastModel.showError(SetPasswordActivity.this, R.string.sns_wallet_set_password_failed);
                }
                hideLoadingLayout();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(SetPasswordActivity.this);
                // layoutStatus is not reset here, so after a failure on the second entry, the next
                // entry is still compared with firstPassword.
                passwordView.clear();
                hideLoadingLayout();
            }
        });
    }

    /**
     * 支付密码错误
     * @param retry
     * @param msgString
     */
    private void showPasswordErrorDialog(final int retry, String msgString) {
        // Button mapping: when retry is 0, the buttons are cancel (left, finishes) and forgot
        // password (right, opens phone check). When retry is above 0, they are forgot password
        // (left, opens phone check) and retry (right).
        String rightBtnString, leftBtnString;
        if (retry == 0) {
            rightBtnString = getString(R.string.sns_wallet_forget_password_decl);
        } else {
            rightBtnString = getString(R.string.sns_wallet_input_password_retry);
        }
        leftBtnString = retry == 0 ? getString(R.string.sns_wallet_cancel) : getString(R.string.sns_wallet_forget_password_decl);
        // An empty server message falls back to a formatted string that includes the retry count;
        // for example, retry 2 is passed as the format argument.
        String msg = TextUtils.isEmpty(msgString) ? getString(R.string.sns_wallet_password_wrong, retry) : msgString;
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                //finish
                if (retry == 0) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                //tocheckPhoneNumber
                if (retry > 0) {
                    ActivityModel.toCheckPhoneActivity(SetPasswordActivity.this);
                }

            }

            @Override
            public void onRightBtnClick() {
                //tocheckPhoneNumber
                if (retry == 0) {
                    ActivityModel.toCheckPhoneActivity(SetPasswordActivity.this);
                }
            }
        });
        commonDialog.show(leftBtnString, rightBtnString, msg);
    }

    @Override
    public void onClick(View v) {
        // Only forgetPassword is registered with this listener in initListener.
        switch (v.getId()) {
            case R.id.forgetPassword:
                ActivityModel.toCheckPhoneActivity(SetPasswordActivity.this);
                break;
        }
    }

    @Override
    public void onFinishInput(String password) {
        // Called by passwordView when an entry is complete; what happens depends on the current
        // step.
        switch (layoutStatus) {
            case LAYOUT_STATUS_CHECK_PASSWORD:
                checkPassword(password);
                break;
            case LAYOUT_STATUS_INPUT_NEW_PASSWORD:
                //如果和旧的密码相同
                if (password.equals(oldPassword)){
                    passwordView.clear();
                    ToastModel.showError(SetPasswordActivity.this, R.string.sns_wallet_password_same_error);
                }else {
                    firstPassword = password;
                    switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD_AGAIN);
                }
                break;
            case LAYOUT_STATUS_INPUT_NEW_PASSWORD_AGAIN:
                secondPassword = password;
                // A mismatch restarts from the first entry; firstPassword is replaced when the
                // user types the next first entry.
                if (secondPassword.equals(firstPassword)) {
                    switch (type) {
                        case INTENT_TYPE_SET:
                            // Here password equals firstPassword, so either one could be sent.
                            setNewPassword(password);
                            break;
                        case INTENT_TYPE_MODIFY:
                            modifyPassword(oldPassword, password);
                            break;
                    }
                } else {
                    ToastModel.showError(SetPasswordActivity.this, R.string.sns_wallet_set_password_wrong);
                    switchLayout(LAYOUT_STATUS_INPUT_NEW_PASSWORD);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to goBack; other keys go to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void goBack() {
        // Only the set flow asks before leaving. The left (cancel) button does nothing, and the
        // right (give up) button finishes. The modify flow leaves at once.
        if (type == INTENT_TYPE_SET) {
            final String rightBtnString = getString(R.string.sns_wallet_give_up);
            String leftBtnString = getString(R.string.sns_wallet_cancel);
            String msg = getString(R.string.sns_wallet_give_up_set_password);

            commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                @Override
                public void onLeftBtnClick() {

                }

                @Override
                public void onRightBtnClick() {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
            commonDialog.show(leftBtnString, rightBtnString, msg);
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * While shown, the overlay's touch listener blocks input, so no new entry can start during a
     * request.
     */
    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBarSns.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        loadingBarSns.setVisibility(View.GONE);
    }

    /**
     * Each call pairs a day color with a night color for ThemeUtility to choose from.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tips, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColorFromeXml(forgetPassword, R.color.sel_gray_4_light, R.color.sel_gray_4_night);
        ThemeUtility.setTextViewColor(wrongPassword, R.color.Red_1, R.color.Red_1_night);
    }


    /**
     * Delivered on the main thread; it finishes this screen when a success event is posted. The
     * isFinishing guard skips finish when the activity is already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPasswordSuccess(SetPasswordSuccessEvent event){
        if (!isFinishing())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from the bus and the sensor, pairing with the registrations made in
        // onCreate.
        EventHelper2.getDefault().unregister(this);
        unregisterGyroscopeSensor(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The three axis values are turned into strings by concatenation; for example, 0.25f
        // becomes "0.25". These strings are stored through appendGyroscopeData.
        String x = "" + event.values[0];
        String y = "" + event.values[1];
        String z = "" + event.values[2];
        appendGyroscopeData(x, y, z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
