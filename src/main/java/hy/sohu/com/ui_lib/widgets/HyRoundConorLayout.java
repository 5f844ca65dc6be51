/*
 * Clips its own drawing, background and children included, to a rounded rectangle. The radius is
 * kept in dp and turned into pixels in onSizeChanged, which builds one of two paths: with clip
 * set, clipPath covers the full bounds with every corner rounded; otherwise roundPath is inset by
 * the padding and rounds only the corners whose bits are set in roundModel. draw clips the canvas
 * to that path around super.draw, and roundModel 0 turns all of this off.
 */
package hy.sohu.com.ui_lib.widgets;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.util.Arrays;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;

public class HyRoundConorLayout extends RelativeLayout {
    public Paint paint;
    public RectF roundRect;
    public float radius = 10;
    public Path roundPath;
    public Path clipPath;
    /**
     * Chooses clipPath (full bounds, all four corners rounded whatever roundModel holds) over
     * roundPath in both onSizeChanged and draw.
     */
    public boolean clip = false;
    // 圆角模式位标志：0x1 左上，0x10 右上，0x1000 右下，0x100 左下；0x1111 全部，0 不处理
    public int roundModel = 0x1111;


    public HyRoundConorLayout(Context context) {
        this(context, null);
    }

    public HyRoundConorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyRoundConorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HyRoundConorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // ViewGroups skip draw by default; clearing willNotDraw makes draw, and so the clipping,
        // run even without a background.
        setWillNotDraw(false);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        //初始化自定义参数
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HyRoundConorLayout);
            radius = a.getDimension(R.styleable.HyRoundConorLayout_radius, -1f);
            roundModel = a.getInt(R.styleable.HyRoundConorLayout_round_model, 0x1111);
            clip = a.getBoolean(R.styleable.HyRoundConorLayout_clip, false);
            // -1 marks an unset attribute and falls back to 10. A set dimension is converted from
            // pixels back to dp, the unit onSizeChanged expects.
            if (radius != -1) {
                radius = radius / getContext().getResources().getDisplayMetrics().density;
            } else {
                radius = 10;
            }
        } else {
            radius = 10;
        }
        paint = new Paint();
        roundPath = new Path();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        roundRect = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Only a NullPointerException while drawing children is logged and swallowed; any other
        // exception still propagates.
        try {
            super.dispatchDraw(canvas);
        } catch (NullPointerException e) {
            Logger2.error("HyRoundConorLayout", "dispatchDraw NPE suppressed", e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundModel == 0) {
            super.draw(canvas);
        } else if (clip) {
            canvas.save();
            // Before the first onSizeChanged in clip mode clipPath is still null, and drawing then
            // goes unclipped.
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            super.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            // roundPath is inset by the padding, so whatever is drawn in the padding, background
            // included, is clipped away.
            canvas.clipPath(roundPath);
            super.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (roundModel == 0) {
            return;
        }
        if (clip) {
            // The cast truncates: radius 10 dp at density 2.625 gives 26.25, so 26 px.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getContext().getResources().getDisplayMetrics());
            RectF clipRect = new RectF(0, 0, w, h);
            clipPath = new Path();
            clipPath.addRoundRect(clipRect, dp, dp, Path.Direction.CW);
            clipPath.close();
            invalidate();
        } else {
            roundRect.set(0, 0, w, h);
            RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // Reset clears the previous shape so every size change rebuilds the path instead of
            // adding a second rectangle to it.
            roundPath.reset();
            int borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getContext().getResources().getDisplayMetrics());
            float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};
            // Array pairs run top-left, top-right, bottom-right, bottom-left. Example: roundModel
            // 0x11 at density 3 with radius 10 dp gives {30,30,30,30,0,0,0,0}, rounding only the
            // top corners.
            if (roundModel != 0x1111) {
                if ((roundModel & 0x1) > 0) {
                    radiusArray[0] = radiusArray[1] = borderRadius;
                }
                if ((roundModel & 0x10) > 0) {
                    radiusArray[2] = radiusArray[3] = borderRadius;
                }
                if ((roundModel & 0x1000) > 0) {
                    radiusArray[4] = radiusArray[5] = borderRadius;
                }
                if ((roundModel & 0x100) > 0) {
                    radiusArray[6] = radiusArray[7] = borderRadius;
                }
            } else {
                Arrays.fill(radiusArray, borderRadius);
            }
            roundPath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        }
    }

    /**
     * setRadius and setClip only store the value and redraw; the paths keep the shape from the last
     * onSizeChanged. setRoundModel also rebuilds the paths for the current size.
     */
    public void setRoundModel(int model) {
        this.roundModel = model;
        // Passes the current size as both old and new so the path is rebuilt now; before the first
        // layout that size is 0, and the framework's own onSizeChanged rebuilds it once the view
        // is measured.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setClip(boolean clip) {
        this.clip = clip;
        invalidate();
    }
}
