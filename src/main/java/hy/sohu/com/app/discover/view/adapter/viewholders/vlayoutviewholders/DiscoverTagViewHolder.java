/*
 * Binds one topic tag to a text view, with a tag icon before the name and a hot or new badge after
 * it. The click listener is set once in the constructor and reads data at tap time, so it acts on
 * whichever tag was bound most recently. On a tap it reports a click event with the tag id and
 * opens the tag timeline for that tag.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;

import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.AppLaunchReporter;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * 话题标签，带热门或最新标记
 */
public final class DiscoverTagViewHolder extends HyBaseViewHolder<RecommendTagsBean.Tag> {
    @NotNull
    public Context tagContext;
    @NotNull
    public TextView tagTextView;

    public DiscoverTagViewHolder(@NotNull View itemView, @NotNull Context context, @NotNull ViewGroup parent) {
        super(itemView, parent);

        View findViewById = itemView.findViewById(R.id.tv_discover_tag);
        tagTextView = (TextView) findViewById;
        tagContext = context;
        // The listener takes the source page from itemView's context but navigates with the
        // context passed to the constructor.
        tagTextView.setOnClickListener(new ClickListenerWrapper((v) -> {
            StatEvent stat = new StatEvent();
            stat.setContent(data.tagId);
            stat.setEventId(294);
            Context context1 = itemView.getContext();
            stat.setSourcePage(AppLaunchReporter.getSourcePage(context1));
            stat.setSourceClick(34);
            ReportManager.getInstance().reportClick(stat);
            ActivityModel.toTagLineActivity(context, data.tagId, data.tagName, 28, 34, "");
        }));
    }

    @NotNull
    public final Context getTagContext() {
        return tagContext;
    }

    public final void setTagContext(@NotNull Context context) {
        tagContext = context;
    }

    @Override
    public void bindData() {
        tagTextView.setText(data.tagName);
        Drawable drawableAtStart = ContextCompat.getDrawable(HyApp.getContext(), R.drawable.ic_tag_normal);
        // Wraps the start icon with a 2 dp right inset so there is a gap before the text.
        InsetDrawable insetDrawableAtStart = new InsetDrawable(drawableAtStart, 0, 0, DensityUtils.dp2px(tagContext, 2f), 0);
        // Hot takes precedence over newest when both flags are set. The final branch clears the
        // end drawable, so a recycled view does not keep an earlier badge.
        if (data.hottest) {
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(insetDrawableAtStart, null, ContextCompat.getDrawable(HyApp.getContext(), R.drawable.ic_hot_normal), null);
        } else if (data.newest) {
            Drawable drawableEnd = ContextCompat.getDrawable(HyApp.getContext(), R.drawable.ic_newchinese_normal);
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(insetDrawableAtStart, null, drawableEnd, null);
        } else {
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(insetDrawableAtStart, null, null, null);
        }
    }
}
