/*
 * Shows the feed timeline in a fragment. It fetches pages through a TimelineViewModel shared at
 * activity level and writes the results into a TimelineAdapter. Refresh and load-more both call
 * viewModel.submitRecommendScore with the score and sessionId kept from the last response, and
 * loadState lets only one request run until a LiveData handler resets it. Exposure runs in three
 * steps: buildExposureTypes picks type values for an item, reportTypeExposure gathers IDs by bit
 * flag into the list and StringBuilder fields, and flushExposureReports sends and empties them.
 * RxBus and LiveDataBus events feed publish, feed, circle, network and teen-mode changes back into
 * the list and header.
 */
package hy.sohu.com.app.timeline.view;

import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.RxBus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.generate.UserOrCircleSearchActivityLauncher;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.TimeLineTabFragment;
import hy.sohu.com.app.circle.util.CircleShareUtil;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperationHelper;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.MusicFloatView;
import hy.sohu.com.app.timeline.viewmodel.TimelineViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemLongTouchListener;
import unnamed.RecommendSlide;
import kotlin.Unit;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LottieHelper;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.FeedCacheHelper;
import unnamed.ExposableViewHolder;
import unnamed.ShareInfo;
import unnamed.LoginHelper;
import unnamed.TipManager;
import unnamed.AppFgBgEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.Logger2;
import unnamed.RefreshViewCreator;
import unnamed.PublishEvent;
import unnamed.ClickListenerWrapper;
import unnamed.NetworkEvent;
import unnamed.ExposureItem;
import unnamed.ExposureHelper;
import unnamed.TeenModeEvent;
import unnamed.CircleSlideConverter;
import unnamed.MaterialEvent;
import unnamed.TimelineData;
import unnamed.StatEvent;
import unnamed.TimelinePageHelper;
import unnamed.CacheManager;
import unnamed.FeedEvent;
import unnamed.RouterUtils;
import unnamed.TimelineHelper;
import unnamed.FeedOperateEvent;
import unnamed.UserManager2;
import unnamed.BlankPageStatusEvent;
import unnamed.FeedNavigator;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.ExposureTracker;
import unnamed.CirclePassEvent;
import unnamed.GlobalConfig;
import unnamed.BitFlags;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ActivityUtils;
import unnamed.RefreshConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
/**
 * 动态列表
 */
public class TimelineFragment extends BaseFragment {
    /**
     * Request states held in loadState. Only STATE_IDLE lets refreshTimeline, onRefresh or
     * onLoadMore submit a request, and the response handlers put the state back to STATE_IDLE.
     */
    public static final int STATE_IDLE = -1;
    /**
     * Set by onLoadMore while its request runs. A pull-to-refresh that arrives in this state only
     * closes the refresh indicator.
     */
    public static final int STATE_REFRESH = 0;
    /**
     * Set by refreshTimeline and onRefresh while their request runs. A load-more that arrives in
     * this state only closes the load-more footer.
     */
    public static final int STATE_LOAD_MORE = 1;

    public HyRecyclerView recyclerView;

    public AppBarLayout appBarLayout;
    public RelativeLayout root_view;
    public LottieAnimationView newFeedTips;
    public HySearchBar searchBar;

    public HyLinearLayoutManager layoutManager;
    public TimelineViewModel viewModel;
    public HyBlankPage blankPage, emptyPage;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    public TimelineAdapter adapter;
    public MusicFloatView musicFloatView;

    /**
     * Starts idle so the first refreshTimeline call from loadData can submit.
     */
    public int loadState = STATE_IDLE;
    /**
     * Reset to 0 before every fresh request. Each response that carries pageInfo replaces it with
     * pageInfo.score, so the next load-more continues from the last page.
     */
    public double score = 0;      //下拉加载时返回接口的参数
    /**
     * Read from pageInfo only in handleTimelineResponse, then passed to the view model with feed
     * and publish events.
     */
    public int lockTopN = 0;         //下拉加载时返回接口的参数 从服务端返回的topN值

    /**
     * These lists fill up during reportTypeExposure and are emptied by flushExposureReports once
     * sent. The func_cont IDs are cleared only together with a source-feed or single-feed report,
     * so they can carry over into a later flush.
     */
    public List<String> mToReportExposureListFeedsId = new ArrayList<>();     // 当前列表需要上报曝光的feed
    public List<String> mReportRcmdFeedListId = new ArrayList<>();     // 当前列表需要上报的推荐feed
    public List<String> mToReportExposureListFuncContId = new ArrayList<>();     // 当前列表需要上报曝光的func_cont
    public List<String> mToReportExposureListCacheId = new ArrayList<>();     // 当前列表需要上报预算的feed
    public List<String> mToReportExposureListFollowUserId = new ArrayList<>();    // 当前列表推荐关注的用户
    public List<String> mToReportExposureListCirTagId = new ArrayList<>();    // 当前列表推荐标签圈
    public List<String> mToReportExposureListFeedFromOneId = new ArrayList<>();    //当前feedFrom = 1的feed列表
    public List<String> mToReportExposureSourceFeedId = new ArrayList<>();    //当前转发feed的列表id

    /**
     * Text buffers whose entries are joined with the "|||" separator. Each buffer is reset to
     * empty after its report is sent.
     */
    public StringBuilder circleSlideContainerJsonArrayCard = new StringBuilder();     // 当前列表的轮播圈子
    public StringBuilder tagJsonArray = new StringBuilder();
    public StringBuilder sourceFeedCircleInfo = new StringBuilder();

    // 曝光类型的位标记
    public final int CONTENT_FEED = 1;
    /**
     * The values run from 1 to 512 and double each time, so each one takes its own bit and several
     * can share one type value.
     */
    public final int CONTENT_FORWARD_FEED = 2;
    public final int CONTENT_FUNC_CONT = 4;
    public final int CONTENT_CIRCLE_SLIDE = 8;
    public final int CONTENT_ACTION_NEW_CIRCLE = 16;
    public final int CONTENT_ER_DU = 32;
    public final int CONTENT_TAG = 64;
    public final int CONTENT_FEED_FROM_FOLLOW = 128;
    /**
     * Adds no ID. It makes reportTypeExposure call onExposed on the item's view holder when that
     * holder is an ExposableViewHolder.
     */
    public final int VISIBLE_HOLDER = 256;
    public final int CONTENT_FEED_SOURCE_FEED = 512;

    /**
     * Hides the publish button and search area in teen mode and shows both otherwise. It runs from
     * setupPage after the views are looked up, and again on every TeenModeEvent.
     */
    private void updateTeenModeViews(){
        if(UserManager2.getInstance().isTeenMode()){
            publishButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }else{
            searchLayout.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assigned in setupPage. updateTeenModeViews needs both to be set before it runs.
     */
    public RelativeLayout searchLayout;
    public ImageView publishButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timeline;
    }

    /**
     * Looks up the views, builds the empty page and layout manager, and wires the adapter. It must
     * run before initViews and loadData, which dereference these fields.
     */
    @Override
    public void setupPage() {
        recyclerView = rootView.findViewById(R.id.rc_timeline);
        searchBar = rootView.findViewById(R.id.timeline_searchbar);
        appBarLayout = rootView.findViewById(R.id.appbar);
        blankPage = rootView.findViewById(R.id.timeline_blankpage);
        newFeedTips = rootView.findViewById(R.id.newFeedTipsTv);
        root_view = rootView.findViewById(R.id.root_view);
        musicFloatView = rootView.findViewById(R.id.music_floatview);
        searchLayout = rootView.findViewById(R.id.rl_search);
        publishButton = rootView.findViewById(R.id.iv_publish);
        // Only a TimeLineTabFragment parent receives the publish button through bindRightView.
        if(getParentFragment() != null && getParentFragment() instanceof TimeLineTabFragment){
            ((TimeLineTabFragment)getParentFragment()).bindRightView(publishButton);
        }

        // The empty page becomes the list placeholder, but placeholders stay disabled until
        // handleTimelineResponse handles the first response, so the empty state cannot appear
        // before any data.
        emptyPage = new HyBlankPage(activity);
        emptyPage.setEmptyTitleText(getResources().getString(R.string.no_feed));
        emptyPage.setEmptyContentText(getResources().getString(R.string.relation_here));
        emptyPage.applyEmptyStyle();

        layoutManager = new HyLinearLayoutManager(activity);
        layoutManager.setOrientation(HyLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPlaceHolderView(emptyPage);
        // Pull-to-refresh starts disabled. The app bar offset listener in initViews turns it on
        // once the bar reports an offset of 0 or more.
        recyclerView.setRefreshEnable(false);
        recyclerView.setPlaceHolderEnabled(false);
        initRefreshView();

        adapter = new TimelineAdapter(activity);
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);

        // The adapter reports item changes to onFeedItemChanged, which caches them. The two
        // exposure functions are handed to the adapter as a pair.
        adapter.setOnFeedChangedListener(this::onFeedItemChanged);
        adapter.setMapExposureFunc(this::reportTypeExposure, this::buildExposureTypes);

        updateTeenModeViews();
    }

    @Override
    public void initViews() {
        ExposureHelper.getInstance().register(recyclerView, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change calls FeedOperationHelper.show with isScroll true.
                // onPause makes the same call with false.
                updateFeedOperation(true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Math.abs(dy);
                // Any scroll movement starts hiding the new-feed tip. hideNewFeedTipsAnim does
                // nothing while the tip is not visible.
                hideNewFeedTipsAnim();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded, and a negative
                // offset means it is partly collapsed. Each branch checks the current setting
                // first, so setRefreshEnable runs only when the state changes.
                if (recyclerView.getRefreshEnabled() && verticalOffset < 0) {
                    recyclerView.setRefreshEnable(false);
                } else if (!recyclerView.getRefreshEnabled() && verticalOffset >= 0) {
                    recyclerView.setRefreshEnable(true);
                }
            }
        });

        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from the first page by clearing score and sessionId and resetting
                // the no-more flag before submitting. In STATE_REFRESH the gesture only closes the
                // indicator. In STATE_LOAD_MORE nothing happens here, and handleTimelineResponse
                // closes the indicator later.
                if (loadState == STATE_IDLE) {
                    score = 0;
                    sessionId = "";
                    recyclerView.setNoMore(false);
                    loadState = STATE_LOAD_MORE;
                    viewModel.submitRecommendScore(score, sessionId);
                } else if (loadState == STATE_REFRESH) {
                    recyclerView.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(int skip) {
                // Continues from the stored score and sessionId without resetting them. In
                // STATE_LOAD_MORE the footer is closed at once, and in STATE_REFRESH nothing
                // happens.
                if (loadState == STATE_IDLE) {
                    loadState = STATE_REFRESH;
                    Logger2.d("zf","onStartLoading mScore = " + score);
                    viewModel.submitRecommendScore(score, sessionId);
                } else if (loadState == STATE_LOAD_MORE) {
                    recyclerView.finishLoadMore();
                }
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The templates in the first group of cases open nothing on click. Every other
                // template reports click event 308 and opens the feed.
                NewFeedBean data = adapter.getItem(pos);
                // 处理点击跳转不同的页面
                switch (data.tpl) {
                    case 6:
                    case 15:
                    case 7:
                    case 13:
                    case 23:
                    case 17:
                    case -1:
                    case -4:
                    case -2:
                    case -5:
                        break;
                    default:
                        StatEvent event = new StatEvent();
                        event.setEventId(308);
                        event.setStatType(1);
                        event.setFeedId(FeedBeanUtils.getFeedId(data));
                        // exType is passed to FeedNavigator.openFeed: 1 by default, 52 for a valid
                        // feed with feedFrom 2. For example, feedFrom 1 reports sub type 49 with
                        // exType 1, while a valid feedFrom 2 feed first gets 48, which is then
                        // overwritten with 52.
                        int exType = 1;
                        // Circle info is sent as the circle name and ID joined by an underscore.
                        if (data.sourceFeed.circle != null) {
                            String circleId = data.sourceFeed.circle.getCircleId();
                            String circleInfo = data.sourceFeed.circle.getCircleName() + "_" + circleId;
                            event.setCircleInfo(circleInfo);
                        }
                        if (data.feedFrom == 1) {
                            event.setSubType(49);
                        } else {
                            event.setSubType(48);
                        }
                        if (!FeedBeanUtils.isFeedInvalidOrMissing(data) && data.feedFrom == 2) {
                            exType = 52;
                            event.setSubType(52);
                        }
                        ReportManager.getInstance().reportStat(event);

                        FeedNavigator.openFeed(activity, data, null, "", GlobalConfig.getChannelId(), GlobalConfig.getAppVersion()
                                , false, exType, -1, "", false);
                        break;
                }
            }
        });

        recyclerView.setOnItemLongTouchListener(new OnItemLongTouchListener() {
            @Override
            public boolean onItemLongTouch(View view, int position, int downRawX, int downRawY) {
                return false;
            }
        });
        // In jump mode a bar click goes through ClickListenerWrapper to onSearchClick. onSearch
        // opens the user-or-circle search screen with the tab name "timeline" and reports event
        // 73.
        searchBar.setJumpMode(true).setOnSearchBarClickListener(new ClickListenerWrapper(this::onSearchClick));
        searchBar.setOnSearchListener(new HySearchBar.OnSearchListener() {
            @Override
            public void onSearch(View view, boolean isClear) {
                int location[] = new int[2];
                searchBar.getLocationOnScreen(location);
                MainActivity mainActivity = (MainActivity) getActivity();
                new UserOrCircleSearchActivityLauncher.Builder().setMTabName("timeline").lunch(getActivity());
                ReportManager.getInstance().reportEvent(73);
            }
        });

        newFeedTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Only ACTION_DOWN is consumed. Every other touch action returns false and is not
                // handled here.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // Refreshes with the top loading animation, which refreshTimeline starts only when
                // no request is running. The tip is then hidden by a post through handler delayed
                // by 10 ms.
                refreshTimeline(true);
                ReportManager.getInstance().reportEvent(6);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNewFeedTipsAnim();
                    }
                }, 10);
                return true;
            }
        });
        LiveDataBus.INSTANCE.with(TeenModeEvent.class).observe(this, this::onTeenModeEvent);
    }

    /**
     * Kept in a field so dispatchPause can remove the exact instance that dispatchResume posted.
     */
    public Runnable tipsRunnable = () -> showTimelineTips();

    /**
     * On each resume the new-feed tip may appear, the tip check is scheduled after 100 ms, and the
     * exposure tracker and page helper are bound to root_view. dispatchPause removes the scheduled
     * check and stops both helpers.
     */
    @Override
    public void dispatchResume(boolean isSupportVisible) {
        super.dispatchResume(isSupportVisible);
        Logger2.d("yh_test", "onFragmentResume " + isSupportVisible);
        showNewFeedTips();
        root_view.postDelayed(tipsRunnable, 100);
        // firstResume makes TimelineHelper.refresh run only on the first resume of this fragment
        // instance.
        if (firstResume) {
            firstResume = false;
            TimelineHelper.refresh();
        }
        ExposureTracker.INSTANCE.bind(this).attach(root_view).start();
        TimelinePageHelper.INSTANCE.bind(root_view)
                .setType(1)
                .setActivity(requireActivity())
                .setCallback(new TimelinePageHelper.Callback() {
                    // Loading and retry set the blank page to status -3, and an error sets status
                    // -13 and makes the page visible.
                    @Override
                    public void onLoading() {
                        blankPage.setStatus(-3);
                    }

                    @Override
                    public void onError() {
                        blankPage.setStatus(-13);
                        blankPage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRetry() {
                        blankPage.setStatus(-3);
                    }
                });

    }

    /**
     * Starts true and is cleared by the first dispatchResume.
     */
    public boolean firstResume = true;

    @Override
    public void dispatchPause(boolean isSupportInvisible) {
        super.dispatchPause(isSupportInvisible);
        root_view.removeCallbacks(tipsRunnable);
        ExposureTracker.INSTANCE.release();
        TimelinePageHelper.INSTANCE.stop();
    }

    /**
     * Registers for RxBus events, gets the view model, attaches the observers and submits the
     * first request. viewModel has to be assigned before refreshTimeline, which dereferences it.
     */
    @Override
    public void loadData() {
        Logger2.d("kami___", "initData : " + this);
        // The check makes repeated calls register only once. onDestroy unregisters behind the same
        // check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // The view model comes from the activity's store owner, so it is shared with other users
        // of that owner rather than scoped to this fragment.
        ViewModelStoreOwner ownActivity = ActivityUtils.getStoreOwner(getActivity());
        if (ownActivity != null) {
            ViewModelProvider provider = new ViewModelProvider(ownActivity);
            viewModel = provider.get(TimelineViewModel.class);
        }
        observeViewModel();
        refreshTimeline(false);
        // An exception from clearing the feed cache is printed and swallowed, so observeNetwork
        // still runs.
        try {
            FeedCacheHelper.INSTANCE.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        observeNetwork();
    }

    @Override
    public void onDelayedVisible() {
        super.onDelayedVisible();
    }

    /**
     * Cancels the tip animation, drops the RxBus registration, and releases the shared helpers and
     * the recycler view before the base class tears down.
     */
    @Override
    public void onDestroy() {
        LottieHelper.cancel(newFeedTips);
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        TimelinePageHelper.INSTANCE.release();
        CacheManager.INSTANCE.clear();
        CircleShareUtil.INSTANCE.release();
        recyclerView.release();
        super.onDestroy();
    }

    @Override
    public int getReportPageEnumId() {
        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, tips are blocked from showing and the feed operation helper is called with
        // isScroll false.
        resumed = false;
        TipManager.INSTANCE.getTipHelper().setShowEnabled(false);
        updateFeedOperation(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Each resume tags the adapter with page ID 1 from getReportPageEnumId.
        if (adapter != null) {
            adapter.data_flag = getReportPageEnumId();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }
    public void onEmptyCallback() {
    }

    /**
     * Tells MainActivity after every handled response. Other host activities are not notified.
     */
    private void notifyMainActivity() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onTimelineRefreshed();
        }
    }

    /**
     * 刷新动态
     * @param showLoadAnim 是否展示刷新数据的顶部Loading动画
     */
    public void refreshTimeline(boolean showLoadAnim) {
        // Ignored while any request is running, so tapping the tip during a load neither submits
        // again nor shows the loading animation.
        if (loadState == STATE_IDLE) {
            sessionId = "";
            score = 0;
            recyclerView.setNoMore(false);
            loadState = STATE_LOAD_MORE;
            viewModel.submitRecommendScore(score, sessionId);
            if (showLoadAnim) {
                recyclerView.showRefreshLoading(false);
            }
        }
    }

    /**
     * dislikeLiveData responses go to onRefreshTimeline, which replaces the list. likeLiveData
     * responses go to onLoadMoreTimeline, which appends unless cached feeds are showing. All
     * observers use this fragment as lifecycle owner.
     */
    private void observeViewModel() {
        viewModel.dislikeLiveData.observe(this, this::onRefreshTimeline);
        viewModel.likeLiveData.observe(this, this::onLoadMoreTimeline);
        viewModel.feedUpdateLiveData.observe(this, this::onFeedOperateEvent);
        LiveDataBus.INSTANCE.with(CirclePassEvent.class).observe(this, this::onCirclePassEvent);
    }

    private void observeNetwork(){
        // Each network change posts its own check one second later, and only a logged-in user
        // triggers TimelineHelper.refresh. Several events in a row schedule several checks.
        LiveDataBus.INSTANCE.with(NetworkEvent.class).observe(this, new Observer<NetworkEvent>() {
            @Override
            public void onChanged(NetworkEvent networkEvent) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.d("chao", "monitorNetWork TimelineFragment:" + LoginHelper.INSTANCE.isLogin());
                        if(LoginHelper.INSTANCE.isLogin()) {
                            TimelineHelper.refresh();
                        }
                    }
                }, 1000);
            }
        });
    }
    /**
     * A successful cached response leaves loadState unchanged and only shows the cached feeds.
     * Network responses and failed responses go through handleTimelineResponse, which resets
     * loadState.
     */
    public final void onRefreshTimeline(BaseResponse<TimelineData> mRefreshTimelineBean) {
        Logger2.d("zf+++", "mRefreshTimelineBean ： " + mRefreshTimelineBean.isFromNet());
        if (mRefreshTimelineBean.isSuccessful) {
            if (mRefreshTimelineBean.isFromNet()) {
                handleTimelineResponse(mRefreshTimelineBean);
            } else {
                // hasLocalFeeds marks that the list now holds cached feeds, so the next page in
                // onLoadMoreTimeline replaces them instead of appending. showLoadingState runs
                // even for an empty cache and picks the top loader or the page loader by whether
                // the adapter has items.
                if (mRefreshTimelineBean.data.feedList != null && mRefreshTimelineBean.data.feedList.size() > 0) {
                    //存在缓存
                    TimelineHelper.refresh();
                    hasLocalFeeds = true;
                    adapter.replaceAllData(mRefreshTimelineBean.data.feedList);
                }
                showLoadingState();
            }
        } else {
            handleTimelineResponse(mRefreshTimelineBean);
        }
    }

    /**
     * Returns to STATE_IDLE first, so a failed page still lets the next request through. The
     * no-more flag follows pageInfo.hasMore whenever pageInfo is present, even on failure.
     */
    public final void onLoadMoreTimeline(BaseResponse<TimelineData> mLoadMoreTimelineBean) {
        Logger2.d("zf+++", "mLoadMoreTimelineBean ： " + mLoadMoreTimelineBean.isFromNet());
        loadState = STATE_IDLE;
        if (mLoadMoreTimelineBean.data != null && mLoadMoreTimelineBean.data.pageInfo != null) {
            recyclerView.setNoMore(!mLoadMoreTimelineBean.data.pageInfo.hasMore);
        }
        if (mLoadMoreTimelineBean.isSuccessful) {
            // sessionId and score are kept for the next request. score changes only when pageInfo
            // is present.
            sessionId = mLoadMoreTimelineBean.data.SSesn;
            if (mLoadMoreTimelineBean.data.pageInfo != null)
                score = mLoadMoreTimelineBean.data.pageInfo.score;
            //网络请求拿到更多数据后，有本地数据的情况下应该用replace
            if (hasLocalFeeds) {
                hasLocalFeeds = false;
                adapter.replaceAllData(mLoadMoreTimelineBean.data.feedList);
            } else {
                adapter.addItems(mLoadMoreTimelineBean.data.feedList);
            }
            recyclerView.finishLoadMore();
        } else {
            recyclerView.finishLoadMore();
        }

    }

    /**
     * Operate -1 removes the item at pos, 0 rebinds it with the INVALID_KEY payload, and 1 inserts
     * the event's feed at pos. Other values are ignored.
     */
    public final void onFeedOperateEvent(FeedOperateEvent event) {
        if (event.getOperate() == -1) {
            adapter.removeDataInternal(event.getPos(), true);
        } else if (event.getOperate() == 0) {
            adapter.notifyItemChanged(event.getPos(), HyBaseViewHolder.INVALID_KEY);
        } else if (event.getOperate() == 1) {
            adapter.insertItem(event.getFeedBean(), event.getPos());
        }
    }

    /**
     * Only the PASS action is handled. In every item of view type 22, the first card whose
     * circleId matches gets the new circleBilateral value and a rebind with the card index j as
     * payload. With event type 6 the circle activity is also opened. The outer loop continues, so
     * the same circle is updated in each carousel that shows it.
     */
    public final void onCirclePassEvent(CirclePassEvent event) {
        Logger2.d("zf__","event : " + event.getCircleId() + " , " + event.getAction());
        if (event.getAction().equals("PASS")) {
            for (int i = 0; adapter != null && i < adapter.getItems().size(); i++) {
                NewFeedBean itemBean = (NewFeedBean) adapter.getItems().get(i);
                if(FeedBeanUtils.getFeedViewType(itemBean) == 22){
                    for (int j = 0;j < itemBean.rcmdCircleSlideContainer.slideCards.size();j++){
                        RecommendSlide.CircleCard slideCard = itemBean.rcmdCircleSlideContainer.slideCards.get(j);
                        if(event.getCircleId().equals(slideCard.circleId)){
                            slideCard.circleBilateral = event.getBilateral();
                            adapter.notifyItemChanged(i,j);
                            if(event.getType() == 6){
                                ActivityModel.toCircleTogetherActivity(activity, CircleSlideConverter.convert(slideCard),1,6,"");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs on the main thread through RxBus and hands the feed to the view model with the lockTopN
     * from the last response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedEventReceived(FeedEvent event) {
        viewModel.addFeedToTop(event, lockTopN);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Events without shareInfo are dropped before reaching the view model, since
        // handleShareResult reads shareInfo without checking it.
        if (event == null) {
            return;
        }
        if (event.shareInfo == null) {
            return;
        }
        viewModel.onPublishProgress(event, lockTopN, adapter.getItems());
        handleShareResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlankPageStatusEvent(BlankPageStatusEvent blankPageStatusEvent) {
        // Showing maps to blank page status 12 and hidden maps to -3.
        if (blankPageStatusEvent.getActivity() != activity) {
            return;         //只响应当前页面的blankPage状态变化
        }
        if (blankPageStatusEvent.isShowing()) {
            blankPage.setStatus(12);
        } else {
            blankPage.setStatus(-3);
        }
    }

    /**
     * Reset to empty for every fresh request and replaced from the response's SSesn on success.
     */
    public String sessionId = "";
    /**
     * True while the list shows cached feeds. onRefreshTimeline sets it, and it is cleared once a
     * network response replaces those feeds.
     */
    public boolean hasLocalFeeds = false;

    /**
     * Applies the paging values from pageInfo whenever it is present, even on failure, and resets
     * loadState in both branches. Success replaces the list, ends cached-feed mode and enables the
     * placeholder for later empty results. Failure sets the empty page to status -2 and hides the
     * blank page unless keepShowing is set. Both paths close the refresh indicator, notify
     * MainActivity and hide the new-feed tip.
     */
    public final void handleTimelineResponse(BaseResponse<TimelineData> response) {
        if (response.data != null && response.data.pageInfo != null) {
            recyclerView.setNoMore(!response.data.pageInfo.hasMore);
            score = response.data.pageInfo.score;
            lockTopN = response.data.pageInfo.lockTopN;
        }
        if (response.isSuccessful) {
            sessionId = response.data.SSesn;
            loadState = -1;
            hasLocalFeeds = false;
            adapter.replaceAllData(response.data.feedList);
            blankPage.hide();
            recyclerView.finishRefresh();
            if (!recyclerView.getPlaceHolderEnabled()) {
                recyclerView.setPlaceHolderEnabled(true);
            }
            Logger2.d("zf+++", "isSuccessful ");
        } else {
            loadState = STATE_IDLE;
            emptyPage.setStatus(-2);
            if (!blankPage.keepShowing) {
                blankPage.hide();
                if (!recyclerView.getPlaceHolderEnabled()) {
                    recyclerView.setPlaceHolderEnabled(true);
                }
            }
            Logger2.d("zf+++", "error ");
            recyclerView.finishRefresh();
        }

        notifyMainActivity();
        hideNewFeedTipsAnim();
    }


    /**
     * Acts only when the share returns to a third-party app and the return dialog has not been
     * shown. Sending status 1 opens the source app with result 1. Status 2 opens it with result 3,
     * marks the dialog shown and starts captcha verification. Any other status does nothing.
     */
    public final void handleShareResult(PublishEvent event) {
        ShareInfo shareInfo = event.shareInfo;
        Logger2.d("IReportPageView", "goShareFromSdkResult: " + shareInfo.checkTokenCode);
        if (shareInfo.isBackToThirdParty && !shareInfo.hasShowBackThirdDialog) {
            int shareState = FeedBeanUtils.getSendingStatus(event.shareInfo.uploadProgress);
            if (shareState == 1) {
                Logger2.d("goShareFromSdkResult", "request Success");
                RouterUtils.openThirdParty(activity, shareInfo.sourceAppName, shareInfo.sourcePackageName, 1, shareInfo.sourceAppId);
            } else if (shareState == 2) {
                Logger2.d("goShareFromSdkResult", "request failed" + event.errorMessage);
                RouterUtils.openThirdParty(activity, shareInfo.sourceAppName, shareInfo.sourcePackageName, 3, shareInfo.sourceAppId);
                shareInfo.hasShowBackThirdDialog = true;
                CaptChaManager.INSTANCE.verify(shareInfo);
            }
        }
    }

    /**
     * Loads the off animation and drives its progress from 0 to 1 over 200 ms. After the animator
     * ends, a post sets the tip to GONE. A tip that is not visible is left alone.
     */
    public final void hideNewFeedTipsAnim() {
        Logger2.d("bigcatduan123","hideNewFeedTipsAnim");
        if (newFeedTips.getVisibility() == View.VISIBLE) {
            loadLottieAnimation(newFeedTips, "lottie/dynamic_tab/dynamic_tab_off.json", "lottie/dynamic_tab/images");
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(200);
            valueAnimator.addUpdateListener(animation -> {
                updateNewFeedTipsProgress(animation);
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    newFeedTips.post(() -> hideView());
                }

                public final void hideView() {
                    newFeedTips.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }

    /**
     * The animator's float value becomes the Lottie progress directly, so a value of 0.5 shows the
     * animation halfway through.
     */
    public final void updateNewFeedTipsProgress(ValueAnimator animation) {
        newFeedTips.setProgress((Float) animation.getAnimatedValue());
    }

    /**
     * 顶部提示新动态
     */
    public final void showNewFeedTips() {
        // MainActivity decides whether new feeds should be announced. Only then is a report sent,
        // the tip made visible and its on animation played.
        if (activity instanceof MainActivity && ((MainActivity) activity).shouldShowNewFeedTips()) {
            ReportManager.getInstance().reportSingle(3);
            newFeedTips.setVisibility(View.VISIBLE);
            playLottie(newFeedTips, "lottie/dynamic_tab/dynamic_tab_on.json", "lottie/dynamic_tab/images");
        }
    }


    public void scrollToTop() {
        appBarLayout.setExpanded(true);
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }


    /**
     * The custom refresh header is installed only when RefreshConfig enables refresh view 0. It
     * gets a 400 dp pull limit and a 160 dp release height, both converted to pixels.
     */
    public final void initRefreshView() {
        RefreshConfig config = RefreshConfig.INSTANCE;
        if (config.isRefreshEnabled(0)) {
            recyclerView.setRefreshViewCreator(new RefreshViewCreator(config.getRefreshView(0)));
            recyclerView.setLimitDistance(DensityUtils.dp2px(activity, 400f));
            recyclerView.setReleaseRefreshHeight(DensityUtils.dp2px(activity, 160f));
        }
    }

    /**
     * With items already in the adapter the top refresh loader is used. Otherwise the full blank
     * page goes to loading status 11.
     */
    public final void showLoadingState() {
        if (adapter.getItemCount() > 0) {
            Logger2.d("kami", "show refreshLoading");
            recyclerView.showRefreshLoading(true);
        } else {
            Logger2.d("kami", "show pageLoading");
            blankPage.setStatus(11);
        }
    }

    @Override
    public String getReportContent() {
        if (UserManager2.getInstance().isTeenMode()) {
            return "TEENMODE";
        } else {
            return "NORMAL";
        }
    }

    /**
     * Does nothing unless the fragment is visible.
     */
    public final void showTipWindow() {
        if (isFragmentVisible) {
            TipManager.INSTANCE.getTipHelper().showTip(activity, null);
        }
    }

    public void expandAppBar() {
        appBarLayout.setExpanded(true);
    }

    /**
     * The adapter calls this whenever an item changes, and the changed feed is written through the
     * view model cache.
     */
    public final void onFeedItemChanged(int pos, NewFeedBean item) {
        viewModel.cacheFeed(item);
    }

    /**
     * Returns early in teen mode or while another tip is showing. Past those checks it only logs.
     */
    public final void showTimelineTips() {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        Logger2.d("yh_test", "showTimelineTipWindows 1");
        if (TipManager.INSTANCE.getTipHelper().isTipShowing()) {
            return;
        }
        Logger2.d("yh_test", "showTimelineTipWindows 2");
        Logger2.d("yh_test", "showTimelineTipWindows 3");
        Logger2.d("yh_test", "showTimelineTipWindows 4");
        Logger2.d("yh_test", "showTimelineTipWindows 5");
    }


    private void updateFeedOperation(boolean isScroll) {
        FeedOperationHelper.show(getContext(), isScroll);
    }

    /**
     * Opens the search page with source 1 when the search bar is clicked.
     */
    private void onSearchClick(View ignore) {
        RouterUtils.openSearchPage(activity, 1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFeedEvent(AppFgBgEvent.AppForegroundEvent foregroundEvent) {
        if (foregroundEvent.isForeground()) {
            showNewFeedTips();
        }
    }

    /**
     * Removes the first template-6 item whose func_cont ID matches the event and then stops. At
     * most one item is removed per event, and the for-each loop ends right after the removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFeedByFuncCont(MaterialEvent event) {
        List<NewFeedBean> list = adapter.getItems();
        for (NewFeedBean itemBean : list) {
            if (itemBean.tpl == 6) {
                if (itemBean.funcCont != null
                        && event.funcContId.equals(itemBean.funcCont.id)) {
                    int pos = adapter.getItems().indexOf(itemBean);
                    adapter.removeData(pos);
                    break;
                }
            }
        }
    }

    /**
     * 按曝光类型收集需要上报的数据并上报
     */
    public final Unit reportTypeExposure(Integer type, List<? extends ExposureItem> maps) {
        // Walks the exposed items once. For each flag set in type, it adds that item's IDs or text
        // to the matching field, then flushes everything at the end. It returns null as the Kotlin
        // Unit result.
        Logger2.d("kami", "setTypeExposureFunc type =" + type);
        int index = -1;
        for (ExposureItem item : maps) {
            NewFeedBean feedData = (NewFeedBean) item.getData();
            if (BitFlags.hasFlag(type, CONTENT_FEED)) {
                mToReportExposureListFeedsId.add(feedData.feedId);
            }

            if (BitFlags.hasFlag(type, CONTENT_FUNC_CONT)) {
                mToReportExposureListFuncContId.add(feedData.funcCont.id);
            }

            // Each card of the carousel is appended as name, underscore and ID, followed by "|||".
            // Two cards give name1_id1|||name2_id2|||.
            if (BitFlags.hasFlag(type, CONTENT_CIRCLE_SLIDE)) {
                for (RecommendSlide.CircleCard cirCard : feedData.rcmdCircleSlideContainer.slideCards) {
                    circleSlideContainerJsonArrayCard.append(cirCard.circleName);
                    circleSlideContainerJsonArrayCard.append("_");
                    circleSlideContainerJsonArrayCard.append(cirCard.circleId);
                    circleSlideContainerJsonArrayCard.append("|||");
                }
            }

            if (BitFlags.hasFlag(type, CONTENT_ACTION_NEW_CIRCLE)) {
                // Only sets a flag. flushExposureReports sends one report for it and clears the
                // flag.
                hasCircleExposure = true;
            }

            if (BitFlags.hasFlag(type, CONTENT_ER_DU)) {
                if (feedData.erDuContainer != null && !StringUtil2.isEmpty(feedData.erDuContainer.followUserId)) {
                    mToReportExposureListFollowUserId.add(feedData.erDuContainer.followUserId);
                }
            }

            if (BitFlags.hasFlag(type, CONTENT_FORWARD_FEED)) {
                mReportRcmdFeedListId.add(feedData.feedId);
            }

            if (BitFlags.hasFlag(type, CONTENT_TAG)) {
                // Tags are added only when the end index lies inside tagList. Starting at start,
                // IDs are added until the list ends or five IDs are collected across all items in
                // this call. For example, start 2, end 6 and ten tags give the IDs at 2 to 6. The
                // joined text is then rebuilt with "|||" between IDs and none after the last.
                if (feedData.rcmdTagcontainer.tagList.size() - 1 >= feedData.rcmdTagcontainer.end) {
                    int i = feedData.rcmdTagcontainer.start;
                    while (i < feedData.rcmdTagcontainer.tagList.size() && mToReportExposureListCirTagId.size() < 5) {
                        mToReportExposureListCirTagId.add(feedData.rcmdTagcontainer.tagList.get(i).tagId);
                        i++;
                    }
                }

                tagJsonArray.setLength(0);
                for (int j = 0; j < mToReportExposureListCirTagId.size(); j++) {
                    if (j == mToReportExposureListCirTagId.size() - 1) {
                        tagJsonArray.append(mToReportExposureListCirTagId.get(j));
                    } else {
                        tagJsonArray.append(mToReportExposureListCirTagId.get(j) + "|||");
                    }
                }
            }

            if (BitFlags.hasFlag(type, CONTENT_FEED_FROM_FOLLOW)) {
                mToReportExposureListFeedFromOneId.add(feedData.feedId);
            }

            // Every item with this flag adds its feed ID, but only valid feeds with feedFrom 2 add
            // circle info, and index counts those. A separator follows each counted entry unless
            // index equals maps.size() - 1, so three qualifying items out of three give two
            // separators.
            if (BitFlags.hasFlag(type, CONTENT_FEED_SOURCE_FEED)) {
                mToReportExposureSourceFeedId.add(feedData.feedId);
                if (!FeedBeanUtils.isFeedInvalidOrMissing(feedData) && feedData.feedFrom == 2) {
                    index++;
                    if (feedData.sourceFeed.circle != null) {
                        sourceFeedCircleInfo.append(feedData.sourceFeed.circle.getCircleName());
                        sourceFeedCircleInfo.append("_");
                        sourceFeedCircleInfo.append(feedData.sourceFeed.circle.getCircleId());
                    }
                    if (index != maps.size() - 1) {
                        sourceFeedCircleInfo.append("|||");
                    }
                }
            }

            // Collects nothing. The item's view holder gets an extra onExposed callback when it
            // implements ExposableViewHolder.
            if (BitFlags.hasFlag(type, VISIBLE_HOLDER)) {
                View itemView = item.getView().get();
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(itemView);
                if (vh instanceof ExposableViewHolder) {
                    ((ExposableViewHolder) vh).onExposed();       //额外回调ViewHolder的曝光
                }
            }

            Logger2.d("kami", "list  position =" + item.getPosition() + " data = " + item.getData());
        }
        // Sending happens once per call, after every item has been processed.
        flushExposureReports();
        return null;
    }

    /**
     * 计算条目需要上报的曝光类型
     *
     * @param item 曝光信息
     * @return 计算后的结果
     */
    public final List buildExposureTypes(ExposureItem item) {
        // Returns one entry per matching rule, so a single item can yield several values. A valid,
        // non-local feed with an ID and feedFrom 0 gets CONTENT_FEED. Valid feeds with feedFrom 1
        // get CONTENT_FEED_FROM_FOLLOW and with feedFrom 2 CONTENT_FEED_SOURCE_FEED. The
        // containers and a non-local template 23 add the fixed literal values.
        List<Integer> result = new ArrayList<>();
        NewFeedBean itemFeed = (NewFeedBean) item.getData();

        // 单条feed
        if (!FeedBeanUtils.isFeedInvalidOrMissing(itemFeed) && !TextUtils.isEmpty(itemFeed.feedId) && !itemFeed.isLocalFeed && itemFeed.feedFrom == 0) {
            result.add(CONTENT_FEED);
        }

        // func_cont
        if (itemFeed.funcCont != null && !TextUtils.isEmpty(itemFeed.funcCont.id)) {
            result.add(20484);
        }

        // 轮播
        if (itemFeed.rcmdCircleSlideContainer != null) {
            result.add(20488);
        }

        // 话题
        if (itemFeed.rcmdTagcontainer != null) {
            result.add(20544);
        }

        // 推荐关注的人
        if (itemFeed.erDuContainer != null) {
            result.add(20512);
        }

        if (itemFeed.newFriendContainer != null && !TextUtils.isEmpty(itemFeed.newFriendContainer.id) && itemFeed.newFriendContainer.type == 1) {
            result.add(20496);
        }

        // Any positive recommendation count marks the item for the forward-feed list report.
        if (FeedBeanUtils.getRcmdCount(itemFeed) > 0) {
            result.add(CONTENT_FORWARD_FEED);
        }

        if (!FeedBeanUtils.isFeedInvalidOrMissing(itemFeed) && itemFeed.feedFrom == 1) {
            result.add(CONTENT_FEED_FROM_FOLLOW);
        }

        if (itemFeed.tpl == 23 && !itemFeed.isLocalFeed) {
            result.add(20736);
        }

        if(!FeedBeanUtils.isFeedInvalidOrMissing(itemFeed) && itemFeed.feedFrom == 2){
            result.add(CONTENT_FEED_SOURCE_FEED);
        }
        return result;
    }

    /**
     * Sends each non-empty buffer as its own report and then clears it. The source-feed report
     * runs before the single-feed report, and both attach and clear the func_cont IDs, so
     * whichever runs first takes them. func_cont IDs stay queued while both feed lists are empty.
     */
    public void flushExposureReports() {
        //圈子轮播
        if (circleSlideContainerJsonArrayCard.length() > 0) {
            StatEvent report = new StatEvent();
            report.setType(29);
            report.setCircleSlideInfo(circleSlideContainerJsonArrayCard.toString());
            ReportManager.getInstance().reportExposure(report);
            circleSlideContainerJsonArrayCard.setLength(0);
        }

        //标签上报
        if (tagJsonArray.length() > 0) {
            // Sending also clears the collected tag IDs, which frees the five-tag limit used in
            // reportTypeExposure.
            ReportManager.getInstance().reportWithParams(19, null, null, null, tagJsonArray.toString(), 0, null, 0, null, 1);
            tagJsonArray.setLength(0);
            mToReportExposureListCirTagId.clear();
        }


        // Forwarded feeds are reported with from value 5 and the joined source circle info.
        if (mToReportExposureSourceFeedId.size() > 0) {
            String[] exposureIds = new String[mToReportExposureSourceFeedId.size()];

            StatEvent report = new StatEvent();

            if (mToReportExposureListFuncContId.size() > 0) {
                String[] ids = new String[mToReportExposureListFuncContId.size()];
                report.setFuncContIds(mToReportExposureListFuncContId.toArray(ids));
            }
            report.setType(1);
            report.setFeedIds(mToReportExposureSourceFeedId.toArray(exposureIds));
            report.setFrom("5");
            report.setSourceCircleInfo(sourceFeedCircleInfo.toString());
            ReportManager.getInstance().reportExposure(report);

            mToReportExposureSourceFeedId.clear();
            mToReportExposureListFuncContId.clear();
            sourceFeedCircleInfo.setLength(0);
        }

        // 上报单条feed的曝光
        if (mToReportExposureListFeedsId.size() > 0) {
            String[] exposureIds = new String[mToReportExposureListFeedsId.size()];

            StatEvent report = new StatEvent();

            if (mToReportExposureListFuncContId.size() > 0) {
                String[] ids = new String[mToReportExposureListFuncContId.size()];
                report.setFuncContIds(mToReportExposureListFuncContId.toArray(ids));
            }
            report.setType(1);
            report.setFeedIds(mToReportExposureListFeedsId.toArray(exposureIds));
            report.setFrom("2");
            ReportManager.getInstance().reportExposure(report);

            mToReportExposureListFeedsId.clear();
            mToReportExposureListFuncContId.clear();
        }

        //feedFrom为1的曝光上报
        if (mToReportExposureListFeedFromOneId.size() > 0) {
            String[] exposureIds = new String[mToReportExposureListFeedFromOneId.size()];

            StatEvent report = new StatEvent();

            report.setType(1);
            report.setFeedIds(mToReportExposureListFeedFromOneId.toArray(exposureIds));
            report.setFrom("1");
            ReportManager.getInstance().reportExposure(report);

            mToReportExposureListFeedFromOneId.clear();
        }

        //动态新成员
        if (hasCircleExposure) {
            // One report is sent however many items set the flag.
            ReportManager.getInstance().reportSingle(15);
            hasCircleExposure = false;
        }

        //推荐关注人曝光
        if (mToReportExposureListFollowUserId.size() > 0) {
            String[] ids = new String[mToReportExposureListFollowUserId.size()];
            ReportManager.getInstance().reportWithArray(36, null, mToReportExposureListFollowUserId.toArray(ids));
            mToReportExposureListFollowUserId.clear();
        }

        // Forward-feed IDs are sent as a list report.
        if (mReportRcmdFeedListId.size() > 0) {
            String[] ids = new String[mReportRcmdFeedListId.size()];
            ReportManager.getInstance().reportList(4, mReportRcmdFeedListId.toArray(ids));
            mReportRcmdFeedListId.clear();
        }
    }

    /**
     * Set by reportTypeExposure and cleared by flushExposureReports after sending.
     */
    public boolean hasCircleExposure = false;

    /**
     * LiveDataBus delivers teen-mode changes here while this fragment's lifecycle is active, and
     * the search and publish visibility is applied again.
     */
    public final void onTeenModeEvent(TeenModeEvent event){
        updateTeenModeViews();
    }
}
