/*
 * Shows a feed row with a title and a horizontally scrolling list of recommended users taken from
 * the item's newFriendContainer. On bind, the list is loaded into the adapter. When there are ten
 * or more users, a trailing entry flagged ismore is appended, and pulling the list left past its
 * end opens the container's newFriendJumpUrl. Each bind, and each return of the list to the idle
 * scroll state, calls loadVisibleReasons. That method snapshots the visible range and the adapter
 * data on the calling thread, then reports exposure on a background executor. The last reported
 * range is guarded by the holder's own lock, so a range is reported once until it changes or the
 * row is rebound.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.adapter.RecommendUserAAdapter;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.CircleRouter;
import unnamed.Logger2;
import hy.sohu.com.app.timeline.bean.RecommendContainerBean;
import hy.sohu.com.report_module.ReportManager;

public class RecommendUserAHolder extends AbsViewHolder<NewFeedBean> {
    public TextView reasonView;
    public FlingRecycleView recyclerView;
    public RelativeLayout moreLeftLayout;
    public HyPulToLeftView pullToLeftView;
    public View dividerView;
    public RecommendUserAAdapter adapter;
    public BiConsumer<NewFeedBean, Integer> diffCallback;
    public ArrayList<RecommendContainerBean.User> users = new ArrayList<>();
    /**
     * These hold the bounds of the range last reported for exposure; bindData sets both to -1 so
     * the next loadVisibleReasons call sees a change and reports.
     */
    public int lastVisiblePos = 0;
    public int firstVisiblePos = 0;
    /**
     * This holds the user ids collected for the current exposure report; it is emptied after each
     * report, and whether it is empty decides if a separator goes before the next reason.
     */
    public List<String> pendingUserIds = new ArrayList<>();
    public StringBuilder reasonBuilder;
    public ScrollLinearLayoutManager layoutManager;

    public RecommendUserAHolder(LayoutInflater inflater, ViewGroup parent) {
        // The views used right below are assigned in init(), so they must already be set by the
        // time the superclass constructor returns.
        super(inflater, parent, R.layout.layout_recommend_a);
        pullToLeftView.setMoveViews(moreLeftLayout);
        layoutManager = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // With motion event splitting off, a second finger is not dispatched to a different card
        // while one card is being touched.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemDeleteAnimator());
        // Only the idle state does work: dragging and settling are ignored, so a fling reports
        // only the cards visible where it ends.
        AlignScrollListener listener = new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrolled(RecyclerView recyclerView2, int dx, int dy, int position) {

            }

            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView2, int newState, int position) {

                switch (newState) {

                    case RecyclerView.SCROLL_STATE_DRAGGING: {

                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        loadVisibleReasons();
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(listener);
        adapter = new RecommendUserAAdapter(context);
        adapter.setData(users);
        recyclerView.setAdapter(adapter);
        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
            }

            @Override
            public void onReleaseFingerToUpload() {
                // The pull is completed first; the jump then runs only for a BaseActivity context
                // and reads the item bound at that moment.
                pullToLeftView.completeToUpload();
                if (context instanceof BaseActivity) {
                    CircleRouter.jump(context, data.newFriendContainer.newFriendJumpUrl, null);
                }
            }
        });

    }

    @Override
    public void bindData() {
        if (data.newFriendContainer != null) {
            // A requestScore of 0 smoothly scrolls the row back to its first card; any other value
            // keeps the position the list already has.
            if (data.newFriendContainer.requestScore == 0) {
                recyclerView.smoothScrollToPosition(0);

            }

            reasonView.setText(data.newFriendContainer.name);
            if (data.newFriendContainer.users != null) {
                users = data.newFriendContainer.users;
                adapter.setData(users);
                boolean hasMore = false;
                // Ten users or more get a trailing ismore entry and pull-to-left: 12 users give 13
                // adapter entries, while 9 users give 9 entries and pulling left is turned off.
                if (users.size() >= 10) {
                    hasMore = true;
                    RecommendContainerBean.User moreItem = new RecommendContainerBean.User();
                    moreItem.ismore = true;
                    adapter.addData(moreItem);
                    pullToLeftView.setHasMore(true);
                } else {
                    pullToLeftView.setHasMore(false);
                }

                // The flag is copied into an effectively final local because the lambda below may
                // only capture such variables.
                boolean finalHasMore = hasMore;
                adapter.setDeleteListener((pos, item) ->
                {
                    // Only the "more" entry (or nothing) is left
                    if (finalHasMore) {
                        if (adapter.getItemCount() == 1) {
                            postPosition();
                        }
                    } else {
                        if (adapter.getItemCount() == 0) {
                            postPosition();
                        }
                    }

                });
                // Resetting under the same lock as the background check forces the next report,
                // even when the new item shows the same positions as the last one.
                synchronized (this) {
                    lastVisiblePos = -1;
                    firstVisiblePos = -1;
                }
                loadVisibleReasons();
            }
        }
    }

    // Reports the users that are visible now, off the main thread
    public void loadVisibleReasons() {
        // A negative last position means no card is laid out yet, so nothing is reported; a
        // negative first position is clamped to 0.
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            first = 0;
        }

        int finalFirst = first;
        // A copy of the adapter data is taken on this thread so the background task reads a fixed
        // list even if the adapter changes before it runs.
        List<RecommendContainerBean.User> items = new ArrayList<>((List<RecommendContainerBean.User>) adapter.getDatas());
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The lock is shared with bindData and serialises overlapping calls, so the range
                // check, the update and the report act as one step.
                synchronized (RecommendUserAHolder.this) {
                // Work happens only for a range that differs from the last one; after scrolling
                // from 0–2 to 1–3, all of 1 to 3 is reported again, including cards already
                // reported.
                if (lastVisiblePos != last || firstVisiblePos != finalFirst) {
                    int start;
                    int end;
                    if (lastVisiblePos == last && firstVisiblePos == finalFirst) {
                        start = firstVisiblePos;
                        end = lastVisiblePos;
                    } else {
                        start = finalFirst;
                        end = last;
                    }
                    lastVisiblePos = last;
                    firstVisiblePos = finalFirst;
                    Logger2.e("catcataa", "start: " + start + "  end: " + end);
                    reasonBuilder = new StringBuilder();
                    // The loop is also bounded by the snapshot's size, since layout positions can
                    // run past it; entries with an empty userId add neither an id nor a reason.
                    while (start <= end && start < items.size()) {
                        RecommendContainerBean.User hyUserInfo = items.get(start);
                        if (!TextUtils.isEmpty(hyUserInfo.userId)) {
                            // Reasons are joined with "|||" and no separator follows the last reason.
                            // For example, positions 2 to 4 with reasons a, b, c give "a|||b|||c".
                            if (!pendingUserIds.isEmpty()) {
                                reasonBuilder.append("|||");
                            }
                            reasonBuilder.append(hyUserInfo.reason);
                            pendingUserIds.add(hyUserInfo.userId);
                        }
                        start++;
                    }
                    // Ids and reasons go out together in one report, then both buffers are reset
                    // so the next range starts with no leading separator.
                    if (pendingUserIds.size() > 0) {
                        String[] ids = new String[pendingUserIds.size()];
                        ReportManager.getInstance().reportExposure(14, null, pendingUserIds.toArray(ids), null, reasonBuilder.toString());
                        pendingUserIds.clear();
                        reasonBuilder = new StringBuilder();
                    }
                }
                }

                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String items) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void init() {
        super.init();
        reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
        recyclerView = (FlingRecycleView) itemView.findViewById(R.id.rv);
        moreLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more_left);
        pullToLeftView = (HyPulToLeftView) itemView.findViewById(R.id.hy_pulltoleft_view);
        dividerView = itemView.findViewById(R.id.feed_item_divider);
    }


}
