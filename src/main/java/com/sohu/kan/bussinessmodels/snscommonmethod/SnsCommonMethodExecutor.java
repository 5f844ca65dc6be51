/*
 * Runs a named action by reflection on a public method of this singleton with parameters (String,
 * HashMap, SNSCommonCallback), and passes share results on to the receiver registered last.
 * updateWebView holds that receiver weakly, so it can be collected even without webViewDestroy,
 * and setShareResult does nothing while none is held. If the lookup or the invocation fails,
 * SHARE_FAIL goes to the caller's callback.
 */
package com.sohu.kan.bussinessmodels.snscommonmethod;

import com.sohu.snsbridge.SNSCommonCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * js to java , share callBack
 *
 */
public class SnsCommonMethodExecutor {

    /**
     * Static, so all callers share one receiver. The weak reference does not keep the receiver
     * alive.
     */
    private static WeakReference<ICommonMethodCall> mWebView;
    //分享各种渠道
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAIL = 0;
    public static final int SHARE_CANCEL = -1;

    /**
     * The instance is created once, on the first getInstance call, through class initialization of
     * this holder.
     */
    private static class SingletonHolder {
        private static final SnsCommonMethodExecutor INSTANCE = new SnsCommonMethodExecutor();
    }

    public static SnsCommonMethodExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void updateWebView(ICommonMethodCall webView) {
        mWebView = new WeakReference(webView);
    }

    public void webViewDestroy() {
        mWebView = null;
    }

    public void dispatchCommonMethod(String actionStr, HashMap<String, Object> paramsMap, SNSCommonCallback callback) {
        try {
            Class<?>[] paramsType = {String.class, HashMap.class, SNSCommonCallback.class};
            // The action name is used twice: as the name of the method to look up and as that
            // method's first argument.
            Object[] paramsValues = {actionStr, paramsMap, callback};
            invokeMethod(actionStr, paramsType, paramsValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private Object invokeMethod(final String methodName, final Class<?>[] parameterTypes, Object[] params) {
        Object object = null;
        try {
            Method method;
            // getMethod finds only public methods, so an action must name a public method here
            // with exactly these three parameter types; "setShareResult" is one such method.
            method = SnsCommonMethodExecutor.class.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            object = method.invoke(this, params);
        } catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            // The catch includes InvocationTargetException, so an exception thrown inside the
            // target method also reports SHARE_FAIL. The callback is taken from the third
            // argument.
            if (params.length >= 3 && params[2] != null && params[2] instanceof SNSCommonCallback) {
                ((SNSCommonCallback) params[2]).onSNSCommonMethodCall(SHARE_FAIL, null);
            }
            e.printStackTrace();
        }
        return object;
    }

    public void setShareResult(String actionStr, HashMap<String, Object> paramsMap, SNSCommonCallback callback) {
        // Does nothing if no receiver was registered or the held one has been collected.
        if (mWebView != null && mWebView.get() != null) {
            mWebView.get().onCommonMethodCall(actionStr, paramsMap, callback);
        }
    }

    //js分享回调结果
    public static HashMap<String, Object> getShareForSnsMap(int shareStatus) {
        // Builds the result map for a share status. For example, SHARE_CANCEL gives status -1,
        // always with the same channel value.
        HashMap<String, Object> shareResult = new HashMap();
        shareResult.put("status", shareStatus);
        shareResult.put("channel", "huyou");
        return shareResult;
    }
}
