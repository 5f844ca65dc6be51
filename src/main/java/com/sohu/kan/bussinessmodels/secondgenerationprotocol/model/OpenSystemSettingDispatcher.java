/*
 * Opens the app's notification settings. On Android 8.0 and later it tries the system notification
 * settings screen for this package. It falls back to the app's own permission setting screen when
 * the version check fails or when no activity resolves that intent.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开系统通知设置页面: the app's notification settings, or its details page where the system has
 * no notification settings screen.
 */
public class OpenSystemSettingDispatcher extends ProtocolBaseDispatcher {

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            // Lets the screen start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null result means no screen handles the intent, and starting it would throw, so
            // the fallback below runs instead.
            if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                mContext.startActivity(intent);
                return;
            }
        }
        ActivityModel.toPermissionSettingActivity(mContext);
    }
}
