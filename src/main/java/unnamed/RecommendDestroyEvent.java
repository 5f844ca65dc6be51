package unnamed;

/**
 * The page with this id was destroyed; the pages it opened for a result (photo wall, link,
 * @-list, crop, ...) close themselves when they see their caller's id.
 */
public class RecommendDestroyEvent {
    public final String activityId;

    public RecommendDestroyEvent(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }
}
