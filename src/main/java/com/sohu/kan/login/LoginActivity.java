/*
 * Drives a phone-number login screen: the user enters a mobile number, requests an SMS or voice
 * code, may have to solve an image captcha, and then submits. Submitting runs a chain of
 * callbacks: check the input, fetch a device CID, load a server-supplied script into an off-screen
 * WebView to obtain the value kept in mPpjv, post the code login, store the returned user, then
 * fetch a reduced profile and navigate by its guide value before finishing. One Handler carries
 * both the 60-second resend countdown and the delayed scrolls that run after the keyboard opens.
 * Fields such as mobile, mcode, captcha and ctoken are refreshed on each click and read by the
 * request methods.
 */
package com.sohu.kan.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.callbacks.Callback;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.login.anim.LoginShowAnimUtils;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_pay.http.ApiRequestLogin;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.ClearEditText;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "LoginActivity";

    private TextView mTvError;
    private TextView tvBindGetCode;
    private ClearEditText etBindphone;
    private ClearEditText etBindCode;

    private TextView noSmsCode;
    private TextView tvHelloTip;
    private TextView tvTip1;
    private View divider1;
    private View divider2;
    private View divider3;
    private Button submit;
    private String mobile;
    private String mcode;
    private View rootView;
    private Handler handler;
    private Unregistrar keyboardListener;
    private View llContentView;
    private ScrollView scrollView;
    private ImageView ivBindImageCode;
    private ClearEditText etBindImageCode;
    private RelativeLayout rlBindImageCode;
    private String ctoken;
    private String captcha;
    /**
     * Seconds left on the resend countdown. It is reset to 60 just before the first tick, so the
     * label starts at 59, and each HANDLER_UPDATE_TIMER message takes one off.
     */
    private int leftTime = 60;
    private boolean isVoice = false;
    /**
     * Set once the image-captcha row is visible, either from the layout at start-up or after
     * status 40108. onClick reads the captcha field only while this is true, and nothing sets it
     * back to false.
     */
    private boolean showImageCode = false;
    private Bitmap bitmap;
    private CommonDialog commonDialog;
    private View emptyView;
    private int[] locationEtPhone;
    private int[] locationTip;
    /**
     * Data URI from the launching intent or the latest one, passed to gotoPageByUserGuide after a
     * successful login.
     */
    private Uri url;
    /**
     * Message codes for the shared handler: the countdown tick, the scroll after the keyboard
     * opens, and the scroll after the captcha row appears.
     */
    private static final int HANDLER_UPDATE_TIMER = 1;
    private static final int UPDATE_INTERFACE_KEYBOARD = 2;
    private static final int UPDATE_IMAGE_CODE_INTERFACE_KEYBOARD = 3;
    /**
     * Receives the outcome of the script run started by getJsCode. It is set there and invoked
     * from the page-finished callback, the JavaScript bridge, or the request failure paths.
     */
    private ILoginListener mJsCodeListener;
    /**
     * Holds the last keyboard visibility event, so the captcha-row scroll is queued only while the
     * keyboard is up.
     */
    private boolean isKeyboardShowing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The intent is read before the views exist. The order initView, initListener, initEvent,
        // initData matters, because each later step uses views or the handler that an earlier one
        // creates.
        getDataPassed(getIntent());
        initView();
        initListener();
        initEvent();
        initData();
        LoginShowAnimUtils.showLoginView(mContext, tvHelloTip, llContentView);

        // Prefills the phone field with the number saved by cacheLoginPhone after the last
        // successful login. A null, non-string or empty result leaves the field untouched. Focus
        // and the cursor move to the end so the number can be edited at once.
        LoginCacheSp.getCacheLoginPhone(mContext, new Callback() {
            @Override
            public void call(Object result) {
                if (result != null && result instanceof String) {
                    String phone = (String) result;
                    if (!TextUtils.isEmpty(phone)) {
                        etBindphone.setText(phone);
                        etBindphone.requestFocus();
                        etBindphone.setSelection(etBindphone.getText().length());
                    }
                }
            }
        });
    }

    /**
     * Keeps the previous URI when the intent carries no data, so a later intent without data does
     * not clear a URI already received.
     */
    private void getDataPassed(Intent intent) {
        if (intent.getData() != null) {
            url = intent.getData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is relaunched, the new intent arrives here instead of onCreate, so
        // the URI is refreshed without rebuilding the views.
        getDataPassed(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initEvent() {
        changeTipColor();
    }

    /**
     * Makes characters 9 through 16 of the tip text clickable; the span end of 17 is exclusive.
     * LinkMovementMethod is what lets the TextView route taps to the span. The indices depend on
     * the text set in the layout, so changing that text means moving them.
     */
    private void changeTipColor() {
        SpannableStringBuilder style = new SpannableStringBuilder(tvTip1.getText());
        tvTip1.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip1.setHighlightColor(getResources().getColor(R.color.Blk_11));
        style.setSpan(new TextClick(), 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip1.setText(style);
    }

    /**
     * Link span for the tip text. Overriding updateDrawState without calling super replaces
     * ClickableSpan's default link styling, so only the theme colour is applied and no underline
     * is drawn.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            ActivityModel.toHUYOUBrowser(LoginActivity.this, "sns://browser/goto/{\"url\":\"https://m.passport.example/app/protocol\",\"isImmerse\":0}", null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ThemeUtility.getTextColor(R.color.Blu_1, R.color.Blu_1_night));
        }
    }

    private void initData() {
        // Reads the visibility the layout gives the captcha row, so a row that starts visible is
        // treated like one the server revealed.
        if (rlBindImageCode.getVisibility() == View.VISIBLE) {
            showImageCode = true;
        }
        // The position arrays are allocated here, after the handler that fills them already
        // exists. No keyboard message can run before onCreate returns, so they are ready in time.
        locationEtPhone = new int[2];
        locationTip = new int[2];
    }

    private void initView() {
        rootView = $(R.id.rootView);
        llContentView = $(R.id.ll_login_content);
        etBindCode = $(R.id.et_bind_code);
        etBindphone = $(R.id.et_bind_phone);
        tvBindGetCode = $(R.id.tv_bind_get_code);

        tvHelloTip = $(R.id.tv_login_hello_fox);
        tvTip1 = $(R.id.tv_login_tip1);

        divider1 = $(R.id.divider1);
        divider2 = $(R.id.divider2);
        divider3 = $(R.id.divider3);
        submit = $(R.id.submit);
        noSmsCode = $(R.id.noSmsCode);
        scrollView = $(R.id.scrollView);
        ivBindImageCode = $(R.id.iv_bind_image_code);
        etBindImageCode = $(R.id.et_bind_image_code);
        rlBindImageCode = $(R.id.rl_bind_image_code);
        emptyView = $(R.id.emptyView);
        mTvError = $(R.id.tv_login_error);
        // The phone field uses setSplitForMobile. Every read of the number in this class goes
        // through getTextResult rather than getText.
        etBindphone.setSplitForMobile(true);

        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the feedback screen also overwrites the shared mobile field with the
                // number currently typed.
                mobile = etBindphone.getTextResult().trim();
                LoginFeedbackActivity.launch(mContext, mobile);
            }
        });

        // Created up front; showGetVoiceCodeDialog still recreates it if it is null.
        commonDialog = new CommonDialog(this);
        tvBindGetCode.setText(getString(R.string.snd_login_get_code));
        tvBindGetCode.setTextColor(StateListModel.getColorStatelist(mContext, "Ylw_2", true));
        noSmsCode.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
    }

    private void initListener() {
        noSmsCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvBindGetCode.setOnClickListener(this);
        ivBindImageCode.setOnClickListener(this);
        etBindphone.setOnFocusChangeListener(this);
        etBindCode.setOnFocusChangeListener(this);
        etBindImageCode.setOnFocusChangeListener(this);
        // These three watchers keep each field's clear icon in step with whether the field has
        // text. onFocusChange hides the icon again when a field loses focus.
        etBindphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etBindphone.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etBindCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etBindCode.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etBindImageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etBindImageCode.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One handler for all delayed UI work. It is created without a Looper argument, so it
        // binds to the thread running initListener, which is the main thread here, and its
        // messages run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_UPDATE_TIMER:
                        // Each tick takes one second off and, while time remains, reschedules
                        // itself 1000 ms later. After the first tick shows 59, the 59th following
                        // tick brings leftTime to 0, which stops the loop and re-enables the send
                        // controls.
                        leftTime--;
                        if (leftTime <= 0) {
                            tvBindGetCode.setText("重新获取");
                            enableSendCodeUI(true);
                            tvBindGetCode.setTextColor(StateListModel.getColorStatelist(mContext, "Red_3", true));
                        } else {
                            tvBindGetCode.setText(leftTime + "s后重新获取");
                            // While the count runs, both send controls stay disabled, so no new
                            // code can be requested until it ends.
                            enableSendCodeUI(false);
                            tvBindGetCode.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_4", true));
                            handler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIMER, 1000);
                        }
                        break;
                    case UPDATE_INTERFACE_KEYBOARD:
                        LogUtils.d("cx_position", "etBindphone = " + etBindphone.getTop());
                        LogUtils.d("cx_position", "tvHelloTip = " + tvHelloTip.getTop());
                        // Positions are measured when this message runs, 100 ms after the
                        // keyboard-open event, not at the moment of the event.
                        tvHelloTip.getLocationOnScreen(locationTip);
                        etBindphone.getLocationOnScreen(locationEtPhone);
                        LogUtils.d("cx_position", "tvHelloTip location[1]= " + locationTip[1]);
                        // With the captcha row showing, the scroll aims at the phone field's
                        // screen y minus half its height and 50 dp. Otherwise it aims at the
                        // greeting minus half its height and 10 dp. Example on a 3x screen: a
                        // phone field at y=900 px that is 120 px tall scrolls to 900 - 60 - 150 =
                        // 690.
                        if (rlBindImageCode.getVisibility() == View.VISIBLE) {
                            scrollView.smoothScrollTo(0, locationEtPhone[1] - etBindphone.getHeight() / 2 - ScreenUtils.dp2Px(LoginActivity.this, 50));
                        } else {
                            scrollView.smoothScrollTo(0, locationTip[1] - (tvHelloTip.getHeight() / 2) - ScreenUtils.dp2Px(LoginActivity.this, 10));
                        }
                        break;
                    case UPDATE_IMAGE_CODE_INTERFACE_KEYBOARD:
                        // Reuses the phone-field position captured by the last keyboard pass
                        // instead of measuring again.
                        scrollView.smoothScrollTo(0, locationEtPhone[1] - etBindphone.getHeight() / 2 - ScreenUtils.dp2Px(LoginActivity.this, 50));
                        break;
                }
            }
        };

        // Shows the spacer emptyView while the keyboard is open and hides it when the keyboard
        // closes. Pending scroll messages are removed before a new one is queued, so several open
        // events in quick succession give one scroll.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                isKeyboardShowing = isOpen;
                if (isOpen) {
                    emptyView.setVisibility(View.VISIBLE);
                    handler.removeMessages(UPDATE_INTERFACE_KEYBOARD);
                    handler.sendEmptyMessageDelayed(UPDATE_INTERFACE_KEYBOARD, 100);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        // Lifting a finger anywhere on the scroll view hides the keyboard. Returning false lets
        // the scroll view still handle the touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.d(TAG, "onTouch event: " + motionEvent.getAction());
                int eventaction = motionEvent.getAction();
                switch (eventaction) {
                    case MotionEvent.ACTION_UP:
                        InputUtils.hide(etBindphone, mContext);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fetches a new captcha image. Without a device gid it only starts fetching one and shows
     * nothing, so the user must tap the image again. The token is the current time in
     * milliseconds, and ctoken takes it only when an image arrives, so a failed fetch keeps the
     * previous token and image together.
     */
    private void getImageCodeFromNews() {
        if (DeviceInfoDataManager.getInstance().isGidEmpty(mContext)) {
            LogUtils.e(TAG, "gid is null");
            DeviceInfoDataManager.getInstance().getGidFromNet(mContext);
        } else {
            final String newToken = new Date().getTime() + "";
            ApiRequestLogin.getImageCode(newToken, new RequestCallBackListener<ApiBeans.ImageCode>() {
                @Override
                public void onResponse(ApiBeans.ImageCode response, String originResult) {
                    if (response != null && response.isOkForOtherTeamCode() && response.data != null) {
                        ctoken = newToken;
                        decodeImage(response.data.content);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showError(mContext, R.string.tip_network_error);
                }
            });
        }
    }

    /**
     * Null or empty content leaves the current image in place. BitmapFactory returns null for
     * bytes it cannot decode, and passing null to the image view clears the picture.
     */
    private void decodeImage(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ivBindImageCode.setImageBitmap(bitmap);
    }

    /**
     * Switches the SMS and the voice send controls together; enableSendCodeUI below does the same.
     */
    private void enableSendCodeBtn(boolean enable) {
        tvBindGetCode.setEnabled(enable);
        noSmsCode.setEnabled(enable);
    }

    /**
     * Requests a login code for the shared mobile field, by voice when the argument is true, and
     * sends captcha and ctoken along. Like the captcha fetch, it first needs a device gid and
     * otherwise only starts fetching one. The send controls are disabled before the call. Every
     * reply path except success re-enables them; on success the countdown keeps them off.
     */
    private void getCodeFromNews(boolean isVoice) {
        LogUtils.d(TAG, "getCodeFromNews");
        if (DeviceInfoDataManager.getInstance().isGidEmpty(mContext)) {
            LogUtils.e(TAG, "gid is null");
            DeviceInfoDataManager.getInstance().getGidFromNet(mContext);
        } else {
            if (isVoice) {
                MixPanelBIAgent.clickVoiceCode(mobile);
            }
            enableSendCodeUI(false);
            ApiRequestLogin.sendCode(mobile, "signin", isVoice, captcha, ctoken, new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(ApiStatus response, String originResult) {
                    LogUtils.i(TAG, "text:" + originResult);
                    try {
                        if (response != null && response.isOkForOtherTeamCode()) {
                            ToastModel.showError(mContext, R.string.sns_wallet_bind_phone_code_send);
                            // The countdown starts 500 ms after the success toast. leftTime is
                            // reset here rather than at the click, so a resend after the count
                            // ends starts again from 60.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leftTime = 60;
                                    handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
                                }
                            }, 500);
                            etBindCode.requestFocus();
                        } else if (response != null && response.status == 40108) {
                            ToastModel.showError(mContext, "请输入图形验证码");
                            rlBindImageCode.setVisibility(View.VISIBLE);
                            if (isKeyboardShowing) {
                                handler.removeMessages(UPDATE_IMAGE_CODE_INTERFACE_KEYBOARD);
                                handler.sendEmptyMessageDelayed(UPDATE_IMAGE_CODE_INTERFACE_KEYBOARD, 100);
                            }
                            showImageCode = true;
                            getImageCodeFromNews();
                            enableSendCodeUI(true);
                            etBindImageCode.requestFocus();
                        } else if (response != null && response.status == 40105) {
                            ToastModel.showError(mContext, R.string.sns_wallet_bind_phone_img_code_error);
                            enableSendCodeUI(true);
                            getImageCodeFromNews();
                        } else if (response != null && response.status == 40201) {
                            enableSendCodeUI(true);
                            ToastModel.showError(mContext, R.string.sns_wallet_bind_phone_send_get_most);
                        } else if (response != null && response.status == 40109) {
                            enableSendCodeUI(true);
                            showGetVoiceCodeDialog();
                        } else {
                            enableSendCodeUI(true);
                        }
                    } catch (Exception e) {
                        enableSendCodeUI(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    enableSendCodeBtn(true);
                    ToastModel.showError(mContext, R.string.tip_network_error);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Every click first copies the phone, the code and, once the captcha row is in use, the
        // captcha into the shared fields that the request methods read.
        mobile = etBindphone.getTextResult().trim();
        mcode = etBindCode.getText().toString().trim();
        if (showImageCode) {
            captcha = etBindImageCode.getText().toString().trim();
        }
        switch (v.getId()) {
            case R.id.iv_bind_image_code:
                if (!SnsUtil.isFastDoubleClick()) {
                    getImageCodeFromNews();
                }
                break;
            case R.id.tv_bind_get_code:
                MixPanelBIAgent.clickMobileCode(mobile);
                // The phone rule used throughout: at least 11 characters and a leading "1". For
                // example, "1" followed by ten digits passes, while a 10-character number or one
                // starting with "0" fails.
                if (mobile.length() >= 11 && mobile.startsWith("1")) {
                    isVoice = false;
                    getCodeFromNews(isVoice);
                    // This label is the text set when the countdown ended, so the check flags a
                    // repeat request for analytics. It is read after getCodeFromNews, which
                    // changes the label only later, through the handler.
                    if (tvBindGetCode.getText().toString().equals("重新获取")) {
                        MixPanelBIAgent.reClickMobileCode();
                    }
                } else {
                    ToastModel.showRed(mContext, "手机号错误");
                }
                break;
            case R.id.submit:
                onLoginClicked();
                break;
            case R.id.noSmsCode:
                if (mobile.length() >= 11 && mobile.startsWith("1")) {
                    isVoice = true;
                    getCodeFromNews(isVoice);
                } else {
                    ToastModel.showRed(mContext, "手机号错误");
                }
                break;
            default:
                break;
        }

    }

    private void enableSendCodeUI(boolean enable) {
        tvBindGetCode.setEnabled(enable);
        noSmsCode.setEnabled(enable);
    }

    /**
     * Login chain: validate, disable submit, fetch the CID, run the server script to fill mPpjv,
     * then post the code login. Submit is re-enabled on each failure branch so the user can retry.
     */
    private void onLoginClicked() {
        MixPanelBIAgent.clickLogin(mobile, mcode);
        if (checkInputValid()) {
            submit.setEnabled(false);
            CIDController.getCID(new RequestCallBackListener<ApiBeans.CidData>() {
                @Override
                public void onResponse(ApiBeans.CidData response, String originResult) {
                    // The response body is not used. Success is judged by whether CIDController
                    // now holds a cached CID, and that CID is later copied into the stored user.
                    if (TextUtils.isEmpty(CIDController.getCachedCID())) {
                        ToastModel.showError(mContext, "登录失败");
                        submit.setEnabled(true);
                        return;
                    }

                    getJsCode(new ILoginListener() {
                        @Override
                        public void call(boolean result, Map<String, String> params) {
                            if (result) {
                                loginWithCode();
                            } else {
                                submit.setEnabled(true);
                                MixPanelBIAgent.loginResult(mobile, mcode, "0", -2);
                            }
                        }
                    });
                }

                @Override
                public void onErrorResponse(Exception error) {
                    MixPanelBIAgent.loginResult(mobile, mcode, "0", -2);
                    ToastModel.showNetworkError(LoginActivity.this);
                    submit.setEnabled(true);
                }
            });
        }
    }

    /**
     * Returns true only for a phone that passes the rule, a code of at least 6 characters and,
     * when the captcha row is visible, a captcha of at least 4 characters. Each failure shows its
     * own toast. captcha is non-null whenever the row is visible, because showImageCode is set
     * with it and onClick then reads the field.
     */
    private boolean checkInputValid() {
        if (mobile.length() >= 11 && mobile.startsWith("1")) {
            if (mcode.length() < 6) {
                ToastModel.showError(mContext, "验证码错误");
                return false;
            } else if ((rlBindImageCode.getVisibility() == View.VISIBLE) && captcha.length() < 4) {
                ToastModel.showError(mContext, R.string.sns_wallet_bind_phone_input_right_img_code);
                return false;
            }
            return true;
        } else {
            ToastModel.showError(mContext, "手机号错误");
            return false;
        }
    }

    /**
     * Single-button dialog in which only the right button acts; it checks the phone again before
     * requesting a voice code. The listener is replaced on every call.
     */
    private void showGetVoiceCodeDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
        }
        String rightBtnText = "获取语音验证码";
        String title = "为保障您的帐号安全，我们会通过语音下发验证码";
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                if (mobile.length() >= 11 && mobile.startsWith("1")) {
                    isVoice = true;
                    getCodeFromNews(isVoice);
                } else {
                    ToastModel.showError(mContext, R.string.sns_wallet_bind_phone_input_right_phnum);
                }
            }
        });
        commonDialog.showSigleButton(rightBtnText, title);
    }

    private void loginWithCode() {
        // Posts the code login with the script result mPpjv. On success the response becomes the
        // global user record, which is saved, the phone is cached for the next prefill, and the
        // profile fetch starts. The listed error statuses each get their own toast and analytics
        // entry.
        ApiRequestLogin.loginWithCode(mPpjv, mobile, mcode, new RequestCallBackListener<ApiBeans.UserPassportData>() {
            @Override
            public void onResponse(ApiBeans.UserPassportData response, String originResult) {
                LogUtils.d(TAG, originResult);
                if (response != null && response.isOkForOtherTeamCode() && response.data != null) {
                    // 登录成功，写入信息缓存
                    BasicUserInfo mNewsUserInfo = new BasicUserInfo();
                    mNewsUserInfo.avatar = response.data.avator;
                    mNewsUserInfo.token = response.data.appSessionToken;
                    mNewsUserInfo.loginType = 0;
                    mNewsUserInfo.user_name = response.data.nick;
                    mNewsUserInfo.user_id = response.data.passport;
                    mNewsUserInfo.cid = CIDController.getCachedCID();
                    LogUtils.d("cx_device", "mNewsUserInfo.cid = " + mNewsUserInfo.cid);
                    Global.setNewsUserInfo(mNewsUserInfo);
                    Global.setLoginType(0);
                    UserModel.storeBasicUserInfo(mContext);
                    LoginCacheSp.cacheLoginPhone(mContext,mobile);
                    getUserShowReduced(mContext, null);
                } else if (response != null && response.status == 40101) {
                    ToastModel.showError(mContext, "验证码有误");
                    MixPanelBIAgent.loginResult(mobile, mcode, "0", response.status);
                } else if (response != null && response.status == 40102) {
                    ToastModel.showError(mContext, "请重新获取验证码");
                    MixPanelBIAgent.loginResult(mobile, mcode, "0", response.status);
                } else if (response != null && response.status == 40301) {
                    ToastModel.showError(mContext, "帐号异常");
                    MixPanelBIAgent.loginResult(mobile, mcode, "0", response.status);
                } else {
                    ToastModel.showError(mContext, "登录失败");
                    MixPanelBIAgent.loginResult(mobile, mcode, "0", response != null ? response.status : -1);
                }
                // Submit is re-enabled after every response, success included; finishing the
                // activity waits on the profile request.
                submit.setEnabled(true);
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showError(mContext, R.string.tip_network_error);
                submit.setEnabled(true);
                MixPanelBIAgent.loginResult(mobile, mcode, "0", -1);
            }
        });
    }

    /**
     * Fetches the reduced profile only when Global holds a non-empty passport id. Each callback
     * compares the id captured at the start with the current one, so a reply that arrives after
     * the signed-in account changed is dropped. On success it stores the profile, updates the push
     * identifiers and the CID, navigates by the guide value and the saved url, and finishes this
     * activity.
     */
    public void getUserShowReduced(final Context context, final LoginDataManager.CallBackListener callback) {
        final String mPassportId = Global.getPassportId();
        if ((!StringUtils.isEmpty(mPassportId))) {
            ApiRequest.getUserShowReduce(Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShowReduceData>() {
                @Override
                public void onResponse(ApiBeans.UserShowReduceData response, String originResult) {
                    if (response != null && response.isStatusOk() && response.data != null) {
                        // 判断当前中台passport是否和请求时的passport一致
                        String mCurrPassportId = Global.getPassportId();
                        if (mPassportId.equals(mCurrPassportId)) {
                            Global.getUserDetail().copyUserReduce(response.data);
                            // Persisting runs off the main thread through Task.callInBackground;
                            // the navigation below does not wait for it.
                            Task.callInBackground(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    UserModel.storeUserInfoForSns(context);
                                    return null;
                                }
                            });
                            if (callback != null) {
                                callback.onSnsCallBackOK();
                            }
                            int guide = response.data.guide;
                            LogUtils.d(TAG, "guide: " + guide);
                            PushNotifyManager.CID = CIDController.getCachedCID();
                            PushNotifyManager.PASSPORT_ID = Global.getPassportId();
                            ApiRequest.updateCID(2, null);
                            ActivityModel.gotoPageByUserGuide(mContext, guide, url);
                            MixPanelBIAgent.loginResult(mobile, mcode, "1", 200);
                            LoginDataManager.getInstance().notifyFeedDetailObservers(1, null, null);
                            LoginActivity.this.finish();
                        }
                    } else {
                        // When there is no response body, only the callback is told and no
                        // analytics entry is written.
                        if (response != null)
                            MixPanelBIAgent.loginResult(mobile, mcode, "1", response.status);
                        if (callback != null) {
                            callback.onSnsCallBackError();
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    // 登录失败
                    MixPanelBIAgent.loginResult(mobile, mcode, "1", -1);
                    // 判断当前中台passport是否和请求时的passport一致
                    String mCurrPassportId = Global.getPassportId();
                    if (mPassportId.equals(mCurrPassportId)) {
                        if (callback != null) {
                            callback.onSnsCallBackError();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to goBack from the base class and consumed, so the default back handling
        // does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports whether the script produced a value; every caller in this class passes null params.
     */
    public interface ILoginListener {
        void call(boolean result, Map<String, String> params);
    }

    /**
     * Builds a new WebView on each call and stores the listener before the request, so any later
     * path can report to it. The fetched script replaces the word code in mJsContent, which occurs
     * only inside eval('code'), and the page is loaded from that string. A non-OK reply, an
     * exception or a network error reports false.
     */
    public void getJsCode(final ILoginListener callback) {
        initWebView();
        mJsCodeListener = callback;
        ApiRequestLogin.getJsCode(new RequestCallBackListener<ApiBeans.JsCode>() {
            @Override
            public void onResponse(ApiBeans.JsCode response, String originResult) {
                try {
                    if (response != null && response.isOkForOtherTeamCode()) {
                        Log.i(TAG, originResult);
                        String jsCode = response.data;
                        jsCode = mJsContent.replace("code", jsCode);
                        Log.i(TAG, "jsCode after replace =" + jsCode + ",jsContent=" + mJsContent);
                        mWebview.loadData(jsCode, "text/html", null);
                    } else if (mJsCodeListener != null) {
                        mJsCodeListener.call(false, null);
                    }
                } catch (Exception e) {
                    if (mJsCodeListener != null) {
                        mJsCodeListener.call(false, null);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (mJsCodeListener != null) {
                    mJsCodeListener.call(false, null);
                }
                ToastModel.showNetworkError(LoginActivity.this);
            }
        });
    }

    /**
     * The hidden WebView runs the script with this activity exposed to it as myWebView. When the
     * page finishes, document._jv is read with evaluateJavascript on API 19 and up, and through
     * the javascriptGetJv bridge below that.
     */
    private void initWebView() {
        mWebview = new WebView(this);
        WebSettings webSet = mWebview.getSettings();
        webSet.setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(this, "myWebView");
        mWebview.setWebViewClient(new X5WebView.X5WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished");
                if (Build.VERSION.SDK_INT >= 19) {
                    view.evaluateJavascript("document._jv", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.i(TAG, "s = " + s);
                            // The value comes back JSON-encoded, so a string arrives in quotes.
                            // Removing every double quote turns "\"abc\"" into abc before it is
                            // stored.
                            if (!TextUtils.isEmpty(s) && s.contains("\"")) {
                                s = s.replace("\"", "");
                            }
                            mPpjv = s;
                            if (mJsCodeListener != null) {
                                if (!TextUtils.isEmpty(s)) {
                                    mJsCodeListener.call(true, null);
                                } else {
                                    mJsCodeListener.call(false, null);
                                }
                            }
                            release();
                        }
                    });
                } else {
                    view.loadUrl("javascript:window.myWebView.javascriptGetJv(document._jv);");
                }
            }
        });
    }

    public String mJsContent = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "</head>\n" +
            "<body>\n" +
            "<script>\n" +
            "    eval('code')\n" +
            "</script>\n" +
            "</body>\n" +
            "</html>";

    public WebView mWebview;
    /**
     * Static, so the last script result outlives this activity; loginWithCode sends it.
     */
    public static String mPpjv;

    @JavascriptInterface
    public void javascriptGetJv(String result) {
        Log.i("test", "result=" + result);
        if (!TextUtils.isEmpty(result) && result.contains("\"")) {
            result = result.replace("\"", "");
        }
        mPpjv = result;
        if (mJsCodeListener != null) {
            if (!TextUtils.isEmpty(result)) {
                mJsCodeListener.call(true, null);
            } else {
                mJsCodeListener.call(false, null);
            }
        }
        release();
    }

    /**
     * Drops the reference to the script WebView once its value has been read.
     */
    private void release() {
        mWebview = null;
    }


    @Override
    protected void onDestroy() {
        // Recycles the captcha bitmap and clears every pending handler message, which stops the
        // countdown and any queued scroll before they reach the views of a destroyed activity.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public <T extends View> T $(int resId) {
        return super.findViewById(resId);
    }

    /**
     * A focused field gets a highlighted divider, plus a clear icon if it holds text; losing focus
     * greys the divider and hides the icon. The phone field maps to divider1, the code field to
     * divider2 and the captcha field to divider3.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_bind_phone:
                    etBindphone.setClearIconVisible(etBindphone.getTextResult().length() > 0);
                    ThemeUtility.setColorBackground(divider1, R.color.Ylw_1, R.color.Ylw_1_night);
                    break;
                case R.id.et_bind_image_code:
                    etBindImageCode.setClearIconVisible(etBindImageCode.getText().length() > 0);
                    ThemeUtility.setColorBackground(divider3, R.color.Ylw_1, R.color.Ylw_1_night);
                    break;
                case R.id.et_bind_code:
                    etBindCode.setClearIconVisible(etBindCode.getText().length() > 0);
                    ThemeUtility.setColorBackground(divider2, R.color.Ylw_1, R.color.Ylw_1_night);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.et_bind_phone:
                    etBindphone.setClearIconVisible(false);
                    ThemeUtility.setColorBackground(divider1, R.color.Blk_7, R.color.Blk_7_night);
                    break;
                case R.id.et_bind_image_code:
                    etBindImageCode.setClearIconVisible(false);
                    ThemeUtility.setColorBackground(divider3, R.color.Blk_7, R.color.Blk_7_night);
                    break;
                case R.id.et_bind_code:
                    etBindCode.setClearIconVisible(false);
                    ThemeUtility.setColorBackground(divider2, R.color.Blk_7, R.color.Blk_7_night);
                    break;
                default:
                    break;
            }
        }
    }
}
