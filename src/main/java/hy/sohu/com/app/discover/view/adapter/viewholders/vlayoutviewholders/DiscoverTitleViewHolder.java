/*
 * Shows the fixed heading of the featured content section, inflated from discover_content_title.
 * The three views are looked up once in the constructor. bindData ignores the bound feed: it
 * always sets the same title and hides the description and icon.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * 内容Title
 */
public final class DiscoverTitleViewHolder extends AbsViewHolder<NewFeedBean> {

    @NotNull
    public TextView titleView;
    @NotNull
    public TextView descView;
    @NotNull
    public IconTextView iconView;

    public DiscoverTitleViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.discover_content_title);

        // If a view of another type sits under any of these ids, the casts fail with
        // ClassCastException.
        View findViewById = itemView.findViewById(R.id.tv_part_title);
        titleView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_part_des);
        descView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.img_part_icon);
        iconView = (IconTextView) findViewById3;
    }

    @NotNull
    public final TextView getTitleView() {
        return titleView;
    }

    public final void setTitleView(@NotNull TextView textView) {
        titleView = textView;
    }

    @NotNull
    public final TextView getDescView() {
        return descView;
    }

    public final void setDescView(@NotNull TextView textView) {
        descView = textView;
    }

    @NotNull
    public final IconTextView getIconView() {
        return iconView;
    }

    public final void setIconView(@NotNull IconTextView iconTextView) {
        iconView = iconTextView;
    }

    @Override
    public void bindData() {
        titleView.setText("精选内容");
        // GONE removes the description and icon from layout entirely instead of leaving empty
        // space beside the title.
        descView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
    }
}
