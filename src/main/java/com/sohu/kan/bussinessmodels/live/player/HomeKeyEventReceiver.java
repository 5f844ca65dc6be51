package com.sohu.kan.bussinessmodels.live.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

/**
 * Watches the home and recent-apps keys of a page: leaving the app that way pauses live playback
 * that cannot go on in a floating window.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    private static final String TAG = "HomeKeyEventReceiver";
    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    /**
     * Set when the page was left by the home key; the page clears it when it comes back.
     */
    public boolean isHomeClick;

    public static HomeKeyEventReceiver register(Activity activity) {
        HomeKeyEventReceiver receiver = new HomeKeyEventReceiver();
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        return receiver;
    }

    public static void unRegister(Activity activity, HomeKeyEventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "not registered: " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(KEY_REASON);
        if (REASON_HOME_KEY.equals(reason)) {
            isHomeClick = true;
        }
        if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
            SnsUtil.playerStatusCheck();
        }
    }
}
