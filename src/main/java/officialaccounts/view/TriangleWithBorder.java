/*
 * A custom view that draws a vertical line along its right edge and, after showTriangle(true),
 * bends that line into a leftward notch and fills a triangle inside it, like an arrow pointing
 * left. onSizeChanged records the size, and every onDraw rebuilds both paths from that size and
 * the current stroke and triangle dimensions, so the setters only update fields or paints and
 * invalidate. Colours are resource ids resolved into the paints when they are set; init picks them
 * once, at construction, from SnsUtil.isThemeDefaultSimple.
 */
package officialaccounts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * @description 带边框的三角形
 * 定制化比较强，由定制化要求可以通过合适的方式更改
 *  ┬
 * ─┤
 *  ┴
 */

public class TriangleWithBorder extends View{

    //边框粗细
    private int mBorderStroke;
    //三角形的宽度
    private int mTriangleWidth;
    //三角形的高度
    private int mTriangleHeight;

    /**
     * Fill paint for the triangle and stroke paint for the border line; the border paint's width
     * has to track mBorderStroke.
     */
    private Paint mTrianglePaint;
    private Paint mBorderPaint;

    private Path mTrianglePath;
    private Path mBorderPath;

    /**
     * Set in onSizeChanged; both stay zero until it first runs.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Resource ids, not colour values; the setters compare ids and resolve them through
     * getResources().getColor.
     */
    @ColorRes
    private int mTriangleColor;
    @ColorRes
    private int mBorderColor;

    /**
     * False by default, so only the straight line is drawn until showTriangle(true) is called.
     */
    private boolean mShowTriangle;

    private Context mContext;


    public TriangleWithBorder(Context context) {
        this(context, null);
    }

    public TriangleWithBorder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleWithBorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        if(SnsUtil.isThemeDefaultSimple()){
            mTriangleColor = R.color.second_list_view_light;
            mBorderColor = R.color.Blk_9;
        }else{
            mTriangleColor = R.color.Blk_9_night;
            mBorderColor = R.color.Blk_9_night;
        }
        mBorderStroke = ScreenUtils.dp2Px(mContext, 1);         //默认的边框粗细是1dp
        mTriangleWidth = ScreenUtils.dp2Px(mContext, 6);        //默认的三角形宽度是6dp
        mTriangleHeight = ScreenUtils.dp2Px(mContext, 12);      //默认的三角形高度是12dp

        mTrianglePaint = new Paint();
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setColor(mContext.getResources().getColor(mTriangleColor));
        mTrianglePaint.setStrokeJoin(Paint.Join.ROUND);
        mTrianglePaint.setStrokeCap(Paint.Cap.ROUND);

        mBorderPaint =  new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderStroke);
        mBorderPaint.setColor(mContext.getResources().getColor(mBorderColor));
        mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);

        mTrianglePath = new Path();
        mBorderPath = new Path();

    }


    /**
     * 设置三角形的宽高
     */
    public void setTriangleSize(int triangleWidth, int triangleHeight){
        // Invalidates only on a change; the paths are rebuilt in onDraw, so no other state needs
        // updating.
        if(triangleWidth != mTriangleWidth || triangleHeight != mTriangleHeight){
            mTriangleWidth = triangleWidth;
            mTriangleHeight = triangleHeight;
            invalidate();
        }
    }

    /**
     * 设置边框的粗细
     */
    public void setBorderSize(int borderSize){
        if(mBorderStroke != borderSize){
            mBorderStroke = borderSize;
            // The paint keeps its own width, so it must be updated along with the field.
            mBorderPaint.setStrokeWidth(mBorderStroke);
            invalidate();
        }
    }

    /**
     * 设置三角形颜色
     */
    public void setTriangleColor(@ColorRes int triangleColor){
        if(triangleColor != mTriangleColor){
            mTriangleColor = triangleColor;
            mTrianglePaint.setColor(mContext.getResources().getColor(mTriangleColor));
            invalidate();
        }
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(@ColorRes int borderColor){
        if(mBorderColor != borderColor){
            mBorderColor = borderColor;
            mBorderPaint.setColor(mContext.getResources().getColor(mBorderColor));
            invalidate();
        }
    }

    /**
     * 设置是否展示箭头
     */
    public void showTriangle(boolean showTriangle){
        // Invalidates every time, even when the value is unchanged.
        mShowTriangle = showTriangle;
        invalidate();
    }

    /**
     * 获取view的宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画边框
        lineBorderPath(mShowTriangle);
        // Drawn after the border, the triangle fill covers any overlap with the line.
        canvas.drawPath(mBorderPath,mBorderPaint);

        //画三角形
        if(mShowTriangle){
            lineTrianglePath();
            canvas.drawPath(mTrianglePath, mTrianglePaint);
        }
    }


    /**
     * 画三角形
     */
    private void lineTrianglePath() {
        // rewind clears the previous points but keeps the path's storage, for reuse on every
        // frame.
        mTrianglePath.rewind();

    /*三角形的三个点
                        (view的宽,(view的高-三角形高)/2)
                        |╲
                        |  ╲
                        |   ╲
                        |    ╲
                        |     ╲
                        |      ╲
                        |       ╲
    (view的宽-三角形的宽,view的高/2)|        ╲
                        |       ╱
                        |      ╱
                        |     ╱
                        |    ╱
                        |   ╱
                        |  ╱
                        |╱
            (view的宽,(view的高+三角形高)/2)
    */

        mTrianglePath.moveTo(mViewWidth, (mViewHeight - mTriangleHeight)/2);
        // Example: a 40 by 100 view with a 12 by 24 triangle gives the points (40,38), (28,50) and
        // (40,62), so the tip points left and the base sits on the right edge.
        mTrianglePath.lineTo(mViewWidth -  mTriangleWidth , mViewHeight/2);
        mTrianglePath.lineTo(mViewWidth , (mViewHeight + mTriangleHeight)/2);
        mTrianglePath.close();
    }

    private void lineBorderPath(boolean showTriangle){
        if(showTriangle){
    /*带有三角形的边框点路径
                                view的宽,0
                                    ┬
     view的宽,(view的高-三角形高-边框粗细)/2       | │
                       view的宽-三角形的宽,view的高/2       ─┤
     view的宽,(view的高+三角形高+边框粗细)/2       | │
                                    ┴
                                view的宽,view的高
    */
            mBorderPath.rewind();
            // The stroke is centred on the path, so x moves in by half the stroke to keep the line
            // inside the view; integer division makes that 0 for a 1px stroke, which leaves the
            // line on x = mViewWidth.
            mBorderPath.moveTo(mViewWidth - mBorderStroke/2,  0);
            // With the example above and a 2px stroke, the points are (39,0), (39,37), (27,50),
            // (39,63) and (39,100); the notch is widened by the stroke, so the line runs just
            // outside the filled triangle spanning 38 to 62.
            mBorderPath.lineTo(mViewWidth - mBorderStroke/2, (mViewHeight - mTriangleHeight - mBorderStroke)/2);
            mBorderPath.lineTo(mViewWidth - mTriangleWidth - mBorderStroke/2 , mViewHeight/2);
            mBorderPath.lineTo(mViewWidth - mBorderStroke/2, (mViewHeight + mTriangleHeight + mBorderStroke)/2);
            mBorderPath.lineTo(mViewWidth - mBorderStroke/2, mViewHeight);
        }else {
    /*不带有三角形的边框点路径
            view的宽,0
                |
                |
                |
                |
                |
         view的宽,view的高
    */
            mBorderPath.rewind();
            // Without the triangle, the border is one straight line down the full height.
            mBorderPath.moveTo(mViewWidth - mBorderStroke/2,  0);
            mBorderPath.lineTo(mViewWidth - mBorderStroke/2, mViewHeight);
        }
    }
}
