package unnamed;

import java.util.List;

import hy.sohu.com.app.circle.bean.CircleSection;

/**
 * Posted on RxBus after the sections of a circle were re-ordered: the circle id and the sections
 * in their new order.
 */
public final class SectionsSortEvent {
    private final String circleId;
    private final List<CircleSection> sections;

    public SectionsSortEvent(String circleId, List<CircleSection> sections) {
        this.circleId = circleId;
        this.sections = sections;
    }

    public String getCircleId() {
        return circleId;
    }

    public List<CircleSection> getSections() {
        return sections;
    }
}
