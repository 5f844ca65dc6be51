/*
 * Bridge that the news side calls through ISnsServiceForNews, reached through a lazily created
 * singleton. Most methods log and then forward to static hooks on SnsPluginFragment, to
 * ProtocolExecutor for page jumps, or to SnsCommonMethodExecutor for named generic calls. Logout
 * clears cached and on-disk data and sends the logout message on a background executor, so
 * loginOutWith returns before that work finishes. Several interface methods have empty bodies, and
 * setRedPointStatus only logs and reports false.
 */
package com.sohu.kan.sns_news_intfc;

import android.content.Context;
import android.os.Bundle;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.bussinessmodels.snscommonmethod.SnsCommonMethodExecutor;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.ISnsServiceForNews;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.SNSCommonCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sns暴露给新闻的接口
 *
 */
public class SnsServiceForNews implements ISnsServiceForNews {
    private static final String TAG = SnsServiceForNews.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance;
     * without it another thread could see a non-null reference before the constructor's writes are
     * visible to it.
     */
    private volatile static SnsServiceForNews mInstance;

    private SnsServiceForNews() {

    }

    /**
     * The first null check skips locking once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SnsServiceForNews getInstance() {
        if (mInstance == null) {
            synchronized (SnsServiceForNews.class) {
                if (mInstance == null) {
                    mInstance = new SnsServiceForNews();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void changeTheme() {
        LogUtils.d(TAG, "---changeTheme---");
        SnsPluginFragment.changeTheme();
    }

    @Override
    public void onMySohuNewsClicked(boolean isSnsSelected) {
        LogUtils.d(TAG, "---onMySohuNewsClicked---");
        LogUtils.d(TAG, "isChangeToSns: " + isSnsSelected);

        // true means the SNS tab was just chosen from the news side; false calls the plain
        // tab-selected hook instead.
        if (isSnsSelected){
            SnsPluginFragment.tabChangeFromSohuNews();
        } else {
            SnsPluginFragment.tabSelected();
        }
    }

    @Override
    public void getTimeLineViewControlWithDictionary(Map<String, String> data) {
        LogUtils.d(TAG, "---getTimeLineViewControlWithDictionary---");
        LogUtils.d(TAG, "info: " + data);

        try {
            // A null map does nothing. A missing key leaves the matching BasicUserInfo field null,
            // and any exception while copying is printed rather than thrown.
            if (data != null) {
                BasicUserInfo userInfo = new BasicUserInfo();
                userInfo.cid = data.get("cid");
                userInfo.token = data.get("token");
                userInfo.pid = data.get("pid");
                userInfo.push_token = data.get("push_token");
                userInfo.api_version = data.get("api_version");

                userInfo.user_id = data.get("user_id");
                userInfo.user_name = data.get("user_name");
                userInfo.avatar = data.get("avatar");

                userInfo.mobile_number = data.get("mobile_number");

                // 自动播放
                userInfo.autoPlay = data.get("autoPlay");
                LogUtils.d(TAG, "userInfo: " + userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginOutWith(Map<String, String> info) {
        LogUtils.d(TAG, "---loginOutWith---");
        // Null info skips logout entirely. A missing user_id key gives a null userId, which is
        // still passed to clearDiskInfo.
        if (info != null) {
            try {
                // Read on the caller's thread and captured as final so the background callable can
                // use it.
                final String userId = info.get("user_id");
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Runs in this order: in-memory cache, then this user's disk data, then
                        // the logout message. The outer try only covers scheduling the task,
                        // because the callable runs later on another thread.
                        Global.clearCacheInfo();
                        Global.clearDiskInfo(userId);
                        LoginDataManager.getInstance().sendLoginOutMessage(SnsApplication.getInstance(), null, null);
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean setRedPointStatus(Context context, String uid, boolean show, String msg, boolean topview) {
        // Only logs its arguments. The result is false for every input, and no red point state is
        // changed here.
        LogUtils.d(TAG, "---setRedPointStatus---");
        LogUtils.d(TAG, "userId: " + uid);
        LogUtils.d(TAG, "isToShow: " + show);
        LogUtils.d(TAG, "isTimelineShowing: " + topview);
        LogUtils.d(TAG, "messageContent: " + msg);

        return false;
    }

    @Override
    public int getBadgeNumber() {
        // A new PushNotifyManager is built on each call, so this class keeps no count between
        // calls.
        PushNotifyManager pushNotifyManager = new PushNotifyManager();
        return pushNotifyManager.getBadgeNumber();
    }

    @Override
    @Deprecated
    public void goSnsWebview(Context context, String url, JumpFrom fromWhere) {
        // do nothing
    }

    @Override
    @Deprecated
    public void toProfileActivity(Context context, String userId, String filter, JumpFrom from, String enLink) {
        // do nothing
    }

    @Override
    @Deprecated
    public void shareToSns(HashMap<String, String> data, ICallbackMap listener) {
        // do nothing
    }

    @Override
    public void goSnsPage(Context context, String urlAbsoluteString, JumpFrom fromWhere, Bundle bundle) {
        // Passes the url, source and extras unchanged to ProtocolExecutor.goSnsWebView.
        ProtocolExecutor.goSnsWebView(context, urlAbsoluteString, fromWhere, bundle);
    }

    @Override
    public void setPushData(String dialectInternalUri) {
    }

    @Override
    @Deprecated
    public void openRedPacketInSNS(Map<String, String> map) {
    }

    @Override
    public void snsCommonMethod(String methodName, HashMap<String, Object> params, SNSCommonCallback callback) {
        // Catching Error as well as Exception keeps any throwable from the dispatch from reaching
        // the news caller; both are only printed.
        try {
            SnsCommonMethodExecutor.getInstance().dispatchCommonMethod(methodName, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
