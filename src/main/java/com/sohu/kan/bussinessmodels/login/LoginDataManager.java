/*
 * Coordinates login between the app and the embedded news component and broadcasts login state
 * changes to java.util.Observable observers. gotoLoginActivity registers callbacks through
 * setNewsLoginICallbackMap before it opens the news login page, so the result callback is in place
 * before the page can finish. On a successful login the callback reloads login info and sends a
 * type 0 message. getUserShowReduced then fetches the reduced user profile and sends type 1 on
 * success or type 2 on failure. Every message is a LoginCallBackModel with an int type, a first
 * object and an array of extra objects; a user info change sends type 3 and a logout sends type 4.
 */
package com.sohu.kan.bussinessmodels.login;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.StringUtils;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

public class LoginDataManager extends Observable {
    private static final String TAG = "LoginDataManager";
    /**
     * Created eagerly as the single instance; observers registered on it receive every message
     * this class sends, so callers must reach it through getInstance.
     */
    private static final LoginDataManager single = new LoginDataManager();

    private LoginDataManager() {
    }

    public static LoginDataManager getInstance() {
        return single;
    }

    /**
     * Every hook is an empty default, so callers override only what they need. After a successful
     * login the callback calls onNewsCallBack or onNewsCallBackFail, then getUserShowReduced calls
     * onSnsCallBackOK or onSnsCallBackError; a failed status with null info calls onLoginCancel.
     */
    public static abstract class CallBackListener {

        public void onNewsCallBack() {
        }

        public void onNewsCallBackFail() {
        }

        public void onSnsCallBackOK() {
        }

        public void onSnsCallBackError() {
        }

        public void onLoginCancel() {
        }
    }

    public void gotoFullScreenLogin(Context context, CallBackListener listener) {
        gotoLoginActivity(context, listener,false,null);
    }
    public void gotoLoginActivity(Context context, CallBackListener listener, boolean isHalfScreen,String halftitle) {
        LogUtils.d(TAG, "---gotoFullScreenLogin---");
        // Callbacks are registered first so that the result of the login page opened below reaches
        // this listener.
        setNewsLoginICallbackMap(context, listener);
        try {
            String screen = "0";

            if(isHalfScreen){

                screen = "1";
                String urlstring = "login://screen="+screen+"&title="+(halftitle == null ? "" : halftitle);
                ISohuNews.jumpBasisTwoGeneration(context, 0,null, urlstring, null);

            }else{//全屏登录

                ISohuNews.jumpBasisTwoGeneration(context, 0,null, "login://isFullScreen=1", null);

            }

            SnsBiLoginAgent.addLoginEvent(context,"0",screen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the analytics callback, which receives a map of login report fields; a null or
     * empty map is ignored.
     */
    private void setLoginBICallBackMap(){

        ISohuNews.setCallerForReportLoginInfo(new ICallbackMap() {
            @Override
            public void call(boolean arg0, Map<String, String> info) {
                if(null == info || info.size() == 0){
                    return ;
                }
                String biLoginType = info.get("loginType");
                String biErrorType = info.get("errType");
                String biLoginSuccess = info.get("loginSuccess");

                String biChannelId = info.get("statistics_key");
                String biPassportId = info.get("passportId");
                String screen = info.get("screen"); // 0、全屏登录，1、半屏登录

                // A non-empty passportId counts as success and is passed as both the passport id
                // and the user id arguments.
                if(!TextUtils.isEmpty(biPassportId)){//登录成功

                    SnsBiLoginAgent.addLoginEvent(SnsApplication.getInstance(), biLoginType, biErrorType, biLoginSuccess,biChannelId,biPassportId, biPassportId, screen);

                } else {//登录失败

                    // With no channel id, or with "0", the failure is reported without ids and the
                    // stored channel id and URL are cleared; otherwise the current Global passport
                    // and user ids are attached.
                    if(TextUtils.isEmpty(biChannelId) || "0".equals(biChannelId)){//失败，未登录

                        SnsBiLoginAgent.addLoginEvent(SnsApplication.getInstance(), biLoginType, biErrorType, biLoginSuccess, screen);
                        SnsBiLoginAgent.setChannelId(null);
                        SnsBiLoginAgent.setUrl(null);

                    } else {//失败，但是已经登录

                        SnsBiLoginAgent.addLoginEvent(SnsApplication.getInstance(), biLoginType, biErrorType, biLoginSuccess,
                                biChannelId, Global.getPassportId(), Global.getUserId(), screen);
                    }

                }

            }
        });

    }

    public void setNewsLoginICallbackMap(final Context context, final CallBackListener listener) {
        LogUtils.d(TAG, "---setNewsLoginICallbackMap---");
        // The analytics callback is registered again on every call, together with the login
        // callback.
        setLoginBICallBackMap();
        ISohuNews.setCallerForLogin(new ICallbackMap() {
            @Override
            public void call(boolean isStatusOk, Map<String, String> info) {
                LogUtils.d(TAG, "isStatusOk: " + isStatusOk);
                LogUtils.d(TAG, "info: " + info);
                // type stays -1 unless the login succeeded, so after a failure or a cancel only
                // the SNS login state decides the re-registration below.
                int type = -1;
                if (isStatusOk) {// 成功

                    LogUtils.d(TAG, "---before--getLoginInfo---");
                    type = Global.getLoginType();// 获得登录类型

                    Global.clearSnsInfoOnly(type, Global.getUserId());
                    ISohuNews.getLoginInfo(context);
                    sendNewsLoggedInMessage(null, null);

                    // isLoginNews is checked after getLoginInfo. If it is false, the listener gets
                    // onNewsCallBackFail and observers get type 2, yet the profile fetch below
                    // still runs.
                    if (Global.isLoginNews()) {
                        if (listener != null) {
                            listener.onNewsCallBack();
                        }
                    } else {
                        if (listener != null) {
                            listener.onNewsCallBackFail();
                        }
                        notifyFeedDetailObservers(2, "123", "123");
                    }

                    getUserShowReduced(context, true, listener);

                } else {
                    // A failed status with null info is treated as a cancel, and only the listener
                    // hears it; a failed status with info sends type 2 to observers and never
                    // reaches the listener.
                    if (info == null) {// null,取消
                        if (listener != null) {
                            listener.onLoginCancel();
                        }
                    } else {
                        notifyFeedDetailObservers(2, "123", "123");
                    }
                }

                // Both callbacks are removed after each result, so a later login result is handled
                // only if the condition below registers them again with the application context
                // and no listener. For example, a failed login leaves type at -1, so registration
                // happens only when isLoginSns is false.
                ISohuNews.removeLoginCallback();
                ISohuNews.removeReportLoginInfoCallback();
                if (type == 1 || !Global.isLoginSns()) {// 重新注册登录回调
                    setNewsLoginICallbackMap(SnsApplication.getInstance().getApplicationContext(), null);
                }

            }
        });

    }

    // 已登录新闻但未登录SNS且SNS插件页面不存在时,拉取用户信息并返回false
    public boolean checkLoginStatus() {
        // Returns true in every other case. The fetch started here has no listener, so its outcome
        // arrives only as type 1 or type 2 observer messages.
        boolean ret = true;
        if (Global.isLoginNews() && !Global.isLoginSns() && !SnsPluginFragment.isSnsPluginFragmentExist) {
            getInstance().getUserShowReduced(SnsApplication.getInstance(), true, null);
            ret = false;
        }
        return ret;
    }

    /**
     * Does nothing and calls no listener when no passportId is stored. The passportId is captured
     * before the request and compared again when the response arrives, so a logout or account
     * switch in between drops the result. sendGlobalMessages controls only the observer messages;
     * the listener is called either way.
     */
    public void getUserShowReduced(final Context context, final boolean sendGlobalMessages, final CallBackListener listener) {
        LogUtils.d(TAG, "---getUserShowReduced---");

        String mPassportId = Global.getPassportId();// 登录的时候passportId
        if (!StringUtils.isEmpty(mPassportId)) {
            ApiRequest.getUserShowReduce(Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShowReduceData>() {

                @Override
                public void onResponse(ApiBeans.UserShowReduceData response, String mParams) {

                    // On success the profile is copied into the in-memory Global user detail and
                    // stored for SNS on a background task, so storing may finish after the
                    // observers and the listener are notified. If the passportId has changed,
                    // nothing is copied or notified.
                    if (response.isStatusOk() && response.data != null) {
                        String mCurrPassportId = Global.getPassportId();
                        if (mPassportId.equals(mCurrPassportId)) {// 说明没变化,防止用户在其间退出登录
                            Global.getUserDetail().copyUserReduce(response.data);
                            Task.callInBackground(new Callable<Object>() {

                                @Override
                                public Object call() throws Exception {
                                    UserModel.storeUserInfoForSns(context);
                                    return null;
                                }
                            });
                            if (sendGlobalMessages) {
                                notifyFeedDetailObservers(1, "123", "123");
                            }
                            if(listener!=null)
                                listener.onSnsCallBackOK();
                        }
                    } else {
                        // A non-ok status or missing data reports failure without comparing the
                        // passportId, while the error path below compares it first.
                        if (sendGlobalMessages) {
                            notifyFeedDetailObservers(2, "123", "123");
                        }
                        if(listener!=null)
                            listener.onSnsCallBackError();
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    String mCurrPassportId = Global.getPassportId();
                    if (mPassportId.equals(mCurrPassportId)) {
                        if (sendGlobalMessages) {
                            notifyFeedDetailObservers(2, "123", "123");
                        }
                        if(listener!=null)
                            listener.onSnsCallBackError();
                    }
                }
            });
        }

    }

    /**
     * A null argument is replaced with the default string for this message type; the same rule
     * holds for types 3 and 4 below.
     */
    public void sendNewsLoggedInMessage(Object object, Object object2) {
        notifyFeedDetailObservers(0, object == null ? "new login" : object, object2 == null ? "new login" : object2);
    }

    public void sendLoginUserInfoChangedMessage(Object object, Object object2) {
        notifyFeedDetailObservers(3, object == null ? "login_user_info_change" : object, object2 == null ? "login_user_info_change" : object2);
    }

    public void sendLoginOutMessage(Context mContext, Object object, Object object2) {
        // When SNS is not logged in, the callbacks are registered again without a listener before
        // observers hear the logout, so a later login from the news side is still handled.
        if (!Global.isLoginSns()) {
            getInstance().setNewsLoginICallbackMap(mContext, null);
        }
        notifyFeedDetailObservers(4, object == null ? "loginout" : object, object2 == null ? "loginout" : object2);
    }

    private void notifyFeedDetailObservers(int arg, Object arg1, Object arg2, Object arg3) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + arg);
        setChanged();
        Object[] objArr = {arg2, arg3};
        notifyObservers(new LoginCallBackModel(arg, arg1, objArr));
    }

    /**
     * setChanged must come first, or Observable skips the notification. Observers run
     * synchronously on the calling thread and receive a LoginCallBackModel whose array holds only
     * arg2.
     */
    public void notifyFeedDetailObservers(int arg, Object arg1, Object arg2) {
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + arg);
        setChanged();
        Object[] objArr = {arg2};
        notifyObservers(new LoginCallBackModel(arg, arg1, objArr));
    }
}
