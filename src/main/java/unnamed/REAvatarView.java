package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn through an AvatarDelegate, which gives it its shape and border.
 */
public class REAvatarView extends AppCompatImageView {

    public AvatarDelegate delegate;

    public REAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = createDelegate();
    }

    public AvatarDelegate createDelegate() {
        return new HyAvatarDelegate();
    }

    public void setBorderWidth(float width) {
        delegate.borderWidth = width;
        invalidate();
    }

    /**
     * A color value, not a resource id.
     */
    public void setBorderColor(int color) {
        delegate.borderColor = color;
        invalidate();
    }

    public void setBorderAlpha(int alpha) {
        delegate.borderAlpha = alpha;
        invalidate();
    }

    /**
     * Corner radius in pixels; a negative radius draws a circle.
     */
    public void setRadius(float radius) {
        delegate.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        delegate.beforeDraw(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        delegate.afterDraw(canvas, getWidth(), getHeight());
    }
}
