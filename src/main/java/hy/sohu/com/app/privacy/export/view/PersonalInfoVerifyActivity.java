/*
 * Second step of the export flow: it shows the masked phone number, requests an SMS code, runs a
 * resend countdown and submits the code together with the email. Five view-model streams drive the
 * UI: send-code result and error, countdown, and submit result and error. A successful send starts
 * a 60-second countdown that keeps the send link disabled. A successful submit opens
 * PersonalInfoSuccessActivity with an email to display, and once this screen is drawn it asks
 * ActivityStack to finish PersonalInfoExportActivity.
 */
package hy.sohu.com.app.privacy.export.view;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.generate.PersonalInfoSuccessActivityLauncher;
import com.sohu.generate.PersonalInfoVerifyActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.privacy.export.bean.SubmitRespBean;
import hy.sohu.com.ui_lib.vercode.HyVerificationCodeEditText;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.ActivityStack;
import unnamed.ClickGuard;
import unnamed.PersonalInfoViewModel;
import unnamed.VerificationCodeListener;
import unnamed.FragmentWrappers;

public class PersonalInfoVerifyActivity extends BaseActivity {

    public String maskedPhone;
    public String email;
    public HyNavigation navigation;
    public TextView maskedPhoneText;
    public TextView sendCodeText;
    public HyVerificationCodeEditText codeEditText;
    public Button submitButton;
    public PersonalInfoViewModel viewModel;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_personal_info_verify;
    }

    @Override
    public void initView() {
        // Must run first, because maskedPhone is shown and email is read on submit, and neither
        // field gets any other assignment here.
        PersonalInfoVerifyActivityLauncher.bind(this);
        navigation = findViewById(R.id.hy_navigation);
        maskedPhoneText = findViewById(R.id.tv_masked_phone);
        sendCodeText = findViewById(R.id.tv_send_code);
        codeEditText = findViewById(R.id.et_verify_code);
        submitButton = findViewById(R.id.btn_submit);

        navigation.setTitle("身份验证");
        navigation.setDefaultGoBackClickListener(this);

        maskedPhoneText.setText(maskedPhone);

        viewModel = FragmentWrappers.wrapActivity(this).get(PersonalInfoViewModel.class);

        codeEditText.setOnVerificationCodeChangedListener(new VerificationCodeListener() {
            @Override
            public void onVerificationCodeChanged(CharSequence s, int start, int before, int count) {
                // 输入变化时的处理
                submitButton.setEnabled(s != null && s.length() == 6);
            }

            @Override
            public void onVerificationCodeComplete(CharSequence s) {
                // 输入完成时的处理
                submitButton.setEnabled(true);
            }
        });

        sendCodeText.setOnClickListener(this::onSendCodeClick);
        submitButton.setOnClickListener(this::onSubmitClick);

        viewModel.getSendCodeResult().observe(this, this::onSendCodeResponse);
        viewModel.getSendCodeError().observe(this, this::onSendCodeError);
        viewModel.getCountdown().observe(this, this::updateCountdown);
        viewModel.getSubmitResult().observe(this, this::onSubmitResponse);
        viewModel.getSubmitError().observe(this, this::onSubmitError);
    }

    private void onSendCodeClick(View view) {
        // Taps that ClickGuard reports as too fast on this view are dropped.
        if (ClickGuard.isViewFastClick(sendCodeText)) {
            return;
        }

        // 检查倒计时
        Integer countdown = viewModel.getCountdown().getValue();
        // While the countdown is above zero, for example at 12, a tap does nothing; null or zero
        // lets a new request through.
        if (countdown != null && countdown > 0) {
            return;
        }

        // Disabled before sending so repeated taps cannot fire a second request while one is
        // pending; resetSendCodeButton re-enables it on failure, or updateCountdown does when the
        // count ends.
        sendCodeText.setEnabled(false);
        viewModel.sendCode();

        // 自动聚焦并弹出软键盘
        codeEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(codeEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shared by both submit failure paths: it clears the code and disables submit, so a fresh
     * six-character entry is needed.
     */
    public final void resetCodeInput() {
        codeEditText.setText("");
        submitButton.setEnabled(false);
    }

    public final void onSubmitClick(View view) {
        // A null editor text is sent as an empty string.
        String verifyCode = codeEditText.getText() != null ? codeEditText.getText().toString() : "";

        viewModel.submitCode(email, verifyCode);
    }

    /**
     * A null or failed send restores the link through resetSendCodeButton; success starts the
     * 60-second countdown, whose values then reach updateCountdown.
     */
    public final void onSendCodeResponse(BaseResponse response) {
        if (response == null || !response.isSuccessful) {
            resetSendCodeButton();
        } else {
            viewModel.startCountdown(60);
        }
    }

    public final void onSendCodeError(ResponseThrowable error) {
        resetSendCodeButton();
    }

    /**
     * Called for each countdown value: a positive value such as 42 shows "（42s）" in translucent
     * blue and keeps the link disabled, while null or zero restores the plain label, opaque blue
     * and the enabled state.
     */
    public final void updateCountdown(Integer seconds) {
        if (seconds != null && seconds > 0) {
            sendCodeText.setText("获取短信验证码（" + seconds + "s）");
            sendCodeText.setTextColor(Color.argb(153, 59, 130, 246)); // rgba(59,130,246,0.6)
            sendCodeText.setEnabled(false);
        } else {
            sendCodeText.setText("获取短信验证码");
            sendCodeText.setTextColor(Color.parseColor("#3B82F6"));
            sendCodeText.setEnabled(true);
        }
    }

    /**
     * A null or failed response clears the code input and keeps the user here.
     */
    public final void onSubmitResponse(BaseResponse response) {
        if (response == null || !response.isSuccessful) {
            resetCodeInput();
            return;
        }

        // The server's email is preferred; if data or its email is null, the local email field is
        // passed on instead.
        String maskedEmail = response.data != null && ((SubmitRespBean) response.data).email != null
                ? ((SubmitRespBean) response.data).email
                : email;

        new PersonalInfoSuccessActivityLauncher.Builder(maskedEmail).lunch(this);
    }

    public final void onSubmitError(ResponseThrowable error) {
        resetCodeInput();
    }

    /**
     * Restores the link only when no countdown is running, so a failure that arrives while it
     * shows, say, 30s leaves it disabled and counting.
     */
    public final void resetSendCodeButton() {
        Integer countdown = viewModel.getCountdown().getValue();
        if (countdown == null || countdown <= 0) {
            sendCodeText.setText("获取短信验证码");
            sendCodeText.setTextColor(Color.parseColor("#3B82F6"));
            sendCodeText.setEnabled(true);
        }
    }

    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
        // Runs after the first draw, so the export screen is finished only once this one is
        // already showing.
        ActivityStack.getInstance().finishActivity(PersonalInfoExportActivity.class);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
}
