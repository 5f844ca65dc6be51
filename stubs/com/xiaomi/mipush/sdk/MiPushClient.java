// Stand-in for the MiPush SDK's MiPushClient (not served by any registry): push is a vendor service, so registration registers nothing and there is never a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        // No MiPush service is reachable, so no register result will ever arrive.
    }

    public static String getRegId(Context context) {
        return null;
    }
}
