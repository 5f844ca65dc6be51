package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class ShareSDKDispatcher extends ProtocolBaseDispatcher {
    public String title;
    public String url;
    public String createTime;
    public String description;
    public String sharePic;
    public String content;
    public String type;
    public String roomId;
    public String liveId;
    public String passportId;
    public String liveTitle;
    public String location;
    public String liveType;
    public String coverPic;

    public String topicId;
    public String topicName;
    public String longtitude;
    public String latitude;

    public String refer_id;

    public String[] picPath;

    public String appId;

    public String appName;

    public String packageName;

    public String appKey;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull final String link) {
        super.execute(mContext, mWebView, link);

        final int isInstation;// 1:站内页面 2:sns:// 协议打开
        // The flag is final so the anonymous callbacks below can capture it.
        if (link.startsWith("sns://")) {
            isInstation = 2;
        } else {
            isInstation = 1;
        }

        // Skipping login needs both a cached user detail and a non-empty user id.
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
            if ("outterpic".equals(type)) {
                boolean shareresult = ActivityModel.gotoShareFeedActivity(mContext, this,
                        1, isInstation);
                // A false return means the feed screen was not opened, which counts as a failed
                // share.
                if (!shareresult) {
                    handleFailure(mContext, packageName, isInstation);
                }
            } else {
                ActivityModel.toShareUrlSendToChatActivity(mContext, this,
                        6, isInstation);
            }
        } else {
            ICallbackMap mBindPhoneMap = new ICallbackMap() {
                @Override
                public void call(boolean statusOK, Map<String, String> info) {
                    // Success needs statusOK, non-null info and a phoneNumber key. bind is set to
                    // 1 even for an empty number, and only a non-empty number is written to the
                    // stored user.
                    if (statusOK && info != null && info.containsKey("phoneNumber")) {
                        String mobile = info.get("phoneNumber");
                        Global.getUserDetail().mobile = mobile;
                        Global.getUserDetail().bind = 1;
                        if (StringUtils.isNotEmpty(mobile)) {
                            UserAccessor user = UserModel.getUserInfo(mContext.getApplicationContext());
                            UserModel mUserModel = new UserModel(mContext.getApplicationContext());
                            mUserModel.updateMobile(user, mobile);
                        }
                    } else {
                        handleFailure(mContext, packageName, isInstation);
                    }
                    // The binding callback is removed after its first call, whether it succeeded
                    // or failed.
                    ISohuNews.removeMobileBindedCallback();
                }
            };
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                // Repeats the logged-in branch, using ShareSDKDispatcher.this because this refers
                // to the listener here.
                @Override
                public void onNewsCallBack() {
                    if ("outterpic".equals(type)) {
                        boolean shareresult = ActivityModel.gotoShareFeedActivity(mContext, ShareSDKDispatcher.this,
                                1, isInstation);
                        if (!shareresult) {
                            handleFailure(mContext, packageName, isInstation);
                        }
                    } else {
                        ActivityModel.toShareUrlSendToChatActivity(mContext, ShareSDKDispatcher.this,
                                6, isInstation);
                    }
                }

                @Override
                public void onLoginCancel() {
                    handleFailure(mContext, packageName, isInstation);
                }

            };
            ISohuNews.setCallerForMobileBinded(mBindPhoneMap);
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }

    private void handleFailure(Context mContext, String packageName, int isInstation) {
        if (isInstation == 1) {
            mContext.sendBroadcast(TransportActivity.getCallBackIntent(2, packageName));
            ActivityModel.toTimeline(mContext);
            ISohuNews.exitApp();
        }
    }
}
