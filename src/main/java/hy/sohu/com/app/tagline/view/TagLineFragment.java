package hy.sohu.com.app.tagline.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sohu.generate.TagSearchActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.feedoperation.view.FeedOperationHelper;
import hy.sohu.com.app.tagline.view.widgets.HyFeedTagLineHeaderView;
import hy.sohu.com.app.tagline.view.widgets.HyFeedTagLineRecommend;
import hy.sohu.com.app.tagline.view.widgets.TagLineCoordinatorView;
import hy.sohu.com.app.tagline.viewmodel.TagLineViewModel;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.BottomBarBehavior;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import unnamed.BitFlags;
import unnamed.BitmapUtil;
import unnamed.CardShowHelper;
import unnamed.CircleInfo2;
import unnamed.ClickUtils;
import unnamed.DataChangeListener;
import unnamed.DefaultMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ExposureItem;
import unnamed.ExposureManager;
import unnamed.FeedListResponse;
import unnamed.FeedNavigator;
import unnamed.GlobalConfig;
import unnamed.HyBubbleWindow;
import unnamed.IterableUtils;
import unnamed.ListUtils;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageInfo;
import unnamed.PageViewLog;
import unnamed.PublishEntry;
import unnamed.RefHolder;
import unnamed.ReportablePage;
import unnamed.StringUtil2;
import unnamed.RouterUtils;
import unnamed.RxBus;
import unnamed.ServiceLocator;
import unnamed.ShareData;
import unnamed.ShareInfo;
import unnamed.ShareRequest;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TagActivityBean;
import unnamed.TagLineBean;
import unnamed.TagPageStatusEvent;
import unnamed.TagPkVoteContainer;
import unnamed.TagShareBean;
import unnamed.TagStatistics;
import unnamed.TagVoteEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.Unit;
import unnamed.VideoPlayerManager;
import unnamed.VoteInfo;

/**
 * 话题下feed列表
 */
public final class TagLineFragment extends BaseFragment implements ReportablePage {
    @NotNull
    public static final String ARG_TAG_ID = "tagid"; //必传值
    @NotNull
    public static final String ARG_TAG_NAME = "tagname";//可选传值
    @NotNull
    public static final String ARG_SOURCE_PAGE = "sourcePage";//可选传值
    @NotNull
    public static final String ARG_SOURCE_CLICK = "sourceClick";//可选传值
    @NotNull
    public static final String ARG_FEED_ID = "feedId";//可选传值
    @NotNull
    public static final String ARG_CIRCLE_ID = "circleId";//可选传值
    public static final int MODE_LOAD_MORE = 0;
    public static final int MODE_REFRESH = 1;
    public static final int UNUSED_MODE_ZERO = 0;
    @NotNull
    public static final TagLineFragment.Companion COMPANION = new TagLineFragment.Companion(null);
    public HyBlankPage tagLineBlankPage;
    public BottomBarBehavior bottomBarBehavior;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public FrameLayout rootLayout;
    public ImageView publishButton;//发布按钮
    public LinearLayout cjLayout;
    public LinearLayout llContainer;
    public HyNavigation navigation;
    public String tagId;//话题id
    public double score;//当前话题分页数据
    public int lockTopN;//当前话题置顶feed个数
    @Nullable
    public Integer scrollState;
    @Nullable
    public String tagName;
    @Nullable
    public String feedId;
    @Nullable
    public String circleId;
    @Nullable
    public TagLineBean tagLineBean;//话题基础信息
    public int reservedFirst;
    public int reservedSecond;
    public int appBarOffset;//appBar垂直偏移量
    public boolean loading;//是否在加载
    @Nullable
    public String tagRankActivityId;
    public boolean reported;//是否已经统计了页面流水
    @Nullable
    public TagActivityBean tagActivity;
    public HyBubbleWindow hyBubbleWindow;
    public TagLineCoordinatorView coordinatorView;
    public View statusBarView;
    public AppBarLayout appBarLayout;
    public TagLineViewModel tagLineViewModel;
    public HyBlankPage recycleBlankPage;
    public HyFeedTagLineRecommend recommendTagView;
    public HyRecyclerView recycle;//feed流列表
    public HyFeedTagLineHeaderView headerView;
    public HyLinearLayoutManager layoutManager;//列表layoutManager
    public TimelineAdapter timelineAdapter;
    public final String simpleName = TagLineFragment.class.getSimpleName();
    public final int toolbarHeight = DensityUtils.dp2Px(HyApp.getContext(), 44.0F);//little top bar
    public final int recommendHeight = DensityUtils.dp2Px(HyApp.getContext(), 58.0F);//recommend tags height
    public final int statusBarHeight = DensityUtils.getStatusBarHeight(HyApp.getContext());
    public final int expandedHeight = DensityUtils.dp2Px(HyApp.getContext(), 200.0F);
    public final int scrollRange = expandedHeight - toolbarHeight - statusBarHeight;
    public int loadMode = 1;//话题加载模式
    @NotNull
    public String bgUrl = "";//话题图片url
    public int sourcePage = -1;//话题来源页面
    public int sourceClick = -1;//话题来源点
    public int headerMode = 1;//话题类型
    public final int FLAG_FEED_LIST;
    public final int FLAG_TAG_PK;
    public final int FLAG_VOTE;

    public TagLineFragment() {
        FLAG_FEED_LIST = 1;
        FLAG_TAG_PK = 2;
        FLAG_VOTE = 4;
    }

    public static final void accessSetAppBarOffset(TagLineFragment fragment, int offset) {
        fragment.appBarOffset = offset;
    }

    public static final void accessSetScrollState(TagLineFragment fragment, Integer state) {
        fragment.scrollState = state;
    }

    public static final void accessSetLoadMode(TagLineFragment fragment, int mode) {
        fragment.loadMode = mode;
    }

    public static final void accessShowEmptyPage(TagLineFragment fragment) {
        fragment.showEmptyPage();
    }

    public static final void accessOnFeedDeleted(TagLineFragment fragment, NewFeedBean feed) {
        fragment.onFeedDeleted(feed);
    }

    public static void onShareClick(TagLineFragment fragment, View view) {
        fragment.onShareMenuClick();
    }

    public static List mapExposureTypes(TagLineFragment fragment, ExposureItem exposureItem) {
        ArrayList list = new ArrayList<>();
        NewFeedBean feed = (NewFeedBean) exposureItem.getData();
        if (feed != null && feed.tpl == 28) {
            list.add(Integer.valueOf(fragment.FLAG_TAG_PK | 0x5000));
        }
        if (((NewFeedBean) exposureItem.getData()).sourceFeed != null
                && ((NewFeedBean) exposureItem.getData()).sourceFeed.stpl == 16) {
            list.add(Integer.valueOf(fragment.FLAG_VOTE | 0x5000));
            return list;
        }
        if (FeedBeanUtils.needFeedExposure((NewFeedBean) exposureItem.getData())) {
            list.add(Integer.valueOf(fragment.FLAG_FEED_LIST));
        }
        return list;
    }

    public static void onItemClick(TagLineFragment fragment, View view, int position) {
        NewFeedBean feed = (NewFeedBean) fragment.timelineAdapter.getItem(position);
        if (feed.tpl != 28) {
            Context context = fragment.activity;
            FeedNavigator.openFeedDetail(context, feed, null, null, GlobalConfig.getPageFrom(),
                    GlobalConfig.getClickFrom(), false, 1, 0, null, false, 1868, null);
        }
    }

    private final TagPkVoteContainer getTagPkVoteContainer() {
        if (!timelineAdapter.getDatas().isEmpty()) {
            Iterator iterator = timelineAdapter.getDatas().iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (((NewFeedBean) iterator.next()).tpl == 28) {
                    break;
                }
                index++;
            }
            if (index >= 0) {
                return ((NewFeedBean) timelineAdapter.getDatas().get(index)).tagPkVoteContainer;
            }
            return null;
        }
        return null;
    }

    public static void onPublishClick(TagLineFragment fragment, View view) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(303);
        statEvent.setContent(fragment.tagId);
        statEvent.setSourcePage(13);
        statEvent.setClickType("SINGLE_CLICK");
        statEvent.setTargetType("FEED");
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.reportEvent(statEvent);
        }
        String publishOption = fragment.getPublishOption(fragment.getTagPkVoteContainer());
        PublishEntry.Params params = new PublishEntry.Params();
        params.tagId = fragment.tagId;
        params.tagName = fragment.tagName;
        TagLineBean tagLine = fragment.tagLineBean;
        params.withAward = (tagLine != null ? tagLine.thmUgcActivity : null) != null;
        if ((tagLine != null ? tagLine.feedPubDefaultCircle : null) != null) {
            CircleInfo2 defaultCircle;
            String defaultCircleId;
            if (tagLine != null && (defaultCircle = tagLine.feedPubDefaultCircle) != null) {
                defaultCircleId = defaultCircle.getCircleId();
            } else {
                defaultCircleId = null;
            }
            if (defaultCircleId != null) {
                TagLineBean tagLine2 = fragment.tagLineBean;
                CircleInfo2 defaultCircle2 = tagLine2 != null ? tagLine2.feedPubDefaultCircle : null;
                if (defaultCircle2.getCircleId().length() > 0) {
                    TagLineBean tagLine3 = fragment.tagLineBean;
                    CircleInfo2 publishCircle = tagLine3 != null ? tagLine3.feedPubDefaultCircle : null;
                    RouterUtils.toPublishWithCircle(fragment.activity, params, publishOption, publishCircle);
                } else {
                    RouterUtils.toPublish(fragment.activity, params, publishOption);
                }
            } else {
                RouterUtils.toPublish(fragment.activity, params, publishOption);
            }
        } else {
            RouterUtils.toPublish(fragment.activity, params, publishOption);
        }
        fragment.saveTagRecord();
    }

    public static void onTagInfoLoaded(TagLineFragment fragment, BaseResponse response) {
        if (response != null && response.isStatusOk()) {
            Object data = response.data;
            if (data != null) {
                String curTagName = ((TagLineBean) data).getTagName();
                if (curTagName != null && !curTagName.equals(fragment.tagName)) {
                    fragment.tagName = ((TagLineBean) response.data).getTagName();
                    fragment.setNavigationTitle(((TagLineBean) response.data).getTagName());
                }
                // 设置相关话题
                List<TagLineBean.MoreTag> moreTags = ((TagLineBean) response.data).getMoreTags();
                if (moreTags != null && !((TagLineBean) response.data).getMoreTags().isEmpty()) {
                    fragment.setRecommendVisible(true);
                    fragment.recommendTagView.setMoreTags(((TagLineBean) response.data).getMoreTags());
                } else {
                    fragment.setRecommendVisible(false);
                }
                TagLineBean tagData = (TagLineBean) response.data;
                if (tagData != null && tagData.getUserMap() == null) {
                    TagLineBean.UserMap userMap = new TagLineBean.UserMap();
                    userMap.setUserName(fragment.tagName);
                    tagData.setUserMap(userMap);
                }
                fragment.tagLineBean = (TagLineBean) response.data;
                if (StringUtil2.isEmpty(fragment.bgUrl)) {
                    fragment.bgUrl = fragment.tagLineBean.bgUrl;
                }
                fragment.headerView.setTagLineRecommendBean(fragment.tagLineBean);
                if (((TagLineBean) response.data).getTagRankActivityId() != null) {
                    CharSequence rankActivityId = ((TagLineBean) response.data).getTagRankActivityId();
                    if (rankActivityId.length() > 0) {
                        fragment.tagRankActivityId = ((TagLineBean) response.data).getTagRankActivityId();
                        fragment.tagLineViewModel.loadTagActivity(fragment.tagRankActivityId);
                        if (!fragment.reported) {
                            fragment.reportPageView(fragment.tagRankActivityId);
                        }
                        return;
                    }
                }
                if (!fragment.reported) {
                    reportPageViewDefault(fragment, null, 1, null);
                }
                fragment.tagRankActivityId = null;
                fragment.coordinatorView.setData(fragment.tagName, (TagLineBean) response.data, null, null,
                        fragment.bgUrl);
                return;
            }
        }
        fragment.setRecommendVisible(false);
    }

    private final void initRecyclerView() {
        this.layoutManager = new HyLinearLayoutManager(this.activity);
        this.layoutManager.setOrientation(1);
        this.recycle.setLayoutManager(this.layoutManager);
        this.recycle.setPlaceHolderView(this.recycleBlankPage);
        this.recycle.setRefreshEnable(false);
        this.recycle.setLoadEnable(true);
        this.recycle.setBottomViewColor(this.getResources().getColor(R.color.Blk_10));
        this.headerView = new HyFeedTagLineHeaderView(Objects.requireNonNull(this.activity));
        View recommendView = this.headerView.findViewById(R.id.v_recommend);
        this.recommendTagView = (HyFeedTagLineRecommend) recommendView;
        this.timelineAdapter = new TimelineAdapter(this.activity);
        this.timelineAdapter.setReportablePage(this);
        this.recycle.setAdapter(this.timelineAdapter);
        this.recycle.addHeaderView(this.headerView);
    }

    public static Unit reportExposure(TagLineFragment fragment, int flags, List list) {
        List<String> feedIds = new ArrayList<>();
        ArrayList votedFeeds = new ArrayList<>();
        for (ExposureItem exposureItem : (List<ExposureItem>) list) {
            if (BitFlags.hasFlag(flags, fragment.FLAG_TAG_PK)) {
                StatEvent report = new StatEvent();
                report.setEventType(73);
                report.setSection("TAG_PK");
                NewFeedBean titleFeed = (NewFeedBean) exposureItem.getData();
                TagPkVoteContainer titleContainer;
                String title;
                if (titleFeed != null && (titleContainer = titleFeed.tagPkVoteContainer) != null) {
                    title = titleContainer.getTitle();
                } else {
                    title = null;
                }
                report.setContent(title);
                NewFeedBean nameFeed = (NewFeedBean) exposureItem.getData();
                TagPkVoteContainer nameContainer;
                String pkTagName;
                if (nameFeed != null && (nameContainer = nameFeed.tagPkVoteContainer) != null) {
                    pkTagName = nameContainer.getTagName();
                } else {
                    pkTagName = null;
                }
                String pkTagId = null;
                NewFeedBean idFeed = (NewFeedBean) exposureItem.getData();
                if (idFeed != null) {
                    TagPkVoteContainer idContainer = idFeed.tagPkVoteContainer;
                    if (idContainer != null) {
                        pkTagId = idContainer.getTagId();
                    }
                }
                report.setExtra(pkTagName + "|||" + pkTagId);
                ReportManager manager = ReportManager.getInstance();
                manager.reportExposure(report);
            }
            NewFeedBean feed = (NewFeedBean) exposureItem.getData();
            if (feed != null) {
                if (BitFlags.hasFlag(flags, fragment.FLAG_FEED_LIST)) {
                    String id = FeedBeanUtils.getFeedId(feed);
                    feedIds.add(id);
                }
                if (BitFlags.hasFlag(flags, fragment.FLAG_VOTE)) {
                    votedFeeds.add(feed);
                }
            }
        }
        if (feedIds.size() > 0) {
            fragment.reportFeedListExposure(feedIds);
        }
        if (!votedFeeds.isEmpty()) {
            fragment.reportVoteFeedExposure(votedFeeds);
        }
        return Unit.INSTANCE;
    }

    public static void onTagActivityLoaded(TagLineFragment fragment, BaseResponse response) {
        if (response != null && response.isStatusOk()) {
            Object data = response.data;
            if (data != null) {
                fragment.tagActivity = (TagActivityBean) data;
                fragment.headerView.setTagActivity((TagActivityBean) response.data);
                fragment.coordinatorView.setData(fragment.tagName, fragment.tagLineBean,
                        ((TagActivityBean) response.data).getActivity().getStatus(),
                        ((TagActivityBean) response.data).getActivity().getPrizeInfoPageUrl(), fragment.bgUrl);
                return;
            }
        }
        fragment.coordinatorView.setData(fragment.tagName, fragment.tagLineBean, null, null, fragment.bgUrl);
    }

    public static void onFeedListLoaded(TagLineFragment fragment, BaseResponse response) {
        fragment.loading = false;
        if (response != null && (response.isNetError() || response.isServerError())) {
            ToastUtils.showNetError(fragment.activity);
            fragment.recycleBlankPage.setStatus(-1);
            fragment.tagLineBlankPage.setVisibility(View.GONE);
            return;
        }
        Object data;
        List<NewFeedBean> feedList;
        if (response != null && (data = response.data) != null && (feedList = ((FeedListResponse) data).feedList) != null
                && !feedList.isEmpty()) {
            PageInfo pageInfo = ((FeedListResponse) response.data).pageInfo;
            fragment.score = pageInfo.score;
            switch (fragment.loadMode) {
                case 0:
                    fragment.timelineAdapter.addData(((FeedListResponse) response.data).feedList);
                    fragment.recycle.loadMoreComplete();
                    break;
                case 1:
                    fragment.lockTopN = pageInfo.lockTopN;
                    fragment.timelineAdapter.setData(((FeedListResponse) response.data).feedList);
                    fragment.recycle.refreshComplete();
                    fragment.headerView.setTagFeedCount(((FeedListResponse) response.data).pageInfo.totalCount);
                    if (fragment.tagLineBlankPage.getVisibility() == View.VISIBLE) {
                        fragment.tagLineBlankPage.setVisibility(View.GONE);
                    }
                    if (StringUtil2.isNotEmpty(fragment.feedId)) {
                        fragment.appBarLayout.postDelayed(() -> scrollToFirstFeed(fragment), 500L);
                        fragment.appBarLayout.setExpanded(false, false);
                    }
                    break;
            }
        } else {
            switch (fragment.loadMode) {
                case 0:
                    fragment.recycle.loadMoreComplete();
                    break;
                case 1:
                    fragment.recycle.refreshComplete();
                    if (fragment.tagLineBlankPage.getVisibility() == View.VISIBLE) {
                        fragment.tagLineBlankPage.setVisibility(View.GONE);
                    }
                    fragment.timelineAdapter.clearData(false);
                    break;
            }
        }
        boolean hasMore = response != null && response.data != null
                && ((FeedListResponse) response.data).pageInfo.hasMore;
        fragment.recycle.setNoMore(!hasMore);
        if (fragment.timelineAdapter.getItemCount() == 0) {
            fragment.showEmptyPage();
        }
    }

    public static void onRetryClick(TagLineFragment fragment, View view) {
        fragment.tagLineViewModel.loadTagType(fragment.tagId, new TagLineRetryTypeListener(fragment));
    }

    private final void reportFeedListExposure(List<String> feedIds) {
        String ids = IterableUtils.joinToString((Iterable) feedIds, "|||", null, null, 0, null, null, 62, null);
        TagLineBean bean = tagLineBean;
        String id = "";
        String title;
        if (bean == null || (title = bean.getTagName()) == null) {
            title = "";
        }
        TagLineBean bean2 = tagLineBean;
        if (bean2 != null) {
            String beanTagId = bean2.getTagId();
            if (beanTagId != null) {
                id = beanTagId;
            }
        }
        String extra = title + "|||" + id;
        StatEvent report = new StatEvent();
        report.setContent(ids);
        report.setEventType(73);
        report.setSection("FEED_LIST");
        report.setExtra(extra);
        ReportManager manager = ReportManager.getInstance();
        manager.reportExposure(report);
    }

    public static void invokeFunction(Function1 function, Object value) {
        function.invoke(value);
    }

    public static void onSearchClick(TagLineFragment fragment, View view) {
        TagSearchActivityLauncher.Builder builder = new TagSearchActivityLauncher.Builder();
        builder.setTagId(fragment.tagId).setTagName(fragment.tagName).lunch(fragment.activity);
    }

    public static void reportPageViewDefault(TagLineFragment fragment, String activityId, int mask, Object marker) {
        fragment.reportPageView((mask & 1) != 0 ? null : activityId);
    }

    public static void onTitleClick(TagLineFragment fragment, View view) {
        fragment.scrollToTop();
    }

    public static Unit onTagVoteChanged(TagLineFragment fragment, TagVoteEvent event) {
        Iterator iterator = fragment.timelineAdapter.getDatas().iterator();
        int position = 0;
        while (true) {
            if (!iterator.hasNext()) {
                position = -1;
                break;
            }
            if (((NewFeedBean) iterator.next()).tpl == 28) {
                break;
            }
            position++;
        }
        if (position >= 0) {
            if (!fragment.timelineAdapter.getDatas().isEmpty()) {
                ((NewFeedBean) fragment.timelineAdapter.getDatas().get(position)).tagPkVoteContainer =
                        event.getTagVoteBean();
                fragment.timelineAdapter.notifyItemChanged(position);
            }
        }
        return Unit.INSTANCE;
    }

    public static final HyBubbleWindow accessGetBubbleWindow(TagLineFragment fragment) {
        return fragment.hyBubbleWindow;
    }

    private final void observeData() {
        LiveDataBus.BusMutableLiveData liveData = LiveDataBus.INSTANCE.get(TagVoteEvent.class);
        Function1 voteHandler = (Function1<TagVoteEvent, Unit>) event -> onTagVoteChanged(this, event);
        liveData.observe(this, event -> invokeFunction(voteHandler, event));
        tagLineViewModel.getTagInfoData().observe(this, response -> onTagInfoLoaded(this, response));
        tagLineViewModel.getFeedListData().observe(this, response -> onFeedListLoaded(this, response));
        tagLineViewModel.getTagActivityData().observe(this, response -> onTagActivityLoaded(this, response));
    }

    public static final void scrollToFirstFeed(TagLineFragment fragment) {
        fragment.scrollToFeed(0);
    }

    public static final AppBarLayout accessGetAppBarLayout(TagLineFragment fragment) {
        return fragment.appBarLayout;
    }

    public static final String accessGetCircleId(TagLineFragment fragment) {
        return fragment.circleId;
    }

    public static final Context accessGetContext(TagLineFragment fragment) {
        return fragment.activity;
    }

    public static final String accessGetFeedId(TagLineFragment fragment) {
        return fragment.feedId;
    }

    public static final Integer accessGetScrollState(TagLineFragment fragment) {
        return fragment.scrollState;
    }

    public static final HyFeedTagLineHeaderView accessGetHeaderView(TagLineFragment fragment) {
        return fragment.headerView;
    }

    private final void showShareDialog() {
        RefHolder.ValueRef shareRef = new RefHolder.ValueRef<>();
        if (this.tagActivity != null
                && this.tagActivity.getActivity().getActivityId() != null
                && this.tagActivity.getActivity().getActivityId().length() != 0
                && this.tagActivity.getActivity().getShareImage() != null
                && this.tagActivity.getActivity().getShareImage().length() != 0
                && this.tagActivity.getActivity().getShareCopy() != null
                && this.tagActivity.getActivity().getShareCopy().length() != 0) {
            TagShareBean shareContent = new TagShareBean(this.tagId, tagName != null ? tagName : "",
                    tagActivity.getActivity().getActivityId(), tagActivity.getActivity().getShareImage());
            shareRef.element = shareContent;
            shareContent.setDescription(tagActivity.getActivity().getShareCopy());
        } else {
            shareRef.element = new TagShareBean(this.tagId, tagName == null ? "" : tagName, null, bgUrl, 4, null);
        }

        FragmentActivity fragmentActivity = requireActivity();
        HyShareDialog share = new HyShareDialog(fragmentActivity, "tag");
        share.setTitleText(StringUtil2.getString(R.string.share_to));
        ShareRequest req = new ShareRequest();
        req.setType(15);
        req.setTag_id(this.tagId);
        ShareData data = new ShareData();
        data.setChatShareData((TagShareBean) shareRef.element);
        ArrayList shareTypes = ListUtils.arrayListOf(new Integer[]{11, 1, 2, 5, 7});
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion apiConfig = ApiConfig.COMPANION;
        Observable<BaseResponse<ShareInfo>> obs = apiService.getShareInfo(apiConfig.getBaseHeaders(),
                apiConfig.toRequestBody(req));
        share.setShareInfoObservable(obs, shareTypes)
                .setOnShareItemClick(new TagLineShareClickListener(shareRef))
                .setShareData(data)
                .setOnShareResult(new TagLineShareResultListener(shareRef, this))
                .setShareTypes(shareTypes)
                .show();
    }

    public static final double accessGetScore(TagLineFragment fragment) {
        return fragment.score;
    }

    public static final TagLineBean accessGetTagLineBean(TagLineFragment fragment) {
        return fragment.tagLineBean;
    }

    public static final String accessGetTagId(TagLineFragment fragment) {
        return fragment.tagId;
    }

    public static final HyBlankPage accessGetTagLineBlankPage(TagLineFragment fragment) {
        return fragment.tagLineBlankPage;
    }

    public static final TagLineViewModel accessGetViewModel(TagLineFragment fragment) {
        return fragment.tagLineViewModel;
    }

    public static final View accessGetStatusBarView(TagLineFragment fragment) {
        return fragment.statusBarView;
    }

    public static final HyNavigation accessGetNavigation(TagLineFragment fragment) {
        return fragment.navigation;
    }

    public static final void accessLoadFeeds(TagLineFragment fragment, boolean showLoading, int type) {
        fragment.loadFeeds(showLoading, type);
    }

    @Override
    public void dispatchResume(boolean pause) {
        super.dispatchResume(pause);
    }

    public final void saveTagRecord() {
        if (!TextUtils.isEmpty(this.tagName)) {
            if (!TextUtils.isEmpty(this.tagId)) {
                TagStatistics.recordTag(this.tagId, this.tagName);
            }
        }
    }

    public final void updateStatusBarMode(int offset) {
        int abs = Math.abs(offset);
        if (abs > 0) {
            DensityUtils.setStatusBarDarkText((FragmentActivity) this.activity,
                    ((FragmentActivity) this.activity).getWindow(), true);
            return;
        }
        DensityUtils.setStatusBarDarkText((FragmentActivity) this.activity,
                ((FragmentActivity) this.activity).getWindow(), false);
    }

    @Override
    public void initViews() {
        ExposureManager manager = ExposureManager.getInstance();
        manager.register(this.recycle, this);
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TagLineFragment.accessSetScrollState(TagLineFragment.this, newState);
                if (newState == 0) {
                    TagLineViewModel viewModel = TagLineFragment.accessGetViewModel(TagLineFragment.this);
                    Context context = TagLineFragment.accessGetContext(TagLineFragment.this);
                    viewModel.onScrollIdle(context);
                }
                TagLineFragment.this.setFeedOperationScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger2.d("scroll_log", String.valueOf(dy));
                if (dy > 0) {
                    HyBubbleWindow bubbleWindow = TagLineFragment.accessGetBubbleWindow(TagLineFragment.this);
                    if (bubbleWindow.isShowing()) {
                        TagLineFragment.accessGetBubbleWindow(TagLineFragment.this).dismissBubble();
                    }
                }
                Integer state = TagLineFragment.accessGetScrollState(TagLineFragment.this);
                if (state != null && state.intValue() == 1) {
                    Logger2.e("enter_log", "ll_tagline_enter dy = " + dy);
                }
            }
        });
        recycle.setOnItemLongClickListener(new TagLineItemLongClickListener());
        recycle.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(int position) {
                if (!TagLineFragment.this.isLoading()) {
                    TagLineFragment.this.setLoading(true);
                    TagLineFragment.accessSetLoadMode(TagLineFragment.this, 0);
                    TagLineViewModel viewModel = TagLineFragment.accessGetViewModel(TagLineFragment.this);
                    double currentScore = TagLineFragment.accessGetScore(TagLineFragment.this);
                    viewModel.loadFeedList(currentScore, TagLineFragment.accessGetTagId(TagLineFragment.this),
                            TagLineFragment.this.getHeaderMode(), TagLineFragment.accessGetFeedId(TagLineFragment.this),
                            TagLineFragment.accessGetCircleId(TagLineFragment.this));
                }
            }
        });
        timelineAdapter.setOnItemRemovedListener(new DataChangeListener<NewFeedBean>() {
            @Override
            public void onItemRemoved(int position, NewFeedBean feed) {
                HyFeedTagLineHeaderView header = TagLineFragment.accessGetHeaderView(TagLineFragment.this);
                int count = header.getTagFeedCount() - 1;
                if (count <= 0) {
                    TagLineFragment.accessShowEmptyPage(TagLineFragment.this);
                }
                TagLineFragment.accessGetHeaderView(TagLineFragment.this).setTagFeedCount(count);
                TagLineFragment.accessOnFeedDeleted(TagLineFragment.this, feed);
                TagLineViewModel viewModel = TagLineFragment.accessGetViewModel(TagLineFragment.this);
                viewModel.loadTagInfo(TagLineFragment.accessGetTagId(TagLineFragment.this));
            }
        });
        recycle.setOnItemClickListener((view, position) -> onItemClick(this, view, position));
        recycleBlankPage.setNetButtonClickListener(view -> onRetryClick(this, view));
        publishButton.setOnClickListener(view -> onPublishClick(this, view));
        headerView.setOnModeClickListener(new HyFeedTagLineHeaderView.OnModeClickListener() {
            @Override
            public void onSecondModeClick() {
                TagLineFragment.this.setHeaderMode(2);
                TagLineFragment fragment = TagLineFragment.this;
                TagLineFragment.accessLoadFeeds(fragment, false, fragment.getHeaderMode());
            }

            @Override
            public void onFirstModeClick() {
                TagLineFragment.this.setHeaderMode(1);
                TagLineFragment fragment = TagLineFragment.this;
                TagLineFragment.accessLoadFeeds(fragment, false, fragment.getHeaderMode());
            }
        });
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                float alpha = (float) Math.abs(verticalOffset)
                        / TagLineFragment.accessGetAppBarLayout(TagLineFragment.this).getTotalScrollRange();
                int totalScrollRange = TagLineFragment.accessGetAppBarLayout(TagLineFragment.this).getTotalScrollRange();
                if (Math.abs(verticalOffset) < totalScrollRange) {
                    TagLineFragment.accessGetStatusBarView(TagLineFragment.this).setAlpha(alpha);
                    TagLineBean bean = TagLineFragment.accessGetTagLineBean(TagLineFragment.this);
                    int bgUrlType = bean != null ? bean.bgUrlType : 0;
                    HyNavigation nav = TagLineFragment.accessGetNavigation(TagLineFragment.this);
                    if (bgUrlType == 1) {
                        nav.setImageRight2Bitmap(BitmapUtil.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.white));
                        nav.setmIvGoBackBitmap(BitmapUtil.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.white));
                        nav.setImageRight1Bitmap(BitmapUtil.getIconBitmap(R.string.ic_search_1, 20, R.color.white));
                    } else {
                        nav.setImageRight2Bitmap(BitmapUtil.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_1));
                        nav.setmIvGoBackBitmap(BitmapUtil.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_1));
                        nav.setImageRight1Bitmap(BitmapUtil.getIconBitmap(R.string.ic_search_1, 20, R.color.Blk_1));
                    }
                    nav.setRootBackgroundColor(Color.argb((int) (255.0F * alpha), 255, 255, 255));
                    nav.getTitleView().setAlpha(alpha);
                } else {
                    TagLineFragment.accessGetStatusBarView(TagLineFragment.this).setBackgroundColor(-1);
                    TagLineFragment.accessGetStatusBarView(TagLineFragment.this).setAlpha(1.0F);
                    HyNavigation nav = TagLineFragment.accessGetNavigation(TagLineFragment.this);
                    nav.setRootBackgroundColor(-1);
                    nav.getTitleView().setAlpha(1.0F);
                    nav.setImageRight2Bitmap(BitmapUtil.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));
                    nav.setmIvGoBackBitmap(BitmapUtil.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_4));
                    nav.setImageRight1Bitmap(BitmapUtil.getIconBitmap(R.string.ic_search_1, 20, R.color.Blk_4));
                }
                TagLineFragment.accessSetAppBarOffset(TagLineFragment.this, verticalOffset);
            }
        });
    }

    public final int getHeaderMode() {
        return this.headerMode;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    @NotNull
    public final RelativeLayout getNavigationLayout() {
        return this.navigation;
    }

    public final String getPublishOption(TagPkVoteContainer tagPkVoteContainer) {
        if (tagPkVoteContainer != null && tagPkVoteContainer.getPublishWithOption()) {
            if (tagPkVoteContainer.chooseRedOption()) {
                return tagPkVoteContainer.getRedOption();
            }
            return tagPkVoteContainer.getBlueOption();
        }
        return "";
    }

    public final int getFlagFeedList() {
        return this.FLAG_FEED_LIST;
    }

    @Override
    public int getSourcePage() {
        return this.sourcePage;
    }

    public final int getFlagVote() {
        return this.FLAG_VOTE;
    }

    public final int getFlagTagPk() {
        return this.FLAG_TAG_PK;
    }

    @NotNull
    public final String getTagId() {
        return this.tagId;
    }

    @NotNull
    public final String formatTitle(@NotNull String title) {
        return String.format("%s%s", Arrays.copyOf(new Object[]{"# ", title}, 2));
    }

    public final void initRecycleBlankPage() {
        this.recycleBlankPage = new HyBlankPage(this.activity);
        recycleBlankPage.setEmptyTitleText(getString(R.string.blank_page_default_empty_content));
        recycleBlankPage.applyEmptyStyle();
        recycleBlankPage.setNetTitleText(getResources().getString(R.string.no_network_error));
        recycleBlankPage.setNetButtonText(getResources().getString(R.string.no_network_error_refrsh));
    }

    public final void initTagLineBlankPage() {
        View blankView = this.rootView.findViewById(R.id.timeline_blankpage);
        tagLineBlankPage = (HyBlankPage) blankView;
        tagLineBlankPage.setEmptyTitleText(getResources().getString(R.string.no_feed));
        tagLineBlankPage.applyEmptyStyle();
    }

    public final void initNavigation() {
        View toolbarView = this.toolbar;
        toolbarView.getLayoutParams().height = DensityUtils.dp2Px(this.activity, 44.0F)
                + DensityUtils.getStatusBarHeight(this.activity);
        View collapsing = this.collapsingToolbar;
        collapsing.setMinimumHeight(DensityUtils.dp2Px(this.activity, 44.0F)
                + DensityUtils.getStatusBarHeight(this.activity));
        ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        params.height = DensityUtils.getStatusBarHeight(this.activity);
        this.statusBarView.setLayoutParams(params);
        this.navigation.setImageRight2Visibility(0);
        this.navigation.setImageRight2Bitmap(BitmapUtil.getIconBitmap(R.string.ic_gdheng_1,
                20, R.color.Blk_1));
        this.navigation.setmIvGoBackBitmap(BitmapUtil.getIconBitmap(R.string.ic_fanhui_1,
                20, R.color.Blk_1));
        this.navigation.setImageRight1Bitmap(BitmapUtil.getIconBitmap(R.string.ic_search_1,
                20, R.color.white));
        this.navigation.setImageRight1Visibility(0);
        ViewGroup.LayoutParams rightParams = this.navigation.getImageRight1().getLayoutParams();
        ((ViewGroup.MarginLayoutParams) rightParams).rightMargin = DensityUtils.dp2Px(this.getContext(), 10.0F);
        this.navigation.setImageRight2ClickListener(view -> onShareClick(this, view));
        this.navigation.setDefaultGoBackClickListener(requireActivity());
        ClickUtils.setClickListener(this.llContainer, view -> onTitleClick(this, view));
        this.navigation.setImageRight1ClickListener(view -> onSearchClick(this, view));
    }

    // 匹配emoji及部分符号字符
    public final boolean containsSpecialChar(@NotNull String text) {
        return Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udd00-\\ud83e\\uddff]|[\\u2300-\\u23ff]|[\\u2500-\\u25ff]|[\\u2100-\\u21ff]|[\\u0000-\\u00ff]|[\\u2b00-\\u2bff]|[\\u2d06]|[\\u3030]")
                .matcher(text).find();
    }

    public final void setFeedOperationScrolling(boolean scrolling) {
        FeedOperationHelper.setListScrolling(this.activity, scrolling);
    }

    public final void onShareMenuClick() {
        this.showShareDialog();
        ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            (instance).reportEvent(118, 0, "", this.tagId, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTagPageStatusEvent(@NotNull TagPageStatusEvent event) {
        if (event.getContext() != this.activity) {
            return;
        }
        if (event.isLoading()) {
            this.tagLineBlankPage.setStatus(11);
            return;
        }
        this.tagLineBlankPage.setStatus(-3);
    }

    @Override
    public void scrollToTop() {
        this.recycle.scrollToPosition(0);
        this.appBarLayout.setExpanded(true, true);
    }

    public final void loadFeeds(boolean showLoading, int type) {
        this.loadMode = 1;
        this.loading = true;
        if (showLoading) {
            this.tagLineBlankPage.setStatus(11);
        } else {
            this.tagLineBlankPage.setStatus(12);
        }
        this.tagLineViewModel.loadFeedList(0.0, this.tagId, type, this.feedId, this.circleId);
        this.tagLineViewModel.loadTagInfo(this.tagId);
    }

    public final void reportPageView(String activityId) {
        this.reported = true;
        if (activityId != null) {
            Logger2.e("tag_page_report", "reportPage with activityId");
        } else {
            Logger2.e("tag_page_report", "reportPage without activityId");
        }
        PageViewLog pageViewLog = new PageViewLog();
        pageViewLog.setPageId(22);
        pageViewLog.setSourceClick(getSourceClick());
        pageViewLog.setContent(this.getReportContent());
        if (activityId != null) {
            pageViewLog.setActivityId(activityId);
        }
        Logger2.e("tag_page_report", "reportPageViewLog: " + pageViewLog);
        ReportManager instance = ReportManager.getInstance();
        instance.reportPageView(pageViewLog);
    }

    @Override
    @NotNull
    public String getReportContent() {
        return String.format("%s%s%s", Arrays.copyOf(new Object[]{tagName, "|||", tagId}, 3));
    }

    public final void reportVoteFeedExposure(List<? extends NewFeedBean> feeds) {
        StatEvent report = new StatEvent();
        StringBuilder builder = new StringBuilder();
        if (feeds != null) {
            int index = 0;
            for (Object item : feeds) {
                NewFeedBean feed = (NewFeedBean) item;
                builder.append(FeedBeanUtils.getFeedId(feed));
                builder.append("_");
                VoteInfo vote = feed.sourceFeed.vote;
                builder.append(vote != null ? vote.getReportActiveString() : null);
                builder.append("_");
                VoteInfo canVote = feed.sourceFeed.vote;
                builder.append(canVote != null ? canVote.getReportCanVote() : null);
                if (index < feeds.size() - 1) {
                    builder.append("|||");
                }
                index++;
            }
        }
        report.setContent(builder.toString());
        report.setEventType(73);
        report.setSection("VOTE_FEED_LIST");
        String title = tagLineBean != null ? tagLineBean.getTagName() : null;
        report.setExtra(title + "|||" + (tagLineBean != null ? tagLineBean.getTagId() : null));
        ReportManager manager = ReportManager.getInstance();
        manager.reportExposure(report);
    }

    public final void scrollToFeed(int adapterPosition) {
        int position = adapterPosition + (1 + this.recycle.getHeadersCount());
        Logger2.e("position_log", " scrollToPosition pos = " + position);
        RecyclerView.LayoutManager manager = this.recycle.getLayoutManager();
        ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
    }

    public final void setHeaderMode(int type) {
        this.headerMode = type;
    }

    @Override
    public int getSourceClick() {
        return this.sourceClick;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void setNavigationTitle(@Nullable String title) {
        if (title != null) {
            this.navigation.setTitle(this.formatTitle(title));
        }
    }

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_tag_feedlist;
    }

    public final void setRecommendVisible(boolean isVisible) {
        if (isVisible) {
            this.recommendTagView.setVisibility(View.VISIBLE);
            this.coordinatorView.setMinimumHeight(this.toolbarHeight + this.statusBarHeight - this.recommendHeight);
            return;
        }
        this.recommendTagView.setVisibility(View.GONE);
        this.coordinatorView.setMinimumHeight(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.hyBubbleWindow.isShowing()) {
            this.hyBubbleWindow.dismissBubble();
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        this.headerView.saveMode(this.headerMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setFeedOperationScrolling(false);
        VideoPlayerManager.INSTANCE.onPause();
        CardShowHelper.INSTANCE.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerManager.INSTANCE.attachContainer(this.rootLayout).setPlayScene(1).onResume(this.requireActivity());
        CardShowHelper.INSTANCE.attachContainer(this.rootLayout).bindFragment(this).start();
        if (this.reported) {
            String activityId = this.tagRankActivityId;
            if (activityId != null) {
                this.reportPageView(activityId);
                return;
            }
            reportPageViewDefault(this, null, 1, null);
        }
    }

    @Override
    public void loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        BaseBundle arguments = getArguments();
        this.tagId = arguments != null ? arguments.getString("tagid") : null;
        BaseBundle nameArguments = getArguments();
        this.tagName = nameArguments != null ? nameArguments.getString("tagname") : null;
        BaseBundle feedArguments = getArguments();
        this.feedId = feedArguments != null ? feedArguments.getString("feedId") : null;
        BaseBundle circleArguments = getArguments();
        this.circleId = circleArguments != null ? circleArguments.getString("circleId") : null;
        BaseBundle pageArguments = getArguments();
        Integer pageValue = pageArguments != null ? Integer.valueOf(pageArguments.getInt("sourcePage", 0)) : null;
        this.sourcePage = pageValue;
        BaseBundle clickArguments = getArguments();
        Integer clickValue = clickArguments != null ? Integer.valueOf(clickArguments.getInt("sourceClick", 0)) : null;
        this.sourceClick = clickValue;
        this.setNavigationTitle(this.tagName);
        this.tagLineViewModel = ViewModelProviders.of(this).get(TagLineViewModel.class);
        this.observeData();
        this.tagLineViewModel.loadTagType(this.tagId, new TagLineFragment.OnTagTypeListener() {
            @Override
            public void onTagTypeLoaded(int type) {
                TagLineFragment.this.setHeaderMode(type);
                TagLineFragment.accessLoadFeeds(TagLineFragment.this, true, type);
                HyFeedTagLineHeaderView header = TagLineFragment.accessGetHeaderView(TagLineFragment.this);
                header.initMode(TagLineFragment.accessGetTagId(TagLineFragment.this), type);
            }
        });
    }

    public final void showEmptyPage() {
        recycleBlankPage.setStatus(-2);
        if (recycleBlankPage.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = recycleBlankPage.getLayoutParams();
            int screenHeight = DensityUtils.getScreenHeight(this.activity);
            int height = screenHeight - this.recommendTagView.getHeight();
            params.height = height - this.recycleBlankPage.getLayoutParams().height / 2;
        }
    }

    @Override
    public void onDelayedVisible() {
        super.onDelayedVisible();
    }

    @Override
    public void setupPage() {
        View recycleView = this.rootView.findViewById(R.id.rc_timeline);
        this.recycle = (HyRecyclerView) recycleView;
        View appBarView = this.rootView.findViewById(R.id.appbar_title);
        this.appBarLayout = (AppBarLayout) appBarView;
        View statusView = this.rootView.findViewById(R.id.navigation_status_bar);
        this.statusBarView = statusView;
        View coordinator = this.rootView.findViewById(R.id.view_coordinator);
        this.coordinatorView = (TagLineCoordinatorView) coordinator;
        View llView = this.rootView.findViewById(R.id.ll);
        this.llContainer = (LinearLayout) llView;
        View navView = this.rootView.findViewById(R.id.nav_gation);
        this.navigation = (HyNavigation) navView;
        View toolbarView = this.rootView.findViewById(R.id.toolbar);
        this.toolbar = (Toolbar) toolbarView;
        View collapsingView = this.rootView.findViewById(R.id.collapsingToolbar);
        this.collapsingToolbar = (CollapsingToolbarLayout) collapsingView;
        View rootLayoutView = this.rootView.findViewById(R.id.rootLayout);
        this.rootLayout = (FrameLayout) rootLayoutView;
        View publishView = this.rootView.findViewById(R.id.iv_publish);
        this.publishButton = (ImageView) publishView;
        View cjView = this.coordinatorView.findViewById(R.id.ll_cj);
        this.cjLayout = (LinearLayout) cjView;
        this.bottomBarBehavior = new BottomBarBehavior(this.getContext(), null);
        this.initTagLineBlankPage();
        this.initRecycleBlankPage();
        this.initRecyclerView();
        this.hyBubbleWindow = new HyBubbleWindow(this.activity, 1000);
        this.statusBarView.getLayoutParams().height = this.statusBarHeight;
        this.timelineAdapter.setMapExposureFunc(
                (Function2<Integer, List, Unit>) (flags, list) -> reportExposure(this, flags, list),
                (Function1<ExposureItem, List>) exposureItem -> mapExposureTypes(this, exposureItem));
        this.initNavigation();
    }

    public final void showPublishTip() {
        HyBubbleWindow bubbleWindow = this.hyBubbleWindow.setArrowDirection(4)
                .setTextSize(14)
                .setArrowOffset(25)
                .setText("还可以长按哦")
                .setAutoDismiss(true)
                .applyStyle()
                .create();
        bubbleWindow.showAt(this.publishButton, 0);
        ServiceLocator.getInstance().putBoolean("key_tag_line_show_tip", true);
    }

    public final void onFeedDeleted(NewFeedBean feed) {
    }

    public final void insertFeed(@NotNull NewFeedBean feed) {
        if (this.timelineAdapter.getDatas().size() < this.lockTopN) {
            return;
        }
        this.timelineAdapter.insertData(feed, this.lockTopN);
        int count = this.headerView.getTagFeedCount() + 1;
        this.headerView.setTagFeedCount(count);
        this.tagLineViewModel.loadTagInfo(this.tagId);
    }

    public static final class Companion {
        public Companion(DefaultMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public interface OnTagTypeListener {
        void onTagTypeLoaded(int type);
    }
}
