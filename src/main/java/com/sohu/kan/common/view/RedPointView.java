/*
 * Custom view that draws a filled, anti-aliased dot whose colour follows the theme. It is plain
 * red in the default simple theme and otherwise the night red looked up through ValuesModel. The
 * circle is sized from the view's width alone.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.kan.common.utils.SnsUtil;

public class RedPointView extends View {


    private int tipVisibility = View.VISIBLE;
    private int topOffset = 0;

    public RedPointView(Context context) {
        super(context);
    }

    public RedPointView( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointView( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Adds a drawable-state refresh after every visibility change, on top of the base
        // behaviour.
        refreshDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width serves as the diameter, so a 30px-wide view gets centre (15, 15) and radius 15
        // whatever its height.
        int defaultRadius = this.getWidth();
        int cx = defaultRadius / 2;
        int cy =defaultRadius / 2;
        Paint paint = new Paint();
        if(SnsUtil.isThemeDefaultSimple()) {
            paint.setColor(Color.RED);
        }else{
            paint.setColor(ValuesModel.getColor(R.color.Red_1_night));
        }
        paint.setAntiAlias(true);// 抗锯齿
        paint.setDither(true);// 防抖动
        paint.setStyle(Paint.Style.FILL_AND_STROKE);// 定义画笔style
        canvas.drawCircle(cx, cy, defaultRadius / 2, paint);
    }

}
