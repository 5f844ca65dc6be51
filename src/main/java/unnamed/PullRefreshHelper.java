package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hooks that drive a pull-to-refresh list header. headerView is public and is not assigned in this
 * class.
 */
public abstract class PullRefreshHelper {

    public View headerView;

    public abstract View createView(Context context, RecyclerView recyclerView);

    public abstract int getHeaderCount();

    public abstract void onStart();

    public abstract void onEnd();

    public abstract void onPull();

    /*
     * 开始刷新
     * */
    public abstract void onRefresh();

    public abstract boolean onScroll(float distanceP, int headerSize);

    public abstract boolean canLoadMore();

    public abstract boolean onTouchMove(float distanceP, int nowX, int nowY);

    public abstract void onRelease();

    public abstract void reset();
}
