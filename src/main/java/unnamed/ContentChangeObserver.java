/*
 * Watches content changes for an IntentRouter and refreshes the router's provisioning state from
 * DeviceProvisionHelper each time. Once that state is nonzero, it stops observing and, if
 * DeviceStateChecker reports the device ready, calls onDeviceProvisioned.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver {
    public final IntentRouter owner;

    public ContentChangeObserver(IntentRouter intentRouter, Handler handler) {
        super(handler);
        this.owner = intentRouter;
    }

    @Override
    public void onChange(boolean z) {
        IntentRouter.setProvisionState(this.owner, DeviceProvisionHelper.getInstance(IntentRouter.getContext(this.owner)).getDeviceProvisioned());
        // A zero state keeps the observer registered. Unregistering first stops later changes from
        // repeating the callback.
        if (IntentRouter.getProvisionState(this.owner).intValue() != 0) {
            IntentRouter.getContext(this.owner).getContentResolver().unregisterContentObserver(this);
            if (DeviceStateChecker.isReady(IntentRouter.getContext(this.owner))) {
                this.owner.onDeviceProvisioned();
            }
        }
    }
}
