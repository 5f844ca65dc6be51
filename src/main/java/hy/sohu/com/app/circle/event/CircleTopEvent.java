package hy.sohu.com.app.circle.event;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Outcome of setting or cancelling a circle feed's top: operateType is the server status of the
 * request, topStatus 1 sets the top and 0 cancels it.
 */
public class CircleTopEvent {
    private final int operateType;
    private final NewFeedBean feed;
    private final String circleId;
    private final int topStatus;
    private final boolean force;

    public CircleTopEvent(int operateType, NewFeedBean feed, String circleId, int topStatus, boolean force) {
        this.operateType = operateType;
        this.feed = feed;
        this.circleId = circleId;
        this.topStatus = topStatus;
        this.force = force;
    }

    public int getOperateType() {
        return operateType;
    }

    public NewFeedBean getFeed() {
        return feed;
    }

    public String getCircleId() {
        return circleId;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public boolean getForce() {
        return force;
    }
}
