/*
 * Timeline adapter for the profile page, whose item binding is inherited unchanged from
 * TimelineAdapter.
 */
package hy.sohu.com.app.profile.view.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RxBus;

import android.content.Context;

import androidx.annotation.NonNull;

import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;


public class ProfileTimelineAdapter extends TimelineAdapter {

    public ProfileTimelineAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, NewFeedBean data, int globalPosition, boolean IS_DETAIL) {
        super.bindItem(holder, data, globalPosition, IS_DETAIL);
    }

    @Override
    public void registerBus() {
        // Registers this adapter on the default RxBus with the value 1, in place of the parent's
        // registerBus, which is not called.
        RxBus.getDefault().register(this, 1);
    }
}
