/*
 * Forwards drawables and views to the overlay of the ViewGroup given at construction. The overlay
 * is fetched once and reused by every call. Overlay content draws above the parent's children and
 * does not take part in layout. A view added to the overlay is first removed from any parent it
 * has.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class ViewGroupOverlayWrapper implements ViewAttachListener2 {
    public final ViewGroupOverlay overlay;

    public ViewGroupOverlayWrapper(ViewGroup parent) {
        overlay = parent.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void onViewAttached(View view) {
        overlay.add(view);
    }

    @Override
    public void onViewDetached(View view) {
        overlay.remove(view);
    }
}
