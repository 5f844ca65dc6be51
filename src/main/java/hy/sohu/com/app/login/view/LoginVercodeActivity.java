package hy.sohu.com.app.login.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.PassportLoginData;

import hy.sohu.com.app.R;
import hy.sohu.com.app.login.LoginCacheManager;
import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;
import hy.sohu.com.comm_lib.utils.NetUtil;
import unnamed.StringUtil2;
import hy.sohu.com.comm_lib.utils.SystemUtil;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.report_module.a.e;
import hy.sohu.com.report_module.b_2;
import hy.sohu.com.ui_lib.common.utils.c;
import hy.sohu.com.ui_lib.toast.a_2;
import hy.sohu.com.ui_lib.vercode.HyVerificationCodeEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief LoginVercodeActivity登录验证码 界面实现类.<p>
 * 所属模块：<b>用户模块</b><p>
 */
public class LoginVercodeActivity extends LoginBaseActivity implements View.OnClickListener {

    private static final int HANDLER_UPDATE_TIMER = 1;

    private HyVerificationCodeEditText etVercode;

    private TextView noSmsCode;

    private Handler handler;

    private boolean isVoice = false;

    private int leftTime = 60;
    private boolean isLogining = false;  //是否正在登录中
    private boolean isFirstIn = true;
    private String codeFromClipeBoard;
    private String textFromClipeBoard;
    private ImageView ivPaste;

    @Override
    protected int getLoginLayoutResId() {
        return R.layout.layout_login_vercode;
    }

    @Override
    protected void initView() {
        super.initView();
        RxBus.getDefault().register(this);
        initBackView();
        llLoginBottom.setVisibility(View.GONE);
        llLoginBottomTip.setVisibility(View.GONE);
        llLoginAgreement.setVisibility(View.GONE);
        etVercode = layoutView.findViewById(R.id.et_login_vercode);
        noSmsCode = layoutView.findViewById(R.id.noSmsCode);
        ivPaste = layoutView.findViewById(R.id.iv_login_vercode_paste);
        initSubmit();

        if (LoginCacheManager.getInputMobile(mContext).equals(mobile)) {
            if (NetUtil.checkNet()) {
                int betweenTime = Math.round((System.currentTimeMillis() - LoginCacheManager.getCodeTime(mContext)) / 1000f);
                if (betweenTime < 60) {
                    leftTime = leftTime - betweenTime;
                } else {
                    LoginCacheManager.saveInputMobile(mContext, "");
                    leftTime = 60;
                    getCode(isVoice);
                }
            } else {
                a_2.b(mContext, R.string.tip_network_error);
                loginGetCodeFail();
            }
        } else {
            LoginCacheManager.saveInputMobile(mContext, mobile);
            getCode(isVoice);
        }

    }

    private void initBackView() {
        ivLoginBack.setVisibility(View.VISIBLE);
        ivLoginBack.setBackgroundResource(R.drawable.ic_back_black_norma);
        ivLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSubmit() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_UPDATE_TIMER: {
                        leftTime--;
                        if (leftTime <= 0) {
                            if (!isLogining) {
                                setSubmitState(true);
                                setSubmitText(getResources().getString(R.string.login_get_code_again));
                                setVoiceCodeStatus(true);
                            }
                        } else {
                            setVoiceCodeStatus(false);
                            setSubmitState(false);
                            if (!isLogining) {
                                setSubmitText(leftTime + "");
                            }
                            handler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIMER, 1000);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
            }
        }, 500);
    }

    private void setVoiceCodeStatus(boolean status) {
        noSmsCode.setFocusable(status);
        noSmsCode.setClickable(status);
        if (status) {
            noSmsCode.setText(getString(R.string.login_code_tip));
        }
        if (status) {
            noSmsCode.setTextColor(getResources().getColor(R.color.Blk_4));
        } else {
            noSmsCode.setTextColor(getResources().getColor(R.color.Blk_4_alpha_30));
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil2.isEmpty(codeFromClipeBoard)) {
                    etVercode.setText(codeFromClipeBoard);
                }
                ivPaste.setVisibility(View.GONE);
            }
        });
        etVercode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SystemUtil.getClipBoardContent(etVercode, false, new hy.sohu.com.comm_lib.a.a_2<String>() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCallback(String s) {
                        textFromClipeBoard = s;

                        Pattern pattern = Pattern.compile("");
                        if (!StringUtil2.isEmpty(textFromClipeBoard)) {
                            Matcher matcher = pattern.matcher(textFromClipeBoard);
                            while (matcher.find()) {
                                codeFromClipeBoard = matcher.group();
                                if (matcher != null && !StringUtil2.isEmpty(codeFromClipeBoard)) {
                                    ivPaste.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                });
                return true;
            }
        });
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivPaste.getVisibility() == View.VISIBLE) {
                    ivPaste.setVisibility(View.GONE);
                }
            }
        });
        noSmsCode.setOnClickListener(this);
        etVercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVercode.b(mContext);

            }
        });
        etVercode.setOnVerificationCodeChangedListener(new hy.sohu.com.ui_lib.vercode.a_2.a_3() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                final LoginByWechatRequest loginRequest = new LoginByWechatRequest();
                loginRequest.setMcode(s.toString());
                loginRequest.setMobile(mobile);
                if (c.a(LoginVercodeActivity.this)) {
                    c.a(LoginVercodeActivity.this, null);
                }
                showLoading();
                isLogining = true;

                if (mCurStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND) {
                    updateSubmitState(false, getResources().getString(R.string.login_binding_loding));
                } else {
                    updateSubmitState(false, getResources().getString(R.string.login_loding));
                }

                hy.sohu.com.app.user.a_2.a(new hy.sohu.com.app.user.a_2.a_3() {
                    @Override
                    public void success(String accesstoken) {
                        if (mCurStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND) {
                            if (wechatdata != null) {
                                loginRequest.setOpenid(wechatdata.openid);
                                loginRequest.setOpenkey(wechatdata.openkey);
                                loginRequest.setUserid(wechatdata.unionid);
                                loginRequest.setAccesstoken(wechatdata.access_token);

                                mLoginViewModel.loginByWechat(loginRequest, new hy.sohu.com.app.common.base.viewmodel.RequestCallback<PassportLoginData>() {

                                    @Override
                                    public void onSuccess(PassportLoginData data) {
                                        if (data.isSuccessful()) {
                                            UserReducedRequest request = new UserReducedRequest();
                                            request.setUser_id(data.data.passport);
                                            getUserReduced(request);
                                        } else if (data.isServerError()) {
                                            loginFail("", data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40101) {
                                            loginFail("", data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40102) {
                                            loginFail("", data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40301) {
                                            loginFail("", data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40201 || data.getStatus() == 40006) { //发送短信 超出每天或永久最大次数
                                            loginFail("", data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40003) { // 客户端时间和服务器时间相差过大，会导致token验证不通过，请同步系统时间
                                            loginFail(getString(R.string.login_passport_time_error), data.getStatus(), data.getMessage());
                                        } else if (data.getStatus() == 40321) {
                                            loginFail(getString(R.string.login_failed_bind_phone_arrive_max), data.getStatus(), data.getMessage());
                                        } else {
                                            loginFail(getString(R.string.login_failed) + data.getStatus() + "", data.getStatus(), data.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                        loginFail("", errorCode, msg);

                                    }


                                });
                            }
                        } else {
                            mLoginViewModel.loginByCode(loginRequest, new hy.sohu.com.app.common.base.viewmodel.RequestCallback<PassportLoginData>() {

                                @Override
                                public void onSuccess(PassportLoginData data) {
                                    if (data.isSuccessful()) {
                                        UserReducedRequest request = new UserReducedRequest();
                                        request.setUser_id(data.data.passport);
                                        getUserReduced(request);
                                    } else if (data.isServerError()) {
                                        loginFail("", data.getStatus(), data.getMessage());
                                    } else if (data.getStatus() == 40101) {
                                        loginFail("", data.getStatus(), data.getMessage());
                                    } else if (data.getStatus() == 40102) {
                                        loginFail("", data.getStatus(), data.getMessage());
                                    } else if (data.getStatus() == 40301) {
                                        loginFail("", data.getStatus(), data.getMessage());
                                    } else if (data.getStatus() == 40201 || data.getStatus() == 40006) { //发送短信 超出每天或永久最大次数
                                        loginFail("", data.getStatus(), data.getMessage());
                                    } else if (data.getStatus() == 40003) { // 客户端时间和服务器时间相差过大，会导致token验证不通过，请同步系统时间
                                        loginFail(getString(R.string.login_passport_time_error), data.getStatus(), data.getMessage());
                                    } else {
                                        loginFail(getString(R.string.login_failed) + data.getStatus() + "", data.getStatus(), data.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    loginFail("", errorCode, msg);

                                }


                            });
                        }
                    }

                    @Override
                    public void fail(String message, int status) {
                        loginFail(getString(R.string.login_failed), status, message + "");
                    }
                });

            }
        });
    }

    private void loginFail(String message, int status, String text) {
        if (mCurStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND) {
            reportClickFail(160, 2, status, text);
        } else {
            reportClickFail(1, 2, status, text);
        }

        isLogining = false;
        if (StringUtil2.isEmpty(message)) {
            a_2.a(mContext);
        } else {
            a_2.b(mContext, message);
        }
        etVercode.setText("");
        if (leftTime <= 0) {
            updateSubmitState(true, getString(R.string.login_get_code_again));
        }
        hideLoading();
    }

    @Override
    protected void onSubmitClicked() {
        e reportBeanData = new e();
        reportBeanData.a(3);
        b_2.a.b().a(reportBeanData);
        isVoice = false;
        leftTime = 60;
        handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
        if (LoginCacheManager.getInputMobile(mContext).equals(mobile)) {
            LoginCacheManager.saveGetCodeTime(mContext, System.currentTimeMillis());
        }
        getCode(isVoice);
    }

    private void getCode(final boolean isVoice) {
        SendCodeRequest request = new SendCodeRequest();
        request.setMobile(mobile);
        request.setVoice(isVoice);
        mLoginViewModel.getCodeBySdk(request, new hy.sohu.com.app.common.base.viewmodel.RequestCallback<DefaultData>() {
            @Override
            public void onSuccess(DefaultData data) {
                if (data.isSuccessful()) {
                    if (isVoice) {
                        noSmsCode.setText(getString(R.string.login_vioce_code_send));
                    } else {
                        a_2.b(mContext, R.string.login_code_send);
                    }
                } else if (data.isServerError()) {
                    a_2.b(mContext, data.getStatus() + "");
                    loginGetCodeFail();
                } else if (data.getStatus() == 40201) { //发送短信 超出每天最大次数
                    a_2.b(mContext, R.string.login_send_get_most);
                    loginGetCodeFail();
                } else if (data.getStatus() == 40003) { // 客户端时间和服务器时间相差过大，会导致token验证不通过，请同步系统时间
                    a_2.b(mContext, R.string.login_passport_time_error);
                    loginGetCodeFail();
                } else {
                    a_2.b(mContext, data.getStatus() + "");
                    loginGetCodeFail();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                a_2.b(mContext, R.string.tip_network_error);
                loginGetCodeFail();

            }


        });
    }

    private void loginGetCodeFail() {
        leftTime = 0;
        handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        c.a(this, null);
        if (handler != null) {
            handler.removeMessages(HANDLER_UPDATE_TIMER);
        }
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstIn) {
            c.a((EditText) etVercode, (c.b_2) null);
            isFirstIn = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBannedEvent(LoginFailedEvent wBaseEvent) {
        leftTime = 0;
        isLogining = false;
        etVercode.setText("");
        handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noSmsCode:
                e reportBeanData = new e();
                reportBeanData.a(4);
                b_2.a.b().a(reportBeanData);
                isVoice = true;
                leftTime = 60;
                handler.sendEmptyMessage(HANDLER_UPDATE_TIMER);
                if (LoginCacheManager.getInputMobile(mContext).equals(mobile)) {
                    LoginCacheManager.saveGetCodeTime(mContext, System.currentTimeMillis());
                }
                getCode(isVoice);
                break;
            default:
        }
    }
}
