/*
 * Draws the pull-to-refresh header indicator with the same two-circle frame list as the footer,
 * plus a pull-driven mode. While isScaleWithHeight is true, onVisibleRectChanged turns the view's
 * on-screen offset from its recorded start into scaleTop and scaleDown and invalidates. onDraw
 * then paints one frame from those values, and shouldTimer reports false. When the mode is off,
 * that state is zeroed and drawing falls back to the base frame animation, which refreshing starts
 * and reset or hiding stops.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;

public class HeaderLoadingSns extends LoadingBaseSnsOld {

    /**
     * 动画持续时间
     */
    private final static int duration = 2000;
    
	// 是否根据下拉高度改变
    private boolean isScaleWithHeight = true;
    // 初始化时位置
    private int initPosition = -1;
    // 小球展开的高度
    private int actHeight;
    // 小球缩放比例
    private float scaleTop;
    /**
     * onVisibleRectChanged steps these by 0.05 with no bounds, and onDraw clamps both into 0..1
     * before drawing.
     */
    private float scaleDown;

	// 上次的下拉偏移量
    private int oldHeight;

    
    /**
     * 初始缩放比例
     */
    protected float      initscale     = 1.0f;
    /**
     * 缩放步长
     */
    protected float      scaleStep     = 0.1f;

    /**
     * 小圆半径
     */
    public int          radius         = 10;
    /**
     * 两个小圆之间的间距
     */
    public float      margin          = 2;


    /**
     * 动画高度
     */
    private float height = 0;
    /**
     * 动画宽度
     */
    private float width = 0;
    
    public HeaderLoadingSns(Context context) {
        super(context, duration);
        initResource();
        initLoadingFrames();
    }

    public HeaderLoadingSns(Context context, AttributeSet attrs) {
        super(context, attrs, duration);
        initResource();
        initLoadingFrames();
    }

    public HeaderLoadingSns(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, duration);
        initResource();
        initLoadingFrames();
    }
    
    void initResource() {
        radius = getContext().getResources().getDimensionPixelSize(
        		R.dimen.header_loading_shape_radius_sns);
        margin = getContext().getResources().getDimensionPixelSize(
        		R.dimen.header_loading_shape_margin_sns);
        width = getContext().getResources().getDimensionPixelSize(
        		R.dimen.header_loading_width_sns);
        height = getContext().getResources().getDimensionPixelSize(
        		R.dimen.header_loading_height_sns);
    }
    
    /**
     * Takes the global top of the view at this moment as initPosition, the zero point for pull
     * offsets. setScaleWithHeight(true) records it again. The frames built below are the same 78
     * as in FooterLoadingSns.
     */
    protected void initLoadingFrames() {
    	// 记录该View初始所处的位置
    	Rect r = new Rect(); 
    	getGlobalVisibleRect(r);
    	initPosition = r.top;
    	
        // 缩放与旋转帧
        int limitCount = 10;
        int i = 1;
        for (; i <= limitCount; i++) {
            addFrame(createScaleFrames(
                    initscale,
                    (limitCount - i) * scaleStep
            ));
        }

        for (i = 1; i < limitCount; i++) {
            addFrame(createScaleFrames(
                    (limitCount - i) * scaleStep,
                    scaleStep * i
            ));
        }

        for (i = 1; i <= limitCount; i++) {
            addFrame(createScaleFrames(
                    scaleStep * i,
                    initscale
            ));
        }

        for (i = 1; i <= limitCount; i++) {
            // Integer division makes the step 18 degrees, ending at 180.
            addFrame(createRotateFrames(i * (180 / limitCount)));
        }

        for (i = 1; i <= limitCount; i++) {
            addFrame(createScaleFrames(
                    (limitCount - i) * scaleStep,
                    initscale
            ));
        }

        for (i = 1; i < limitCount; i++) {
            addFrame(createScaleFrames(
                    scaleStep * i,
                    (limitCount - i) * scaleStep
            ));
        }
        for (i = 1; i <= limitCount; i++) {
            addFrame(createScaleFrames(
                    initscale,
                    scaleStep * i
            ));
        }

        for (i = 1; i <= limitCount; i++) {
            addFrame(createRotateFrames(i * (180 / limitCount)));
        }
    }
    
    /**
     * Scales each circle about its own centre. onDraw also calls this on every pull-mode draw,
     * which creates a new frame object each time.
     */
    DrawFrame createScaleFrames(final float scaletop, final float scaledown) {
        DrawFrame frame = new DrawFrame() {
            @Override
            public void onDrawFrame(Canvas canvas, Paint paint) {
                canvas.save();
                canvas.scale(scaletop, scaletop, width / 2,
                		(height / 2 - margin / 2 - radius));
                canvas.drawCircle(width / 2,
                		(height / 2 - margin / 2 - radius),
                        radius, paint);
                canvas.restore();

                canvas.save();
                canvas.scale(scaledown, scaledown, width / 2,
                		(height / 2 + margin / 2 + radius));
                canvas.drawCircle(width / 2,
                		(height / 2 + margin / 2 + radius),
                        radius, paint
                );
                canvas.restore();
            }
        };
        return frame;
    }

    /**
     * Rotates both circles together about the view centre.
     */
    DrawFrame createRotateFrames(final float rotate) {
        DrawFrame frame = new DrawFrame() {
            @Override
            public void onDrawFrame(Canvas canvas, Paint paint) {
                canvas.save();
                canvas.rotate(rotate, width / 2, height / 2);
                canvas.drawCircle(width / 2,
                		(height / 2 - margin / 2 - radius),
                        radius, paint
                );
                canvas.restore();

                canvas.save();
                canvas.rotate(rotate, width / 2, height / 2);
                canvas.drawCircle(width / 2,
                		(height / 2 + margin / 2 + radius),
                        radius, paint
                );
                canvas.restore();
            }
            
        };
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {  
    	// In pull mode the base timer is stopped unless the base reports itself suspended. The
    	// scales are clamped into 0..1, and a single frame is drawn with the paint that applyTheme
    	// prepares. For example, a scaleTop of 1.1 after repeated steps is drawn at 1.0.
    	if(isScaleWithHeight) {
    		if(!getIsSuspend()) {
    			stopTimer();
    		}
    		if(scaleTop > 1.0f) {
    			scaleTop = 1.0f;
    		}
    		if(scaleTop < 0.0f) {
    			scaleTop = 0.0f;
    		}
    		if(scaleDown > 1.0f) {
    			scaleDown = 1.0f;
    		}
    		if(scaleDown < 0.0f) {
    			scaleDown = 0.0f;
    		}
    		
			applyTheme();
    		DrawFrame frame = createScaleFrames(scaleTop, scaleDown);
    		frame.onDrawFrame(canvas, getPaint());
    	} else {
    		scaleTop = 0.0f;
    		scaleDown = 0.0f;
    		actHeight = 0;
    		oldHeight = 0;
    		super.onDraw(canvas);
    	}
    }

	public boolean isScaleWithHeight() {
		return isScaleWithHeight;
	}



	public void setScaleWithHeight(boolean isScaleWithHeight) {
		this.isScaleWithHeight = isScaleWithHeight;
		// Turning the mode on re-records the start position, so offsets are measured from where
		// the view sits now. Turning it off clears the same state that onDraw clears.
		if(isScaleWithHeight) {
			Rect r = new Rect(); 
	    	getGlobalVisibleRect(r);
	    	initPosition = r.top;
		} else {
    		scaleTop = 0.0f;
    		scaleDown = 0.0f;
    		actHeight = 0;
    		oldHeight = 0;
		}
	}



	/**
	 * tmpHeight is how far the view's top has moved from initPosition, and comparing it with the
	 * previous offset gives the direction. Moving further within the measured height grows the
	 * bottom circle by 0.05 per call, and once the bottom is at least 0.5 the top grows too.
	 * Moving back shrinks the top first, and shrinks the bottom once the top is at most 0.5. Past
	 * the full height, both jump to 1.0. An equal offset changes nothing.
	 */
	public void onVisibleRectChanged() {
		if(isScaleWithHeight) {
			Rect r = new Rect();
			getGlobalVisibleRect(r);
			actHeight = getMeasuredHeight();
			int tmpHeight = r.top - initPosition;
			if ( tmpHeight > oldHeight && tmpHeight <= actHeight) {
			    scaleDown += 0.05;
			    if(scaleDown >= 0.5) {
			    	scaleTop += 0.05;
			    }
			} else if (tmpHeight < oldHeight && tmpHeight <= actHeight) {
			    scaleTop -= 0.05;
			    if(scaleTop <= 0.5) {
			    	scaleDown -= 0.05;
			    }
			} else if(tmpHeight > actHeight){
                    scaleTop = 1.0f;
                    scaleDown = 1.0f;
			}
			// The stored offset is capped at actHeight, so moving back from beyond the full height
			// is measured against that cap and counts as shrinking.
			if(tmpHeight > actHeight) {
				tmpHeight = actHeight;
			}
			oldHeight = tmpHeight;
			invalidate();
		}
	}

    /**
     * refreshing and reset only start or stop the base timer that plays the frame list.
     */
    public void refreshing() {
        startTimer();
    }
    
    public void reset() {
        stopTimer();
    }
    
    @Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		 super.onVisibilityChanged(changedView, visibility);
		 // Only hiding is handled here; becoming visible again does not restart the timer.
		 if(INVISIBLE == visibility || GONE == visibility) {
			 stopTimer();
		 }
	}



	/**
	 * Reports false while pull mode is on and otherwise defers to the base decision.
	 */
	@Override
	protected boolean shouldTimer() {
		return isScaleWithHeight ? false : super.shouldTimer();
	}
}
