/*
 * Footer view for a circle ad feed card. It inflates its layout, caches a link label, a view count
 * and a container, and fills them in bindFeedItem from the feed item's source feed. Tapping the
 * label reports a click event and then opens the circle ad link page through ActivityModel. Most
 * FeedCardView callbacks are overridden only to forward to the interface's default methods.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.CirclePositonBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.ui_lib.widgets.IconTextView;

public final class CircleAdFootView extends RelativeLayout implements FeedCardView {

    // clickable text view
    public IconTextView tvContent;

    public TextView tvCount;

    public LinearLayout container;

    /**
     * Inflates the layout into this view as its root, then caches the children. initViews must run
     * after inflation, or its lookups find nothing.
     */
    public CircleAdFootView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_circle_ad_footview, this);
        initViews();
    }

    /**
     * Forwards to the FeedCardView default. The same holds for every other override here that only
     * calls FeedCardView.super.
     */
    @Override
    public void setOperateViewEnable(boolean enable) {
        FeedCardView.super.setOperateViewEnable(enable);
    }

    @Override
    public void updateLocCircleTag(boolean show) {
        FeedCardView.super.updateLocCircleTag(show);
    }

    @Override
    public void clearState() {
        FeedCardView.super.clearState();
    }

    @Override
    public void refresh() {
        FeedCardView.super.refresh();
    }

    @Override
    public void updateRepostLink(boolean show) {
        FeedCardView.super.updateRepostLink(show);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        FeedCardView.super.onSizeChanged(width, height);
    }

    /**
     * A missing id leaves its field null, which bindFeedItem tolerates because it null-checks each
     * field. A view of the wrong type throws ClassCastException.
     */
    public final void initViews() {
        tvContent = (IconTextView) findViewById(R.id.tv_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        container = (LinearLayout) findViewById(R.id.ll_container);
    }


    /**
     * Callers can read or replace the cached views through these accessors; bindFeedItem writes to
     * whatever view a field holds at bind time.
     */
    public final IconTextView getMTvContent() {
        return this.tvContent;
    }

    public final void setMTvContent(IconTextView iconTextView) {
        this.tvContent = iconTextView;
    }


    public final TextView getMTvCount() {
        return this.tvCount;
    }

    public final void setMTvCount(TextView textView) {
        this.tvCount = textView;
    }


    public final LinearLayout getContainer() {
        return this.container;
    }

    public final void setContainer(LinearLayout linearLayout) {
        this.container = linearLayout;
    }

    @Override
    public void setOnlyShowContent(boolean onlyShowContent) {
        FeedCardView.super.setOnlyShowContent(onlyShowContent);
    }

    /**
     * When sourceFeed is null, only the click listener and the background are set. Otherwise the
     * label text, the count and the label visibility are filled as well. Each view field is copied
     * into a local and null-checked before use.
     */
    @Override
    public void bindFeedItem(final NewFeedBean feedItem, int position) {
        NewSourceFeedBean sourceFeedBean = feedItem.sourceFeed;
        if (sourceFeedBean != null) {
            IconTextView iconTextView = tvContent;
            if (iconTextView != null) {
                StringBuilder builder = new StringBuilder();
                // The label starts with the ic_lianjie_1 string resource, followed by the button
                // text from circlePosition.
                builder.append(StringUtil2.getStringRes(R.string.ic_lianjie_1));
                CirclePositonBean circlePositonBean = sourceFeedBean.circlePosition;
                builder.append(circlePositonBean != null ? circlePositonBean.getJumpBtnContent() : null);
                iconTextView.setText(builder.toString());
            }
            TextView textView = tvCount;
            if (textView != null) {
                textView.setText(NumberFormats.formatWanInt(sourceFeedBean.exposureCount) + "条浏览");
            }
            IconTextView contentView = tvContent;
            if (contentView != null) {
                CirclePositonBean circlePosition = sourceFeedBean.circlePosition;
                // The non-short-circuit | makes both checks run. The label becomes GONE (8) when
                // isBlankText reports either the jump URL or the button text as blank, and VISIBLE
                // (0) otherwise. A null circlePosition passes null to both checks.
                contentView.setVisibility((StringUtil2.isBlankText(circlePosition != null ? circlePosition.getJumpUrl() : null) | StringUtil2.isBlankText(circlePosition != null ? circlePosition.getJumpBtnContent() : null)) ? 8 : 0);
            }
        }
        IconTextView clickableView = tvContent;
        if (clickableView != null) {
            // Each bind replaces the listener, so a tap acts on the item bound most recently.
            clickableView.setOnClickListener(view -> openCircleAd(feedItem, this, view));
        }
        LinearLayout linearLayout = container;
        if (linearLayout != null) {
            // Resets the container to the white color resource on every bind.
            linearLayout.setBackgroundColor(getContext().getResources().getColor(com.sohu.scad.R.color.white));
        }
    }

    /**
     * Reports event 308 only when a ReportManager instance exists, then always opens the link page
     * from the footView's context. The tag string joins the name and id, so name "Run" and id 12
     * give "Run_12". The getClass() calls throw NullPointerException when sourceFeed is null, and
     * a null circle throws too.
     */
    public static void openCircleAd(NewFeedBean feedItem, CircleAdFootView footView, View view) {
        ReportManager report = ReportManager.getInstance();
        if (report != null) {
            NewSourceFeedBean sourceFeedBean2 = feedItem.sourceFeed;
            sourceFeedBean2.getClass();
            String feedId = sourceFeedBean2.feedId;
            NewSourceFeedBean sourceFeedBean3 = feedItem.sourceFeed;
            sourceFeedBean3.getClass();
            String circleName = sourceFeedBean3.circle.getCircleName();
            NewSourceFeedBean sourceFeedBean4 = feedItem.sourceFeed;
            sourceFeedBean4.getClass();
            (report).reportEvent(308, 0, feedId, null, null, null, false, null, null, 0, 0, 0, 0, 32, null, 0, circleName + "_" + sourceFeedBean4.circle.getCircleId(), 0, null, 0, 0, null);
        }
        ActivityModel.toCircleAdLinkActivity(footView.getContext(), feedItem, null);
    }
}
