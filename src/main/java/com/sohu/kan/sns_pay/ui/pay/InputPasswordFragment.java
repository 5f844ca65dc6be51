/*
 * Collects the wallet password through the virtual keyboard, checks it with the server and, for
 * red-packet (order_type 1) or TP (order_type 2) orders when the host's type is 1, then creates
 * that order. Otherwise the password is only checked. onFinishInput from the PasswordView starts
 * the flow, and each network callback moves the screen between the input, loading and success
 * layouts through switchLayout. switchLayout also sets the host PayActivity's quit flag, which the
 * back button reads. Results are kept in rpPreId, checkedPassword or tpOrderResult and handed to
 * WalletBuilder.notifyResult in onStop, except a failed TP order, which is reported at once. The
 * page is closed by a PAY_FINISH message on the handler, which onDestroy removes.
 */
package com.sohu.kan.sns_pay.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_pay.widget.keyboard.VirtualKeyboardView;
import com.sohu.kan.sns_pay.widget.password.OnPasswordInputListener;
import com.sohu.kan.sns_pay.widget.password.PasswordView;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * Description : 输入密码页面
 */

public class InputPasswordFragment extends Fragment implements View.OnClickListener,
        OnPasswordInputListener {

    private View fragmentView;
    private View rootView;
    private ImageView imgBack; //返回
    private TextView title; //标题
    private RelativeLayout payLoadingLayout; //支付中的页面
    private LoadingBarSns payLoadingView; //支付中
    private TextView payLoadingText; //支付中
    private RelativeLayout paySuccessLayout; //支付成功
    private ImageView paySuccessView;
    private TextView paySuccessText;
    private RelativeLayout inputPasswordLayout; //输入密码页面
    private PasswordView passwordView; //密码框
    private TextView forgetPassword; //忘记密码
    private TextView wrongPasswordTip; //密码错误提示
    private VirtualKeyboardView virtualKeyboardView; //虚拟键盘
    /**
     * Only used to fill the initial text of wrongPasswordTip, which is hidden right away; the
     * remaining tries shown in the error dialog come from the server's retry value instead.
     */
    private int tryTimes = 5;  //允许输入密码的次数
    private String payMoney; //钱数

    /**
     * The only message the handler acts on; it closes the host activity, either at once or one
     * second after the success layout appears.
     */
    private static final int PAY_FINISH = 1; //支付页面finish
    /**
     * Arguments for switchLayout; the other values are ignored there and leave every layout as it
     * is.
     */
    private static final int LAYOUT_STATUS_INPUT_PASSWORD = 1; //支付页面输入密码
    private static final int LAYOUT_STATUS_LOADING = 2; //支付页面的loading页面
    private static final int LAYOUT_STATUS_SUCCESS = 3; //支付页面支付成功页面

    /**
     * Set only in onAttach when the host is a PayActivity; every method except the handler
     * dereferences it without a null check, so the fragment expects a PayActivity host.
     */
    private PayActivity payActivity;
    private CommonDialog commonDialog; //弹窗
    /**
     * Created in initListener, so onDestroy and the network callbacks rely on onCreateView having
     * run first.
     */
    private Handler handler;
    private String rpPreId; //红包预创建订单返回的id;
    /**
     * Set only after the server accepts the password in checkPassword, and read in onStop for
     * order type 0.
     */
    private String checkedPassword; //存储校验过的password

    //tp订单支付结果，在onStop时通知
    private String tpOrderResult = "";
    /**
     * Never reassigned in this class, so a successful TP order is always reported from onStop with
     * status 1, while a failed one is reported with 0 in createTPOrder.
     */
    private int tpOrderStatus = 1;
    /**
     * 0 means only check the password, 1 a red-packet order, 2 a TP order; initData defaults it to
     * 0 when the argument is absent.
     */
    private int orderType; //订单类型


    /**
     * Casting here lets later code call PayActivity methods such as setQuit, goBack and
     * getGyroStringArray directly.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayActivity) {
            payActivity = (PayActivity) context;
        }
    }

    /**
     * The three init steps depend on order: initView needs fragmentView, and initListener fills
     * the handler used by later callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_input_password, null, false);
        initData();
        initView();
        initListener();
        return fragmentView;
    }

    private void initData() {
        // getArguments() must be non-null; the fragment cannot be created without an arguments
        // bundle.
        orderType = getArguments().getInt("order_type", 0);
        payMoney = getArguments().getString("cash");
        // The cash argument is optional, so formatting is skipped when it is missing rather than
        // passing null to formatMoney.
        if (payMoney != null) {
            payMoney = Verification.formatMoney(payMoney);
        }
    }

    private void initView() {
        rootView = findView(R.id.rootView);
        imgBack = findView(R.id.imgBack);
        title = findView(R.id.title);
        passwordView = findView(R.id.passwordView);
        forgetPassword = findView(R.id.tipsForgetPassword);
        wrongPasswordTip = findView(R.id.tipsError);
        virtualKeyboardView = findView(R.id.virtualKeyboardView);

        payLoadingLayout = findView(R.id.payLoadingLayout); //支付中的弹窗页面
        inputPasswordLayout = findView(R.id.inputPasswordLayout); //输入密码布局
        payLoadingView = findView(R.id.payLoadingView);
        payLoadingText = findView(R.id.payLoadingText); //支付中
        paySuccessLayout = findView(R.id.paySuccessLayout); //支付成功布局
        paySuccessView = findView(R.id.paySuccessView);
        paySuccessText = findView(R.id.paySuccessText);

        commonDialog = new CommonDialog(getActivity());
        applyTheme();
        // Links the keyboard to the password field, so key presses fill the field until
        // onFinishInput fires.
        virtualKeyboardView.attachPasswordView(passwordView);
        // With tryTimes 5 the tip is built with 5 substituted into the format string, then hidden;
        // nothing in this class shows it again.
        wrongPasswordTip.setText(getResources().getString(R.string.sns_wallet_password_wrong, tryTimes));
        wrongPasswordTip.setVisibility(View.GONE);
        // Starts on the input layout, which also clears the field and sets the host's quit flag to
        // true.
        switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
    }

    private void initListener() {
        passwordView.setOnPasswordInputListener(this);
        // Both clicks are routed through DoubleOnClickListener before reaching onClick.
        imgBack.setOnClickListener(new DoubleOnClickListener(this));
        forgetPassword.setOnClickListener(new DoubleOnClickListener(this));

        // A Handler built without a Looper binds to the creating thread's looper, here the main
        // thread, so PAY_FINISH runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PAY_FINISH: //关闭支付页面
                        // The finishing check keeps a delayed PAY_FINISH from calling goBack on an
                        // activity that is already closing.
                        if (payActivity != null && !payActivity.isFinishing()) {
                            payActivity.setQuit(true);
                            payActivity.goBack();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // For a plain password check the back button always exits, even while loading.
                if (orderType == 0) { //仅校验密码时直接退出
                    payActivity.setQuit(true);
                    payActivity.goBack();
                } else {
                    // isQuit is false while the loading or success layout is shown, so back is
                    // ignored during a request and only returns to the confirm page from the input
                    // layout.
                    if (payActivity.isQuit()) { //可退出时返回支付确认页面
                        payActivity.switchToPayConfirmFragment();
                    }
                }
                break;
            case R.id.tipsForgetPassword:
                ActivityModel.toCheckPhoneActivity(payActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Called by PasswordView once the password is complete; the loading layout is shown before any
     * request so the user cannot type or go back meanwhile.
     */
    @Override
    public void onFinishInput(final String password) {

        String tips;
        if (orderType == 0) {
            tips = getString(R.string.sns_wallet_checking);
        } else {
            tips = getString(R.string.sns_wallet_paying);
        }
        switchLayout(LAYOUT_STATUS_LOADING, tips);

        // With host type 1 only order types 1 and 2 start a request; any other host type goes
        // through checkPassword whatever the order type.
        if (payActivity.type == 1) {
            switch (orderType) {
                case 1: //红包订单
                case 2: //普通tp订单
                    checkPasswordForBusiness(password, orderType);
                    break;
                default:
                    break;
            }
        } else {
            checkPassword(password);
        }
    }

    /**
     * Same error handling as checkPassword, but on success it creates the order instead of closing
     * the page; a null response leaves the loading layout showing.
     */
    private void checkPasswordForBusiness(final String password, final int orderType) {
        // The gyro string array from the host is sent with the password to the check request.
        ApiRequest.walletCheckPassword(password, payActivity.getGyroStringArray(),
                new RequestCallBackListener<ApiBeans.WalletCheckPassword>() {
                    @Override
                    public void onResponse(ApiBeans.WalletCheckPassword response, String text) {
                        if (response != null) {
                            if (Verification.isSuccess(response)) { //密码校验成功

                                String tips;
                                if (orderType == 0) {
                                    tips = getString(R.string.sns_wallet_checking);
                                } else {
                                    tips = getString(R.string.sns_wallet_paying);
                                }
                                // Redisplays loading because order creation is a second request;
                                // for orderType 1 or 2 the text is the paying string.
                                switchLayout(LAYOUT_STATUS_LOADING, tips);

                                switch (orderType) {
                                    case 1:
                                        // Both order calls strip keys from the map returned by
                                        // WalletBuilder.getPolyMap before sending it.
                                        createRedPacketOrder(password, WalletBuilder.getPolyMap());
                                        break;
                                    case 2:
                                        createTPOrder(password, WalletBuilder.getPolyMap());
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Back on the input layout, the field is cleared so the user can
                                // retry right away.
                                switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                                switch (response.status) {
                                    // Status 26 passes an empty message, so the dialog builds its
                                    // text from the server's retry count; 38 shows the server's
                                    // own message.
                                    case 26:
                                        if (response.data != null) {
                                            showPasswordErrorDialog(response.data.retry, "");
                                        }
                                        break;
                                    case 38:
                                        if (response.data != null) {
                                            showPasswordErrorDialog(response.data.retry, response.msg);
                                        }
                                        break;
                                    case 39:
                                        // Status 39 leaves it to the host to show its banned
                                        // dialog.
                                        payActivity.showBannedDialog();
                                        break;
                                    default:
                                        ToastModel.showError(payActivity, response.msg);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(payActivity);
                        switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                    }
                });
    }

    //创建红包预支付订单
    private void createRedPacketOrder(String password, PolyMap polyMap) {
        // The red-packet request does not take pay_name or type, so they are removed from the
        // shared parameters first.
        polyMap.remove("pay_name"); //去除不需要的请求参数
        polyMap.remove("type");
        // Cleared before the request so that onStop reports only an id from this attempt.
        rpPreId = null;
        ApiRequest.walletCreateRPOrder(password, polyMap, new RequestCallBackListener<ApiBeans.WalletRedPacket>() {
            @Override
            public void onResponse(ApiBeans.WalletRedPacket response, String text) {
                if (response != null) {
                    switch (response.status) {
                        // Success requires both status 100000 and a data body; the stored id is
                        // what onStop later reports, after the success layout closes the page one
                        // second later.
                        case 100000:
                            if (response.data != null) {
                                switchLayout(LAYOUT_STATUS_SUCCESS);
                                rpPreId = response.data.id;
                                SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 0);
                            } else { //否则展示密码页面
                                switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                                ToastModel.showError(payActivity, response.msg);
                                SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 1);
                            }
                            break;
                        // Status 31 closes the page at once instead of allowing a retry.
                        case 31:
                            ToastModel.showError(payActivity, response.msg);
                            handler.sendEmptyMessage(PAY_FINISH);
                            SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 1);
                            break;
                        default:
                            switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                            ToastModel.showError(payActivity, response.msg);
                            SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 1);
                            break;
                    }
                }
            }

            // The BI call's second argument is 0 only on red-packet success and 1 on every failure
            // path, including this network error.
            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(payActivity);
                switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 1);
            }
        });
    }

    //创建普通订单预支付订单
    private void createTPOrder(String password, PolyMap polyMap) {
        // The TP request drops pay_name, type, cash and order_type from the map.
        polyMap.remove("pay_name");
        polyMap.remove("type");
        polyMap.remove("cash");
        polyMap.remove("order_type");
        // Cleared so a stale result from an earlier attempt is not reported in onStop.
        tpOrderResult = "";
        ApiRequest.walletCreateTPOrder(password, polyMap, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String text) {
                // The raw response text is stored before the status is checked, so onStop reports
                // the server's full reply on success.
                tpOrderResult = text;
                if (response != null) {
                    switch (response.status) {
                        // Success only switches to the success layout; reporting waits until
                        // onStop, after the delayed PAY_FINISH closes the page.
                        case 100000: //成功
                            switchLayout(LAYOUT_STATUS_SUCCESS);
                            break;
                        // Any status other than 100000 reports 0 right away and closes the page.
                        // tpOrderResult is then cleared so that onStop does not report it again.
                        default: //失败
                            ToastModel.showError(payActivity, response.msg);
                            WalletBuilder builder = new WalletBuilder();
                            builder.notifyResult(0, text, orderType);
                            tpOrderResult = "";
                            handler.sendEmptyMessage(PAY_FINISH);
                            break;
                    }
                }
            }

            // A network failure leaves tpOrderResult empty, so onStop reports nothing for this
            // attempt.
            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(payActivity);
                switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                SnsBiWalletAgent.look_over_payment_pay_input(payActivity, 1);
            }
        });
    }

    //校验密码
    private void checkPassword(final String password) {
        // Cleared first so a failed or pending check leaves nothing for onStop to report.
        checkedPassword = null;
        ApiRequest.walletCheckPassword(password, payActivity.getGyroStringArray(),
                new RequestCallBackListener<ApiBeans.WalletCheckPassword>() {
                    @Override
                    public void onResponse(ApiBeans.WalletCheckPassword response, String text) {
                        if (response != null) {
                            if (Verification.isSuccess(response)) { //密码校验成功
                                // Closes the page right away with no success layout; the password
                                // stored next is reported to WalletBuilder in onStop.
                                handler.sendEmptyMessage(PAY_FINISH);
                                checkedPassword = password;
                            } else {
                                switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                                switch (response.status) {
                                    case 26:
                                        if (response.data != null) {
                                            showPasswordErrorDialog(response.data.retry, "");
                                        }
                                        break;
                                    case 38:
                                        if (response.data != null) {
                                            showPasswordErrorDialog(response.data.retry, response.msg);
                                        }
                                        break;
                                    case 39:
                                        payActivity.showBannedDialog();
                                        break;
                                    default:
                                        ToastModel.showError(payActivity, response.msg);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(payActivity);
                        switchLayout(LAYOUT_STATUS_INPUT_PASSWORD);
                    }
                });
    }

    //密码不正确弹窗
    private void showPasswordErrorDialog(final int retry, String content) {
        // btn1Text is passed second to show and btn2Text first; with retry 0 they read
        // forget-password and cancel, otherwise retry and forget-password.
        String btn1Text, btn2Text;
        if (retry == 0) {
            btn1Text = getString(R.string.sns_wallet_forget_password_decl);
        } else {
            btn1Text = getString(R.string.sns_wallet_input_password_retry);
        }

        if (retry == 0) {
            btn2Text = getString(R.string.sns_wallet_cancel);
        } else {
            btn2Text = getString(R.string.sns_wallet_forget_password_decl);
        }

        String dialogContent;
        // An empty message falls back to the wrong-password string with the retry count, e.g.
        // retry 2 puts 2 into that string.
        if (TextUtils.isEmpty(content)) {
            dialogContent = getString(R.string.sns_wallet_password_wrong, retry);
        } else {
            dialogContent = content;
        }
        // With retry 0 the left click exits and the right click opens phone verification; with
        // retry above 0 the left click opens phone verification and the right click does nothing
        // here.
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                // A negative retry matches neither branch, so the left click then does nothing.
                if (retry == 0) {
                    payActivity.setQuit(true);
                    payActivity.goBack();
                }
                if (retry > 0) {
                    ActivityModel.toCheckPhoneActivity(payActivity);
                }
            }

            @Override
            public void onRightBtnClick() {
                if (retry == 0) {
                    ActivityModel.toCheckPhoneActivity(payActivity);
                }
            }
        });
        // The input layout was already restored before this call, so after closing the dialog the
        // field is empty and ready.
        commonDialog.show(btn2Text, btn1Text, dialogContent);
    }

    //切换布局
    private void switchLayout(int layoutStatus, String text) {
        // Each case shows exactly one of the three layouts and sets the host's quit flag, which
        // onClick reads to decide whether back works.
        switch (layoutStatus) {
            case LAYOUT_STATUS_INPUT_PASSWORD:
                passwordView.clear();
                inputPasswordLayout.setVisibility(RelativeLayout.VISIBLE);

                payLoadingLayout.setVisibility(RelativeLayout.GONE);
                paySuccessLayout.setVisibility(RelativeLayout.GONE);
                // Only this layout allows leaving, so back returns to the confirm page only when
                // no request is running.
                payActivity.setQuit(true);
                break;
            case LAYOUT_STATUS_LOADING:
                inputPasswordLayout.setVisibility(RelativeLayout.GONE);
                paySuccessLayout.setVisibility(RelativeLayout.GONE);

                payLoadingLayout.setVisibility(RelativeLayout.VISIBLE);
                payLoadingText.setText(text);
                // The text is used only by the loading layout.
                payActivity.setQuit(false);
                break;
            case LAYOUT_STATUS_SUCCESS:
                payActivity.setQuit(false);
                inputPasswordLayout.setVisibility(RelativeLayout.GONE);
                payLoadingLayout.setVisibility(RelativeLayout.GONE);
                paySuccessLayout.setVisibility(RelativeLayout.VISIBLE);
                // The success image stays up for 1000 ms before the page closes; onDestroy drops
                // the message if the fragment goes first.
                handler.sendEmptyMessageDelayed(PAY_FINISH, 1000);
                break;
            default:
                break;
        }
    }

    //切换布局
    private void switchLayout(int layoutStatus) {
        // Passes the paying string, which only matters for the loading layout; the other layouts
        // ignore the text.
        switchLayout(layoutStatus, getString(R.string.sns_wallet_paying));
    }

    //样式
    private void applyTheme() {
        // Each call takes a day and a night resource for the same view.
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setImageViewSrc(imgBack, R.drawable.go_back_src_light, R.drawable.go_back_src_night);
        ThemeUtility.setTextViewColor(title, R.color.Blk_4, R.color.Blk_4_night);

        ThemeUtility.setTextViewColor(wrongPasswordTip, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColorFromeXml(forgetPassword, R.color.sel_gray_4_light, R.color.sel_gray_4_night);
        ThemeUtility.setImageViewSrc(paySuccessView, R.drawable.image_success, R.drawable.image_success_night);
    }

    /**
     * Reports results when the page stops, so a successful outcome reaches WalletBuilder after the
     * page has closed; only the branch for the current orderType with a non-empty stored value
     * runs.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (orderType == 1 && !TextUtils.isEmpty(rpPreId)) {
            WalletBuilder builder = new WalletBuilder();
            builder.notifyResult(orderType, rpPreId, null, true);
        }
        // A plain check reports the accepted password, not an order id.
        if (orderType == 0 && !TextUtils.isEmpty(checkedPassword)) {
            WalletBuilder builder = new WalletBuilder();
            builder.notifyResult(orderType, null, checkedPassword, true);
        }
        // Only a successful TP order reaches here with text, since the failure path clears
        // tpOrderResult after reporting it itself.
        if (orderType == 2 && !TextUtils.isEmpty(tpOrderResult)) {
            WalletBuilder builder = new WalletBuilder();
            builder.notifyResult(tpOrderStatus, tpOrderResult, orderType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed PAY_FINISH so it cannot call goBack after the fragment is
        // destroyed.
        handler.removeMessages(PAY_FINISH);
    }

    /**
     * Unchecked cast: T is inferred from the field being assigned, so a wrong view type fails with
     * ClassCastException at the assignment; it needs fragmentView to be inflated first.
     */
    private <T extends View> T findView(int viewId) {
        return (T) fragmentView.findViewById(viewId);
    }
}
