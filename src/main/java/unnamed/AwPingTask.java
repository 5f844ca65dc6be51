/*
 * Runs as a scheduled job that sends a ping through the push service, built from the wrapped
 * xmClient object. Before sending, it stamps that object with a fresh id from IdUtils.nextId(). It
 * then builds a notification payload from the object's fields and passes the encryption flag
 * through. Any exception during the send is logged and dropped.
 */
package unnamed;

import com.xiaomi.push.in;
import com.xiaomi.push.service.XMPushService;

import java.lang.ref.WeakReference;

public class AwPingTask extends TaskScheduler.AbstractTask {
    public com.xiaomi.push.jm xmClient;
    public WeakReference serviceRef;
    public boolean isEncrypted;

    public AwPingTask(com.xiaomi.push.jm xmClient, WeakReference serviceRef, boolean isEncrypted) {
        this.xmClient = xmClient;
        this.serviceRef = serviceRef;
        this.isEncrypted = isEncrypted;
    }

    @Override
    public String getJobId() {
        return "22";
    }

    @Override
    public void run() {
        if (serviceRef != null && xmClient != null) {
            // The service is held weakly; once it has been collected, the run does nothing.
            XMPushService service = (XMPushService) serviceRef.get();
            if (service != null) {
                xmClient.a(IdUtils.nextId());
                xmClient.a(false);
                ErrorLogger.info("MoleInfo aw_ping : send aw_Ping msg " + xmClient.a_6());
                try {
                    String from = xmClient.c_5();
                    service.a(from, com.xiaomi.push.i.j(com.xiaomi.push.service.h.b(from, xmClient.b(), xmClient, in.Notification)), isEncrypted);
                } catch (Exception e) {
                    ErrorLogger.error("MoleInfo aw_ping : send help app ping error" + e.toString());
                }
            }
        }
    }
}
