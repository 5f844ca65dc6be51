/*
 * Static helpers that the ad SDK shares, all reading through one application context that init
 * stores once. They cover network and device facts that convertVideoRequestUrl packs into a
 * request query, string helpers for hashing, Base64 and query building, and tracking lists handed
 * to TrackingManager for storage. They also cover cache folders, a pruning pass and serialized
 * object files. Until init gets a non-null context, helpers that need the context fall back to "",
 * 0, null or fixed defaults instead of failing. Per-installation values, the random id and the
 * rotation counters, live in one shared-preferences file.
 */
package com.sohu.news.ads.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.CustomTracking;
import com.sohu.news.ads.sdk.res.AdType;
import com.sohu.news.ads.sdk.res.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Shared helpers of the ad SDK: device and network facts sent with ad requests, cache folders,
 * query strings and the reporting of impression and tracking lists. {@link #init} must run first
 * (SdkFactory.prepare does it); before that, device facts are empty.
 */
public class Utils {
    /**
     * Shared-preferences file holding the installation id and the per-space rotation counters.
     */
    private static final String PREFS = "sohu_news_ads_utils";
    /**
     * Set once by init and read by every context-based helper; the application context is kept
     * where there is one, so holding it statically does not keep an activity alive.
     */
    private static Context sContext;

    /**
     * Synchronized and guarded by the null check, so only the first non-null context counts; later
     * calls, even with another context, change nothing.
     */
    public static synchronized void init(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * Null and "" both count as empty.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    // ------------------------------------------------------------------ network

    private static NetworkInfo activeNetwork() {
        // Before init there is no context, so every network query below reports no network.
        if (sContext == null) {
            return null;
        }
        // A missing permission or a service failure is logged and treated as no network rather
        // than thrown to the caller.
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            YPLog.printeException(e);
            return null;
        }
    }

    public static boolean isNetEnable() {
        NetworkInfo info = activeNetwork();
        // Only a connected network counts; one that is available but still connecting reads as
        // off.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // No network or a disconnected one gives "none" before the type is looked at.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The subtype decides the generation of a mobile link; any subtype not listed here falls
        // to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    public static String getOperatorName() {
        try {
            // Any failure or missing value (no context, no telephony service, no name) gives ""
            // instead of null.
            TelephonyManager tm = sContext == null ? null
                    : (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Cell identity is not readable without location permission; always "". */
    public static String getBaseStationInfo() {
        return "";
    }

    /** Not readable by apps on current Android; "". */
    public static String getDeviceIMEI() {
        return "";
    }

    /** Not readable by apps on current Android; "". */
    public static String getDeviceIMSI() {
        return "";
    }

    /** Not readable by apps on current Android; "". */
    public static String getDeviceMacAddress() {
        return "";
    }

    /** Needs location permission; "". */
    public static String getWifiSSID() {
        return "";
    }

    /** Needs location permission; "". */
    public static String getWifiBSSID() {
        return "";
    }

    // ------------------------------------------------------------------ device

    public static String getAndroidId() {
        // Empty before init or when the setting cannot be read.
        try {
            String id = sContext == null ? null
                    : Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made once per installation. */
    public static synchronized String getUUID() {
        // Without a context nothing can be stored, so "" is returned and no id is made.
        SharedPreferences sp = prefs();
        if (sp == null) {
            return "";
        }
        String id = sp.getString("uuid", null);
        // The first call creates and saves the id; apply updates the in-memory preferences at
        // once, so later calls read the same id even before it reaches disk, and synchronized
        // keeps two threads from each making one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * Looks up the host app's own package; any failure gives null, which the callers turn into "".
     */
    private static PackageInfo packageInfo() {
        try {
            return sContext == null ? null
                    : sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The host app's version name (or the one it set through SdkFactory.setAppVersion). */
    public static String getAppVersion() {
        if (isNotEmpty(Const.APPV)) {
            return Const.APPV;
        }
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The int version code as a decimal string, or "" when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static DisplayMetrics metrics() {
        // Null before init; each caller picks its own fallback.
        return sContext == null ? null : sContext.getResources().getDisplayMetrics();
    }

    /** densityDpi of the screen, 0 before init. */
    public static int getDeviceDensity() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.densityDpi;
    }

    /** "width*height" in pixels. */
    public static String getDeviceScreenSize() {
        DisplayMetrics dm = metrics();
        return dm == null ? "" : dm.widthPixels + "*" + dm.heightPixels;
    }

    /** "widthxheight" in pixels, portrait, as the news ad server names ad sizes. */
    public static String getDeviceScreenSize4News() {
        DisplayMetrics dm = metrics();
        if (dm == null) {
            return "";
        }
        // Min and max make the result portrait whatever the current orientation: 1920 by 1080 in
        // landscape gives "1080x1920".
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        return w + "x" + h;
    }

    /**
     * Size and place of the pause-ad window: {width, height, x, y}, a 4:3 picture half as wide as
     * the screen, centred.
     */
    public static int[] getScreenLocation() {
        DisplayMetrics dm = metrics();
        // Without metrics a 720 by 1280 screen is assumed: w = 360, h = 270, x = (720 - 360) / 2 =
        // 180, y = (1280 - 270) / 2 = 505, so {360, 270, 180, 505}.
        int sw = dm == null ? 720 : dm.widthPixels;
        int sh = dm == null ? 1280 : dm.heightPixels;
        int w = sw / 2;
        // Integer math multiplies before dividing; 3 / 4 first would be 0.
        int h = w * 3 / 4;
        return new int[]{w, h, (sw - w) / 2, (sh - h) / 2};
    }

    public static int dipToPx(int dip) {
        DisplayMetrics dm = metrics();
        // Density 2 is assumed before init; adding 0.5 rounds to the nearest pixel, so 3 dip at
        // density 1.5 gives (int) (4.5 + 0.5) = 5.
        float density = dm == null ? 2f : dm.density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Same result as dipToPx.
     */
    public static int dpi2px(int dip) {
        return dipToPx(dip);
    }

    // ------------------------------------------------------------------ strings

    public static String MD5(String text) {
        // Null hashes like the empty string, so both give the same name.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Two lowercase hex digits per byte give a 32-character string; the mask keeps
            // negative bytes from sign-extending into longer hex.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the text's hashCode in decimal is used; stable for
            // the same text, but shorter and possibly negative.
            return String.valueOf(text.hashCode());
        }
    }

    /** File name for a downloaded picture: MD5 of its address plus ".jpg". */
    public static String GenerateJPGName(String url) {
        return MD5(url) + ".jpg";
    }

    public static String getBase64Str(String text) {
        // Null or empty gives "", and NO_WRAP keeps the result on one line so it can sit in a
        // query.
        if (isEmpty(text)) {
            return "";
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** "k1=v1&k2=v2" with URL-encoded values; null values are sent empty. */
    public static String hashMaptoString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Entries with a null key are skipped, and '&' goes only between written pairs, so a
            // skipped entry leaves no stray separator; keys are not encoded, and pairs follow the
            // map's iteration order. {a="x y", b=null} gives "a=x+y&b=".
            if (e.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=');
            String v = e.getValue();
            if (v != null) {
                try {
                    sb.append(URLEncoder.encode(v, "UTF-8"));
                } catch (Exception ex) {
                    sb.append(v);
                }
            }
        }
        return sb.toString();
    }

    /** Cleans a URL or query string: no spaces, no line breaks. */
    public static String convertUrl(String url) {
        if (url == null) {
            return "";
        }
        // Trims first, then removes CR and LF anywhere, then encodes inner spaces: " a b\n" gives
        // "a%20b".
        return url.trim().replace("\r", "").replace("\n", "").replace(" ", "%20");
    }

    public static String getUrlWithParams(String host, String params) {
        if (isEmpty(host)) {
            return "";
        }
        if (isEmpty(params)) {
            return host;
        }
        // Picks the separator: '?' when the host has no query yet, none when it already ends in
        // "?" or "&", else '&'. Char 0 marks "none" and must not be appended. "h?a=1" with "b=2"
        // gives "h?a=1&b=2".
        char join = host.indexOf('?') >= 0 ? (host.endsWith("?") || host.endsWith("&") ? 0 : '&') : '?';
        return join == 0 ? host + params : host + join + params;
    }

    /**
     * {endpoint, query} of a video-ad request of the type; a "url" entry replaces the default
     * endpoint. The caller's map is not changed.
     */
    @SuppressWarnings("unchecked")
    public static String[] convertVideoRequestUrl(AdType type, HashMap<String, String> params) {
        // The shallow clone is what gets changed; a null map starts an empty one.
        HashMap<String, String> local = params == null ? new HashMap<String, String>()
                : (HashMap<String, String>) params.clone();
        // Each ad type sets its own "pt" value; switching on a null type throws
        // NullPointerException.
        switch (type) {
            case PAD:
                local.put("pt", "pad");
                break;
            case OAD:
                local.put("pt", "oad");
                break;
            case STARTIMG:
                local.put("pt", "open");
                break;
            case MP:
                local.put("pt", "mp");
                break;
            default:
                break;
        }
        // These keys are put after the copy, so they replace any same-named entries the caller
        // passed, as "pt" above does.
        local.put("sysver", String.valueOf(Build.VERSION.SDK_INT));
        local.put("sver", getAppVersion());
        local.put("sv", "Android" + getAppVersion());
        local.put("prot", "vast");
        local.put("protv", "3.0");
        local.put("density", String.valueOf(getDeviceDensity()));
        local.put("displayMetrics", getDeviceScreenSize());
        local.put("manufacturer", Build.MANUFACTURER);
        local.put("sdkVersion", Const.SDK_VERSION);
        local.put("AndroidID", getAndroidId());
        local.put("UUID", getUUID());
        local.put("appid", Const.APPID);
        local.put("pn", getDeviceModel());
        local.put("wt", getNetworkType());
        local.put("c", "tv");
        // The "url" entry is removed from the copy, so it serves only as the endpoint and never
        // appears in the query.
        String uri = Const.VIDEO_AD_LIVE_URL;
        if (local.containsKey("url")) {
            uri = local.remove("url");
        }
        // The query has no leading "?".
        return new String[]{uri, hashMaptoString(local)};
    }

    /** Click report of an app-download ad; "" while no download-click address is configured. */
    public static String getDownloadClickUrl(Map<String, String> appInfo) {
        if (isEmpty(Const.DOWNLOADCLICK_URL)) {
            return "";
        }
        // App info is encoded by hashMaptoString and joined with whatever separator the configured
        // address needs.
        return getUrlWithParams(Const.DOWNLOADCLICK_URL, hashMaptoString(appInfo));
    }

    /** Rotation counter of an ad space: 1, 2, ... up to Const.MAX_TURN_NUM, then 1 again. */
    public static synchronized int getTurnNum(String itemspaceid) {
        // Before init the counter cannot be stored, so every call returns 1.
        SharedPreferences sp = prefs();
        if (sp == null) {
            return 1;
        }
        // One counter per ad space; a null id makes the key end in "null".
        String key = Const.FILE_TURN + "_" + itemspaceid;
        // A missing key reads as 0, so the first call gives 1; with a maximum of 3 the calls
        // return 1, 2, 3, 1, 2, ...
        int turn = sp.getInt(key, 0) + 1;
        if (turn > Const.MAX_TURN_NUM) {
            turn = 1;
        }
        // The new value is saved before it is returned; synchronized so two callers never get the
        // same number from one read.
        sp.edit().putInt(key, turn).apply();
        return turn;
    }

    // ------------------------------------------------------------------ reporting

    public static void exportImpressionList(ArrayList<String> impressions, Plugin_ExposeAdBoby adBody) {
        if (impressions == null) {
            return;
        }
        // Empty or null entries are skipped; each kept address is trimmed and stored through
        // TrackingManager as a show-impression record for the same ad body.
        for (String url : impressions) {
            if (isNotEmpty(url)) {
                TrackingManager.getInstance().saveTracking2Db(adBody, url.trim(),
                        Plugin_VastTag.VAST_IMPRESSION, Plugin_ExposeAction.EXPOSE_SHOW);
            }
        }
    }

    public static void exportTrackingList(ArrayList<CustomTracking> trackings, Plugin_ExposeAdBoby adBody,
                                          Plugin_ExposeAction action) {
        if (trackings == null) {
            return;
        }
        for (CustomTracking t : trackings) {
            if (t != null && isNotEmpty(t.getTrackingUrl())) {
                // The id is matched case-insensitively against the two names checked; a null id
                // counts as "", and any id matching neither is stored with the plain impression
                // tag. The caller's action goes with every entry.
                String id = t.getId() == null ? "" : t.getId().toLowerCase();
                Plugin_VastTag tag = id.contains("admaster") ? Plugin_VastTag.ADMASTER
                        : id.contains("miaozhen") ? Plugin_VastTag.MIAOZHEN : Plugin_VastTag.VAST_IMPRESSION;
                TrackingManager.getInstance().saveTracking2Db(adBody, t.getTrackingUrl().trim(), tag, action);
            }
        }
    }

    // ------------------------------------------------------------------ files

    private static SharedPreferences prefs() {
        // Null before init; every caller checks for it.
        return sContext == null ? null : sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File cacheDir(String name) {
        if (sContext == null) {
            return null;
        }
        File dir = null;
        // App-specific external storage is tried first; when it is unavailable (null or an
        // exception), a subfolder of the internal cache folder is used.
        try {
            dir = sContext.getExternalFilesDir(name);
        } catch (Exception ignored) {
            // fall back to internal storage
        }
        if (dir == null) {
            dir = new File(sContext.getCacheDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Cache of pre-roll videos. */
    public static File getOadCacheDirectory() {
        return cacheDir("OADCACHE");
    }

    /** Cache of start-page ads. */
    public static File getOpenCacheDirectory() {
        return cacheDir("OPENCACHE");
    }

    /** Cache of pause pictures. */
    public static File getPadCacheDirectory() {
        return cacheDir("PADCACHE");
    }

    /** Cache of banner pictures and downloaded apps. */
    public static File getBadCacheDirectory() {
        return cacheDir("BADCACHE");
    }

    /** Keeps only the maxFiles newest files of the folder. */
    public static void checkCache(File dir, int maxFiles) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // Nothing is deleted while the folder holds at most maxFiles entries, or when it cannot be
        // listed.
        if (files == null || files.length <= maxFiles) {
            return;
        }
        // Newest first by modification time, so the entries from index maxFiles on are the oldest:
        // with 12 files and maxFiles 10 the two oldest go. Subfolders count as entries and are
        // removed with their contents.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = maxFiles; i < files.length; i++) {
            deleteRecursively(files[i]);
        }
    }

    /**
     * Children go before the folder, since File.delete cannot remove a folder that is not empty;
     * for a plain file listFiles gives null and only the file is deleted.
     */
    static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }

    private static File objectFile(String name) {
        if (sContext == null) {
            return null;
        }
        // A null or empty name falls back to "oad_list"; each name maps to ads_<name>.dat in the
        // internal cache folder.
        return new File(sContext.getCacheDir(), "ads_" + (isEmpty(name) ? "oad_list" : name) + ".dat");
    }

    public static void writeObjectToFile(String name, Object object) {
        File file = objectFile(name);
        if (file == null) {
            return;
        }
        // Writing null deletes the stored file, so a later read returns null.
        if (object == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            // Java serialization writes the whole object graph, so the object and everything it
            // holds must be Serializable; a failure is only logged.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** The object written under the name, or null. */
    public static Object readObjectFromFile(String name) {
        // A missing file, an unreadable stream or an unknown class all give null; the caller casts
        // the result itself.
        File file = objectFile(name);
        if (file == null || !file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            in = new ObjectInputStream(fin);
            return in.readObject();
        } catch (Exception e) {
            YPLog.printeException(e);
            return null;
        } finally {
            // When the object stream could not be built, only the file stream is open and is
            // closed here; otherwise closing the object stream also closes the file stream under
            // it.
            if (in == null && fin != null) {
                try {
                    fin.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }
}
