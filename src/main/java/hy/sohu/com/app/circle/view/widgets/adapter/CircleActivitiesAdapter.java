/*
 * Shows circle activity items through CircleActivitiesViewHolder, on top of an adapter base that
 * tracks exposure. The base supplies the inflater used by createItemViewHolder, and the context
 * passed in is also kept here and can be replaced.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.CircleActivitiesViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfo2;

public final class CircleActivitiesAdapter extends HyBaseExposureAdapter<CircleInfo2.ActivityItem, CircleActivitiesViewHolder> {
    public CircleActivitiesAdapter(@NotNull Context appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    /**
     * The same context handed to the superclass; setAppContext swaps it without touching the
     * base's copy.
     */
    @NotNull
    public Context appContext;

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }


    @Override
    public void bindItem(@NotNull CircleActivitiesViewHolder holder, @Nullable CircleInfo2.ActivityItem item, int position, boolean isInflate) {

        // Binding only calls the holder's bindData; the item and position are not passed to the
        // holder here.
        holder.bindData();
    }


    @Override
    @NotNull
    public CircleActivitiesViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new CircleActivitiesViewHolder(this.inflater, parent);
    }

}
