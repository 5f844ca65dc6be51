package unnamed;

import android.app.Activity;

/**
 * The circle flow and board the user is in: the values the page on top reports for page views.
 */
public final class CircleUgcState {

    private CircleUgcState() {
    }

    public static int getFlowName() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top instanceof PageViewReporter ? ((PageViewReporter) top).getFlowName() : 0;
    }

    public static String getBoardId() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        String boardId = top instanceof PageViewReporter ? ((PageViewReporter) top).getBoardId() : null;
        return boardId == null ? "" : boardId;
    }
}
