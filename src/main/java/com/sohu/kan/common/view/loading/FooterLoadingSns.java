/*
 * Draws a footer loading indicator of two stacked circles as a fixed list of frames that the base
 * class plays. The constructors read pixel sizes from dimension resources, then build every frame
 * once. Each DrawFrame fixes its scale or angle when created but reads the size fields only when
 * drawn. Visibility changes start the base timer on VISIBLE and stop it on INVISIBLE or GONE.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sohu.kan.R;

/**
 * 自定义的View, 用于显示Loading. 初始化时包含了通用的属性. 同时, 该自定义View使用默认的宽和高.
 * 
 */
public class FooterLoadingSns extends LoadingBaseSnsOld {

    /**
     * 动画持续时间
     */
    private final static int duration = 2000;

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
    
    public FooterLoadingSns(Context context) {
        super(context, duration);
        // Instance initializers have already run after the super call, so initLoadingFrames below
        // sees initscale 1.0 and scaleStep 0.1. initResource only fills the sizes that the frames
        // read at draw time.
        initResource();
        initLoadingFrames();
    }

    public FooterLoadingSns(Context context, AttributeSet attrs) {
        super(context, attrs, duration);
        initResource();
        initLoadingFrames();
    }

    public FooterLoadingSns(Context context, AttributeSet attrs, int defStyle) {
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
     * Builds 78 frames in order: scale phases of 10, 9 and 10 frames, then ten rotation frames,
     * then three mirrored scale phases of 10, 9 and 10, then ten more rotation frames. Example: in
     * the first loop the top circle stays at 1.0 while the bottom goes 0.9, 0.8, ... down to 0.0
     * at i = 10.
     */
    protected void initLoadingFrames() {
        // 缩放与旋转帧
        int limitCount = 10;
        int i = 1;
        for (; i <= limitCount; i++) {
            addFrame(createScaleFrames(
                    initscale,
                    (limitCount - i) * scaleStep
            ));
        }

        // Runs only 9 times, with the top going 0.9 down to 0.1 while the bottom grows 0.1 up to
        // 0.9, bridging the end states of the loops on either side.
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
            // 180 / limitCount is integer division giving 18, so the angles run 18, 36, ... 180
            // degrees about the view centre.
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
     * Each circle is scaled about its own centre, so it shrinks in place. The centres sit radius +
     * margin/2 above and below the vertical middle, which leaves a gap of margin between the
     * circles. Separate save/restore pairs keep the top scale from applying to the bottom circle.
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
     * Both circles turn by the same angle about the view centre, so the pair rotates as one bar.
     * Each rotate has its own save/restore, which keeps the angle from doubling for the second
     * circle.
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
    
    /**
     * changedView may be this view or an ancestor. Visibility values other than these three are
     * ignored.
     */
    @Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		 super.onVisibilityChanged(changedView, visibility);
		 Log.i("footer", "onVisibilityChanged");
		 switch (visibility) {
		case VISIBLE:
			Log.i("FooterLoading", "footer显示");
			startTimer();
			break;
		case INVISIBLE:
		case GONE:
			Log.i("FooterLoading", "footer隐藏");
			stopTimer();
		}
	}
}
