/*
 * Draws three concentric white circles that grow and fade at the point where the map was last
 * pressed. onDown stores the touch point and starts a set of six ObjectAnimators, which drive the
 * alpha and scale fields through their setters. Every setter invalidates the MapView, and onDraw
 * then paints the circles from the current field values. onDraw draws only while pulseAnimator is
 * running, and the set's end listener clears the reference.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public final class LocationPulseOverlay extends BaseMapMarker{
    /**
     * The view size sets the circle radii, so the circles draw with zero radius until setViewWidth
     * has been called.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * During a pulse each alpha runs 0 to 102 and back to 0 on the 0 to 255 paint scale (at most
     * 40%), and each scale runs 0 to 1.
     */
    public int circle1Alpha;
    public float circle1Scale;
    public int circle2Alpha;
    public float circle2Scale;
    public int circle3Alpha;
    public float circle3Scale;
    public final Paint paint;
    public MapView mapView;
    /**
     * Raw MotionEvent coordinates in view pixels, used directly as the circle centre.
     */
    public float touchX;
    public float touchY;
    /**
     * The AnimatorSet for the current pulse, or null after it has ended.
     */
    public AnimatorSet pulseAnimator;

    public LocationPulseOverlay(MapView mapView) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
        this.mapView = mapView;
    }

    /**
     * Static so the anonymous listener in startAnimation can clear the field of its enclosing
     * overlay.
     */
    public static final void setPulseAnimator(LocationPulseOverlay overlay, AnimatorSet animatorSet) {
        overlay.pulseAnimator = animatorSet;
    }

    public final int getCircle1Alpha() {
        return this.circle1Alpha;
    }

    public final float getCircle1Scale() {
        return this.circle1Scale;
    }

    public final int getCircle2Alpha() {
        return this.circle2Alpha;
    }

    public final float getCircle2Scale() {
        return this.circle2Scale;
    }

    public final int getCircle3Alpha() {
        return this.circle3Alpha;
    }

    public final float getCircle3Scale() {
        return this.circle3Scale;
    }

    /**
     * ObjectAnimator finds these setters by property name, for example "circle1Alpha" maps to
     * setCircle1Alpha, so renaming them breaks the animation. The invalidate call is what makes
     * each new frame draw.
     */
    public final void setCircle1Alpha(int value) {
        this.circle1Alpha = value;
        View view = this.mapView;
        if (view !=null) {
            view.invalidate();
        }
    }

    public final void setCircle1Scale(float value) {
        this.circle1Scale = value;
        View view = this.mapView;
        if (this.mapView != null) {
            view.invalidate();
        }
    }

    public final void setCircle2Alpha(int value) {
        this.circle2Alpha = value;
        View view = this.mapView;
        if (this.mapView != null) {
            view.invalidate();
        }
    }

    public final void setCircle2Scale(float value) {
        this.circle2Scale = value;
        View view = this.mapView;
        if (this.mapView != null) {
            view.invalidate();
        }
    }

    public final void setCircle3Alpha(int value) {
        this.circle3Alpha = value;
        View view = this.mapView;
        if (this.mapView != null) {
            view.invalidate();
        }
    }

    public final void setCircle3Scale(float value) {
        this.circle3Scale = value;
        View view = this.mapView;
        if (this.mapView != null) {
            view.invalidate();
        }
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final void startAnimation() {

        AnimatorSet running = this.pulseAnimator;
        // A new press during a pulse restarts it: the old set is cancelled and all six values drop
        // to zero before the new set is built.
        if (running != null && running.isRunning()) {
            running = this.pulseAnimator;
            // Android's cancel() also fires the old set's onAnimationEnd, which nulls
            // pulseAnimator. The field is then given the new set further down.
            running.cancel();
            this.setCircle1Scale(0.0F);
            this.setCircle1Alpha(0);
            this.setCircle2Alpha(0);
            this.setCircle2Scale(0.0F);
            this.setCircle3Alpha(0);
            this.setCircle3Scale(0.0F);
        }

        // the three circles are driven by reflection through their setters
        ObjectAnimator circle1scale = ObjectAnimator.ofFloat(this, "circle1Scale", 0.0F, 1.0F);
        // Circle 1 grows linearly over 800 ms, while its alpha rises to 102 and falls back over
        // 900 ms. For its last 100 ms it stays at full size and only fades.
        circle1scale.setDuration(800L);
        circle1scale.setInterpolator(new LinearInterpolator());
        ObjectAnimator alpha1alpha = ObjectAnimator.ofInt(this, "circle1Alpha", 0, 102, 0);
        alpha1alpha.setDuration(900L);
        alpha1alpha.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator circle2scale = ObjectAnimator.ofFloat(this, "circle2Scale", 0.0F, 1.0F);
        // Circle 2 starts 200 ms later and circle 3 starts 500 ms later, so the circles ripple
        // outward. The whole set ends at about 1400 ms, when circle 3's alpha finishes (500 +
        // 900).
        circle2scale.setStartDelay(200L);
        circle2scale.setDuration(900L);
        circle2scale.setInterpolator(new LinearInterpolator());
        ObjectAnimator circle2alpha = ObjectAnimator.ofInt(this, "circle2Alpha", 0, 102, 0);
        circle2alpha.setStartDelay(200L);
        circle2alpha.setDuration(1000L);
        circle2alpha.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator circle3scale = ObjectAnimator.ofFloat(this, "circle3Scale", 0.0F, 1.0F);
        circle3scale.setStartDelay(500L);
        circle3scale.setDuration(800L);
        circle3scale.setInterpolator(new LinearInterpolator());

        ObjectAnimator circle3alpha = ObjectAnimator.ofInt(this, "circle3Alpha", 0, 102, 0);
        circle3alpha.setStartDelay(500L);
        circle3alpha.setDuration(900L);
        circle3alpha.setInterpolator(new AccelerateInterpolator());
        // A new set is built on every call, so the listener below only ever affects the set it was
        // attached to.
        this.pulseAnimator = new AnimatorSet();

        AnimatorSet animatorSet = this.pulseAnimator;
        animatorSet.playTogether(
                new Animator[]{alpha1alpha,
                        circle1scale,
                        circle2alpha,
                        circle2scale,
                        circle3alpha,
                        circle3scale}
        );
        animatorSet = this.pulseAnimator;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the reference stops onDraw from painting leftover circles and lets the
                // next startAnimation skip the cancel branch.
                LocationPulseOverlay.setPulseAnimator(LocationPulseOverlay.this, null);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet = this.pulseAnimator;
        animatorSet.start();
    }



    @Override
    public void onDraw(Canvas canvas, Projection projection){
        AnimatorSet running = this.pulseAnimator;
        if (running != null && running.isRunning()) {
            // Offsetting by the anchor moves the rect but leaves its width as it was, so only
            // viewWidth affects the radii. For example, viewWidth 80 gives radii 20, 40 and 60
            // before scaling. The circles are centred on the touch point, not on the rect.
            Rect drawRect = new Rect(0, 0, viewWidth, viewHeight);
            drawRect.offset(-((int)(anchorX * (float)viewWidth)), -((int)(anchorY * (float)viewHeight)));
            int radius1 = drawRect.width() / 4;
            int radius2 = drawRect.width() / 2;
            int radius3 = drawRect.width() * 3 / 4;
            float drawX = touchX;
            float drawY = touchY;
            // The one paint object is shared, so its alpha must be set again before each circle.
            paint.setAlpha(this.getCircle1Alpha());
            if (canvas != null) {
                canvas.drawCircle(drawX, drawY, (float)radius1 * this.getCircle1Scale(), paint);
            }
            paint.setAlpha(this.getCircle2Alpha());
            if (canvas != null) {
                canvas.drawCircle(drawX, drawY, (float)radius2 * this.getCircle2Scale(), paint);
            }
            paint.setAlpha(this.getCircle3Alpha());

            if (canvas != null) {
                canvas.drawCircle(drawX, drawY, (float)radius3 * this.getCircle3Scale(), paint);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e, MapView mapView) {
        this.touchX = e.getX();
        this.touchY = e.getY();
        this.startAnimation();
        // The pulse is started as a side effect, and the press result is left to the base marker.
        return super.onDown(e, mapView);
    }
}
