/*
 * Acts as the single, eagerly created entry point for an account SDK: it turns each account
 * operation into a signed POST request and returns a typed result. Most operations come as a pair.
 * The Sync method builds a request object with headers from PassportHeaders, adds form params,
 * runs checkRequiredParams, signs the params with the registered app message through RequestSigner
 * and parses the reply with createResult. The async twin runs that method on a ThreadHelper
 * background thread and reports to a callback. Login-style calls first fetch a signature script,
 * evaluate it with JsEvaluator and put the result into the headers. The instance also caches a gid
 * and an operator id/key pair in memory, backed by PassportStore; registerAppIdAndKey sets the app
 * id, key and version that every signature uses, and setOnlineEnvironment undoes that
 * registration.
 */
package com.sohu.passport.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.sohu.passport.R;
import com.sohu.passport.common.ApiSet;
import com.sohu.passport.common.H5Api;
import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.WebViewActivity;
import com.sohu.passport.core.beans.AppMsgBean;
import com.sohu.passport.core.beans.BindMobileData;
import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.ForgetPwdData;
import com.sohu.passport.core.beans.GetAllKeyData;
import com.sohu.passport.core.beans.GetGidData;
import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.core.beans.GetImageVCodeData;
import com.sohu.passport.core.beans.GetTokenData;
import com.sohu.passport.core.beans.JsSigData;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.core.beans.PassportLogoutData;
import com.sohu.passport.core.beans.PhoneCodesData;
import com.sohu.passport.core.beans.SecurityInfoData;
import com.sohu.passport.core.beans.UserinfoData;
import com.sohu.passport.exception.GidException;
import com.sohu.passport.exception.JsSigException;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.passport.utils.http.BaseHttpClient;
import com.sohu.passport.utils.thread.ThreadHelper;
import com.sohu.passportv4.security.response.StatusCode;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import unnamed.AesCipherFactory;
import unnamed.AllKeyRequest;
import unnamed.BindMobileApi;
import unnamed.BindMobileQuickRequest;
import unnamed.BiometricsLoginRequest;
import unnamed.ChangeMobileApi;
import unnamed.ChangePwdRequest;
import unnamed.ChangePwdResetRequest;
import unnamed.DebugLog2;
import unnamed.DefaultDataRequest;
import unnamed.FindPwdRequest;
import unnamed.ForceChangeMobileRequest;
import unnamed.ForgetPwdRequest;
import unnamed.GetImageVCodeApi;
import unnamed.GetTokenAction;
import unnamed.GidRequest;
import unnamed.H5CookiesRequest;
import unnamed.JsEvaluator;
import unnamed.JsSigDataRequest;
import unnamed.LoginByDeviceRequest;
import unnamed.LoginByMobileQuickRequest;
import unnamed.LoginByPassportRequest;
import unnamed.LoginByPwdRequest;
import unnamed.LoginBySecurityMobileRequest;
import unnamed.OpenBindRequest;
import unnamed.PassportApiBinding;
import unnamed.PassportApiTask;
import unnamed.PassportDefaultDataApi;
import unnamed.PassportDefaultRequest;
import unnamed.PassportHeaders;
import unnamed.PassportHttpClient;
import unnamed.PassportLoginApi;
import unnamed.PassportLoginDataHandler;
import unnamed.PassportLogoutRequest;
import unnamed.PassportStore;
import unnamed.PhoneCodesRequest;
import unnamed.PreDeviceRequest;
import unnamed.PreMobileValidRequest;
import unnamed.RequestSigner;
import unnamed.SdkLog;
import unnamed.SecCodeRequest;
import unnamed.SecurityInfoApi;
import unnamed.ThirdPlatformLoginRequest;
import unnamed.ThirdPlatformQuickLoginRequest;
import unnamed.UploadLogRequest;
import unnamed.PassportUserInfoRequest;
import unnamed.VCodeRequest;
import unnamed.VerifyPwdRequest;

/**
 * 该类为Passport SDK 工具方法的集合
 * <p>
 *     异步任务均在后台线程中执行
 * </p>
 */
public class PassportSDKUtil implements PassportHttpClient.RequestConfigProvider {
    /**
     * Sent as the version param of every uploaded log and returned by getSdkVersion.
     */
    public static final String SDK_VERSION = "2.1.38";
    public static final PrivateInfo PRIVATE_INFO = new PrivateInfo("_", "_", "_");
    private static final String TAG = PassportSDKUtil.class.getSimpleName();

    /**
     * Built once during class initialization; getInstance always returns this same object, and the
     * private constructor below keeps other code from creating a second one.
     */
    private static final PassportSDKUtil ourInstance = new PassportSDKUtil();
    /**
     * Selects the online set V or the test set U; getH5Url and checkEnvironmentState read it on
     * each call, and setOnlineEnvironment is the method here that changes it together with the
     * caches.
     */
    public static ApiSet apiSet = ApiSet.V;
    public static String phoneNum = "";

    /**
     * Told about a gid only when getGid or getGidQuick loads a non-empty one into an empty memory
     * cache; while null, nobody is notified.
     */
    private OnGidLoadedListener gidListener;

    /**
     * In-memory gid; null or empty means not loaded, so getGid falls back to PassportStore and
     * then to the server, while registration can fill it directly from its gid argument.
     */
    private String VALUE_CACHE_GID;

    /**
     * Holds the app id, key and version set at registration; every request builds its headers from
     * this object and signs through getCheckedAppMsg, and clearCache blanks all three values.
     */
    private AppMsgBean appMsg = new AppMsgBean();
    // phone login 使用
    private String VALUE_CACHE_CMCC_APPID = "";
    /**
     * Pairs with the id field above as the operator credentials that getAllKeySync loads from
     * PassportStore or the server; an empty id is the signal used everywhere to start a new load.
     */
    private String VALUE_CACHE_CMCC_APPKEY = "";

    /**
     * Used until setRetryConfig swaps in a new object; the HTTP client reads it back through
     * getRequestConfig, because this instance is handed to the client as its config provider.
     */
    public RequestConfig requestConfig = new RequestConfig.ConfigBuilder().defaultConfig();

    /**
     * Starts with no custom socket factory; setHttpClient and setSSLPinning replace it, and every
     * Sync method sends through whichever client is current when it runs.
     */
    private BaseHttpClient httpClient = new PassportHttpClient(null, this);
    //线程池管理
    ThreadHelper threadHelper = ThreadHelper.getInstance();

    /**
     * Set by the first registration call so that later ones return at once; setOnlineEnvironment
     * clears it so the app can register again against the other host set.
     */
    private boolean isRegister = false;

    private PassportSDKUtil() {
    }

    public static PassportSDKUtil getInstance() {
        return ourInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Called by the HTTP client, which was built with this instance as its provider, so a config
     * installed later by setRetryConfig is returned here without rebuilding the client.
     */
    @Override
    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * 设置网络请求的重试配置
     *
     * @param retryCount      请求重试的次数
     * @param timeOutDuration 超时时间
     * @param delay           网络请求的基础延时
     */
    public synchronized void setRetryConfig(int retryCount, int timeOutDuration, float delay) {
        // Builds a complete new config instead of editing the current one, so the three values
        // given here replace the old ones together, and any other setting comes from the builder.
        requestConfig = new RequestConfig.ConfigBuilder()
                .setTimeOutDuration(timeOutDuration)
                .setRetryCount(retryCount)
                .setDelay(delay)
                .build();
    }

    /**
     * 设置一个自定义的httpclient
     * @param httpClient 自定义httpclient
     *
     */
    public void setHttpClient(BaseHttpClient httpClient) {
        // Affects every request sent after this call; a later setSSLPinning builds a new
        // PassportHttpClient and so discards the client set here.
        this.httpClient = httpClient;
    }

    /**
     * 配置H5页面的样式
     * @param closeIconId 自定义关闭图标
     * @param titleSize 标题栏高度
     * @param titleTextSize 标题文字大小
     * @param bgId 页面背景色
     * @param titleBgId 标题栏背景色
     * @param titleTextColorId 标题文字颜色
     */
    public void settingH5PageStyle(@DrawableRes int closeIconId,
                                   int titleSize,
                                   int titleTextSize,
                                   @ColorInt int bgId,
                                   @ColorInt int titleBgId,
                                   @ColorInt int titleTextColorId) {
        // The six values are only stored; they are exposed through the getters below and used for
        // H5 pages opened after this call.
        h5pageCloseIconId = closeIconId;
        h5pageTitleSize = titleSize;
        h5pageTitleTextSize = titleTextSize;
        h5pageBackground = bgId;
        h5pageTitleBackground = titleBgId;
        h5pageTitleTextColor = titleTextColorId;
    }
    //自定义关闭图标
    private int h5pageCloseIconId = R.drawable.pp_sdk_webview_vector_ic_close;
    /**
     * Defaults in force until settingH5PageStyle runs: the bundled close icon, title size 56,
     * title text size 20, a gray page, a white title bar and dark gray title text.
     */
    private int h5pageTitleSize = 56;
    private int h5pageTitleTextSize = 20;
    private int h5pageBackground = Color.GRAY;
    private int h5pageTitleBackground = Color.WHITE;
    private int h5pageTitleTextColor = Color.DKGRAY;

    /**
     * Each getter returns either the value from settingH5PageStyle or the default above.
     */
    public int getH5pageCloseIconId() {
        return h5pageCloseIconId;
    }

    public int getH5pageTitleSize() {
        return h5pageTitleSize;
    }

    public int getH5pageTitleTextSize() {
        return h5pageTitleTextSize;
    }

    public int getH5pageBackground() {
        return h5pageBackground;
    }

    public int getH5pageTitleBackground() {
        return h5pageTitleBackground;
    }

    public int getH5pageTitleTextColor() {
        return h5pageTitleTextColor;
    }

    /**
     * Jump to target H5 page(activity)
     *
     * @param activity   the context
     * @param identifier the request code
     * @param target     the target H5 page
     */
    //跳转到h5在线页面
    // requestCode 请求代码
    public void jumpToH5(Activity activity,
                         int identifier,
                         H5URL target,
                         String passport,
                         String TOKEN) {
        // getH5Url returns null only when an enum value has no case; then no activity starts and
        // the caller's onActivityResult never sees identifier.
        String url = getH5Url(target);
        if (url == null) {
            return;
        }
        // The forgot-password page is the one target opened without a login session; every other
        // target passes the passport and token on so the page can set cookies.
        boolean needCookies = target != H5URL.H5_FORGET;
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("PP_WEB_URL", url);
        intent.putExtra("PP_WEB_NEED_COOKIES", needCookies);
        if (needCookies) {
            // A cookie page without both passport and token is dropped without any error: the
            // method returns before startActivityForResult.
            if (TextUtils.isEmpty(passport) || TextUtils.isEmpty(TOKEN)) {
                return;
            }
            intent.putExtra("PP_WEB_PASSPORT", passport);
            intent.putExtra("PP_WEB_TOKEN", TOKEN);
        }
        // identifier comes back as the request code in the calling activity's onActivityResult.
        activity.startActivityForResult(intent, identifier);
    }

    /**
     * Get the cookies used for login Passport H5 page.
     *
     * @param passport        Passport account
     * @param appSessionToken Passport user token
     */
    //获取cookies用于登录通行证H5页面
    public void getH5Cookies(Context context, String passport, String appSessionToken, HttpCallBack<GetH5CookiesData> back) {
        // Runs the Sync method on a new background thread. The callback is called on that thread
        // with the data or with any exception thrown, and a null callback simply drops the result.
        threadHelper.doInNewBackGround(() -> {
            try {
                GetH5CookiesData data = getH5CookiesSync(context, passport, appSessionToken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    public GetH5CookiesData getH5CookiesSync(Context context, String passport, String TOKEN) throws Exception {
        // Headers come from appMsg with no JS signature; the passport and session token become
        // form params.
        H5CookiesRequest request = (H5CookiesRequest) new H5CookiesRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", TOKEN);
        // Called before anything is sent, so a request it rejects never reaches the network.
        request.checkRequiredParams();
        // Sends the headers built above as extra params together with the signed form params, then
        // parses the raw response into the typed result; network, signing and parsing errors all
        // propagate to the caller.
        return (GetH5CookiesData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * Get an image verification code.
     *
     * @param ctoken 客户端生成的token，用于关联图形验证码
     */
    //获取图形验证码图片
    public void getImageVCode(Context context, String ctoken, HttpCallBack<GetImageVCodeData> back) {
        // Same pattern as getH5Cookies: one new thread per call, with the result or exception
        // delivered on that thread.
        threadHelper.doInNewBackGround(() -> {
            try {
                GetImageVCodeData data = getImageVCodeSync(context, ctoken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    public GetImageVCodeData getImageVCodeSync(Context context, String ctoken) throws Exception {
        // The only form param is ctoken, the client-made key that later calls such as
        // checkImgVCode, findPwd and forgetPwd send next to the captcha the user typed.
        GetImageVCodeApi request = (GetImageVCodeApi) new GetImageVCodeApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (GetImageVCodeData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 通过mcode对应的手机进行验证
     *
     * @param passport  Passport账号
     * @param mcode     短信验证码
     */
    public void preMobileValid(Context context, String passport, String mcode, HttpCallBack<DefaultData> back) {
        // Background wrapper around preMobileValidSync; any exception from the request reaches
        // onFailure as it was thrown.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = preMobileValidSync(context, passport, mcode);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    public DefaultData preMobileValidSync(Context context, String passport, String mcode) throws Exception {
        // Needs only the passport and the SMS code; no session token is added, unlike
        // changeMobileSync below.
        PreMobileValidRequest request = (PreMobileValidRequest) new PreMobileValidRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("mcode", mcode);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }


    /**
     * 用于更换手机接口
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param mcode           短信校验码
     * @param mobile          需要更换的新手机号
     * @param mtype           短信所属的手机类型
     * @param oldmobile       原手机号
     */
    //更换手机号
    public void changeMobile(Context context, String passport, String appSessionToken, String mcode, String mobile, int mtype, String oldmobile, HttpCallBack<ChangeMobileData> back) {
        // Background wrapper; all seven values are captured by the lambda and passed unchanged to
        // changeMobileSync.
        threadHelper.doInNewBackGround(() -> {
            try {
                ChangeMobileData data = changeMobileSync(context, passport, appSessionToken, mcode, mobile, mtype, oldmobile);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * mtype is the only int param and is turned into its decimal string, because every form param
     * is a String; for example mtype 2 is sent as "2".
     */
    public ChangeMobileData changeMobileSync(Context context, String passport, String appSessionToken, String mcode, String mobile, int mtype, String oldmobile) throws Exception {
        ChangeMobileApi request = (ChangeMobileApi) new ChangeMobileApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("mcode", mcode)
                .addParam("mobile", mobile)
                .addParam("mtype", String.valueOf(mtype))
                .addParam("oldmobile", oldmobile);
        request.checkRequiredParams();
        return (ChangeMobileData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 绑定手机号
     *
     * @param passport        passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param mcode           短信验证码
     * @param mobile          手机号
     * @param phonecode       手机区号
     */
    //绑定手机号
    public void doBindMobile(Context context, String passport, String appSessionToken, String mcode, String mobile, String phonecode, HttpCallBack<BindMobileData> back) {
        // Background wrapper for the SMS-code bind; a null callback still sends the request but
        // ignores its outcome.
        threadHelper.doInNewBackGround(() -> {
            try {
                BindMobileData data = doBindMobileSync(context, passport, appSessionToken, mcode, mobile, phonecode);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Binds with a session token, the SMS code and the number with its area code; each value is
     * added exactly as given.
     */
    public BindMobileData doBindMobileSync(Context context, String passport, String appSessionToken, String mcode, String mobile, String phonecode) throws Exception {
        BindMobileApi request = (BindMobileApi) new BindMobileApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("mcode", mcode)
                .addParam("mobile", mobile)
                .addParam("phonecode", phonecode);
        request.checkRequiredParams();
        return (BindMobileData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 通过运营商SDK鉴权一键绑定手机号
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param mobile          手机号
     * @param qToken          一键登陆返回的token
     * @param qOpenid         一键登陆返回的openid
     * @param tktype          运营商类型
     */
    //绑定手机号（运营商一键登录）（异步）
    public void doBindMobileQuick(Context context, String passport, String appSessionToken, String mobile, String qToken, String qOpenid, String tktype, HttpCallBack<BindMobileData> back) {
        // Background wrapper for binding with operator one-tap results that the caller already
        // holds.
        threadHelper.doInNewBackGround(() -> {
            try {
                BindMobileData data = doBindMobileQuickSync(context, passport, appSessionToken, mobile, qToken, qOpenid, tktype);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Uses the operator credentials instead of an SMS code; the QuickCallBack overload below fills
     * qToken, qOpenid and tktype from the token, openid and operator of QuickLoginData.
     */
    public BindMobileData doBindMobileQuickSync(Context context, String passport, String appSessionToken, String mobile, String qToken, String qOpenid, String tktype) throws Exception {
        BindMobileQuickRequest request = (BindMobileQuickRequest) new BindMobileQuickRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("mobile", mobile)
                .addParam("q_token", qToken)
                .addParam("q_openid", qOpenid)
                .addParam("tktype", tktype);
        request.checkRequiredParams();
        return (BindMobileData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 通过运营商SDK一键绑定手机号
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param callBack        绑定的回调函数
     */
    //绑定手机号（运营商一键登录）
    public void doBindMobileQuick(Context context, String passport, String appSessionToken, QuickCallBack<BindMobileData> callBack) {
        // A null from QuickLoginFactory is reported as NOT_SUPPORT_OP on the caller's thread
        // before any auth starts; callBack is called here without a null check, so it must not be
        // null.
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        // init runs before loginAuth on the same object, and the auth result arrives through the
        // anonymous callback below.
        quick.init(context);
        quick.loginAuth(context, new QuickCallBack<QuickLoginData>() {
            @Override
            public void onSuccess(QuickLoginData data) {
                // Chains into the HTTP overload with the operator's phone, token, openid and
                // operator, so the bind request then runs on a background thread.
                doBindMobileQuick(context, passport, appSessionToken, data.phone, data.token, data.openid, data.operator, new HttpCallBack<BindMobileData>() {
                    @Override
                    public void onSuccess(BindMobileData data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // HTTP errors are turned into SERVER_EXCEPTION with the exception's
                        // toString as detail, because QuickCallBack failures carry a
                        // ResultDetailException.
                        callBack.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e.toString()));
                    }
                });
            }

            @Override
            public void onFailure(ResultDetailException exception) {
                // Operator auth failures are passed on unchanged.
                callBack.onFailure(exception);
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param passport        The passport account
     * @param appSessionToken The token for passport
     * @param openkey         第三方返回的openkey
     * @param openid          第三方返回的openid
     * @param userid          第三方返回的userid
     * @param platform        第三方平台
     * @param accesstoken     第三方返回的accesstoken
     * @param mcode           短信校验码
     * @param refreshtoken    第三方返回的refreshtoken
     * @param expirein        第三方返回的expirein
     * @param reqrefer        请求来源
     */
    public void doOpenBind(Context context, String passport, String appSessionToken, String openkey, String openid, String userid, String platform, String accesstoken, String mcode, String refreshtoken, String expirein, String reqrefer, HttpCallBack<DefaultData> back) {
        // Background wrapper; all twelve arguments before the callback go straight to
        // doOpenBindSync.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = doOpenBindSync(context, passport, appSessionToken, openkey, openid, userid, platform, accesstoken, mcode, refreshtoken, expirein, reqrefer);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * All eleven values are added as given; this method neither checks nor changes any of them,
     * and checkRequiredParams then applies the request class's own rule.
     */
    public DefaultData doOpenBindSync(Context context, String passport, String appSessionToken, String openkey, String openid, String userid, String platform, String accesstoken, String mcode, String refreshtoken, String expirein, String reqrefer) throws Exception {
        OpenBindRequest request = (OpenBindRequest) new OpenBindRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("openkey", openkey)
                .addParam("openid", openid)
                .addParam("userid", userid)
                .addParam("platform", platform)
                .addParam("accesstoken", accesstoken)
                .addParam("mcode", mcode)
                .addParam("refreshtoken", refreshtoken)
                .addParam("expirein", expirein)
                .addParam("reqrefer", reqrefer);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 解除第三方登录账号绑定
     *
     * @param platform        第三方类型，见 {@link Platform}
     */
    public void doOpenUnbind(Context context, String passport, String appSessionToken, String platform, String mcode, String reqrefer, HttpCallBack<DefaultData> back) {
        // Background wrapper for removing a third-party binding; results and exceptions reach the
        // callback on the worker thread.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = doOpenUnbindSync(context, passport, appSessionToken, platform, mcode, reqrefer);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Sends the passport, token, platform, SMS code and referrer as given; the PassportApiTask
     * class decides the endpoint through getApiName.
     */
    public DefaultData doOpenUnbindSync(Context context, String passport, String appSessionToken, String platform, String mcode, String reqrefer) throws Exception {
        PassportApiTask request = (PassportApiTask) new PassportApiTask()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("platform", platform)
                .addParam("mcode", mcode)
                .addParam("reqrefer", reqrefer);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * If need change phone to reset the phone.
     *
     * @param passport        the passport account
     * @param appSessionToken the token for passport
     */
    public void forceChangeMobile(Context context, String passport, String appSessionToken, HttpCallBack<ChangeMobileData> back) {
        // Background wrapper for the forced phone change; it returns the same ChangeMobileData
        // type as changeMobile.
        threadHelper.doInNewBackGround(() -> {
            try {
                ChangeMobileData data = forceChangeMobileSync(context, passport, appSessionToken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Only the passport and session token are sent; no SMS code or new number is part of this
     * request.
     */
    public ChangeMobileData forceChangeMobileSync(Context context, String passport, String appSessionToken) throws Exception {
        ForceChangeMobileRequest request = (ForceChangeMobileRequest) new ForceChangeMobileRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken);
        request.checkRequiredParams();
        return (ChangeMobileData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }



    /**
     * (同步)获取gid
     * <p>
     * The system will store one local gid after get it from server!
     * If have the gid in system, system will get it directly
     *
     * @return One gid
     * @throws GidException Exception
     */
    public synchronized String getGid(Context context) throws GidException {
        // Looks first in memory, then in PassportStore, then on the server; the method is
        // synchronized, so concurrent callers wait and no two server fetches overlap.
        if (TextUtils.isEmpty(VALUE_CACHE_GID)) {
            String gid = PassportStore.getInstance(context).getGid();
            if (TextUtils.isEmpty(gid)) {//本地也没有缓存时从服务端获取
                try {
                    // Any server or parsing failure becomes a GidException carrying only the
                    // original message, so callers deal with one exception type.
                    gid = getGidSync(context, getCheckedAppMsg());
                } catch (Exception e) {
                    throw new GidException(e.getMessage());
                }
                // Only a non-empty gid is written to the store, so an empty server answer leaves
                // the store empty and the next call asks the server again.
                if (!TextUtils.isEmpty(gid)) {
                    PassportStore.getInstance(context).setGid(gid);
                }
            }
            // Cached even when empty, but since the outer check uses isEmpty, an empty value does
            // not stop a later retry.
            VALUE_CACHE_GID = gid;
            // The listener fires only when this call actually loaded a gid; calls answered from
            // the memory cache never notify it.
            if (gidListener != null && !TextUtils.isEmpty(VALUE_CACHE_GID)) {
                gidListener.onGidLoaded(VALUE_CACHE_GID);
            }
        }
        return VALUE_CACHE_GID;
    }

    /**
     * 只从本地缓存读取gid，不请求服务端
     */
    public synchronized String getGidQuick(Context context) {
        // Reads PassportStore only and makes no network request; whatever the store holds, even
        // null or empty, replaces the memory cache.
        if (TextUtils.isEmpty(VALUE_CACHE_GID)) {
            String gid = VALUE_CACHE_GID = PassportStore.getInstance(context).getGid();
            // The listener is told only if the store held a gid.
            if (gidListener != null && !TextUtils.isEmpty(gid)) {
                gidListener.onGidLoaded(VALUE_CACHE_GID);
            }
        }
        return VALUE_CACHE_GID;
    }

    /**
     * Replaces any earlier listener; it is called on whichever thread runs getGid or getGidQuick,
     * including the background thread started by registration.
     */
    public void setGidListener(OnGidLoadedListener gidListener) {
        this.gidListener = gidListener;
    }

    /**
     * 获取JsSig并执行JS代码，并回调 JSkey
     */
    //获取js签名jsig，该函数需要联网
    public void getJsKeySync(Context context, JSkeyCallBack callBack) {
        // getJsSig makes a blocking network request on the calling thread, while the key itself
        // arrives later through the evaluator callback.
        try {
            String jsSig = getJsSig(context);
            // The signature script from the server is handed to JsEvaluator, and its string result
            // is the key passed to onSuccess.
            JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {

                @Override
                public void onJsCodeResult(String s) {
                    // An exception thrown by the caller's onSuccess is caught and handed to
                    // onFailure, so one call can reach both methods of the callback.
                    try {
                        if (callBack != null) {
                            callBack.onSuccess(s);
                        }
                    } catch (Exception e) {
                        if (callBack != null) {
                            callBack.onFailure(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Failures of the signature request or of starting evaluation are wrapped in
            // JsSigException before they reach onFailure.
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailure(new JsSigException(e));
            }
        }
    }

    /**
     * Receives the evaluated script result from getJsKeySync, or the wrapped failure.
     */
    public interface JSkeyCallBack {
        void onSuccess(String js);

        void onFailure(Exception e);
    }

    /**
     * 修改密码。
     *
     * @param passport        Passport用户名
     * @param appSessionToken 用户登陆TOKEN凭证
     * @param newpwd          新密码
     */
    //修改密码
    public void changePassPortPwd(Context context, String passport, String appSessionToken, String newpwd,HttpCallBack<DefaultData> back) {
        // Background wrapper for the password change; the new password is captured by the lambda
        // and sent from the worker thread.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = changePassPortPwdSync(context, passport, appSessionToken, newpwd);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * newpwd is added as given, while loginByPwdSync passes its password through
     * AesCipherFactory.encryptor first.
     */
    public DefaultData changePassPortPwdSync(Context context, String passport, String appSessionToken, String newpwd) throws Exception {
        ChangePwdRequest request = (ChangePwdRequest) new ChangePwdRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("newpwd", newpwd);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 手机号设置密码。
     *
     * @param mcode     手机短信验证码
     * @param mobile    手机号
     * @param newpwd    新密码
     * @param passport  Passport用户名
     * @param phonecode 手机区号
     */
    //手机号设置密码
    public void changePassPortPwdSecset(Context context,String mcode, String mobile, String newpwd, String passport, String phonecode, HttpCallBack<DefaultData> back) {
        // Background wrapper for setting a password by phone; the argument order matches
        // changePassPortPwdSecsetSync exactly.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data= changePassPortPwdSecsetSync(context,  mcode,  mobile,  newpwd,  passport,  phonecode);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Sets a password through the phone path with the SMS code, number, area code and passport; no
     * session token is sent.
     */
    public DefaultData changePassPortPwdSecsetSync(Context context, String mcode,String mobile,String newpwd,String passport, String phonecode) throws Exception {
        DefaultDataRequest request = (DefaultDataRequest) new DefaultDataRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("mcode", mcode)
                .addParam("mobile", mobile)
                .addParam("newpwd",newpwd)
                .addParam("passport", passport)
                .addParam("phonecode", phonecode);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }


    /**
     * 重设账号密码
     *
     * @param passport        Passport用户名
     * @param appSessionToken 用户登陆TOKEN凭证
     * @param newpwd          新密码
     */
    //密码重置
    public void changePassPortPwdReset(Context context, String passport, String appSessionToken, String newpwd, HttpCallBack<DefaultData> back) {
        // Background wrapper for the reset call; its signature matches changePassPortPwd, which
        // makes the two easy to mix up.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = changePassPortPwdResetSync(context, passport, appSessionToken, newpwd);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Sends the same three params as changePassPortPwdSync; only the request class differs, and it
     * decides the endpoint through getApiName.
     */
    public DefaultData changePassPortPwdResetSync(Context context, String passport, String appSessionToken, String newpwd) throws Exception {
        ChangePwdResetRequest request = (ChangePwdResetRequest) new ChangePwdResetRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("newpwd", newpwd);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * check a image verify code
     *
     * @param captcha verify code
     * @param ctoken  client token: a key from getImageVCode
     */
    //校验图形验证码
    public void checkImgVCode(Context context, String captcha, String ctoken, HttpCallBack<DefaultData> back) {
        // Background wrapper for checking a captcha against the ctoken of an earlier getImageVCode
        // call.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data= checkImgVCodeSync( context,  captcha,  ctoken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Sends the typed captcha and its ctoken; how the server judges the pair is reported in the
     * returned DefaultData.
     */
    public DefaultData checkImgVCodeSync(Context context, String captcha,String ctoken) throws Exception {
        PassportApiBinding request = (PassportApiBinding) new PassportApiBinding()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 绑定生物识别，获取TOKEN
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param type            生物识别种类
     */
    public void doBindByBiometrics (Context context, String passport, String appSessionToken, String type, HttpCallBack<GetTokenData> back) {
        // Background wrapper for the biometric bind; the token comes back as GetTokenData.
        threadHelper.doInNewBackGround(() -> {
        try {
            GetTokenData data= doBindByBiometricsSync(context, passport, appSessionToken, type);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }

    /**
     * Sends the account, its session token and the biometric type as given, through
     * GetTokenAction.
     */
    public GetTokenData doBindByBiometricsSync(Context context, String passport, String appSessionToken, String type) throws Exception {
        GetTokenAction request = (GetTokenAction) new GetTokenAction ()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("type", type);
        request.checkRequiredParams();
        return (GetTokenData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(),request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 找回密码
     *
     * @param passport Passport账号
     * @param biz      业务名称
     * @param captcha  图形验证码
     * @param ctoken   客户端token，与获取图形验证码时一致
     */
    public void findPwd(Context context,String passport, String biz, String captcha, String ctoken, HttpCallBack<DefaultData> back) {
        // Background wrapper for recovering a password with a captcha check.
        threadHelper.doInNewBackGround(() -> {
        try {
            DefaultData data= findPwdSync(context, passport,  biz,  captcha,  ctoken);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }
    /**
     * Adds the business name next to the captcha pair, so one request class serves several
     * recovery flows.
     */
    public DefaultData findPwdSync(Context context, String passport, String biz, String captcha, String ctoken) throws Exception {
        FindPwdRequest request = (FindPwdRequest) new FindPwdRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("biz", biz)
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(),request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 忘记密码
     *
     * @param account 账号
     * @param captcha 图形验证码
     * @param ctoken  客户端token，与获取图形验证码时一致
     */
    public void forgetPwd(Context context,String account, String captcha, String ctoken, HttpCallBack<ForgetPwdData> back) {
        // Background wrapper; unlike findPwd, this one returns ForgetPwdData instead of
        // DefaultData.
        threadHelper.doInNewBackGround(() -> {
        try {
            ForgetPwdData data= forgetPwdSync( context,  account,  captcha,  ctoken);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }

    /**
     * Sends the account under the key "account", while registration sends its account under "acc".
     */
    public ForgetPwdData forgetPwdSync(Context context, String account, String captcha, String ctoken) throws Exception {
        ForgetPwdRequest request = (ForgetPwdRequest) new ForgetPwdRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("account", account)
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (ForgetPwdData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 为已登录账号获取短信验证码
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     * @param biz             业务名称，见 {@link Biz}
     * @param voice           是否使用语音验证码
     * @param captcha         图形验证码
     * @param ctoken          客户端token，与获取图形验证码时一致
     */
    public void getSecCode(Context context,String passport, String appSessionToken, String biz, boolean voice, String captcha,String ctoken, HttpCallBack<DefaultData> back) {
        // Background wrapper for requesting an SMS code for a logged-in account.
        threadHelper.doInNewBackGround(() -> {
        try {
            DefaultData data= getSecCodeSync(context,passport, appSessionToken, biz, voice, captcha, ctoken);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }

    /**
     * voice is sent as "true" or "false" through Boolean.toString; getVCodeSync produces the same
     * strings with string concatenation.
     */
    public DefaultData getSecCodeSync(Context context, String passport, String appSessionToken, String biz, boolean voice, String captcha, String ctoken) throws Exception {
        SecCodeRequest request = (SecCodeRequest) new SecCodeRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("biz", biz)
                .addParam("voice", Boolean.toString(voice))
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 获取账号的安全信息
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     */

    public void getSecurityInfo(Context context,String passport, String appSessionToken, HttpCallBack<SecurityInfoData> back) {
        // Background wrapper for reading the account's security info.
        threadHelper.doInNewBackGround(() -> {
        try {
            SecurityInfoData data= getSecurityInfoSync(context, passport, appSessionToken);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }

    /**
     * Needs only the passport and the session token; the result is parsed as SecurityInfoData.
     */
    public SecurityInfoData getSecurityInfoSync(Context context, String passport, String appSessionToken) throws Exception {
        SecurityInfoApi request = (SecurityInfoApi) new SecurityInfoApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken);
        request.checkRequiredParams();
        return (SecurityInfoData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /*
     * 获取用户的信息
     *
     * @param passport        Passport账号
     * @param appSessionToken 用户登陆的TOKEN凭证
     */
    public void userinfo(Context context, String passport, String appSessionToken, HttpCallBack<UserinfoData> back) {
        // Background wrapper for reading the user profile.
        threadHelper.doInNewBackGround(() -> {
            try {
                UserinfoData data = userinfoSync(context,  passport, appSessionToken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Same two params as getSecurityInfoSync; the request class sets the endpoint and the result
     * type.
     */
    public UserinfoData userinfoSync(Context context, String passport, String appSessionToken) throws Exception {
        PassportUserInfoRequest request = (PassportUserInfoRequest) new PassportUserInfoRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken);
        request.checkRequiredParams();
        return (UserinfoData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 注册时发送验证码
     *
     * @param acc     注册的账号
     * @param captcha 图形验证码
     * @param ctoken  客户端token，与获取图形验证码时一致
     */
    public void registerSendCode(Context context,String acc, String captcha, String ctoken, HttpCallBack<DefaultData> back) {
        // Background wrapper for sending a registration code after a captcha check.
        threadHelper.doInNewBackGround(() -> {
        try {
            DefaultData data= registerSendCodeSync(context, acc, captcha, ctoken);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }
    /**
     * Sends the new account as acc together with the captcha pair.
     */
    public DefaultData registerSendCodeSync(Context context, String acc, String captcha, String ctoken) throws Exception {
        PassportDefaultDataApi request = (PassportDefaultDataApi) new PassportDefaultDataApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("acc", acc)
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(),request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     *  通过邮箱注册
     *
     * @param acc   注册的账号
     * @param appid appid
     * @param mcode 验证码
     * @param pwd   密码
     */
    public void registerByEmail(Context context,String acc, String appid, String mcode,String pwd,HttpCallBack<PassportLoginData> back) {
        // Email registration needs the JS signature first: the signature request runs on the
        // background thread, and the registration request runs inside the evaluator callback.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        // With a null callback the registration request is never sent, unlike the
                        // plain background wrappers, which send and then drop the result.
                        if (back != null) {
                            PassportLoginData data = null;
                            try {
                                data = registerByEmailSync(context, acc, appid, mcode, pwd, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                back.onFailure(e);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    // Only failures before the evaluator callback are wrapped in JsSigException;
                    // registration errors reach onFailure unwrapped.
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }
    /**
     * The evaluated JS result goes into the headers, not the form params; pwd is added as given.
     */
    public PassportLoginData registerByEmailSync(Context context, String acc, String appid, String mcode,String pwd, String jsSig) throws Exception {
        PassportLoginApi request = (PassportLoginApi) new PassportLoginApi()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("acc", acc)
                .addParam("appid", appid)
                .addParam("mcode", mcode)
                .addParam("pwd", pwd);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(),request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }


/*
     * logout from passport
     *
     * @param passport        The account for the login system
     * @param appSessionToken The token for passport
     */

    public void logout(Context context, String passport, String appSessionToken, String deviceFlag, String deviceName, HttpCallBack<PassportLogoutData> back) {
        // Background wrapper for logout; the optional device pair is handled by logoutSync.
        threadHelper.doInNewBackGround(() -> {
            try {
                PassportLogoutData data = logoutSync(context, passport, appSessionToken, deviceFlag, deviceName);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    public PassportLogoutData logoutSync(Context context, String passport, String appSessionToken, String deviceFlag, String deviceName) throws Exception {
        PassportLogoutRequest request = (PassportLogoutRequest) new PassportLogoutRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken);
        // The device fields are sent only as a pair: if either the flag or the name is empty, both
        // are left out.
        if (!TextUtils.isEmpty(deviceFlag) && !TextUtils.isEmpty(deviceName)) {
            request.addParam("deviceFlag", deviceFlag);
            request.addParam("deviceName", deviceName);
        }
        request.checkRequiredParams();
        return (PassportLogoutData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * Background wrapper; the result is parsed as PassportLogoutData, the same type that logout
     * returns.
     */
    public void preDevice(Context context, String passport, String appSessionToken, String deviceFlag, String deviceName, HttpCallBack<PassportLogoutData> back) {
        threadHelper.doInNewBackGround(() -> {
            try {
                PassportLogoutData data = preDeviceSync(context, passport, appSessionToken, deviceFlag, deviceName);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * Unlike logoutSync, deviceFlag and deviceName are always passed to addParam, even when they
     * are empty or null.
     */
    public PassportLogoutData preDeviceSync(Context context, String passport, String appSessionToken, String deviceFlag, String deviceName) throws Exception {
        PreDeviceRequest request = (PreDeviceRequest) new PreDeviceRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("appSessionToken", appSessionToken)
                .addParam("deviceFlag", deviceFlag)
                .addParam("deviceName", deviceName);
        request.checkRequiredParams();
        return (PassportLogoutData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));

    }

    /**
     * 获取手机区号列表
     */
    public void getPhoneCodes(Context context, HttpCallBack<PhoneCodesData> back) {
        // Background wrapper for the area-code list.
        threadHelper.doInNewBackGround(() -> {
        try {
            PhoneCodesData data= getPhoneCodesSync( context);
            if (back != null) {
                back.onSuccess(data);
            }
        } catch (Exception e) {
            if (back != null) {
                back.onFailure(e);
            }
        }
    });
    }

    /**
     * Sends headers only and no form params; getDefaultPhoneCodes returns a built-in list without
     * any request.
     */
    public PhoneCodesData getPhoneCodesSync(Context context) throws Exception {
        PhoneCodesRequest request = (PhoneCodesRequest) new PhoneCodesRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true));
        request.checkRequiredParams();
        return (PhoneCodesData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }
//运营商类型
    public @interface Operator {
        /**
         * String codes grouped in an annotation type that serves only as a namespace; there are
         * three operator codes and one not-supported code.
         */
        String cmcc = "00";
        String telecom = "01";
        String unicom = "02";

        String not_support = "11";
    }

    //返回默认的手机区号列表
    public PhoneCodesData.PhoneCode[] getDefaultPhoneCodes() {
        // Returns the shared PhoneCodesData.DEFAULT array as it is, with no copy made here.
        return PhoneCodesData.DEFAULT;
    }

//第三方平台
    public @interface Platform {
        /**
         * Platform names for the platform param, as doOpenUnbind's doc refers to; they are plain
         * strings, so the compiler accepts any other value too.
         */
        String sina = "sina";
        String wechat = "wechat";
        String qq = "qq";
        String huawei = "huawei";
    }

    /**
     * Business names for the biz param that getSecCode's doc links to; like Platform, nothing
     * restricts callers to these values.
     */
    public @interface Biz {
        /**
         * 注册
         */
        String signup = "signup";
        /**
         * 绑定
         */
        String bind = "bind";
        /**
         * 解绑
         */
        String unbind = "unbind";
        /**
         * 登陆
         */
        String signin = "signin";
        /**
         * 验证码
         */
        String mcode = "mcode";
    }

//h5url接口路径 打开网页，修改手机号，修改密码
    public enum H5URL {
        /**
         * Each constant maps to one H5Api path in getH5Url; H5_FORGET is the only one that
         * jumpToH5 opens without cookies.
         */
        H5_CENTER,
        H5_PHONE,
        H5_FORGET,
        H5_CHANGE_LOGIN_PHONE,
        H5_CHANGE_SECURITY_PHONE,
        H5_MODIFY_PASSWORD
    }

    public String getH5Url(H5URL h5url) {
        String prefix;
        // The host is picked from apiSet at call time, so a URL built before setOnlineEnvironment
        // keeps the old host.
        if (apiSet == ApiSet.V) {
            prefix = ApiSet.host("https://m.passport.example");
        } else {
            prefix = ApiSet.host("https://tstm.passport.example");
        }
        // A null h5url makes the switch throw a NullPointerException before any case is checked.
        switch (h5url) {
            case H5_CENTER:
                return prefix + H5Api.appCenter.path;
            case H5_PHONE:
                return prefix + H5Api.appQuickBindPhone.path;
            case H5_FORGET:
                return prefix + H5Api.appForgetPassword.path;
            case H5_CHANGE_LOGIN_PHONE:
                return prefix + H5Api.appChangeLoginPhone.path;
            case H5_CHANGE_SECURITY_PHONE:
                return prefix + H5Api.appChangeSecurityPhone.path;
            case H5_MODIFY_PASSWORD:
                return prefix + H5Api.appModifyPassword.path;
            // Reached only by an enum constant that has no case above; jumpToH5 then does nothing.
            default:
                return null;
        }
    }

    /**
     * 本地使用的数据
     */

    // 本地缓存的数据属于另一个环境时清除缓存
    private void checkEnvironmentState(Context application) {
        // setOnlineEnvironment writes the marker as 1 for online and 0 for test, and this method
        // resets it to -1 once it has been handled.
        int eState = PassportStore.getInstance(application).getEState();
        boolean isOnline = apiSet == ApiSet.V;
        // Wipes the caches when the marker names the environment opposite to the current apiSet.
        // Example: setOnlineEnvironment(ctx, false) stores 0; if apiSet is V at the next
        // registration, 0 and online match, the cache is cleared and the marker becomes -1, so
        // later registrations skip this step.
        if (eState == 0 && isOnline || eState == 1 && !isOnline) {
            clearCache(application);
            PassportStore.getInstance(application).setEState(-1);
        }
    }

    /**
     * Blanks the operator pair and the app id, key and version. The stored gid and stored operator
     * keys are not touched, but the empty stored version makes getKeyFromLocalFile treat those
     * keys as stale.
     */
    private void clearCache(Context context) {
        VALUE_CACHE_CMCC_APPID = "";
        VALUE_CACHE_CMCC_APPKEY = "";
        appMsg.setAppId("");
        appMsg.setAppKey("");
        appMsg.setAppVersion("");
        PassportStore.getInstance(context).setAppVersion("");
    }

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long SEVEN_DAYS = 7L * 24L * 60L * 60L * 1000L;

    /**
     * Every request signature goes through checkAppMsg on the shared appMsg, so registration has
     * to set it first.
     */
    private AppMsgBean getCheckedAppMsg() {
        return appMsg.checkAppMsg();
    }

    /**
     * Takes the app message as an argument and passes false as the last header argument, while the
     * public request methods pass true.
     */
    private String getGidSync(Context context, AppMsgBean appMsgBean) throws Exception {
        GidRequest request = (GidRequest) new GidRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsgBean, null, false));
        GetGidData result = (GetGidData) request.createResult(
                httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg()))
        );
        // A response without data throws here, either NullPointerException or ClassCastException,
        // and getGid reports it as GidException.
        return ((GetGidData.PassportGid) result.data).gid;
    }

    /**
     * Fetched fresh for every login-type call and never cached; the "var" param is sent with the
     * same fixed value each time.
     */
    private String getJsSig(Context context) throws Exception {
        JsSigDataRequest request = (JsSigDataRequest) new JsSigDataRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("var", "var");
        JsSigData jsSigResult = (JsSigData) request.createResult(
                httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg()))
        );
        String data = (String) jsSigResult.getData();
        // A null payload is logged and returned as null instead of thrown, and callers hand that
        // null on to JsEvaluator.
        if (data == null) {
            SdkLog.log("Get null JsSig, maybe appId/appKey is bad.");
            return null;
        } else {
            return data;
        }
    }

    /**
     * Fetches the operator id and key; like getGidSync it passes false as the last header
     * argument.
     */
    private GetAllKeyData.PassportAll getKeySync(Context context) throws Exception {
        AllKeyRequest request = (AllKeyRequest) new AllKeyRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, false));
        GetAllKeyData result = (GetAllKeyData) request.createResult(
                httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg()))
        );
        return (GetAllKeyData.PassportAll) result.getData();
    }

    /**
     * Returns the host app's versionName, or null when the package lookup fails; this version, not
     * the one passed at registration, decides whether stored keys are reused.
     */
    private static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private synchronized void getKeyFromLocalFile(Context context) {
        long cacheTs = PassportStore.getInstance(context).getTs();//PassportStore存储判断时间
        String cacheAppVersion = PassportStore.getInstance(context).getAppVersion();
        String currentAppVersion = getVersionName(context);
        // Stored keys are reused only if they were fetched less than seven days ago under the same
        // app version. Example: a timestamp eight days old, or a stored "1.0" against a current
        // "1.1", clears both stored values; otherwise both are copied into memory.
        if (System.currentTimeMillis() - cacheTs > SEVEN_DAYS// valid time
                || TextUtils.isEmpty(cacheAppVersion)
                || !cacheAppVersion.equals(currentAppVersion)) {
            // Only PassportStore is cleared; the memory fields keep whatever they held.
            PassportStore.getInstance(context).setCmccId("");
            PassportStore.getInstance(context).setCmccKey("");
        } else {
            VALUE_CACHE_CMCC_APPID = PassportStore.getInstance(context).getCmccId();
            VALUE_CACHE_CMCC_APPKEY = PassportStore.getInstance(context).getCmccKey();
        }
    }

    private synchronized void getAllKey(Context context) {
        // Schedules the load and returns at once; because getAllKeySync is also synchronized on
        // this instance, the background work waits until the caller releases the lock.
        threadHelper.doInNewBackGround(() -> getAllKeySync(context));
    }

    private synchronized void getAllKeySync(Context context) {
        // Errors from the store or the network are swallowed by the catch below, which leaves the
        // memory id empty and the stored timestamp unchanged.
        try {
            getKeyFromLocalFile(context);//获取key值
            // A non-empty id from the store ends the load with no network call and without
            // touching the timestamp, so the seven-day window still counts from the last fetch.
            if (!TextUtils.isEmpty(VALUE_CACHE_CMCC_APPID)) {
                return;
            }
            GetAllKeyData.PassportAll result = getKeySync(context);
            // Keys are saved only when both the id and the key are non-empty; a partial answer
            // leaves memory and the store as they were.
            if (result != null && !TextUtils.isEmpty(result.CMCCAppId) && !TextUtils.isEmpty(result.CMCCAppKey)) {
                VALUE_CACHE_CMCC_APPID = result.CMCCAppId;
                VALUE_CACHE_CMCC_APPKEY = result.CMCCAppKey;
                PassportStore.getInstance(context).setCmccId(VALUE_CACHE_CMCC_APPID);
                PassportStore.getInstance(context).setCmccKey(VALUE_CACHE_CMCC_APPKEY);
            }
            // The timestamp and version are saved even when no keys came back, so a load within
            // the window reads empty stored keys and fetches again.
            PassportStore.getInstance(context).setTs(System.currentTimeMillis());
            PassportStore.getInstance(context).setAppVersion(getVersionName(context));
        } catch (Exception ignore) {

        }
    }

    /**
     * 返回一个运营商 appid
     * @return appid
     */
    public synchronized String getCMCCAppid(Context context) {
        // With an empty id this only starts a background load and returns the value that is still
        // empty; getCMCCAppidSync waits for the load instead.
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPID)) {
            loadAllKey(context);
        }
        return VALUE_CACHE_CMCC_APPID;
    }

    /**
     * Blocks the caller for the store read and, if needed, the network request before it returns.
     */
    public synchronized String getCMCCAppidSync(Context context) {
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPID)) {
            loadAllKeySync(context);
        }
        return VALUE_CACHE_CMCC_APPID;
    }

    /**
     * 返回一个运营商 appkey
     * @return appkey
     */
    public synchronized String getCMCCAppKey(Context context) {
        // Tests the key, but loadAllKey loads only when the id is empty, so an existing id with an
        // empty key loads nothing and returns the empty key.
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPKEY)) {
            loadAllKey(context);//Key值加载
        }
        return VALUE_CACHE_CMCC_APPKEY;
    }

    /**
     * Waits on the calling thread, with the same id-only rule for starting a load.
     */
    public synchronized String getCMCCAppKeySync(Context context) {
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPKEY)) {
            loadAllKeySync(context);
        }
        return VALUE_CACHE_CMCC_APPKEY;
    }

    /**
     * load the app id and app key for phone login
     * *NOTE* this method will not wait for IO process. if you want to wait for  it, please use {@link #loadAllKeySync(Context)}
     * @see #loadAllKeySync(Context)
     */
    public synchronized void loadAllKey(Context context) {
        // The id check is repeated here because the key getters call in when only the key is
        // empty.
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPID)) {
            getAllKey(context);
        }
    }

    /**
     * Blocking form: getAllKeySync runs on the calling thread and holds this instance's lock for
     * the store read and any network request.
     */
    public synchronized void loadAllKeySync(Context context) {
        if (TextUtils.isEmpty(VALUE_CACHE_CMCC_APPID)) {
            getAllKeySync(context);
        }

    }

    /**
     * init this util object
     */
    //初始化SDK
    public void registerAppIdAndKey(Context applicationContext, String sdkAppId, String sdkAppKey, String appVersion) {
        // Passes an empty gid, so the gid is then loaded on a background thread.
        registerAppIdAndKey(applicationContext, sdkAppId, sdkAppKey, appVersion, "");
    }

    /**
     *
     * @param application context
     * @param sdkAppId sdk app id
     * @param sdkAppKey sdk app key
     * @param appVersion external app version
     * @param gid gid[optional]: if u use Traffic Login, u must get the gid after user agree the UA accreditation
     */
    //初始化 ID/Key/Version
    public synchronized void registerAppIdAndKey(Context application, String sdkAppId, String sdkAppKey, String appVersion, String gid) {
        // Only the first registration since startup, or since setOnlineEnvironment, takes effect;
        // later calls with other ids or keys are ignored without an error.
        if (isRegister) {
            return;
        }
        isRegister = true;
        DebugLog2.logWithTag(TAG, "registerAppIdAndKey");
        // Keeps only the application context, so an Activity passed in is not held by the
        // singleton or by its background work.
        application = application.getApplicationContext();
        // Must run before the id and key are set, because the clearCache it may call blanks those
        // fields in appMsg.
        checkEnvironmentState(application);
        appMsg.setAppId(sdkAppId);//配置ID
        appMsg.setAppKey(sdkAppKey);//配置密钥
        appMsg.setAppVersion(appVersion);
        // init debug flag
        DebugLog2.initDebugFlag(application);
        // init decryptor
        GetAllKeyData.decoder = GetAllKeyData.decoder(sdkAppKey);//解码返回数据
        // load all key
        loadAllKey(application);
        // init gid
        if (!TextUtils.isEmpty(gid)) {
            // A caller-supplied gid goes only into memory: it is not written to PassportStore, the
            // listener is not called, and the background gid load is skipped.
            VALUE_CACHE_GID = gid;
            return;
        }
        Context fContext = application;
        // The gid loads on a new thread and failures are only printed, so a caller learns of a
        // missing gid from a later getGid.
        threadHelper.doInNewBackGround(() -> {
            try {
                getGid(fContext);
            } catch (GidException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 初始化这个工具类
     *
     */
   // Note:此初始化方法会阻塞用户线程
    public void registerAppIdAndKeySync(Context applicationContext, String sdkAppId, String sdkAppKey, String appVersion) {
        // Blocking form that passes an empty gid, so the gid is requested on the calling thread.
        registerAppIdAndKeySync(applicationContext, sdkAppId, sdkAppKey, appVersion, "");
    }

    /**
     *
     * @param application context
     * @param sdkAppId sdk app id
     * @param sdkAppKey sdk app key
     * @param appVersion external app version
     * @param gid gid[optional]:if u use Traffic Login, u must get the gid after user agree the UA accreditation
     */
    // Note: this method will block the user thread
    public synchronized void registerAppIdAndKeySync(Context application, String sdkAppId, String sdkAppKey, String appVersion, String gid) {
        // Shares isRegister with the async form, so whichever registration runs first wins.
        if (isRegister) {
            return;
        }
        isRegister = true;
        DebugLog2.logWithTag(TAG, "registerAppIdAndKeySync");

        application = application.getApplicationContext();
        checkEnvironmentState(application);
        appMsg.setAppId(sdkAppId);
        appMsg.setAppKey(sdkAppKey);
        appMsg.setAppVersion(appVersion);
        // init debug flag
        DebugLog2.initDebugFlag(application);
        // init decryptor
        GetAllKeyData.decoder = GetAllKeyData.decoder(sdkAppKey);
        // load all key
        loadAllKeySync(application);
        // init gid
        if (!TextUtils.isEmpty(gid)) {
            VALUE_CACHE_GID = gid;
            return;
        }
        try {
            // getGid runs on the calling thread, so this registration can block on the gid request
            // as well as on the key load above.
            getGid(application);
        } catch (GidException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换线上/测试环境，切换后需要重新注册
     */
    public synchronized void setOnlineEnvironment(Context context, boolean online) {
        ApiSet set;
        if (online) {
            set = ApiSet.V;
        } else {
            set = ApiSet.U;
        }
        // Asking for the current environment does nothing, so registration and caches survive.
        if (apiSet == set) {
            return;
        }
        apiSet = set;
        // Clears the memory caches and the stored version at once; the stored marker lets
        // checkEnvironmentState repeat the wipe at a later registration after a restart.
        clearCache(context);
        // The app must register again, because clearCache has just blanked the app id, key and
        // version used for signing.
        isRegister = false;
        PassportStore.getInstance(context).setEState(online ? 1 : 0);
    }

    /**
     * 开启时只信任内置的证书
     */
    public synchronized void setSSLPinning(Context context, boolean enable) {
        // With enable true, TLS accepts only the three certificates bundled as raw resources; any
        // failure while loading them is caught and falls through to the default client, so the
        // call never throws.
        if (enable) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty key store, so the bundled certificates are its only
                // entries.
                keyStore.load(null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                Resources resources = context.getResources();
                InputStream stream = resources.openRawResource(R.raw.cert_20231221);
                keyStore.setCertificateEntry("20231221", certificateFactory.generateCertificate(stream));
                stream.close();
                InputStream stream1 = resources.openRawResource(R.raw.cert_20240628);
                keyStore.setCertificateEntry("20240628", certificateFactory.generateCertificate(stream1));
                stream1.close();
                InputStream stream2 = resources.openRawResource(R.raw.cert_20250701);
                keyStore.setCertificateEntry("20250701", certificateFactory.generateCertificate(stream2));
                stream2.close();
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                // Builds a fresh client with the pinned socket factory, which replaces any client
                // set through setHttpClient.
                httpClient = new PassportHttpClient(sslContext.getSocketFactory(), this);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when enable is false or the pinned setup failed; the client then has no custom
        // socket factory.
        httpClient = new PassportHttpClient(null, this);
    }


//获取手机验证码

    public void getVCode(Context context, String phonecode, String mobile, String biz, boolean voice, String captcha, String ctoken, HttpCallBack<DefaultData> back) {
        // Background wrapper for requesting an SMS or voice code for a number without login.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = getVCodeSync(context, phonecode, mobile, biz, voice, captcha, ctoken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    /**
     * voice + "" gives "true" or "false", the same strings getSecCodeSync sends.
     */
    public DefaultData getVCodeSync(Context context, String phonecode, String mobile, String biz, boolean voice, String captcha, String ctoken) throws Exception {
        VCodeRequest request = (VCodeRequest) new VCodeRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("phonecode", phonecode)
                .addParam("mobile", mobile)
                .addParam("biz", biz)
                .addParam("voice", voice + "")
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 为通行证用户设置密码
     * @param passport        passport
     * @param sendCodeAction  短信校验码
     * @param newPassword     new password for pp
     */
    public void secSetNoLogin(Context context, String passport, String sendCodeAction, String newPassword, HttpCallBack<DefaultData> back) {
        // Background wrapper for setting a password without login by using an SMS code.
        threadHelper.doInNewBackGround(() -> {
            try {
                DefaultData data = secSetNoLoginSync(context, passport, sendCodeAction, newPassword);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }


    /**
     * sendCodeAction is sent under the mcode key and newPassword under newpwd.
     */
    public DefaultData secSetNoLoginSync(Context context, String passport, String sendCodeAction, String newPassword) throws Exception {
        PassportDefaultRequest request = (PassportDefaultRequest) new PassportDefaultRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("mcode", sendCodeAction)
                .addParam("newpwd", newPassword);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

//登录
    @Deprecated
    public void loginByPassport(Context context, String passportAccount, String password, String captcha, String ctoken, String phoneCode, String phoneNum, String mCode, HttpCallBack<PassportLoginData> back) {
        // Same two-stage flow as loginByPwd; the difference is the request class and that the
        // account is sent under the key passport instead of acc.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        // A null callback skips the login request entirely.
                        if (back != null) {
                            try {
                                PassportLoginData data = loginByPassportSync(context, passportAccount, password, captcha, ctoken, phoneCode, phoneNum, mCode, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                back.onFailure(e);
                            }

                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    @Deprecated
    public PassportLoginData loginByPassportSync(Context context, String passportAccount, String password, String captcha, String ctoken, String phoneCode, String phoneNum, String mCode, String jsSig) throws Exception {
        // The password goes through AesCipherFactory.encryptor before it becomes a form param; the
        // other values are sent as given.
        LoginByPassportRequest request = (LoginByPassportRequest) new LoginByPassportRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("passport", passportAccount)
                .addParam("pwd", (String) AesCipherFactory.encryptor.apply(password))
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken)
                .addParam("phonecode", phoneCode)
                .addParam("mobile", phoneNum)
                .addParam("mcode", mCode);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    //账号密码登录
    public void loginByPwd(Context context, String passportAccount, String password, String captcha, String ctoken, String phoneCode, String phoneNum, String mCode, HttpCallBack<PassportLoginData> back) {
        // Two-stage login: the JS signature request runs on a new background thread, then the
        // login request runs inside the JsEvaluator callback with the evaluated result.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        // If back is null the login request is never sent.
                        if (back != null) {
                            try {
                                PassportLoginData data = loginByPwdSync(context, passportAccount, password, captcha, ctoken, phoneCode, phoneNum, mCode, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                back.onFailure(e);
                            }

                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    // Signature failures are wrapped in JsSigException, while errors from the
                    // login itself reach onFailure as thrown.
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    /**
     * js goes into the headers; the account is sent as acc and the encrypted password as pwd.
     * createResult can return unsuccessful data instead of throwing, as loginByMobileQuickSync's
     * status check shows.
     */
    public PassportLoginData loginByPwdSync(Context context, String passportAccount, String password, String captcha, String ctoken, String phoneCode, String phoneNum, String mCode, String js) throws Exception {
        LoginByPwdRequest request = (LoginByPwdRequest) new LoginByPwdRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, js, true))
                .addParam("acc", passportAccount)
                .addParam("pwd", (String) AesCipherFactory.encryptor.apply(password))
                .addParam("captcha", captcha)
                .addParam("ctoken", ctoken)
                .addParam("phonecode", phoneCode)
                .addParam("mobile", phoneNum)
                .addParam("mcode", mCode);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 验证账号密码
     *
     * @param passport Passport账号
     * @param pwd      密码
     */
    public void verifyPwd(Context context, String passport, String pwd, HttpCallBack<DefaultData> back) {
        // Uses the same signature flow as the logins, so verification fails with JsSigException
        // when the signature step fails.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        if (back != null) {
                            try {
                                DefaultData data = verifyPwdSync(context, passport, pwd, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                back.onFailure(e);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    /**
     * The JS signature goes into the headers, and pwd is added as given, without the encryptor the
     * password logins use.
     */
    public DefaultData verifyPwdSync(Context context, String passport, String pwd, String jsSig) throws Exception {
        VerifyPwdRequest request = (VerifyPwdRequest) new VerifyPwdRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("passport", passport)
                .addParam("pwd", pwd);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    //短信登录
    public void loginByMobile(Context context, String phoneCode, String phoneNum, String mCode, HttpCallBack<PassportLoginData> back) {
        // SMS login through the two-stage signature flow; the inner null check on back repeats the
        // outer one.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        if (back != null) {
                            try {
                                PassportLoginData data = loginByMobileSync(context, phoneCode, phoneNum, mCode, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                if (back != null) {
                                    back.onFailure(e);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    /**
     * Sends only the area code, number and SMS code as form params; the evaluated signature rides
     * in the headers.
     */
    public PassportLoginData loginByMobileSync(Context context, String phoneCode, String phoneNum, String mCode, String jsSig) throws Exception {
        PassportLoginDataHandler request = (PassportLoginDataHandler) new PassportLoginDataHandler()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("phonecode", phoneCode)
                .addParam("mobile", phoneNum)
                .addParam("mcode", mCode);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    /**
     * 通过运营商SDK一键登录
     *
     * @param callBack 登录的回调函数
     */
    public void loginByMobileQuick(Context context, QuickCallBack<PassportLoginData> callBack) {
        // A null from the factory is reported as NOT_SUPPORT_OP on the caller's thread, and
        // callBack is used here without a null check.
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        quick.init(context);
        quick.loginAuth(context, new QuickCallBack<QuickLoginData>() {
            @Override
            public void onSuccess(QuickLoginData data) {
                // Passes the operator's phone, token, openid and operator on to the overload
                // below, which fetches the JS signature on a background thread.
                loginByMobileQuick(context, data.phone, data.token, data.openid, data.operator, callBack);
            }

            @Override
            public void onFailure(ResultDetailException exception) {
                callBack.onFailure(exception);
            }
        });
    }

    /**
     * Every failure here is wrapped, so QuickCallBack always receives a ResultDetailException:
     * SERVER_EXCEPTION for login errors, JS_SIGN_EXCEPTION around a JsSigException for signature
     * errors.
     */
    public void loginByMobileQuick(Context context, String mobile, String qToken, String qOpenid, String tktype, QuickCallBack<PassportLoginData> back) {
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        if (back != null) {
                            try {
                                PassportLoginData data = loginByMobileQuickSync(context, mobile, qToken, qOpenid, s, tktype);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                back.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (back != null) {
                    back.onFailure(new ResultDetailException(ResultDetailException.JS_SIGN_EXCEPTION, new JsSigException(e)));
                }
            }
        });
    }

    // 请求失败时上报日志
    public PassportLoginData loginByMobileQuickSync(Context context, String mobile, String qToken, String qOpenid, String jsSig, String tktype) throws Exception {
        // Reports each failed one-tap login through uploadLogSync, which makes up to three
        // blocking upload attempts before this method returns or rethrows.
        try {
            LoginByMobileQuickRequest request = (LoginByMobileQuickRequest) new LoginByMobileQuickRequest()
                    .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                    .addParam("q_token", qToken)
                    .addParam("q_openid", qOpenid)
                    .addParam("mobile", mobile)
                    .addParam("tktype", tktype);
            request.checkRequiredParams();
            String response = httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg()));
            PassportLoginData data = (PassportLoginData) request.createResult(response);
            if (!data.isSuccessful()) {
                // An unsuccessful status is logged with its code and the raw response, and the
                // data is still returned, so callers have to check isSuccessful themselves.
                uploadLogSync(context, "loginByMobileQuickSync", "" + data.getStatus(), "", "", response);
                return data;
            }
            return data;
        } catch (Exception e) {
            // Exceptions are logged by their toString and rethrown unchanged; uploadLogSync
            // catches its own errors, so the original exception is the one that escapes.
            uploadLogSync(context, "loginByMobileQuickSync", "", "", "", e.toString());
            throw e;
        }
    }

//第三方登录
    public void loginByThirdPlatform(Context context, String openKey, String openId, String userId, String platform, String accessToken, String refreshToken, String expireIn, String phoneCode, String phoneNum, String mCode, String reqRefer, HttpCallBack<PassportLoginData> back) {
        // Background wrapper; failures reach the HttpCallBack unwrapped, unlike the quick variant,
        // which wraps them.
        threadHelper.doInNewBackGround(() -> {
            try {
                PassportLoginData data = loginByThirdPlatformSync(context, openKey, openId, userId, platform, accessToken, refreshToken, expireIn, phoneCode, phoneNum, mCode, reqRefer);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(e);
                }
            }
        });
    }

    public PassportLoginData  loginByThirdPlatformSync(Context context, String openKey, String openId, String userId, String platform, String accessToken, String refreshToken, String expireIn, String phoneCode, String phoneNum, String mCode, String reqRefer) throws Exception {
        // All eleven values are added as given, and no JS signature is put into the headers.
        ThirdPlatformLoginRequest request = (ThirdPlatformLoginRequest) new ThirdPlatformLoginRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))//构建头文件
                .addParam("openkey", openKey)
                .addParam("openid", openId)
                .addParam("userid", userId)
                .addParam("platform", platform)
                .addParam("accesstoken", accessToken)
                .addParam("refreshtoken", refreshToken)
                .addParam("expirein", expireIn)
                .addParam("phonecode", phoneCode)
                .addParam("mobile", phoneNum)
                .addParam("mcode", mCode)
                .addParam("reqrefer", reqRefer);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));

    }

    /**
     * 第三方登录，并通过运营商SDK一键绑定手机号
     */
    public void loginByThirdPlatformQuick(Context context, String openkey, String openid, String userid, String platform, String accesstoken, String refreshtoken, String expirein, String reqrefer, QuickCallBack<PassportLoginData> callBack) {
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        quick.init(context);
        quick.loginAuth(context, new QuickCallBack<QuickLoginData>() {
            @Override
            public void onSuccess(QuickLoginData data) {
                // The operator results fill mobile, qToken, qOpenid and tktype of the longer
                // overload, while reqrefer is passed through from this call.
                loginByThirdPlatformQuick(context, openkey, openid, userid, platform, accesstoken, refreshtoken, expirein, data.phone, data.token, data.openid, reqrefer, data.operator, callBack);
            }

            @Override
            public void onFailure(ResultDetailException exception) {
                callBack.onFailure(exception);
            }
        });
    }

    /**
     * No JS signature is fetched on this path; any exception, including the one the Sync method
     * rethrows after its log upload, becomes SERVER_EXCEPTION.
     */
    public void loginByThirdPlatformQuick(Context context, String openKey, String openId, String userId, String platform, String accessToken, String refreshToken, String expireIn, String mobile, String qToken, String qOpenid, String reqRefer, String tktype, QuickCallBack<PassportLoginData> back) {
        threadHelper.doInNewBackGround(() -> {
            try {
                PassportLoginData data = loginByThirdPlatformQuickSync(context, openKey, openId, userId, platform, accessToken, refreshToken, expireIn, mobile, qToken, qOpenid, reqRefer, tktype);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e));
                }
            }
        });
    }

    // 请求失败时上报日志
    public PassportLoginData loginByThirdPlatformQuickSync(Context context, String openKey, String openId, String userId, String platform, String accessToken, String refreshToken, String expireIn, String mobile, String qToken, String qOpenid, String reqRefer, String tktype) throws Exception {
        // Same log-and-return policy as loginByMobileQuickSync, reported under its own method
        // name.
        try {
            ThirdPlatformQuickLoginRequest request = (ThirdPlatformQuickLoginRequest) new ThirdPlatformQuickLoginRequest()
                    .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                    .addParam("openkey", openKey)
                    .addParam("openid", openId)
                    .addParam("userid", userId)
                    .addParam("platform", platform)
                    .addParam("accesstoken", accessToken)
                    .addParam("refreshtoken", refreshToken)
                    .addParam("expirein", expireIn)
                    .addParam("mobile", mobile)
                    .addParam("q_token", qToken)
                    .addParam("q_openid", qOpenid)
                    .addParam("reqrefer", reqRefer)
                    .addParam("tktype", tktype);
            request.checkRequiredParams();
            String response = httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg()));
            PassportLoginData data = (PassportLoginData) request.createResult(response);
            if (!data.isSuccessful()) {
                uploadLogSync(context, "loginByThirdPlatformQuickSync", "" + data.getStatus(), "", "", response);
                return data;
            }
            return data;
        } catch (Exception e) {
            uploadLogSync(context, "loginByThirdPlatformQuickSync", "", "", "", e.toString());
            throw e;
        }
    }

    //生物识别登录
    public void loginByBiometrics(Context context,String passport, String secret,String type, HttpCallBack<PassportLoginData> back) {
        // Biometric login through the two-stage signature flow; errors from the login reach
        // onFailure unwrapped.
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        if (back != null) {
                            try {
                                PassportLoginData data = loginByBiometricsSync(context, passport, secret, type, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                if (back != null) {
                                    back.onFailure(e);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    public PassportLoginData loginByBiometricsSync(Context context,String passport, String secret,String type, String jsSig) throws Exception {
        // t is the current time in milliseconds and is used twice: it is appended to the passport
        // and secret before encryption into biomcer, and it is sent as t in plain form. Example:
        // passport "a", secret "s" and t 12345 give encryptor input "as12345" and t "12345".
        long t = System. currentTimeMillis();
        String tString = String.valueOf(t);
        BiometricsLoginRequest request = (BiometricsLoginRequest) new BiometricsLoginRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("passport", passport)
                .addParam("biomcer", (String) AesCipherFactory.encryptor.apply(passport + secret + tString))
                .addParam("type", type)
                .addParam("t",tString);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    
    /**
     * Logs in with a security phone's SMS code plus a passport, through the same two-stage
     * signature flow as loginByMobile.
     */
    public void loginBySecurityMobile(Context context, String phoneCode, String phoneNum, String mCode, String passport,HttpCallBack<PassportLoginData> back) {
        threadHelper.doInNewBackGround(() -> {
            try {
                String jsSig = getJsSig(context);
                JsEvaluator.getInstance(context).evaluateJs(context, jsSig, new JsEvaluator.JsCodeCallback() {
                    @Override
                    public void onJsCodeResult(String s) {
                        if (back != null) {
                            try {
                                PassportLoginData data = loginBySecurityMobileSync(context, phoneCode, phoneNum, mCode, passport, s);
                                back.onSuccess(data);
                            } catch (Exception e) {
                                if (back != null) {
                                    back.onFailure(e);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new JsSigException(e));
                }
            }
        });
    }

    /**
     * Adds the passport to the three params of loginByMobileSync and uses its own request class.
     */
    public PassportLoginData loginBySecurityMobileSync(Context context, String phoneCode, String phoneNum, String mCode, String passport, String jsSig) throws Exception {
        LoginBySecurityMobileRequest request = (LoginBySecurityMobileRequest) new LoginBySecurityMobileRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, jsSig, true))
                .addParam("phonecode", phoneCode)
                .addParam("mobile", phoneNum)
                .addParam("mcode", mCode)
                .addParam("passport", passport);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    //登录设备
    public void loginByDevice(Context context, String passport, String deviceFlag, String deviceName, String optToken, HttpCallBack<PassportLoginData> back) {
        // Unlike most HttpCallBack methods here, failures reach the callback wrapped in a
        // SERVER_EXCEPTION ResultDetailException.
        threadHelper.doInNewBackGround(() -> {
            try {
                PassportLoginData data = loginByDeviceSync(context, passport, deviceFlag, deviceName, optToken);
                if (back != null) {
                    back.onSuccess(data);
                }
            } catch (Exception e) {
                if (back != null) {
                    back.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e));
                }
            }
        });
    }

    /**
     * No JS signature is used; optToken is sent as given next to the device pair.
     */
    public PassportLoginData loginByDeviceSync(Context context, String passport, String deviceFlag, String deviceName, String optToken) throws Exception {
        LoginByDeviceRequest request = (LoginByDeviceRequest) new LoginByDeviceRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("passport", passport)
                .addParam("deviceFlag", deviceFlag)
                .addParam("deviceName", deviceName)
                .addParam("optToken",optToken);
        request.checkRequiredParams();
        return (PassportLoginData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));

    }

    /**
     * 通过运营商SDK获取一键登录凭证
     *
     * @param callBack 一键登陆的回调函数
     */
    public void loginAuth(Context context,QuickCallBack<QuickLoginData> callBack) {
        // Only the operator auth step: no server login follows, and the QuickLoginData goes
        // straight to callBack.
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        quick.init(context);
        quick.loginAuth(context,callBack);
    }

    /**
     * 判断是否可以使用一键登录，异步请求
     * @param callBack 返回是否可以使用
     */
    public void canIUseQuickLogin(Context context,QuickCallBack<CanUseQuickData> callBack ) {
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        // The factory runs on the caller's thread and reports a null there; init and the check run
        // later through doInBackGround, so callBack can be called from a background thread.
        threadHelper.doInBackGround(() -> {
            quick.init(context);
            quick.canQuickLogin(context,callBack);
        });

    }



    /**
     * 判断是否可以使用一键登录【同步调取】
     * <p>
     * Note：可能阻塞用户线程
     * @param callBack 返回是否可以使用
     * @see #canIUseQuickLogin(Context, QuickCallBack)
     * @see #registerAppIdAndKeySync(Context, String, String, String)
     * @see #loadAllKeySync(Context)
     */
    public void canIUseQuickLoginSync(Context context,QuickCallBack<CanUseQuickData> callBack) {
        QuickLoginActivity quick = QuickLoginFactory.create(context);
        if (quick == null) {
            callBack.onFailure(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
            return;
        }
        // Uses the Sync variants, so both init and the check run on the caller's thread.
        quick.initSync(context);
        quick.canQuickLoginSync(context,callBack);
    }


    /**
     * Maps a server status to a bundled string resource, or to 0 when the code has none; for
     * example 40201 gives R.string.pp_sdk_recommend_40201 and 12345 gives 0.
     */
    private int getSuggestRecommendStringID(int code) {
        int stringID = 0;
        switch (code) {
            case 40201:
                stringID = R.string.pp_sdk_recommend_40201;
                break;
            case 40801:
                stringID = R.string.pp_sdk_recommend_40801;
                break;
            case 40802:
                stringID = R.string.pp_sdk_recommend_40802;
                break;
            case 40803:
                stringID = R.string.pp_sdk_recommend_40803;
                break;
            case 40101:
                stringID = R.string.pp_sdk_recommend_40101;
                break;
            case 40102:
                stringID = R.string.pp_sdk_recommend_40102;
                break;
            case 40108:
                stringID = R.string.pp_sdk_recommend_40108;
                break;

            case 40104:
                stringID = R.string.pp_sdk_recommend_40104;
                break;
            case 40110:
                stringID = R.string.pp_sdk_recommend_40110;
                break;
            case 40105:
                stringID = R.string.pp_sdk_recommend_40105;
                break;

            case 40109:
                stringID = R.string.pp_sdk_recommend_40109;
                break;
            case 40320:
                stringID = R.string.pp_sdk_recommend_40320;
                break;
            case 40321:
                stringID = R.string.pp_sdk_recommend_40321;
                break;
            case 40323:
                stringID = R.string.pp_sdk_recommend_40323;
                break;
            case 40327:
                stringID = R.string.pp_sdk_recommend_40327;
                break;
            case 40328:
                stringID = R.string.pp_sdk_recommend_40328;
                break;
            case 40301:
                stringID = R.string.pp_sdk_recommend_40301;
                break;
            case 40302:
                stringID = R.string.pp_sdk_recommend_40302;
                break;
            case 40501:
                stringID = R.string.pp_sdk_recommend_40501;
                break;
            case 40502:
                stringID = R.string.pp_sdk_recommend_40502;
                break;
            case 40503:
                stringID = R.string.pp_sdk_recommend_40503;
                break;
            case 40504:
                stringID = R.string.pp_sdk_recommend_40504;
                break;
            case 40506:
                stringID = R.string.pp_sdk_recommend_40506;
                break;

            case 40601:
                stringID = R.string.pp_sdk_recommend_40601;
                break;
            case 40615:
                stringID = R.string.pp_sdk_recommend_40615;
                break;
            case 40616:
                stringID = R.string.pp_sdk_recommend_40616;
                break;
            case 40701:
                stringID = R.string.pp_sdk_recommend_40701;
                break;
            case 200:
                stringID = R.string.pp_sdk_recommend_200;
                break;
            default:
                stringID = 0;
                break;
        }
        return stringID;
    }

    /**
     * Gets suggest status string by status id
     * @param context context
     * @param code status id
     * @return suggested status
     */
    public String getSuggestTextByStatus(Context context, int code) {
        int stringID = getSuggestRecommendStringID(code);
        // Resource text wins, and only codes without a resource are looked up in StatusCode.
        if (stringID == 0) {
            for (StatusCode type : StatusCode.values()) {
                if (type.getStatus() == code) {
                    return type.getMessage();
                }
            }
        }
        // Null when neither source knows the code. Example: 200 has a resource and returns its
        // text, a code found only in StatusCode returns that enum's message, and any other code
        // returns null.
        return stringID == 0 ? null : context.getString(stringID);
    }


    // 上报日志，最多尝试3次
    public void uploadLogSync(Context context, String method, String code, String message, String mobile, String extra) {
        // One timestamp serves all attempts, so every retry of the same log carries the same ts.
        String ts = String.valueOf(System.currentTimeMillis());
        // At most three tries: the loop stops at the first successful DefaultData, while a failed
        // status or an exception moves on to the next try; after the third the log is dropped
        // without telling the caller.
        for (int i = 0; i < 3; i++) {
            try {
                DefaultData data = uploadLogSync(context, method, code, ts, message, mobile, extra);
                if (data.isSuccessful()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the SDK version and the caller's ts; the other values are sent as given, including the
     * empty strings the quick-login methods pass.
     */
    public DefaultData uploadLogSync(Context context, String method, String code, String ts, String message, String mobile, String extra) throws Exception {
        UploadLogRequest request = (UploadLogRequest) new UploadLogRequest()
                .setExtraParams(PassportHeaders.buildHeaders(context, appMsg, null, true))
                .addParam("method", method)
                .addParam("code", code)
                .addParam("message", message)
                .addParam("mobile", mobile)
                .addParam("ts", ts)
                .addParam("version", SDK_VERSION)
                .addParam("extra", extra);
        request.checkRequiredParams();
        return (DefaultData) request.createResult(httpClient.sendPostRequestSync(request.getApiName(), request.getExtraParams(), RequestSigner.sign(request.getParams(), getCheckedAppMsg())));
    }

    public void uploadLog(Context context, String method, String code, String message, String mobile, String extra){
        // Runs the three-attempt upload on a new thread; nothing is reported back to the caller.
        threadHelper.doInNewBackGround(() -> uploadLogSync(context, method, code, message, mobile, extra));
    }
}
