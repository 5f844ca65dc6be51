/*
 * Shows a horizontal strip of recommended circles inside a timeline item, bound from the feed's
 * rcmdCircleEntranceContainer. The constructor wires the list, the adapter and the pull-to-left
 * gesture once. On each bind, updateUI rebuilds the data, putting a square entry first and a more
 * entry last when the list is long. Pulling past the end opens the circle square screen, and the
 * adapter's exposure hook calls reportCircleExposure.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.report_module.ReportManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class RecommendCircleViewHolder extends BaseRecycleViewHolder implements Refreshable2 {
    public TextView tvCircleTitle;
    public FlingRecycleView rvCircles;
    public RelativeLayout rlMoreLeft;
    public HyPulToLeftView pullToLeftView;
    public View divider;

    /**
     * Starts empty so that the adapter has a list before the first bind. updateUI later replaces
     * it with the feed's own list.
     */
    public List circles = new ArrayList<>();
    public CircleSquareHeaderAdapter adapter;
    public ScrollLinearLayoutManager layoutManager;

    public RecommendCircleViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.layout_timeline_recommend_circle);
        // The view fields used here are assigned only in findViews. They have no initializers, so
        // values set while the base constructor runs are kept.
        pullToLeftView.setMoveViews(rlMoreLeft);
        // Orientation 0 is horizontal, and the layout is not reversed.
        layoutManager = new ScrollLinearLayoutManager(mContext, 0, false);
        // Disabling splitting keeps the strip from sending the separate pointers of a multi-touch
        // gesture to different children.
        rvCircles.setMotionEventSplittingEnabled(false);
        rvCircles.setLayoutManager(layoutManager);
        rvCircles.setHasFixedSize(true);
        rvCircles.setItemAnimator(new ItemDeleteAnimator());
        AlignScrollListener watcher=new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrolled(RecyclerView recyclerView, int p1, int p2, int p3) {
            }

            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, int p1, int p2) {
            }
        });
        rvCircles.addOnScrollListener(watcher);
        adapter = new CircleSquareHeaderAdapter(mContext);
        adapter.setData(circles);
        rvCircles.setAdapter(adapter);
        adapter.attachRecyclerView(rvCircles);

        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
            }

            @Override
            public void onReleaseFingerToUpload() {
                // The pull is completed before the context check, so it finishes even when no
                // screen is opened.
                RecommendCircleViewHolder.getPullToLeftView(RecommendCircleViewHolder.this).completeToUpload();
                if (mContext instanceof BaseActivity) {
                    RecommendCircleViewHolder.getPullToLeftView(RecommendCircleViewHolder.this).completeToUpload();
                    // Type 1 opens the square with 21 and TYPE_DEFAULT; every other type uses 47
                    // and TYPE_MINE.
                    if (((NewFeedBean) mData).rcmdCircleEntranceContainer.type == 1) {
                        ActivityModel.toCircleSquareActivity(mContext, 1,
                                21, "", CircleSquareV6Activity.Companion.getTYPE_DEFAULT());
                    } else {
                        ActivityModel.toCircleSquareActivity(mContext, 1,
                                47, "", CircleSquareV6Activity.Companion.getTYPE_MINE());
                    }
                }
            }
        });
        // Every exposed item passes the filter, so each exposed batch goes to
        // reportCircleExposure.
        adapter.setExposureFunc(list -> reportCircleExposure((ArrayList) list), feedItem -> Boolean.TRUE);
    }

    @Override
    public void findViews() {
        super.findViews();
        tvCircleTitle = itemView.findViewById(R.id.tv_circle_title);
        rvCircles = itemView.findViewById(R.id.rv);
        rlMoreLeft = itemView.findViewById(R.id.rl_more_left);
        pullToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view);
        divider = itemView.findViewById(R.id.feed_item_divider);
    }

    @Override
    public void refresh() {
        adapter.scheduleFlush();
    }

    /**
     * Drops the first entry with a blank circle id from the passed list, then joins the rest as
     * name_id separated by |||. For example, circles Art/7 and Food/9 give Art_7|||Food_9. Type 1
     * sets source type 4, type 2 sets 3, and other types set none.
     */
    public final Unit reportCircleExposure(ArrayList datas) {
        StringBuilder buffer2 = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            CircleBean bean = (CircleBean) ((ExposureItem) datas.get(i)).getData();
            if (StringUtil2.isBlankText(bean.getCircleId())) {
                datas.remove(i);
                break;
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            CircleBean bean = (CircleBean) ((ExposureItem) datas.get(i)).getData();
            buffer2.append(bean.getCircleName() + "_" + bean.getCircleId());
            if (i != datas.size() - 1) {
                buffer2.append("|||");
            }
        }
        StatEvent reportEvent = new StatEvent();
        reportEvent.setContent(buffer2.toString());
        if (((NewFeedBean) mData).rcmdCircleEntranceContainer.type == 1) {
            reportEvent.setSourceType("4");
        } else if (((NewFeedBean) mData).rcmdCircleEntranceContainer.type == 2) {
            reportEvent.setSourceType("3");
        }
        reportEvent.setAction(1);
        Logger2.log("xm--", buffer2.toString());
        Logger2.log("xm--", reportEvent.toString());
        // An empty join, such as one from an empty list, sends no report. The log lines above run
        // either way.
        if (StringUtil2.isNotBlank(buffer2.toString())) {
            ReportManager.getInstance().report(reportEvent);
        }
        return null;
    }

    @Override
    public void updateUI() {
        // A feed without the container leaves the previous content in place.
        if (((NewFeedBean) mData).rcmdCircleEntranceContainer == null) {
            return;
        }
        // A requestScore of exactly 0.0 resets the strip to its first item; any other score keeps
        // the scroll position.
        if (((NewFeedBean) mData).rcmdCircleEntranceContainer.requestScore == 0.0) {
            rvCircles.scrollToPosition(0);
        }
        tvCircleTitle.setText(((NewFeedBean) mData).rcmdCircleEntranceContainer.title);
        adapter.setHeaderType(((NewFeedBean) mData).rcmdCircleEntranceContainer.type);
        if (((NewFeedBean) mData).rcmdCircleEntranceContainer.circles != null) {
            // The field now points at the feed's own list, so the inserts below change that list
            // as well.
            circles = ((NewFeedBean) mData).rcmdCircleEntranceContainer.circles;
            if (((NewFeedBean) mData).rcmdCircleEntranceContainer.squares != null) {
                CircleBean bean = new CircleBean();
                bean.setCircleName(((NewFeedBean) mData).rcmdCircleEntranceContainer.squares.squaresShowName);
                CircleLogoBean logo = new CircleLogoBean();
                logo.url = ((NewFeedBean) mData).rcmdCircleEntranceContainer.squares.squaresPicUrl;
                bean.setCircleLogo(logo);
                bean.setCircleSquare(true);
                bean.setSquaresJumpUrl(((NewFeedBean) mData).rcmdCircleEntranceContainer.squares.squaresJumpUrl);
                if (circles == null) {
                    circles = new ArrayList();
                }
                if (circles.size() > 0) {
                    CircleBean firstCircle = (CircleBean) circles.get(0);
                    // Because the feed list is reused across binds, checking the first entry stops
                    // a rebind from inserting a second square entry.
                    if (!firstCircle.isCircleSquare())
                        circles.add(0, bean);
                } else {
                    circles.add(0, bean);
                }
            }
            // When the feed has no circle list, setData is skipped and the adapter keeps what it
            // held before.
            adapter.setData(circles);
        }
        // Example: ten circles plus the square entry make eleven entries. A more entry is then
        // appended to the adapter, the pull-to-left view is told there is more, and the field is
        // cut to its first ten entries.
        if (circles.size() >= 11) {
            CircleBean cb = new CircleBean();
            cb.setMore(true);
            circles = circles.subList(0, 10);
            adapter.addItem(cb);
            pullToLeftView.setHasMore(true);
        } else {
            pullToLeftView.setHasMore(false);
        }
    }

    /**
     * Static accessor used by the anonymous pull listener.
     */
    public static HyPulToLeftView getPullToLeftView(RecommendCircleViewHolder holder) {
        return holder.pullToLeftView;
    }
}
