/*
 * Lets an emoji edit text keep vertical touch gestures from its parent until the finger has moved
 * far enough vertically. dispatchTouchEvent asks the parent not to intercept on down and releases
 * it on up or cancel. On each move it compares vertical travel from the down point with half the
 * system touch slop. onTouchEvent repeats the move check and declines the event past that
 * threshold, and both methods return false when the superclass throws.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText;

public class ScrollerableEditText extends HyEmojiEditText {
    private float downX =0;
    private float downY =0;

    /**
     * System touch slop in pixels, scaled for the display; half of it is the vertical threshold.
     */
    private int touchSlop;

    public ScrollerableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    void initTouchSlop(){
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY= event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float gapX = event.getX();
                float gapY = event.getY();

                float scrollY = Math.abs(downY - gapY);

                // touchSlop / 2 is integer division, so a slop of 15 gives 7: moving 8 px
                // vertically lets the parent intercept, while 7 px keeps it blocked. Horizontal
                // travel is not compared.
                if (scrollY > touchSlop / 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        try{
            return super.dispatchTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY= event.getY();
                break;
            case MotionEvent.ACTION_UP:
                downX =0;
                downY= 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                downX =0;
                downY= 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float gapX = event.getX();
                float gapY = event.getY();

                float scrollY = Math.abs(downY - gapY);

                if (scrollY > touchSlop / 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false stops the text view handling this move once the gesture
                    // counts as a vertical scroll.
                    return false;
                }
                break;
        }
        try{
            return super.onTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
