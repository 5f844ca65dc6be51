/*
 * Shows the paged list of users who reposted one feed, with a navigation bar, a blank-state page
 * and a HyRecyclerView. The setFeedId, setFrom and setUserId setters are chained before the
 * fragment is shown; setupPage finds the views and the RepostViewModel, then initViews wires the
 * adapter and listeners, registers on RxBus and asks for the first page. Every request goes
 * through requestRepostList, which reads the requesting flag and the score cursor. Results return
 * through the view model's LiveData to handleRepostResult, which replaces or appends rows and sets
 * the blank page and no-more state. Follow-state events from RxBus update matching rows until
 * onDestroy unregisters.
 */
package hy.sohu.com.app.feeddetail.view.repost_list;

import unnamed.RxBus;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.RepostData;
import unnamed.CircleMemberBean;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UserManager2;

/**
 * 转发列表页
 */
public final class FeedRepostFragment extends BaseFragment {
    @NotNull
    public String feedId = ""; //动态id

    @NotNull
    public String from = "";
    public String userId = UserManager2.getInstance().getUserId();
    public FeedRepostListAdapter adapter;
    public HyNavigation navigation;
    public HyBlankPage blankPage;
    public HyRecyclerView recyclerView;
    public RepostViewModel viewModel;
    /**
     * Set before each request and cleared when a non-null result reaches handleRepostResult; while
     * it is true, further refresh, load-more or retry calls are dropped.
     */
    public boolean requesting = false;//是否正在请求
    /**
     * Chooses between replacing the list (true) and appending to it (false) in handleRepostResult;
     * it starts true so the first page replaces the empty list.
     */
    public boolean refresh = true;//是否下拉刷新
    /**
     * Paging cursor sent with each request; it is reset to 0 on refresh and taken from
     * pageInfo.score of each successful response, so load-more continues after the last page.
     */
    public double score = 0;//分页id

    @Override
    public int getReportPageEnumId() {
        return 43;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_repost_list;
    }

    @Override
    public void setupPage() {


        new RepostViewModel();
        viewModel = ViewModelProviders.of(this).get(RepostViewModel.class);
        navigation = rootView.findViewById(R.id.navigation);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setRefreshEnable(false);
        blankPage = rootView.findViewById(R.id.blank_page);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // Lets onUserRelationChanged receive events; the matching unregister is in onDestroy.
        RxBus.getDefault().register(this);
        HyLinearLayoutManager hyLinearLayoutManager = new HyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(hyLinearLayoutManager);
        Context context = getContext();
        // getContext() can be null when the fragment is not attached, so the application context
        // is used instead.
        adapter = new FeedRepostListAdapter(context == null ? HyApp.getContext() : context);
        // feedId must already be set through setFeedId, because the adapter and every request read
        // it from here on.
        adapter.setFeedId(feedId);
        recyclerView.setAdapter(adapter);

        blankPage.setNetButtonClickListener(v -> {
            // The retry puts the blank page in the same status 11 that is set before the first
            // request.
            blankPage.setStatus(11);
            requestRepostList();
        });
        navigation.setGoBackClickListener(v -> {
            if (getActivity() != null)
                getActivity().finish();
        });
        recyclerView.setOnItemClickListener((v, position) -> {
            // The position indexes adapter.getItems(), and that row's user id, name and avatar
            // open the profile screen.
            CircleMemberBean data = adapter.getItems().get(position);
            ActivityModel.toProfileActivity(getActivity(), 16, data.getUser_id(), data.getUser_name(), data.getAvatar());
        });

        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts paging: score goes back to 0 and no-more is cleared, and the
                // response replaces all rows.
                refresh = true;
                score = 0;
                recyclerView.setNoMore(false);
                requestRepostList();
            }

            @Override
            public void onLoadMore(int currentPage) {
                // Load-more keeps the current score, so the next page follows the last one
                // received.
                refresh = false;
                requestRepostList();
            }
        });
        // Observing with this fragment as lifecycle owner ties delivery to its lifecycle; each
        // posted response goes to handleRepostResult.
        viewModel.getListLiveData().observe(this, this::handleRepostResult);
        blankPage.setStatus(11);
        // The first request runs with refresh true and score 0.
        requestRepostList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserRelationChanged(@NotNull UserRelationChangedEvent userRelationChangedEvent) {
        RecyclerView.Adapter realAdapter;
        String status = userRelationChangedEvent.getStatus();
        if (BaseResponse.isStatusOk(status)) {
            if (recyclerView.getRealAdapter() instanceof FeedRepostListAdapter) {
                realAdapter = recyclerView.getRealAdapter();
                //更新列表中用户的关注状态
                FeedRepostListAdapter adapter = (FeedRepostListAdapter) realAdapter;
                // Matching runs on the main executor, where the list is changed. Each matched row
                // is notified on the main executor, since RecyclerView updates belong on the UI thread.
                HyApp.getExecutors().mainExecutor().execute(() -> {
                    // Iterating over a copy keeps the loop unaffected if the adapter's list
                    // changes meanwhile; type 0 adds a follow, 1 removes it, 2 clears the
                    // relation, and other types leave the bean unchanged but still notify its row.
                    Iterator<CircleMemberBean> iterator = new ArrayList<>(adapter.getItems()).iterator();
                    while (iterator.hasNext()) {
                        CircleMemberBean next = iterator.next();
                        if (next != null && Objects.equals(next.getUser_id(), userRelationChangedEvent.getUserId())) {
                            switch (userRelationChangedEvent.getType()) {
                                case 0:
                                    next.addFollow();
                                    break;
                                case 1:
                                    next.removeFollow();
                                    break;
                                case 2:
                                    next.clearRelation();
                                    break;
                            }
                            // Each matched row gets its own posted notify task.
                            HyApp.getExecutors().mainExecutor().execute(() -> notifyUserChanged(adapter, next));
                        }
                    }
                });
            }
        }
    }

    private static void notifyUserChanged(@NotNull FeedRepostListAdapter adapter, CircleMemberBean next) {
        // The row index is looked up with indexOf when the posted task runs, not when the match
        // was found.
        adapter.notifyItemChanged(adapter.getItems().indexOf(next));
    }

    private void requestRepostList() {
        if (requesting) {
            return;
        }
        requesting = true;
        viewModel.requestFeedList(feedId, score, false);
    }


    private void handleRepostResult(BaseResponse<RepostData> result) {
        // A null value is ignored, leaving the list and flags as they were.
        if (result == null) return;
        requesting = false;
        if (result.isStatusOk()) {
            // Without pageInfo the previous cursor is kept.
            if (result.data.pageInfo != null) {
                score = result.data.pageInfo.score;
            }
            if (refresh) {
                adapter.replaceAllData(result.data.pureRepostUserList);
                recyclerView.refreshComplete();
            } else {
                adapter.addItems(result.data.pureRepostUserList);
            }
            // The empty check runs after the merge, so an empty refresh on a filled list still
            // shows status -2 with the "暂无" title plus the pure_repost string, while any rows give
            // status -3.
            if (adapter.getItems().isEmpty()) {
                blankPage.resetEmptyView();
                blankPage.setEmptyTitleText("暂无" + HyApp.getContext().getResources().getString(R.string.pure_repost));
                blankPage.setStatus(-2);
            } else {
                blankPage.setStatus(-3);
            }
            // No pageInfo ends paging; otherwise hasMore decides, e.g. hasMore false gives
            // setNoMore(true) and stops further load-more.
            if (result.data == null || result.data.pageInfo == null) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(!result.data.pageInfo.hasMore);
            }

        } else {
            // On failure an empty list shows status -1 on the blank page, while existing rows are
            // kept with a network-error toast; both paths stop the refresh and load-more
            // indicators.
            if (adapter.getItems().isEmpty()) {
                blankPage.setStatus(-1);
            } else {
                ToastUtil.show(getContext(), R.string.tip_network_error);
                blankPage.setStatus(-3);
            }
            recyclerView.refreshComplete();
            recyclerView.stopLoadMore();
        }
    }


    /**
     * The setters return this so they can be chained when the fragment is built.
     */
    @NotNull
    public final FeedRepostFragment setFrom(@NotNull String from) {
        this.from = from;
        return this;
    }

    /**
     * 设置被转发的动态id
     */
    @NotNull
    public final FeedRepostFragment setFeedId(@NotNull String feedId) {
        this.feedId = feedId;
        return this;
    }

    /**
     * 设置用户id
     */
    @NotNull
    public final FeedRepostFragment setUserId(@NotNull String userId) {
        // userId starts as the current user's id from UserManager2 when the fragment is
        // constructed; this replaces it.
        this.userId = userId;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops RxBus events from reaching the fragment after it is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
