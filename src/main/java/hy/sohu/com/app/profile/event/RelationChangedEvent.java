/*
 * Bus event naming the user whose relation changed; the no-argument constructor leaves userId
 * null.
 */
package hy.sohu.com.app.profile.event;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class RelationChangedEvent implements BusEvent {
    public String userId;
    public RelationChangedEvent(String userId) {
        this.userId = userId;
    }
    public RelationChangedEvent() {
    }
}
