/*
 * Stores login state and account identifiers under fixed keys in Setting.Secure, through static
 * getters with empty or false defaults and setters that write to storage. cid and p5 are also
 * cached in static fields, which are filled from storage lazily while they are empty. p1 is
 * derived from cid: getOriginalP1 gives the Base64 of its UTF-8 bytes without line wraps, and
 * getP1 gives the URL-encoded form of that. Both cache their result, so after setCid it is resetP1
 * that brings them in line with the new cid.
 */
package com.sohu.framework.info;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sohu.framework.storage.Setting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 用户信息
 */
public class UserInfo {
    private static final String TAG = "UserInfo";
    public static final String KEY_PASSPORT = "passport";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_GID = "gid";
    public static final String KEY_PID = "pid";
    public static final String KEY_CID = "cid";
    public static final String KEY_P1 = "p1";
    public static final String KEY_P5 = "p5";

    public static final String KEY_LOGIN_STATE = "loginState";
    public static final String KEY_TOKEN_INVALID = "tokenInvalid";

    /**
     * These caches use "" to mean not loaded, so a value that is empty in storage is read again on
     * every call.
     */
    private static String mOriginalP1 = "";
    private static String mP1 = "";
    private static String mP5 = "";
    private static String mCid = "";


    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        return Setting.Secure.getBoolean(KEY_LOGIN_STATE, false);
    }

    public static String getP5() {
        if (TextUtils.isEmpty(mP5)) {
            mP5 = Setting.Secure.getString(KEY_P5, "");
        }
        return mP5;
    }

    public static String getCid() {
        if (TextUtils.isEmpty(mCid)) {
            mCid = Setting.Secure.getString(KEY_CID, "");
        }
        return mCid;
    }

    public static String getP1() {
        if (TextUtils.isEmpty(mP1)) {
            String cid = getCid();
            // An empty cid or "0" counts as no cid and leaves p1 empty. For example, cid "12345"
            // gives Base64 "MTIzNDU=", which URL-encodes to "MTIzNDU%3D"; cid "123" gives "MTIz"
            // in both forms.
            if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
                try {
                    mP1 = URLEncoder.encode(Base64.encodeToString(cid.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "getP1(), error");
                }
            }
        }
        return mP1;
    }

    public static String getOriginalP1() {
        if (TextUtils.isEmpty(mOriginalP1)) {
            String cid = getCid();
            if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
                try {
                    // Same cid rule as getP1, but the Base64 text is kept without URL encoding, so
                    // '+', '/' and '=' stay as they are.
                    mOriginalP1 = Base64.encodeToString(cid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

                } catch (AssertionError e) {
                    Log.e(TAG, "getOriginalP1(), error");
                }
            }
        }
        return mOriginalP1;
    }

    /**
     * 根据cid重新生成p1
     */
    public static void resetP1() {
        // Unlike the getters, this recomputes both p1 values even when they are cached. With an
        // empty or "0" cid it changes nothing, so the previous p1 values remain.
        String cid = getCid();
        if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
            mOriginalP1 = Base64.encodeToString(cid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            try {
                mP1 = URLEncoder.encode(mOriginalP1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getP1(), error");
            }
        }
    }


    public static String getGid() {
        return Setting.Secure.getString(KEY_GID, "");
    }

    public static String getPassport() {
        return Setting.Secure.getString(KEY_PASSPORT, "");
    }

    /**
     * 获取token
     *
     * @return
     */
    public static String getToken() {
        return Setting.Secure.getString(KEY_TOKEN, "");
    }

    public static String getPid() {
        return Setting.Secure.getString(KEY_PID, "");
    }

    /**
     * Reads the stored token-invalid flag, which is false until setTokenOutTime stores true.
     */
    public static boolean isTokenOutTime() {
        return Setting.Secure.getBoolean(KEY_TOKEN_INVALID, false);
    }

    /**
     * Updates storage and the cache together, but not the p1 values derived from cid; resetP1
     * refreshes those.
     */
    public static void setCid(String cid) {
        Setting.Secure.putString(KEY_CID, cid);
        mCid = cid;
    }

    /**
     * Writes p5 to storage and the cache at the same time, so getP5 returns the new value without
     * reading storage again.
     */
    public static void setP5(String p5) {
        Setting.Secure.putString(KEY_P5, p5);
        mP5 = p5;
    }

    public static void setLogin(boolean state) {
        Setting.Secure.putBoolean(KEY_LOGIN_STATE, state);
    }

    public static void setGid(String value) {
        Setting.Secure.putString(KEY_GID, value);
    }


    public static void setPassport(String passport) {
        Setting.Secure.putString(KEY_PASSPORT, passport);
    }

    public static void setPid(String value) {
        Setting.Secure.putString(KEY_PID, value);
    }

    /**
     * 存储token
     *
     * @param value
     */
    public static void setToken(String value) {
        Setting.Secure.putString(KEY_TOKEN, value);
    }

    public static void setTokenOutTime(boolean value) {
        Setting.Secure.putBoolean(KEY_TOKEN_INVALID, value);
    }

}
