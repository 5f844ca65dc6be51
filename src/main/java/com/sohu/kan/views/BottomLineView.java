/*
 * Draws a horizontal hairline divider with a small filled dot in the middle, separated from the
 * line on each side by a gap, in a colour picked from the current skin. initConfig reads the
 * colour and converts dp sizes to pixels, and initPaint copies that colour into the two paints.
 * onSizeChanged turns the view size into the dot rectangle and two line segments, and onDraw
 * paints them. Config and paints are re-applied each time the window becomes visible, so a skin
 * change made while hidden shows on the next appearance.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class BottomLineView extends View {
    private int mPadding;
    private int mRound;
    private int mLineHeight;
    private Paint mRoundPaint;
    private Paint mLinePaint;

    private RectF mRectCenter;
    private float[] mLinesPoint;
    private int mColor;

    public BottomLineView(Context context) {
        this(context, null);
    }

    public BottomLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
        initPaint();
        postInvalidate();
    }

    private void initConfig() {
        Resources res = getContext().getResources();
        // The default theme uses the light divider colour; any other skin value uses the night
        // colour.
        mColor = res.getColor(Global.skin == ThemeUtility.Theme_Default ? R.color.gray_divider_light_v3 : R.color.Blk_9_night);
        mPadding = ScreenUtils.dp2Px(getContext(), 14f);
        mRound = ScreenUtils.dp2Px(getContext(), 4f);
        mLineHeight = ScreenUtils.dp2Px(getContext(), 0.5f);
        // The null checks let repeated calls from onWindowVisibilityChanged reuse the rect and
        // array; onSizeChanged writes into these same objects, so they must exist before the first
        // layout.
        if (mRectCenter == null)
            mRectCenter = new RectF();
        // Eight floats are two segments for Canvas.drawLines, four values (x0, y0, x1, y1) each.
        if (mLinesPoint == null)
            mLinesPoint = new float[8];
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only re-reads config on becoming visible, which is when a skin switch made elsewhere
        // needs to be picked up.
        if (visibility == View.VISIBLE) {
            initConfig();
            initPaint();
        }
    }

    private void initPaint() {
        // Each paint is created once, but its colour is reset on every call so a new skin takes
        // effect; the stroke width is only set at creation.
        if (mRoundPaint == null) {
            mRoundPaint = new Paint();
            mRoundPaint.setAntiAlias(true);
            mRoundPaint.setStyle(Paint.Style.FILL);
        }
        mRoundPaint.setColor(mColor);
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);
            mLinePaint.setStrokeWidth(mLineHeight);
            mLinePaint.setStyle(Paint.Style.STROKE);
        }
        mLinePaint.setColor(mColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dot box is mRound wide, centred horizontally, and spans the full height; for example
        // w=300 and mRound=8 give left 146 and right 154.
        mRectCenter.left = w / 2f - mRound / 2f;
        mRectCenter.right = w / 2f + mRound / 2f;
        mRectCenter.top = 0;
        mRectCenter.bottom = h;

        // The left segment ends at w/2 - mPadding - mRound/2 and the right one starts at w/2 +
        // mPadding + mRound/2; with w=300, mPadding=28 and mRound=8 that is 118 and 182, leaving a
        // 28 px gap either side of the dot.
        mLinesPoint[0] = 0;
        mLinesPoint[1] = h / 2f - mLineHeight / 2f;
        mLinesPoint[2] = w / 2f - mPadding - mRound / 2f;
        mLinesPoint[3] = h / 2f + mLineHeight / 2f;

        mLinesPoint[4] = mLinesPoint[2] + (mPadding * 2 + mRound);
        mLinesPoint[5] = mLinesPoint[1];

        mLinesPoint[6] = w;
        mLinesPoint[7] = mLinesPoint[3];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLines(mLinesPoint, mLinePaint);
        // A full 360 degree sweep with the FILL paint draws a solid oval filling mRectCenter.
        canvas.drawArc(mRectCenter, 0, 360, false, mRoundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to mRound pixels, the dot's diameter.
        setMeasuredDimension(widthMeasureSpec, mRound);
    }
}
