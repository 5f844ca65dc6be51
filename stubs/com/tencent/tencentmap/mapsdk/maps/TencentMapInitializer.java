// Stand-in for the newer Tencent map SDK's TencentMapInitializer (absent from the served tencent-map-vector-sdk 4.3.9.9, whose map starts itself): records the privacy consent and the start request.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {

    private static volatile boolean agreePrivacy;
    private static volatile boolean started;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** The map may start only after the user agreed to the privacy terms. */
    public static void start(Context context) {
        started = agreePrivacy;
    }
}
