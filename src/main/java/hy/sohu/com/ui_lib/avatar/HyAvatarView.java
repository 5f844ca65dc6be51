/*
 * Avatar view that adds a press overlay and a badge on top of the avatar drawn by its superclass.
 * The constructors read the show_ceil attribute, then create and initialise an AvatarBadgeDrawer
 * with this view and the same attributes. While a press is held and show_ceil is on, onDraw covers
 * the avatar with a translucent black circle, and it draws the badge last so the badge stays on
 * top.
 */
package hy.sohu.com.ui_lib.avatar;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import unnamed.AvatarDelegate;
import unnamed.HyAvatarDelegate;
import unnamed.REAvatarView;

public class HyAvatarView extends REAvatarView {

    public Paint mShadowPaint;
    /**
     * Turns on both the press overlay and the custom touch handling. It comes from show_ceil,
     * which defaults to true.
     */
    public boolean isShowCeil = true;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, and read by onDraw.
     */
    public boolean pressed = false;

    public HyAvatarView(Context context) {
        this(context, null);
    }

    public HyAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    @Override
    public AvatarDelegate createDelegate() {
        AvatarDelegate roundedDrawable = new HyAvatarDelegate();
        return roundedDrawable;
    }

    public AvatarBadgeDrawer mAvatarDrawer;
    /**
     * Without attrs, show_ceil keeps its default of true.
     */
    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HyAvatarView);
            isShowCeil = a.getBoolean(R.styleable.HyAvatarView_show_ceil, true);
            a.recycle();
        }

        mAvatarDrawer = new AvatarBadgeDrawer();
        mAvatarDrawer.init(this,attrs);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(Color.BLACK);
        // 117 out of 255 gives about 46% opacity.
        mShadowPaint.setAlpha(117);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pressed && isShowCeil) {
            // Integer division runs before the float widening. A 101×101 view gives a radius of 50
            // centred at (50, 50).
            float radius = Math.min(getMeasuredWidth(),getMeasuredHeight())/2;//绘制圆形
            canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, radius, mShadowPaint);
        }
        mAvatarDrawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the overlay off, touches go to the superclass unchanged.
        if(!isShowCeil) {
            return super.onTouchEvent(event);
        }
        boolean consume = super.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            // Returning true on ACTION_DOWN keeps the later MOVE, UP and CANCEL events coming
            // here, so the overlay can be cleared.
            return true;
        }else if(event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
        }else if(event.getAction() ==MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }
        // For UP and CANCEL, the superclass's result is returned unchanged.
        return consume;
    }

    public void setIsShowCeil(boolean isShowCeil) {
        this.isShowCeil = isShowCeil;
    }

    public void setShowTypeIcon(boolean showTypeIcon) {
        mAvatarDrawer.setShowSign(showTypeIcon);
    }

    /**
     * Does not invalidate, so the new badge shows on the next redraw.
     */
    public void setType(int type){
        mAvatarDrawer.setType(type);
    }
}
