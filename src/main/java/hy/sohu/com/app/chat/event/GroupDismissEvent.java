/*
 * Bus event announcing that a group was dismissed. It carries the group id, the operator's id and
 * a Source telling whether the notice came by MQTT, by polling or from an interface call.
 */
package hy.sohu.com.app.chat.event;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Description: 群解散事件
 */
public class GroupDismissEvent implements BusEvent {
    public String groupId;
    public String operatorId;
    public Source source;

    public String getGroupId() {
        return groupId;
    }

    /**
     * The two-argument form defaults the source to INTERFACE, so this constructor never leaves
     * source null.
     */
    public GroupDismissEvent(String groupId, String operatorId) {
        this.groupId = groupId;
        this.operatorId = operatorId;
        this.source = Source.INTERFACE;
    }

    public GroupDismissEvent(String groupId, String operatorId, Source source) {
        this.groupId = groupId;
        this.operatorId = operatorId;
        this.source = source;
    }

    public enum Source {
        MQTT, POLL, INTERFACE
    }
}
