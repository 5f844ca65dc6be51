package hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

/**
 * The app's zoomable large-image view: the library view, taking the app's ImageSource, and able
 * to show a tall image from its top (prewTop) instead of its centre.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {
    private boolean prewTop;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrewTop(boolean prewTop) {
        this.prewTop = prewTop;
    }

    public boolean getPrewTop() {
        return prewTop;
    }

    public final void setImage(ImageSource imageSource) {
        setImage(imageSource.toLibrarySource());
    }

    /** Where the image's top-left corner is drawn in view coordinates; null before the image is ready. */
    public PointF getVTranslate() {
        return sourceToViewCoord(0f, 0f);
    }

    @Override
    protected void onReady() {
        super.onReady();
        if (prewTop) {
            float scale = getScale();
            setScaleAndCenter(scale, new PointF(getSWidth() / 2f, getHeight() / 2f / scale));
        }
    }
}
