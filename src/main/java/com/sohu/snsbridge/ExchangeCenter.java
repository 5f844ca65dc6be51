/*
 * Relays calls between a news module and an SNS module through two statically held bridges.
 * InitNewsBridge and InitSnsBridge register the bridges. Each overridden method then checks the
 * one bridge it uses and forwards its arguments unchanged. If that bridge is not registered, the
 * call is dropped and a default comes back (false, null, 0 or -1), so calls made before
 * registration have no effect. The class also keeps single-slot callbacks and listeners in static
 * fields that other code sets, reads and clears by name; setting a slot replaces its previous
 * holder.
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

import java.util.HashMap;
import java.util.Map;

/**
 * SNS与资讯提供的外部方法
 */
public class ExchangeCenter implements ISnsServiceForNews, INewsServiceForSns {

    /**
     * Background value, paired with APP_STATE_TOP (1) for the foreground; both are public and not
     * final, so they are plain static ints rather than constants.
     */
    public static int APP_STATE_BACK = 0;
    public static int APP_STATE_TOP = 1;
    /**
     * Written only by InitNewsBridge, and only when that call succeeds; it stays null until then.
     * It is separate from getSohuNewsUserAgent, which asks the news bridge on each call.
     */
    public static String USER_AGENT;
    /**
     * Created lazily by getIns. The instance carries no state of its own, since every field is
     * static.
     */
    private static ExchangeCenter instance;
    /**
     * Target of the news-side forwarding methods; null until InitNewsBridge accepts a bridge.
     */
    private static INewsServiceForSns newsBridge;
    /**
     * Target of the SNS-side forwarding methods such as toProfileActivity and goSnsPage; null
     * until InitSnsBridge accepts a bridge.
     */
    private static ISnsServiceForNews snsBridge;
    private static ICallbackMap callNewsAfterShare;//分享完成后信息流回调
    private static ICallbackMap mSinaWeiboCallbackMap;//绑定新浪微博后回调
    private static ICallbackMap mMobileBindedCallbackMap;//绑定手机后回调
    private static ICallbackMap mCallConcernAfterLogin;//登陆后回调
    private static ICallbackMap mReportLoginInfoCallbackMap;//上传登陆信息后回调
    private static ICallbackMap mCitySelectedCallbackMap;//选城市后回调
    private static ICallbackMap mPassportIdGotCallbackMap;//加载图文详情阅读g用户passportid后回调
    /**
     * Listener slots work like the callback slots above: one holder each, replaced by set and
     * cleared by remove.
     */
    private static ISnsListener mKeyBackListener;// 点击物理返回键的监听回调
    private static ISnsListener mOnResumeListener;
    private static ISnsListener mAppStateListener;// app前后台切换的监听回调


    /**
     * Builds the instance on the first call and returns that same object afterwards. Because all
     * state is static, every instance forwards to the same bridges.
     */
    public static ExchangeCenter getIns() {
        if (instance == null) {
            instance = new ExchangeCenter();
        }
        return instance;
    }

    /**
     * Stores both values only if the bridge is non-null and StringUtils.isEmpty rejects neither
     * condition on the agent. Otherwise the previous bridge and USER_AGENT stay as they were. For
     * example, (bridge, "") returns false and changes nothing.
     */
    public static boolean InitNewsBridge(INewsServiceForSns bridge,
                                         String snsUserAgent) {
        boolean result = false;
        if (bridge != null && !StringUtils.isEmpty(snsUserAgent)) {
            newsBridge = bridge;
            USER_AGENT = snsUserAgent;
            result = true;
        }
        return result;
    }

    /**
     * A null argument is refused and the current bridge is kept. A later call with another
     * non-null bridge replaces the first one.
     */
    public static boolean InitSnsBridge(ISnsServiceForNews bridge) {
        boolean result = false;
        if (bridge != null) {
            snsBridge = bridge;
            result = true;
        }
        return result;
    }

    /**
     * 设置分享后信息流回调
     */
    public static void setCallNewsAfterShare(ICallbackMap userInfo) {
        // Passing null here has the same effect as removeCallNewsAfterShare.
        callNewsAfterShare = userInfo;
    }

    public static ICallbackMap getCallNewsAfterShare() {
        // Returns null when nothing was set or after removeCallNewsAfterShare.
        return callNewsAfterShare;
    }

    public static void removeCallNewsAfterShare() {
        callNewsAfterShare = null;
    }



    //--------------------------回调实现----------------------------------------------


    public static void removeMobileBindedCallback() {
        // After clearing, getCallerForMobileBinded returns null until a new callback is set. The
        // cleared callback object is not notified.
        mMobileBindedCallbackMap = null;
    }


    public static void removeLoginCallback() {
        mCallConcernAfterLogin = null;
    }

    public static void removeReportLoginInfoCallback() {
        mReportLoginInfoCallbackMap = null;
    }

    /**
     * Clears the slot that setCallerForSinaWeiboBinded fills and getCallerForSinaWeiboBinded
     * reads.
     */
    public static void removeSinaeiboBindedCallback() {
        mSinaWeiboCallbackMap = null;
    }

    public static void removeCitySelectedCallback() {
        mCitySelectedCallbackMap = null;
    }

    public static void removePassportIdGotCallback() {
        mPassportIdGotCallbackMap = null;
    }

    public static void removeKeyBackListener() {
        mKeyBackListener = null;
    }

    public static void removeOnResumeListener() {
        mOnResumeListener = null;
    }

    public static void removeAppStateListener() {
        mAppStateListener = null;
    }

    public static void setCallerForSinaWeiboBinded(ICallbackMap callerForSinaWeiboBinded) {
        // Replaces any earlier callback. Only the most recent caller's callback is kept.
        mSinaWeiboCallbackMap = callerForSinaWeiboBinded;
    }


    public static void setCallerForMobileBinded(ICallbackMap mobileBindedCallbackMap) {
        mMobileBindedCallbackMap = mobileBindedCallbackMap;
    }

    public static void setCallerForLogin(ICallbackMap mCallCommentAfterLogin) {
        // The parameter is named mCallCommentAfterLogin, but the value goes into
        // mCallConcernAfterLogin, the slot that getCallerForLogin returns and removeLoginCallback
        // clears.
        mCallConcernAfterLogin = mCallCommentAfterLogin;
    }

    public static void setCallerForReportLoginInfo(ICallbackMap mCallConcernAfterLogin) {
        // Despite the parameter name mCallConcernAfterLogin, this fills
        // mReportLoginInfoCallbackMap. The login slot is left untouched.
        mReportLoginInfoCallbackMap = mCallConcernAfterLogin;
    }

    public static void setCallerForCitySelected(ICallbackMap mCallbackProvinceCityDistrictSelectd) {
        mCitySelectedCallbackMap = mCallbackProvinceCityDistrictSelectd;
    }

    public static void setPassprotIdCallback(ICallbackMap mPrePassporIdSetedCallbackMap) {
        // Fills mPassportIdGotCallbackMap, which getPassprotIdCallback reads back and
        // removePassportIdGotCallback clears.
        mPassportIdGotCallbackMap = mPrePassporIdSetedCallbackMap;
    }

    public static void setKeyBackListener(ISnsListener mKeyBackListener) {
        // The parameter has the same name as the static field, so the class qualifier is required.
        // Without it, the parameter would be assigned to itself and the field would never change.
        ExchangeCenter.mKeyBackListener = mKeyBackListener;
    }

    public static void setOnResumeListener(ISnsListener mOnResumeListener) {
        ExchangeCenter.mOnResumeListener = mOnResumeListener;
    }

    public static void setAppStateListener(ISnsListener mAppStateListener) {
        ExchangeCenter.mAppStateListener = mAppStateListener;
    }

    public static ICallbackMap getCallerForSinaWeiboBinded() {
        // Each getter returns the value set most recently, or null if nothing was set or the slot
        // was removed.
        return mSinaWeiboCallbackMap;
    }


    public static ICallbackMap getCallerForMobileBinded() {
        return mMobileBindedCallbackMap;
    }


    public static ICallbackMap getCallerForLogin() {
        return mCallConcernAfterLogin;
    }

    public static ICallbackMap getCallerForReportLoginInfo() {
        return mReportLoginInfoCallbackMap;
    }

    public static ICallbackMap getCallerForCitySelected() {
        return mCitySelectedCallbackMap;
    }

    public static ICallbackMap getPassprotIdCallback() {
        return mPassportIdGotCallbackMap;
    }

    public static ISnsListener getKeyBackListener() {
        return mKeyBackListener;
    }

    public static ISnsListener getOnResumeListener() {
        return mOnResumeListener;
    }

    public static ISnsListener getAppStateListener() {
        return mAppStateListener;
    }

    @Override
    public void toProfileActivity(Context activity, String pin,
                                  String statId, JumpFrom from, String mlinkUrl) {

        // Does nothing when no SNS bridge is registered.
        if (snsBridge != null) {
            snsBridge.toProfileActivity(activity, pin, statId, from, mlinkUrl);
        }
    }

    @Override
    public void getTimeLineViewControlWithDictionary(Map<String, String> param) {
        if (snsBridge != null) {
            snsBridge.getTimeLineViewControlWithDictionary(param);
        }

    }

    @Override
    public void loginOutWith(Map<String, String> param) {
        if (snsBridge != null) {
            snsBridge.loginOutWith(param);
        }
    }

    @Override
    public boolean setRedPointStatus(Context pIContext, String pos,
                                     boolean pRedPointStatus, String msg, boolean isTimelineShowing) {
        // Returns false when no SNS bridge is registered; otherwise it returns the bridge's
        // result.
        boolean showRedPoint = false;
        if (snsBridge != null) {
            showRedPoint = snsBridge.setRedPointStatus(pIContext, pos, pRedPointStatus, msg, isTimelineShowing);
        }
        return showRedPoint;
    }

    @Override
    public void shareToSns(HashMap<String, String> params, ICallbackMap callback) {
        // The callback is passed straight to the bridge and not stored in callNewsAfterShare.
        // Without a bridge, the callback is never invoked from here.
        if (snsBridge != null) {
            snsBridge.shareToSns(params, callback);
        }
    }

    @Override
    public void goSnsWebview(Context activity, String url, JumpFrom fromWhere) {
        if (snsBridge != null) {
            snsBridge.goSnsWebview(activity, url, fromWhere);
        }
    }


    /**
     * 切换主题
     */
    @Override
    public void changeTheme() {
        // Uses an early return instead of wrapping the call, with the same effect as the other
        // forwarders.
        if (snsBridge == null) return;
        snsBridge.changeTheme();
    }

    @Override
    public void onMySohuNewsClicked(boolean isClick) {
        if (snsBridge == null) return;
        snsBridge.onMySohuNewsClicked(isClick);
    }

    /**
     * 二传手
     */
    @Override
    public void jumpBasisTwoGeneration(final Context context, final int tagetTp,
                                       final String termId, final String subId,
                                       final Bundle extras, final String... refers) {
        // The varargs refers arrive as an array and are passed on as that same array.
        if (newsBridge == null) {
            return;
        }
        newsBridge.jumpBasisTwoGeneration(context, tagetTp, termId, subId, extras, refers);
    }


    @Override
    public boolean checkIsNeedBindTel(final Context context) {
        // Defaults to false, so with no news bridge the caller is told that no phone binding is
        // needed.
        boolean value = false;
        if (newsBridge != null) {
            value = newsBridge.checkIsNeedBindTel(context);
        }
        return value;
    }

    /**
     * 跳转到信息流流页面
     */
    @Override
    public void pushToNewsViewControllerWith(Map<String, String> param) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToNewsViewControllerWith(param);
    }

    /**
     * 进行新浪帐号关联
     */
    @Override
    public void pushToBindSinaAccountViewController(Context activity) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToBindSinaAccountViewController(activity);
    }

    @Override
    public void pushToApplyForMediAccountViewController(Context activity) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToApplyForMediAccountViewController(activity);
    }

    /**
     * 跳转到信息流(地点控制器)
     */
    @Override
    public void pushToCityViewController(String cityName) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToCityViewController(cityName);
    }

    /**
     * 跳转到绑定手机
     */
    @Override
    public void pushToBindPhoneViewController(Context context) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToBindPhoneViewController(context);
    }

    @Override
    public void pushToManageMediaViewControllerWith(Map<String, String> param) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToManageMediaViewControllerWith(param);
    }

    @Override
    public Map<String, String> getBindSinaStatusInfo() {
        // Null when no news bridge is registered, so callers must handle a null map.
        Map<String, String> statusMap = null;
        if (newsBridge != null) {
            statusMap = newsBridge.getBindSinaStatusInfo();
        }
        return statusMap;
    }

    @Override
    public void getPassPortByPid(String pid) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.getPassPortByPid(pid);
    }

    /**
     * 跳转到登录页
     */
    @Override
    public void pushToLoginViewController(Context activity, String from,
                                          ICallbackMap callbackMap, int type) {
        // The callbackMap goes straight to the bridge and is not stored in the
        // mCallConcernAfterLogin slot.
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToLoginViewController(activity, from, callbackMap, type);
    }

    /**
     * 跳转到登录页(增加半屏登陆参数)
     */
    @Override
    public void pushToLoginViewController(Context activity, String from,
                                          ICallbackMap callbackMap, int type,
                                          boolean isSmartphone, String extras) {
        // This overload adds isSmartphone and extras and forwards to the bridge's matching
        // six-argument overload, not to the four-argument one.
        if (newsBridge == null) {
            return;
        }
        newsBridge.pushToLoginViewController(activity, from, callbackMap, type, isSmartphone, extras);
    }

    /**
     * 获取登录信息
     */
    @Override
    public Map<String, String> getLoginStatusInfo() {
        Map<String, String> statusMap = null;
        if (newsBridge != null) {
            statusMap = newsBridge.getLoginStatusInfo();
        }
        return statusMap;
    }

    /**
     * 用于判断是否显示小红点
     */
    @Override
    public Boolean getRedPointShowStatus(Context context) {
        // Boxed Boolean that starts at false. If the bridge returns null, null is returned as is.
        Boolean getRedPointStatus = false;
        if (newsBridge != null) {
            getRedPointStatus = newsBridge.getRedPointShowStatus(context);
        }
        return getRedPointStatus;
    }

    /**
     * sns调用，修改用户名
     */
    @Override
    public void updateUsername(Context pIContext, String name) {
        if (newsBridge != null) {
            newsBridge.updateUsername(pIContext, name);
        }
    }

    /**
     * 根据passport获取opassportid
     */
    @Override
    public String getPassportId(String passport) {
        // Null when no news bridge is registered; otherwise the result comes entirely from the
        // bridge.
        String oPassport = null;
        if (newsBridge != null) {
            oPassport = newsBridge.getPassportId(passport);
        }
        return oPassport;
    }

    /**
     * 更改红点展示状态
     */
    @Override
    public void changeRedPointShowStatus(Context activity, Boolean value) {

        if (newsBridge != null) {
            newsBridge.changeRedPointShowStatus(activity, value);
        }

    }

    /**
     * 获得日夜间模式
     */
    @Override
    public int getThemeMode(Context mContext) {
        // Returns 0 without a bridge, so the mode read is whatever value 0 means to the bridge's
        // callers.
        int mode = 0;
        if (newsBridge != null) {
            mode = newsBridge.getThemeMode(mContext);
        }
        return mode;
    }

    @Override
    public Map<String, String> getUserInfo(Context activity) {
        // Both paths share the same variable; the early return hands back its initial null.
        Map<String, String> userMap = null;
        if (newsBridge == null) {
            return userMap;
        }
        userMap = newsBridge.getUserInfo(activity);
        return userMap;

    }

    /**
     * 跳转到时间轴页
     */
    @Override
    public void toTimelineActivity(Context activity) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.toTimelineActivity(activity);
    }

    /**
     * 退出登录(完成后回调)
     */
    @Override
    public void loginOutWithInfoCallback(Context activity,
                                         ICallbackMap callback) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.loginOutWithInfoCallback(activity, callback);
    }

    @Override
    public void startOfflineDownload(String catId, String newsId, String catName, String term_name,
                                     View view, Context context) {
        if (newsBridge != null) {
            newsBridge.startOfflineDownload(catId, newsId, catName, term_name, view, context);
        }
    }

    @Override
    public String getUrlFromOffLine(String catId, String newsId) {
        // Null without a bridge, which a caller cannot tell apart from the bridge itself returning
        // null.
        String result = null;
        if (newsBridge != null) {
            result = newsBridge.getUrlFromOffLine(catId, newsId);
        }
        return result;
    }

    @Override
    public void addLog(String str) {
        if (newsBridge == null) {
            return;
        }
        newsBridge.addLog(str);
    }

    @Override
    public String getLongitudeLatitude(Context context) {
        // Null when no news bridge is registered.
        String res = null;
        if (newsBridge != null) {
            res = newsBridge.getLongitudeLatitude(context);
        }
        return res;
    }

    @Override
    public void get(Context activity, String url, Map<String, String> param,
                    String data, LrCallback callback) {
        // This overload and the next differ only in the type of the last parameter. A call that
        // passes a literal null callback with a String fourth argument would therefore be
        // ambiguous at compile time and needs a cast.
        if (newsBridge != null) {
            newsBridge.get(activity, url, param, data, callback);
        }
    }

    @Override
    public void get(Context activity, String url,
                    Map<String, String> param, String tag,
                    LightRequestCallback<LightResponse> callback) {
        // Forwards to the bridge overload that takes a LightRequestCallback. Without a bridge the
        // callback is never invoked.
        if (newsBridge != null) {
            newsBridge.get(activity, url, param, tag, callback);
        }
    }

    @Override
    public void post(Context activity, String url,
                     Map<String, String> param, String tag,
                     LightRequestCallback<LightResponse> callback) {
        // Same shape as the LightRequestCallback get, sent through the bridge's post.
        if (newsBridge != null) {
            newsBridge.post(activity, url, param, tag, callback);
        }
    }

    @Override
    public void simplePost(Context activity, String url, String param) {
        if (newsBridge != null) {
            // No callback is taken, so the caller gets no result or error through this method.
            newsBridge.simplePost(activity, url, param);
        }
    }

    @Override
    public void setImageView(String url, ImageView view, Drawable drawableOnFail) {
        if (newsBridge != null) {
            // With no bridge, the view is left as it is and drawableOnFail is not applied.
            newsBridge.setImageView(url, view, drawableOnFail);
        }
    }

    @Override
    public void getBitmapFromUrl(final String href, final int maxWidth,
                                 final int maxHeigth, final KCListener.ImageListener<Bitmap> listen) {
        if (newsBridge != null) {
            // Without a bridge, the listener is never called.
            newsBridge.getBitmapFromUrl(href, maxWidth, maxHeigth, listen);
        }
    }

    @Override
    public String objToJsonStr(Object obj) {
        // Null when no news bridge is registered.
        String jsonStr = null;
        if (newsBridge != null) {
            jsonStr = newsBridge.objToJsonStr(obj);
        }

        return jsonStr;
    }

    @Override
    public <T> T getBeanFromJsonStr(Class<?> clz, String jsonStr) {
        // The cast to T is unchecked because of erasure. A type mismatch does not fail here; it
        // surfaces as a ClassCastException where the caller uses the result as its inferred type.
        T object = null;
        if (newsBridge != null) {
            object = (T) newsBridge.getBeanFromJsonStr(clz, jsonStr);
        }
        return object;
    }

    @Override
    public <T> T getBeanFromObj(Class<?> clz, Object obj) {
        T object = null;
        if (newsBridge != null) {
            // The same unchecked cast as getBeanFromJsonStr, applied to a conversion from an
            // object instead of a JSON string.
            object = (T) newsBridge.getBeanFromObj(clz, obj);
        }

        return object;
    }

    @Override
    public void toNewsTabFragment(Context context) {
        if (newsBridge != null) {
            newsBridge.toNewsTabFragment(context);
        }
    }

    @Override
    public boolean isNoPicMode() {
        // Reports picture mode as on (false) when no bridge is registered.
        boolean noPicMode = false;
        if (newsBridge != null) {
            noPicMode = newsBridge.isNoPicMode();
        }
        return noPicMode;
    }

    @Override
    public KCCachePool getGlobalCachePool() {
        // Null when no news bridge is registered.
        KCCachePool cachePool = null;
        if (newsBridge != null) {
            cachePool = newsBridge.getGlobalCachePool();
        }
        return cachePool;
    }

    @Override
    public String getSohuNewsUserAgent() {
        // Asks the bridge on every call and does not read or update the static USER_AGENT.
        String userAgent = null;
        if (newsBridge != null) {
            userAgent = newsBridge.getSohuNewsUserAgent();
        }
        return userAgent;
    }

    @Override
    public void callbackShareSuccess(final boolean isSuccess) {
        // Forwards only the flag. It does not read or clear the callNewsAfterShare slot.
        if (newsBridge != null) {
            newsBridge.callbackShareSuccess(isSuccess);
        }
    }

    @Override
    public void exitApp() {
        // Without a bridge, the app is not exited by this call.
        if (newsBridge != null) {
            newsBridge.exitApp();
        }

    }

    @Override
    public void getLongitudeLatitudeIntime(ICallbackMap callBack) {
        if (newsBridge != null) {
            // Without a bridge, the callback never receives a location.
            newsBridge.getLongitudeLatitudeIntime(callBack);
        }

    }

    @Override
    public void openRedPacketInSNS(Map<String, String> datas) {
        // Unlike the surrounding news-side methods, this one forwards to the SNS bridge.
        if (snsBridge != null) {
            snsBridge.openRedPacketInSNS(datas);
        }

    }

    @Override
    public void setRecomListConcernedState(
            Map<String, Object> params) {
        if (newsBridge != null) {
            // Forwards the map as an Object-valued map.
            newsBridge.setRecomListConcernedState(params);
        }
    }

    @Override
    public void snsPushStaticis(Map<String, String> param) {
        if (newsBridge != null) {
            newsBridge.snsPushStaticis(param);
        }
    }


    @Override
    public void snsBadgeNumberChange() {
        if (newsBridge != null) {
            newsBridge.snsBadgeNumberChange();
        }
    }

    @Override
    public void setPushData(String data) {
        // Forwards to the SNS bridge; the push data is dropped if that bridge is not registered.
        if (snsBridge != null) {
            snsBridge.setPushData(data);
        }

    }

    @Override
    public int getBadgeNumber() {
        // Returns -1 without a bridge, which keeps "no SNS bridge" distinct from a real count of
        // zero.
        int badgeNum = -1;
        if (snsBridge != null) {
            badgeNum = snsBridge.getBadgeNumber();
        }
        return badgeNum;
    }

    /**
     * 跳转Sns中的内容
     */
    @Override
    public void goSnsPage(Context context, String jumpUrl, JumpFrom from, Bundle bundle) {
        if (snsBridge != null) {
            snsBridge.goSnsPage(context, jumpUrl, from, bundle);
        }
    }

    @Override
    public boolean getImmerseStatus() {
        // Defaults to false when no news bridge is registered.
        boolean res = false;
        if (newsBridge != null) {
            res = newsBridge.getImmerseStatus();
        }
        return res;
    }

    /**
     * sns模块的一些公共调用
     */
    @Override
    public void snsCommonMethod(String actionStr, HashMap<String, Object> params, SNSCommonCallback callback) {
        // Forwards the action string and parameters to the SNS bridge. When that bridge is not
        // registered, the callback is never invoked.
        if (snsBridge != null) {
            snsBridge.snsCommonMethod(actionStr, params, callback);
        }
    }

}
