/*
 * Runnable that disables the push service's PingReceiver component in the app's own package when
 * it is not already disabled. Any failure is logged and not thrown, so the runnable never ends
 * with an exception.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.xiaomi.push.service.XMPushService;

public class PingReceiverDisabler implements Runnable{

    public final XMPushService service;

    public PingReceiverDisabler(XMPushService xmpushservice) {
        this.service = xmpushservice;
    }

    @Override
    public void run() {
        try {
            PackageManager packagemanager = service.getApplicationContext().getPackageManager();
            ComponentName componentname = new ComponentName(service.getApplicationContext(), "com.xiaomi.push.service.receivers.PingReceiver");
            // 2 is PackageManager.COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP, so
            // the app process keeps running after the change.
            if(packagemanager.getComponentEnabledSetting(componentname) != 2)
                packagemanager.setComponentEnabledSetting(componentname, 2, 1);
        }
        catch(Throwable throwable) {
            ErrorLogger.log((new StringBuilder()).append("[Alarm] disable ping receiver may be failure. ").append(throwable).toString());
        }
    }
}
