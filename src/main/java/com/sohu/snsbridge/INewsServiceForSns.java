/*
 * Host-side contract the SNS module calls for news app features: host screens, login and account
 * state, red points, offline downloads, location, HTTP requests, images, json conversion, theme
 * and app-level actions. Results arrive as return values or through ICallbackMap, LrCallback,
 * LightRequestCallback or KCListener.ImageListener.
 */
package com.sohu.snsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sohu.framework.cache.KCCachePool;
import com.sohu.framework.net.KCListener;

import java.util.Map;

/**
 * 资讯提供给SNS的方法，由宿主（资讯）通过 ExchangeCenter.InitNewsBridge 传入
 */
public interface INewsServiceForSns {
    /**
     * refers is varargs, so a call that passes none hands the implementation an empty array.
     */
    void jumpBasisTwoGeneration(Context context, int tagetTp, String termId, String subId, Bundle extras, String... refers);

    boolean checkIsNeedBindTel(Context context);

    void pushToNewsViewControllerWith(Map<String, String> param);

    void pushToBindSinaAccountViewController(Context activity);

    void pushToApplyForMediAccountViewController(Context activity);

    void pushToCityViewController(String cityName);

    void pushToBindPhoneViewController(Context context);

    void pushToManageMediaViewControllerWith(Map<String, String> param);

    Map<String, String> getBindSinaStatusInfo();

    void getPassPortByPid(String pid);

    void pushToLoginViewController(Context activity, String from, ICallbackMap callbackMap, int type);

    /**
     * Same as the overload above plus isSmartphone and extras; both take an ICallbackMap for the
     * result.
     */
    void pushToLoginViewController(Context activity, String from, ICallbackMap callbackMap, int type, boolean isSmartphone, String extras);

    Map<String, String> getLoginStatusInfo();

    Boolean getRedPointShowStatus(Context context);

    void updateUsername(Context pIContext, String name);

    String getPassportId(String passport);

    void changeRedPointShowStatus(Context activity, Boolean value);

    int getThemeMode(Context mContext);

    Map<String, String> getUserInfo(Context activity);

    void toTimelineActivity(Context activity);

    void loginOutWithInfoCallback(Context activity, ICallbackMap callback);

    void startOfflineDownload(String catId, String newsId, String catName, String term_name, View view, Context context);

    String getUrlFromOffLine(String catId, String newsId);

    void addLog(String str);

    String getLongitudeLatitude(Context context);

    /**
     * The get and post methods differ by callback: this one takes a data string and an LrCallback,
     * the others a tag and a LightRequestCallback of LightResponse, which has a matching tag
     * field.
     */
    void get(Context activity, String url, Map<String, String> param, String data, LrCallback callback);

    void get(Context activity, String url, Map<String, String> param, String tag, LightRequestCallback<LightResponse> callback);

    void post(Context activity, String url, Map<String, String> param, String tag, LightRequestCallback<LightResponse> callback);

    /**
     * Takes no callback, so the caller learns nothing of the result.
     */
    void simplePost(Context activity, String url, String param);

    void setImageView(String url, ImageView view, Drawable drawableOnFail);

    /**
     * The bitmap comes back through the listener, not as a return value.
     */
    void getBitmapFromUrl(String href, int maxWidth, int maxHeigth, KCListener.ImageListener<Bitmap> listen);

    /**
     * With the two generic getters below, this mirrors the shapes of JsonUtils.objToStr,
     * getFromStr and getFromObj; their T is fixed at the call site, not by clz.
     */
    String objToJsonStr(Object obj);

    <T> T getBeanFromJsonStr(Class<?> clz, String jsonStr);

    <T> T getBeanFromObj(Class<?> clz, Object obj);

    void toNewsTabFragment(Context context);

    boolean isNoPicMode();

    KCCachePool getGlobalCachePool();

    String getSohuNewsUserAgent();

    void callbackShareSuccess(boolean isSuccess);

    void exitApp();

    /**
     * Unlike getLongitudeLatitude, which returns a String, this one answers through ICallbackMap.
     */
    void getLongitudeLatitudeIntime(ICallbackMap callBack);

    void setRecomListConcernedState(Map<String, Object> params);

    void snsPushStaticis(Map<String, String> param);

    void snsBadgeNumberChange();

    boolean getImmerseStatus();
}
