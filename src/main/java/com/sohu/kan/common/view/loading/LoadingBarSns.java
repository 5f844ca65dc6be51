/*
 * Draws a loading view over a filled rounded rectangle whose colour follows the light or night
 * theme and whose corner radius comes from XML attributes. Construction reads the attributes,
 * builds the background paint and applies the theme. onDraw paints the background before the base
 * content. Showing and hiding go through a ViewHandler, and its pending messages are cleared on
 * detach.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

/**
 * 带圆角背景的LoadingView, 背景色随日间/夜间主题变化.
 *
 */
public class LoadingBarSns extends LoadingBaseSns {

    /*       ——————————————————————————————————————————————
 	 *       	            属性
     *       ——————————————————————————————————————————————
     */
    private ViewHandler mHandler;
    private Paint mBackgroundPaint;
    /**
     * When no attributes are given, mPaintColor and bgRadius stay 0, which gives a transparent,
     * square-cornered background.
     */
    private int mPaintColor = 0;
    private static final float RADIUS = 19;
    private float bgRadius = 0;
    
    /*       ——————————————————————————————————————————————
     *         			构造器
     *       ——————————————————————————————————————————————
     */
    public LoadingBarSns(Context context) {
        this(context, null);
    }

    public LoadingBarSns(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance gets the attributes, the paint and
     * the handler.
     */
    public LoadingBarSns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase(context, attrs);
        initHandler();
    }
    
    /**
     * 初始化基础数据， 通过属性文件获取数据
     */
    private void initBase(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // setBackgroundColor runs before initData creates the paint, so here it only stores
            // the chosen colour, and initData applies it afterwards. The radius defaults to 19
            // pixels when the attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadingViewNew);
            setBackgroundColor(a.getColor(
                    R.styleable.LoadingViewNew_background_light_color09,
                    getContext().getResources().getColor(
                            R.color.loading_view_background_light)),
                    a.getColor(
                            R.styleable.LoadingViewNew_background_night_color09,
                            getContext().getResources().getColor(
                                    R.color.loading_view_background_night)));
            setBackgroundRadius(a.getDimension(
                    R.styleable.LoadingViewNew_background_radius,
                    RADIUS));
            a.recycle();
        }
        initData();
        applyTheme();
    }

    /**
     * 初始化其他数据
     */
    private void initData(){
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mPaintColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 设置LoadingView背景色
     */
    public void setBackgroundColor(int lightColor, int nightColor){
    	// The theme is checked once per call, so a later theme switch needs another call to change
    	// the colour. The paint is updated and the view redrawn only once the paint exists.
    	if (!SnsUtil.isThemeDefaultSimple()){
            this.mPaintColor = nightColor;
        } else {
            this.mPaintColor = lightColor;
        }
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(mPaintColor);
            invalidate();
        }
    }
    
    /**
     * 设置LoadingView背景圆角大小
     */
    public void setBackgroundRadius(float radius) {
        this.bgRadius = radius;
    }
    
    /*       ——————————————————————————————————————————————
     *         			对外方法
     *       ——————————————————————————————————————————————
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	// Copies the base bounds into the RectF from getTempBounds and fills it first, so the base
    	// content is drawn on top.
    	RectF arcBounds = getTempBounds();
        Rect bounds = getBounds();
        arcBounds.set(bounds);
        canvas.drawRoundRect(arcBounds, bgRadius, bgRadius, mBackgroundPaint);

        super.onDraw(canvas);
        
    }
    
    private void initHandler(){
        mHandler = new ViewHandler(this); 
    }
    
    /**
     * 延迟显示LoadingView
     */
    public void showLoadingViewDelay(){
    	mHandler.showLoadingViewDelay();
    }
    
    /**
     * 立即显示LoadingView
     */
    public void showLoadingView(){
    	mHandler.showLoadingView();
    }
    
    /**
     * 隐藏LoadingView
     */
    public void dismissLoadingView(){
    	mHandler.dismissLoadingView();
    }
    
    /**
     * 移除所有的消息
     */
    public void removeAllMessages(){
        // A null token removes every pending callback and message on the handler, including
        // delayed shows.
        mHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach stops a delayed show or dismiss from reaching the view after it has
        // left the window.
        removeAllMessages();
    }
}
