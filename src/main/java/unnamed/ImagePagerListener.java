/*
 * Turns PagerLayoutManager page events into BaseImagePagerView holder callbacks. Scroll start and
 * finish go to the holder of every attached child, while show, select, release and hide each
 * resolve one view to its holder and its manager position. Show and select also store that holder
 * and position on the pager before calling the subclass. Each event with a non-null view prints a
 * debug line to standard output.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.view.widgets.pagerv.PagerLayoutManager;

import java.util.Iterator;

public final class ImagePagerListener implements ViewStateListener {

    public final PagerLayoutManager manager;
    public final BaseImagePagerView pagerView;

    public ImagePagerListener(PagerLayoutManager manager, BaseImagePagerView pagerView) {
        this.manager = manager;
        this.pagerView = pagerView;
    }

    @Override
    public void onStart() {
        // Only attached children are visited, meaning the pages currently laid out, not every
        // adapter item.
        Iterator iterator = ViewGroupKt.getChildren(pagerView).iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            RecyclerView.ViewHolder holder = pagerView.getChildViewHolder(view);
            pagerView.onHolderScrollStart(holder);
        }
    }

    @Override
    public void onFinish() {
        Iterator iterator = ViewGroupKt.getChildren(pagerView).iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            RecyclerView.ViewHolder holder1 = pagerView.getChildViewHolder(view);
            pagerView.onHolderScrollEnd(holder1);
        }
    }

    @Override
    public void onVisibilityChange(boolean isNext, View view) {
        if (view != null) {
            // isNext is only logged; the release callback gets the holder alone.
            String tqs = "OnPagerListener---onPageRelease--" + manager.getPosition(view) + "-----" + isNext;
            System.out.println(tqs);
            RecyclerView.ViewHolder holder= pagerView.getChildViewHolder(view);
            pagerView.onHolderRelease(holder);
        }

    }

    @Override
    public void onShow(View view) {
        if (view != null) {
            int position = manager.getPosition(view);
            String tqs1 = "OnPagerListener---onShowInit--" + position + "初始化完成";
            System.out.println(tqs1);
            RecyclerView.ViewHolder holder = pagerView.getChildViewHolder(view);
            // The holder and position are stored before onHolderShown, so the subclass can read
            // getCurviewHolder and getCurrentPosition inside the callback.
            pagerView.setCurviewHolder(holder);
            pagerView.setCurrentPosition(position);
            pagerView.onHolderShown(holder);
        }
    }

    @Override
    public void onSelectChange(View view, boolean isNext) {
        if (view != null) {
            int position = manager.getPosition(view);
            // A position equal to the stored one is skipped, so a page already recorded by onShow,
            // or selected twice, does not fire onHolderSelected again.
            if (pagerView.getCurrentPosition() != position) {
                String tqs2 = "OnPagerListener---onPageSelected--" + position + "-----" + isNext;
                System.out.println(tqs2);
                RecyclerView.ViewHolder holder = pagerView.getChildViewHolder(view);
                pagerView.setCurviewHolder(holder);
                pagerView.setCurrentPosition(position);
                pagerView.onHolderSelected(holder);
            }
        }
    }

    @Override
    public void onHide(View view) {
        if (view != null) {
            int position = manager.getPosition(view);
            String tqs1 = "OnPagerListener---onInitComplete--" + position + "初始化完成";
            System.out.println(tqs1);
            RecyclerView.ViewHolder holder = pagerView.getChildViewHolder(view);
            // Hide events reach the subclass as onHolderInitComplete, together with the view's
            // position from the manager.
            pagerView.onHolderInitComplete(holder, position);
        }

    }
}
