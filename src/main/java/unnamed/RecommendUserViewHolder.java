/*
 * Shows a horizontal row of recommended users inside a feed item and reports which users became
 * visible. The constructor wires the layout manager and an adapter bound to the users list. It
 * also adds an idle-scroll exposure report and a pull-to-left action that opens the container's
 * jump URL. updateUI refills the adapter from the NewFeedBean's newFriendContainer, adds a
 * trailing more item for ten or more users and installs a delete listener. reportExposure reads
 * the visible range on the calling thread, then builds and sends the report on a background
 * executor. firstPosition, lastPosition, userIds and reasons are shared across calls.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.RecommendContainerBean;
import hy.sohu.com.app.timeline.view.adapter.RecommendUserAAdapter;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserViewHolder extends BaseRecycleViewHolder {

    public TextView reasonView;

    public HyPulToLeftView pullToLeftView;

    public RelativeLayout moreLeftLayout;

    public FlingRecycleView recyclerView;

    public View divider;

    public ScrollLinearLayoutManager layoutManager;

    public RecommendUserAAdapter adapter;

    public ArrayList<RecommendContainerBean.User> users = new ArrayList<>();

    /**
     * Last reported visible range; a report is skipped when the new range equals it.
     */
    public int firstPosition = 0;
    public int lastPosition = 0;

    /**
     * Scratch buffers that reportExposure fills and clears on its background thread.
     */
    public List<String> userIds = new ArrayList<>();

    public StringBuilder reasons;

    public RecommendUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_recommend_a);
        pullToLeftView.setMoveViews(moreLeftLayout);
        layoutManager = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Stops multi-touch events from being split across several child views.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemDeleteAnimator());

        AlignScrollListener watcher = new AlignScrollListener(layoutManager, new AlignScrollListener.AlignCallback() {
            @Override
            public void onListScrolled(RecyclerView rv, int scrolledX, int scrolledY, int position) {

            }

            @Override
            public void onListScrollStateChanged(RecyclerView rv, int newState, int position) {
                // Reports once per settled scroll, when the list reaches SCROLL_STATE_IDLE, rather
                // than on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });
        recyclerView.addOnScrollListener(watcher);
        adapter = new RecommendUserAAdapter(context);
        adapter.setData(users);
        recyclerView.setAdapter(adapter);
        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {

            }

            @Override
            public void onReleaseFingerToUpload() {
                // Resets the pull state first; the jump URL is opened only when the context is a
                // BaseActivity.
                pullToLeftView.completeToUpload();
                if (context instanceof BaseActivity) {
                    WebPageLauncher.openWithBundle(context, ((NewFeedBean)RecommendUserViewHolder.this.mData).newFriendContainer.newFriendJumpUrl, null);
                }
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        reasonView = itemView.findViewById(R.id.tv_reason);
        recyclerView = itemView.findViewById(R.id.rv);
        moreLeftLayout = itemView.findViewById(R.id.rl_more_left);
        pullToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view);
        divider = itemView.findViewById(R.id.feed_item_divider);
    }

    @Override
    public void updateUI() {
        // Without a container the item keeps whatever it showed before.
        if (((NewFeedBean) mData).newFriendContainer == null) {
            return;
        }
        // A requestScore of 0 scrolls the row back to its first user.
        if (((NewFeedBean) mData).newFriendContainer.requestScore == 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        reasonView.setText(((NewFeedBean) mData).newFriendContainer.name);
        boolean hasMore = false;
        // A null user list returns after the reason text is set, leaving the adapter's previous
        // data.
        if (((NewFeedBean) mData).newFriendContainer.users == null) {
            return;
        }
        users = ((NewFeedBean) mData).newFriendContainer.users;
        adapter.setData(users);
        // Ten or more users get a trailing item flagged ismore and enable pull-to-left; for 12
        // users the adapter then holds 13 items.
        if (users.size() >= 10) {
            RecommendContainerBean.User moreBean = new RecommendContainerBean.User();
            moreBean.ismore = true;
            adapter.addData(moreBean);
            pullToLeftView.setHasMore(true);
            hasMore = true;
        } else {
            pullToLeftView.setHasMore(false);
        }

        // Effectively final copy for the lambda; each updateUI replaces the delete listener with
        // one capturing the current value.
        boolean finalHasMore = hasMore;
        adapter.setDeleteListener((position, item) -> {
            RecommendContainerBean.User user = (RecommendContainerBean.User) item;
            handleDeleteItem(finalHasMore, position, user);
        });
        reportExposure();
    }

    /**
     * Deletes the whole feed item once no user rows remain: a count of 1 when the more item is
     * present, 0 otherwise. For example, with ten users plus the more item, deleting all ten
     * leaves a count of 1.
     */
    public final void handleDeleteItem(boolean finalHasMore, int position, RecommendContainerBean.User user) {
        if (finalHasMore) {
            if (adapter.getItemCount() == 1) {
                deleteItem();
            }
        } else {
            if (adapter.getItemCount() == 0) {
                deleteItem();
            }
        }
    }

    public void reportExposure() {
        int first = layoutManager.findFirstVisibleItemPosition();
        // A negative first position means nothing is visible, so nothing is reported; a negative
        // last position is clamped to 0.
        if (first < 0) return;
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int last = lastVisible < 0 ? 0 : lastVisible;
        // first and last are captured on the calling thread; the range check, the adapter reads
        // and the report run on the background executor.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                //去重
                int start;
                int end;
                if (firstPosition != first || lastPosition != last) {
                    if (firstPosition == first && lastPosition == last) {
                        start = lastPosition;
                        end = firstPosition;
                    } else {
                        start = first;
                        end = last;
                    }
                    // Stored before reporting, so an identical range on the next call is skipped.
                    firstPosition = first;
                    lastPosition = last;
                    Logger2.debug("catcataa", "start: " + start + "  end: " + end);
                    reasons = new StringBuilder();
                    // Walks the visible indices, stopping at the end of the adapter data and
                    // skipping users with an empty id. Reasons are joined with "|||", so reasons
                    // r0, r1 and r2 at positions 0..2 become "r0|||r1|||r2".
                    for (int i = start; i <= end; i++) {
                        if (i >= adapter.getDatas().size()) {
                            break;
                        }
                        RecommendContainerBean.User user = (RecommendContainerBean.User) adapter.getDatas().get(i);
                        if (!TextUtils.isEmpty(user.userId)) {
                            userIds.add(user.userId);
                            if (i == end) {
                                reasons.append(user.reason);
                            } else {
                                reasons.append(user.reason + "|||");
                            }
                        }
                    }
                    if (userIds.size() > 0) {
                        String[] ids = new String[userIds.size()];
                        ReportManager.getInstance().reportExposure(14, null, userIds.toArray(ids), null, reasons.toString());
                        // The buffers are cleared right after the report so the next range starts
                        // empty.
                        userIds.clear();
                        reasons = new StringBuilder();
                    }
                }
                // The single empty emission only ends the work; the observer ignores it and any
                // error.
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
