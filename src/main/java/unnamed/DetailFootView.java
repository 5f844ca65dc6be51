package unnamed;

import android.content.Context;
import android.view.View;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Feed footer of the circle manager log (page 175): the feed is shown as a record, so the
 * operate bar, the repost link and the together entrance stay hidden; records are split by a
 * thin line inset 14dp.
 */
public class DetailFootView extends FeedFooterView {

    public DetailFootView(Context context) {
        super(context);
    }

    @Override
    public int getDividerHeight() {
        return DensityUtils.dpToPx(getContext(), 1f);
    }

    @Override
    public int getDividerMargin() {
        return DensityUtils.dpToPx(getContext(), 14f);
    }

    @Override
    public void bindFeedItem(NewFeedBean feed, int position) {
        super.bindFeedItem(feed, position);
        hideActions();
    }

    /** The plain footer shows the operate bar again on every state update; here it stays hidden. */
    @Override
    public void onSizeChanged(int w, int oldw) {
        super.onSizeChanged(w, oldw);
        hideActions();
    }

    private void hideActions() {
        hide(operateView);
        hide(getMRepostLinkView());
        hide(togetherEntranceView);
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
