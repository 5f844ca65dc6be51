/*
 * Shows a national rank list page: a collapsing app bar with a navigation strip that fades in, a
 * push-subscription button, a notification-permission banner and a nested feed list fragment.
 * setupPage gets the activity-scoped CircleRankViewModel, wires the app bar, then adds the list
 * through FragmentHelper, whose provider callbacks create rankFragment and dataGetter. loadData
 * then observes two sources: the data getter's push-status LiveData, which sets the button, and
 * the view model's request result, which writes back into that push status and refreshes the
 * banner. The nested RankListFragment loads feeds, tags exposed items as plain feeds or rank/vote
 * feeds for reporting, shows an empty page and retries once when the newest-feed result comes back
 * empty.
 */
package hy.sohu.com.app.circle.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.circle.viewmodel.CircleRankViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.DialogCallback;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FeedData;
import unnamed.ClickUtils;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.StringUtil2;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ExposureItem;
import unnamed.FeedDataGetter;
import unnamed.FeedListWrapper;
import unnamed.StatEvent;
import unnamed.SearchFragmentProvider;
import unnamed.FeedNavigator;
import unnamed.FeedListCallback;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.GlobalConfig;
import unnamed.BitFlags;
import unnamed.FragmentHelper;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ActivityUtils;
import unnamed.PermissionUtils;
import unnamed.NotificationUtils;

public final class NationalRankListFragment extends BaseFragment {

    /**
     * Set from the return value of FragmentHelper.addListFragment in setupRankFragment; it stays
     * null until that runs.
     */
    @Nullable
    public RankListFragment listFragment;
    @Nullable
    public CircleBean circleInfo;
    public CollapsingToolbarLayout appbarContainer;
    public AppBarLayout appbarRank;
    public FrameLayout rankContainer;
    public HyBlankPage rankBlankPage;
    public HyNormalButton btnPush;
    public ConstraintLayout ctlPermission;
    public TextView tvSetting;
    public CoordinatorLayout coordinatorLayout;
    public ConstraintLayout clNavigation;
    /**
     * Activity-scoped view model that is shared with other fragments of the same owner; it is
     * assigned in setupPage, so loadData and the button handlers need setupPage to have run first.
     */
    public CircleRankViewModel viewModel;

    /**
     * Assigned inside the provider's createFragment callback, so it is non-null only after
     * FragmentHelper has asked the provider for the fragment.
     */
    @Nullable
    public RankListFragment rankFragment;
    /**
     * Created by the provider's createDataGetter callback; loadData, updatePermissionView and the
     * push button all skip their push-status work while it is null.
     */
    @Nullable
    public FeedDataGetter dataGetter;
    /**
     * Set to true when either permission-dialog button is pressed, which silences the subscribed
     * toast in loadData; nothing in this class sets it back to false.
     */
    public boolean permissionRequested = false;

    @Override
    public int getReportPageEnumId() {
        return 328;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Binds every view used later; the other methods dereference these fields without null
        // checks, so this must run before setupPage.
        appbarContainer = rootView.findViewById(R.id.appbar_container);
        appbarRank = rootView.findViewById(R.id.appbar_rank);
        rankContainer = rootView.findViewById(R.id.rl_rank_container);
        rankBlankPage = rootView.findViewById(R.id.rank_blankpage);

        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        clNavigation = rootView.findViewById(R.id.cl_navigation);
        btnPush = rootView.findViewById(R.id.btn_push);
        // permission
        ctlPermission = rootView.findViewById(R.id.ctl_permisson);
        tvSetting = rootView.findViewById(R.id.tv_setting);
    }

    private void setupAppBar() {
        ViewGroup.LayoutParams lpNavigation = clNavigation.getLayoutParams();
        // The cast assumes clNavigation sits inside a FrameLayout; any other parent would throw
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lpNavigation;
        // Top padding equal to the status bar height keeps the navigation content below the status
        // bar, since the strip itself is drawn under it.
        clNavigation.setPadding(0, DensityUtils.getStatusBarHeight(activity), 0, 0);
        // The collapsed height is 44dp plus the status bar height; for example 132px plus a 72px
        // status bar gives a minimum of 204px.
        appbarContainer.setMinimumHeight(DensityUtils.dp2Px(activity, 44) + DensityUtils.getStatusBarHeight(activity));
        // Makes the navigation strip exactly as tall as the fully collapsed app bar, so it covers
        // the bar once scrolling is finished.
        layoutParams.height = appbarContainer.getMinimumHeight();

        appbarRank.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The distance the bar can travel before reaching its minimum height; for example
                // a measured 600px bar with a 204px minimum gives 396.
                int top = appbarRank.getMeasuredHeight() - appbarContainer.getMinimumHeight();
                float percentage = Math.abs(verticalOffset) * 1.0f / top;
                Drawable background = clNavigation.getBackground();
                if (background != null) {
                    background.setAlpha((int) (255 * percentage));
                }
                Logger2.e("IReportPageView", "onOffsetChanged: " + verticalOffset + " " + top);

                // The offset is passed to an exposure-aware adapter so that item visibility is
                // re-checked while the header moves, even though the list itself has not scrolled.
                BaseListFragment listFragment = getRankListFragment();
                if (listFragment != null) {
                    HyBaseNormalAdapter aa = listFragment.getListAdapter();
                    if (aa instanceof HyBaseExposureAdapter) {
                        ((HyBaseExposureAdapter) aa).onScrolledExposure(verticalOffset);
                    }
                }
            }
        });

        // Tapping the app bar asks the nested list to refresh; the tap does nothing until
        // createFragment has assigned rankFragment.
        ClickUtils.setOnClickListener(appbarRank, v -> {
            if (rankFragment != null) {
                BaseListFragment.requestRefresh(rankFragment, 0, 1, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_national_rank_list;
    }

    public final void setupRankFragment() {

        // Registers the nested list under the tag "national_rank" inside rl_rank_container; the
        // provider's callbacks set rankFragment and dataGetter as side effects.
        listFragment = (RankListFragment) FragmentHelper.addListFragment(this, R.id.rl_rank_container, "national_rank", new SearchFragmentProvider<BaseResponse<FeedData>, NewFeedBean>() {
            @Override
            public String getAdapterClassName() {
                return TimelineAdapter.class.getName();
            }

            @Override
            public ListUIConfig createUiConfig() {
                ListUIConfig config = new ListUIConfig();
                config.setRefreshEnable(true);
                config.setLoadMoreEnable(true);
                // The blank page fills the screen minus 295dp; for example a 2400px screen at 3x
                // density gives 2400 - 885 = 1515px.
                config.setBlankPageHeight(DensityUtils.getScreenHeight(activity) - DensityUtils.dp2Px(activity, 295));
                return config;
            }

            @Override
            public BaseListFragment<BaseResponse<FeedData>, NewFeedBean> createFragment() {
                rankFragment = new RankListFragment();
                // Hands the outer coordinator layout to the feed fragment before FragmentHelper
                // attaches it.
                rankFragment.setupFeed(coordinatorLayout, null);
                return rankFragment;
            }

            @Override
            public DataGetBinder<BaseResponse<FeedData>, NewFeedBean> createDataGetter() {
                // Casts the host activity to LifecycleOwner for the getter's observers; a host
                // that is not a LifecycleOwner would throw here.
                dataGetter = new FeedDataGetter(new MutableLiveData<>(), (LifecycleOwner) activity);
                return dataGetter;
            }
        });
    }

    @Override
    public void loadData() {
        // Push status "0" means not subscribed and shows the active "enable push" button; any
        // other non-null value shows the inactive "subscribed" state.
        if (dataGetter != null) {
            LiveData<String> pushLiveData = dataGetter.getPushStatus();
            if (pushLiveData != null) {
                pushLiveData.observe(this, code -> {
                    if ("0".equals(code)) {
                        btnPush.setText("开启推送");
                        btnPush.setActiveStyle();
                    } else {
                        btnPush.setText("已订阅");
                        btnPush.setInactiveStyle();
                    }
                });
            }
        }
        // Reacts to the result of requestOpType: "1" means subscribed, and any other value,
        // including null, is treated as unsubscribed.
        viewModel.getRequestCodeData().observe(this, result -> {
            if ("1".equals(result)) {
                if (dataGetter != null) {
                    MutableLiveData<String> dataLive = dataGetter.getPushStatus();
                    if (dataLive != null) {
                        // Writing back into the getter's push-status LiveData also triggers the
                        // button observer above, so the button and banner follow the server
                        // result.
                        dataLive.setValue("1");
                    }
                }
                // The "you will receive regular update pushes" toast is suppressed once the
                // permission dialog has been used.
                if (!permissionRequested)
                    ToastUtil.show(activity, "您将定期收到更新推送");
            } else {
                ToastUtil.show(activity, "您已取消推送");
                if (dataGetter != null) {
                    MutableLiveData<String> dataLive = dataGetter.getPushStatus();
                    if (dataLive != null) {
                        dataLive.setValue("0");
                    }
                }
            }
            // Runs after the push status has been updated, so the banner decision reads the new
            // value.
            updatePermissionView();
        });
    }

    /**
     * Hides the permission banner when notifications are allowed or push is off ("0"); it shows
     * the banner when permission is missing and the status is anything else, including when there
     * is no getter or no value yet.
     */
    public final void updatePermissionView() {
        if (hasNotificationPermission()) {
            ctlPermission.setVisibility(View.GONE);
            return;
        }

        if (dataGetter != null) {
            LiveData<String> pushLiveData = dataGetter.getPushStatus();
            if (pushLiveData != null && "0".equals(pushLiveData.getValue())) {
                ctlPermission.setVisibility(View.GONE);
                return;
            }
        }
        ctlPermission.setVisibility(View.VISIBLE);
    }

    @Nullable
    public final RankListFragment getRankListFragment() {
        return listFragment;
    }

    public final void setRankListFragment(@Nullable RankListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Nullable
    public final CircleBean getCircleInfo() {
        return circleInfo;
    }

    public final void setCircleInfo(@Nullable CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }


    /**
     * Nested feed list for the rank page. It keeps the last refresh type and flags for a delayed
     * new-feed toast and for a single empty-result retry.
     */
    public static final class RankListFragment extends BaseFeedFragment<BaseResponse<FeedData>, NewFeedBean> implements FeedListCallback<NewFeedBean> {

        /**
         * Exposure type added for items that carry a hot comment with a non-empty comment id.
         */
        private final int hotCommentType = 8;
        /**
         * Exposure bit for rank-template items; onExposureItems checks this flag to build the vote
         * report.
         */
        private final int rankTplFlag = 16;
        /**
         * Set when new feeds arrive while the fragment is hidden, so dispatchResume can show the
         * toast later.
         */
        private boolean pendingNewFeedToast = false;
        /**
         * Last type passed to refreshData; onNewestFeedResult shows the "no more new content"
         * toast only for types 2 and 3. It starts at 4, so no toast appears before the first
         * refresh.
         */
        private int refreshType = 4;
        /**
         * Guards the automatic refresh in onNewestFeedResult so that an empty first result
         * triggers at most one extra request.
         */
        private boolean emptyRefreshDone = false;

        @Override
        public void loadData() {
            super.loadData();
            if (getDataGetter() != null) {
                FeedDataGetter dataGetter = (FeedDataGetter) getDataGetter();
                // Starts in refresh mode; load-more mode is switched on only from loadMore.
                dataGetter.setLoadMore(false);
                // A positive count of new feeds shows "updated N posts for you" right away when
                // visible; otherwise the toast waits for dispatchResume.
                dataGetter.getNewFeedCount().observe(this, count -> {
                    if (count > 0) {
                        if (this.isFragmentVisible) {
                            ToastUtil.showTip(HyApp.getContext(), "为你更新了" + count + "条动态");
                        } else {
                            pendingNewFeedToast = true;
                        }
                    }
                });
            }
            HyRecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Lets the recycler view trigger load-more when its layout changes.
                recyclerView.setLayoutChangeLoadmore(true);
            }
        }

        @Override
        public void dispatchResume(boolean isResume) {
            super.dispatchResume(isResume);
            // Shows the delayed new-feed toast on resume. The flag is cleared only when the count
            // is above zero, so a zero or missing count leaves it pending for the next resume.
            if (pendingNewFeedToast) {
                DataGetBinder<BaseResponse<FeedData>, NewFeedBean> binder = getDataGetter();
                if (binder != null) {
                    FeedDataGetter dataGetter = binder instanceof FeedDataGetter ? (FeedDataGetter) binder : null;
                    LiveData<Integer> countLive;
                    Integer count;
                    int newCount;
                    // Missing getter, LiveData or value all fall back to a count of 0, which
                    // leaves the toast pending.
                    if (dataGetter != null && (countLive = dataGetter.getNewFeedCount()) != null && (count = countLive.getValue()) != null) {
                        newCount = count;
                    } else {
                        newCount = 0;
                    }
                    if (newCount > 0) {
                        ToastUtil.showTip(HyApp.getContext(), "为你更新了" + ((FeedDataGetter) binder).getNewFeedCount().getValue() + "条动态");
                        pendingNewFeedToast = false;
                    }
                }
            }
        }

        @Override
        public void setupPage() {
            super.setupPage();
        }

        @Override
        public void onFeedResult(@NotNull BaseResponse<FeedListWrapper<NewFeedBean>> response) {
        }

        @Override
        public void setData(@NotNull List<? extends NewFeedBean> result) {
            // Replaces rather than appends: existing items are cleared before the new list is
            // added as the first page.
            clearData();
            addFirstData(result, false);
        }

        @NotNull
        @Override
        public Function1<ExposureItem<NewFeedBean>, List<Integer>> getTypeProvider() {
            // Builds the exposure types for one item. An item with a hot comment and
            // sourceFeed.stpl 16 yields [8, 0x5010]; a normal-template item without a hot comment
            // yields just [getFeedType()].
            return item -> {
                ArrayList<Integer> itemTypes = new ArrayList<>();
                if (item.getData().hotComment != null && !TextUtils.isEmpty(item.getData().hotComment.getCommentId())) {
                    itemTypes.add(hotCommentType);
                }
                if (item.getData().sourceFeed != null && item.getData().sourceFeed.stpl == 16) {
                    // 16 | 0x5000 is 0x5010, which keeps the rankTplFlag bit 16 set. Returning
                    // here means a rank item never also gets the plain feed type.
                    itemTypes.add(rankTplFlag | 0x5000);
                    return itemTypes;
                }

                if (FeedBeanUtils.isNormalTpl(item.getData())) {
                    itemTypes.add(getFeedType());
                }
                return itemTypes;
            };
        }

        @Override
        public void onExposureItems(int exposureType, @NotNull List<ExposureItem<NewFeedBean>> items) {
            ArrayList<String> feedIdList = new ArrayList<>();
            ArrayList<NewFeedBean> voteList = new ArrayList<>();
            for (ExposureItem<NewFeedBean> item : items) {
                if (BitFlags.hasFlag(exposureType, getFeedType())) {
                    if (getDataGetter() != null) {
                        FeedDataGetter dataGetter = (FeedDataGetter) getDataGetter();
                        // Records the id in the getter as well as in the report list.
                        dataGetter.addExposedFeedId(FeedBeanUtils.getFeedId(item.getData()));
                    }
                    feedIdList.add(FeedBeanUtils.getFeedId(item.getData()));
                }
                if (BitFlags.hasFlag(exposureType, rankTplFlag)) {
                    voteList.add(item.getData());
                }
            }
            if (!feedIdList.isEmpty()) {
                reportFeedList(feedIdList);
            }
            if (!voteList.isEmpty()) {
                reportVoteList(voteList);
            }
        }

        /**
         * Joins ids with "|||" and sends them as one FEED_LIST exposure; ids a, b, c become
         * "a|||b|||c".
         */
        private void reportFeedList(List<String> feedIdList) {
            StatEvent report = new StatEvent();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < feedIdList.size(); ++i) {
                builder.append(feedIdList.get(i));
                if (i < feedIdList.size() - 1) {
                    builder.append("|||");
                }
            }

            report.setEventId(75);
            report.setExtra("FEED_LIST");
            report.setContent(builder.toString());
            ReportManager.getInstance().reportExposure(report);
        }

        /**
         * Each entry is feedId_active_canVote, and entries are joined by "|||". When an item has
         * no vote, both values append as the text "null".
         */
        private void reportVoteList(List<NewFeedBean> rankFeedList) {
            StatEvent report = new StatEvent();
            StringBuilder builder = new StringBuilder();
            if (rankFeedList != null) {
                for (int i = 0; i < rankFeedList.size(); ++i) {
                    builder.append(FeedBeanUtils.getFeedId(rankFeedList.get(i)));
                    builder.append("_");
                    // Reads sourceFeed without a null check, relying on the items being rank items
                    // that carry a sourceFeed.
                    builder.append(rankFeedList.get(i).sourceFeed.vote != null ? rankFeedList.get(i).sourceFeed.vote.getReportActiveString() : null);
                    builder.append("_");
                    builder.append(rankFeedList.get(i).sourceFeed.vote != null ? rankFeedList.get(i).sourceFeed.vote.getReportCanVote() : null);
                    if (i < rankFeedList.size() - 1) {
                        builder.append("|||");
                    }
                }
            }

            report.setContent(builder.toString());

            report.setEventId(75);
            report.setExtra("VOTE_FEED_LIST");
            ReportManager.getInstance().reportExposure(report);
        }


        @Override
        public void onItemBound(int position, @NotNull NewFeedBean item) {
            super.onItemBound(position, item);
            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && adapter instanceof HyBaseNormalAdapter) {

                    List<NewFeedBean> list = ((HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>>) adapter).getItems();
                    if (list != null && list.size() == 0) {
                        showEmptyPage(getHyBlankPage());
                    }
                }
            }

        }

        /**
         * Received on the main thread; it is eligible only while onCreate's RxBus registration is
         * active.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onFeedOperationEvent(@NotNull CircleFeedOperationEvent event) {
        }

        @Override
        public void onNewestFeedResult(@NotNull BaseResponse<FeedListWrapper<NewFeedBean>> result) {
            // Acts only on successful responses whose requestCode is "newest_feeds"; other results
            // are ignored.
            if (result.isStatusOk() && StringUtil2.isNotEmpty(result.requestCode)) {
                if ("newest_feeds".equals(result.requestCode)) {
                    // An empty result after a type 2 or 3 refresh shows "no more new content".
                    if ((refreshType == 3 | refreshType == 2) & result.data.getFeedList().isEmpty()) {
                        ToastUtil.show(HyApp.getContext(), "没有更多新内容了");
                    }

                    HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> listAdapter = getListAdapter();
                    if (listAdapter != null) {
                        List<NewFeedBean> its = listAdapter.getItems();
                        // If the list already has items, no empty-page retry is needed.
                        if (its != null && its.size() > 0) {
                            return;
                        }
                    }
                    // With an empty list and an empty result, it requests one refresh;
                    // emptyRefreshDone stops a second empty result from starting another.
                    if (result.data.getFeedList().isEmpty() && !emptyRefreshDone) {
                        emptyRefreshDone = true;
                        BaseListFragment.requestRefresh(this, 0, 1, null);
                    }
                }
            }
        }

        @Override
        public void refreshData(int type) {
            // Refresh types 2 and 3 reset the getter to refresh mode before the base refresh runs.
            if (type == 2 | type == 3) {
                if (getDataGetter() != null) {
                    ((FeedDataGetter) getDataGetter()).setLoadMore(false);
                }
            }
            // Stored before super.refreshData so that onNewestFeedResult sees the type of the
            // request it answers.
            refreshType = type;
            super.refreshData(type);
        }

        @Override
        public void loadMore() {
            // Load-more mode is switched on only when the getter reports more pages; the base
            // loadMore runs either way.
            if (getDataGetter() instanceof FeedDataGetter && ((FeedDataGetter) getDataGetter()).hasMore()) {
                if (getDataGetter() != null) {
                    ((FeedDataGetter) getDataGetter()).setLoadMore(true);
                }
            }
            super.loadMore();
        }

        @Override
        public boolean shouldInterceptError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
            // Error code -10 is shown as the empty rank page and reported as handled; any other
            // code returns false and goes to the base handling.
            if (throwable.getErrorCode() == -10) {
                showEmptyPage(blankPage);
                return true;
            }
            return false;
        }

        @Override
        public void onItemClicked(@NotNull View view, int position, @NotNull NewFeedBean item) {
            int tpl = item.tpl;
            // Items with these template values are neither reported nor opened on click.
            if (tpl == 6 || tpl == 15 || tpl == 24 || tpl == -9 || tpl == 7 || tpl == -3) return;

            StatEvent event = new StatEvent();
            event.setSourcePage(308);
            event.setEventId(80);
            event.setFeedId(FeedBeanUtils.getFeedId(item));
            // The circle field is reported as name_id, for example "Books_42".
            event.setCircleName(item.getCircleName() + "_" + item.getCircleId());
            ReportManager.getInstance().reportEvent(event);

            FeedNavigator.openFeedDetail(activity, item, null, null, GlobalConfig.getCurrentPage(), GlobalConfig.getPreviousPage(), false, 0, 0, null, false, 1996, null);
        }

        @Override
        public void onLoadError(@NotNull ResponseThrowable throwable, @Nullable HyRecyclerView refreshView) {
            // Load errors are shown only as a toast with the error message; the list is left as it
            // is.
            ToastUtil.show(activity, throwable.getMessage());
        }

        /**
         * Shows the blank page in its empty state with the rank-list empty hint text.
         */
        public final void showEmptyPage(@NotNull HyBlankPage blankPage) {
            blankPage.setVisibility(View.VISIBLE);
            blankPage.setStatusEmpty();
            blankPage.setEmptyTitleText(StringUtil2.getString(R.string.rank_list_empty_hint));
            blankPage.setStatusNoPadding(-2);
        }

        public final int getRefreshType() {
            return refreshType;
        }

        public final void setRefreshType(int refreshType) {
            this.refreshType = refreshType;
        }

        public final int getRankTplFlag() {
            return rankTplFlag;
        }

        public final int getHotCommentType() {
            return hotCommentType;
        }

        public final boolean isEmptyRefreshDone() {
            return emptyRefreshDone;
        }

        public final void setEmptyRefreshDone(boolean emptyRefreshDone) {
            this.emptyRefreshDone = emptyRefreshDone;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The isRegistered checks keep a re-created fragment from registering twice or
            // unregistering when it is not registered.
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void initViews() {

    }

    public final boolean hasNotificationPermission() {
        // Checks POST_NOTIFICATIONS, the runtime permission that controls both the banner and the
        // push dialog.
        return PermissionUtils.hasPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS);
    }

    public final void showPermissionDialog() {
        // Both the neutral cancel button and the "activate now" button set permissionRequested and
        // request subscription type "1"; only "activate now" also opens the system notification
        // settings.
        BaseDialog dialog = new NormalTitleBgDialog.Builder()
                .setBackgroundRes(2)
                .setHeightRatio(2)
                .setNeutralButton(StringUtil2.getString(R.string.cancel), new DialogCallback.ButtonClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog dialog) {
                        permissionRequested = true;
                        viewModel.requestOpType("1");
                    }
                })
                .setThirdButton("立即开通", new DialogCallback.ButtonClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog dialog) {
                        permissionRequested = true;
                        NotificationUtils.openNotificationSetting(activity);
                        viewModel.requestOpType("1");
                    }
                })
                .setSubtitle("您未开启推送权限，请前往设置")
                .setAnimation(17)
                .build();
        dialog.showDialog((FragmentActivity) activity);
    }

    @Override
    public void setupPage() {
        // Scoped to the activity's view-model store owner, so rank data set by the host is visible
        // here; requireNonNull throws if the activity provides no owner.
        viewModel = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelStoreOwner(activity))).get(CircleRankViewModel.class);
        // Takes a one-time snapshot of the rank data; later changes to it are not observed.
        circleInfo = viewModel.getRankData().getValue();

        // The app bar is set up before the list is added, so its click and offset listeners exist
        // before rankFragment does and check for null when they run.
        setupAppBar();
        setupRankFragment();
        tvSetting.setOnClickListener(v -> {
            NotificationUtils.openNotificationSetting(activity);
        });

        // Does nothing until the push status has a value. Without notification permission, turning
        // push on goes through the permission dialog; otherwise the button toggles between
        // subscribe and unsubscribe.
        btnPush.setOnClickListener(v -> {
            if (dataGetter != null) {
                LiveData<String> dataLive = dataGetter.getPushStatus();
                if (dataLive != null) {
                    String code = dataLive.getValue();
                    if (code != null) {
                        if (!hasNotificationPermission() && "0".equals(code)) {
                            showPermissionDialog();
                        } else {
                            // "1" subscribes, "2" unsubscribes
                            viewModel.requestOpType("0".equals(code) ? "1" : "2");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dispatchResume(boolean resumed) {
        super.dispatchResume(resumed);
        // Re-checks the banner on every resume, so a permission granted in system settings hides
        // it once the page comes back.
        updatePermissionView();
    }

    public final void scrollToTopAndRefresh() {
        // Expands the app bar before scrolling the list, so the header and the list are both back
        // at the top when the automatic refresh starts.
        appbarRank.setExpanded(true);

        if (listFragment != null) {
            listFragment.scrollToTop();
            listFragment.autoRefresh();
        }
    }
}
