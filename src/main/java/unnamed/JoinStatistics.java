package unnamed;

import hy.sohu.com.report_module.ReportManager;

/**
 * Statistics of the circle join flow: which step (SUCCESS, FAILED, DIRECT_AUDIT, WRITE_REASON,
 * ANSWER, REASON_AUDIT) a user reached for which circle, and from which page.
 */
public final class JoinStatistics {
    private JoinStatistics() {
    }

    public static void report(String step, String circleName, String circleId, int sourcePage) {
        StatEvent event = new StatEvent();
        event.setAction(step);
        event.setCircleName(circleName);
        event.setCircleId(circleId);
        event.setSourcePage(sourcePage);
        event.setTags(new String[]{UserManager2.getInstance().getUserIdOrAlternative()});
        ReportManager.getInstance().report(event);
    }
}
