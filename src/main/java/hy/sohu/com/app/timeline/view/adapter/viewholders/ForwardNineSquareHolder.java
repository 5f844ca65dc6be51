/*
 * Shows a forwarded post whose images sit in a nine-square grid. Before the parent binds, the
 * grid's visibility is set from a collapse check on the feed and context. After the parent binds,
 * the content area is wired to open the feed. init fills contentView, so it must have run before
 * bindData uses that view.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.NineSquareView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
public final class ForwardNineSquareHolder extends NineSquareImageHolder {
    @Nullable
    public View contentView;

    public ForwardNineSquareHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, (ViewGroup)parent, R.layout.item_forward_nine_square);
    }

    @Nullable
    public final View getContentView() {
        return this.contentView;
    }

    public final void setContentView(@Nullable View contentView) {
        this.contentView = contentView;
    }

    @Override
    public void bindData() {
        NewFeedBean dataTemp = this.data;
        Context contextTemp = this.context;

        this.setRoundCornerBlack(true);
        // Both branches set visibility, since a recycled holder may still carry GONE from an
        // earlier feed.
        if (FeedBeanUtils.shouldCollapseLinks(dataTemp, contextTemp)) {
            this.findNineSquareView().setVisibility(View.GONE);
        } else {
            this.findNineSquareView().setVisibility(View.VISIBLE);
        }

        super.bindData();
        View view = this.contentView;
        view.setOnClickListener((View.OnClickListener) (v) -> onContentClick(this, v));
    }

    public static void onContentClick(ForwardNineSquareHolder holder, View view) {
        holder.jumpToFeed(true);
    }

    @Override
    public void init() {
        super.init();
        this.contentView = this.itemView.findViewById(R.id.feed_item_content);
    }

    @Override
    @NotNull
    public NineSquareView findNineSquareView() {
        // Looked up on every call rather than cached; the cast throws if the view with this id is
        // not a NineSquareView.
        View view = this.itemView.findViewById(R.id.nine_square_view);
        return (NineSquareView) view;
    }
}
