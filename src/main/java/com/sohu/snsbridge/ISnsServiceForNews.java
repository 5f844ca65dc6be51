/*
 * Calls the news host makes into the SNS module: profile, timeline, web and generic SNS pages,
 * logout, red points, sharing, theme, red packets, push data and badge count.
 */
package com.sohu.snsbridge;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * SNS提供给资讯的方法
 */
public interface ISnsServiceForNews {
    void toProfileActivity(Context activity, String pin, String statId, JumpFrom from, String mlinkUrl);

    void getTimeLineViewControlWithDictionary(Map<String, String> param);

    void loginOutWith(Map<String, String> param);

    boolean setRedPointStatus(Context pIContext, String pos, boolean pRedPointStatus, String msg, boolean isTimelineShowing);

    void shareToSns(HashMap<String, String> params, ICallbackMap callback);

    void goSnsWebview(Context activity, String url, JumpFrom fromWhere);

    void changeTheme();

    void onMySohuNewsClicked(boolean isClick);

    void openRedPacketInSNS(Map<String, String> datas);

    void setPushData(String data);

    int getBadgeNumber();

    void goSnsPage(Context context, String jumpUrl, JumpFrom from, Bundle bundle);

    /**
     * Generic entry taking an action string and a parameter map; the result returns through
     * SNSCommonCallback as a status and a data map.
     */
    void snsCommonMethod(String actionStr, HashMap<String, Object> params, SNSCommonCallback callback);
}
