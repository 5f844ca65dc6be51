package hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.views.DefaultFooterAndHeaderView;

/**
 * Makes the view shown above a list while it is pulled down and refreshing, and moves it through
 * the refresh: the arrow follows the pull, flips when a release would refresh, and turns into the
 * spinning arcs while refreshing. Subclasses supply their own view through createView and the
 * hooks below.
 */
public class DefaultRefreshHeaderCreator {

    /**
     * Lets a host that moves the header itself (an app bar behavior) follow the refresh.
     */
    public interface RefreshListener {
        void toStartRefresh();

        void onRefreshComplete();
    }

    public boolean refreshEnabled = true;
    public View refreshView;
    public DefaultFooterAndHeaderView arrowView;
    public RefreshListener refreshListener;

    public View createView(Context context, RecyclerView recyclerView) {
        if (refreshView == null) {
            FrameLayout frame = new FrameLayout(context);
            arrowView = new DefaultFooterAndHeaderView(context);
            int size = (int) (arrowView.loadingDiameter * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            frame.addView(arrowView, params);
            refreshView = frame;
        }
        return refreshView;
    }

    /**
     * @param curHeight     how far the header is pulled out, in pixels
     * @param lastHeight    the height before this move
     * @param refreshHeight the height from which a release starts a refresh
     */
    public boolean onPull(float curHeight, int lastHeight, int refreshHeight) {
        if (arrowView != null) {
            arrowView.setPullDistance((int) curHeight);
        }
        return true;
    }

    public boolean onReleaseToRefresh(float curHeight, int lastHeight) {
        if (arrowView != null) {
            arrowView.flipArrowDown();
        }
        return true;
    }

    public void onRefreshing() {
        if (arrowView != null) {
            arrowView.collapse();
        }
        if (refreshListener != null) {
            refreshListener.toStartRefresh();
        }
    }

    public void onRefreshComplete() {
        if (arrowView != null) {
            arrowView.stopLoading();
        }
        if (refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    public void resetState() {
        if (arrowView != null) {
            arrowView.stopLoading();
            arrowView.setRotation(0);
        }
    }

    public int getState() {
        return 0;
    }

    public void stopAnimations() {
        if (arrowView != null) {
            arrowView.stopLoading();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The header is pulled out to offset pixels by its host.
     */
    public void updateOffset(float offset, int state, int refreshHeight) {
        onPull(offset, 0, refreshHeight);
    }

    /**
     * State 2: the host is springing back to the refreshing position.
     */
    public void updateState(float offset, int state) {
        if (state == 2) {
            onReleaseToRefresh(offset, 0);
        }
    }

    public void beginRefresh() {
        onRefreshing();
    }

    public void resetHeader() {
        resetState();
    }
}
