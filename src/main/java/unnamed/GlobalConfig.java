package unnamed;

/**
 * Report state shared by the pages: the circle feed's current filter type, which the circle page
 * reports as its flow name.
 */
public final class GlobalConfig {
    private static String circleFeedFilterType = "2";

    private GlobalConfig() {
    }

    public static void setCircleFeedFilterType(String filterType) {
        circleFeedFilterType = filterType;
    }

    /** The circle feed's filter type as a number, 0 when it is not numeric. */
    public static int getCirclePageMode() {
        try {
            return Integer.parseInt(circleFeedFilterType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
