/*
 * Static facade that forwards each call to a single INewsFunction implementation registered
 * through setNewsFunctionImpl. Until an implementation is registered, every call does nothing, and
 * the calls that return a value give null or false. Some getters also return null for a null
 * argument without asking the implementation.
 */
package com.sohu.framework.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 供内部模块调用
 */
@Deprecated
public class NewsBridge {


    private static final String TAG = "NewsBridge";

    public static final String KEY_COMMENT_JSON = "cmtJson";

    /**
     * The only registered implementation; a later registration replaces the earlier one.
     */
    private static INewsFunction sNewsFunction;

    public static void adEvent(int eventType, String param) {
        if (sNewsFunction != null) {
            sNewsFunction.adEvent(eventType, param);
        }
    }

    /**
     * Returns the implementation's result, or null when none is registered.
     */
    public static String adEventForResult(int eventType, String param) {
        if (sNewsFunction != null) {
            return sNewsFunction.adEventForResult(eventType, param);
        }
        return null;
    }

    public static void addExposure(String exposureStr) {
        if (sNewsFunction != null) {
            sNewsFunction.addExposure(exposureStr);
        }
    }

    public static void addTrace(String param) {
        if (sNewsFunction != null) {
            sNewsFunction.addTrace(param);
        }
    }

    public static void addVideoTabExposure(String exposureStr) {
        if (sNewsFunction != null) {
            sNewsFunction.addVideoTabExposure(exposureStr);
        }
    }

    public static String aesEncrypt(String password) {
        if (sNewsFunction != null) {
            return sNewsFunction.aesEncrypt(password);
        }
        return null;
    }

    public static void dispatch(Context context, String method, Bundle params) {
        if (sNewsFunction != null) {
            sNewsFunction.dispatch(context, method, params);
        }
    }

    /**
     * 获得媒体的SharedPref的某个key中的值
     *
     * @param key
     *      待获取的key
     * @param defValue
     *      若获取不到对应的值，默认返回值(可空)
     */
    public static Object getHostSharedPre(String key, Object defValue) {
        if (sNewsFunction != null) {
            return sNewsFunction.getHostSharedPre(key, defValue);
        }
        return null;
    }

    public static boolean getLoginState() {
        if (sNewsFunction != null) {
            return sNewsFunction.getLoginState();
        }
        // Reports logged out (false) when no implementation is registered.
        return false;
    }

    /**
     * A null key returns null before the implementation is consulted.
     */
    public static Object getMainJsKitStorage(String keyget) {
        if (null == keyget) {
            return null;
        }
        if (sNewsFunction != null) {
            return sNewsFunction.getMainJsKitStorage(keyget);
        }
        return null;
    }

    /**
     * Null url and missing implementation both give null.
     */
    public static HashMap<String, String> getRealKeyParams(String url) {
        if (url == null) return null;
        if (sNewsFunction != null) {
            return sNewsFunction.getRealKeyParams(url);
        }
        return null;
    }

    /**
     * Same rules as the url overload: a null map or a missing implementation gives null.
     */
    public static HashMap<String, String> getRealKeyParams(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        if (sNewsFunction != null) {
            return sNewsFunction.getRealKeyParams(map);

        }
        return null;
    }

    /**
     * With no implementation registered, the callback is never invoked, so callers waiting on it
     * get no answer.
     */
    public static void handleFavorite(Bundle params, ICallback callback) {
        if (sNewsFunction != null) {
            sNewsFunction.handleFavorite(params, callback);
        }
    }

    public static void isFavItem(Bundle params, ICallback callback) {
        if (sNewsFunction != null) {
            sNewsFunction.isFavItem(params, callback);
        }
    }

    /**
     * Null is ignored, so a registered implementation cannot be cleared through this method.
     */
    public static void setNewsFunctionImpl(INewsFunction newsFunction) {
        if (newsFunction != null) {
            sNewsFunction = newsFunction;
        }
    }

    public static void upAGif(String jsonParam) {
        if (sNewsFunction != null) {
            sNewsFunction.upAGif(jsonParam);
        }
    }

    public static void upExposure(HashMap map) {
        if (sNewsFunction != null) {
            sNewsFunction.upExposure(map);
        }
    }

    /**
     * Like handleFavorite, the callback is not called when no implementation is registered.
     */
    public static void uploadVideo(int flag, Bundle localVideoInfo, ICallback callback) {
        if (sNewsFunction != null) {
            sNewsFunction.uploadVideo(flag, localVideoInfo, callback);
        }
    }


    /**
     * Overloads of adEvent: one adds a callback for the result, the other passes a Context along.
     */
    public static void adEvent(int key, String param, ICallback callback) {
        if (sNewsFunction != null) {
            sNewsFunction.adEvent(key, param, callback);
        }
    }

    public static void adEvent(Context context, int key, String param) {
        if (sNewsFunction != null) {
            sNewsFunction.adEvent(context, key, param);
        }
    }

}
