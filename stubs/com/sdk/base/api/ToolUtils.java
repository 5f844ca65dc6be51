// Stand-in for the China Unicom one-click login SDK's ToolUtils (not served by any registry): the MD5 of the app's signing certificate, which the operator registers for the app.
package com.sdk.base.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class ToolUtils {

    private ToolUtils() {
    }

    /** Lower-case hex MD5 of the first signing certificate, or "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getAppMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
