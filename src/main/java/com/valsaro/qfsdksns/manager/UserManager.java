/*
 * Keeps the host app's login credentials and the server login result, both in memory and in the
 * sns_qfsdk_config preference store. setLogin is the entry point: an empty passport clears both
 * sets of values. A changed passport stores the new credentials, wipes the old uid and cookie and
 * calls loginQianfan, while an unchanged passport reuses a stored uid or logs in again.
 * loginQianfan sends one HTTP GET on a worker thread, and mLogining makes concurrent calls wait
 * for that result instead of sending their own. The returned uid and the joined Set-Cookie values
 * become the state that getUid and getCookies read back.
 */
package com.valsaro.qfsdksns.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.qfsdkbase.utils.CommonPreferenceUtil;
import com.valsaro.qfsdkbase.utils.IPUtil;
import com.valsaro.qfsdksns.net.RequestFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 存储管理用户数据集中到本文件进行：<br>
 * 1.passport、token、gid、sohuuid，合作方传入的值，独立存储<br>
 * 2.千帆登录返回的uid、cookie<br>
 * 登录接口异步处理，结果以回调的方式返回<br>
 *
 */
public class UserManager {
    private static final String TAG = "UserManager";
    // sohu单点登录
    private static final String SOHU_PASSPORT   = "passport";
    private static final String SOHU_TOKEN      = "token";
    private static final String SOHU_GID        = "gid";
    private static final String SOHU_UID        = "sohu_uid";

    // 千帆登录返回
    private static final String QF_UID          = "uid";
    private static final String QF_COOKIE       = "cookie";

    private static UserManager mInstance = null;

    /**
     * Name of the preference store. Every read and write here passes it together with mContext.
     */
    private static String SP_NAME = "sns_qfsdk_config";


    /**
     * Replaced on every getInstance call by whatever context is passed, and used for all
     * preference access.
     */
    private Context mContext;

    /**
     * In-memory copies of the partner credentials. The getters refill them from the preference
     * store when they are empty, for example in a new process.
     */
    private String  mPassport;
    private String  mToken ;
    private String  mGid ;
    private String  mSohuUid;

    /**
     * Held only in memory, so they stay empty until setLogin runs in this process.
     */
    private String mAppId;
    private String mAppVer;
    private String mAppUA;

    /**
     * True while one thread is sending the login request. Other login threads poll it instead of
     * sending a second request.
     */
    private AtomicBoolean mLogining = new AtomicBoolean(false);

    private UserManager(){ }

    /**
     * Each call also overwrites mContext with ctx, so the most recent caller's context is the one
     * used.
     */
    public static synchronized UserManager getInstance(Context ctx){
        if(null == mInstance){ mInstance = new UserManager(); }
        mInstance.mContext = ctx;
        return mInstance;
    }

    /**
     * 设置登录信息<br>
     * 该接口将被合作方调用。<br>
     * 接口参数各方信息设置到存储中<br>
     * 调用千帆登录{@link UserManager#loginQianfan}<br>
     * @param passport  合作方的登录passport
     * @param token     用户的token
     * @param gid       合作方gid
     * @param appId     合作方appid
     * @param appVer    合作方app版本号
     */
    public void setLogin(String passport, String token, String gid, String uid, String appId, String appVer, String ua, final LoginCallback callback){
        // These five values are overwritten on every call, before the passport is checked, so even
        // a logout replaces them.
        mAppId = appId;
        mAppVer = appVer;
        mAppUA = ua;
        mGid = gid;
        mSohuUid = uid;

        if(TextUtils.isEmpty(passport)){        // 合作方登出情况
            mPassport = "";
            mToken = "";
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_PASSPORT, "");
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_TOKEN, "");
            // On logout gid and the partner uid are still written, while passport, token and the
            // server uid and cookie are cleared.
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_GID, mGid);
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_UID, mSohuUid);

            // 保证千帆账号退出
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_COOKIE, "");
            CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_UID, "");

            // Logout reports success with an empty uid.
            if(null != callback){ callback.onSuccess(""); }
        } else {
            if(!passport.equals(mPassport)){    // 合作方新pp登入情况，重新登录千帆
                mPassport = passport;
                mToken = token;
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_PASSPORT, mPassport);
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_TOKEN, mToken);
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_GID, mGid);
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, SOHU_UID, mSohuUid);

                // 先清空已登录的千帆信息，以防登录数据没有刷新
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_UID, "");
                CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_COOKIE, "");

                // The uid and cookie were just cleared, so loginQianfan will start a login thread
                // here.
                loginQianfan(mAppId, mPassport, mToken, mGid, mAppVer, mAppUA, callback);
            } else {                            // passport相同的情况
                if(!TextUtils.isEmpty(getUid())){ // 千帆有登录成功，直接回调uid
                    if(null != callback){ callback.onSuccess(getUid()); }
                } else {                        // 千帆没登录成功，刷新登录信息
                    // Reached when the passport matches but no uid is stored, for example after an
                    // earlier login failed.
                    loginQianfan(mAppId, mPassport, mToken, mGid, mAppVer, mAppUA, callback);
                }
            }
        }
    }

    /**
     * 用户登录千帆服务<br>
     * 并发情况只有一条线程去登录，其余线程轮询等待结果<br>
     * @param appId
     * @param passport
     * @param token
     * @param gid
     * @param appVer
     * @param appUA
     */
    public void loginQianfan(final String appId, final String passport, final String token, final String gid, final String appVer, final String appUA, final LoginCallback listener){
        // A stored uid and a stored cookie are both needed to skip the request. If either is
        // missing, a new thread starts and the callback runs on it; otherwise the callback runs on
        // the calling thread with the stored uid.
        String uid = getUid();
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(getCookies())) {
            new Thread(){
                @Override
                public void run() {
                    // compareAndSet lets exactly one thread switch the flag from false to true and
                    // send the request. Every other thread enters this branch.
                    if(!mLogining.compareAndSet(false, true)) {   // 已经在登录中，后续不执行，只等待登录结果
                        int retry_count = 0;
                        // Polls every 100 ms for at most 50 rounds, about 5 seconds, then reads
                        // whatever uid the login thread stored. An empty uid, including after a
                        // timeout, is reported as a failure.
                        while (mLogining.get()){
                            if(retry_count++ < 50) {
                                try {
                                    sleep(100);
                                } catch (InterruptedException e) { }
                            } else { break; }
                        }
                        String uid1 = getUid();
                        if (null != listener) {
                            if (!TextUtils.isEmpty(uid1)) {
                                listener.onSuccess(uid1);
                            } else {
                                listener.onFailure("unknown error");
                            }
                        }
                    } else {
                        HttpURLConnection httpURLConnection = null;
                        InputStream inputStream = null;
                        try {
                            // Falls back to a fixed literal when IPUtil.getIP() returns an empty
                            // string.
                            String ip = IPUtil.getIP().isEmpty() ? "203.0.113.10" : IPUtil.getIP();
                            String urlStr = RequestFactory.getUrlLoginQianfanV2(passport, token, ip, gid, appId, appVer, appUA);

                            URL url = new URL(urlStr);
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                            httpURLConnection.setRequestMethod("GET");
                            // Only HTTP 200 is parsed. Any other status reports the server's
                            // response message as the failure.
                            int code = httpURLConnection.getResponseCode();
                            if (code == HttpURLConnection.HTTP_OK) {
                                inputStream = httpURLConnection.getInputStream();
                                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                                String inputLine;
                                StringBuffer sb = new StringBuffer();
                                // Lines are joined without separators, which is enough for a JSON
                                // body.
                                while (null != (inputLine = br.readLine())) {
                                    sb.append(inputLine);
                                }
                                br.close();

                                JSONObject objLoginInfo = new JSONObject(sb.toString());
                                String uid = objLoginInfo.optString(QF_UID);

                                Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                                List<String> cookies = headerFields.get("Set-Cookie");
                                // Without a Set-Cookie header nothing is stored and onFailure
                                // runs. A missing uid field is stored as "".
                                if (null != cookies && cookies.size() > 0) {
                                    sb = new StringBuffer();
                                    // 把list所有cookie进行拼接
                                    for (String cookie : cookies) {
                                        // Example: the Set-Cookie values "a=1; Path=/" and "b=2"
                                        // are joined to "a=1; Path=/; b=2", with attributes kept.
                                        if (sb.length() > 0) { sb.append("; "); }
                                        sb.append(cookie);
                                    }
                                    // uid and cookie are written before the callback and before
                                    // mLogining clears in finally. Polling threads that wake after
                                    // the flag clears therefore find them.
                                    CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_UID, uid);
                                    CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_COOKIE, sb.toString());
                                    if(null != listener){ listener.onSuccess(uid); }
                                } else {
                                    if(null != listener){ listener.onFailure("FailResponse: no cookie"); }
                                }
                            } else {
                                if(null != listener){ listener.onFailure("FailResponse:" + httpURLConnection.getResponseMessage()); }
                            }
                        } catch (Exception e) {
                            if(null != listener){ listener.onFailure("Exception:" + e.getMessage()); }
                        } finally {
                            // Clearing the flag in finally ends the polling loops even when the
                            // request throws.
                            mLogining.set(false);
                            if (null != inputStream) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) { }
                            }
                            if (null != httpURLConnection) {
                                httpURLConnection.disconnect();
                            }
                        }
                    }
                }
            }.start();
        } else {
            if(null != listener){ listener.onSuccess(uid); }
        }
    }

    public String getPassport(){
        // Lazy getter: an empty field is refilled from the preference store and cached. getCookies
        // and getUid below always read the store, so clears made by setLogin are seen at once.
        if(TextUtils.isEmpty(mPassport)){ mPassport = CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, SOHU_PASSPORT); }
        return mPassport;
    }

    public String getToken(){
        if(TextUtils.isEmpty(mToken)){ mToken = CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, SOHU_TOKEN); }
        return mToken;
    }

    public String getGid(){
        if(TextUtils.isEmpty(mGid)){ mGid = CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, SOHU_GID); }
        return mGid;
    }

    public String getSohuUid() {
        if(TextUtils.isEmpty(mSohuUid)){ mSohuUid = CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, SOHU_UID); }
        return mSohuUid;
    }

    public String getCookies(){
        return CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, QF_COOKIE);
    }

    /**
     * setCookies and setUid store an empty string in place of null or empty input.
     */
    private void setCookies(String cookie){
        if(TextUtils.isEmpty(cookie)){ cookie = ""; }
        CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_COOKIE, cookie);
    }

    private void setUid(String uid){
        if(TextUtils.isEmpty(uid)){ uid = ""; }
        CommonPreferenceUtil.setPreferenceString(SP_NAME, mContext, QF_UID, uid);
    }

    public String getUid() { return CommonPreferenceUtil.getPreferenceString(SP_NAME, mContext, QF_UID); }

    /**
     * Result of setLogin and loginQianfan. onSuccess receives the server uid, or an empty string
     * after a logout.
     */
    public interface LoginCallback{
        void onSuccess(String uid);
        void onFailure(String message);
    }
}
