/*
 * Shows a pull-to-refresh list of users in one of two modes, chosen by an intent extra: new
 * followers or follow recommendations. onCreate picks the mode, binds the layout and wires views
 * and observers before the first request. Requests go through MutualFollowViewModel, and its
 * LiveData observers append rows, toggle empty and loading views, and decide after layout whether
 * more pages exist. Scrolling near the end requests the next page, and pull-to-refresh resets the
 * view model and reloads. Visible rows are reported to MixPanel when scrolling stops and 3 seconds
 * after the first batch arrives.
 */
package com.sohu.kan.relation;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.XPullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.databinding.ActivityMutualFollowBinding;
import com.sohu.kan.databinding.MutualFollowListItemBinding;
import com.sohu.kan.relation.adapter.MutualFollowListAdapter;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;
import com.sohu.kan.relation.viewModel.MutualFollowViewModel;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 关系推荐列表界面
 */
public class MutualFollowActivity extends BaseActivity {
    /**
     * Intent key read in onCreate; Builder.setPageType writes it.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final int TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST = 1;
    public static final int TYPE_PAGE_RECOMMEND_FOLLOW = 2;

    private ActivityMutualFollowBinding mBinding;
    /**
     * Holds only one of the two type constants, as onCreate maps every extra value onto them.
     */
    private int mRequestType = TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST;
    private MutualFollowViewModel mViewModel = new MutualFollowViewModel();
    /**
     * Analytics page id; set only in recommend mode by updatePage, so it stays null in
     * new-follower mode when addBI passes it on.
     */
    private String page;

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means new-follower mode; any other value, for example 5, falls into
        // recommend mode.
        int pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST);
        if (pageType == TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST) {
            mRequestType = TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST;
        } else {
            mRequestType = TYPE_PAGE_RECOMMEND_FOLLOW;
        }
        // The binding must exist before initView and initListener use it; requestData runs last so
        // the observers are already registered.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mutual_follow);
        initView();
        initListener();
        requestData();
    }

    private void initView() {
        TextView emptyText = (TextView) mBinding.rlEmptyView.findViewById(R.id.common_feed_empty_text);
        if (mRequestType == TYPE_PAGE_NEW_MUTUAL_FOLLOW_REQUEST) {
            emptyText.setText("\u6682\u65e0\u65b0\u7c89\u4e1d");
            mBinding.titleBar.setTitle("\u65b0\u7c89\u4e1d");
            // Only new-follower mode gets this button, which opens a second instance of this
            // activity in recommend mode.
            mBinding.titleBar.setImageRight1Visibility(View.VISIBLE);
            mBinding.titleBar.setImgRight1Resourse(R.drawable.ic_add_fragment_relation);
            mBinding.titleBar.setImageRight1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到关注推荐页
                    MutualFollowActivity.getBuilder(MutualFollowActivity.this).setPageType(TYPE_PAGE_RECOMMEND_FOLLOW).launch();
                }
            });
        } else {
            emptyText.setText("\u6682\u65e0\u5173\u6ce8\u63a8\u8350");
            mBinding.titleBar.setTitle("\u6dfb\u52a0\u5173\u6ce8");
        }
    }

    private void initListener() {
        mBinding.titleBar.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // One adapter instance, captured by the observers below, so every page and refresh updates
        // the same list; mRequestType lets rows render per mode.
        final MutualFollowListAdapter listAdapter = new MutualFollowListAdapter(this, new ArrayList<ApiBeanMutualFollow.FollowData>(), mRequestType);
        final XPullToRefreshListView pullToRefreshListView = mBinding.pullToRefreshListView;
        final ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(listAdapter);
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int position = listView.getLastVisiblePosition();
                if (!pullToRefreshListView.isLoadingData() &&
                        pullToRefreshListView.getIfHasMore() &&
                        scrollState == SCROLL_STATE_IDLE &&
                        (position == listView.getAdapter().getCount() - 2 ||
                                position == listView.getAdapter().getCount() - 1) ||
                        position == listView.getAdapter().getCount()) {
                    // The footer enters its loading state before the request; the data observer
                    // ends it through onFooterLoadComplete when isLoadingData is true.
                    pullToRefreshListView.onFooterLoadStart();
                    requestData();
                }
                // Reports exposure of the rows on screen each time scrolling settles, whether or
                // not a page was requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    addBI(null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // A scrollY of 0 means the list is not being pulled, so the refresh header goes
                // back to its resting state.
                if (pullToRefreshListView.getScrollY() == 0) {
                    pullToRefreshListView.resetHeaderForTimeline();
                }
                if (pullToRefreshListView.showHider != null) {
                    // Example: hiddenPosition 10, first visible item 12 and 30 items in total make
                    // the anchor visible; scrolling back to item 4 hides it.
                    if (firstVisibleItem >= pullToRefreshListView.showHider.hiddenPosition && totalItemCount >= pullToRefreshListView.showHider.hiddenPosition && visibleItemCount > 0) {
                        pullToRefreshListView.showHider.anchor.setVisibility(View.VISIBLE);
                    } else {
                        pullToRefreshListView.showHider.anchor.setVisibility(View.GONE);
                    }
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is not cleared here; the observer clears it only if the refreshed
                // result has rows, so a failed refresh keeps the old list.
                reloadData();
                pullToRefreshListView.resetFooter();
            }
        });
        // Guards against adding a second header if this setup runs again on the same list.
        if (listView.getHeaderViewsCount() == 0) {
            pullToRefreshListView.addHeaderlayout(mContext, listView);
        }

        mViewModel.getData().observe(this, new Observer<ApiBeanMutualFollow.MutualFollowData>() {
            @Override
            public void onChanged(@Nullable ApiBeanMutualFollow.MutualFollowData requestData) {
                // The full-screen loading layout shown at the end of initListener is hidden on the
                // first emission, whatever the data.
                if (mBinding.loadingLayout.getVisibility() == View.VISIBLE) {
                    mBinding.loadingLayout.setVisibility(View.GONE);
                    mBinding.loadingBarSns.dismissLoadingView();
                }
                // Captured before any clear or add, so the empty view and the first delayed report
                // depend on the state before this batch.
                boolean hasDataBefore = !listAdapter.getList().isEmpty();
                if (pullToRefreshListView.isRefreshing()) {
                    if (isDataAvailable(requestData)) {
                        listAdapter.clearList();
                    }
                    pullToRefreshListView.onCompleteRefresh(new Handler());
                }
                if (pullToRefreshListView.isLoadingData()) {
                    pullToRefreshListView.onFooterLoadComplete();
                }
                // An empty result shows the empty view only when the list was already empty; an
                // empty next page leaves existing rows in place.
                if (!isDataAvailable(requestData)) {
                    if (!hasDataBefore) {
                        mBinding.rlEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<ApiBeanMutualFollow.FollowData> list = requestData.getList();
                    if (list != null && !list.isEmpty()) {
                        listAdapter.addList(list);
                    }
                    if (!hasDataBefore && isDataAvailable(requestData)) {
                        // Only the first non-empty batch schedules this report, on the UI thread
                        // 3000 ms later, so its rows have been laid out.
                        Task.delay(3000).continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) throws Exception {
                                addBI(null);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                    // hasMore is applied only after the next layout pass, because the choice
                    // between the two setIfHasMore calls depends on rendered row heights.
                    final boolean hasMore = requestData.hasMore();
                    listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing itself first makes this listener run once per batch rather
                            // than on every later layout.
                            listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (listView.getChildCount() > 0) {
                                View firstChild = listView.getChildAt(0);
                                View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                                // Example: the first child top at 0 and the last child bottom at
                                // 2000 with screenHeight 1920 gives 2000 ≥ 1920, so the
                                // three-argument form is used.
                                int totalHeightInScreen = lastChild.getBottom() - firstChild.getTop();
                                if (totalHeightInScreen >= Global.screenHeight) {
                                    pullToRefreshListView.setIfHasMore(hasMore, 3);
                                } else {
                                    pullToRefreshListView.setIfHasMore(hasMore);
                                }
                            } else {
                                pullToRefreshListView.setIfHasMore(hasMore);
                            }
                        }
                    });
                }
            }

            // True only for non-null data with a non-null, non-empty list; both the clear and the
            // append depend on it.
            private boolean isDataAvailable(@Nullable ApiBeanMutualFollow.MutualFollowData requestData) {
                return requestData != null && requestData.getList() != null && !requestData.getList().isEmpty();
            }
        });
        mViewModel.isLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                // A null value is treated as not loading.
                if (isLoading != null && isLoading) {
                    mBinding.loadingBarSns.showLoadingView();
                } else {
                    mBinding.loadingBarSns.dismissLoadingView();
                }
            }
        });
        // Stays visible until the first data emission hides it.
        mBinding.loadingLayout.setVisibility(View.VISIBLE);
        mBinding.loadingBarSns.showLoadingView();
    }

    /**
     * Reports rows currently on screen. Recommend mode sends one call with the comma-joined user
     * ids of the visible rows, the page id and fromPage. New-follower mode sends one exposure
     * event per child view. Callers in this class pass null for fromPage.
     */
    public void addBI(String fromPage) {
        // Returns silently if the binding or list is not available.
        if (mBinding == null || mBinding.pullToRefreshListView == null || mBinding.pullToRefreshListView.getRefreshableView() == null) {
            return;
        }
        final int size = mBinding.pullToRefreshListView.getRefreshableView().getChildCount();
        if (isRecommendlFollowPage()) {
            // Example: visible rows bound to users 7 and 9 produce the string "7,9".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                View v = mBinding.pullToRefreshListView.getRefreshableView().getChildAt(i);
                if (v != null) {
                    MutualFollowListAdapter.ViewHolder mHolder = (MutualFollowListAdapter.ViewHolder) v.getTag();
                    if (mHolder != null) {
                        MutualFollowListItemBinding binding = mHolder.getBinding();
                        if (binding != null && binding.getRequest() != null) {
                            builder.append(binding.getRequest().getUserId());
                            if (i != size - 1) {
                                builder.append(",");
                            }
                        }
                    }
                }
            }
            MixPanelBIAgent.server_muta_follow_add_follow(page, builder.toString(), fromPage);
        } else {
            // Counts child views on screen, not distinct users, so the number of events equals the
            // current child count.
            for (int i = 0; i < size; i++) {
                MixPanelBIAgent.app_newfollow_user_exposure();
            }
        }

    }

    private void requestData() {
        // The empty view is hidden before every request; the data observer shows it again only if
        // the list stays empty.
        if (mBinding.rlEmptyView != null) {
            mBinding.rlEmptyView.setVisibility(View.GONE);
        }
        mViewModel.getRequestList(mRequestType);
    }

    private void reloadData() {
        // Refresh uses the same request path as first load and paging, after the view model's
        // initData runs.
        mViewModel.initData();
        requestData();
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // Only in recommend mode, each call sets the global MixPanel page and builds a new page id
        // with a random UUID suffix.
        if (isRecommendlFollowPage()) {
            Global.mixPanelPage = SnsBiPages.MutualFollow;
            page = SnsBiPages.MutualFollow.getName() + UUID.randomUUID();
        }
    }

    public boolean isRecommendlFollowPage() {
        return mRequestType == TYPE_PAGE_RECOMMEND_FOLLOW;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a mode-specific exposure event every time the screen resumes, not only on first
        // display.
        if (isRecommendlFollowPage()) {
            MixPanelBIAgent.app_addfollow_exposure();
        } else {
            MixPanelBIAgent.app_newfollow_exposure();
        }
    }


    /**
     * Builds the launch intent; without setPageType the activity opens in new-follower mode.
     */
    public static class Builder {
        private final Context mContext;
        private final Intent mIntent;

        public Builder(Context context) {
            mContext = context;
            mIntent = new Intent(context, MutualFollowActivity.class);
        }

        public Builder setPageType(int type) {
            mIntent.putExtra(EXTRA_PAGE_TYPE, type);
            return this;
        }

        public void launch() {
            // The activity starts only when launch is called; ActivityModel.goTo receives the
            // intent built so far.
            ActivityModel.goTo(mContext, mIntent);
        }
    }
}
