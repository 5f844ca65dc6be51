/*
 * Stacks the crop picture and the overlay over each other at full size and links them both ways.
 * The picture reports its aspect ratio to the overlay, and the overlay reports its frame rectangle
 * back to the picture. setPaddingDP insets both views alike.
 */
package hy.sohu.com.ui_lib.cropview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/** The crop area: the picture under its overlay, kept in step as uCrop's own UCropView does. */
public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context, attrs);
        overlayView = new OverlayView(context, attrs);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so the overlay draws above the picture and is offered touches before it.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropImageView.setCropBoundsChangeListener(overlayView::setTargetAspectRatio);
        overlayView.setOverlayViewChangeListener(cropImageView::setCropRect);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    /** Space between the crop frame and the view's edges, in dp. */
    public void setPaddingDP(float paddingDp) {
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                getResources().getDisplayMetrics()));
        overlayView.setPadding(px, px, px, px);
        // Both views get the same padding, so the overlay's frame and the picture's crop bounds
        // share one area.
        cropImageView.setPadding(px, px, px, px);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // The view does not scroll, so pressed states show at once without waiting to see if a
        // touch is a scroll.
        return false;
    }
}
