package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * A page started with the launch id activityId was destroyed.
 */
public class ActivityDestroyEvent implements BusEvent {
    public final String activityId;

    public ActivityDestroyEvent(String activityId) {
        this.activityId = activityId;
    }
}
