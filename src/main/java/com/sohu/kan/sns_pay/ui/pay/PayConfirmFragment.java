/*
 * Confirm step of the payment sheet: it shows the pay name and money from its arguments, loads the
 * account balance and turns its one button into either a confirm or a recharge action. Until the
 * balance request answers, a loading overlay that swallows touches covers the view. A confirm tap
 * fetches the account again and re-checks the balance. It then either asks PayActivity for the
 * password step or offers a dialog for setting a password, while a recharge tap opens the recharge
 * screen. A PayResultEvent with code "9000" re-checks the balance, and the back controls ask
 * before giving up through the host activity.
 */
package com.sohu.kan.sns_pay.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_pay.bean.PayResultEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class PayConfirmFragment extends Fragment implements View.OnClickListener {


    private TextView payName;
    private TextView payNameText;
    private TextView payType;
    private TextView payTypeText;
    private TextView payRemainder;
    private NormalButton confirm;
    private View loadingLayout;
    private LoadingBarSns loadingBarSns;
    private PayActivity payActivity;
    private View rootView, divider;
    private ImageView imgBack;
    private LinearLayout imgBackLayout;
    private TextView title, needMoney, needMoneySign, needMoneyText;

    private String payNameContent;
    private String payMoney;
    /**
     * Chooses what confirm() does: true re-checks the balance and moves on to the password step,
     * false opens recharge. Set by enableSubmit and rechargeSubmit.
     */
    private boolean enoughMoney = true;

    private View fragmentView;
    private CommonDialog commonDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host reference used for toasts, fragment switches and quitting; it is set only when the
        // host is a PayActivity.
        if (context instanceof PayActivity)
            payActivity = (PayActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        fragmentView = inflater.inflate(R.layout.fragment_pay_confirm, null, false);
        // initData must run before initView, which puts the argument strings into the text views.
        initData();
        initView();
        initListener();
        getData();
        return fragmentView;
    }

    private void initData() {
        payNameContent = getArguments().getString(PayActivity.KEY_INTENT_PAYNAME);
        payMoney = getArguments().getString(PayActivity.KEY_INTENT_MONEY);
        // A null money value skips formatting and leaves needMoneyText empty.
        if (payMoney != null) {
            payMoney = Verification.formatMoney(payMoney);
        }
    }

    private void initView() {
        rootView = findView(R.id.rootView);
        imgBack = findView(R.id.imgBack);

        title = findView(R.id.title);
        payName = findView(R.id.payName);
        payNameText = findView(R.id.payNameText);
        payType = findView(R.id.payType);
        payTypeText = findView(R.id.payTypeText);
        payRemainder = findView(R.id.payRemainder);
        divider = findView(R.id.divider);
        confirm = findView(R.id.confirm);
        needMoney = findView(R.id.needMoney);
        needMoneySign = findView(R.id.needMoneySign);
        needMoneyText = findView(R.id.needMoneyText);
        loadingBarSns = findView(R.id.loadingBarSns);
        imgBackLayout = findView(R.id.imgBackLayout);

        loadingLayout = findView(R.id.loadingLayout);

        commonDialog = new CommonDialog(getActivity());
        applyTheme();

        payRemainder.setText("");
        payNameText.setText(payNameContent);
        needMoneyText.setText(payMoney);
        // The overlay blocks input until the balance request answers; getData hides it on every
        // answer and error.
        showLoadingLayout();
        disableSubmit();
    }

    private void initListener() {
        confirm.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgBackLayout.setOnClickListener(this);

        // Registers this fragment for onPayResult; onDestroy undoes it.
        EventHelper2.getDefault().register(this);
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//loadingLayout禁止点击其他控件
            }
        });
    }

    private void getData() {
        disableSubmit();
        showLoadingLayout();
        Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
            @Override
            public void onResponse(ApiBeans.WalletAccount response, String msg) {
                // Only status 100000 counts: it hides the overlay and updates the balance and the
                // button. Any other status, or a failed check, shows the server message, and a
                // null response shows nothing.
                if (response != null && Verification.isSuccess(response) && response.data != null) {
                    switch (response.status) {
                        case 100000:
                            hideLoadingLayout();
                            checkRemainder(response.data.balance);
                            break;
                        default:
                            ToastModel.showError(payActivity, response.msg);
                    }
                } else if (response != null) {
                    ToastModel.showError(payActivity, response.msg);
                }
                hideLoadingLayout();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(payActivity);
                hideLoadingLayout();
            }
        });
    }

    private boolean checkRemainder(String remainder) {
        // When compareMoney(balance, payMoney) returns false, the remainder turns Red_1 and the
        // button becomes a recharge button. Otherwise it keeps Blk_5 and the button confirms. The
        // return value lets confirm() stop when the balance falls short.
        payRemainder.setText(getString(R.string.sns_wallet_remainder, remainder));
        boolean enough;
        if (!Verification.compareMoney(remainder, payMoney)) {
            rechargeSubmit();
            ThemeUtility.setTextViewColor(payRemainder, R.color.Red_1, R.color.Red_1_night);
            enough = false;
        } else {
            enableSubmit();
            ThemeUtility.setTextViewColor(payRemainder, R.color.Blk_5, R.color.Blk_5_night);
            enough = true;
        }
        return enough;
    }

    private void rechargeSubmit() {
        // The button stays enabled; with enoughMoney false, the next tap leads to recharge instead
        // of payment.
        enoughMoney = false;
        confirm.setEnabled(true);
        confirm.setText(getString(R.string.sns_wallet_no_enough_remainder));
    }

    private void enableSubmit() {
        enoughMoney = true;
        confirm.setEnabled(true);
        confirm.setText(getString(R.string.sns_wallet_confirm_pay));
    }

    private void disableSubmit() {
        // Resets the label to confirm without touching enoughMoney, so it does not change what a
        // tap does.
        confirm.setEnabled(true);
        confirm.setText(getString(R.string.sns_wallet_confirm_pay));
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBarSns.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        loadingBarSns.setVisibility(View.GONE);
    }

    private void confirm() {
        // The balance is fetched again on each tap, so a balance that changed since loading is
        // caught before the password step.
        if (enoughMoney) {
            showLoadingLayout();
            Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String msg) {
                    if (response != null && Verification.isSuccess(response) && response.data != null) {
                        // Not enough money: checkRemainder has already switched the button to
                        // recharge, so the next tap opens recharge.
                        if (!checkRemainder(response.data.balance)) {
                            hideLoadingLayout();
                            return;
                        }
                        // When password_init is false, the dialog's right button opens the phone
                        // check screen and the left button does nothing.
                        if (response.data.password_init) {
                            payActivity.switchToInputPasswordFragment();
                        } else {//没有初始支付密码,提醒去设置密码.
                            String btnStrRight = getString(R.string.sns_wallet_set_password);
                            String btnStrLeft = getString(R.string.sns_wallet_cancel);
                            String contentStr = getString(R.string.sns_wallet_tips_set_password);
                            commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClick() {

                                }

                                @Override
                                public void onRightBtnClick() {
                                    ActivityModel.toCheckPhoneActivity(payActivity);
                                }
                            });
                            commonDialog.show(btnStrLeft, btnStrRight, contentStr);
                        }
                    } else if (response != null) {
                        ToastModel.showError(payActivity, response.msg);
                    }
                    // Also runs after the password dialog is shown; the early return above, taken
                    // when the button has switched to recharge, hides it itself.
                    hideLoadingLayout();
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(payActivity);
                    hideLoadingLayout();
                }
            });

        } else {
            // Opened from the host activity; if a "9000" result event arrives later, onPayResult
            // refreshes the balance and the button.
            ActivityModel.toRechargeActivity(payActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;

            case R.id.imgBackLayout:
            case R.id.imgBack:
                // The back controls only offer the give-up dialog while the host allows quitting;
                // otherwise a tap does nothing.
                if (payActivity.isQuit()) {
                    showConfirmDialog();
                }
                break;

        }
    }

    /**
     * Same give-up dialog as PayActivity.showConfirmDialog, but shown on this fragment's own
     * CommonDialog. The right button reports -1, sets quit on and closes the sheet through the
     * host.
     */
    public void showConfirmDialog() {
        String btnStrRight = getString(R.string.sns_wallet_give_up);
        String btnStrLeft = getString(R.string.sns_wallet_cancel);
        String contentStr = getString(R.string.sns_wallet_give_up_payment);
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                // do nothing
            }

            @Override
            public void onRightBtnClick() {
                payActivity.notifyExceptionStatus(-1);
                payActivity.setQuit(true);
                payActivity.goBack();
            }
        });
        commonDialog.show(btnStrLeft, btnStrRight, contentStr);

    }

    private void applyTheme() {
        // Each call pairs a view with a day resource and a night resource, so the whole screen
        // follows the current theme.
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);

        ThemeUtility.setImageViewSrc(imgBack, R.drawable.cancel_gray_light_src, R.drawable.cancel_gray_night_src);


        ThemeUtility.setTextViewColor(title, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payName, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payNameText, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payType, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payTypeText, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payRemainder, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(needMoney, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(needMoneySign, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(needMoneyText, R.color.Blk_4, R.color.Blk_4_night);
    }

    /**
     * The generic return is an unchecked cast decided by the caller's declared type, so a
     * mismatched id and type fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(int id) {
        return fragmentView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListener.
        EventHelper2.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        // Only result code "9000" is handled; other codes leave the view unchanged. The balance
        // comes from Verification.getRemainderValue rather than from a new request.
        if ("9000".equals(event.resultCode)) {
            hideLoadingLayout();
            checkRemainder(Verification.getRemainderValue());
        }
    }

}
