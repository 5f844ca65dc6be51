/*
 * Turns an ad's action address into an ActionInfo and opens landing pages by intent.
 * parserActionInfo reads the open mode and the page from the address query. forwardBySoHuBrowse
 * tries the host app's own VIEW handler and falls back to forwardByThirdBrowse, which asks any app
 * able to view the address. Both openers do nothing on a null context or an empty address.
 */
package com.sohu.adsdk.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.adsdk.webview.bean.ActionInfo;

/**
 * Opens ad landing pages. An "sv://" address names the way to open and the page in its query,
 * e.g. "sv://action.cmd?action=2&more={"sourcedata":{"url":"..."}}" or "...?action=3&url=...".
 */
public class ActionUtil {
    private static final String TAG = "ActionUtil";

    public static ActionInfo parserActionInfo(String address) {
        ActionInfo info = new ActionInfo();
        // These defaults (mode 3, empty url) are returned as they stand for an empty address. A
        // failure partway through keeps whatever was set before it.
        info.action = 3;
        info.url = "";
        if (TextUtils.isEmpty(address)) {
            return info;
        }
        try {
            Uri uri = Uri.parse(address);
            String action = uri.getQueryParameter("action");
            if (!TextUtils.isEmpty(action)) {
                // A non-numeric action throws NumberFormatException, which is caught below,
                // leaving mode 3 and an empty url.
                info.action = Integer.parseInt(action.trim());
            }
            String url = uri.getQueryParameter("url");
            // A direct url parameter wins. Only without it is the 'more' JSON read: sourcedata's
            // url when sourcedata exists, even if that url is empty, else a top-level url.
            if (TextUtils.isEmpty(url)) {
                String more = uri.getQueryParameter("more");
                if (!TextUtils.isEmpty(more)) {
                    org.json.JSONObject json = new org.json.JSONObject(more);
                    org.json.JSONObject source = json.optJSONObject("sourcedata");
                    url = source != null ? source.optString("url", "") : json.optString("url", "");
                }
            }
            info.url = url == null ? "" : url;
        } catch (Exception e) {
            Log.w(TAG, "bad action address " + address, e);
        }
        return info;
    }

    /**
     * Opens the page inside the app: the host app answers VIEW intents of its own package first;
     * when it does not, the system browser opens it.
     */
    public static void forwardBySoHuBrowse(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to the app's own package makes only the host's activities
        // candidates, and resolveActivity checks that one exists before starting it.
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Log.w(TAG, "in-app browser failed", e);
            }
        }
        // Reached when no handler of the app's own resolves, or when starting it threw.
        forwardByThirdBrowse(context, url);
    }

    public static void forwardByThirdBrowse(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no app able to view the address, startActivity throws
            // ActivityNotFoundException, which is caught and logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "no browser for " + url, e);
        }
    }
}
