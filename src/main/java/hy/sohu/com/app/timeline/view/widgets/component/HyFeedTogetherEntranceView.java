/*
 * Shows an entry for a feed's "together" group when its together count is above zero and opens
 * TogetherActivity when tapped. bindFeed sets the visibility and the text from the feed. The click
 * handler builds the activity from the same bean and then reports event 7.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.together.TogetherActivity;

import unnamed.ClickGuard;
import unnamed.FeedBeanUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringUtil2;

public class HyFeedTogetherEntranceView extends FrameLayout {

    public TextView descText;

    public HyFeedTogetherEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_together_entrance, this);
        descText = findViewById(R.id.tv_dynamics);
        setVisibility(GONE);
    }

    public void setOnUpdateUIListener(UpdateUIListener listener){

    }

    /**
     * A count of zero or less hides the view and returns before the click listener and text are
     * set.
     */
    public void bindFeed(NewFeedBean bean) {
        int count = FeedBeanUtils.getTogetherCount(bean);
        boolean needShow = count > 0;
        setVisibility(needShow ? VISIBLE : GONE);
        if (!needShow) {
            return;
        }
        setOnClickListener(view -> onEntranceClicked(bean, view));
        // A blank description falls back to a count label, e.g. a count of 4 gives "Ta的其它4条动态".
        if (!StringUtil2.isBlankText(bean.together.desc)) {
            descText.setText(bean.together.desc);
        } else {
            descText.setText("Ta的其它" + FeedBeanUtils.getTogetherCount(bean) + "条动态");
        }
    }

    public interface UpdateUIListener{

    }

    public final void onEntranceClicked(NewFeedBean bean, View view) {
        // Repeat taps that ClickGuard treats as too fast are dropped before anything is launched.
        if (ClickGuard.isFastClick()) {
            return;
        }
        TogetherActivity.newBuilder(getContext(), bean).launch();
        // The event is reported after the together page has been launched.
        ReportManager.getInstance().reportEvent(7);
    }
}
