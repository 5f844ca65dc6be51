package unnamed;

/**
 * A paid top order of a circle feed was audited (action 0 or 1); its list needs a refresh.
 */
public class PayTopChangeEvent {
    private String circleId;
    private String orderId;
    private String feedId;
    private int action;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
