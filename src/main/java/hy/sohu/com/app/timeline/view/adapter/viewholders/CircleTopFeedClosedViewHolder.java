/*
 * Draws a folded pinned feed in a circle as a single line of text, with spacing and a separator
 * that depend on whether it is the last folded pinned item. The constructor finds the label, the
 * line and the content container. bindData picks the label text from the source feed template and
 * sets padding and line visibility. bindData reads data, sourceFeed and fullLinkContent directly,
 * so all three must be non-null when it runs.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class CircleTopFeedClosedViewHolder extends AbsViewHolder<NewFeedBean> {
    @NotNull
    public  LinearLayout contentLayout;
    @NotNull
    public  View topLine;
    @NotNull
    public  TextView topLabel;

    public CircleTopFeedClosedViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_top_feed_close);
        View view = this.itemView.findViewById(R.id.tv_top);
        this.topLabel =  ((TextView) view);
        view = this.itemView.findViewById(R.id.top_line);
        this.topLine =  view;
        view = this.itemView.findViewById(R.id.content);
        this.contentLayout =  ((LinearLayout) view);
    }

    @Override
    public void bindData() {
        // Template 11 shows the title and the content joined together. Template 16 shows the link
        // content, or a fixed placeholder label when that text is empty. Every other template
        // shows the link content as it is.
        CharSequence fullCont = this.data.sourceFeed.stpl == 11 ? this.data.sourceFeed.title + this.data.sourceFeed.content : (this.data.sourceFeed.stpl == 16 ? (this.data.fullLinkContent.length() > 0 ? this.data.fullLinkContent : "[投票]") : this.data.fullLinkContent);
        this.topLabel.setText(fullCont);
        // Both branches set the padding and the line visibility, so a recycled holder never keeps
        // the spacing of an earlier item. The top padding is 8dp in both cases, while the bottom
        // padding is 14dp with the line shown, or 8dp with it hidden.
        if (this.data.isLastTopFoldding) {
            this.contentLayout.setPadding(0, DensityUtils.dp2px(this.context, 8.0F), 0, DensityUtils.dp2px(this.context, 14.0F));
            this.topLine.setVisibility(View.VISIBLE);
        } else {
            this.contentLayout.setPadding(0, DensityUtils.dp2px(this.context, 8.0F), 0, DensityUtils.dp2px(this.context, 8.0F));
            this.topLine.setVisibility(View.GONE);
        }

    }

    @NotNull
    public final LinearLayout getContentLayout() {
        return this.contentLayout;
    }

    public final void setContentLayout(@NotNull LinearLayout  contentLayout) {
        this.contentLayout = contentLayout;
    }

    @NotNull
    public final View getTopLine() {
        return this.topLine;
    }

    public final void setTopLine(@NotNull View topLine) {
        this.topLine = topLine;
    }

    @NotNull
    public final TextView getTopLabel() {
        return this.topLabel;
    }

    public final void setTopLabel(@NotNull TextView topLabel) {
        this.topLabel = topLabel;
    }

}
