/*
 * Confirms and submits account cancellation. initView puts the phone number passed in the
 * launching intent into the tip text and turns part of the agreement text into a link. The cancel
 * button opens a two-button dialog whose confirm asks the ViewModel to cancel. The result comes
 * back through the LiveData observed in setListener, which opens login on success and shows a
 * failure toast otherwise. initData must run before setListener, because the observer attaches to
 * the ViewModel that initData creates.
 */
package hy.sohu.com.app.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.AccountCancelViewModel;
import unnamed.AccountManager;
import unnamed.BaseDialogFragment;
import unnamed.BaseResponseObserver;
import unnamed.ClickGuard;
import unnamed.DialogHelper2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.FragmentWrappers;
import unnamed.ToastUtil;
import unnamed.WebPageLauncher;

public class AccountCancelActivity extends BaseActivity implements View.OnClickListener {
    public HyNavigation navigation;
    public HyNormalButton cancelButton;
    public TextView agreementText;
    public TextView tipText;
    /**
     * Phone number shown in the tip; it starts empty and takes the intent's mobile extra whenever
     * an intent is present.
     */
    public String mobile = "";
    public AccountCancelViewModel viewModel;

    private void initNavigation() {
        navigation.setTitle(getResources().getString(R.string.home_account_cancel));
        navigation.setDefaultGoBackClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_account_cancel;
    }

    @Override
    public void initData() {
        // Obtains the AccountCancelViewModel through FragmentWrappers; cancelAccount and
        // getCancelResult both go through this same field.
        viewModel = FragmentWrappers.wrapActivity(this).get(AccountCancelViewModel.class);
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.hy_navigation);
        cancelButton = findViewById(R.id.bt_account_cancel);
        agreementText = findViewById(R.id.tv_account_cancel_agreement);
        tipText = findViewById(R.id.tv_account_cancel_tip);
        cancelButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
        }
        String tip = getString(R.string.home_account_cancel_top_tip);
        tipText.setText(String.format(tip, mobile));

        initNavigation();
        setupAgreementText();
        cancelButton.setText(getString(R.string.home_account_cancel));
    }

    /**
     * The link starts at the first 《 in the agreement string and covers exactly 8 characters, so
     * the bracketed title must keep that length. For example, a 《 at index 10 links characters 10
     * to 18, end exclusive.
     */
    public final void setupAgreementText() {
        SpannableString agreementSpan = new SpannableString(getString(R.string.home_account_cancel_agreement));
        // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the span is
        // drawn but never clicked. The transparent highlight hides the press tint.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
        int agreementBegin = getString(R.string.home_account_cancel_agreement).indexOf("《");
        int agreementEnd = agreementBegin + 8;
        agreementSpan.setSpan(new CancelAgreementSpan(), agreementBegin, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(agreementSpan);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_account_cancel) {
            if (ClickGuard.isFastClick()) return;
            // Confirm reports event 223, closes the dialog and starts the request; the outcome
            // arrives later through the observer registered in setListener, not here.
            DialogHelper2.showTwoButtonDialog(this, getString(R.string.home_account_cancel_tip), getString(R.string.cancel), getString(R.string.home_account_cancel), new BaseDialogFragment.DialogListener() {
                @Override
                public void onConfirm(BaseDialogFragment fragment) {
                    ReportManager.getInstance().report(223);
                    fragment.dismissDialog();
                    viewModel.cancelAccount();
                }

                @Override
                public void onCancel(BaseDialogFragment fragment) {
                    fragment.dismissDialog();
                }
            });
        }
    }

    @Override
    public void setListener() {
        viewModel.getCancelResult().observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse baseResponse) {
                // A null response and any non-OK status both lead to the failure toast.
                if (baseResponse != null && baseResponse.isStatusOk()) {
                    AccountManager.startLoginActivity(mContext);
                } else {
                    ToastUtil.showToastText(mContext, "注销失败");
                }
            }

            @Override
            public void onChanged(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    /**
     * Link span over the agreement title; as an inner class it reads the activity's mContext and
     * resources.
     */
    public class CancelAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (ClickGuard.isFastClick()) return;
            Bundle bundle = new Bundle();
            bundle.putString("canShare", "0");
            WebPageLauncher.openWithBundle(mContext
                    , "https://h5.app.example/in/protocol/system-log-off"
                    , bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips super, so the underline that ClickableSpan draws by
            // default does not appear.
            ds.setColor(getResources().getColor(R.color.Blu_1));
        }
    }
}
