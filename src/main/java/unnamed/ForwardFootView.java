/*
 * Adds its time label once at construction, then refreshes it on each bindFeedItem. The divider
 * overrides set the gap height and margin that FeedFooterView lays out.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Feed footer of the nearby-feeds page (page 102): the plain footer with the post time at the
 * start of its first row and a full-width 7dp gap below.
 */
public class ForwardFootView extends FeedFooterView {
    private TextView timeTv;

    public ForwardFootView(Context context) {
        super(context);
        // When the base footer has no first row, no time label is made and binding skips it.
        LinearLayout first = getFeedFootFirst();
        if (first != null) {
            timeTv = new TextView(context);
            timeTv.setGravity(Gravity.LEFT);
            timeTv.setIncludeFontPadding(false);
            timeTv.setTextColor(ContextCompat.getColor(context, R.color.Blk_4));
            timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            // Index 0 puts the time before the row's existing children.
            first.addView(timeTv, 0);
        }
    }

    @Override
    public int getDividerHeight() {
        return DensityUtils.dpToPx(getContext(), 7f);
    }

    @Override
    public int getDividerMargin() {
        // A zero margin lets the gap span the full width.
        return 0;
    }

    @Override
    public void bindFeedItem(NewFeedBean feed, int position) {
        // The base footer binds first; the time is set afterwards from the feed's post time.
        super.bindFeedItem(feed, position);
        if (timeTv != null) {
            timeTv.setText(TimeUtils.formatTime(FeedBeanUtils.getPostTime(feed)));
        }
    }
}
