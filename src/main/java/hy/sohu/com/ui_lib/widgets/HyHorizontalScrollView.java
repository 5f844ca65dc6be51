package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView whose scrolling can be switched off. With horizontal support off it takes
 * no touches, so its content handles them; with vertical support off, a drag that is more vertical
 * than horizontal is left to the parent.
 */
public class HyHorizontalScrollView extends HorizontalScrollView {
    private boolean supportHorizontal = true;
    private boolean supportVertical = true;
    private float downX;
    private float downY;

    public HyHorizontalScrollView(Context context) {
        super(context);
    }

    public HyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportHorizontal(boolean supportHorizontal) {
        this.supportHorizontal = supportHorizontal;
    }

    public void setSupportVertical(boolean supportVertical) {
        this.supportVertical = supportVertical;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!supportHorizontal) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !supportVertical
                && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return supportHorizontal && super.onTouchEvent(ev);
    }
}
