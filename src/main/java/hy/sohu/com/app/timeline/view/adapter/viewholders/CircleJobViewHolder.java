/*
 * Binds a job-style circle feed that has a title and a description which can expand, on top of the
 * base feed holder. The two views are looked up in init(), not in the constructor. Their getters
 * throw an uninitialized-property exception if they are read before init() has run. bindData fills
 * the title, sizes the description to the screen, and picks the folding rule from the host screen.
 * hideHeadFootOperations lifts the line cap, and taps on the description are passed on to the
 * whole row.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CircleJobViewHolder extends FeedBaseViewHolder {

    public TextView titleView;

    public HyExpandableTextView descView;


    @NotNull
    public final HyExpandableTextView getDescView() {
        HyExpandableTextView view = this.descView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("desc");
        }

        return view;
    }

    public final void setDescView(@NotNull HyExpandableTextView descTV) {
        this.descView = descTV;
    }

    @NotNull
    public final TextView getTitleView() {
        TextView view = this.titleView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return view;
    }

    public final void setTitleView(@NotNull TextView titleTV) {
        this.titleView = titleTV;
    }


    @Override
    public void bindData() {
        super.bindData();
        // Any null along data, sourceFeed and title shows an empty title, so a recycled holder
        // never keeps the text of an earlier feed.
        this.getTitleView().setText(this.data == null || ((this.data.sourceFeed == null) || (this.data.sourceFeed.title == null)) ? "" : this.data.sourceFeed.title);
        // The description is laid out at the screen width minus 28dp, the same margin the item
        // layout appears to use.
        int maxShowWidth = DensityUtils.getScreenWidth(this.itemView.getContext()) - DensityUtils.dp2px(this.context, 28.0F);
        this.getDescView().setInitWidth(maxShowWidth);
        // On the feed detail screen, the description starts fully open and no line limit is set.
        // In every other context it starts folded at 5 lines.
        if (this.context instanceof FeedDetailActivity) {
            this.getDescView().setDefaultClosed(false);
            this.getDescView().setCloseSuffix("");
        } else {
            this.getDescView().setDefaultClosed(true);
            this.getDescView().setMaxLines(5);
            this.getDescView().setCloseSuffix("");
        }

        this.getDescView().setOriginalText(this.data == null || ((this.data.sourceFeed == null) || (this.data.sourceFeed.content == null)) ? "" : this.data.sourceFeed.content);
        // Forwarding to performClick makes a tap on the description act like a tap on the row,
        // instead of being taken by the text view.
        this.getDescView().setOnContentClickListener(it -> {itemView.performClick();});
    }

    @Override
    public void hideHeadFootOperations() {
        super.hideHeadFootOperations();
        // Integer.MAX_VALUE lines with no ellipsize means the whole description is shown,
        // overriding the 5-line fold set in bindData.
        this.getDescView().setMaxLines(2147483647);
        this.getDescView().setEllipsize((TextUtils.TruncateAt)null);
    }

    @Override
    public void bindHeadContainer() {
        super.bindHeadContainer();
        this.getHeadContainer().resetViews();
        // The value 0 is View.VISIBLE, so the more icon is shown after resetViews restores the
        // head views.
        this.getHeadContainer().setMoreIconVisibility(0);
    }

    @Override
    public void init() {
        super.init();
        this.titleView = (TextView)this.itemView.findViewById(R.id.title);
        this.descView = (HyExpandableTextView)this.itemView.findViewById(R.id.desc);
    }

    public CircleJobViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_job_feed);
    }
}
