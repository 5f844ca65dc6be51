package unnamed;

import android.view.View;

/**
 * View helpers for recycled list rows.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Hides the given optional views of a row; the binder shows again the ones its data needs. */
    public static void resetViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
