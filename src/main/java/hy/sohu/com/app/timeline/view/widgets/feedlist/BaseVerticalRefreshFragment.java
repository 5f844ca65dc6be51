/*
 * A list fragment base that reports long overscrolls at either end of its list through
 * refreshCallback, tagged with its pageIndex. Pulling to refresh does not reload the list; loading
 * more fetches the next page as usual. When an overscroll animation ends past 200, the callback
 * gets true for a pull at the top and false for one at the bottom, and the bottom case scrolls the
 * list back to the first item. The fragment also maps error code -10 to a blank-page status and
 * clears pending handler work when its view is destroyed.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimListener;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.common.net.ResponseThrowable;
import kotlin.Unit;

public class BaseVerticalRefreshFragment<L, R> extends BaseListFragment<L, R> {
    /**
     * The index passed back through refreshCallback; it stays 0 when the no-argument constructor
     * is used.
     */
    public int pageIndex;
    /**
     * Invoked with (pageIndex, true) after a long pull at the top and (pageIndex, false) after a
     * long pull at the bottom. When null, overscrolls are only logged.
     */
    @Nullable
    public Function2<? super Integer, ? super Boolean, Unit> refreshCallback;

    public BaseVerticalRefreshFragment(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
    }

    public BaseVerticalRefreshFragment() {
        super();
    }

    public final void setRefreshCallback(@Nullable Function2<? super Integer, ? super Boolean, Unit> refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void initViews() {
        super.initViews();

        PullToRefreshRecyclerView refreshView = getRecyclerView();

        if (refreshView != null) {
            refreshView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                // Left empty, so a pull-down never reloads this list; the pull is acted on only in
                // onRefreshAnimEnd below.
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore(int state) {
                    loadMore();
                }
            });
        }

        if (getRecyclerView() != null) {
            getRecyclerView().setAnimListener(new AnimListener() {
                @Override
                public void onRefreshAnimEnd(int state, int distance) {
                    Logger2.d("zf", "onRefreshAnimEnd state = " + state + ", distance = " + distance);
                    // Only a pull longer than 200 counts. For example, distance 250 invokes
                    // refreshCallback(pageIndex, true), while 200 or 150 does nothing beyond the
                    // log.
                    if (distance > 200) {
                        if (refreshCallback != null) {
                            refreshCallback.invoke(pageIndex, true);
                        }
                    }
                }

                @Override
                public void onLoadMoreAnimEnd(int state, boolean dataEmpty, int distance) {
                    Logger2.d("zf", "onLoadMoreAnimEnd state = " + state + ",noMore = " + dataEmpty + ",distance =" + distance);
                    // Same threshold at the bottom; the list is reset to position 0 before the
                    // callback receives false.
                    if (distance > 200) {
                        if (getRecyclerView() != null) {
                            getRecyclerView().scrollToPosition(0);
                        }
                        if (refreshCallback != null) {
                            refreshCallback.invoke(pageIndex, false);
                        }
                    }
                }

                @Override
                public void onRefreshAnimStart(int state, int distance) {
                    AnimListener.super.onRefreshAnimStart(state, distance);
                }

                @Override
                public void onLoadMoreAnimStart(int state, boolean noMore, int distance) {
                    AnimListener.super.onLoadMoreAnimStart(state, noMore, distance);
                }

            });
        }
    }

    @Override
    @Nullable
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    @Nullable
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable w, @NotNull HyBlankPage page) {
        // Code -10 is absorbed by setting the blank page to status -2 and returning true. Every
        // other code returns false and is not handled here.
        if (w.getErrorCode() == -10) {
            page.setStatus(-2);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null token removes every pending callback and message on the recycler view's
        // handler. getHandler returns null once the view is detached, hence the check.
        View recyclerView = getRecyclerView();
        if (recyclerView != null) {
            Handler handler = recyclerView.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
