/*
 * Moves RecyclerView item views by translation while they are dragged or swiped, and stores a
 * per-view value in a view tag so it can be put back. onDraw saves that value once per interaction
 * and translates the view. onSelected and onClear restore the value, clear the tag and reset the
 * translation. instance is one shared object, and the only state it keeps lives in each view's
 * tag.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchUi implements ItemTouchUiCallback {
    public static final ItemTouchUiCallback instance = new SwipeItemTouchUi();

    /**
     * Returns the largest ViewCompat.x value among the children other than view, or 0 if there are
     * no such children or all of their values are lower.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        float f = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != view) {
                float x = ViewCompat.x(childAt);
                if (x > f) {
                    f = x;
                }
            }
        }
        return f;
    }

    @Override // unnamed.ItemTouchUiCallback
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
        int i2 = R.id.view_tag_elevation_helper;
        // The tag is null only on the first active draw after a reset. So the original value is
        // saved once, and one more than the highest value among the other children is passed to
        // ViewCompat.z0 once.
        if (z && view.getTag(i2) == null) {
            Float valueOf = Float.valueOf(ViewCompat.x(view));
            ViewCompat.z0(view, findMaxElevation(recyclerView, view) + 1.0f);
            view.setTag(i2, valueOf);
        }
        // Translation follows f and f2 on every draw, active or not.
        view.setTranslationX(f);
        view.setTranslationY(f2);
    }

    @Override // unnamed.ItemTouchUiCallback
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
    }

    @Override // unnamed.ItemTouchUiCallback
    public void onSelected(View view) {
        int i = R.id.view_tag_elevation_helper;
        Object tag = view.getTag(i);
        // The instanceof check skips the restore when no value was saved.
        if (tag instanceof Float) {
            ViewCompat.z0(view, ((Float) tag).floatValue());
        }
        view.setTag(i, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    @Override // unnamed.ItemTouchUiCallback
    public void onClear(View view) {
        // Clearing resets the view the same way selection does.
        onSelected(view);
    }
}
