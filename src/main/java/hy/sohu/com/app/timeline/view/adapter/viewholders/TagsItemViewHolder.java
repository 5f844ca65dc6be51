/*
 * Binds one recommended tag: the tag name is shown, and tapping the tag area reports a stat event
 * and opens the tag line screen for that tag. Taps flagged by ClickGuard as too fast are dropped
 * before either step happens.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import unnamed.ClickGuard;
import unnamed.NetworkTypeMonitor;
import unnamed.StatEvent;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.timeline.bean.RecommendTagsBean;

public class TagsItemViewHolder extends AbsViewHolder<RecommendTagsBean.Tag> {

    public ImageView tagImageView;
    public TextView tagNameView;
    public RelativeLayout tagLayout;

    public TagsItemViewHolder(
            LayoutInflater inflater,
            ViewGroup parent) {
        super(inflater, parent, R.layout.item_recommend_tag);
    }

    @Override
    public void bindData() {
        tagNameView.setText(data.tagName);
        // The listener is set again on every bind. The method reference reads data at click time,
        // so the tap acts on the tag currently bound.
        tagLayout.setOnClickListener(this::onTagClicked);
    }

    @Override
    public void init() {
        super.init();
        tagImageView = itemView.findViewById(R.id.iv_recommend_tag);
        tagNameView = itemView.findViewById(R.id.tv_recommend_tagname);
        tagLayout = itemView.findViewById(R.id.rl_recommend_tag);
    }

    private void onTagClicked(View v) {
        // The guard sits before both the report and the navigation, so a rapid double tap produces
        // neither a second event nor a second screen.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The event carries the tag id, event code 294, the current network type and page 34. Page
        // 34 is also passed to toTagLineActivity.
        StatEvent statEvent = new StatEvent();
        statEvent.setExtra(data.tagId);
        statEvent.setEventCode(294);
        statEvent.setNetworkType(NetworkTypeMonitor.getNetworkType(itemView.getContext()));
        statEvent.setPageFrom(34);
        ReportManager.getInstance().track(statEvent);

        ActivityModel.toTagLineActivity(context, data.tagId
                , data.tagName, 1, 34, "");
    }
}
