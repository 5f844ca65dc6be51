/*
 * Turns paging callbacks from a PagerLayoutManager into calls on a PagerRecyclerView. Each
 * callback gets the adapter position of the given view from the layout manager and its view holder
 * from the recycler view, then passes the holder to the matching PagerRecyclerView hook. The show
 * and select callbacks first record the holder and position as current, because later steps read
 * that state. Attach and detach reach only the children currently laid out. Null views are
 * ignored.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.view.View;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

import unnamed.PagerListener;

public final class PagerPageListener implements PagerListener {
    public final PagerLayoutManager layoutManager;
    public final PagerRecyclerView recyclerView;

    public PagerPageListener(PagerLayoutManager layoutManager, PagerRecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onInitComplete(@Nullable View view) {
        // The current position is not updated here, so bindHolderAt gets the position directly to
        // look up that page's image info.
        if (view != null) {
            int position = this.layoutManager.getPosition(view);
            String message = "OnPagerListener---onInitComplete--" + position + "初始化完成";
            System.out.println(message);
            PagerRecyclerView pagerView = this.recyclerView;
            RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
            pagerView.bindHolderAt(holder, position);
        }

    }

    @Override
    public void onShowInit(@Nullable View view) {
        if (view != null) {
            int position = this.layoutManager.getPosition(view);
            String message = "OnPagerListener---onShowInit--" + position + "初始化完成";
            System.out.println(message);
            PagerRecyclerView pagerView = this.recyclerView;
            RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
            // The holder and position must be stored before bindViewHolder runs, because it looks
            // up the enter geometry by the current position. In the other order, the first show
            // would look up -1 and get no per-position info.
            pagerView.setCurviewHolder(holder);
            this.recyclerView.setCurrentPosition(position);
            pagerView.bindViewHolder(holder);
        }

    }

    @Override
    public void onPageSelected(@Nullable View view, boolean isNext) {
        if (view != null) {
            int position = this.layoutManager.getPosition(view);
            // Selecting the page that is already current is skipped, so selectHolder fires once
            // per real page change. For example, snapping back to position 3 while 3 is current
            // does nothing.
            if (this.recyclerView.getCurrentPosition() != position) {
                String message = "OnPagerListener---onPageSelected--" + position + "-----" + isNext;
                System.out.println(message);
                PagerRecyclerView pagerView = this.recyclerView;
                RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
                pagerView.setCurviewHolder(holder);

                this.recyclerView.setCurrentPosition(position);
                pagerView.selectHolder(holder);
            }
        }

    }

    @Override
    public void onPageRelease(boolean isNext, @Nullable View view) {
        if (view != null) {
            int position = this.layoutManager.getPosition(view);
            String message = "OnPagerListener---onPageRelease--" + position + "-----" + isNext;
            System.out.println(message);
            PagerRecyclerView pagerView = this.recyclerView;
            RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
            // Release does not clear the current holder; the next selection replaces it.
            pagerView.releaseHolder(holder);
        }
    }

    @Override
    public void onDetached() {
        // Only views that are currently children of the recycler view are visited, so recycled
        // off-screen holders get no detach or attach call.
        Iterator iterator = ViewGroupKt.getChildren(this.recyclerView).iterator();

        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            PagerRecyclerView pagerView = this.recyclerView;
            RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(child);
            pagerView.detachHolder(holder);
        }

    }

    @Override
    public void onAttached() {
        Iterator iterator = ViewGroupKt.getChildren(this.recyclerView).iterator();
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            PagerRecyclerView pagerView = this.recyclerView;
            RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(child);
            pagerView.attachHolder(holder);
        }
    }
}
