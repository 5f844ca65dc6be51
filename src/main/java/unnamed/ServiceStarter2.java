/*
 * Runnable that keeps a Context and, when run, passes it to MessageHandleService.a, so that call
 * can be handed to another thread.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.mipush.sdk.MessageHandleService;

public class ServiceStarter2 implements Runnable {
    public final Context context;

    public ServiceStarter2(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MessageHandleService.a(this.context);
    }
}
