package hy.sohu.com.ui_lib.image_prew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the picture preview: pinch, drag and double-tap zoom (1 to maxScale), and the
 * enter/exit animation between a thumbnail's place on screen (an {@link ImageInfo}) and this view.
 */
public class PhotoImageView extends AppCompatImageView {

    public static final int ANIM_DURATION = 300;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float ROUND_RADIUS_DP = 8f;

    public interface AnimEndListener {
        void onAnimEnd();
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(boolean zoomUp);
    }

    private final Matrix zoomMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private float maxScale = 3f;
    /** The last drag was stopped by a side edge of the zoomed picture. */
    private boolean atSideEdge;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private int topWhenReturn;
    private boolean allowRoundAnim;
    private boolean animTop;
    private ValueAnimator animator;
    /** Clip of the running animation in this view's own coordinates; null when not animating. */
    private RectF animClip;
    private float animRadius;
    private final Path clipPath = new Path();

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getZoom() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomUp = getZoom() <= 1f;
                zoomTo(zoomUp ? Math.min(DOUBLE_TAP_SCALE, maxScale) : 1f, e.getX(), e.getY());
                // The hosting page (e.g. a preview activity) hears of it when it implements the listener.
                if (getContext() instanceof OnDoubleTapListener) {
                    ((OnDoubleTapListener) getContext()).onDoubleTap(zoomUp);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Largest zoom, as a multiple of the fitted picture; values below 1 mean no zoom. */
    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
        if (getZoom() > this.maxScale) {
            zoomTo(this.maxScale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** Drops the zoom and shows the picture as its scale type places it. */
    public void resetMatrix() {
        zoomMatrix.reset();
        invalidate();
    }

    private float getZoom() {
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(scale, maxScale));
        float current = getZoom();
        zoomMatrix.postScale(target / current, target / current, focusX, focusY);
        keepInBounds();
    }

    /** Keeps the zoomed view area covering the whole view, so no empty edge is dragged in. */
    private void keepInBounds() {
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(area);
        float dx = area.left > 0 ? -area.left : (area.right < getWidth() ? getWidth() - area.right : 0);
        float dy = area.top > 0 ? -area.top : (area.bottom < getHeight() ? getHeight() - area.bottom : 0);
        zoomMatrix.postTranslate(dx, dy);
        atSideEdge = dx != 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || animClip != null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag for itself until it is dragged against a side edge;
        // otherwise the pager or drag layout may take it.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent((getZoom() > 1f && !atSideEdge) || event.getPointerCount() > 1);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            atSideEdge = false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (zoomMatrix.isIdentity()) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas) {
        if (animClip == null) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(animClip, animRadius, animRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** How far (px) the page had been dragged down when it was let go; the exit starts there. */
    public void setTopWhenReturn(int top) {
        topWhenReturn = top;
    }

    /** Thumbnails with round corners: the animation rounds the corners at the thumbnail end. */
    public void setAllowRoundAnim(boolean allowRoundAnim) {
        this.allowRoundAnim = allowRoundAnim;
    }

    /** The picture is shown from its top (long pictures) rather than centred. */
    public void setAnimTop(boolean animTop) {
        this.animTop = animTop;
    }

    /** Stops any running animation and puts the view back to its plain, unzoomed state. */
    public void prepareAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animClip = null;
        topWhenReturn = 0;
        setPivotX(0);
        setPivotY(0);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        resetMatrix();
    }

    /** Grows the picture from the thumbnail described by from to its place in this view. */
    public void animateEnter(ImageInfo from, AnimEndListener listener) {
        runAnim(from, true, listener);
    }

    /** Shrinks the picture from this view back onto the thumbnail described by to. */
    public void animateExit(ImageInfo to, AnimEndListener listener) {
        runAnim(to, false, listener);
    }

    private void runAnim(ImageInfo thumb, boolean enter, AnimEndListener listener) {
        int dragTop = enter ? 0 : topWhenReturn;
        prepareAnim();
        if (thumb == null || getWidth() == 0 || getHeight() == 0 || thumb.iDrawableLocalOnScreenR.width() <= 0) {
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF picture = pictureRect(thumb);
        RectF ownPicture = new RectF(picture);
        ownPicture.offset(location[0], location[1] + dragTop);
        RectF ownView = new RectF(0, 0, getWidth(), getHeight());
        ownView.offset(location[0], location[1] + dragTop);
        RectF thumbPicture = thumb.iDrawableLocalOnScreenR;
        RectF thumbView = thumb.iViewRect.width() > 0 ? thumb.iViewRect : thumbPicture;
        float radius = allowRoundAnim ? ROUND_RADIUS_DP * getResources().getDisplayMetrics().density : 0f;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // f runs thumbnail -> view on enter and view -> thumbnail on exit.
            float t = enter ? 1f - f : f;
            RectF pic = lerp(ownPicture, thumbPicture, t);
            RectF clip = lerp(ownView, thumbView, t);
            float scale = pic.width() / picture.width();
            float tx = pic.left - location[0] - picture.left * scale;
            float ty = pic.top - location[1] - picture.top * scale;
            setScaleX(scale);
            setScaleY(scale);
            setTranslationX(tx);
            setTranslationY(ty);
            animClip = new RectF((clip.left - location[0] - tx) / scale, (clip.top - location[1] - ty) / scale,
                    (clip.right - location[0] - tx) / scale, (clip.bottom - location[1] - ty) / scale);
            animRadius = radius * t / scale;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                if (enter) {
                    prepareAnim();
                }
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Where the picture sits in this view: from the loaded drawable, else from the thumbnail's
     * picture size fitted into the view (from the top for animTop), else the whole view.
     */
    private RectF pictureRect(ImageInfo thumb) {
        Drawable drawable = getDrawable();
        RectF rect;
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        } else {
            float w = thumb.imageW > 0 ? thumb.imageW : thumb.iDrawableLocalOnScreenR.width();
            float h = thumb.imageH > 0 ? thumb.imageH : thumb.iDrawableLocalOnScreenR.height();
            float scale = Math.min(getWidth() / w, getHeight() / h);
            float left = (getWidth() - w * scale) / 2f;
            float top = animTop ? 0f : (getHeight() - h * scale) / 2f;
            rect = new RectF(left, top, left + w * scale, top + h * scale);
        }
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        return rect;
    }

    private static RectF lerp(RectF a, RectF b, float t) {
        return new RectF(a.left + (b.left - a.left) * t, a.top + (b.top - a.top) * t,
                a.right + (b.right - a.right) * t, a.bottom + (b.bottom - a.bottom) * t);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
