/*
 * Shows one recommended tag, held in mData as a RecommendTagsBean.Tag, as a text view with a tag
 * icon on the left and an optional hot or new badge on the right. Clicking it reports an analytics
 * event for the tag id, then opens the tag's timeline screen with that id and name.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TagViewHolder extends BaseRecycleViewHolder {
    public Context context;
    public TextView tagView;

    public TagViewHolder(View itemView, Context contex, ViewGroup parent) {
        super(itemView, parent);
        this.context = contex;
        tagView = itemView.findViewById(R.id.tv_discover_tag);
        // The listener reads mData when clicked, not when built, so it always uses the tag the
        // holder was last bound to.
        tagView.setOnClickListener(new ClickListenerWrapper((view) -> {
                    AnalyticsEvent build = new AnalyticsEvent();
                    build.setActivityInfo(((RecommendTagsBean.Tag) mData).tagId);
                    build.setSourceId(294);
                    build.setStatus(AppLaunchReporter.getSourcePage(itemView.getContext()));
                    build.setLevel(34);
                    ReportManager.getInstance().report(build);
                    ActivityModel.toTagLineActivity(contex, ((RecommendTagsBean.Tag) mData).tagId,
                            ((RecommendTagsBean.Tag) mData).tagName, 28, 34, "");
                }
        ));
    }

    @Override
    public void updateUI() {
        tagView.setText(((RecommendTagsBean.Tag) mData).tagName);
        Drawable drawableTag = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_tag_normal);
        // The 2 dp right inset leaves a gap between the tag icon and the text.
        Drawable drawableLeft = new InsetDrawable(drawableTag, 0, 0, DensityUtils.dpToPx(context, 2f), 0);
        // hottest wins over newest when both are set; with neither, only the left icon is shown.
        if (((RecommendTagsBean.Tag) mData).hottest) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,
                    ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_hot_normal), null);
        } else if (((RecommendTagsBean.Tag) mData).newest) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,
                    ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_newchinese_normal), null);
        } else {
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,
                    null, null);
        }
    }
}
