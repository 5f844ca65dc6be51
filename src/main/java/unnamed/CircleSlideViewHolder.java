/*
 * Binds a timeline item that shows a horizontal row of recommended circle cards with a
 * pull-to-left area at its end. The constructor wires the row, its adapter and the pull listener
 * once. updateUI then refills the cards list from the bound feed's slide container, passes it to
 * the adapter again and decides whether pulling left is enabled. updatePartUI refreshes a single
 * card by its position.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.timeline.view.adapter.CircleSlideRecommendAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CircleSlideViewHolder extends BaseRecycleViewHolder {
    public ScrollLinearLayoutManager layoutManager;
    public List<CircleSlideContainerBean.SlideCard> cards = new ArrayList<>();

    public FlingRecycleView recyclerView;
    public HyPulToLeftView pullToLeftView;
    public RelativeLayout moreLayout;
    public TextView titleText;

    public CircleSlideRecommendAdapter adapter;

    public CircleSlideViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(inflater, container, R.layout.layout_timeline_recommend_circle_slide);
        recyclerView = itemView.findViewById(R.id.rv);
        pullToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view);
        moreLayout = itemView.findViewById(R.id.rl_more_left);
        titleText = itemView.findViewById(R.id.tv_circle_slide_item_title);
        pullToLeftView.setMoveViews(moreLayout);
        layoutManager = new ScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Turning off motion event splitting keeps a second finger from being sent to a different
        // child while one card is being dragged.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ItemDeleteAnimator circleSlideItemAnimator = new ItemDeleteAnimator();
        recyclerView.setItemAnimator(circleSlideItemAnimator);

        // Both callbacks are empty, so nothing in this holder reacts to scroll events itself.
        AlignScrollListener scrollWatcher = new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrolled(RecyclerView view, int x, int y, int alignIndex) {

            }

            @Override
            public void onListScrollStateChanged(RecyclerView view, int scrollState, int alignIndex) {

            }
        });
        recyclerView.addOnScrollListener(scrollWatcher);

        adapter = new CircleSlideRecommendAdapter(context);
        adapter.setData(cards);
        recyclerView.setAdapter(adapter);

        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {

            }

            @Override
            public void onReleaseFingerToUpload() {
                pullToLeftView.completeToUpload();
                // The circle square screen opens only when the holder's context is a BaseActivity;
                // otherwise releasing the finger just completes the pull.
                if (context instanceof BaseActivity) {
                    pullToLeftView.completeToUpload();
                    ActivityModel.toCircleSquareActivity(context, 1, 6, "");
                }
            }
        });
    }

    @Override
    public void updatePartUI(List payloads) {
        try {
            // The first payload must be an Integer card position. An empty list or a payload of
            // another type throws, lands in the catch below and leaves the row unchanged.
            int pos = (Integer) payloads.get(0);
            if (recyclerView == null || recyclerView.getAdapter() == null)
                return;
            ((CircleSlideRecommendAdapter) recyclerView.getAdapter()).notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUI() {
        // With no slide container the method returns before touching the title or cards, so the
        // views keep whatever the previous bind left.
        if (((NewFeedBean) mData).rcmdCircleSlideContainer == null) {
            return;
        }
        if (!TextUtils.isEmpty(((NewFeedBean) mData).rcmdCircleSlideContainer.title)) {
            titleText.setText(((NewFeedBean) mData).rcmdCircleSlideContainer.title);
        } else {
            // A null or empty title falls back to a fixed default text.
            titleText.setText("为你推荐");
        }
        // When slideCards is null, only the pull is disabled; the cards list and adapter are not
        // cleared, so earlier cards stay shown.
        if (((NewFeedBean) mData).rcmdCircleSlideContainer.slideCards == null) {
            pullToLeftView.setHasMore(false);
        } else {
            cards.clear();
            cards.addAll(((NewFeedBean) mData).rcmdCircleSlideContainer.slideCards);

            // With six or more cards, a blank card is appended and pulling left is enabled. Six
            // cards become seven items; five cards stay five items with the pull disabled.
            if (cards.size() >= 6) {
                // 末尾追加一个空卡片作为“更多”占位
                CircleSlideContainerBean.SlideCard card = new CircleSlideContainerBean.SlideCard();
                cards.add(card);
                pullToLeftView.setHasMore(true);
            } else {
                pullToLeftView.setHasMore(false);
            }
            adapter.setData(cards);
        }
    }
}
