package hy.sohu.com.app.ugc.share.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * description:上拉组件：底部滚动内容跟随此组件滚动，解决此组件
 * 底部滚动列表滚动冲突问题
 */
public class HySlidingUpPanelLayout extends SlidingUpPanelLayout {
    public float lastY = -1;

    public boolean startInContent = false;

    public View contentView;

    public HySlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isTouchBelowContentTop(float rawY) {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        if (rawY > location[1]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAtTop(boolean isMovingDown) {
        return !contentView.canScrollVertically(-1) && isMovingDown;
    }

    public final boolean isAtBottom(boolean isMovingDown) {
        return !contentView.canScrollVertically(1) && isMovingDown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a content view the helpers below would dereference null, so the layout behaves
        // as a plain sliding panel.
        if (contentView == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Raw screen Y is compared because getLocationOnScreen reports screen coordinates,
                // while ev.getY is local to this layout.
                startInContent = isTouchBelowContentTop(ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                lastY = -1;
                startInContent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // An unchanged Y also counts as isMovingDown.
                boolean isMovingDown = currentY <= lastY;
                lastY = currentY;

                boolean isAtBottom = isAtBottom(isMovingDown);
                boolean isAtTop = isAtTop(!isMovingDown);

                // if we are scrolling up, but we are not at the bottom of the list view
                // or if we are scrolling down, but we are not at the top of the list view
                // then this event should not be ours (you may scroll the list you are touching)
                if (!(isAtBottom || isAtTop) && startInContent) {
                    // Returning false leaves the gesture with the child so the list under the
                    // finger scrolls instead of the panel.
                    return false;
                }
                break;

        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

}
