/*
 * Builds the header map for PassportSDKUtil requests. It starts from a fixed base of screen size
 * and SDK version, then adds OS version, device model and user agent from PRIVATE_INFO, an
 * optional GID and an optional JV value. Last come the app's version, id and package name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.sohu.passport.core.beans.AppMsgBean;
import com.sohu.passport.exception.GidException;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.passport.sdk.PrivateInfo;

import java.util.HashMap;

public abstract class PassportHeaders {

    /**
     * Computed once at class load from the system display metrics as "width,height" in pixels,
     * e.g. "1080,2340". Later display changes are not reflected.
     */
    public static final ImmutableMap<String, ? extends String> baseHeaders = ImmutableMap.of("PP-HW", Resources.getSystem().getDisplayMetrics().widthPixels + "," + Resources.getSystem().getDisplayMetrics().heightPixels, "PP-SDK", "2.1.38");

    public static HashMap buildHeaders(Context context, AppMsgBean appMsgBean, String jv, boolean needGid) throws GidException {
        // Each call copies the immutable base into a fresh mutable map, so callers can modify the
        // result.
        HashMap headers = new HashMap<>(baseHeaders);
        PrivateInfo privateInfo = PassportSDKUtil.PRIVATE_INFO;
        headers.put("PP-OS", "Android " + privateInfo.getVersion());
        headers.put("PP-DV", privateInfo.getModel());
        headers.put("PP-UA", privateInfo.getUserAgent());
        headers.put("User-Agent", privateInfo.getUserAgent());

        if (needGid) {
            // getGid is called only when needGid is true; otherwise no PP-GID entry exists.
            headers.put("PP-GID", PassportSDKUtil.getInstance().getGid(context));
        }

        // A null or empty jv leaves the PP-JV header out entirely.
        if (!TextUtils.isEmpty(jv)) {
            headers.put("PP-JV", jv);
        }

        headers.put("PP-VS", appMsgBean.getAppVersion());
        headers.put("PP-APPID", appMsgBean.getAppId());
        headers.put("PP-BUNDLEID", context.getPackageName());
        return headers;
    }
}
