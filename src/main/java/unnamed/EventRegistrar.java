/*
 * Base class whose instances register with RxBus when built, skipping registration if already
 * registered, and unregister later through a guarded static helper.
 */
package unnamed;

import android.os.Handler;

public abstract class EventRegistrar {

    public EventRegistrar() {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
    }

    // 若已注册则反注册
    public static void unregisterSafely(EventRegistrar registrar) {
        if (RxBus.getInstance().isRegistered(registrar)) {
            RxBus.getInstance().unregister(registrar);
        }
    }

    // 延迟一秒后反注册
    public final void unRegisterEvent() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(() -> unregisterSafely(this), 1000);
    }
}
