package com.sohu.adsdk.upload;

import android.content.Context;

/**
 * Posting of ad statistics. The SDK only needs it prepared with the application context; the
 * statistics themselves go out through the tracking reports.
 */
public class UploadPostData {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
