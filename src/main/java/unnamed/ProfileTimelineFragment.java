/*
 * Shows one user's feed list in a paged recycler view, under a header that switches between all
 * feeds and original-only feeds and shows each tab's total. initView builds the list, placeholder
 * blank page and adapter, and initData then uses them: it binds the view model observers, starts
 * the first load and, on the user's own profile, asks for a creator entry config. Every request
 * sets loadMode and isRequesting first, and the timeline observer consumes each response to fill
 * or extend the adapter, store the paging score and cursor, update the counts and pick the blank
 * state before clearing the flags. Exposure callbacks on the adapter report seen feed ids and vote
 * feeds, and reaching an idle scroll can show a one-time tips dialog.
 */
package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;

import hy.sohu.com.ui_lib.loading.LoadingUtils;

import hy.sohu.com.report_module.ReportManager;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.view.RepostPopup;
import hy.sohu.com.app.profile.bean.Entry;
import hy.sohu.com.app.profile.bean.EntryConfigBean;
import hy.sohu.com.app.profile.bean.EntryConfigRequest;
import hy.sohu.com.app.profile.event.TopFeedEvent;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.profile.widgets.ProfileBannerHeaderView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ProfileTimelineFragment extends BaseFragment2 {
    /**
     * Stored for the relation checks in shouldLoadMoreFeeds.
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public HyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 1: 刷新, 0: 加载更多
    public int loadMode = 1;

    private String userId = "";
    private String userName = "";
    private String userPhoto = "";
    private int sourceId = 0;
    private int tipsSourceId = 0;
    private HyRecyclerView recyclerView;
    private LoadingViewSns loadingView;
    private ProfileFeedHeaderView headerView;
    private HyBlankPage blankPage;
    private ProfileTimelineViewModel viewModel;
    private FeedAdapter feedAdapter;
    private HyLinearLayoutManager layoutManager;
    /**
     * True only between a tab switch back to an already loaded tab and the next timeline response,
     * which restores the network-only strategy.
     */
    private boolean isRefreshing = false;
    /**
     * Paging score of the last non-empty page, sent with load more; first loads and refreshes send
     * 0.0 instead.
     */
    private double feedScore = 0.0;
    /**
     * Blocks a second timeline request while one is pending; set before each loadTimeline call and
     * cleared when the observer runs.
     */
    private boolean isRequesting = false;

    private int clickedPosition = 0;
    private boolean isFirstPage = true;
    /**
     * Active tab from the header checkbox; it selects the count, label and request flag used
     * everywhere else.
     */
    private boolean isOriginalOnly = false;
    /**
     * Set once the tab has shown at least one item, so switching back to it loads local data first
     * and then the network.
     */
    private boolean isOriginalChecked = false;
    private boolean isAllChecked = false;
    /**
     * Session cursor from the last non-empty page; loadFeedList resets it to empty for a full
     * reload.
     */
    private String pageCursor = "";
    private int pendingCount = 0;
    /**
     * Server totals per tab, lowered on delete; a zero for the active tab allows the blank page.
     */
    private int allCount = 0;
    private int originalCount = 0;
    private ProfileTipsDialog feedPopup;
    /**
     * Once shouldLoadMoreFeeds returns true this stays true, so the tips dialog shows at most once
     * per fragment instance.
     */
    private boolean hasShownTip = false;
    /**
     * Created only on the user's own profile; while null, handleEntryConfig and updateCreatorEntry
     * change nothing.
     */
    private ProfileBannerHeaderView creatorEntryView;
    private boolean isFirstLoad = true;

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_profile_timeline;
    }

    @Override
    public void initData() {
        // The check avoids a double registration if initData runs again; onDestroy does the
        // matching unregister.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
        // Without arguments no view model, dialog or load is set up.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            this.userId = bundle.getString("key_user_id");
            // key_user_id has no default, so userId is null when it is missing, while name and
            // photo fall back to empty strings.
            this.userName = bundle.getString("key_user_name", "");
            this.userPhoto = bundle.getString("key_user_photo", "");
            // Scoped to the activity, so the same view model instance is shared with anything else
            // in that activity that asks for this class.
            viewModel = new ViewModelProvider(getActivity()).get(ProfileTimelineViewModel.class);
            viewModel.currentUid = userId;
            feedPopup = new ProfileTipsDialog(mContext);
            // Also installs the adapter's removal listener, so feedAdapter from initView must
            // already exist.
            bindViewModelObservers();
            LoadingUtils.show(loadingView);
            loadFeedList(false);
            // The config response is delivered through getRecommendLiveData to handleEntryConfig.
            if (UserManager2.getInstance().isCurrentUser(userId)){
                creatorEntryView = new ProfileBannerHeaderView(mContext);
                EntryConfigRequest request = new EntryConfigRequest();
                request.scene = "PROFILE_HOMELINE";
                request.biz_codes = "CREATOR_INCENTIVE_ACTIVITY";
                viewModel.loadRecommend(request);
            }
        }
    }

    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rc_profile_timeline);
        loadingView = rootView.findViewById(R.id.loading_view);
        headerView = new ProfileFeedHeaderView(mContext);
        // The blank page sits in a FrameLayout that becomes the recycler's placeholder view.
        FrameLayout frameLayout = new FrameLayout(mContext);
        blankPage = new HyBlankPage(mContext);
        frameLayout.addView(blankPage);
        // FrameLayout gives its children margin-capable params, so the blank page gets a 47dp top
        // margin converted to pixels for the screen density.
        if (blankPage.getLayoutParams() != null && blankPage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) blankPage.getLayoutParams();
            marginLayoutParams.setMargins(0, DensityUtils.dipToPx(mContext, 47.0f), 0, 0);
            blankPage.setLayoutParams(marginLayoutParams);
        }
        layoutManager = new HyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPlaceHolderView(frameLayout);
        // Pull-to-refresh is off; full reloads come from loadFeedList instead.
        recyclerView.setRefreshEnable(false);
        feedAdapter = new FeedAdapter(mContext);
        feedAdapter.setFragment(this);
        recyclerView.setAdapter(feedAdapter);
        // This header is counted by getHeadersCount, which shouldLoadMoreFeeds subtracts from
        // adapter positions.
        recyclerView.addHeaderView(headerView);
        blankPage.resetLayoutCenterRules();
        //type曝光
        feedAdapter.setMapExposureFunc((Function2) (Function2<Integer, ArrayList<ExposureItem<Object>>, Unit>) (typeFlag, feedItems) -> {
            List<String> feedIdList = new ArrayList<>();
            List<NewFeedBean> collect_feeds = new ArrayList<>();
            for (ExposureItem<Object> feedItem : feedItems) {
                if (BitFlags.hasFlag(typeFlag, 1)) {
                    feedIdList.add(((NewFeedBean) (feedItem.getData())).feedId);
                }
                if (BitFlags.hasFlag(typeFlag, 2)) {
                    collect_feeds.add((NewFeedBean) (feedItem.getData()));
                }
                Logger2.debug("profilefeed", "exposure position = " + feedItem.getPosition() + ": " + feedItem.getData()+",duration = "+(feedItem.getEndTime()-feedItem.getStartTime()));
            }
            if (!feedIdList.isEmpty()) {
                reportFeedExposure(feedIdList);
            }
            if (!collect_feeds.isEmpty()){
                StatEvent event = new StatEvent();
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < collect_feeds.size(); ++index) {
                    NewFeedBean feed = collect_feeds.get(index);
                    // Only feeds with a vote are written, each as id_active_canVote joined by
                    // "|||", e.g. two vote feeds give "a_x_y|||b_x_y"; with none, the event is
                    // still sent with empty content.
                    if(feed.sourceFeed.vote != null) {
                        if (builder.length() > 0) {
                            builder.append("|||");
                        }
                        builder.append(FeedBeanUtils.resolveFeedId(feed));
                        builder.append("_");
                        builder.append(feed.sourceFeed.vote.getReportActiveString());
                        builder.append("_");
                        builder.append(feed.sourceFeed.vote.getReportCanVote());
                    }
                }
                event.setContent(builder.toString());
                event.setType(6);
                event.setEventName("VOTE_FEED_LIST");
                ReportManager.getInstance().report(event);
            }
            // The Unit result is not used, so null is returned.
            return null;
        }, (Function1) (Function1<ExposureItem<Object>, Object>) feedItem -> {
            List<Integer> list = new ArrayList<>();
            NewFeedBean newFeedBean = (NewFeedBean)(feedItem.getData());
            // Feeds whose sourceFeed has stpl 16 get only flag 20482 and skip the template check;
            // other normal-template feeds get flag 1, and the rest get an empty list.
            if (newFeedBean.sourceFeed != null && newFeedBean.sourceFeed.stpl == 16){
                list.add(20482);
                return list;
            }
            if (FeedBeanUtils.isNormalTpl(newFeedBean)) {
                list.add(1);
            }
            return list;
        });

    }

    /**
     * A network error and any other non-OK status both show a retry toast, hide the header and
     * checkbox and set status -1; an OK status sets status -2 with empty-page text that differs
     * for the profile owner.
     */
    @SuppressLint("SetTextI18n")
    private void showBlankState(BaseResponse baseResponse) {
        // Does nothing unless the count of the active tab is zero. A null response still
        // shows the blank page and stops load more, but sets no text or status.
        if ((isOriginalOnly ? originalCount : allCount) == 0) {
            blankPage.setVisibility(View.VISIBLE);
            recyclerView.setLoadEnable(false);//空白状态不能上拉加载
            if (baseResponse != null) {
                if (baseResponse.isNetError()) {
                    ToastUtil.showRetryToast(mContext);
                    headerView.setVisibility(View.GONE);
                    headerView.setCheckBoxVisibility(View.GONE);
                    blankPage.setStatusNoPadding(-1);
                } else if (baseResponse.isStatusOk()) {
                    blankPage.setDefaultEmptyImage();
                    // Only the owner gets the button, which opens the post screen with an empty
                    // list.
                    if (UserManager2.getInstance().getUserIdOrAlternative().equals(userId)) {
                        blankPage.setEmptyTitleText("别酝酿了，发个动态闪亮登场吧~");
                        blankPage.setEmptyButtonText("GO！");
                        blankPage.setEmptyButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityModel.toInnerShareFeedActivity(mContext, 2, new ArrayList<>());
                            }
                        });
                    } else {
                        blankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
                    }
                    blankPage.setStatusNoPadding(-2);
                } else {
                    ToastUtil.showRetryToast(mContext);
                    headerView.setVisibility(View.GONE);
                    headerView.setCheckBoxVisibility(View.GONE);
                    blankPage.setStatusNoPadding(-1);
                }
            }
        }
    }


    /**
     * Lowers the active tab's count without going below zero and relabels the header, e.g.
     * allCount 5 becomes 4 with label "全部(4)"; the feed is then removed from the view model's
     * local record.
     */
    @SuppressLint("SetTextI18n")
    private void onFeedDeleted(int position, NewFeedBean feed) {
        if (isOriginalOnly) {
            if (originalCount > 0) {
                originalCount--;
            }
            headerView.setTvProfileFeedcount("原创" + "(" + originalCount + ")");
        } else {
            if (allCount > 0) {
                allCount--;
            }
            headerView.setTvProfileFeedcount("全部" + "(" + allCount + ")");
        }
        viewModel.deleteLocalRecord(feed.feedId);
    }

    /**
     * An empty link does nothing; otherwise the analytics event is sent before the web page opens.
     */
    private void onCreatorEntryClick(String link,View view){
        if (!link.isEmpty()) {
            //埋点
            AnalyticsEvent event = new AnalyticsEvent();
            event.setSourceId(436);
            event.setStatus(2);
            ReportManager.getInstance().reportAnalytics(event);
            WebPageLauncher.openWithBundle(mContext, link, null);
        }
    }

    /**
     * Uses the first entry whose biz code matches and stops there; its show flag must be
     * Boolean.TRUE, so null counts as hidden.
     */
    private void handleEntryConfig(BaseResponse<EntryConfigBean> response) {
        boolean show = false;
        if (response != null && response.data != null
                && response.data.getEntries() != null) {
            if (creatorEntryView != null) {
                for (Entry entry : response.data.getEntries()) {
                    if (entry.getBizCode() != null && entry.getBizCode().equals("CREATOR_INCENTIVE_ACTIVITY")) {
                        if (Boolean.TRUE.equals(entry.getShow())) {
                            show = true;
                            // A null jump URL becomes empty, so the click listener then does
                            // nothing.
                            String link = entry.getJumpUrl() != null ? entry.getJumpUrl() : "";
                            creatorEntryView.setOnClickListener(v -> {
                                onCreatorEntryClick(link,v);
                            });
                        } else {
                            creatorEntryView.setOnClickListener(null);
                        }
                        break;
                    }
                }
            }
        }
        // Runs on every response, so a null, failed or hidden result removes a header that was
        // added earlier.
        updateCreatorEntry(show);
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
    }

    /**
     * Passes the flag to RepostPopup.postDismiss; it is true on each scroll state change and false
     * in onPause.
     */
    private void setFeedOperateVisible(boolean isVisible) {
        RepostPopup.postDismiss(getContext(), isVisible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPureRepostCancelSuccessEvent(HyFeedOperateView.OperateCallbackBase event) {
        throw null;
    }

    /**
     * The action response is observed in bindViewModelObservers and triggers a full reload, so the
     * pinned order shows from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedTopEvent(TopFeedEvent topEvent) {
        viewModel.sendFeedAction(topEvent.mFeedBean.feedId, topEvent.mIsTop);
    }

    private int lastLoadedCount = 0;
    private int lastReportedCount = 0;
    private boolean hasPendingLoad = false;
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD_MORE = 2;
    private void bindViewModelObservers() {
        // One observer handles every timeline response for both tabs and both load modes.
        viewModel.getTimelineLiveData().observe(this, (BaseResponse<NewTimelineBean> response) -> {
            isFirstPage = true;
            LoadingUtils.dismiss(loadingView);
            isRequesting = false;
            // After a tab-switch refresh, this tab goes back to network-only loading for later
            // requests.
            if (isRefreshing) {
                viewModel.setStrategy(isOriginalOnly, BaseRepository.DataStrategy.NET_GET_AND_STORE_ONLY);
            }
            // Only a non-empty page updates score, cursor and adapter; an empty page keeps the old
            // ones and just ends the spinner.
            if (response != null && response.data != null && response.data.feedList != null
                    && response.data.feedList.size() > 0) {
                if (response.data.pageInfo != null) {
                    feedScore = response.data.pageInfo.score;
                }
                pageCursor = response.data.SSesn;
                // Mode 1 replaces the list and mode 0 appends; during a tab-switch refresh
                // isRequesting is set back to true so other loads stay blocked until the next
                // response or another tab switch.
                if (loadMode == 1) {
                    feedAdapter.setData(response.data.feedList);
                    if (isRefreshing) {
                        isRequesting = true;
                    }
                    recyclerView.refreshFinish();
                } else if (loadMode == 0) {
                    feedAdapter.addData(response.data.feedList);
                    recyclerView.loadMoreFinish();
                    // The server's limit text is the end text only when it says there is no more
                    // and supplies that text; otherwise the default end string is used.
                    if (response.data.pageInfo != null && !response.data.pageInfo.hasMore
                            && response.data.limitSeeDesc != null) {
                        recyclerView.setNomoreText(response.data.limitSeeDesc);
                    } else {
                        recyclerView.setNomoreText(R.string.load_end);
                    }
                }
            } else {
                if (loadMode == 1) {
                    if (isRefreshing) {
                        isRequesting = true;
                    }
                    recyclerView.refreshFinish();
                } else if (loadMode == 0) {
                    recyclerView.loadMoreFinish();
                }
            }
            // A missing page info, including a null response, counts as no more pages.
            if (response != null && response.data != null && response.data.pageInfo != null) {
                recyclerView.setNoMore(!response.data.pageInfo.hasMore);
            } else {
                recyclerView.setNoMore(true);
            }
            // totalCount为-1时不更新数量
            if (response != null && response.data != null && response.data.pageInfo != null
                    && response.data.pageInfo.totalCount != -1) {
                int totalCount;
                // Zero or a negative count other than -1 is stored as 0, and only a positive count
                // shows the header.
                if (response.data.pageInfo.totalCount > 0) {
                    totalCount = response.data.pageInfo.totalCount;
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setCheckBoxVisibility(View.VISIBLE);
                } else {
                    totalCount = 0;
                }
                if (isOriginalOnly) {
                    originalCount = totalCount;
                    headerView.setTvProfileFeedcount("原创" + "(" + totalCount + ")");
                } else {
                    allCount = totalCount;
                    headerView.setTvProfileFeedcount("全部" + "(" + totalCount + ")");
                }
                // The header hides only when both tabs are zero; a tab not yet loaded still holds
                // 0.
                if (originalCount == 0 && allCount == 0) {
                    headerView.setVisibility(View.GONE);
                    headerView.setCheckBoxVisibility(View.GONE);
                }
            }
            if (feedAdapter.getItemCount() == 0) {
                if (isOriginalOnly) {
                    if (originalCount == 0) {
                        showBlankState(response);
                    }
                } else if (allCount == 0) {
                    showBlankState(response);
                }
            } else {
                // Marks the tab as loaded for the next switch back, and re-enables the load more
                // that the blank state turned off.
                blankPage.setVisibility(View.GONE);
                if (isOriginalOnly) {
                    isOriginalChecked = true;
                } else {
                    isAllChecked = true;
                }
                if (!recyclerView.getLoadEnabled()) {
                    recyclerView.setLoadEnable(true);
                }
            }
            // With no more pages and fewer than 3 items, load more is turned off.
            if (response != null && response.data != null && response.data.pageInfo != null
                    && !response.data.pageInfo.hasMore && feedAdapter.getItemCount() < 3) {
                recyclerView.setLoadEnable(false);
            }
            // Cleared last so that only this one response per tab switch restores the strategy.
            isRefreshing = false;
        });
        viewModel.getRecommendLiveData().observe(this, this::handleEntryConfig);
        // Item removals from the adapter update the counts via onFeedDeleted.
        feedAdapter.setListener(new DataChangeListener<NewFeedBean>() {
            @Override
            public void onItemRemoved(int position, NewFeedBean feed) {
                onFeedDeleted(position, feed);
            }
        });
        // Any action response reloads the list from the first page.
        viewModel.getActionLiveData().observe(this, response -> loadFeedList(false));
    }

    /**
     * Returns true at most once, when the viewer is not the profile owner, both relation checks on
     * sourceId fail, the list holds more than 10 feeds and the last visible feed index reaches the
     * threshold, which the caller uses to show the tips dialog.
     */
    public boolean shouldLoadMoreFeeds(RecyclerView recyclerView) {
        //不是关注用户
        if (!hasShownTip && !UserManager2.getInstance().isCurrentUser(userId)
                && !RelationUtils.isRelationOne(sourceId) && !RelationUtils.isCaredEachOther(sourceId)) {
            List<NewFeedBean> feedList = feedAdapter.getDatas();
            if (feedList != null && feedList.size() > 10) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    //需要算上placeHolder和headerView
                    int lastVisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition() - this.recyclerView.getHeadersCount() - this.recyclerView.getPlaceHolderCount();
                    int needeatCardCount = 10;
                    // Each tpl 10 feed above the visible index raises the threshold by one, e.g.
                    // index 11 with two such feeds gives a threshold of 12, so no tip; these feeds
                    // are counted only when the list is longer than the index.
                    if (feedList.size() > lastVisiblePosition) {
                        for (int i = 0; i < lastVisiblePosition; ++i) {
                            NewFeedBean topFeed = (NewFeedBean) feedList.get(i);
                            if (topFeed.tpl == 10) {
                                ++needeatCardCount;
                            }
                        }
                    }
                    if (lastVisiblePosition >= needeatCardCount) {
                        hasShownTip = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins ids with "|||" and no trailing separator, e.g. a, b, c gives "a|||b|||c", sent as a
     * FEED_LIST event.
     */
    private void reportFeedExposure(List<String> feedIdList) {
        StatEvent event = new StatEvent();
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < feedIdList.size(); ++index) {
            builder.append(feedIdList.get(index));
            if (index < feedIdList.size() - 1) {
                builder.append("|||");
            }
        }
        event.setContent(builder.toString());
        event.setType(6);
        event.setEventName("FEED_LIST");
        ReportManager.getInstance().report(event);

    }

    private int scrollState = -1;
    private boolean isResumed = false;

    @Override
    public void setListener() {
        // Ties video playback control to this list and fragment.
        VideoPlayController.getInstance().bindRecyclerToFragment(recyclerView, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                // On idle the view model may clear its cache, and the tips dialog opens unless it
                // is already showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.clearCacheIfNeeded(mContext);
                    if (shouldLoadMoreFeeds(recyclerView) && !feedPopup.isShowing()) {
                        feedPopup.setData(userName, userPhoto, userId, tipsSourceId);
                        feedPopup.show();
                    }
                }
                // Runs on every state change, not only on idle.
                setFeedOperateVisible(true);
            }
        });
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads from score 0.0 but keeps the current cursor, unlike loadFeedList, which
                // resets it.
                if (!isRequesting) {
                    isFirstPage = false;
                    isRequesting = true;
                    loadMode = 1;
                    viewModel.loadTimeline(userId, 0.0, pageCursor, isOriginalOnly);
                }
            }

            @Override
            public void onLoadMore(int totalCounts) {
                if (!isRequesting) {
                    isFirstPage = false;
                    isRequesting = true;
                    loadMode = 0;
                    viewModel.loadTimeline(userId, feedScore,pageCursor, isOriginalOnly);
                }
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                clickedPosition = position;
                NewFeedBean feedBean = (NewFeedBean) feedAdapter.getItem(position);
                // Items of view type 48 do not open the detail screen.
                if (FeedBeanUtils.getFeedViewType(feedBean) == 48) {
                    return;
                }

                ActivityModel2Kt.toFeedDetailActivity(mContext, feedBean, null, "", SdkConfig.getMode(),
                        SdkConfig.getToken(), false, 1, -1, "", false);

            }
        });
        // The argument is the new original-only flag; the list is cleared before the other tab
        // loads.
        headerView.setmOnCheckedChangeListener(new Transform() {
            @Override
            public Object invoke(Object o) {
                // Cleared so that a request still pending for the old tab does not block the new
                // tab's load.
                isRequesting = false;
                feedAdapter.clearData();
                isOriginalOnly = (boolean) o;
                // Only a tab that has shown items before gets the local-then-network strategy, and
                // isRefreshing tells the observer to restore network-only afterwards.
                if (isOriginalOnly && isOriginalChecked || (!isOriginalOnly && isAllChecked)){
                    isRefreshing = true;
                    viewModel.setStrategy(isOriginalOnly, BaseRepository.DataStrategy.LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE);
                }
                loadFeedList(false);
                return null;
            }
        });
        // The retry button forces a network-only reload and posts an event on the bus.
        blankPage.setNetButtonClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setStrategy(isOriginalOnly, BaseRepository.DataStrategy.NET_GET_AND_STORE_ONLY);
                loadFeedList(false);
                RxBus.getInstance().post(new NoOpCallback2());
            }
        }));
    }

    /**
     * Starts a full reload from the first page with score 0.0, an empty cursor and no-more
     * cleared, and is ignored while a request is pending.
     */
    public void loadFeedList(boolean onlyRefresh) {
        if (!isRequesting) {
            pageCursor = "";
            isFirstPage = false;
            recyclerView.setNoMore(false);
            isRequesting = true;
            loadMode = 1;
            viewModel.loadTimeline(userId, 0.0, pageCursor, isOriginalOnly);
            // Only when the argument is true does it also stop the recycler's refresh indicator.
            if (onlyRefresh) {
                recyclerView.setRefreshing(false);
            }
        }
    }

    /**
     * Pairs with the registration in initData so the fragment stops receiving bus events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Passes false to the repost popup via setFeedOperateVisible as the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        setFeedOperateVisible(false);
    }
    /**
     * Does nothing before initView or when no creator entry view exists.
     */
    public void updateCreatorEntry(boolean show){
        if (creatorEntryView != null && recyclerView != null) {
            int index = recyclerView.indexOfHeaderView(creatorEntryView);
            if (show) {
                // The header is added only when indexOfHeaderView is negative, so repeated shows
                // do not add it twice.
                if (index<0) {
                    recyclerView.addHeaderView(creatorEntryView);
                }
                creatorEntryView.setVisibility(View.VISIBLE);
            } else {
                // Hiding removes the header, and a later show adds it back.
                if (index>=0) {
                    recyclerView.removeHeaderView(creatorEntryView);
                }
            }
        }
    }

    /**
     * The name and photo are passed to the tips dialog when it opens.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
