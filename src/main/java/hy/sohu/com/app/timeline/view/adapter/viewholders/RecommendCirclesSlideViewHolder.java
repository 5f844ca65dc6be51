/*
 * Shows a horizontal row of recommended circle cards in the timeline, with a title and a pull-left
 * gesture that opens the circle square screen. The constructor finds the views and builds the
 * layout manager, scroll listener and adapter once. After that, bindData() only refills the shared
 * slideItems list and hands it to the adapter. bindPayloads() refreshes a single card whose
 * position arrives as the first payload. When six or more cards are bound, an empty trailing card
 * is appended and the pull view is told there is more.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.adapter.CircleSlideRecommendAdapter;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;
import hy.sohu.com.app.actions.base.ActivityModel;

public class RecommendCirclesSlideViewHolder extends AbsViewHolder<NewFeedBean> {

    public RelativeLayout moreLeftLayout;

    public HyPulToLeftView pullToLeftView;

    public FlingRecycleView recyclerView;

    public List<CircleSlideContainerBean.SlideCard> slideItems = new ArrayList<>();

    public CircleSlideRecommendAdapter adapter;

    public ScrollLinearLayoutManager layoutManager;

    public TextView titleView;

    /**
     * Views and the adapter are set up here only once per holder, while bindData() runs for each
     * item bound.
     */
    public RecommendCirclesSlideViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.layout_timeline_recommend_circle_slide);
        recyclerView = itemView.findViewById(R.id.rv);
        pullToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view);
        moreLeftLayout = itemView.findViewById(R.id.rl_more_left);
        titleView = itemView.findViewById(R.id.tv_circle_slide_item_title);
        // moreLeftLayout is the view that moves with the pull-left gesture.
        pullToLeftView.setMoveViews(moreLeftLayout);
        layoutManager = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Turning off motion-event splitting stops touches from different fingers being sent to
        // different child cards at the same time.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemDeleteAnimator());
        // Both callbacks are empty, so this code does nothing in response to scroll state or
        // offsets.
        recyclerView.addOnScrollListener(new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, int newState, int postion) {}

            @Override
            public void onListScrolled(RecyclerView recyclerView, int dx, int dy, int postion) {
            }
        }));

        adapter = new CircleSlideRecommendAdapter(context);
        // The adapter starts with the same slideItems list that bindData() later clears and
        // refills.
        adapter.replaceAllData(slideItems);
        recyclerView.setAdapter(adapter);
        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
            }

            @Override
            public void onReleaseFingerToUpload() {
                pullToLeftView.completeToUpload();
                // The screen opens only when the context is a BaseActivity.
                if (context instanceof BaseActivity) {
                    pullToLeftView.completeToUpload();
                    ActivityModel.toCircleSquareActivity(context, 1,6,"");
                }
            }
        });

    }

    @Override
    public void bindPayloads(List<Object> payloads) {
        try {
            // The first payload must be an Integer card position, so payload 3 redraws card 3. An
            // empty payload list or a payload of another type throws, and the exception is caught
            // and printed, so that update is skipped.
            int position = (int) payloads.get(0);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                ((CircleSlideRecommendAdapter) recyclerView.getAdapter()).notifyItemChanged(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {
        // The title falls back to the fixed text when the container is null or its title is empty.
        if (data.rcmdCircleSlideContainer != null && !TextUtils.isEmpty(data.rcmdCircleSlideContainer.title)) {
            titleView.setText(data.rcmdCircleSlideContainer.title);
        }else{
            titleView.setText("为你推荐");
        }
        // With no container the previous cards and hasMore state stay as they were.
        if (data.rcmdCircleSlideContainer == null){
            return;
        }
        if (data.rcmdCircleSlideContainer.slideCards != null) {
            // The list is cleared and refilled rather than replaced because the adapter was given
            // this same instance.
            slideItems.clear();
            slideItems.addAll(data.rcmdCircleSlideContainer.slideCards);
            // Six cards become seven entries with a blank SlideCard at the end, while five cards
            // stay five with hasMore false.
            if(slideItems.size() >= 6){
                CircleSlideContainerBean.SlideCard moreCard = new CircleSlideContainerBean.SlideCard();
                slideItems.add(moreCard);
                pullToLeftView.setHasMore(true);
            } else {
                pullToLeftView.setHasMore(false);
            }
            adapter.replaceAllData(slideItems);
        } else {
            // A null card list only clears hasMore and leaves the previously shown cards in place.
            pullToLeftView.setHasMore(false);
        }
    }

    public void trackCircleClick(String circleId,int bi,int sourcePage){

    }
}
