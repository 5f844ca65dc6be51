/*
 * A Runnable that first calls XMPushService.a with true, then asks a vendor Wi-Fi system service,
 * if present, to send its current Wi-Fi digest through reflection, ignoring any error.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

public class WifiDigestTrigger implements Runnable {
    public final XMPushService service;

    public WifiDigestTrigger(XMPushService service) {
        this.service = service;

    }

    @Override
    public void run() {
        XMPushService.a(service, true);
        try {
            ErrorLogger.log("try to trigger the wifi digest broadcast.");
            Object obj = service.getApplicationContext().getSystemService("MiuiWifiService");
            if (obj != null) {
                Reflect.callMethod(obj, "sendCurrentWifiDigestInfo");
            }
        } catch (Throwable ignore) {}
    }
}
