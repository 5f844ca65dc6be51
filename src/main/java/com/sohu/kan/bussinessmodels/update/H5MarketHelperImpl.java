/*
 * The last fallback in the market chain: it opens a fixed web address in a browser and always
 * reports the request as handled.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sohu.kan.SnsApplication;

public class H5MarketHelperImpl extends MarketHelper {
    void toNativeBrowser() {
        Uri uri = Uri.parse("https://web.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 注意此处的flag为Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is started from the application context rather than the passed context, which
        // is why the new-task flag above is needed.
        SnsApplication.getInstance().startActivity(intent);
    }

    @Override
    protected boolean toMarket(@NonNull Context context, String pkgName) throws Exception {
        toNativeBrowser();
        return true;
    }
}
