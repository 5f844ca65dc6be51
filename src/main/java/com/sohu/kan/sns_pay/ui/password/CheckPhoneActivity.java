/*
 * Runs a phone verification step. On creation it shows the masked mobile number, asks the server
 * for the voice-captcha help text and the user's details, and then lets the user request an SMS or
 * voice code and submit it for checking. A main-thread Handler runs the resend countdown, with
 * leftTime as the shared counter that is set back to 60 after each accepted code request. A passed
 * check opens the set-password screen with the code the server returned, and a
 * SetPasswordSuccessEvent received through EventHelper2 closes this screen. The EventHelper2
 * registration made in initListener is undone in onDestroy, which also drops pending timer
 * messages.
 */
package com.sohu.kan.sns_pay.ui.password;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_pay.bean.SetPasswordSuccessEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * 验证码验证界面
 */
public class CheckPhoneActivity extends BaseInputActivity implements View.OnClickListener {
    /** 刷新Timer的消息*/
    private static final int HANDLER_UPDATE_TIMER = 1;
    /** 重新开启定时器的消息*/
    private static final int HANDLER_RESTART_TIMER= 2;
    /** 短信验证*/
    private static final int CAPTCHA_SMS = 1;
    /** 语音验证*/
    private static final int CAPTCHA_AUDIO = 2;

    private View rootView;
    private ScrollView scrollView;
    private BaseHeaderBarLeftTitleRightTextView headerView;
    /** 消息提示*/
    private TextView tipsSend;
    /** 安全提示*/
    private TextView tipsSecurity;
    private TextView smsCode;
    private EditText smsCodeInput;
    /** 短信验证码倒计时*/
    private TextView smsCodeTimer;
    private View divider;
    private NormalButton submit;
    //没有收到验证码
    private TextView noSmsCode;
    /** 回退Bar*/
    private View backLayout;
    /**
     * Latest response to a code request; only its status and msg are read here.
     */
    private ApiBeans.WalletCaptcha captchaResponse;
    private Handler handler;
    /**
     * Seconds left before another code can be requested; HANDLER_UPDATE_TIMER counts it down and
     * HANDLER_RESTART_TIMER sets it back to 60.
     */
    private int leftTime = 60;
    private CommonDialog commonDialog;
    /**
     * Number dialled by the dialog's left button; it stays null until the voice-captcha text
     * request succeeds with data.
     */
    private String servicePhone;
    /** 语音信息*/
    private String captchaMsg;
    private View loadingLayout;
    private LoadingViewSns loadingViewSns;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);

        // initView must follow setContentView because it looks up views, and initListener must run
        // before any click so that the handler exists when getCaptcha's callback posts to it.
        initData();
        initView();
        initListener();
        getData();
    }

    private void initData() {
        closeSlide= true;
    }

    private void initView() {

        rootView = $(R.id.rootView);
        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.base_header_bar);
        tipsSend = (TextView) $(R.id.tipsSend);
        tipsSecurity = (TextView) $(R.id.tipsSecurity);
        smsCode = (TextView) $(R.id.smsCode);
        smsCodeInput = (EditText) $(R.id.smsCodeInput);
        smsCodeTimer = (TextView) $(R.id.smsCodeTimer);
        divider = $(R.id.divider);
        submit = (NormalButton) $(R.id.submit);
        noSmsCode = (TextView) $(R.id.noSmsCode);
        scrollView = (ScrollView) $(R.id.scrollView);
        backLayout = $(R.id.base_footer_bar);
        loadingViewSns = (LoadingViewSns) $(R.id.loadingViewSns);
        loadingLayout = $(R.id.loadingLayout);

        // One dialog instance is reused for every tap on the no-code text.
        commonDialog = new CommonDialog(this);


        applyTheme();

        headerView.setTitle(getString(R.string.sns_wallet_phone_check));

        // Built from the cached user details; getUserInfo rebuilds this text once the server's
        // number arrives.
        tipsSend.setText(getString(R.string.sns_wallet_send_code, getHiddenPhoneNumber()));
        smsCodeTimer.setText(getString(R.string.sns_wallet_get_sms_code));

        // Submit starts disabled; the TextWatcher enables it only while the input passes
        // Verification.checkCaptchaInput.
        disableConfirm();
        hideLoadingLayout();

    }

    private void initListener() {
        EventHelper2.getDefault().register(this);

        noSmsCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        smsCodeTimer.setOnClickListener(this);

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again after every edit, so the submit state always follows the current
                // text.
                if(Verification.checkCaptchaInput(s.toString())) {
                    enableConfirm();
                }else {
                    disableConfirm();
                }

            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when the user drags; returning false leaves the scrolling
                // itself to the ScrollView.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(smsCodeInput.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Created without a Looper argument, so it is bound to the thread running onCreate, the
        // main thread, which lets handleMessage update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_UPDATE_TIMER:
                        // Example: after a restart leftTime goes from 60 to 59, "59s" is shown and
                        // a tick is reposted; fifty-nine ticks later it reaches 0, the timer text
                        // becomes tappable again and reposting stops.
                        leftTime--;
                        if (leftTime <= 0) {
                            smsCodeTimer.setEnabled(true);
                            smsCodeTimer.setText(getString(R.string.sns_wallet_get_sms_code));
                            ThemeUtility.setTextViewColorFromeXml(smsCodeTimer, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
                        } else {
                            smsCodeTimer.setEnabled(false);
                            smsCodeTimer.setText(leftTime + "s");
                            ThemeUtility.setTextViewColor(smsCodeTimer, R.color.Blk_4, R.color.Blk_4_night);
                            handler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIMER, 1000);
                        }
                        break;
                    case HANDLER_RESTART_TIMER:
                        leftTime = 60;
                        // Queued ticks are removed first so that a second request does not run two
                        // countdown chains at once, which would take off more than one second per
                        // second.
                        handler.removeMessages(HANDLER_UPDATE_TIMER);
                        handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
                        break;
                }
            }
        };
    }

    private void getData() {
        // Both requests are started one after the other; only the voice-captcha request drives the
        // loading layout.
        getVoiceCaptchaText();
        getUserInfo();
    }

    private void getCaptcha(int type) {
        // Disabled while the request is in flight so repeated taps do not send duplicate requests.
        // Both callbacks enable it again, and a 100000 status then starts the countdown, whose
        // first tick disables it again.
        smsCodeTimer.setEnabled(false);
        ApiRequest.walletGetCaptcha(type, new RequestCallBackListener<ApiBeans.WalletCaptcha>() {
            @Override
            public void onResponse(ApiBeans.WalletCaptcha response, String url) {
                smsCodeTimer.setEnabled(true);
                captchaResponse = response;
                if(captchaResponse != null) {
                    // Only status 100000 starts the countdown; any other status shows the server's
                    // msg and leaves the timer tappable.
                    switch (captchaResponse.status){
                        case 100000:
                            // 开始倒计时
                            handler.sendEmptyMessage(HANDLER_RESTART_TIMER);
                            break;
                        default:
                            ToastModel.showError(CheckPhoneActivity.this, response.msg);
                            break;
                    }
                }

            }

            @Override
            public void onErrorResponse(Exception error) {
                smsCodeTimer.setEnabled(true);
                ToastModel.showNetworkError(CheckPhoneActivity.this);
            }
        });
    }

    private void getUserInfo(){
        ApiRequest.getUserDetail(Global.getUserId(), Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShow>() {
            @Override
            public void onResponse(ApiBeans.UserShow response, String url) {
                if(response != null && response.isStatusOk() && response.data != null) {
                    // Caches the number in the shared Global user details, then rebuilds the tip
                    // so the masked number matches it; on a failed or empty response the earlier
                    // text stays.
                    Global.getUserDetail().mobile = response.data.mobile;
                    tipsSend.setText(getString(R.string.sns_wallet_send_code, getHiddenPhoneNumber()));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }

    private void getVoiceCaptchaText() {
        // The loading layout is hidden when the voice-captcha text request succeeds with
        // data or fails with a network error.
        showLoadingLayout();

        ApiRequest.walletGetVioceCaptchaText(new RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText>() {
            @Override
            public void onResponse(ApiBeans.WalletVoiceCaptchaText response, String url) {
                // A null, unsuccessful or data-less response hides nothing, so the loading layout
                // stays visible and captchaMsg and servicePhone stay null.
                if(response != null && Verification.isSuccess(response) && response.data != null) {
                    // Also written to WalletActivity's public static SERVICE_PHONE, a field that
                    // reaches beyond this screen.
                    WalletActivity.SERVICE_PHONE = response.data.phone;

                    captchaMsg = response.data.msg;
                    servicePhone = response.data.phone;

                    hideLoadingLayout();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(CheckPhoneActivity.this);
                hideLoadingLayout();
            }
        });
    }

    private void checkCaptcha(String captcha) {
        // Every callback path below except a successful check calls enableConfirm again,
        // including a null response and a network error.
        disableConfirm();
        ApiRequest.walletCheckCaptcha(captcha, new RequestCallBackListener<ApiBeans.WalletCaptcha>() {
            @Override
            public void onResponse(ApiBeans.WalletCaptcha response, String url) {
                // Success needs both non-null data and Verification.isSuccess; the returned
                // data.captcha, not the typed text, is handed to the set-password screen together
                // with the argument 1.
                if(response != null && response.data != null) {
                    if(Verification.isSuccess(response)) {
                        //跳转到设置密码界面
                        ActivityModel.toSetPasswordActivity(CheckPhoneActivity.this, 1, response.data.captcha);
                        // Clears the field so a return to this screen needs a new code; the return
                        // below skips enableConfirm on this path.
                        smsCodeInput.setText("");
                        return;
                    }else {
                        ToastModel.showError(CheckPhoneActivity.this, response.msg);
                    }
                }else if(response != null) {
                    ToastModel.showError(CheckPhoneActivity.this, response.msg);
                }
                enableConfirm();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(CheckPhoneActivity.this);
                enableConfirm();
            }
        });
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingViewSns.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        loadingViewSns.setVisibility(View.GONE);
    }

    private void enableConfirm() {
        submit.setEnabled(true);
    }

    private void disableConfirm() {
        submit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Trimmed so that surrounding spaces are not sent with the code.
                checkCaptcha(smsCodeInput.getText().toString().trim());
                break;
            case R.id.noSmsCode:
                //没有收到短信验证
                String leftBtn = getString(R.string.sns_wallet_contact_service);
                String rghtBtn = getString(R.string.sns_wallet_phone_code);
                // captchaMsg is passed as it is, even while it is still null before
                // getVoiceCaptchaText succeeds.
                String content = captchaMsg;

                // The listener is set again on every tap, so the buttons always use the current
                // servicePhone value.
                commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        toDialPhone(servicePhone);
                    }

                    @Override
                    public void onRightBtnClick() {
                        // Requests a voice code; it shares the SMS countdown, so an accepted
                        // request restarts the same timer.
                        getCaptcha(CAPTCHA_AUDIO);
                    }
                });

                commonDialog.show(leftBtn,rghtBtn,content);
                break;
            case R.id.smsCodeTimer:
                getCaptcha(CAPTCHA_SMS);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back goes through the inherited goBack, and returning true consumes the key so the
            // default back handling does not run.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so that no queued message touches the views of the destroyed
        // activity.
        handler.removeMessages(HANDLER_UPDATE_TIMER);
        handler.removeMessages(HANDLER_RESTART_TIMER);
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPasswordSuccess(SetPasswordSuccessEvent event) {
        //验证码验证后已修改密码，关闭本界面
        finish();
    }

    private void applyTheme() {
        // root view
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(loadingLayout, R.color.Blk_9, R.color.default_background_night);

        ThemeUtility.setTextViewColor(tipsSend, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tipsSecurity, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(smsCode, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextTextColor(smsCodeInput, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(smsCodeInput, R.color.bg_3_light, R.color.bg_3_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
        // The tappable texts use XML colour selectors, the same call the handler makes when the
        // countdown ends; during the countdown it switches to plain Blk_4 colours instead.
        ThemeUtility.setTextViewColorFromeXml(smsCodeTimer, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColorFromeXml(noSmsCode, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    /**
     * Keeps the first three and last four characters with four asterisks between them; for
     * example, 12345678901 becomes 123****8901. It returns an empty string when no mobile number
     * is cached.
     */
    private String getHiddenPhoneNumber() {
        String phoneNumber = "";

        if(Global.getUserDetail().mobile != null){
            String tempPhoneNumber = Global.getUserDetail().mobile;
            phoneNumber = tempPhoneNumber.substring(0,3)+"****"+tempPhoneNumber.substring(tempPhoneNumber.length() - 4);
        }

        return phoneNumber;
    }

}
