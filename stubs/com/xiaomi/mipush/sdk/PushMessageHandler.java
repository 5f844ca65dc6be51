// Stand-in for the MiPush SDK's PushMessageHandler service (not served by any registry): it handles what the MiPush service sends; that service is not present, so there is nothing to hand on.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushMessageHandler extends Service {

    public static void a(Context context, Intent intent) {
        // Only intents of the MiPush service carry work for this handler, and it is not present.
    }

    public static void b(Context context, Intent intent) {
        // Same as a(): no MiPush service, no work.
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
