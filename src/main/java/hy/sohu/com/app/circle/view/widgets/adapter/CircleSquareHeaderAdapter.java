/*
 * Shows circle entries in a list with two row kinds. An entry whose isMore is true becomes a
 * "more" row, and every other entry becomes a header row. Binding gives the item to the holder,
 * and for header rows it also passes the adapter's current headerType before rendering.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.CircleSquareHeaderHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleSquareMoreHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class CircleSquareHeaderAdapter extends HyBaseExposureAdapter<CircleBean, AbsViewHolder<CircleBean>> {
    /**
     * Defaults to 1 and is read at bind time. A change reaches a row only when that row is bound
     * again, for example after a notify call.
     */
    public int headerType = 1;

    public CircleSquareHeaderAdapter(@Nullable Context appContext) {
        super(appContext, 0);
    }

    public final int getHeaderType() {
        return this.headerType;
    }

    public final void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<CircleBean> holder, @Nullable CircleBean item, int position, boolean isInflate) {

        holder.setData2(item);
        // Only header holders take a header type; "more" holders get just the item.
        if (holder instanceof CircleSquareHeaderHolder) {
            ((CircleSquareHeaderHolder) holder).setHeaderType(this.headerType);
        }
        holder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        CircleBean info = (CircleBean) this.getItems().get(position);
        // View type 1 marks the "more" entry and 0 marks a normal one; createItemViewHolder uses
        // these same two values.
        return info.isMore() ? 1 : 0;
    }

    @Override
    @NotNull
    public AbsViewHolder<CircleBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Only 1 selects the "more" holder, so any other value builds a header holder.
        if (viewType == 1) {
            return new CircleSquareMoreHolder(this.inflater, parent);
        } else {
            return new CircleSquareHeaderHolder(this.inflater, parent);
        }
    }
}
