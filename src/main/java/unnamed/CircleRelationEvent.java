package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted on LiveDataBus when the user's relation to a circle changes (join, apply, leave).
 * status is "PASS" or "REJECT"; circleBilateral is the new relation (1 admin, 2 applying,
 * 3/5 not joined, 4 master); requestCode lets the screen that started the change recognise it.
 */
public class CircleRelationEvent implements BusEvent {
    private final String circleId;
    private final int circleBilateral;
    private final String status;
    private final int sourcePage;
    private final String message;
    private final int requestCode;

    public CircleRelationEvent(String circleId, int circleBilateral, String status, int sourcePage) {
        this(circleId, circleBilateral, status, sourcePage, null, 0);
    }

    public CircleRelationEvent(String circleId, int circleBilateral, String status, int sourcePage, String message) {
        this(circleId, circleBilateral, status, sourcePage, message, 0);
    }

    public CircleRelationEvent(String circleId, int circleBilateral, String status, int sourcePage, String message,
            int requestCode) {
        this.circleId = circleId;
        this.circleBilateral = circleBilateral;
        this.status = status;
        this.sourcePage = sourcePage;
        this.message = message;
        this.requestCode = requestCode;
    }

    public String getCircleId() {
        return circleId;
    }

    public int getCircleBilateral() {
        return circleBilateral;
    }

    /** Same as {@link #getCircleBilateral()}. */
    public int getBilateral() {
        return circleBilateral;
    }

    /** The relation after a join (the same value as circleBilateral), as join listeners name it. */
    public int getJoinType() {
        return circleBilateral;
    }

    /** The user's role in the circle after a join: the same value as circleBilateral. */
    public int getUserRole() {
        return circleBilateral;
    }

    /** Same as {@link #getCircleBilateral()}. */
    public int getType() {
        return circleBilateral;
    }

    public String getStatus() {
        return status;
    }

    /** Same as {@link #getStatus()}. */
    public String getResult() {
        return status;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
