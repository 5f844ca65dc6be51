package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted after the privacy types in privacyTypes were changed on the server.
 */
public class PrivacyTypeEvent implements BusEvent {
    public String privacyTypes;

    public PrivacyTypeEvent(String privacyTypes) {
        this.privacyTypes = privacyTypes;
    }
}
