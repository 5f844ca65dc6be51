/*
 * Draws a two-dot loading indicator: two circles stacked vertically in the middle of the view.
 * While isScaleWithHeight is true, the dots are drawn directly from scaleTop and scaleDown and the
 * frame timer is kept stopped. The two onVisibleRectChanged methods set those scales from how far
 * the header has been pulled. When the flag is false, onDraw falls through to SkinLoadingBase,
 * which plays the 78 frames built by initLoadingFrames over 2000 ms. Callers switch modes with
 * setScaleWithHeight and start or stop playback with refreshing and reset.
 */
package com.sohu.kan.common.view.pullrefreshview.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;

public class SkinHeaderLoading extends SkinLoadingBase {
    private static boolean isDebug = false;
    /**
     * Period in ms passed to SkinLoadingBase; over 78 frames each frame lasts about 26 ms.
     */
    private static final int duration = 2000;
    private int actHeight;
    private int oldHeight;
    private float scaleTop;
    private float scaleDown;
    private boolean isScaleWithHeight = true;
    /**
     * Screen top of the view when pull measurement began; -1 until initLoadingFrames or
     * setScaleWithHeight records it.
     */
    private int initPosition = -1;
    protected float initscale = 1.0f;
    //每次跨度
    protected float scaleStep = 0.1f;
    public int radius = 10;
    //两圆之间的间隔
    public float margin = 2;
    private float height = 0;
    private float width = 0;
    /**
     * Full pull height used as the divisor in onVisibleRectChanged(int); 0 means the measured
     * height is used instead.
     */
    int mParentHeight = 0;

    public SkinHeaderLoading(Context context) {
        super(context, duration);
        initResource();
        initLoadingFrames();
    }

    public SkinHeaderLoading(Context context, AttributeSet attrs) {
        super(context, attrs, duration);
        initResource();
        initLoadingFrames();
    }

    public SkinHeaderLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, duration);
        initResource();
        initLoadingFrames();
    }

    /**
     * Replaces the radius and margin defaults and sets the view size that places the dot centers;
     * the frames read these fields each time they draw.
     */
    public void initResource() {
        radius = getContext().getResources().getDimensionPixelSize(R.dimen.header_loading_shape_radius_sns);
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.header_loading_shape_margin_sns);
        width = getContext().getResources().getDimensionPixelSize(R.dimen.header_loading_width_sns);
        height = getContext().getResources().getDimensionPixelSize(R.dimen.header_loading_height_sns);
    }

    /**
     * Adds 78 frames in eight phases of 10, 9, 10, 10, 10, 9, 10 and 10; the base class index
     * walks them in insertion order, so this order is the animation.
     */
    public void initLoadingFrames() {
        Rect r = new Rect();
        this.getGlobalVisibleRect(r);
        // Starting screen top for onVisibleRectChanged(), which measures the pull as the distance
        // moved from here.
        this.initPosition = r.top;
        int limitCount = 10;
        //1.由1缩小
        for (int i = 1; i <= limitCount; ++i) {
            // The top dot stays at 1 while the bottom one shrinks from 0.9 to 0.
            addFrame(createScaleFrames(initscale, (limitCount - i) * scaleStep));
        }
        //2.再按原跨度缩小
        for (int i = 1; i < limitCount; ++i) {
            // The top shrinks from 0.9 to 0.1 while the bottom grows from 0.1 to 0.9, so the two
            // cross over.
            addFrame(createScaleFrames((limitCount - i) * scaleStep, i * scaleStep));
        }
        //3.再按原跨度复原
        for (int i = 1; i <= limitCount; ++i) {
            // The top grows from 0.1 to 1 with the bottom held at 1; the same frames also go into
            // the scale list.
            addFrame(createScaleFrames(i * scaleStep, initscale));
            addScaleFrame(createScaleFrames(i * scaleStep, initscale));
        }

        //4.再转圈圈
        for (int i = 1; i <= limitCount; ++i) {
            // Rotations of 18 to 180 degrees about the center; the full-size pair looks the same
            // after 180 degrees, so the turn ends where it began.
            addFrame(createRotateFrames(i * 18));
        }

        //5由1缩小
        for (int i = 1; i <= limitCount; ++i) {
            // Mirror of phase 1: the bottom stays at 1 while the top shrinks from 0.9 to 0.
            addFrame(createScaleFrames((limitCount - i) * scaleStep, initscale));
        }
        //6.由0.1放大
        for (int i = 1; i < limitCount; ++i) {
            // The top grows from 0.1 to 0.9 while the bottom shrinks from 0.9 to 0.1.
            addFrame(createScaleFrames(i * scaleStep, (limitCount - i) * scaleStep));
        }
        //7.再按原跨度复原
        for (int i = 1; i <= limitCount; ++i) {
            // The bottom grows from 0.1 to 1 with the top held at 1, so both dots are full size
            // before the second rotation.
            addFrame(createScaleFrames(initscale, i * scaleStep));
        }
        //8.再转圈圈
        for (int i = 1; i <= limitCount; ++i) {
            addFrame(createRotateFrames(i * 18));
        }
    }

    /**
     * Each dot is scaled about its own center, so it shrinks in place instead of drifting; with
     * height 60, margin 2 and radius 10 the centers are at y 19 and 41.
     */
    public void scaleFrameDrawFrame(Canvas canvas, Paint paint, float scaletop, float scaledown) {
        canvas.save();
        canvas.scale(scaletop, scaletop, width / 2, height / 2 - margin / 2 - radius);
        //椭圆的中心，是以左上角为0，0的。
        canvas.drawCircle(width / 2, height / 2 - margin / 2 - radius, radius, paint);
        canvas.restore();

        canvas.save();
        canvas.scale(scaledown, scaledown, width / 2, height / 2 + margin / 2 + radius);
        canvas.drawCircle(width / 2, height / 2 + margin / 2 + radius, radius, paint);
        canvas.restore();
    }

    DrawFrame createScaleFrames(final float scaletop, final float scaledown) {
        DrawFrame frame = new DrawFrame() {

            @Override
            public void onDrawFrame(Canvas canvas, Paint paint) {
                scaleFrameDrawFrame(canvas, paint, scaletop, scaledown);
            }

        };
        return frame;
    }

    /**
     * Both dots are rotated about the view center, so they circle it as a pair.
     */
    DrawFrame createRotateFrames(final float rotate) {
        DrawFrame frame = new DrawFrame() {

            @Override
            public void onDrawFrame(Canvas canvas, Paint paint) {
                canvas.save();
                canvas.rotate(rotate, width / 2, height / 2);
                canvas.drawCircle(width / 2, height / 2 - margin / 2 - radius, radius, paint);
                canvas.restore();

                canvas.save();
                canvas.rotate(rotate, width / 2, height / 2);
                canvas.drawCircle(width / 2, height / 2 + margin / 2 + radius, radius, paint);
                canvas.restore();
            }

        };
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // In pull mode the timer is stopped on every draw, since getIsSuspend returns false here,
        // and both scales are clamped to 0..1 before drawing.
        if (isScaleWithHeight) {// 随高度的伸缩
            if (!getIsSuspend()) {
                stopTimer();
            }
            if (scaleTop > 1) {
                scaleTop = 1;
            }

            if (scaleTop < 0) {
                scaleTop = 0;
            }

            if (scaleDown > 1) {
                scaleDown = 1;
            }

            if (scaleDown < 0) {
                scaleDown = 0;
            }
            //椭圆的中心，是以左上角为0，0的。
            scaleFrameDrawFrame(canvas, getPaint(), scaleTop, scaleDown);
        } else { // loading图片
            // Pull state is cleared so that a later switch back to pull mode starts from empty
            // dots.
            scaleTop = scaleDown = 0;
            actHeight = oldHeight = 0;
            super.onDraw(canvas);
        }

    }

    /**
     * Turning pull mode on records the starting screen top again; turning it off clears the scales
     * before the timed frames take over.
     */
    public void setScaleWithHeight(boolean isScaleWithHeight) {
        this.isScaleWithHeight = isScaleWithHeight;
        if (isScaleWithHeight) {
            Rect r = new Rect();
            this.getGlobalVisibleRect(r);
            this.initPosition = r.top;
        } else {
            scaleTop = scaleDown = 0;
            actHeight = oldHeight = 0;
        }
    }

    public void onVisibleRectChanged() {
        setVisibility(View.VISIBLE);
        if (isScaleWithHeight) {
            Rect newHeight = new Rect();
            this.getGlobalVisibleRect(newHeight);
            this.actHeight = getMeasuredHeight();
            int tmpHeight = newHeight.top - initPosition;

            // Each call moves the scales by 0.05 in the direction of travel. For example,
            // oldHeight 10, tmpHeight 20 and a measured height of 50 add 0.05 to scaleDown, and
            // scaleTop grows only once scaleDown reaches 0.5.
            if (tmpHeight > oldHeight && tmpHeight <= actHeight) {
                scaleDown += 0.05;
                if (scaleDown >= 0.5) {
                    scaleTop += 0.05;
                }
            } else if (tmpHeight < oldHeight && tmpHeight <= actHeight) {
                scaleTop -= 0.05;
                if (scaleTop <= 0.5) {
                    scaleDown -= 0.05;
                }
            } else if (tmpHeight > actHeight) {
                scaleDown = scaleTop = 1;
            }


            // Clamped so the next call compares against at most the full height.
            if (tmpHeight > actHeight) {
                tmpHeight = actHeight;
            }
            oldHeight = tmpHeight;
            invalidate();
        }
    }

    public void setParentHeight(int parentHeight) {
        mParentHeight = parentHeight;
    }

    /**
     * Sets both scales to the same pull fraction: with mParentHeight 200, a height of 50 gives
     * 0.25, and any height past the total gives 1.
     */
    public void onVisibleRectChanged(int height) {
        setVisibility(View.VISIBLE);
        if (isScaleWithHeight) {
            int totalHeight = mParentHeight;
            // With no parent height set, the view's own measured height is used as the total.
            if (totalHeight <= 0) {
                actHeight = getMeasuredHeight();
                totalHeight = actHeight;
            }

            scaleDown = height / (float) totalHeight;
            if (scaleDown > 1) {
                scaleDown = 1;
            }

            scaleTop = scaleDown;
            invalidate();
        }
    }

    /**
     * The frames only play while pull mode is off, because onDraw in pull mode stops the timer.
     */
    public void refreshing() {
        setVisibility(View.VISIBLE);
        startTimer();
    }

    public void reset() {
        // Hiding also stops the timer through onVisibilityChanged; the direct stopTimer call
        // covers a view that was already INVISIBLE, where no visibility change is reported.
        setVisibility(View.INVISIBLE);
        stopTimer();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (View.INVISIBLE == visibility || View.GONE == visibility) {
            this.stopTimer();
        }
    }

    @Override
    protected boolean shouldTimer() {
        if (isScaleWithHeight) {
            return false;
        } else {
            return super.shouldTimer();
        }
    }
}
