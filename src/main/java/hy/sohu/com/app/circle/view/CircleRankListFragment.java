/*
 * Shows a circle's ranking page: a collapsing app bar with a rotating strip of hot tags on top of
 * a child feed list. setupPage takes the activity-scoped CircleRankViewModel, keeps its current
 * circle as circleInfo, sets up the app bar and attaches the nested RankListFragment, whose data
 * getter reads both circleInfo and viewModel. onStartRefresh asks CircleViewModel for the tag
 * list, and the observer registered in initViews rebuilds the flipper from the result. Each
 * displayed tag is buffered in reportTags and sent as one exposure when ten have built up, on
 * pause, or when scrolling hides the strip. The nested fragment reports exposures and clicks for
 * its feed items and removes feeds when told to over RxBus.
 */
package hy.sohu.com.app.circle.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.circle.bean.RankListRequest;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.circle.viewmodel.CircleRankViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseTag;
import unnamed.BaseTagAdapter;
import unnamed.BitFlags;
import unnamed.CacheUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ExposureItem;
import unnamed.FeedData;
import unnamed.FeedListCallback;
import unnamed.FeedListWrapper;
import unnamed.FeedNavigator;
import unnamed.FragmentHelper;
import unnamed.GlobalConfig;
import unnamed.HotComment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.Logger2;
import unnamed.ActivityUtils;
import unnamed.StringUtil2;
import unnamed.ReportPageProvider;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.RankDataBinder;
import unnamed.RankTag;
import unnamed.RankTagAdapter;
import unnamed.RankTagList;
import unnamed.RouterUtils;
import unnamed.SearchFragmentProvider;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import kotlin.Unit;

/**
 * Description : 圈子榜单首页
 */
public final class CircleRankListFragment extends BaseFragment implements FeedListCallback<NewFeedBean>, ReportPageProvider
{
    public ImageView ivRankHeader;
    public AppBarLayout appbarRank;
    @Nullable
    public CircleBean circleInfo;
    public FrameLayout rlRankContainer;
    public HyBlankPage rankBlankPage;
    public CoordinatorLayout coordinatorLayout;
    @Nullable
    public RankListFragment rankListFragment;
    public CollapsingToolbarLayout appbarContainer;
    public ConstraintLayout clNavigation;
    public CircleRankViewModel viewModel;
    public AdapterViewFlipper avfRankTag;
    public ConstraintLayout layoutTag;
    public TextView tvTagIcon;
    public int reportCount;
    public boolean tagHidden;
    @NotNull
    public final StringBuilder reportTags = new StringBuilder();

    /**
     * Created on first access and scoped to the host activity, so any component that asks the same
     * activity for CircleViewModel gets this instance; requireActivity means it must not be first
     * read before the fragment is attached.
     */
    @NotNull public final Lazy circleViewModelLazy = LazyKt.lazy(() -> new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class));

    @NotNull
    public final CircleViewModel getCircleViewModel() {
        return (CircleViewModel) this.circleViewModelLazy.getValue();
    }

    /**
     * Binds every view field used by the rest of the class; the other methods dereference these
     * fields with no null checks, so they rely on this having run first.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        View findViewById = rootView.findViewById(R.id.iv_Rank_header);
        ivRankHeader = (ImageView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.appbar_container);
        appbarContainer = (CollapsingToolbarLayout) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.appbar_rank);
        appbarRank = (AppBarLayout) findViewById3;
        View findViewById4 = rootView.findViewById(R.id.rl_rank_container);
        rlRankContainer = (FrameLayout) findViewById4;
        View findViewById5 = rootView.findViewById(R.id.rank_blankpage);
        rankBlankPage = (HyBlankPage) findViewById5;
        View findViewById6 = rootView.findViewById(R.id.coordinatorLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById6;
        View findViewById7 = rootView.findViewById(R.id.cl_navigation);
        clNavigation = (ConstraintLayout) findViewById7;
        View findViewById8 = rootView.findViewById(R.id.avf_rank_tag);
        avfRankTag = (AdapterViewFlipper) findViewById8;
        View findViewById9 = rootView.findViewById(R.id.layout_tag);
        layoutTag = (ConstraintLayout) findViewById9;
        View findViewById10 = rootView.findViewById(R.id.iv_hot_icon);
        tvTagIcon = (TextView) findViewById10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_rank_list;
    }

    /**
     * Nothing is fetched here: the tag list is requested from onStartRefresh and feed pages come
     * from the data getter built in initRankList.
     */
    @Override
    public void loadData() {
    }

    /**
     * 注册监听
     */
    @Override
    public void initViews() {
        // Observing with the fragment as lifecycle owner stops delivery once the fragment is
        // destroyed; each response goes through createObserver to onRankDataChanged.
        LiveData recommendList = getCircleViewModel().getRecommendList();
        recommendList.observe(this, createObserver(this));
        layoutTag.setOnClickListener(v ->
        {
            // The displayed index is checked against the adapter's count so a stale or
            // out-of-range child never indexes the tag list.
            int index = avfRankTag.getDisplayedChild();
            BaseTagAdapter adapter = (RankTagAdapter) avfRankTag.getAdapter();

            if (index >= 0 && index < adapter.getCount()) {
                List list = adapter.getData();
                final BaseTag item = list != null ? (RankTag) list.get(index) : null;
                if (item != null) {
                    // The circle id is null when no circle is known; the same page id is returned
                    // by getReportPageEnumId.
                    RouterUtils.openTagFeeds(activity, item.tagId, item.tagName, 163, 0,
                            circleInfo==null?null:circleInfo.getCircleId());
                    StatEvent sStatEvent = new StatEvent();
                    sStatEvent.setEventId(433);
                    // String concatenation turns a missing circle into the literal text null_null,
                    // so the field is never empty.
                    sStatEvent.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
                    sStatEvent.setTagInfo(item.tagId + "_" + item.tagName);
                    sStatEvent.setEventType(80);
                    ReportManager.getInstance().reportEvent(sStatEvent);
                }
            }
        });
    }

    /**
     * Appends the tag id plus a trailing separator and counts it; for example after tags 5 and 7
     * the buffer is 5|||7||| with count 2, and the tenth append triggers reportPendingTags, which
     * resets both.
     */
    public final void addTagToReport(RankTag bean) {
        Logger2.e("addReport", "添加的bean是==" + bean.tagId);
        reportTags.append(bean.tagId).append("|||");
        reportCount++;
        if (reportCount >= 10) {
            Logger2.e("addReport", "添加的10个累计进行上报是==" + reportTags);
            reportPendingTags();
        }
    }

    /**
     * 页面设置
     */
    @Override
    public void setupPage() {
        // The rank view model comes from the activity's owner, so it shares its state with other
        // screens of that activity.
        ViewModelStoreOwner viewModelStoreOwner= ActivityUtils.getActivityOwner(activity);
        viewModel = ((new ViewModelProvider(Objects.requireNonNull(viewModelStoreOwner))).get(CircleRankViewModel.class));
        // circleInfo is a one-time snapshot of the current rank data; later changes to that
        // LiveData are not picked up by this fragment.
        circleInfo = viewModel.getRankData().getValue();
        // Order matters: initRankList reads circleInfo and viewModel, both of which must already
        // be set here.
        initAppBar();
        initRankList();
    }

    @Override
    public void dispatchPause(boolean oldVisible) {
        // Flipping stops and pending tags are flushed so tags seen before leaving the page are
        // still reported.
        super.dispatchPause(oldVisible);
        avfRankTag.stopFlipping();
        reportPendingTags();
    }

    @Override
    public void dispatchResume(boolean newVisible) {
        super.dispatchResume(newVisible);
        // Flipping only restarts when the tag strip is still on screen; resumeFlipping also counts
        // the tag shown at that moment.
        if (!tagHidden) {
            resumeFlipping();
        }
    }

    /**
     * 刷新数据回调
     */
    @Override
    public void receiveRefreshData(@NotNull BaseResponse<FeedListWrapper<NewFeedBean>> mBaseResponse) {
        // Only logs; the child list handles the refreshed data itself.
        Logger2.e("chao", "CircleRankListFragment :receiveRefreshData");
    }

    /**
     * 加载更多数据回调
     */
    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<FeedListWrapper<NewFeedBean>> mBaseResponse) {
        // Only logs; loaded pages are handled by the child list.
        Logger2.e("chao", "CircleRankListFragment :receiveLoadMoreData");
    }

    @Override
    public void onStartRefresh(int refreshCount) {
        Logger2.e("chao", "CircleRankListFragment :onStartRefresh" + refreshCount + ":");
        // The tag list is only reloaded when a circle id is known; its result reaches
        // onRankDataChanged through the observer set in initViews.
        if (circleInfo!=null) {
            if (circleInfo.getCircleId()!=null)
                getCircleViewModel().loadRecommendList(circleInfo.getCircleId());
        }
    }

    @Override
    public int getReportPageEnumId() {
        return 163;
    }

    @NotNull
    @Override
    public String getCircleName() {
        // Always returns name_id text; with no circle it yields null_null rather than null,
        // keeping the NotNull contract.
        return (circleInfo==null?null:circleInfo.getCircleName()) + "_" + (circleInfo==null?null:circleInfo.getCircleId());
    }

    /**
     * 榜单头部全局导航栏初始化
     */
    private void initAppBar() {
        // The navigation bar is pushed below the status bar by top padding of the status bar
        // height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clNavigation.getLayoutParams();
        clNavigation.setPadding(0, DensityUtils.getStatusBarHeight(activity), 0, 0);

        // Collapsed height is 44dp plus the status bar, e.g. 132px + 72px = 204px at density 3,
        // and the navigation bar's layout height is set to the same value.
        appbarContainer.setMinimumHeight(DensityUtils.dp2px(activity, 44.0F) + DensityUtils.getStatusBarHeight(activity));
        lp.height = appbarContainer.getMinimumHeight();

        appbarRank.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is the collapsed fraction: with a measured height of 600 and minimum 204
                // the range is 396, so an offset of -198 gives alpha 0.5 and a background alpha of
                // 127.
                int appbarHeight = appbarRank.getMeasuredHeight() - appbarContainer.getMinimumHeight();
                float alpha = 1.0f * Math.abs(verticalOffset) / appbarHeight;
                Drawable background = clNavigation.getBackground();
                if (background != null) {
                    background.setAlpha((int) (255 * alpha));
                }
                //是否监听可见
                int hideHeight = layoutTag.getBottom() - appbarContainer.getMinimumHeight();

                // At offset 0 neither branch runs, so a fully expanded bar leaves tagHidden and
                // flipping as they were.
                if (Math.abs(verticalOffset) >0){
                    if (Math.abs(verticalOffset)>=hideHeight){
                        Logger2.i("curatedTag", "不可见");
                        avfRankTag.stopFlipping();
                        reportPendingTags();
                        tagHidden = true;
                    }else {
                        Logger2.i("curatedTag", "不可见到可见");
                        // Resuming only on the hidden-to-visible change avoids counting the
                        // displayed tag again on every offset callback.
                        if (tagHidden){
                            resumeFlipping();
                        }
                        tagHidden = false;
                    }
                }
            }
        });
    }

    /**
     * The tag strip is shown only for a successful response with a non-empty list; any other
     * response hides it. Unit is returned to fit a Kotlin-style function shape.
     */
    private static Unit onRankDataChanged(CircleRankListFragment fragment, BaseResponse<? extends RankTagList> apiResponse) {
        if (apiResponse.isSuccessful && apiResponse.data != null && !(apiResponse.data.getList().isEmpty())) {
            fragment.layoutTag.setVisibility(View.VISIBLE);
            fragment.updateTagAdapter(apiResponse.data.getList());
        } else {
            fragment.layoutTag.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }

    /**
     * A new adapter is built for each result, so the flipper always shows exactly the latest list.
     */
    public final void updateTagAdapter(@NotNull final ArrayList<RankTag> mTagData) {
        RankTagAdapter rankTagAdapter = new RankTagAdapter(activity);
        avfRankTag.setAdapter(rankTagAdapter);
        rankTagAdapter.setData(mTagData);
        rankTagAdapter.notifyDataSetChanged();
        // The label is a string resource followed by fixed text, set on the icon view beside the
        // flipper.
        StringBuilder title = new StringBuilder().append(getString(R.string.ic_huohua_1));
        title.append("  圈内热议：");
        tvTagIcon.setText(title);
        // Old listeners are removed first; otherwise each update would stack another listener and
        // every flip would count the tag once per update.
        avfRankTag.getInAnimation().removeAllListeners();
        avfRankTag.getInAnimation().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each tag is counted when its slide-in animation ends, checked against the list
                // captured for this adapter.
                int index = avfRankTag.getDisplayedChild();
                Logger2.e("addReport:", "onAnimationEnd" + index);
                if (index >= 0 && index < mTagData.size()) {
                    addTagToReport(mTagData.get(index));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Attaches the child list under the rank container with tag circle_rank, supplying its adapter
     * class, UI settings, fragment and data getter; the returned fragment is kept for
     * scrollListToTop.
     */
    public final void initRankList() {
        BaseListFragment fragment = FragmentHelper.addFragment(this, R.id.rl_rank_container, "circle_rank", new SearchFragmentProvider<BaseResponse<FeedData>, NewFeedBean>() {
            @NotNull
            @Override
            public String getAdapterClassName() {
                return TimelineAdapter.class.getName();
            }

            @NotNull
            @Override
            public ListUIConfig createUiConfig() {
                ListUIConfig config = new ListUIConfig();
                config.setRefreshEnable(true);
                config.setLoadMoreEnable(true);
                // The blank page fills the screen height minus 295dp, the space left below the
                // header.
                config.setBlankPageHeight(DensityUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 295.0F));
                return config;
            }

            @NotNull
            @Override
            public BaseListFragment<BaseResponse<FeedData>, NewFeedBean> createFragment() {
                RankListFragment rankListFragment = new RankListFragment();
                // The child gets the same circle snapshot and the coordinator layout its feed is
                // set up in.
                rankListFragment.setCircleInfo(circleInfo);
                rankListFragment.setupFeed(coordinatorLayout,null);
                return rankListFragment;
            }

            @NotNull
            @Override
            public DataGetBinder<BaseResponse<FeedData>, NewFeedBean> createDataGetter() {
                RankListRequest request = new RankListRequest();
                // An empty circle id is sent when none is known; each page asks for 20 items.
                request.setCircle_id(circleInfo==null||circleInfo.getCircleId()==null?"":circleInfo.getCircleId());
                request.setCount(20);
                MutableLiveData<BaseResponse<FeedData>> data = new MutableLiveData<>();
                // The rank type comes from the view model, defaulting to 0 when it has no value
                // yet.
                RankDataBinder binder = new RankDataBinder(data,(LifecycleOwner) activity, request, viewModel.getRankTypeData().getValue() == null ? 0 : viewModel.getRankTypeData().getValue());
                binder.setCircleInfo(circleInfo);
                return binder;
            }
        });
        rankListFragment = (RankListFragment) fragment;
    }

    /**
     * 页面刷新
     */
    public final void scrollListToTop() {
        // The app bar is expanded first so the header is visible when the list jumps back to the
        // top and refreshes.
        appbarRank.setExpanded(true);

        //刷新
        if (rankListFragment != null) {
            rankListFragment.scrollToTop();
            rankListFragment.autoRefresh();
        }
    }

    @Nullable
    public final RankListFragment getRankListFragment() {
        return rankListFragment;
    }

    public final void setRankListFragment(@Nullable RankListFragment rankListFragment) {
        this.rankListFragment = rankListFragment;
    }

    @Nullable
    public final CircleBean getCircleInfo() {
        return circleInfo;
    }

    public final void setCircleInfo(@Nullable CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    public final int getReportCount() {
        return reportCount;
    }

    public final void setReportCount(int reportCount) {
        // reportCount drives the ten-tag flush in addTagToReport, so setting it moves the next
        // flush point.
        this.reportCount = reportCount;
    }

    @NotNull
    public final StringBuilder getReportTags() {
        return reportTags;
    }

    public final boolean isTagHidden() {
        return tagHidden;
    }

    public final void setTagHidden(boolean tagHidden) {
        this.tagHidden = tagHidden;
    }

    /**
     * Feed list of the circle ranking; hotCommentType and feedType are bit flags returned by the
     * type provider and tested against the exposure type in onExposureItems.
     */
    public static final class RankListFragment extends BaseFeedFragment<BaseResponse<FeedData>, NewFeedBean>
    {
        @Nullable
        public CircleBean circleInfo;
        public final int hotCommentType = 8;
        public final int feedType = 16;

        @Override
        public void setupPage() {
            super.setupPage();
        }

        @Nullable
        public final CircleBean getCircleInfo() {
            return circleInfo;
        }

        /**
         * Returns the feedType field, which is separate from the inherited getFeedType used
         * elsewhere in this class.
         */
        public final int getFeedType2() {
            return feedType;
        }

        public final int getHotCommentType() {
            return hotCommentType;
        }

        public final void setCircleInfo(@Nullable CircleBean circleInfo) {
            this.circleInfo = circleInfo;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The isRegistered guard keeps a re-run of onCreate from registering twice; paired
            // with the unregister in onDestroy, events arrive for the fragment's whole lifetime.
            if (!RxBus.getDefault().isRegistered(this))
                RxBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (RxBus.getDefault().isRegistered(this))
                RxBus.getDefault().unregister(this);
        }

        /**
         * Collects the type flags for one exposed item. A hot comment with a non-empty id adds 8.
         * A source feed with stpl 16 adds 16 | 0x5000 = 20496 and returns early, skipping the vote
         * check; otherwise a vote feed adds getFeedType(). For example, an item with a hot comment
         * and stpl 16 yields [8, 20496].
         */
        private static List getFeedTypes(RankListFragment fragment, ExposureItem<NewFeedBean> item) {
            List types = new ArrayList<>();
            if (item.getData().hotComment != null && !TextUtils.isEmpty(item.getData().hotComment.getCommentId()))
                types.add(fragment.hotCommentType);
            if (item.getData().sourceFeed != null && item.getData().sourceFeed.stpl == 16) {
                // stpl 为 16 时只按投票类型上报
                types.add(fragment.feedType | 0x5000);
                return types;
            }
            if (FeedBeanUtils.isVoteFeed(item.getData()))
                types.add(fragment.getFeedType());
            return types;
        }

        @Override
        public void onExposureItems(int exposureType, @NotNull List<ExposureItem<NewFeedBean>> list) {
            // One exposure type covers the whole batch, so every item is added to each list whose
            // flag is set in it; the three reports are then sent only for lists that got entries.
            List<String> hotCommentIds = new ArrayList<>();
            List<String> feedIds = new ArrayList<>();
            List<NewFeedBean> voteFeedList = new ArrayList<>();
            for (ExposureItem<NewFeedBean> exposureItem : list) {
                String fId;
                if (BitFlags.hasFlag(exposureType, this.getFeedType())) {
                    fId = FeedBeanUtils.resolveFeedId(exposureItem.getData());
                    feedIds.add(fId);
                }
                if (BitFlags.hasFlag(exposureType, feedType)) {
                    voteFeedList.add(exposureItem.getData());
                }
                if (BitFlags.hasFlag(exposureType, this.hotCommentType)) {
                    // Items with no feed, no hot comment or an empty comment id add nothing to the
                    // hot comment list.
                    String commentId = "";
                    NewFeedBean feedItem = exposureItem.getData();
                    if (feedItem != null) {
                        HotComment hotComment = feedItem.hotComment;
                        if (hotComment != null) {
                            commentId = hotComment.getCommentId();
                            if (!TextUtils.isEmpty(commentId)) {
                                hotCommentIds.add(commentId);
                            }
                        }
                    }
                }
            }
            if (!hotCommentIds.isEmpty())
                reportHotComments(hotCommentIds);

            if (!feedIds.isEmpty()) {
                reportFeeds(feedIds);
            }
            if (!voteFeedList.isEmpty()) {
                reportVoteFeeds(voteFeedList);
            }
        }

        @Override
        public void onItemBound(int i, @NotNull NewFeedBean feedItem) {
            super.onItemBound(i, feedItem);
            RecyclerView listView = getListView();
            // Shows the empty page when the list adapter reports zero items.
            if (listView != null && listView.getAdapter() != null && listView.getAdapter() instanceof HyBaseNormalAdapter) {
                List items = ((HyBaseNormalAdapter<NewFeedBean, ?>) listView.getAdapter()).getItems();
                if (items != null && items.size() == 0) {
                    showEmptyPage(getHyBlankPage());
                }
            }
        }

        public final void showEmptyPage(@NotNull HyBlankPage blankPage) {
            blankPage.setVisibility(View.VISIBLE);
            blankPage.resetEmptyView();
            // The title depends on whether a circle id is known: one text when it is empty or
            // missing, another when the circle simply has no feeds.
            if (StringUtil2.isEmpty(circleInfo == null ? null : circleInfo.getCircleId())) {
                blankPage.setEmptyTitleText("您未加入任何圈子~");
            } else {
                blankPage.setEmptyTitleText("暂无动态~");
            }
            blankPage.setStatusNoPadding(-2);
        }

        @Override
        public void onFeedItemClick(@NotNull View view, int position, @NotNull NewFeedBean feedItem) {
            int tpl = feedItem.tpl;
            // Clicks on these template values do nothing here; every other template is reported
            // and opened.
            boolean isClickNotPost = tpl==6||tpl==15||tpl==24||tpl==7||tpl==-3;
            if (!isClickNotPost) {
                StatEvent sStatEvent = new StatEvent();
                sStatEvent.setEventId(308);
                sStatEvent.setEventType(80);
                // The click event carries the resolved feed id and the name_id circle text before
                // the feed is opened with this circle's info.
                sStatEvent.setFeedId(FeedBeanUtils.resolveFeedId(feedItem));
                sStatEvent.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
                ReportManager.getInstance().reportEvent(sStatEvent);
                FeedNavigator.openFeed(activity, feedItem, circleInfo, null, GlobalConfig.getFeedWidth(), GlobalConfig.getFeedHeight(), false, 0, 0, null,false, 1992, null);
            }
        }

        /**
         * Runs on the main thread because it changes the list adapter.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onFeedOperationEvent(@NotNull CircleFeedOperationEvent e) {
            // areEqual is null-safe, so a list with no circle also matches feeds whose circle id
            // is null; events for other circles are ignored.
            if (Intrinsics.areEqual(circleInfo == null ? null : circleInfo.getCircleId(), e.getFeed() != null ? e.getFeed().getCircleId() : null)) {
                int operationType = e.getOperationType();
                // Only operation types 0 and 5 remove the feed, by its id, from the timeline
                // adapter.
                if ((operationType == 0 || operationType == 5) && e.getFeed() != null) {
                    ((TimelineAdapter) (Object) getListAdapter()).removeFeedById(e.getFeed() != null ? e.getFeed().feedId : null);
                }
            }
        }

        /**
         * Joins ids with ||| and no trailing separator, e.g. [a, b, c] becomes a|||b|||c.
         */
        public final void reportFeeds(List<String> list) {
            StatEvent exposureReport = new StatEvent();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append("|||");
                }
            }

            exposureReport.setEmType(65);
            exposureReport.setEventKey("FEED");
            exposureReport.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
            exposureReport.setContent(sb.toString());
            ReportManager.getInstance().reportExposure(exposureReport);
        }

        /**
         * Each entry is feedId_active_canVote, with the text null in place of both values when the
         * source feed has no vote; entries are joined by |||. sourceFeed is read without a check,
         * so every feed passed in must have one.
         */
        private void reportVoteFeeds(List<? extends NewFeedBean> list) {
            StatEvent exposureReport = new StatEvent();
            StringBuilder sb = new StringBuilder();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    NewFeedBean feed = list.get(i);
                    sb.append(FeedBeanUtils.resolveFeedId(feed));
                    sb.append("_");
                    sb.append(feed.sourceFeed.vote == null ? null : feed.sourceFeed.vote.getReportActiveString());
                    sb.append("_");
                    sb.append(feed.sourceFeed.vote == null ? null : feed.sourceFeed.vote.getReportCanVote());
                    if (i < list.size() - 1) {
                        sb.append("|||");
                    }
                }
            }

            exposureReport.setContent(sb.toString());
            exposureReport.setEmType(65);
            exposureReport.setEventKey("VOTE_FEED_LIST");
            exposureReport.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
            ReportManager.getInstance().reportExposure(exposureReport);
        }

        /**
         * Same joining as reportFeeds but sent as a hot comment exposure with its own element
         * type, then logged.
         */
        public final void reportHotComments(List<String> list) {
            StatEvent exposureReport = new StatEvent();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            int size = list.size();
            while (i < size) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append("|||");
                }
                i++;
            }
            exposureReport.setEmType(61);
            exposureReport.setEventKey("HOT_COMMENT");
            exposureReport.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
            exposureReport.setContent(sb.toString());
            ReportManager.getInstance().reportExposure(exposureReport);
            Logger2.e("chao", "reportHotComment:emlmentType = " + exposureReport.getEmType() + " circleName = " + exposureReport.getCircleName() + " content = " + exposureReport.getContent());
        }

        @NotNull
        @Override
        public Function1<ExposureItem<NewFeedBean>, List<Integer>> getTypeProvider() {
            // The function handed to the base list to get each exposed item's flags; it delegates
            // to getFeedTypes with this fragment.
            return (Function1<ExposureItem<NewFeedBean>, List<Integer>>) item -> getFeedTypes(RankListFragment.this, item);
        }

        @Override
        public void onLoadError(@NotNull ResponseThrowable responseThrowable, @Nullable HyRecyclerView listView) {
            // Load errors are only shown as a toast with the error message.
            ToastUtil.show(activity, responseThrowable.getMessage());
        }

        @Override
        public boolean shouldInterceptError(@NotNull ResponseThrowable responseThrowable, @NotNull HyBlankPage page) {
            // Error code -10 is turned into the empty page and reported as handled; every other
            // code returns false and is left to the caller.
            if (responseThrowable.getErrorCode() == -10) {
                showEmptyPage(page);
                return true;
            }
            return false;
        }

    }

    public final void reportPendingTags() {
        Logger2.e("addReport", "添加的直接上报是===" + reportTags);
        // Nothing is sent when the buffer is empty, so repeated calls from pause and scroll-out
        // add no empty events; the content keeps its trailing separator.
        if (reportTags.length() > 0) {
            StatEvent exposureReport = new StatEvent();
            exposureReport.setContent(reportTags.toString());
            exposureReport.setEventKey("CIRCLE_HOT_TAG");
            exposureReport.setEmType(65);
            exposureReport.setCircleName((circleInfo == null ? null : circleInfo.getCircleName()) + "_" + (circleInfo == null ? null : circleInfo.getCircleId()));
            ReportManager.getInstance().reportExposure(exposureReport);
            // The buffer is passed to CacheUtils.clear and the count reset so the next batch of
            // ten starts from zero.
            CacheUtils.clear(reportTags);
            reportCount = 0;
        }
    }

    public final void resumeFlipping() {
        // Skipped when there is no adapter yet or flipping is already running, so one resume
        // counts the shown tag only once.
        if (avfRankTag.getAdapter() != null && !avfRankTag.isFlipping()) {
            Logger2.e("addReport", "resumeFlipping");
            // The tag on screen is counted right away because onAnimationEnd only fires for tags
            // that slide in afterwards.
            Object item = avfRankTag.getAdapter().getItem(avfRankTag.getDisplayedChild());
            addTagToReport((RankTag) item);
            avfRankTag.startFlipping();
        }
    }

    private static Observer<BaseResponse<RankTagList>> createObserver(CircleRankListFragment fragment) {
        // Adapts the LiveData callback to onRankDataChanged for this fragment.
        return response -> onRankDataChanged(fragment, response);
    }
}
