package com.sohu.kan.bussinessmodels.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sohu.kan.SnsApplication;

public class NormalMarketHelperImpl extends MarketHelper {
    void normalMarket(String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 注意此处的flag为Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles market links, startActivity throws ActivityNotFoundException.
        // toAppMarket catches it and falls through to the next helper.
        SnsApplication.getInstance().startActivity(intent);
    }

    @Override
    protected boolean toMarket(@NonNull Context context, String pkgName) throws Exception {
        // Declines when isNCRom is true, so the request passes to the next helper.
        if (isNCRom()) {
            return false;
        } else {
            normalMarket(pkgName);
        }
        return true;
    }
}
