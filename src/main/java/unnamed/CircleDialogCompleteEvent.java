package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted on LiveDataBus when the circle's owner/admin dialog sequence is over (shown and closed, or
 * nothing to show), at the same time the badge dialog block is released.
 */
public final class CircleDialogCompleteEvent implements BusEvent {
}
