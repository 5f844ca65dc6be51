/*
 * Bus event carrying one CircleBean; the field is public and can be reassigned after construction.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.circle.bean.CircleBean;

public final class CircleItemHolder implements BusEvent {
    public CircleBean circle;

    public CircleItemHolder(CircleBean circle) {
        this.circle = circle;
    }
}
