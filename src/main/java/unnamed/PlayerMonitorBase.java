/*
 * Abstract player monitor base that adds only an abstract no-argument `onPlayerEvent` hook for
 * subclasses.
 */
package unnamed;

import com.valsaro.api.SohuPlayerMonitor;

public abstract class PlayerMonitorBase extends SohuPlayerMonitor {
    public abstract void onPlayerEvent();
}
