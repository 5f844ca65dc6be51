/*
 * First screen of the personal information export flow: it takes an email, validates it, asks the
 * user to confirm it in a dialog and then calls the view model's prepare step. The Next button
 * follows whether the field has text, both on each edit and on resume. A successful prepare result
 * sends the confirmed email and the returned masked mobile number to PersonalInfoVerifyActivity
 * through its generated launcher. confirmedEmail is the state shared between the dialog callback
 * and the result observer.
 */
package hy.sohu.com.app.privacy.export.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.generate.PersonalInfoVerifyActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.privacy.export.bean.PrepareRespBean;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.ClickGuard;
import unnamed.BaseDialogFragment;
import unnamed.ButtonClickBinder;
import unnamed.CommonDialog2;
import unnamed.FragmentWrappers;
import unnamed.PersonalInfoViewModel;
import unnamed.ToastUtil;

public class PersonalInfoExportActivity extends BaseActivity {

    public HyNavigation navigation;
    public EditText emailEditText;
    public Button nextButton;
    public PersonalInfoViewModel viewModel;
    /**
     * Null until the user confirms the dialog; it is set just before viewModel.prepare so it is
     * ready when the result observer runs.
     */
    private String confirmedEmail;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_personal_info_export;
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.hy_navigation);
        emailEditText = findViewById(R.id.et_email);
        // 限制邮箱输入长度
        emailEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(254)});
        nextButton = findViewById(R.id.btn_next);

        navigation.setTitle("个人信息导出");
        navigation.setDefaultGoBackClickListener(this);

        viewModel = FragmentWrappers.wrapActivity(this).get(PersonalInfoViewModel.class);

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks raw emptiness only, so whitespace-only text enables the button even
                // though onNextClick ignores it after trimming.
                nextButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        nextButton.setOnClickListener(this::onNextClick);

        // Failed prepare responses are ignored by the observer, leaving the user on this screen to
        // try again.
        viewModel.getPrepareResult().observe(this, this::onPrepareResponse);
    }

    private void onNextClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        String email = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return;
        }

        // The trimmed text must match Patterns.EMAIL_ADDRESS; for example "abc" with no @ fails,
        // shows a toast and sends nothing.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showToastText(HyApp.getContext(), "请输入正确的邮箱地址");
            return;
        }

        // No request is made until the user confirms the dialog.
        showConfirmDialog(email);
    }

    /**
     * 在邮箱的@、.、_等字符后面插入零宽空格，让其可以自动折行显示
     */
    public static String addBreakPoints(String email) {
        // 在 @, ., _ 等分隔符后插入零宽空格
        return email.replaceAll("([@._+\\-])", "$1\u200B");
    }

    /**
     * A null or unsuccessful response does nothing; a success without data still proceeds, with an
     * empty masked mobile string.
     */
    public final void onPrepareResponse(BaseResponse response) {
        if (response == null || !response.isSuccessful) {
            return;
        }

        String maskedMobile = response.data != null ? ((PrepareRespBean) response.data).maskedMobile : "";
        // Taken from the email confirmed in the dialog, not read again from the field.
        String email = confirmedEmail != null ? confirmedEmail : emailEditText.getText().toString().trim();

        new PersonalInfoVerifyActivityLauncher.Builder(email, maskedMobile)
                .lunch(this);
    }

    public final void showConfirmDialog(String email) {
        String message = "文件将发送至" + addBreakPoints(email) + "，涉及到个人隐私信息，请确认邮箱是否正确，提交后不可更改。";

        // Outside taps and back presses are both disabled as ways to cancel, so the dialog ends
        // through cancel or confirm.
        new CommonDialog2.Builder()
                .setContent("确认邮箱地址")
                .setMessage(message)
                .setWidth(2)
                .setGravity2(2)
                .setCanceledOnTouchOutside(false)
                .setCancelOnBackPress(false)
                .setIconRes(2)
                .setNeutralButton("取消", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                    }
                })
                .setConfirmButton("确认", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        // 确认发送验证码
                        confirmedEmail = email;
                        // The assignment above must stay before this call so onPrepareResponse
                        // reads the confirmed address.
                        viewModel.prepare(email);
                    }
                })
                .build()
                .show(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复页面时检查按钮状态
        if (emailEditText != null) {
            // Re-syncs the button with the field on return, since the text watcher only fires on
            // edits.
            nextButton.setEnabled(!TextUtils.isEmpty(emailEditText.getText()));
        }
    }
}
