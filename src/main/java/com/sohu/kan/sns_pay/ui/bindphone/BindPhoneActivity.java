/*
 * Binds a phone number to the signed-in account. Text watchers on the phone, SMS-code and
 * image-code fields enable the get-code link and the submit button only when the phone has 11
 * characters, the SMS code has 6 and, while the image row is active, the image code has 4. Each
 * click first copies the fields into mobile, mcode and captcha. A code request can reveal the
 * image-code row and fetch a picture, and a successful bind request updates the cached user and
 * closes the screen. A handler counts down 60 seconds on the get-code link after a code is sent,
 * and onDestroy clears it.
 */
package com.sohu.kan.sns_pay.ui.bindphone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.http.ApiRequestLogin;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.Date;

/**
 * Acts as its own click listener for the get-code link, the no-code link, the submit button and
 * the image-code picture; onClick dispatches on the clicked view's id.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BindPhoneActivity";

    /**
     * The only message what the countdown handler reacts to; any other what falls through to the
     * empty default branch.
     */
    private static final int HANDLER_UPDATE_TIMER = 0x01;

    private BaseHeaderBarLeftTitleRightTextView headerView;
    private TextView tvBindGetCode;
    private TextView smsCode;
    private EditText etBindCode;
    private EditText etBindphone;
    private View divider1, divider2, divider3;
    private NormalButton submit;
    private TextView noSmsCode;
    private CommonDialog commonDialog;

    /**
     * Dialog body text; it is overwritten just before each showCommonDialog call.
     */
    private String content;
    private String leftText;
    private String rightText;
    /**
     * mobile, mcode and captcha are snapshots taken at the start of every onClick; the dialog's
     * right button and updateLocalBindStatus read mobile as last captured.
     */
    private String mobile;
    private String mcode;
    private String ctoken;
    /**
     * Refreshed from the field only while showImageCode is true, so otherwise it keeps its earlier
     * value, which starts as null.
     */
    private String captcha;

    /**
     * Seconds left in the resend countdown; a successful send resets it to 60 and each handler
     * tick subtracts one.
     */
    private int leftTime = 60;
    /**
     * Whether the latest code request asked for a voice code instead of SMS; it is set just before
     * each getCodeFromNews call.
     */
    private boolean isVoice = false;
    private Handler handler;
    private TextView tvBindPhone;
    private String servicePhone;
    private TextView tipsSecurity;
    private ScrollView scrollView;

    private View backLayout;
    private String captchaMsg;
    private ImageView ivBindImageCode;
    private EditText etBindImageCode;
    private RelativeLayout rlBindImageCode;
    /**
     * Becomes true when the image-code row is visible, either from the layout at start (initData)
     * or after send status 40108; nothing here sets it back to false.
     */
    private boolean showImageCode = false;
    /**
     * Last decoded captcha image, kept in a field so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Views must be looked up before listeners attach to them and before initEvent disables
        // controls; initData runs last and reads the image row's initial visibility.
        initView();
        initListener();
        initEvent();
        initData();
    }

    private void initEvent() {
        // Submit and both code links start disabled, and the text watchers enable them once the
        // input lengths match.
        updateButton(false);
        updateGetCodeTextview(false);
    }

    private void initData() {
        //请求语音验证码文案
        getVoiceCaptchaText();
        // Labels for the voice-code dialog: the left button cancels and the right one requests a
        // voice code.
        leftText = getString(R.string.sns_wallet_cancel);
        rightText = getString(R.string.sns_wallet_phone_code);
        //显示图形验证码
        if(rlBindImageCode.getVisibility()== View.VISIBLE){
            showImageCode = true;
        }
    }

    private void initView() {
        rootView = $(R.id.rootView);
        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.base_header_bar);
        tipsSecurity = (TextView) $(R.id.tipsSecurity);
        tvBindGetCode = (TextView) $(R.id.tv_bind_get_code);
        tvBindPhone = (TextView) $(R.id.tv_bind_phone);
        smsCode = (TextView) $(R.id.smsCode);
        etBindCode = (EditText) $(R.id.et_bind_code);
        etBindphone = (EditText) $(R.id.et_bind_phone);
        divider1 = $(R.id.divider1);
        divider2 = $(R.id.divider2);
        divider3 = $(R.id.divider3);
        submit = (NormalButton) $(R.id.submit);
        noSmsCode = (TextView) $(R.id.noSmsCode);
        scrollView = (ScrollView) $(R.id.scrollView);
        backLayout = $(R.id.base_footer_bar);

        ivBindImageCode = (ImageView) $(R.id.iv_bind_image_code);
        etBindImageCode = (EditText) $(R.id.et_bind_image_code);
        rlBindImageCode = (RelativeLayout) $(R.id.rl_bind_image_code);

        // A single dialog instance is shared by showCommonDialog and goBack, and each replaces its
        // button listener before showing it.
        commonDialog = new CommonDialog(BindPhoneActivity.this);
        applyTheme();

        headerView.setTitle(R.string.sns_wallet_bind_phone_title);
        tvBindGetCode.setText(getString(R.string.sns_wallet_get_sms_code));
        // Reports a bind-phone exposure event through SnsBiWalletAgent as soon as the views exist.
        SnsBiWalletAgent.exposure_bindphone_exposure(this);
    }

    private void initListener() {
        noSmsCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvBindGetCode.setOnClickListener(this);
        ivBindImageCode.setOnClickListener(this);

        //手机号输入变化时更新获取验证码和提交按钮的状态
        etBindphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The get-code link needs exactly 11 characters. With the image row active, the
                // trimmed image code must also be 4 long. Example: phone with 11 characters and
                // image code "ab3" gives disabled, and typing a fourth image character enables it
                // through the image watcher.
                if (s.length() == 11) {
                    if(!showImageCode) {
                        updateGetCodeTextview(true);
                    }else if(showImageCode && etBindImageCode.getText().toString().trim().length() == 4){
                        updateGetCodeTextview(true);
                    }else{
                        updateGetCodeTextview(false);
                    }
                } else {
                    updateGetCodeTextview(false);
                }

                // Submit needs a 6-character trimmed SMS code, an 11-character phone and, when the
                // image row is active, a 4-character image code; each watcher re-checks the same
                // rule from its own field's side.
                if (etBindCode.getText().toString().trim().length() == 6 && s.length() == 11) {
                    if(!showImageCode) {
                        updateButton(true);
                    }else if(showImageCode && etBindImageCode.getText().toString().trim().length() == 4){
                        updateButton(true);
                    }else{
                        updateButton(false);
                    }
                } else {
                    updateButton(false);
                }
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

                // Here s is the SMS code, so the phone and image code are read from their fields.
                if (etBindphone.getText().toString().trim().length() == 11 && s.length() == 6) {
                    if(!showImageCode) {
                        updateButton(true);
                    }else if(showImageCode && etBindImageCode.getText().toString().trim().length() == 4){
                        updateButton(true);
                    }else{
                        updateButton(false);
                    }
                } else {
                    updateButton(false);
                }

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
                // While the image row is active, the get-code link needs a 4-character image code
                // and an 11-character phone.
                if(showImageCode && s.length() == 4 && etBindphone.getText().toString().trim().length() == 11){
                    updateGetCodeTextview(true);
                }else {
                    updateGetCodeTextview(false);
                }

                // This submit check does not consult showImageCode; it requires all three lengths
                // at once.
                if(etBindCode.getText().toString().trim().length() ==6 && s.length() ==4 && etBindphone.getText().toString().trim().length() == 11){
                    updateButton(true);
                }else{
                    updateButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏键盘
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etBindCode.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Countdown loop: each tick decrements leftTime and posts itself again one second later
        // while the value stays above 0. Starting from 60 the link shows 59s down to 1s. The tick
        // that reaches 0 restores the get-code label, and onClick needs that label before it sends
        // again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_UPDATE_TIMER:
                        leftTime--;
                        if (leftTime <= 0) {
                            tvBindGetCode.setText(getString(R.string.sns_wallet_get_sms_code));
                            ThemeUtility.setTextViewColorFromeXml(tvBindGetCode, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
                        } else {
                            // While the countdown runs, the label differs from the get-code text,
                            // so clicks on the link do nothing.
                            tvBindGetCode.setText(leftTime + "s");
                            ThemeUtility.setTextViewColor(tvBindGetCode, R.color.Blk_4, R.color.Blk_4_night);
                            handler.sendEmptyMessageDelayed(msg.what, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取验证码后更新
     */
    private void updateGetCodeTextview(boolean b) {
        // Enables or dims the get-code link and the no-code link together, with alpha 0.3 for the
        // disabled look.
        if (b) {
            tvBindGetCode.setEnabled(true);
            tvBindGetCode.setAlpha(1.0f);
            noSmsCode.setEnabled(true);
            noSmsCode.setAlpha(1.0f);
        } else {
            tvBindGetCode.setEnabled(false);
            tvBindGetCode.setAlpha(0.3f);
            noSmsCode.setEnabled(false);
            noSmsCode.setAlpha(0.3f);
        }
    }

    /**
     * 更新提交按钮
     */
    private void updateButton(boolean b) {
        if (b) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /**
     * 获取图形验证码
     */
    private void getImageCodeFromNews(){
        // ctoken is the current time in milliseconds as text. It is replaced when an image fetch
        // succeeds and is sent with the typed captcha in sendCode, so the captcha must be typed
        // from the most recently fetched image.
        final String newToken =  "" + new Date().getTime();
        // Only a successful response with data replaces ctoken and the picture; errors and failed
        // statuses leave the previous token and image in place.
        ApiRequestLogin.getImageCode(newToken, new RequestCallBackListener<ApiBeans.ImageCode>() {
            @Override
            public void onResponse(ApiBeans.ImageCode response, String info) {
              if(null != response && response.isOkForOtherTeamCode() && response.data != null){
                  ctoken = newToken;
                  decodeImage(response.data.content);
              }
            }
            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showError(BindPhoneActivity.this, R.string.tip_network_error);
            }
        });
    }

    /**
     * 解析图形验证码
     * @param content 验证码数据
     */
    private void decodeImage(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image, which leaves the view without a picture.
        byte[] decodedString = Base64.decode(content, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
        ivBindImageCode.setImageBitmap(bitmap);
    }

    /**
     * 发送验证码
     */
    private void getCodeFromNews(boolean isVoice) {
        // The request carries the phone captured in onClick plus whatever captcha and ctoken the
        // last click and image fetch left behind.
        ApiRequestLogin.sendCode(mobile, "bind", isVoice, captcha, ctoken, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String info) {
            	LogUtils.i(TAG, "text:" +info);
                if (null != response && response.isOkForOtherTeamCode()) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_code_send);
                    // The countdown starts 500 ms after the toast. Removing queued ticks first
                    // keeps two loops from decrementing leftTime together when codes are sent in
                    // quick succession.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leftTime = 60;
                            handler.removeMessages(HANDLER_UPDATE_TIMER);
                            handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
                        }
                    }, 500);
                } else if(null != response && response.status == 40108){
                    rlBindImageCode.setVisibility(View.VISIBLE);
                    updateGetCodeTextview(false);
                    showImageCode = true;
                    getImageCodeFromNews();
                }else if( null != response && response.status == 40105){
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_img_code_error);
                    getImageCodeFromNews();
                }else if(null != response && response.status == 40201){
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_send_get_most);
                }else if(null != response && response.status == 40109){
                    content = getString(R.string.sns_wallet_voice_code_tips);
                    showCommonDialog(leftText, rightText,content);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showError(BindPhoneActivity.this, R.string.tip_network_error);
            }
        });
    }

    /**
     * 从服务器获取语音验证码文案
     */
    private void getVoiceCaptchaText() {
        // On success the phone number is also written to WalletActivity's static SERVICE_PHONE; on
        // failure nothing is shown and the fields keep their previous values.
        ApiRequest.walletGetVioceCaptchaText(new RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText>() {
            @Override
            public void onResponse(ApiBeans.WalletVoiceCaptchaText response, String info) {
                if (null != response && Verification.isSuccess(response) && response.data != null) {
                    WalletActivity.SERVICE_PHONE = response.data.phone;
                    captchaMsg = response.data.msg;
                    servicePhone = response.data.phone;
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Inputs are captured before dispatch on every click, so callbacks that run later use the
        // values from the most recent click.
        mobile = etBindphone.getText().toString().trim();
        mcode = etBindCode.getText().toString().trim();
        if(showImageCode){
            captcha = etBindImageCode.getText().toString().trim();
        }
        switch (v.getId()) {
            case R.id.iv_bind_image_code :
                getImageCodeFromNews();
                break;
            // 1.点击获取验证码按钮
            case R.id.tv_bind_get_code:
                // Sends a request only while the label equals the get-code text, which means no
                // countdown is running.
                if (tvBindGetCode.getText().toString().equals(getString(R.string.sns_wallet_get_sms_code))) {
                    // The phone must have at least 11 characters and start with "1". Example:
                    // "13800000000" passes, while "23800000000" and "1380" show the phone-number
                    // error.
                    if (mobile.length() < 11 || !mobile.startsWith("1")) {
                        ToastModel.showError(this, R.string.sns_wallet_bind_phone_input_right_phnum);
                    } else {
                        isVoice = false;
                        // 获取短信验证码
                        getCodeFromNews(isVoice);
                    }
                }
                break;
            // 2.点击提交按钮
            case R.id.submit:
                boolean requestValidity = true;
                // Checks run in the order phone, SMS code, image code, and only the first failure
                // is shown.
                if (mobile.length() < 11 || !mobile.startsWith("1")) {
                    requestValidity = false;
                    ToastModel.showError(this, R.string.sns_wallet_bind_phone_input_right_phnum);
                }else {
                    if (mcode.length() < 6) {
                        requestValidity = false;
                        ToastModel.showError(this, R.string.sns_wallet_bind_phone_input_right_code);
                    } else if(rlBindImageCode.getVisibility() == View.VISIBLE && captcha.length() < 4){
                        requestValidity = false;
                        ToastModel.showError(this, R.string.sns_wallet_bind_phone_input_right_img_code);
                    }
                }
                if(requestValidity){
                    bindMobileFromNews();
                }
                break;
            //点击获取验证码是否已收到
            case R.id.noSmsCode :
                content = getString(R.string.sns_wallet_phone_code_tips);
                showCommonDialog(leftText, rightText, content);
                break;
        }
    }

    /**
     * 弹出的对话框
     * @param leftText 取消按钮文本
     * @param rightText 确定按钮文本
     * @param content 显示内容
     */
    private void showCommonDialog(String leftText, String rightText, String content) {
        // The listener is set again on every call because goBack installs a different listener on
        // the same dialog.
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                commonDialog.dismiss();
            }
            @Override
            public void onRightBtnClick() {
                // Re-checks mobile as captured at the last click before asking for a voice code,
                // using the same rule as the get-code link.
                if(mobile.length()<11 || !mobile.startsWith("1")){
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_input_right_phnum);
                }else{
                    isVoice = true;
                    getCodeFromNews(isVoice);
                }
            }
        });
        commonDialog.show(leftText, rightText, content);
    }

    /**
     * 提交绑定
     */
    private void bindMobileFromNews() {
        // Sends the passport id and token from Global with the captured phone and SMS code; the
        // image code is not part of this request.
        ApiRequestLogin.bindMobile(Global.getPassportId(), Global.getToken(),  mobile, mcode, new RequestCallBackListener<ApiBeans.BindMobile>() {
            @Override
            public void onResponse(ApiBeans.BindMobile response, String info) {
               LogUtils.d(TAG,info);
                // Every outcome is reported to SnsBiWalletAgent, with 0 for success and 2 for each
                // failure, network errors included.
                if (null != response && response.isOkForOtherTeamCode() && response.data != null) {
                    // The cached user is updated before finish() closes the screen.
                    updateLocalBindStatus();
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_success);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 0);
                    finish();
                } else if (null != response && response.status == 40101) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_code_error);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else if (null != response && response.status == 40102) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_code_overdue);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else if (null != response && response.status == 40320) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_already);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else if (null != response && response.status == 40321) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_account_overrun);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else if (null != response && response.status == 40301) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_account_freeze);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else if (null != response && response.status == 40302) {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_user_not_exist);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                } else {
                    ToastModel.showError(BindPhoneActivity.this, R.string.sns_wallet_bind_phone_fail);
                    SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showError(BindPhoneActivity.this, R.string.tip_network_error);
                SnsBiWalletAgent.look_over_bindphone_confirm_click(BindPhoneActivity.this, 2);
            }
        });
    }

    /**更新本地绑定状态*/
    private void updateLocalBindStatus() {
        // Marks the cached user detail as bound and saves it through Repo, then copies the new
        // number into both cached user objects.
        Global.getUserDetail().bind = 1;
        Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
        Global.getNewsUserInfo().mobile_number = mobile;
        Global.getUserDetail().mobile = mobile;
    }

    private void handleDial(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to goBack's confirmation dialog; other keys keep the default
        // handling.
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void goBack() {
        // These locals shadow the fields, so the voice-code dialog's leftText and rightText stay
        // unchanged.
        String rightText = getString(R.string.sns_wallet_give_up);
        String leftText = getString(R.string.sns_wallet_cancel);
        String content = getString(R.string.sns_wallet_give_up_bind_phone);
        // Replaces the shared dialog's listener. The right button finishes the screen, and
        // overridePendingTransition is called right after finish so the slide-out animation
        // applies.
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
        commonDialog.show(leftText, rightText, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the captcha bitmap and removes pending countdown ticks and the delayed
        // countdown start, so no handler callbacks run after destruction.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void applyTheme(){
        // Each call pairs a day color resource with its _night variant for the same view.
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tipsSecurity, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(smsCode, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tvBindPhone, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextTextColor(etBindCode, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextTextColor(etBindphone, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextTextColor(etBindImageCode, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(etBindCode, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setEditTextHintColor(etBindphone, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setEditTextHintColor(etBindImageCode, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider1, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider2, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider3, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setTextViewColorFromeXml(tvBindGetCode, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColorFromeXml(noSmsCode, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }
}
