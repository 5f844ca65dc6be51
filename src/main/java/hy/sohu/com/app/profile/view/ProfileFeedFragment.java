/*
 * Shows one user's profile timeline as a paged list, with a header that switches between all feeds
 * and original-only feeds. loadData reads the user from the arguments, binds the activity-scoped
 * ProfileTimelineViewModel and starts the first refresh. It relies on the views and adapter that
 * setupPage already created. Each timeline response reaches the LiveData observer, which replaces
 * or appends list data according to loadType, updates per-tab counts and paging state, and shows
 * the blank page when needed. The requesting flag gates every loadTimeline call, while lastScore
 * and sessionId carry the paging cursor between pages.
 */
package hy.sohu.com.app.profile.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.view.FeedOperateUtils;
import hy.sohu.com.app.profile.view.adapter.ProfileTimelineAdapter;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.profile.widgets.ProfileBannerHeaderView;
import hy.sohu.com.app.profile.widgets.ProfileFeedHeaderView;
import hy.sohu.com.app.profile.widgets.ProfileTipsDialog;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BannerRequest;
import unnamed.BannerResponse;
import unnamed.BizEntry;
import unnamed.BilateralUtils;
import unnamed.CircleRouter;
import unnamed.ClickListenerWrapper;
import unnamed.DataStrategy;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.RxBus;
import unnamed.ExposureItem;
import unnamed.FeedNavigator;
import unnamed.FeedRefreshEvent;
import unnamed.FeedUpdateEvent;
import unnamed.GlobalConfig;
import unnamed.BitFlags;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.RouterUtils;
import unnamed.ScrollHelper;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import unnamed.TimelineData;
import kotlin.Unit;
import unnamed.UserManager2;

/**
 * Description: 个人主页timeline
 */
public class ProfileFeedFragment extends BaseFragment {

    /**
     * Argument keys read in loadData; the name and photo are later handed to the tips dialog.
     */
    public static final String USER_ID_KEY = "key_user_id";
    public static final String USER_NAME_KEY = "key_user_name";
    public static final String USER_PHOTO_KEY = "key_user_photo";

    /**
     * Values for loadType: the timeline observer appends a response for LOAD_TYPE_MORE and
     * replaces the whole list for LOAD_TYPE_REFRESH.
     */
    public static final int LOAD_TYPE_MORE = 0;
    public static final int LOAD_TYPE_REFRESH = 1;
    /**
     * 创作者激励 Banner 的业务码
     */
    public static final String BIZ_CODE_CREATOR_INCENTIVE = "CREATOR_INCENTIVE_ACTIVITY";
    /**
     * 场景码：个人主页首页
     */
    public static final String SCENE_PROFILE_HOMELINE = "PROFILE_HOMELINE";

    public HyRecyclerView recyclerView;
    public ProfileTimelineAdapter timelineAdapter;
    public LoadingViewSns loadingView;
    public HyBlankPage blankPage;
    public HyLinearLayoutManager layoutManager;
    public ProfileFeedHeaderView headerView;
    public ProfileBannerHeaderView bannerHeaderView;

    /**
     * Set just before each loadTimeline call, so the next response is applied in the matching
     * mode.
     */
    public int loadType = LOAD_TYPE_REFRESH;
    /**
     * True only while a tab switch is loading with the local-then-net strategy. The observer then
     * restores NET_GET_AND_STORE_ONLY, keeps requesting set on a refresh response, and clears this
     * flag at the end of every response.
     */
    public boolean loading = false;

    /**
     * Paging cursor taken from pageInfo.score of the last non-empty response and sent on load
     * more; a refresh sends 0.0 instead.
     */
    public double lastScore = 0;
    /**
     * Request gate: refreshFeeds, onRefresh and onLoadMore do nothing while it is true. It is set
     * before each loadTimeline call and cleared when a response arrives or when the tab changes.
     */
    public boolean requesting = false;
    public int clickedPosition = 0;
    public ProfileTipsDialog tipsDialog;

    public boolean firstLoad = true;
    public boolean originalOnly = false;

    public ProfileTimelineViewModel viewModel;
    public String userId = "";
    /**
     * Once a tab has shown content, switching back to it first loads with the local-then-net
     * strategy.
     */
    public boolean originalTabShown = false;//是否曾经显示过有内容的原创tab
    public boolean allTabShown = false;//是否曾经显示过有内容的全部tab
    public int pageCount = 0;
    /**
     * Filled from pageInfo.totalCount for whichever tab is active and lowered by one for each
     * removed feed. When both counts are zero, the header is hidden.
     */
    public int originalCount = 0;//原创数量
    public int allCount = 0;//全部数量
    /**
     * Session value (SSesn) from the last non-empty response, sent with every request;
     * refreshFeeds resets it to "".
     */
    public String sessionId = "";
    public int pendingCount = 0;
    public int pendingFlag = 0;
    public boolean pendingRefresh = false;
    /**
     * Set from outside; blocking in either direction keeps the tips dialog from appearing.
     */
    public int bilateralType = 0;

    public String userName = "";
    public String userPhoto = "";
    public int sex = 0;
    /**
     * Set when canShowTips first returns true, so the dialog is offered at most once per fragment
     * instance.
     */
    public boolean tipsShown = false;

    public final int TYPE_ORIGINAL = 1;
    public final int TYPE_ALL = 2;
    /**
     * Last scroll state seen by the scroll listener; it is -1 before the first change.
     */
    public int scrollState = -1;
    //是否处于可见状态
    public boolean resumed = false;
    public boolean visible = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_timeline;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration in loadData is also conditional, so repeated register and unregister calls
        // cannot double up.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Paired with the scroll listener, which makes the same call with true on every scroll
        // state change.
        showFeedOperate(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void loadData() {
        // Registration happens before the arguments are checked, so the bus subscriptions below
        // are active from the first load.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Unlike name and photo, the id has no default, so it is null when the key is absent.
        userId = bundle.getString(USER_ID_KEY);
        userName = bundle.getString(USER_NAME_KEY, "");
        userPhoto = bundle.getString(USER_PHOTO_KEY, "");

        // Scoped to the host activity, so every fragment of that activity gets the same ViewModel;
        // currentUid is overwritten with this fragment's user.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        viewModel = viewModelProvider.get(ProfileTimelineViewModel.class);
        viewModel.currentUid = userId;
        tipsDialog = new ProfileTipsDialog(activity);

        // Observers are attached before the first request goes out; the loading view stays up
        // until the observer hides it.
        observeViewModel();

        LoadingUtils.show(loadingView);
        refreshFeeds(false);
        //是否是本人
        if (UserManager2.getInstance().isCurrentUser(userId)) {
            bannerHeaderView = new ProfileBannerHeaderView(activity);
            //请求活动 banner（创作者激励、个人主页首页）
            BannerRequest req = new BannerRequest();
            req.scene = SCENE_PROFILE_HOMELINE;
            req.biz_codes = BIZ_CODE_CREATOR_INCENTIVE;
            viewModel.requestBanner(req);
        }

    }

    @Override
    public void onDelayedVisible() {
        super.onDelayedVisible();
    }

    @Override
    public void setupPage() {
        recyclerView = (HyRecyclerView) rootView.findViewById(R.id.rc_profile_timeline);
        loadingView = (LoadingViewSns) rootView.findViewById(R.id.loading_view);
        headerView = new ProfileFeedHeaderView(activity);

        // The blank page is wrapped in a FrameLayout and used as the list's placeholder view.
        FrameLayout frameLayout = new FrameLayout(activity);
        blankPage = new HyBlankPage(activity);
        frameLayout.addView(blankPage);
        // FrameLayout.addView gives the child FrameLayout.LayoutParams, which extend
        // MarginLayoutParams, so this 47dp top offset is applied.
        if (blankPage.getLayoutParams() != null && blankPage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) blankPage.getLayoutParams();
            lp.setMargins(0, DensityUtils.dp2px(activity, 47), 0, 0);
            blankPage.setLayoutParams(lp);
        }

        layoutManager = new HyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPlaceHolderView(frameLayout);
        // Pull-to-refresh is disabled; refreshes come from refreshFeeds, tab switches and the
        // retry button.
        recyclerView.setRefreshEnable(false);
        timelineAdapter = new ProfileTimelineAdapter(activity);
        timelineAdapter.setFragment(this);
        recyclerView.setAdapter(timelineAdapter);
        recyclerView.addHeaderView(headerView);

        blankPage.initStatus();

        // The adapter asks getExposureTypes for each item's types, then hands batches to
        // reportExposure together with the type flags.
        timelineAdapter.setExposureListener((integer, list) -> reportExposure(integer, list), ki -> getExposureTypes(ki));

    }

    /**
     * Returns false once the tips have shown, on one's own profile, or when either side blocks.
     * With more than 10 items, last is the data index of the last visible row, found by removing
     * header and placeholder rows. The threshold starts at 10 and rises by one for each item with
     * tpl 10 before last. For example, if last is 14 and three earlier items have tpl 10, the
     * threshold is 13 and the result is true. Returning true also sets tipsShown.
     */
    public boolean canShowTips(RecyclerView recyclerView){
        if (tipsShown || UserManager2.getInstance().isCurrentUser(userId) || (BilateralUtils.isBlocking(bilateralType) || BilateralUtils.isBlocked(bilateralType))) {
            return false;
        }
        List<NewFeedBean> items = timelineAdapter.getDataList();
        if (items != null && items.size() > 10) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() - this.recyclerView.getHeadersCount() - this.recyclerView.getPlaceHolderCount();
                int totalReposte = 10;
                // The tpl 10 items are counted only when last is inside the list; otherwise the
                // threshold stays 10.
                if (items.size() > last) {
                    for (int i = 0; i < last; i++) {
                        if (items.get(i).tpl == 10) {
                            totalReposte++;
                        }
                    }
                }
                if (last >= totalReposte) {
                    tipsShown = true;
                    return true;
                }
            }
        }

        return false;

    }

    @Override
    public void initViews() {
        ScrollHelper.getInstance().bind(recyclerView, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                // Idle is the only state that notifies the ViewModel and may open the tips dialog,
                // and the dialog is not reopened while it is showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.onScrollIdle(activity);

                    if(canShowTips(recyclerView) && !tipsDialog.isShowing()){
                        tipsDialog.setUserInfo(userName, userPhoto, userId, sex).show();
                    }
                }

                showFeedOperate(true);
            }
        });
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Restarts from cursor 0.0 but keeps the current sessionId, unlike refreshFeeds,
                // which clears it.
                if (!requesting) {
                    firstLoad = false;
                    requesting = true;
                    loadType = LOAD_TYPE_REFRESH;
                    viewModel.loadTimeline(userId, 0.0, sessionId, originalOnly);
                }
            }

            @Override
            public void onLoadMore(int i) {//加载更多
                // Continues from the cursor saved by the last non-empty response.
                if (!requesting) {
                    firstLoad = false;
                    requesting = true;
                    loadType = LOAD_TYPE_MORE;
                    viewModel.loadTimeline(userId, lastScore, sessionId, originalOnly);
                }
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickedPosition = position;
                NewFeedBean feedItem = timelineAdapter.getItem(position);
                // Feeds with status 48 do not open a detail page.
                if (FeedBeanUtils.getFeedStatus(feedItem) == 48) {
                    return;
                }
                FeedNavigator.toFeedDetail(activity, feedItem, null, "", GlobalConfig.getCurrentPage(), GlobalConfig.getSourcePage(), false, 1, -1, "", false);
            }
        });

        // Tab switch: clearing requesting lets refreshFeeds start even if an earlier request has
        // not answered yet. The list is emptied before the new tab loads.
        headerView.setmOnCheckedChangeListener((isChecked) -> {
            requesting = false;
            timelineAdapter.clearData();
            originalOnly = isChecked;

            // Only a tab that has shown content before loads cached data first, and this path also
            // sets loading.
            if ((originalOnly && originalTabShown) || (!originalOnly && allTabShown)) {
                loading = true;
                viewModel.setStrategy(originalOnly, DataStrategy.Strategy.LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE);
            }

            refreshFeeds(false);
            return null;
        });

        blankPage.setNetButtonClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry forces network-only loading for the current tab, reloads, and also posts a
                // FeedRefreshEvent on the bus.
                viewModel.setStrategy(originalOnly, DataStrategy.Strategy.NET_GET_AND_STORE_ONLY);
                refreshFeeds(false);
                RxBus.getDefault().post(new FeedRefreshEvent());
            }
        }));

    }

    private void observeViewModel() {
        viewModel.getTimelineLiveData().observe(this, new Observer<BaseResponse<TimelineData>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<TimelineData> timelineBean) {
                firstLoad = true;
                LoadingUtils.hide(loadingView);
                requesting = false;
                if (loading) {
                    viewModel.setStrategy(originalOnly, DataStrategy.Strategy.NET_GET_AND_STORE_ONLY);
                }
                // A response counts as non-empty only if every level down to feedList is present
                // and the list has items.
                if (timelineBean != null && timelineBean.data != null && timelineBean.data.feedList != null && timelineBean.data.feedList.size() > 0) {
                    if (timelineBean.data.pageInfo != null) {
                        lastScore = timelineBean.data.pageInfo.score;
                    }
                    sessionId = timelineBean.data.SSesn;
                    switch (loadType) {
                        case LOAD_TYPE_MORE:
                            timelineAdapter.addData(timelineBean.data.feedList);
                            recyclerView.stopLoadMore();
                            // On the last page, a server-provided limitSeeDesc replaces the
                            // default end-of-list text.
                            if (timelineBean.data.pageInfo != null && !timelineBean.data.pageInfo.hasMore && timelineBean.data.limitSeeDesc != null) {
                                recyclerView.setNomoreText(timelineBean.data.limitSeeDesc);
                            } else {
                                recyclerView.setNomoreText(R.string.load_end);
                            }
                            break;
                        case LOAD_TYPE_REFRESH:
                            timelineAdapter.replaceAllData(timelineBean.data.feedList);
                            // After a tab switch, requesting stays set, so no new load starts
                            // until a later response clears it.
                            if (loading) {
                                requesting = true;
                            }
                            recyclerView.stopRefresh();
                            break;
                    }
                } else {
                    // An empty or failed response only stops the spinner and leaves the adapter
                    // data unchanged.
                    switch (loadType) {
                        case LOAD_TYPE_MORE:
                            recyclerView.stopLoadMore();
                            break;

                        case LOAD_TYPE_REFRESH:
                            if (loading) {
                                requesting = true;
                            }
                            recyclerView.stopRefresh();
                            break;
                    }
                }

                // A missing pageInfo is treated as having no more pages.
                if (timelineBean != null && timelineBean.data != null && timelineBean.data.pageInfo != null) {
                    recyclerView.setNoMore(!timelineBean.data.pageInfo.hasMore);
                } else {
                    recyclerView.setNoMore(true);
                }

                // A totalCount of -1 leaves both counters untouched. Any other value sets the
                // current tab's counter, with non-positive values stored as 0. For example,
                // all-tab totalCount 25 gives allCount 25 and the label "全部(25)". The header is
                // shown only for a positive count.
                int totalResult = 0;
                if (timelineBean != null && timelineBean.data != null) {
                    if (timelineBean.data.pageInfo != null && timelineBean.data.pageInfo.totalCount != -1) {
                        if (timelineBean.data.pageInfo.totalCount > 0) {
                            totalResult = timelineBean.data.pageInfo.totalCount;
                            headerView.setVisibility(View.VISIBLE);
                            headerView.setCheckBoxVisibility(View.VISIBLE);
                        }

                        if (originalOnly) {
                            originalCount = totalResult;
                            headerView.setTvProfileFeedcount("原创(" + totalResult + ")");
                        } else {
                            allCount = totalResult;
                            headerView.setTvProfileFeedcount("全部(" + totalResult + ")");
                        }

                        if (originalCount == 0 && allCount == 0) {
                            headerView.setVisibility(View.GONE);
                            headerView.setCheckBoxVisibility(View.GONE);
                        }


                    }
                }
                // The blank page is only considered when the list is empty and the current tab's
                // counter is zero.
                if (timelineAdapter.getItemCount() == 0) {
                        if (originalOnly) {
                            if (originalCount == 0) {
                                handleTimelineResult(timelineBean);
                            }
                        } else {
                            if (allCount == 0) {
                                handleTimelineResult(timelineBean);
                            }
                        }

                } else {
                    // A non-empty list marks the tab as shown and turns load more back on, since
                    // handleTimelineResult may have turned it off.
                    blankPage.setVisibility(View.GONE);
                    if (originalOnly) {
                        originalTabShown = true;
                    } else {
                        allTabShown = true;
                    }

                    if (!recyclerView.getLoadEnabled()) {
                        recyclerView.setLoadEnable(true);
                    }
                }

                // With no further pages and fewer than 3 adapter items, load more stays off; for
                // example, 2 items with hasMore false.
                if (timelineBean != null && timelineBean.data != null && timelineBean.data.pageInfo != null && !timelineBean.data.pageInfo.hasMore) {
                    if (timelineAdapter.getItemCount() < 3) {
                        recyclerView.setLoadEnable(false);
                    }
                }
                loading = false;
            }
        });

        // Banner responses go to handleBannerData, and adapter removals go to onFeedRemoved.
        viewModel.getRecommendLiveData().observe(this, apiResponse -> handleBannerData(apiResponse));

        timelineAdapter.setOnFeedRemovedListener((position, removedFeed) -> onFeedRemoved(position, removedFeed));

        viewModel.getActionLiveData().observe(this, new Observer<BaseResponse<Object>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<Object> objectBaseResponse) {
                // Any action result reloads the first page, subject to the requesting gate.
                refreshFeeds(false);
            }
        });
    }

    /**
     * Rechecks the current tab's counter, then shows the blank page and stops load more. A null
     * response gets no further styling. A network error or any non-OK status shows a toast, hides
     * the header and gives the blank page full height. An OK status shows empty text that depends
     * on whether the profile belongs to the logged-in user.
     */
    public final void handleTimelineResult(BaseResponse<TimelineData> timelineBean) {
        boolean isCurrentUser = false;
// 当前用户浏览该时间线空白页文案
        if ((originalOnly ? originalCount : allCount) == 0) {
            blankPage.setVisibility(View.VISIBLE);
            recyclerView.setLoadEnable(false);
            if (timelineBean != null) {
                if (timelineBean.isNetError()) {
                    ToastUtil.showNetError(activity);
                    headerView.setVisibility(View.GONE);
                    headerView.setCheckBoxVisibility(View.GONE);
                    blankPage.setStatusNoPadding(ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (timelineBean.isStatusOk()) {
                    blankPage.resetEmptyView();
                    isCurrentUser = UserManager2.getInstance().getUserId().equals(userId);
                    if (isCurrentUser) {
                        blankPage.setEmptyTitleText("别酝酿了，发个动态闪亮登场吧~");
                        blankPage.setEmptyButtonText("GO！");
                        blankPage.setEmptyButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button opens the publishing page with an empty list.
                                RouterUtils.toPublishFeed(activity, 2, new ArrayList<>());
                            }
                        });
                    } else {
                        blankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
                    }
                    blankPage.setStatusNoPadding(ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    ToastUtil.showNetError(activity);
                    headerView.setVisibility(View.GONE);
                    headerView.setCheckBoxVisibility(View.GONE);
                    blankPage.setStatusNoPadding(ViewGroup.LayoutParams.MATCH_PARENT);
                }

            }
        }
    }

    /**
     * The arg0 flags apply to the whole batch. Flag 1 collects feed ids for reportFeedIds, and
     * flag 2 collects feeds for a vote report. Each vote entry is written as id_active_canVote,
     * and entries are joined with "|||". The separator is skipped only after the final feed, so a
     * trailing feed without a vote leaves a dangling "|||". For example, A and B with votes and C
     * without give "A_..|||B_..|||", which the check at the end trims. Returning null satisfies
     * the Unit return type.
     */
    public final Unit reportExposure(Integer arg0, List<ExposureItem> arg1) {
        List<String> elseReport = new ArrayList<>();
        List<NewFeedBean> voteReport = new ArrayList<>();
        for (ExposureItem item : arg1) {
            if (BitFlags.hasFlag(arg0, 1)) {
                elseReport.add(((NewFeedBean) item.getData()).feedId);
            }
            if (BitFlags.hasFlag(arg0, 2)) {
                voteReport.add((NewFeedBean) item.getData());
            }
            Logger2.e("profilefeed", "exposure position = " + item.getPosition() + ": " + item.getData() + ",duration = " + (item.getEndTime() - item.getStartTime()));
        }

        if (!elseReport.isEmpty()) {
            reportFeedIds(elseReport);
        }

        if (!voteReport.isEmpty()) {
            StatEvent report = new StatEvent();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < voteReport.size(); i++) {
                NewFeedBean feedItem = voteReport.get(i);
                if (feedItem.sourceFeed.vote != null) {
                    builder.append(FeedBeanUtils.resolveFeedId(feedItem));
                    builder.append("_");
                    builder.append(feedItem.sourceFeed.vote.getReportActiveString());
                    builder.append("_");
                    builder.append(feedItem.sourceFeed.vote.getReportCanVote());
                    if (i < voteReport.size() - 1) {
                        builder.append("|||");
                    }
                }
            }
            if (builder.toString().endsWith("|||")) {
                builder.setLength(builder.length() - 3);
            }
            report.setContent(builder.toString());
            report.setType(6);
            report.setListName("VOTE_FEED_LIST");
            ReportManager.getInstance().reportExposure(report);
        }
        return null;
    }

    /**
     * Joins the ids with "|||" and no trailing separator, so ["a","b","c"] becomes "a|||b|||c". It
     * is reported as FEED_LIST with type 6, the same type as the vote report.
     */
    public final void reportFeedIds(List<String> feedIds) {
        StatEvent report = new StatEvent();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < feedIds.size(); i++) {
            builder.append(feedIds.get(i));
            if (i < feedIds.size() - 1) {
                builder.append("|||");
            }
        }
        report.setContent(builder.toString());
        report.setType(6);
        report.setListName("FEED_LIST");
        ReportManager.getInstance().reportExposure(report);
    }

    /**
     * Source feeds with stpl 16 get 20482. Otherwise a feed gets 1 when FeedBeanUtils.isNormalTpl
     * returns true, and an empty list when it does not.
     */
    public final List<Integer> getExposureTypes(ExposureItem item) {
        List<Integer> result = new ArrayList<>();
        NewFeedBean feedItem = (NewFeedBean) item.getData();
        // Source feeds with stpl 16 get exposure type 20482. Other feeds get type 1 only when
        // FeedBeanUtils.needExposure allows it, and otherwise none.
        if (feedItem.sourceFeed != null && feedItem.sourceFeed.stpl == 16) {
            result.add(20482);
        } else if (FeedBeanUtils.isNormalTpl(feedItem)) {
            result.add(1);
        }
        return result;
    }

    /**
     * Only the active tab's counter drops, and never below zero; the other tab's count is left
     * unchanged before the ViewModel is asked to delete the feed.
     */
    public final void onFeedRemoved(int adapterPosition, NewFeedBean feedItem) {
        if (originalOnly) {
            if (originalCount > 0) {
                originalCount--;
            }
            headerView.setTvProfileFeedcount("原创(" + originalCount + ")");
        } else {
            if (allCount > 0) {
                allCount--;
            }
            headerView.setTvProfileFeedcount("全部(" + allCount + ")");
        }
        viewModel.deleteFeed(feedItem.feedId);
    }

    public final void handleBannerData(BaseResponse<BannerResponse> apiResponse) {
        boolean show = false;
        // A missing response, missing entries, or no banner view (any profile but one's own) hides
        // the banner.
        if (apiResponse == null || apiResponse.data == null || apiResponse.data.getEntries() == null || bannerHeaderView == null) {
            setBannerVisible(false);
            return;
        }
        // Only the first entry with the creator-incentive code is used. If no entry matches, show
        // stays false and the banner is removed.
        for (BizEntry entry : apiResponse.data.getEntries()) {
            if (entry.getBizCode() != null && entry.getBizCode().equals(BIZ_CODE_CREATOR_INCENTIVE)) {
                if (Boolean.TRUE.equals(entry.getShow())) {
                    show = true;
                    // A null jump url becomes "", which onBannerClick ignores.
                    String url = entry.getJumpUrl() == null ? "" : entry.getJumpUrl();
                    bannerHeaderView.setOnClickListener((v) -> onBannerClick(url, v));
                } else {
                    bannerHeaderView.setOnClickListener(null);
                }
                break;
            }
        }
        setBannerVisible(show);
    }

    /**
     * Uses the header index so the banner is added at most once. Hiding removes the header row
     * instead of setting it GONE.
     */
    public void setBannerVisible(boolean isVisible) {
        if (bannerHeaderView != null && recyclerView != null) {
            int i = recyclerView.indexOfHeaderView(bannerHeaderView);
            if (isVisible) {
                if (i < 0) {
                    recyclerView.addHeaderView(bannerHeaderView);
                }
                bannerHeaderView.setVisibility(android.view.View.VISIBLE);
            } else {
                if (i >= 0) {
                    recyclerView.removeHeaderView(bannerHeaderView);
                }
            }
        }
    }

    public final void onBannerClick(String target, View view) {
        // An empty target does nothing: it sends no report and performs no jump.
        if(target.isEmpty())return;
        StatEvent statEventClick = new StatEvent();
        statEventClick.setEventId(436);
        statEventClick.setSourceType(2);
        ReportManager.getInstance().reportEvent(statEventClick);
        //跳转至创作激励的活动页
        CircleRouter.jump(activity, target, null);
    }

    /**
     * Delivered on the main thread; passes the feed id and new state to the ViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedUpdateEvent(FeedUpdateEvent event) {
        viewModel.updateFeedStatus(event.feed.feedId, event.state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepostCancelEvent(HyFeedOperateView.PureRepostCancelEvent event) {
        Logger2.e("kami", "onPureRepostCancelSuccessEvent feedid = " + event.getFeed().getFeedId());
        // Only one's own profile drops the cancelled repost from the list; the tab counters are
        // not changed.
        if (UserManager2.getInstance().getUserId().equals(userId)) {
            String feedId = event.getFeed().getFeedId();
            timelineAdapter.removeRepostFeed(feedId);
        }
    }

    private void showFeedOperate(boolean shouldShowImmediately) {
        FeedOperateUtils.showOperateView(getContext(), shouldShowImmediately);
    }

    @Override
    public void dispatchResume(boolean activityResume) {
        super.dispatchResume(activityResume);

    }

    public HyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Does nothing while a request is pending. Otherwise it clears the session, resets the no-more
     * state, and loads the first page for the current tab. When scrollToTop is true it also starts
     * the refresh indicator, but every call in this file passes false.
     */
    public void refreshFeeds(boolean scrollToTop) {
        if (!requesting) {
            sessionId = "";
            firstLoad = false;
            recyclerView.setNoMore(false);
            requesting = true;
            loadType = LOAD_TYPE_REFRESH;
            viewModel.loadTimeline(userId, 0.0, sessionId, originalOnly);
            if (scrollToTop) {
                recyclerView.startRefresh(false);
            }
        }
    }

    /**
     * Setters for user info that canShowTips and the tips dialog read.
     */
    public void setBilateralType(int bilateralType) {
        this.bilateralType = bilateralType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserPhoto(String usePhoto) {
        this.userPhoto = usePhoto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
