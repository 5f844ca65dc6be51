package unnamed;

import android.content.Context;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.view.CircleTabFragment;

/**
 * Finds the circle tab of the running main screen, so a route to a circle can reuse it.
 */
public final class CircleTabLocator {
    private CircleTabLocator() {
    }

    /** The main screen's circle tab fragment, or null when no main screen (or tab) exists yet. */
    public static CircleTabFragment findCircleTab(Context context) {
        MainActivity main = context instanceof MainActivity
                ? (MainActivity) context
                : (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        return main != null ? main.getCircleFragment() : null;
    }
}
