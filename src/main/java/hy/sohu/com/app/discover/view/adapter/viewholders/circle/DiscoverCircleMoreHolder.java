/*
 * View holder for the discover circle list's "more" item, which inflates
 * item_discover_circle_more.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

public class DiscoverCircleMoreHolder extends AbsViewHolder<CircleBean> {

    public DiscoverCircleMoreHolder(View itemView) {
        super(itemView, null);
    }

    public DiscoverCircleMoreHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_discover_circle_more);
    }

    /**
     * Intentionally empty, so the inflated layout is shown unchanged whatever CircleBean is bound.
     */
    @Override
    public void updateUI() {
    }

}
