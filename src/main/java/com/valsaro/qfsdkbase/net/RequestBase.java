/*
 * Adds common request parameters and a signature to a sorted parameter map. getCommonParam calls
 * appendBaseParams, adds device and network fields, drops empty values and then signs what
 * remains. The work runs only when the map has no "signature" key yet.
 */
package com.valsaro.qfsdkbase.net;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.valsaro.qfsdkbase.utils.AppUtil;
import com.valsaro.qfsdkbase.utils.BuildConstant;
import com.valsaro.qfsdkbase.utils.DeviceConstants;
import com.valsaro.qfsdkbase.utils.IPUtil;
import com.valsaro.qfsdkbase.utils.UrlUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class RequestBase {
    public static final String QF_BASE_URL = "https://mobile.streamhost.example/";
    public static final String QF_H5_BASE_URL = QF_BASE_URL + "h5/";
    public static final boolean useHttp = false;

    public static final String QF_LOGO_URL = "https://files.streamhost.example/p/group2/M04/8B/AC/MTAuMTAuODguODE=/dXBsb2FkRmlsZV8xXzE0ODM1Mjg3NjcwNTM=/cut@m=resize,w=120,h=120.jpg";
    public static final String QF_UPLOAD_AVATAR_URL = "https://upload.streamhost.example/ndfs/uploadPhotoForQF.do";


    public RequestBase() {
    }

    /**
     * 刷新公参
     * @param mParams
     */
    public static void getCommonParam(TreeMap<String, String> mParams) {
        // A map that already carries "signature" is left untouched, so calling this again on the
        // same map does not add fields or re-sign.
        if (!(mParams.containsKey("signature"))) {

            appendBaseParams(mParams);

            if (!mParams.containsKey("ts")) {
                mParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            }

            mParams.put("imei", DeviceConstants.getInstance(AppUtil.getContext()).getUID());
            // When IPUtil reports an empty address, the fixed fallback address is sent instead.
            mParams.put("ip", IPUtil.getIP().isEmpty() ? "203.0.113.10" : IPUtil.getIP());
            // Removal goes through the iterator so entries can be dropped while looping; any key
            // with a null or empty value, e.g. an empty "sver", is removed before signing.
            Set<String> keys = mParams.keySet();
            for(Iterator<String> it = keys.iterator(); it.hasNext();){
                String key = it.next();
                String value = mParams.get(key);
                if (TextUtils.isEmpty(value)) {
                    it.remove();
                }
            }
            // The signature is computed over the remaining entries and then added, so it never
            // covers itself; TreeMap keeps keys sorted, so entry order does not depend on
            // insertion.
            mParams.put("signature", UrlUtil.buildCommonSignMd5(mParams));


        }
    }

    /**
     * Each put overwrites any value the caller already set for these keys, including "ts", which
     * is Unix seconds, e.g. 12345678 ms gives "12345".
     */
    public static void appendBaseParams(TreeMap<String, String> mParams) {
        mParams.put("product", "android");
        mParams.put("partner", String.valueOf(BuildConstant.QFSDK_PARTNER));
        mParams.put("poid", String.valueOf(BuildConstant.QFSDK_POID));
        mParams.put("sver", AppUtil.getAppVersion());
        mParams.put("sysver", DeviceUtils.getVersionRelease());
        mParams.put("unid", DeviceConstants.getInstance(AppUtil.getContext()).getUID());
        mParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

}
