/*
 * Shows a circle's marketplace feed list on top of BaseListFragment, with an optional remind
 * banner above the rows and exposure reporting for both. setupPage reads the circle id and ename
 * from the arguments and gets the activity-scoped view models. It also wires the exposure adapter,
 * creates the blank page and inflates the remind header at zero height. initViews then observes
 * the join state and, for a MarketMyListGetter, the remind data, whose handler either expands the
 * header through showRemind or collapses it through hideRemindHeader. The fragment joins RxBus in
 * onCreate and leaves it in onDestroy. Every report is tagged with the string "ename_id".
 */
package hy.sohu.com.app.circle.market.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import unnamed.CircleMarketViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.widgets.MarqueeView;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitFlags;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import unnamed.CircleRouter;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ExposureItem;
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo;
import hy.sohu.com.app.circle.market.bean.MarketListBean;
import hy.sohu.com.app.circle.market.bean.CircleMarketBean;
import hy.sohu.com.app.circle.market.viewmodel.MarketMyListGetter;
import unnamed.Logger2;
import unnamed.RxBus;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import kotlin.Unit;
public final class MarketListFragment extends BaseListFragment<BaseResponse<MarketListBean>, NewFeedBean> {
    public final String tag = MarketListFragment.class.getSimpleName();
    public CircleViewModel circleViewModel;
    /**
     * circleId and circleEname are filled from the "circle_id" and "circle_ename" arguments in
     * setupPage and stay "" when absent. Joined as ename_id, they form the report tags and the
     * value of getCircleName.
     */
    public @NotNull String circleId = "";
    public @NotNull String circleEname = "";
    /**
     * Copied in setupPage from the CircleMarketViewModel deals data, and 0 when the LiveData, its
     * value or its data is null.
     */
    public int circleBilateral;
    /**
     * Assigned in setupPage; initViews and filterFeedsByKeyword reach it through the
     * uninitialized-property check, so calling them before setupPage throws.
     */
    public HyBlankPage blankPage;
    /**
     * Holds the first position-code-2 entry of the last successful remind response, or null. Both
     * remind reports read their ids from it.
     */
    public @Nullable FeedTopActivityInfo marketRemind;
    public @Nullable View remindHeaderView;
    public @Nullable MarqueeView remindMarquee;
    public @Nullable TextView remindTitle;
    /**
     * True from showRemind until hideRemindHeader. A repeated showRemind therefore reports
     * exposure only once, while dispatchResume reports again on each resume while the banner is
     * shown.
     */
    public boolean remindShowing;
    /**
     * Serves both as the flag bit tested in reportExposure and as the id returned by
     * collectTopFeedIds, so only items tagged by that provider pass the flag test.
     */
    public final int feedType = 1;

    /**
     * Adapts a LiveData observer callback to a Kotlin Function1, passing the emitted value on
     * unchanged.
     */
    public static void invokeResponseCallback(final kotlin.jvm.functions.Function1 function, final Object value) {
        function.invoke(value);
    }

    public static void invokeBooleanCallback(final kotlin.jvm.functions.Function1 function, final Object value) {
        function.invoke(value);
    }

    /**
     * Runs on each canJoin emission but ignores the value; it only scrolls the list to the top,
     * and only while the fragment is visible.
     */
    public static Unit refreshOnVisible(final MarketListFragment marketListFragment, final Boolean canJoin) {
        if (marketListFragment.isFragmentVisible) {
            marketListFragment.scrollToTop();
        }
        return Unit.INSTANCE;
    }

    public final int getFeedType() {
        return this.feedType;
    }

    /**
     * Retry handler for the blank page's network button; it reloads the list through refreshData.
     */
    public static void retryLoad(final MarketListFragment marketListFragment, final View view) {
        marketListFragment.refreshData();
    }

    @Override
    public void dispatchResume(final boolean b) {
        super.dispatchResume(b);
        if (this.remindShowing) {
            this.reportRemindExposure();
        }
    }

    /**
     * Stops the marquee animation and leaves RxBus. The isRegistered check keeps a second call
     * from unregistering again.
     */
    public final void unregisterAndStop() {
        final MarqueeView remindMarquee = this.remindMarquee;
        if (remindMarquee != null) {
            remindMarquee.cancelAnimation();
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * Bridges the exposure adapter's callback, which passes a flag set and the exposed items, to
     * reportExposure.
     */
    public static Unit onExposedItems(final MarketListFragment marketListFragment, final int n, final List list) {
        list.getClass();
        marketListFragment.reportExposure(n, list);
        return Unit.INSTANCE;
    }

    /**
     * Removes every adapter item whose feedId equals the given id; an empty id changes nothing. If
     * the list becomes empty, the blank page is set to status -2.
     */
    public final void filterFeedsByKeyword(@NotNull final String feedId) {
        feedId.getClass();
        final HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> listAdapter = this.getListAdapter();
        if (listAdapter == null) {
            return;
        }
        listAdapter.getItems();
        if (TextUtils.isEmpty((CharSequence)feedId)) {
            return;
        }
        // The predicate also decrements lockTopN for each removed top feed.
        listAdapter.removeIf(feed -> removeFeedWithId(feedId, this, feed));
        final List items = listAdapter.getItems();
        if (items.size() == 0) {
            HyBlankPage page;
            if ((page = this.blankPage) == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
                page = null;
            }
            page.setStatus(-2);
        }
    }

    /**
     * Reports only when the flag set n contains the feedType bit. The content is the exposed feed
     * ids joined by "|||"; for items A, B and C it is "A|||B|||C". A null item adds no id but
     * still advances the index.
     */
    public void reportExposure(final int n, @NotNull final List<ExposureItem<NewFeedBean>> list) {
        list.getClass();
        if (!BitFlags.hasFlag(n, this.getFeedType())) {
            return;
        }
        final StatEvent exposureReport = new StatEvent();
        final StringBuilder sb = new StringBuilder();
        final Iterable iterable = list;
        int index = 0;
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            final ExposureItem exposureItem = (ExposureItem)next;
            if (exposureItem != null) {
                sb.append(FeedBeanUtils.getFeedId((NewFeedBean)exposureItem.getData()));
                if (index < list.size() - 1) {
                    sb.append("|||");
                }
            }
            ++index;
        }
        exposureReport.setContent(sb.toString());
        exposureReport.setType(61);
        exposureReport.setSource("SECONDHAND_FEED");
        // Same "ename_id" format as getCircleName.
        exposureReport.setCircleName(this.circleEname + "_" + this.circleId);
        // The page id is the board id, or "" when that is null. Getters other than
        // MarketMyListGetter set no page id.
        if (this.getDataGetter() instanceof MarketMyListGetter) {
            String boardId;
            if ((boardId = ((MarketMyListGetter)this.getDataGetter()).getBoard_id()) == null) {
                boardId = "";
            }
            exposureReport.setPageId(boardId);
        }
        ReportManager.getInstance().reportExposure(exposureReport);
        Logger2.e("chao", "reportExprosureInfo: " + exposureReport.toString() + ":" + this.getCircleName());
    }

    @Override
    public void initViews() {
        super.initViews();
        HyBlankPage page;
        if ((page = this.blankPage) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            page = null;
        }
        page.setNetButtonClickListener(view -> retryLoad(this, view));
        CircleViewModel circleViewModel;
        if ((circleViewModel = this.circleViewModel) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            circleViewModel = null;
        }
        // Observed with the fragment as lifecycle owner, so the callback stops when the fragment
        // is destroyed.
        final NonStickyLiveData canJoin = circleViewModel.getCanJoin();
        final Function1<Boolean, Unit> canJoinCallback = value -> refreshOnVisible(this, value);
        canJoin.observe(this, value -> invokeBooleanCallback(canJoinCallback, value));
        // The remind observer is attached only for a MarketMyListGetter with non-null remind data.
        // Otherwise the header stays at 0 px.
        if (this.getDataGetter() instanceof MarketMyListGetter) {
            final LiveData remindData = ((MarketMyListGetter)this.getDataGetter()).getRemindData();
            if (remindData != null) {
                final Function1<BaseResponse, Unit> remindCallback = response -> handleRemindResponse(this, response);
                remindData.observe(this, value -> invokeResponseCallback(remindCallback, value));
            }
        }
    }

    @NotNull
    public Function1<ExposureItem<NewFeedBean>, List<Integer>> exposureIdsProvider() {
        return item -> collectTopFeedIds(this, item);
    }

    /**
     * Returns [feedType] for a feed that passes FeedBeanUtils.isFeedInvalidOrMissing's check, and
     * an empty list otherwise, so that feed is left out of the flag.
     */
    public static List collectTopFeedIds(final MarketListFragment marketListFragment, final ExposureItem exposureItem) {
        exposureItem.getClass();
        final ArrayList list = new ArrayList();
        if (!FeedBeanUtils.isFeedInvalidOrMissing((NewFeedBean)exposureItem.getData())) {
            list.add(marketListFragment.getFeedType());
        }
        return list;
    }

    /**
     * Collapses the header to 0 px rather than removing it, so the same view can be expanded again
     * by showRemind. If the header was never inflated, the getClass() check on the null layout
     * params throws NullPointerException.
     */
    public final void hideRemindHeader() {
        final View remindHeaderView = this.remindHeaderView;
        ViewGroup.LayoutParams layoutParams;
        if (remindHeaderView != null) {
            layoutParams = remindHeaderView.getLayoutParams();
        }
        else {
            layoutParams = null;
        }
        layoutParams.getClass();
        layoutParams.height = DensityUtils.dpToPx(HyApp.getContext(), 0.0F);
        final View headerView = this.remindHeaderView;
        if (headerView != null) {
            headerView.requestLayout();
        }
        this.remindShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedOperationEvent(@NotNull final CircleFeedOperationEvent circleFeedOperationEvent) {
        circleFeedOperationEvent.getClass();
        if (circleFeedOperationEvent.getOperationType() == 0) {
            final NewFeedBean feed = circleFeedOperationEvent.getFeed();
            if (feed != null) {
                final String circleId = feed.getCircleId();
                CircleViewModel circleViewModel;
                if ((circleViewModel = this.circleViewModel) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
                    circleViewModel = null;
                }
                final CircleBean circleInfo = (CircleBean)circleViewModel.getJoinedCircleInfo().getValue();
                String joinedCircleId = null;
                if (circleInfo != null) {
                    joinedCircleId = circleInfo.getCircleId();
                }
                if (Intrinsics.areEqual(circleId, joinedCircleId)) {
                    this.filterFeedsByKeyword(FeedBeanUtils.getFeedId(feed));
                }
            }
        }
    }

    @Override
    public void onItemClicked(@NotNull final View view, final int n, @NotNull final NewFeedBean feedItem) {
        view.getClass();
        feedItem.getClass();
        super.onItemClicked(view, n, feedItem);
        final Context activity = this.activity;
        activity.getClass();
        CircleViewModel circleViewModel;
        if ((circleViewModel = this.circleViewModel) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            circleViewModel = null;
        }
        final CircleBean circleInfo = (CircleBean)circleViewModel.getJoinedCircleInfo().getValue();
        ActivityModel2Kt.toFeedDetailActivity(activity, feedItem, circleInfo, "", 0, "", false, 0, -1, "", false);
    }

    /**
     * Sends action 429 with the banner's activity id and position code, or nulls for both when no
     * remind is held.
     */
    public final void reportRemindClick() {
        final StatEvent statEvent = new StatEvent();
        statEvent.setAction(429);
        final FeedTopActivityInfo marketRemind = this.marketRemind;
        String activityId = null;
        if (marketRemind != null) {
            activityId = marketRemind.getActivityId();
        }
        statEvent.setActivityId(activityId);
        final FeedTopActivityInfo remind = this.marketRemind;
        String position = null;
        if (remind != null) {
            position = String.valueOf(remind.getPositionCode());
        }
        statEvent.setPosition(position);
        statEvent.setTag(this.circleEname + "_" + this.circleId);
        final ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            instance.report(statEvent);
        }
    }

    /**
     * Sends nothing when no remind is held. Otherwise the exposure event carries type 74, the
     * position code as source and the activity id as content.
     */
    public final void reportRemindExposure() {
        final FeedTopActivityInfo marketRemind = this.marketRemind;
        if (marketRemind == null) {
            return;
        }
        final StatEvent exposureReport = new StatEvent();
        exposureReport.setType(74);
        exposureReport.setSource(String.valueOf(marketRemind.getPositionCode()));
        exposureReport.setContent(marketRemind.getActivityId());
        exposureReport.setCircleName(this.circleEname + "_" + this.circleId);
        ReportManager.getInstance().reportExposure(exposureReport);
    }

    /**
     * A null or unsuccessful response collapses the header. A successful one picks the first entry
     * with position code 2 and shows it only when its text is non-empty; otherwise it collapses.
     * For data [code 1, code 2 with text "x"], the second entry is shown. marketRemind keeps the
     * chosen entry even when the header is collapsed.
     */
    public static Unit handleRemindResponse(final MarketListFragment marketListFragment, final BaseResponse apiResponse) {
        if (apiResponse != null && apiResponse.isSuccessful) {
            final Iterable iterable = (Iterable)(ArrayList)apiResponse.data;
            Object o = null;
            if (iterable != null) {
                // The remind header shows the first entry with position code 2
                final Iterator iterator = iterable.iterator();
                Object next;
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = iterator.next();
                } while (!(boolean)(((FeedTopActivityInfo)next).getPositionCode() == 2));
                o = next;
            }
            // With null data or no code-2 entry, this clears marketRemind to null.
            marketListFragment.marketRemind = (FeedTopActivityInfo)o;
            if (o != null) {
                if (((CharSequence)marketListFragment.marketRemind.getText()).length() > 0) {
                    final FeedTopActivityInfo titleRemind = marketListFragment.marketRemind;
                    final String title = titleRemind.getTitle();
                    final FeedTopActivityInfo textRemind = marketListFragment.marketRemind;
                    final String text = textRemind.getText();
                    final FeedTopActivityInfo urlRemind = marketListFragment.marketRemind;
                    marketListFragment.showRemind(title, text, urlRemind.getJumpUrl());
                    return Unit.INSTANCE;
                }
            }
            marketListFragment.hideRemindHeader();
        }
        else {
            marketListFragment.hideRemindHeader();
        }
        return Unit.INSTANCE;
    }

    /**
     * Inflates with the recycler as parent but not attached, so the view gets layout params whose
     * height can be set to 0 px. The header is therefore present but invisible until showRemind
     * expands it. It must run before showRemind or hideRemindHeader dereference the header's
     * layout params.
     */
    public final void addRemindHeader() {
        final View inflate = LayoutInflater.from((Context)this.activity).inflate(hy.sohu.com.app.R.layout.view_market_remind_header, (ViewGroup)this.getRecyclerView(), false);
        this.remindHeaderView = inflate;
        ViewGroup.LayoutParams layoutParams;
        if (inflate != null) {
            layoutParams = inflate.getLayoutParams();
        }
        else {
            layoutParams = null;
        }
        layoutParams.getClass();
        layoutParams.height = DensityUtils.dpToPx(hy.sohu.com.app.HyApp.getContext(), 0.0F);
        final View marqueeParent = this.remindHeaderView;
        marqueeParent.getClass();
        this.remindMarquee = (MarqueeView)marqueeParent.findViewById(hy.sohu.com.app.R.id.mv_remind_text);
        final View titleParent = this.remindHeaderView;
        titleParent.getClass();
        this.remindTitle = (TextView)titleParent.findViewById(hy.sohu.com.app.R.id.tv_title);
        final MarqueeView remindMarquee = this.remindMarquee;
        if (remindMarquee != null) {
            // Sets the marquee text to size 14 in the Blk_1 color.
            remindMarquee.setTextStyle(14.0f, this.getResources().getColor(hy.sohu.com.app.R.color.Blk_1));
        }
        final HeaderAndFooterRecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            final View headerView = this.remindHeaderView;
            headerView.getClass();
            recyclerView.addHeaderView(headerView);
        }
    }

    /**
     * Sets the header height to -2, ViewGroup.LayoutParams.WRAP_CONTENT, and relayouts it, then
     * fills the marquee and title. Each call replaces the click listener with one capturing the
     * new jumpUrl. Exposure is reported only on the change from hidden to shown.
     */
    public final void showRemind(@NotNull final String title, @NotNull final String text, @NotNull final String jumpUrl) {
        title.getClass();
        text.getClass();
        jumpUrl.getClass();
        final View remindHeaderView = this.remindHeaderView;
        ViewGroup.LayoutParams layoutParams;
        if (remindHeaderView != null) {
            layoutParams = remindHeaderView.getLayoutParams();
        }
        else {
            layoutParams = null;
        }
        layoutParams.getClass();
        layoutParams.height = -2;
        final View layoutView = this.remindHeaderView;
        if (layoutView != null) {
            layoutView.requestLayout();
        }
        final View headerView = this.remindHeaderView;
        if (headerView != null) {
            final MarqueeView remindMarquee = this.remindMarquee;
            if (remindMarquee != null) {
                remindMarquee.setText(text);
            }
            final TextView remindTitle = this.remindTitle;
            if (remindTitle != null) {
                remindTitle.setText(title);
            }
            headerView.setOnClickListener(view -> onRemindClick(jumpUrl, this, view));
        }
        if (!this.remindShowing) {
            this.reportRemindExposure();
        }
        this.remindShowing = true;
    }

    /**
     * An empty jumpUrl makes the banner click do nothing, with no report; otherwise the click is
     * reported before the circle route opens.
     */
    public static final void onRemindClick(final String jumpUrl, final MarketListFragment marketListFragment, final View view) {
        if (jumpUrl.length() > 0) {
            marketListFragment.reportRemindClick();
            CircleRouter.openCircle(marketListFragment.activity, jumpUrl, null);
        }
    }

    /**
     * Writes the given value onto each item currently in the adapter. It does nothing when the
     * adapter or its item list is null or empty.
     */
    public final void updateCircleBilateral(final int circleBilateral) {
        if (this.getListAdapter() != null) {
            final HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> listAdapter = this.getListAdapter();
            if (listAdapter.getItems() != null) {
                final HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> checkedAdapter = this.getListAdapter();
                if (checkedAdapter.getItems().size() > 0) {
                    final HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> itemsAdapter = this.getListAdapter();
                    final Iterator<NewFeedBean> iterator = itemsAdapter.getItems().iterator();
                    while (iterator.hasNext()) {
                        final NewFeedBean feedItem = iterator.next();
                        feedItem.circleBilateral = circleBilateral;
                    }
                }
            }
        }
    }

    @NotNull
    @Override
    public String getCircleName() {
        // For ename "abc" and id "12" this returns "abc_12"; with neither argument given it
        // returns "_".
        return this.circleEname + "_" + this.circleId;
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        // The isRegistered check prevents a second registration if onCreate runs again for the
        // same instance.
        super.onCreate(bundle);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterAndStop();
    }

    @Override
    public void setupPage() {
        // The arguments are read before super.setupPage(), so circleId and circleEname are already
        // set when the base setup runs.
        if (this.getArguments() != null) {
            final Bundle arguments = this.getArguments();
            final Object value = arguments.get("circle_id");
            if (value != null) {
                this.circleId = (String)value;
            }
            final Bundle ename = this.getArguments();
            final Object enameValue = ename.get("circle_ename");
            if (enameValue != null) {
                this.circleEname = (String)enameValue;
            }
        }
        super.setupPage();
        // Both view models come from the hosting activity's ViewModelProvider, so they are shared
        // with its other fragments; requireActivity throws if the fragment is detached.
        final CircleMarketViewModel marketViewModel = new ViewModelProvider(Objects.requireNonNull(this.requireActivity())).get(CircleMarketViewModel.class);
        this.circleViewModel = new ViewModelProvider(Objects.requireNonNull(this.requireActivity())).get(CircleViewModel.class);
        final LiveData marketData = marketViewModel.getDealsLiveData();
        int circleBilateral;
        BaseResponse apiResponse;
        CircleMarketBean marketInfo;
        if (marketData != null && (apiResponse = (BaseResponse)marketData.getValue()) != null && (marketInfo = (CircleMarketBean)apiResponse.data) != null) {
            circleBilateral = marketInfo.getCircleBilateral();
        }
        else {
            circleBilateral = 0;
        }
        this.circleBilateral = circleBilateral;
        // Exposure mapping is installed only when the adapter is a HyBaseExposureAdapter; other
        // adapters report nothing through reportExposure.
        if (this.getListAdapter() instanceof HyBaseExposureAdapter) {
            final HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> listAdapter = this.getListAdapter();
            ((HyBaseExposureAdapter)listAdapter).setMapExposureFunc(
                    (Function2<Integer, List, Unit>) (count, items) -> onExposedItems(this, count, items),
                    (Function1<ExposureItem<NewFeedBean>, List<Integer>>)this.exposureIdsProvider());
        }
        final HyRecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setBottomViewColor(this.getResources().getColor(hy.sohu.com.app.R.color.transparent));
        }
        (this.blankPage = new HyBlankPage((Context)this.activity)).applyAttributes();
        HyBlankPage page;
        if ((page = this.blankPage) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            page = null;
        }
        page.setEmptyTitleText("\u6682\u65f6\u7684\u7a7a\u767d\u6321\u4e0d\u4f4f\u5373\u5c06\u5230\u6765\u7684\u7cbe\u5f69~");
        HyBlankPage emptyPage;
        if ((emptyPage = this.blankPage) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            emptyPage = null;
        }
        // The header is added last, after the base setup, so that getRecyclerView can supply the
        // parent for the header.
        this.setBlankPage(emptyPage);
        this.addRemindHeader();
    }

    /**
     * Predicate for removeIf: it matches by feedId. For a pinned top feed it also lowers lockTopN,
     * so the pinned count follows the items that remain; with lockTopN 2, removing one pinned feed
     * leaves 1.
     */
    public static final boolean removeFeedWithId(final String feedId, final MarketListFragment marketListFragment, final NewFeedBean feedItem) {
        feedItem.getClass();
        if (Intrinsics.areEqual((Object)feedItem.feedId, (Object)feedId)) {
            if (feedItem.isCircleTopFeed) {
                --marketListFragment.getPageInfo2().lockTopN;
            }
            return true;
        }
        return false;
    }

    /**
     * The trailing Object argument is ignored; only the mask decides whether jumpUrl is replaced.
     */
    public static void showRemindWithDefault(final MarketListFragment marketListFragment, final String title, final String text, String jumpUrl, final int mask, final Object o) {
        // Bit 4 of the mask means no jump url was passed
        if ((mask & 0x4) != 0x0) {
            jumpUrl = "";
        }
        marketListFragment.showRemind(title, text, jumpUrl);
    }

    public MarketListFragment() {
        this.circleEname = "";
    }
}
