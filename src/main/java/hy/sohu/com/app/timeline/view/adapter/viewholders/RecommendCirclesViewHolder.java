/*
 * Shows a horizontal list of recommended circles in the timeline, led by an optional "square"
 * entry and capped with a "more" item, and it reports which circles were exposed. The constructor
 * body uses views that only init() assigns, so it depends on init() having run inside the super
 * constructor. bindData() builds the list from the bound NewFeedBean and hands it to
 * CircleSquareHeaderAdapter. The adapter's exposure callback turns visible circles into one
 * StatEvent. Releasing a pull to the left opens the circle square screen in a mode chosen by the
 * container's type.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import unnamed.StatEvent;
import hy.sohu.com.app.circle.bean.CircleBean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderAdapter;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.Logger2;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.report_module.ReportManager;
import unnamed.Refreshable2;

/**
 * refresh() is the Refreshable2 hook (the timeline calls it when the card is exposed) and hands off to the header adapter.
 */
public class RecommendCirclesViewHolder extends AbsViewHolder<NewFeedBean> implements Refreshable2 {

    /**
     * View fields assigned in init() must keep no initializer, because Java runs field
     * initializers after super() returns and they would overwrite those views.
     */
    public RelativeLayout moreLeftLayout;

    public HyPulToLeftView pullToLeftView;

    public FlingRecycleView recyclerView;

    public List<CircleBean> circles = new ArrayList<>();

    public CircleSquareHeaderAdapter headerAdapter;

    public ScrollLinearLayoutManager layoutManager;

    public TextView titleView;
    public View dividerView;

    public RecommendCirclesViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.layout_timeline_recommend_circle);
        // moreLeftLayout is the view that moves with the pull-left gesture.
        pullToLeftView.setMoveViews(moreLeftLayout);
        layoutManager = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Turning off splitting stops touches from different fingers being sent to different child
        // views at the same time.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemDeleteAnimator());
        recyclerView.addOnScrollListener(new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, int newState, int postion) {
            }

            @Override
            public void onListScrolled(RecyclerView recyclerView, int dx, int dy, int postion) {
            }
        }));

        headerAdapter = new CircleSquareHeaderAdapter(context);
        headerAdapter.replaceAllData(circles);
        recyclerView.setAdapter(headerAdapter);
        // The adapter is attached only after setAdapter, so it is bound to a list that already
        // shows it.
        headerAdapter.attachRecyclerView(recyclerView);
        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
            }

            @Override
            public void onReleaseFingerToUpload() {
                pullToLeftView.completeToUpload();
                if (context instanceof BaseActivity) {
                    pullToLeftView.completeToUpload();
                    // The container of the item bound at release time decides the mode. Type 1
                    // opens the default square mode, and any other type opens the "mine" mode with
                    // different fixed arguments.
                    if (data.rcmdCircleEntranceContainer.type == 1){
                        ActivityModel.toCircleSquareActivity(context, 1,21,"",CircleSquareV6Activity.Companion.getTYPE_DEFAULT());
                    } else {
                        ActivityModel.toCircleSquareActivity(context, 1,47,"",CircleSquareV6Activity.Companion.getTYPE_MINE());
                    }
                }
            }
        });

        // The callback changes the list it receives. The first loop removes at most one entry
        // whose circle id is empty and then stops.
        headerAdapter.setExposureFunc(exposureDatas->{
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < exposureDatas.size(); i++) {
                if (StringUtil2.isEmpty(((CircleBean)exposureDatas.get(i).getData()).getCircleId())) {
                    exposureDatas.remove(i);
                    break;
                }
            }
            for (int i = 0; i < exposureDatas.size(); i++) {
                CircleBean circle = (CircleBean)exposureDatas.get(i).getData();
                // Entries are written as name_id and joined by "|||", so circles A/1 and B/2 give
                // "A_1|||B_2".
                result.append(circle.getCircleName() + "_" + circle.getCircleId());
                if (i != exposureDatas.size()-1){
                    result.append("|||");
                }
            }
            StatEvent exposureReport = new StatEvent();
            exposureReport.setContent(result.toString());
            // The source type is "4" for type 1 and "3" for type 2, and it stays unset for any
            // other type.
            if (data.rcmdCircleEntranceContainer.type == 1){
                exposureReport.setSourceType("4");
            }else if (data.rcmdCircleEntranceContainer.type == 2){
                exposureReport.setSourceType("3");
            }
            exposureReport.setAction(1);

            Logger2.log("xm--",result.toString());
            Logger2.log("xm--",exposureReport.toString());
            //上传可见的曝光feeds
            if (StringUtil2.isNotEmpty(result.toString())){
                ReportManager.getInstance().reportExposure(exposureReport);
            }
            return null;
        },(data)->{
            return true;
        });
    }

    @Override
    public void init() {
        super.init();
        titleView = itemView.findViewById(R.id.tv_circle_title);
        recyclerView = itemView.findViewById(R.id.rv);
        moreLeftLayout = itemView.findViewById(R.id.rl_more_left);
        pullToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view);
        dividerView = itemView.findViewById(R.id.feed_item_divider);
    }

    @Override
    public void bindData() {
        // With no container the previous title, list and hasMore state are left as they were.
        if (data.rcmdCircleEntranceContainer == null){
            return;
        }
        // A requestScore of 0 scrolls the row back to its first item.
        if (data.rcmdCircleEntranceContainer.requestScore == 0){
            recyclerView.smoothScrollToPosition(0);
        }
        titleView.setText(data.rcmdCircleEntranceContainer.title);
        headerAdapter.setHeaderType(data.rcmdCircleEntranceContainer.type);
        if (data.rcmdCircleEntranceContainer.circles != null) {
            // circles now refers to the bean's own list, so the square entry added below is
            // inserted into that list.
            circles = data.rcmdCircleEntranceContainer.circles;
            if (data.rcmdCircleEntranceContainer.squares != null) {
                CircleBean circle = new CircleBean();
                circle.setCircleName(data.rcmdCircleEntranceContainer.squares.squaresShowName);
                CircleLogoBean circleLogo = new CircleLogoBean();
                circleLogo.url = data.rcmdCircleEntranceContainer.squares.squaresPicUrl;
                circle.setCircleLogo(circleLogo);
                circle.setCircleSquare(true);
                circle.setSquaresJumpUrl(data.rcmdCircleEntranceContainer.squares.squaresJumpUrl);
                if (circles == null){
                    circles = new ArrayList<>();
                }
                // The isCircleSquare check keeps a rebind of the same bean from inserting a second
                // square entry at index 0.
                if (circles.size() > 0) {
                    if (!circles.get(0).isCircleSquare())
                        circles.add(0,circle);
                }else{
                    circles.add(0,circle);
                }

            }
            headerAdapter.replaceAllData(circles);
        }
        // This check also runs when the container has no circles, using whatever list was bound
        // last.
        if (circles.size() >= 11) {
            CircleBean circle = new CircleBean();
            circle.setMore(true);
            // The first ten are copied into a new list, so the bean's list is not truncated. With
            // 14 circles the adapter gets 10 circles plus a "more" item, which makes 11 entries.
            circles = new ArrayList<>(circles.subList(0, 10));
            headerAdapter.replaceAllData(circles);
            headerAdapter.addItem(circle);
            pullToLeftView.setHasMore(true);
        } else {
            pullToLeftView.setHasMore(false);
        }
    }

    @Override
    public void refresh() {
        // The timeline calls this to make the adapter flush what it has scheduled.
        headerAdapter.scheduleFlush();
    }
}
