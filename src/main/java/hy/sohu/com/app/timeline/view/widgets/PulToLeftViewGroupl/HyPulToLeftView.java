package hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Holder of a horizontal list. Once the list cannot scroll further to the left end and more items
 * exist, pulling left drags the list and the "more" views along; releasing past the threshold
 * reports onReleaseFingerToUpload, releasing earlier springs back.
 */
public class HyPulToLeftView extends FrameLayout {

    public interface OnPullToLeftListener {
        /** The pull has started. */
        void onStartToUpload();

        /** The finger was lifted past the threshold. */
        void onReleaseFingerToUpload();
    }

    private static final float DRAG_RATIO = 0.5f;
    private static final int THRESHOLD_DP = 60;
    private static final long SPRING_BACK_MS = 200;

    private final int touchSlop;
    private final int threshold;
    private View[] moveViews = new View[0];
    private OnPullToLeftListener listener;
    private boolean hasMore;
    private boolean loading;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;

    public HyPulToLeftView(Context context) {
        this(context, null);
    }

    public HyPulToLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyPulToLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Views outside this group that move with the pull, such as the "more" label. */
    public void setMoveViews(View... views) {
        moveViews = views != null ? views : new View[0];
    }

    public void setOnPullToLeftListener(OnPullToLeftListener listener) {
        this.listener = listener;
    }

    /** Pulling only acts while more items exist; a new value also ends a pending load. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (loading) {
            completeToUpload();
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /** Keeps the list pulled out while the next page loads; setHasMore or completeToUpload ends it. */
    public void startLoading() {
        loading = true;
    }

    /** Ends the pull: the list and the move views spring back. */
    public void completeToUpload() {
        loading = false;
        dragging = false;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(0).setDuration(SPRING_BACK_MS).start();
        }
        for (View view : moveViews) {
            if (view != null) {
                view.animate().translationX(0).setDuration(SPRING_BACK_MS).start();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (hasMore && !loading && dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !canChildrenScrollLeft()) {
                    startDrag(ev.getX());
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return hasMore && !loading;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!hasMore || loading || event.getX() - downX > -touchSlop || canChildrenScrollLeft()) {
                        return super.onTouchEvent(event);
                    }
                    startDrag(event.getX());
                }
                applyOffset(Math.min(0, (event.getX() - downX) * DRAG_RATIO));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean released = event.getActionMasked() == MotionEvent.ACTION_UP && -offset >= threshold;
                    if (released && listener != null) {
                        listener.onReleaseFingerToUpload();
                    }
                    if (!loading) {
                        completeToUpload();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(float x) {
        dragging = true;
        downX = x;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onStartToUpload();
        }
    }

    private void applyOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
        for (View view : moveViews) {
            if (view != null) {
                view.setTranslationX(value);
            }
        }
    }

    private boolean canChildrenScrollLeft() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollHorizontally(1)) {
                return true;
            }
        }
        return false;
    }
}
