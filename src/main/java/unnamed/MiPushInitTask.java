/*
 * Runnable that registers with MiPushRegistrar, passing the value returned by b.a().
 */
package unnamed;

public class MiPushInitTask implements Runnable {
    @Override
    public void run() {
        MiPushRegistrar.register(com.xiaomi.mipush.sdk.b.a());
    }
}
