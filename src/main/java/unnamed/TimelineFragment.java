/*
 * Runs the timeline feed screen: it loads pages into a list, shows loading, empty and new-feed-tip
 * states, and reports which items were shown on screen. initView builds the views and the adapter,
 * setListener wires scroll, refresh, click and search handlers, and initData registers on RxBus,
 * gets an activity-scoped FeedListViewModel and starts the first load, so initData depends on
 * views that initView has already set. Every load goes through viewModel.loadTimeline with the
 * paging cursor score and sesn. Results return on the view model's LiveData, and loadState keeps a
 * single request in flight (-1 idle, 1 refresh, 0 load more). Exposure callbacks handed to the
 * adapter fill id lists and builders that flushExposureStats reports and then empties.
 */
package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.generate.UserOrCircleSearchActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import startup.StartupTasks;
import hy.sohu.com.app.TimeLineTabFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemLongTouchListener;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.util.CircleShareUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.feedoperation.view.RepostPopup;
import hy.sohu.com.app.resource.RemoteResourceManager;
import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.view.adapter.ItemOperate;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.MusicFloatView;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.upgrade.bean.NetworkEvent;
import hy.sohu.com.app.user.BlackListChangedEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TimelineFragment extends BaseFragment2 {

    public RelativeLayout rootLayout;
    public AppBarLayout appBar;
    public HyRecyclerView recyclerView;
    public HyBlankPage emptyPage;
    public HyBlankPage loadingPage;
    public HySearchBar searchBar;
    public LottieAnimationView newFeedTipsView;
    public MusicFloatView musicFloatView;
    public RelativeLayout searchLayout;
    public ImageView publishButton;
    public TimelineAdapter adapter;
    public HyLinearLayoutManager layoutManager;

    /**
     * Taken from the activity's ViewModelStoreOwner in initData, so every fragment of the same
     * activity shares one instance and its LiveData.
     */
    public FeedListViewModel viewModel;
    /**
     * -1 means idle, 1 means a full refresh is in flight and 0 means a load-more is in flight; the
     * response handlers set it back to -1 on success and failure alike.
     */
    public int loadState = -1;
    /**
     * Paging cursor copied from pageInfo.score of each response and sent with the next
     * loadTimeline; every refresh resets it to 0 so the first page is fetched.
     */
    public double score = 0;
    public boolean isResumed = false;
    /**
     * Set only from refresh responses, then passed along with locally sent feeds to the view
     * model.
     */
    public int lockTopN = 0;

    /**
     * Each flag is a separate power of two, so several can share one int and each is tested
     * separately with BitFlags.hasFlag in buildExposureResult.
     */
    public final int flagFeed = 0X01;//feedid
    public final int flagFeedList = 0X02;//有一起关注的dao
    public final int flagFuncContainer = 0X04;//功能容器功能名称和id
    public final int flagCircleSlide = 0X08;//圈子模块卡片ID

    /**
     * Carries no ids; it only sets pendingReportFlag so flushExposureStats sends one action
     * report.
     */
    public final int flagRefresh = 0X10;

    public final int flagErDu = 0X20;//二度关系
    public final int flagTags = 0X40;//tag流

    public final int flagFeedFromOne = 0X80;//feedFrom = 1的转发流
    public final int flagHolderExpose = 0X100;//holder曝光
    public final int flagCircleSource = 0X200;//圈子来源流
    /**
     * These lists and the builders below collect data across one buildExposureResult pass;
     * flushExposureStats sends every non-empty one and clears it.
     */
    public List<String> feedExposeIds = new ArrayList<String>();//feed流
    public List<String> feedListIds = new ArrayList<String>();

    public List<String> funcContIds = new ArrayList<String>();//功能容器曝光
    public List<String> pendingIds = new ArrayList<String>();
    public List<String> followUserIds = new ArrayList<String>();//关注流userid
    public List<String> tagIds = new ArrayList<String>();//tag数据
    public List<String> feedFromOneIds = new ArrayList<String>();//转发流
    public List<String> sourceFeedIds = new ArrayList<String>();//来源动态流
    public boolean pendingReportFlag = false;
    /**
     * Entries take the form name_id and are joined with "|||".
     */
    public StringBuilder circleSlideBuilder = new StringBuilder();
    public StringBuilder tagBuilder = new StringBuilder();
    public StringBuilder circleBuilder = new StringBuilder();
    /**
     * Session value from the response's SSesn, sent back with the next page request; reset to ""
     * together with score on refresh.
     */
    public String sesn = "";
    /**
     * True while the list shows cached rows and no network page has replaced them yet; it makes
     * the next load-more response replace the list instead of appending.
     */
    public boolean cacheLoaded = false;
    /**
     * Makes the failed-feed check in onFragmentResume run only on the first resume.
     */
    public boolean firstResume = true;



    /**
     * Called after every refresh result, success or failure, so the host activity can update its
     * timeline badge.
     */
    private void refreshMainTabs() {
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).refreshTimelineBadge();
        }
    }

    /**
     * Teen mode hides both the publish button and the search area; otherwise both are shown. It is
     * called from initView and again on each BooleanHolder event.
     */
    private void updateSearchVisibility() {
        if (UserManager2.getInstance().isTeenMode()) {
            publishButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handed to the search bar's click listener; the view argument is not used.
     */
    private void openQrScanner(View view) {
        ActivityModel.toScanQrCodeActivity(mContext, 1);
    }

    /**
     * On each network event it waits 1000 ms and then reads the current connection state itself
     * instead of the event payload; only when mobile or Wi-Fi is up does it re-check failed feeds.
     */
    private void observeNetworkEvents() {
        LiveDataBus.INSTANCE.get(NetworkEvent.class).observe(this, new BaseResponseObserver<NetworkEvent>() {
            public void onNetworkChanged(final NetworkEvent event) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log("netdev", "monitorNetWork TimelineFragment:" + NetworkUtil2.INSTANCE.isMobileOrWifi());
                        if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                            FailedFeedHelper.checkFailedFeed();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onChanged(NetworkEvent event) {
                onNetworkChanged(event);
            }
        });
    }

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_timeline;
    }

    /**
     * Called with true on every scroll state change and with false in onPause.
     */
    private void applyFeedPopup(boolean enable) {
        RepostPopup.postDismiss(getContext(), enable);
    }

    /**
     * Steps run in order: register on RxBus once (the check prevents a double registration), get
     * the view model, observe it, and only then request the first page, so no response can arrive
     * before observers exist. Errors from PrivacyManager.init are printed and do not stop the
     * remaining setup.
     */
    @Override
    public void initData() {
        Logger2.log("feeddev___", "initData : " + this);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        ViewModelStoreOwner vmStoreOwner = ActivityUtils.getViewModelStoreOwner(getActivity());
        if (vmStoreOwner != null) {
            viewModel = new ViewModelProvider(vmStoreOwner).get(FeedListViewModel.class);
        }
        observeViewModel();

        // false keeps the pull-refresh header hidden; a cached result may reach
        // handleRefreshResponse before the network one.
        refreshTimeline(false);
        try {
            PrivacyManager.INSTANCE.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 网络变化监听
        observeNetworkEvents();
    }

    /**
     * All observers use this fragment as lifecycle owner, so they stop with it. The LiveData
     * payloads are cast to their expected types here.
     */
    private void observeViewModel() {
        viewModel.refreshLiveData.observe(this, o -> handleRefreshResponse((BaseResponse<NewTimelineBean>) o));
        viewModel.loadMoreLiveData.observe(this, o -> handleLoadMoreResponse((BaseResponse<NewTimelineBean>) o));
        viewModel.feedOperateLiveData.observe(this, o -> handleItemOperate((ItemOperate) o));
        LiveDataBus.INSTANCE.get(CircleRelationEvent.class).observe(this, this::handleCircleBilateral);

        BlackListChangedEvent.BlackListObserver.observeBlackList(this, null, this::onBlackListChanged);
    }


    /**
     * Three paths. A successful network result goes to handleTimelineResponse. A successful cached
     * result, when it is non-empty, is shown at once and marks cacheLoaded, and a loading
     * indicator is shown either way because the network result is still to come. A failure also
     * goes to handleTimelineResponse, to its error branch. Example: a cache of 12 items fills the
     * adapter, so showLoadingState picks the refresh spinner rather than the full-page loader.
     */
    public final void handleRefreshResponse(BaseResponse<NewTimelineBean> baseResponse) {
        Logger2.log("tldev+++", "mRefreshTimelineBean ： " + baseResponse.data);
        if (baseResponse.isSuccessful) {
            if (baseResponse.data.isFromNet) {
                handleTimelineResponse(baseResponse);
            } else {
                if (baseResponse.data.feedList != null && baseResponse.data.feedList.size() > 0) {
                    // 查看是否有发送失败的dao
                    FailedFeedHelper.checkFailedFeed();
                    cacheLoaded = true;
                    adapter.setData(baseResponse.data.feedList);
                }
                // Runs for empty caches too, which then get the full-page loader.
                showLoadingState();
            }


        } else {
            handleTimelineResponse(baseResponse);
        }
    }

    /**
     * Chooses the indicator by list content: with rows present it shows the pull-refresh spinner
     * over them, and with none it sets the full-page loader to status 11.
     */
    public final void showLoadingState() {
        if (adapter.getItemCount() > 0) {
            Logger2.log("feeddev", "show refreshLoading");
            recyclerView.setRefreshing(true);
        } else {
            Logger2.log("feeddev", "show pageLoading");
            loadingPage.setStatus(11);
        }
    }


    /**
     * loadState is reset first, so a failed page does not block later requests. hasMore is applied
     * whenever pageInfo exists, even on failure, and resetState always runs to release the
     * load-more footer.
     */
    public final void handleLoadMoreResponse(BaseResponse<NewTimelineBean> baseResponse) {
        Logger2.log("tldev+++", "mLoadMoreTimelineBean ： " + baseResponse.data);
        loadState = -1;
        if (baseResponse.data != null && baseResponse.data.pageInfo != null) {
            recyclerView.setNoMore(!baseResponse.data.pageInfo.hasMore);
        }
        if (baseResponse.isSuccessful) {
            sesn = baseResponse.data.SSesn;
            if (baseResponse.data.pageInfo != null) {
                score = baseResponse.data.pageInfo.score;
            }
            // After cached rows, the first fetched page replaces them instead of being appended
            // after them, so the same feeds are not listed twice.
            if (cacheLoaded) {
                cacheLoaded = false;
                adapter.setData(baseResponse.data.feedList);
            } else {
                adapter.addData(baseResponse.data.feedList);
            }
        }
        recyclerView.resetState();
    }

    /**
     * Operate codes: -1 removes the row at pos, 0 rebinds it with the UPDATE_PART payload, and 1
     * inserts the given feed at pos; any other code is ignored.
     */
    public final void handleItemOperate(ItemOperate itemOperate) {
        if (itemOperate.getOperate() == -1) {
            adapter.removeDataInternal(itemOperate.getPos(), true);
        } else if (itemOperate.getOperate() == 0) {
            adapter.notifyItemChanged(itemOperate.getPos(), BaseRecycleViewHolder.UPDATE_PART);
        } else if (itemOperate.getOperate() == 1) {
            adapter.insertItem(itemOperate.getFeedBean(), itemOperate.getPos());
        }
    }

    /**
     * Paging fields (hasMore, score, lockTopN) are taken before the success check whenever
     * pageInfo exists. On success the whole list is replaced and the loader and refresh header are
     * closed; on failure the empty page gets status -2. Both paths end by updating the badge and
     * hiding the new-feed tip.
     */
    public final void handleTimelineResponse(BaseResponse<NewTimelineBean> baseResponse) {
        if (baseResponse.data!=null && baseResponse.data.pageInfo != null) {
            recyclerView.setNoMore(!baseResponse.data.pageInfo.hasMore);
            score = baseResponse.data.pageInfo.score;
            lockTopN = baseResponse.data.pageInfo.lockTopN;
        }
        if (baseResponse.isSuccessful) {
            sesn = baseResponse.data.SSesn;
            loadState = -1;
            cacheLoaded = false;
            adapter.setData(baseResponse.data.feedList);
            loadingPage.hide();
            recyclerView.finishRefresh();
            // initView turns the placeholder off, so the empty page cannot appear before the first
            // result; it is switched on here, once.
            if (!recyclerView.getPlaceHolderEnabled()) {
                recyclerView.setPlaceHolderEnabled(true);
            }
            Logger2.log("tldev+++", "isSuccessful ");
        } else {
            loadState = -1;
            emptyPage.setStatus(-2);
            // The loading page is hidden, and the placeholder enabled, only if the loader is still
            // showing, which is the case on a first load that fails.
            if (!loadingPage.hidden) {
                loadingPage.hide();
                if (!recyclerView.getPlaceHolderEnabled()) {
                    recyclerView.setPlaceHolderEnabled(true);
                }
            }
            Logger2.log("tldev+++", "error ");
            recyclerView.finishRefresh();
        }
        refreshMainTabs();

        hideNewFeedTipsAnim();
    }

    /**
     * Binds video playback to this list and installs every user-facing handler; the scroll,
     * refresh and click handlers rely on views and adapter from initView.
     */
    @Override
    public void setListener() {
        VideoPlayController.getInstance().bindRecyclerToFragment(recyclerView, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state forwards true to RepostPopup.postDismiss.
                applyFeedPopup(true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Math.abs(dy);
                // Scrolling by any amount starts hiding the new-feed tip.
                hideNewFeedTipsAnim();
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0);
                // collapsing makes the offset negative. Each branch also checks the current state,
                // so the setter runs only when the state actually changes.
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
                // A refresh starts only when idle and resets the cursor to the first page. If a
                // load-more is running the header is closed at once; if a refresh is already
                // running nothing happens.
                if (loadState == -1) {
                    score = 0;
                    sesn = "";
                    recyclerView.setNoMore(false);
                    loadState = 1;
                    viewModel.loadTimeline(score, sesn);
                } else if (loadState == 0) {
                    recyclerView.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(int code) {
                // A load-more starts only when idle and uses the current cursor; if a refresh is
                // running the footer is reset instead.
                if (loadState == -1) {
                    loadState = 0;
                    Logger2.log("tldev", "onStartLoading mScore = " + score);
                    viewModel.loadTimeline(score, sesn);
                } else if (loadState == 1) {
                    recyclerView.resetState();
                }
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                NewFeedBean feedBean = (NewFeedBean) adapter.getItem(position);
                // Items with these tpl values do not open the detail page on click.
                if (feedBean.tpl == 6 ||
                        feedBean.tpl == 15 ||
                        feedBean.tpl == 7 ||
                        feedBean.tpl == 13 ||
                        feedBean.tpl == 23 ||
                        feedBean.tpl == 17 ||
                        feedBean.tpl == -1 ||
                        feedBean.tpl == -4 ||
                        feedBean.tpl == -2 ||
                        feedBean.tpl == -5
                ) {
                    return;
                }

                // Before navigating, a click report is built with the feed id and, when the source
                // feed has a circle, "name_id" as its message.
                StatEvent statEvent = new StatEvent();
                statEvent.setSourceId(308);
                statEvent.setStatus(1);
                statEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feedBean));
                CircleBean circleBean = feedBean.sourceFeed.circle;
                if (circleBean != null) {
                    final String circleId = circleBean.getCircleId();
                    statEvent.setMessage(feedBean.sourceFeed.circle.getCircleName() + "_" + circleId);
                }
                // Level and detailFrom depend on feedFrom. Example: a normal-tpl feed with
                // feedFrom 2 gives level 52 and detailFrom 52; feedFrom 1 gives level 49 and
                // detailFrom 1; any other case gives level 48 and detailFrom 1.
                if (feedBean.feedFrom == 1) {
                    statEvent.setLevel(49);
                } else {
                    statEvent.setLevel(48);
                }
                int detailFrom = 1;
                if (FeedBeanUtils.isNormalTpl(feedBean)) {
                    if (feedBean.feedFrom == 2) {
                        detailFrom = 52;
                        statEvent.setLevel(52);
                    }
                }
                ReportManager.getInstance().reportAnalytics(statEvent);

                ActivityModel2Kt.toFeedDetailActivity(mContext, feedBean,
                        null, "",
                        SdkConfig.getMode(),
                        SdkConfig.getToken(), false, detailFrom, -1, "", false);


            }
        });

        recyclerView.setOnItemLongTouchListener(new OnItemLongTouchListener() {
            @Override
            public boolean onItemLongTouch(View view, int position, int x, int y) {
                // Returning false leaves the long touch unconsumed.
                return false;
            }
        });

        // A tap on the search bar opens the QR scanner with mode 1.
        searchBar.setClickEnabled(true).setOnClickListener(new ClickListenerWrapper(this::openQrScanner));
        searchBar.setOnSearchStateListener(new HySearchBar.OnSearchStateListener() {
            @Override
            public void onSearchStateChanged(View view, boolean isOpen) {
                int[] location = new int[2];
                searchBar.getLocationOnScreen(location);

                MainActivity mainActivity = (MainActivity) getActivity();
                new UserOrCircleSearchActivityLauncher.Builder().setMTabName("timeline")
                        .lunch(getActivity());
                ReportManager.getInstance().reportClick(73);
            }
        });

        newFeedTipsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts: it refreshes with the header shown, reports the click and
                // hides the tip 10 ms later. Returning true claims the gesture; other actions
                // return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    refreshTimeline(true);
                    ReportManager.getInstance().reportClick(6);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNewFeedTipsAnim();
                        }
                    }, 10);
                    return true;
                }
                return false;
            }
        });


        // Observed with the host context as owner, so this observer follows the activity's
        // lifecycle rather than the fragment's; the context must be a LifecycleOwner for the cast
        // to succeed.
        LiveDataBus.INSTANCE.get(BooleanHolder.class).observe((LifecycleOwner) mContext, event -> onSearchVisibilityEvent((BooleanHolder) event));



    }

    @Override
    public int getReportPageEnumId() {
        // Also copied into adapter.flags on every onResume.
        return 1;
    }

    @Override
    public String getReportContent() {
        // The report content reflects the teen-mode state at the time of the call.
        return UserManager2.getInstance().isTeenMode() ? "TEENMODE" : "NORMAL";
    }

    /**
     * Adapter removal callback: the removed feed is passed to the view model for deletion, and pos
     * is not used.
     */
    public final void onNewFeedBean(int pos, NewFeedBean item) {
        viewModel.deleteFeed(item);
    }

    /**
     * The adapter calls this with one type for a group of exposed items. For each item, every flag
     * bit set in type decides which list or builder receives its data, so one call can fill
     * several buckets, and flushExposureStats runs once at the end. It returns null because the
     * Kotlin-side function type expects a Unit result.
     */
    public final Unit buildExposureResult(Integer type, List<ExposureItem<Object>> feedItemList) {
        Logger2.log("feeddev", "setTypeExposureFunc type =" + type);
        int index = -1;
        for (ExposureItem<Object> feedItem : feedItemList) {
            NewFeedBean item = (NewFeedBean) feedItem.getData();
            if (BitFlags.hasFlag(type, flagFeed)) {
                feedExposeIds.add(item.feedId);
            }
            if (BitFlags.hasFlag(type, flagFuncContainer)) {
                funcContIds.add(item.funcCont.id);
            }
            if (BitFlags.hasFlag(type, flagCircleSlide)) {
                // Every slide card is appended as name_id followed by "|||", the last one
                // included.
                for (CircleSlideContainerBean.SlideCard slideCard : item.rcmdCircleSlideContainer.slideCards) {
                    circleSlideBuilder.append(slideCard.circleName);
                    circleSlideBuilder.append("_");
                    circleSlideBuilder.append(slideCard.circleId);
                    circleSlideBuilder.append("|||");
                }
            }
            if (BitFlags.hasFlag(type, flagRefresh)) {
                pendingReportFlag = true;
            }
            if (BitFlags.hasFlag(type, flagErDu)) {
                if (item.erDuContainer != null && !StringUtil2.isBlankText(item.erDuContainer.followUserId)) {
                    //曝光关注用户id
                    followUserIds.add(item.erDuContainer.followUserId);
                }
            }
            if (BitFlags.hasFlag(type, flagFeedList)) {
                feedListIds.add(item.feedId);
            }
            if (BitFlags.hasFlag(type, flagTags)) {
                // Tags are taken only when the list's last index is at least end, starting at
                // start, and the combined tagIds stays at five or fewer. Example: 8 tags with
                // start 2 and end 6 give last index 7 ≥ 6, so indices 2 to 6 are added and the
                // loop stops at the limit.
                int maybeEnd = item.rcmdTagcontainer.tagList.size() - 1;
                if (!(maybeEnd < item.rcmdTagcontainer.end)) {
                    for (int i = item.rcmdTagcontainer.start; i < item.rcmdTagcontainer.tagList.size(); i++) {
                        if (tagIds.size() < 5) {
                            tagIds.add(item.rcmdTagcontainer.tagList.get(i).tagId);
                        } else {
                            break;
                        }
                    }
                }
                // Rebuilt from all of tagIds on each tag item, joined by "|||" with no trailing
                // separator.
                tagBuilder.setLength(0);
                for (int i = 0; i < tagIds.size(); i++) {
                    if (i == tagIds.size() - 1) {
                        tagBuilder.append(tagIds.get(i));
                    } else {
                        tagBuilder.append(tagIds.get(i) + "|||");
                    }
                }

            }
            if (BitFlags.hasFlag(type, flagFeedFromOne)) {
                feedFromOneIds.add(item.feedId);
            }
            // index counts the items that qualify, and no separator follows when index equals the
            // last position of the list. Example: three items that all qualify get indices 0, 1
            // and 2, so only the first two are followed by "|||".
            if (BitFlags.hasFlag(type, flagCircleSource)) {
                sourceFeedIds.add(item.feedId);
                if (FeedBeanUtils.isNormalTpl(item) && item.feedFrom == 2) {
                    index = index + 1;
                    if (item.sourceFeed.circle != null) {
                        circleBuilder.append(item.sourceFeed.circle.getCircleName());
                        circleBuilder.append("_");
                        circleBuilder.append(item.sourceFeed.circle.getCircleId());
                    }
                    //处理最后一个不拼接"|||"
                    if (index != feedItemList.size() - 1) {
                        circleBuilder.append("|||");
                    }
                }
            }
            // Looks up the holder behind the item's view and calls refresh on it when it
            // implements Refreshable2.
            if (BitFlags.hasFlag(type, flagHolderExpose)) {
                View view = feedItem.getViewRef().get();
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

                if (viewHolder instanceof Refreshable2) {
                    ((Refreshable2) viewHolder).refresh();
                }
            }
            Logger2.log("feeddev", "list  position =" + feedItem.getPosition() + " data = " + feedItem.getData());
        }

        flushExposureStats();
        return null;
    }

    /**
     * Builds the exposure types for one item; one item can yield several. Plain feeds split by
     * feedFrom: 0 gives flagFeed (only with an id and not local), 1 gives flagFeedFromOne and 2
     * gives flagCircleSource. Example: a normal feed with feedFrom 1 and a together count of 2
     * yields [flagFeedList, flagFeedFromOne].
     */
    public final List<Integer> buildExposureTypes(@NonNull ExposureItem<Object> feedItem) {
        List<Integer> flags = new ArrayList<>();
        NewFeedBean feedBean = (NewFeedBean) feedItem.getData();

        if (FeedBeanUtils.isNormalTpl(feedBean) && !TextUtils.isEmpty(feedBean.feedId) && !feedBean.isLocalFeed && feedBean.feedFrom == 0) {
            flags.add(flagFeed);
        }
        if (feedBean.funcCont != null && !TextUtils.isEmpty(feedBean.funcCont.id)) {
            // The literal values added in this method are passed unchanged; buildExposureResult
            // reads them only through BitFlags.hasFlag.
            flags.add(20484);
        }
        if (feedBean.rcmdCircleSlideContainer != null) {
            flags.add(20488);
        }
        if (feedBean.rcmdTagcontainer != null) {
            flags.add(20544);
        }
        if (feedBean.erDuContainer != null) {
            flags.add(20512);
        }
        if (feedBean.newFriendContainer != null && !TextUtils.isEmpty(feedBean.newFriendContainer.id)
                && feedBean.newFriendContainer.type == 1) {
            flags.add(20496);
        }
        if (FeedBeanUtils.getTogetherCount(feedBean) > 0) {
            flags.add(flagFeedList);
        }
        if (FeedBeanUtils.isNormalTpl(feedBean) && feedBean.feedFrom == 1) {
            flags.add(flagFeedFromOne);
        }
        if (feedBean.tpl == 23 && !feedBean.isLocalFeed) {
            flags.add(20736);
        }
        if (FeedBeanUtils.isNormalTpl(feedBean) && feedBean.feedFrom == 2) {
            flags.add(flagCircleSource);
        }
        return flags;
    }

    /**
     * The event payload is ignored; visibility is re-read from the current teen-mode state.
     */
    public final void onSearchVisibilityEvent(BooleanHolder booleanHolder) {
        updateSearchVisibility();
    }

    /**
     * Acts only on result "PASS". In every item of view type 22 it updates the first slide card
     * whose circle id matches, rebinds only that card by passing its index as payload, and opens
     * the circle-together page when the event came from source page 6.
     */
    public final void handleCircleBilateral(CircleRelationEvent event) {
        Logger2.log("tldev__", "event : " + event.getCircleId() + " , " + event.getResult());
        if (event.getResult().equals("PASS")) {
            for (int i = 0; adapter != null && i < adapter.getDatas().size(); i++) {
                NewFeedBean feedBean = (NewFeedBean) adapter.getDatas().get(i);
                if (FeedBeanUtils.getFeedViewType(feedBean) == 22) {
                    for (int j = 0; j < feedBean.rcmdCircleSlideContainer.slideCards.size(); j++) {
                        CircleSlideContainerBean.SlideCard slideCard = feedBean.rcmdCircleSlideContainer.slideCards.get(j);
                        if (event.getCircleId().equals(slideCard.circleId)) {
                            slideCard.circleBilateral = event.getCircleBilateral();
                            adapter.notifyItemChanged(i, Integer.valueOf(j));
                            if (event.getSourcePage() == 6) {
                                ActivityModel.toCircleTogetherActivity(mContext, slideCard.circleId, 1, "", 6);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
    }

    /**
     * The tip shows at once, and tipsRunnable runs 100 ms later; onFragmentPause removes it if the
     * fragment leaves first. The screenshot and share-image helpers are attached on every resume
     * and released in onFragmentPause, and both share callbacks set the loader to status -3.
     */
    @Override
    public void onFragmentResume(boolean firstVisible) {
        super.onFragmentResume(firstVisible);
        Logger2.log("tip_test", "onFragmentResume " + firstVisible);
        //检查是否有待显示的feed数
        showNewFeedTips();
        rootLayout.postDelayed(tipsRunnable, 100);

        if (firstResume) {
            firstResume = false;
            // 查看是否有发送失败的dao
            FailedFeedHelper.checkFailedFeed();
        }
        ScreenshotHelper.INSTANCE.withFragment(this).withContainer(rootLayout).attachView();
        FeedShareImageHelper.INSTANCE.setContainer(rootLayout).setShareType(1).setActivity(requireActivity())
                .setCallback(new FeedShareImageHelper.ShareImageCallback() {
                    @Override
                    public void onSuccess() {
                        loadingPage.setStatus(-3);
                    }

                    @Override
                    public void onFailure() {
                        loadingPage.setStatus(-3);
                    }
                });
    }

    /**
     * Stored in a field so that removeCallbacks in onFragmentPause can cancel the exact instance
     * that was posted.
     */
    public Runnable tipsRunnable = () -> showTipWindows();

    /**
     * Returns early in teen mode or when the dialog helper reports canShow.
     */
    public final void showTipWindows() {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        Logger2.log("tip_test", "showTimelineTipWindows 1");
        if (MaterialDialogHelper.Companion.getInstance().canShow()) {
            return;
        }
        Logger2.log("tip_test", "showTimelineTipWindows 2");

        Logger2.log("tip_test", "showTimelineTipWindows 3");

        Logger2.log("tip_test", "showTimelineTipWindows 4");

        Logger2.log("tip_test", "showTimelineTipWindows 5");

    }

    /**
     * Acts only when hosted by MainActivity and it reports unread timeline content; it then
     * reports action 3, shows the tip and plays its "on" animation.
     */
    public final void showNewFeedTips() {
        if (mContext instanceof MainActivity) {
            if (!((MainActivity) mContext).hasUnreadTimeline()) return;
            ReportManager.getInstance().reportAction(3);
            newFeedTipsView.setVisibility(View.VISIBLE);
            playLottieAnim(newFeedTipsView, "lottie/dynamic_tab/dynamic_tab_on.json", "lottie/dynamic_tab/images");
        }
    }

    /**
     * The Lottie view's progress follows the animator value from 0 to 1 instead of playing on its
     * own clock.
     */
    public final void onTipsAnimUpdate(ValueAnimator animation) {
        float timeProgress = (float) animation.getAnimatedValue();
        newFeedTipsView.setProgress(timeProgress);
    }

    /**
     * Only a visible tip is handled: it switches to the "off" animation, runs its progress over
     * 200 ms and hides the view when that ends. The hide is posted to the view so it runs after
     * the current frame.
     */
    public final void hideNewFeedTipsAnim() {
        Logger2.log("tipsdev", "hideNewFeedTipsAnim");
        if (newFeedTipsView.getVisibility() == View.VISIBLE) {
            setLottieAnim(newFeedTipsView, "lottie/dynamic_tab/dynamic_tab_off.json", "lottie/dynamic_tab/images");
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            valueAnimator.addUpdateListener((animation) -> onTipsAnimUpdate(animation));
            valueAnimator.addListener(new Animator.AnimatorListener() {

                public final void hideNewFeedTips() {
                    newFeedTipsView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    newFeedTipsView.post(() -> hideNewFeedTips());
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
     * Views must be looked up before anything else, because the adapter, the exposure callbacks
     * and updateSearchVisibility all use them.
     */
    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rc_timeline);
        searchBar = rootView.findViewById(R.id.timeline_searchbar);
        appBar = rootView.findViewById(R.id.appbar);
        loadingPage = rootView.findViewById(R.id.timeline_blankpage);
        newFeedTipsView = rootView.findViewById(R.id.newFeedTipsTv);
        rootLayout = rootView.findViewById(R.id.root_view);
        musicFloatView = rootView.findViewById(R.id.music_floatview);
        searchLayout = rootView.findViewById(R.id.rl_search);
        publishButton = rootView.findViewById(R.id.iv_publish);

        Fragment parentFragment = getParentFragment();
        // A TimeLineTabFragment parent receives the publish button.
        if (parentFragment != null && parentFragment instanceof TimeLineTabFragment) {
            ((TimeLineTabFragment) parentFragment).bindRightView(publishButton);
        }

        // The empty page is built in code and installed as the list's placeholder below.
        emptyPage = new HyBlankPage(mContext);
        emptyPage.setEmptyTitleText(getResources().getString(R.string.no_feed));
        emptyPage.setEmptyContentText(getResources().getString(R.string.relation_here));
        emptyPage.setDefaultEmptyImage();

        layoutManager = new HyLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPlaceHolderView(emptyPage);
        // Refresh stays off until the app bar listener sees offset 0, and the placeholder stays
        // off until the first response.
        recyclerView.setRefreshEnable(false);
        recyclerView.setPlaceHolderEnabled(false);

        //设置刷新样式
        setupRefreshView();
        adapter = new TimelineAdapter(mContext);
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DataChangeListener<NewFeedBean>() {
            @Override
            public void onItemRemoved(int pos, NewFeedBean data) {
                onNewFeedBean(pos, data);
            }
        });
        // Two callbacks: the first receives a type with its grouped items, and the second returns
        // the types for a single item.
        adapter.setMapExposureFunc((type, items) -> TimelineFragment.this.buildExposureResult(type, (List) items), (item) -> TimelineFragment.this.buildExposureTypes((ExposureItem) item));
        updateSearchVisibility();

    }

    /**
     * The app bar is expanded first, then the list jumps to position 0 with no smooth scroll.
     */
    public void scrollToTop() {
        appBar.setExpanded(true);
        final RecyclerView recycler = recyclerView;
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }

    public void expandAppBar() {
        appBar.setExpanded(true);
    }

    /**
     * Does nothing unless idle, so a tip tap while another load is running starts no second
     * request. When useRecyclerRefresh is true the pull-refresh header is shown.
     */
    public void refreshTimeline(boolean useRecyclerRefresh) {
        if (loadState == -1) {
            sesn = "";
            score = 0;
            recyclerView.setNoMore(false);
            loadState = 1;
            viewModel.loadTimeline(score, sesn);
            if (useRecyclerRefresh) {
                recyclerView.showRefreshLoading(false);
            }
        }
    }

    /**
     * Undoes onFragmentResume: the pending tip check is cancelled and both helpers are released.
     */
    @Override
    public void onFragmentPause(boolean firstInvisible) {
        super.onFragmentPause(firstInvisible);
        rootLayout.removeCallbacks(tipsRunnable);
        ScreenshotHelper.INSTANCE.release();
        FeedShareImageHelper.INSTANCE.unregister();
    }

    /**
     * Resources held by this fragment are released before super.onDestroy, and the RxBus
     * unregistration mirrors the guarded registration in initData.
     */
    @Override
    public void onDestroy() {
        LottieUtil.release(newFeedTipsView);
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        FeedShareImageHelper.INSTANCE.clearCache();
        StartupTasks.INSTANCE.unregister();
        CircleShareUtil.INSTANCE.deleteCachedImages();
        recyclerView.release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAppStatus(AppLifecycleCallbacks.LifecycleEvent event) {
        // On return to the foreground the tip is checked again for new content.
        if (event.isForeground()) {
            //回到前台显示新内容
            showNewFeedTips();
        }
    }

    /**
     * Feed流tab页发送feed后回调，接受后在当前页展示本地数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalFeedCreateEvent(FeedConvertEvent event) {
        // The lockTopN from the last refresh is passed along with the new local feed.
        viewModel.addSendingFeed(event, lockTopN);
    }

    /**
     * Feed流tab页发送feed状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalFeedUpdateEvent(FeedUpdateEvent event) {
        // The guard prevents handleShareResult, which reads event.request, from meeting a null
        // request.
        if (event==null || event.request == null) return;
        viewModel.onPublishProgress(event,lockTopN,adapter.getDatas());


        handleShareResult(event);

    }

    /**
     * Removes the first tpl 6 item whose container id matches. The break stops the for-each right
     * after removal, so iteration does not continue over a list that may just have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void containerDeleteEvent(ContainerDeleteEvent event) {
        List<NewFeedBean> dataList = adapter.getDatas();
        for (NewFeedBean item : dataList) {
            if (item.tpl == 6) {
                if (item.funcCont != null && event.containerId.equals(item.funcCont.id)) {
                    int position = adapter.getDatas().indexOf(item);
                    adapter.removeData(position);
                    break;
                }
            }
        }
    }

    /**
     * Only requests that return to a third-party app, and whose dialog has not yet been shown, are
     * handled. Sending status 1 opens the result page with code 1. Status 2 opens it with code 3,
     * marks the dialog as shown and hands the request to CaptChaManager.
     */
    public final void handleShareResult(FeedUpdateEvent event) {
        AbsFeedRequest absFeedRequest = event.request;
        Logger2.log("IReportPageView", "goShareFromSdkResult: " + absFeedRequest.checkTokenCode);
        if (absFeedRequest.isBackToThirdParty && !absFeedRequest.hasShowBackThirdDialog) {
            int sendingStatus = FeedBeanUtils.getSendingStatus(event.request.uploadProgress);
            if (sendingStatus == 1) {
                Logger2.log("goShareFromSdkResult", "request Success");
                ActivityModel.gotoShareResultActivity(mContext, absFeedRequest.sourceAppName, absFeedRequest.sourcePackageName, 1, absFeedRequest.sourceAppId);

            } else if (sendingStatus == 2) {
                Logger2.log("goShareFromSdkResult", "request failed" + event.message);
                ActivityModel.gotoShareResultActivity(mContext, absFeedRequest.sourceAppName, absFeedRequest.sourcePackageName, 3, absFeedRequest.sourceAppId);
                absFeedRequest.hasShowBackThirdDialog = true;
                CaptChaManager.INSTANCE.cacheRequest(absFeedRequest);
            }
        }
    }

    /**
     * Clears the resumed flag, lifts the dialog suppression and sends false to the repost popup.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        MaterialDialogHelper.Companion.getInstance().setSuppressed(false);

        applyFeedPopup(false);
    }

    /**
     * A custom refresh header and larger pull distances (400 dp limit, 160 dp release) are used
     * only when the remote resource manager has a resource for position 0; otherwise the defaults
     * stay.
     */
    public final void setupRefreshView() {
        RemoteResourceManager resManager = RemoteResourceManager.INSTANCE;
        int pos = 0;
        if (resManager.needResourceAtPosition(pos)) {
            recyclerView.setRefreshViewCreator(new TimelineRefreshHeaderCreator(resManager.findByPosition(pos)));
            recyclerView.setLimitDistance(DensityUtils.dpToPx(mContext, 400f));
            recyclerView.setReleaseRefreshHeight(DensityUtils.dpToPx(mContext, 160f));
        }
    }

    /**
     * adapter can still be null if this runs before initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (adapter != null) {
            adapter.flags = getReportPageEnumId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOrHideLoading(ContextOptions options) {
        // Events for other contexts are ignored; enabled shows the loader with status 12, and
        // disabled sets status -3.
        if (options.getContext() != mContext) return;
        if (options.isEnabled()) {
            loadingPage.setStatus(12);
        } else {
            loadingPage.setStatus(-3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void onBlackListChanged(String black){
        // Empty or null user ids are skipped; otherwise that user's feeds are removed from the
        // adapter.
        if(adapter!=null && !TextUtils.isEmpty(black)) {
            BlackListChangedEvent.BlackListObserver.removeUserFeeds(adapter,black);
        }
    }

    /**
     * Every non-empty bucket is sent once and then cleared. funcContIds ride only on the first
     * feed-id event sent. Example: 2 source ids, 3 feed ids and 1 container id send the container
     * id with the sourceType "5" event, so the later "2" event carries none.
     */
    public void flushExposureStats() {
        if (circleSlideBuilder.length() > 0) {
            StatEvent event = new StatEvent();
            event.setEventId(29);
            event.setExtra(circleSlideBuilder.toString());
            ReportManager.getInstance().reportRequest(event);
            circleSlideBuilder.setLength(0);
        }
        // Clearing tagIds with the builder lets the next tag items start again toward the five-tag
        // limit.
        if (tagBuilder.length() > 0) {

            ReportManager.getInstance().reportExposure(19, null, null, null,
                    tagBuilder.toString(), 0,
                    null, 0, null, 1);
            tagBuilder.setLength(0);
            tagIds.clear();
        }
        if (sourceFeedIds.size() > 0) {
            String[] ids = new String[sourceFeedIds.size()];
            StatEvent event = new StatEvent();
            if ((funcContIds.size() > 0)) {
                String[] funcContIdsArray = new String[funcContIds.size()];
                event.setFuncContIds(funcContIds.toArray(funcContIdsArray));
            }
            event.setEventId(1);
            event.setFeedIds(sourceFeedIds.toArray(ids));
            event.setSourceType("5");
            event.setCircleInfo(circleBuilder.toString());
            ReportManager.getInstance().reportRequest(event);
            sourceFeedIds.clear();
            funcContIds.clear();
            circleBuilder.setLength(0);
        }
        if (feedExposeIds.size() > 0) {
            String[] ids = new String[feedExposeIds.size()];
            StatEvent event = new StatEvent();
            if ((funcContIds.size() > 0)) {
                String[] funcContIdsArray = new String[funcContIds.size()];
                event.setFuncContIds(funcContIds.toArray(funcContIdsArray));
            }
            event.setEventId(1);
            event.setFeedIds(feedExposeIds.toArray(ids));
            event.setSourceType("2");
            ReportManager.getInstance().reportRequest(event);
            feedExposeIds.clear();
            funcContIds.clear();
        }

        if (feedFromOneIds.size() > 0) {
            String[] ids = new String[feedFromOneIds.size()];
            StatEvent event = new StatEvent();
            event.setEventId(1);
            event.setFeedIds(feedFromOneIds.toArray(ids));
            event.setSourceType("1");
            ReportManager.getInstance().reportRequest(event);
            feedFromOneIds.clear();
        }
        // Set by flagRefresh items during the pass; it produces a single action 15 report per
        // flush.
        if (pendingReportFlag) {
            ReportManager.getInstance().reportAction(15);
            pendingReportFlag = false;
        }
        if (followUserIds.size() > 0) {//二度关系关注的人
            String[] ids = new String[followUserIds.size()];
            ReportManager.getInstance().reportWithIds(36, null, followUserIds.toArray(ids));
            followUserIds.clear();
        }
        // Ids collected under flagFeedList are sent as report 4.
        if (feedListIds.size() > 0) {
            String[] ids = new String[feedListIds.size()];
            ReportManager.getInstance().reportWithIds(4, feedListIds.toArray(ids));
            feedListIds.clear();
        }
    }
}
