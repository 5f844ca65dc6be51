/*
 * Draws one round avatar image with a crescent-shaped bite removed, so overlapping avatars can
 * appear tucked behind each other. The visible area is this view's own oval minus an equal-sized
 * oval offset by the clip point (x, y). setClipPoint and onSizeChanged rebuild both clip paths
 * from the measured size, and onDraw clips to them before drawing the image, a ring and an
 * optional dark overlay.
 */
package com.sohu.kan.controllers.newchat.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class AvatarItemImageView extends ImageView {
    /**
     * Semi-transparent black laid over the image when the theme is not the default simple one.
     */
    private static int nightColor = Color.parseColor("#70000000");
    private int x=0;
    private int y=0;
    private Paint paint;
    /**
     * The ring's stroke width, 3dp; because the stroke is centered on the oval edge and clipped,
     * only its inner half shows.
     */
    private int mStrokeWidth = ScreenUtils.dp2Px(getContext(), 3);
    private RectF rectF = new RectF();
    private RectF rectF2 = new RectF();
    private Path path = new Path();
    private Path path2 = new Path();

    public AvatarItemImageView(Context context) {
        this(context, null);
    }

    public AvatarItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Older versions use a software layer here, since clipPath is not drawn by hardware
        // acceleration before API 18.
        if (Build.VERSION.SDK_INT < 19) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        paint.setStrokeWidth(mStrokeWidth);    // set your stroke width
        paint.setStrokeCap(Paint.Cap.ROUND);      //make sure paint is round
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeUtility.getContextColor(R.color.Blk_7_light_clk,R.color.Blk_7_night));
    }

    /**
     * The paths use the measured size, so a call made before measurement gives empty ovals;
     * onSizeChanged rebuilds them later from the stored x and y. For a 40 by 40 view, clip point
     * (30, 0) removes the oval spanning 30 to 70 across, leaving the left part visible.
     */
    public void setClipPoint(int x, int y) {
        this.x = x;
        this.y = y;

        rectF.top = 0;
        rectF.left = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        // New Path objects replace the old ones instead of adding a second oval to them.
        path = new Path();
        path.addOval(rectF, Path.Direction.CW);

        rectF2.top = y;
        rectF2.left = x;
        rectF2.right = getMeasuredWidth()+x;
        rectF2.bottom = getMeasuredHeight()+y;
        path2 = new Path();
        path2.addOval(rectF2, Path.Direction.CW);

    }


    @Override
    public void onDraw(Canvas canvas) {
        // 裁剪成圆形，并挖去偏移后的圆形区域
        canvas.clipPath(path);
        // DIFFERENCE removes the shifted oval from the area already clipped to this view's own
        // oval.
        canvas.clipPath(path2, Region.Op.DIFFERENCE);
        super.onDraw(canvas);
        // The ring and overlay are drawn after the image under the same clip, so they also keep
        // the bite.
        canvas.drawOval(rectF,paint);
        if(!SnsUtil.isThemeDefaultSimple()){
            canvas.drawColor( nightColor );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Same path rebuild as setClipPoint, using the last clip point so it stays correct when
        // the size changes.
        rectF.top = 0;
        rectF.left = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        path = new Path();
        path.addOval(rectF, Path.Direction.CW);

        rectF2.top = y;
        rectF2.left = x;
        rectF2.right = getMeasuredWidth()+x;
        rectF2.bottom = getMeasuredHeight()+y;
        path2 = new Path();
        path2.addOval(rectF2, Path.Direction.CW);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
