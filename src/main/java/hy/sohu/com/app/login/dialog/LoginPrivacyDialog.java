/*
 * Privacy consent dialog shown during login. It displays fixed consent text in which two spans
 * open the user service agreement and the privacy policy in a HalfWebDialog. Back and cancel are
 * disabled, so the user has to press agree or refuse. Agree only invokes agreeCallback with this
 * dialog and does not dismiss it; refuse dismisses it. dialogListener is read once in initData, so
 * it must be set before the view is created, while agreeCallback is read at click time.
 */
package hy.sohu.com.app.login.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginPrivacyDialog extends LoginBaseDialog {

    /**
     * Bound in initViews; used by initData to show the linked consent text.
     */
    public TextView tvContent;
    public NestedScrollView scrollView;
    public TextView tvRefuse;
    public HyButtonWithLoading tvAgree;
    @Nullable
    public Function1<? super LoginPrivacyDialog, Unit> agreeCallback;
    @Nullable
    public ButtonListeners.DialogKeyListener dialogListener;

    @Override
    public void initViews(@NotNull View view) {
        super.initViews(view);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        scrollView = (NestedScrollView) view.findViewById(R.id.nest);
        tvRefuse = (TextView) view.findViewById(R.id.tv_refuse);
        tvAgree = (HyButtonWithLoading) view.findViewById(R.id.tv_agree);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_privacy;
    }

    @Override
    public void initData() {
        super.initData();

        // Back press and outside cancel are both disabled so the dialog ends only through the two
        // buttons.
        setDismissOnBack(false);
        setCancelable2(false);
        tvAgree.setText("同意");
        tvAgree.setBtnType(4);
        // The key listener is installed only if one was set before the views were created; setting
        // it later has no effect on this instance.
        if (dialogListener != null) {
            setKeyListener(dialogListener);
        }

        String contentText =
                "感谢您使用狐友！我们将通过《用户服务协议》和《隐私政策》内容" +
                        "向您说明：\n" +
                        "1、我们提供的功能及收集和使用您的个人信息类型。\n" +
                        "2、我们如何保存和保护您的个人信息。\n" +
                        "3、我们如何共享、转让、公开披露您的个人信息。\n" +
                        "4、您的查询、删除、更正个人信息、撤回授权、注销账户的权利。\n" +
                        "5、更多详细信息请您完整阅读本《用户服务协议》及《隐私政策》。\n" +
                        "您点击“同意”的行为即表示您已阅读完毕并同意以上协议内容";

        // The span ranges below are hard-coded character indices into contentText, for example 150
        // to 158 for the first link, so any edit to the text before them shifts the links off
        // their titles.
        SpannableString spannableString = new SpannableString(contentText);
        // links cover the titles in item 5 of the text
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Each click opens a new web dialog; requireNonNull throws if this dialog
                        // is no longer attached to a context.
                        new HalfWebDialog(
                                Objects.requireNonNull(getContext()),
                                "https://h5.app.example/protocol/user-service"
                        ).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding without calling super sets only the link color, so the
                        // default underline is not applied.
                        ds.setColor(getResources().getColor(R.color.Blu_1));
                    }

                },
                150,
                158,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        new HalfWebDialog(
                                Objects.requireNonNull(getContext()),
                                "https://h5.app.example/protocol/privacy"
                        ).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.Blu_1));
                    }

                },
                159,
                165,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // LinkMovementMethod is needed for taps on ClickableSpan ranges to reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);

        // The callback decides what follows, for example calling showLoading while login proceeds
        // and dismissing later.
        tvAgree.setOnClickListener(view -> {
            if (agreeCallback != null) {
                agreeCallback.invoke(this);
            }
        });
        // dismissAllowingStateLoss lets refuse close the dialog even after the host has saved its
        // state.
        tvRefuse.setOnClickListener(view -> dismissAllowingStateLoss());
    }

    @Nullable
    public final ButtonListeners.DialogKeyListener getDialogListener() {
        return dialogListener;
    }

    @Nullable
    public final Function1<LoginPrivacyDialog, Unit> getAgreeCallback() {
        return (Function1<LoginPrivacyDialog, Unit>) agreeCallback;
    }

    /**
     * Requires initViews to have run, since tvAgree is bound there.
     */
    public final void showLoading() {
        tvAgree.setBtnStatus(HyNormalButton.Status.LOADING);
    }

    public final void setDialogListener(@Nullable ButtonListeners.DialogKeyListener listener) {
        dialogListener = listener;
    }

    public final void setAgreeCallback(@Nullable Function1<? super LoginPrivacyDialog, Unit> callback) {
        agreeCallback = callback;
    }
}
