/*
 * A Gallery that turns each fling into a single-step move by sending itself a left or right D-pad
 * key, instead of letting the fling scroll freely. It shows a toast when that move would go past
 * the first or last item. The activity must call setCurrentImageIndex on every selection, since
 * the edge check compares that index with the last visible position. Touch events also pass
 * through a GestureDetector whose listener consumes double taps.
 */
package hy.sohu.com.app.profile.view.bgselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.sohu.sohuhy.R;

import unnamed.Logger2;
import unnamed.ToastUtil;

//自定义gallery
public class MyGallery extends Gallery {
    public Context galleryContext;
    public int currentImageIndex;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        galleryContext = context;

        gestureDetector = new GestureDetector(new GestureListener());

        // Returns false, so the event still reaches onTouchEvent and the gesture detector.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                getSelectedView();

                return false;
            }
        });

    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            getSelectedView();

            return true;
        }

    }

    /**
     * @param currentCount     page count
     * @param lastPosition     last visible position of this pic
     * @param currentPosition  current position of this pic
     * @param keyCode          InputDevice ,now it's 21 or 22
     */
    public final void showPageLimitToast(int currentCount, int lastPosition,
                                    int currentPosition, int keyCode) {

        // Example: with 5 items, lastPosition 4 and currentImageIndex 4, a right key shows the
        // last-page toast. With lastPosition 0 and index 0, a left key shows the first-page toast.
        // An empty gallery shows nothing.
        if (lastPosition == currentPosition && currentCount == 0) {
            return;
        }

        // it is the first page
        if (lastPosition == currentPosition && currentPosition == 0
                && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ToastUtil.showToastByResId(galleryContext, R.string.has_to_first_page);
            return;
        }

        // it is the last page
        if (lastPosition == currentPosition
                && currentPosition == (currentCount - 1) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ToastUtil.showToastByResId(galleryContext, R.string.has_to_last_page);
        }
    }

    public final boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        // A strict comparison, so a fling with no horizontal change counts as moving left.
        if (e2.getX() > e1.getX()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 当前一共有切换总页数
        int count = getCount();
        // 得到当前View的位置
        int lastPosition = getLastVisiblePosition();

        Logger2.log(" count :", count + "");
        Logger2.log(" lastPosition :", lastPosition + "");
        Logger2.log(" currentImageIndex :", currentImageIndex + "");

        int keyCode;
        // A finger moving right pulls earlier items into view, so it maps to the left key, which
        // means one item back.
        if (isMovingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            showPageLimitToast(count, lastPosition, currentImageIndex,
                    KeyEvent.KEYCODE_DPAD_LEFT);
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            showPageLimitToast(count, lastPosition, currentImageIndex,
                    KeyEvent.KEYCODE_DPAD_RIGHT);
        }

        // send a fake key action so the gallery moves one page
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        getSelectedView();
        // The default scrolling still runs, so dragging moves the gallery; the handler then
        // returns false.
        super.onScroll(e1, e2, distanceX, distanceY);

        return false;
    }

    public float touchOffset = 0;
    public boolean isScrolling = false;
    public GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event reaches the detector before the Gallery's own handling, so double taps are
        // seen alongside normal scrolling.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getSelectedView();
        }

        return super.onTouchEvent(event);
    }

    public void setCurrentImageIndex(int index) {
        this.currentImageIndex = index;
    }
}
