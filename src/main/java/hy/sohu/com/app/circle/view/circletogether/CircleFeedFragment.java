/*
 * Shows one circle's feed list on top of the shared base feed fragment. It sorts each exposed item
 * into bit-flag types and turns exposure batches into statistics reports; after enough exposures
 * it may also show a capped invite reminder dialog. setupPage must run before initViews or
 * getCircleInfo, because it creates the activity-scoped circle view model and the blank page they
 * read. The order of pinned feeds rests on the page's lockTopN count: insertFeedToTop and
 * findFoldingPosition read it, and removals through matchAndUnlockFeed lower it. RxBus handlers
 * registered in onCreate and LiveData observers set up in initViews remove, replace, re-mark or
 * fold feeds of the matching circle. onDestroy unregisters and stops the anonymous-board countdown
 * that updateAnonymousTree shows in a list header.
 */
package hy.sohu.com.app.circle.view.circletogether;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.circle.bean.CircleBean;

import unnamed.RxBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.dialog.commondialog.CommonBaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleBoardView;
import hy.sohu.com.app.timeline.bean.CircleActiveUserContainerBean;
import unnamed.AppConfig2;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CircleBoard;
import unnamed.BitFlags;
import hy.sohu.com.app.timeline.bean.RcmCircleTagFeedContainer;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import kotlin.collections.CollectionsKt;
import unnamed.CountDownUtil;
import unnamed.CountDownTimer2;
import hy.sohu.com.app.circle.bean.CircleDialogRemindBean;
import hy.sohu.com.app.circle.util.CircleCacheUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ExposureItem;
import unnamed.CircleFeedBinder;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import unnamed.CircleBoardWrapper;
import unnamed.FeedEntry;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import unnamed.FeedActionState;
import unnamed.FeedHolder2;
import hy.sohu.com.app.circle.util.CircleUtils;
import unnamed.GlobalConfig;
import unnamed.SdkConfig;
import hy.sohu.com.app.timeline.bean.HotCommentTimelineBean;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkUtil2;
import unnamed.Logger2;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.SpUtilMigrations;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import kotlin.Unit;
import hy.sohu.com.app.timeline.bean.VotePoll;

public final class CircleFeedFragment extends BaseFeedFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean> implements LoadDataListener<NewFeedBean> {

    /**
     * Minimum gap, in days, between two showings of the invite reminder. showRemindDialog
     * multiplies it by ONE_DAY_MILLIS, giving 604,800,000 ms, which still fits an int.
     */
    public static final int REMIND_DAYS = 7;
    /**
     * Lifetime cap on reminder showings per circle. showRemindDialog shows only while the cached
     * count is below 2, so after the second showing it never shows again.
     */
    public static final int REMIND_MAX_COUNT = 2;
    /**
     * Despite its name, onExposureItems uses this as the number of items exposed since the last
     * loadData at which the reminder dialog becomes eligible.
     */
    public static final int LOAD_MORE_THRESHOLD = 10;
    /**
     * 86,400,000 ms, computed in int arithmetic and combined with REMIND_DAYS in showRemindDialog.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * 60,000 ms; it scales the debug override minutes read in showRemindDialog, so 5 minutes gives
     * 300,000 ms.
     */
    public static final int ONE_MINUTE_MILLIS =60 * 1000;
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final String logTag = CircleFeedFragment.class.getSimpleName();
    @Nullable
    public DefaultItemAnimator itemAnimator;
    @Nullable
    public CircleBoardView anonymousView;
    @Nullable
    public CircleBoard board;
    public CircleTogetherViewModel togetherViewModel;
    /**
     * Scoped to the host activity in setupPage, so fragments of the same activity share it.
     * Methods that read it throw an uninitialized-property exception if setupPage has not run yet.
     */
    public CircleViewModel circleViewModel;
    public HyBlankPage blankPage;
    public int listPosition;
    @NotNull
    public String feedSource;
    /**
     * Set when shouldInterceptError handles error code -2, and cleared by loadMore and
     * refreshData(int), so it reflects only the latest request.
     */
    public boolean errorShown;
    // 用于标记是否显示了提示弹窗
    public boolean dialogShown;
    /**
     * Running count of exposed items. Each exposure batch adds to it and loadData resets it to
     * zero; together with hasScrolled it gates the reminder dialog.
     */
    public int loadedCount;
    /**
     * Set by the scroll listener from setupPage and cleared in onPause, so after a pause the user
     * must scroll again before the reminder can show.
     */
    public boolean hasScrolled;
    /**
     * Exposure type flags are distinct powers of two so one int can carry several. getTypeProvider
     * ORs most of them with 0x5000, and onExposureItems tests them with BitFlags.hasFlag.
     */
    public final int activeUserFlag = 2;
    public final int adFlag = 4;
    public final int hotCommentFlag = 8;

    public final int hotRecommendFlag = 16;

    public final int hotTagFlag = 32;

    public final int voteFlag = 64;

    public CircleFeedFragment() {
        this.feedSource = "2";
    }

    @Override
    @NotNull
    public Function1<ExposureItem<NewFeedBean>, List<Integer>> getTypeProvider() {
        // One item can yield several type flags. The flags are distinct powers of two, so
        // BitFlags.hasFlag can test them. Every flag except hotCommentFlag is ORed with 0x5000. A
        // vote source (stpl 16) replaces the plain feed type rather than adding to it.
        return item -> {
            ArrayList<Integer> flags = new ArrayList<>();
            int feedFrom = ((NewFeedBean) item.getData()).feedFrom;
            Logger2.e("zf___", "filter feedFrom = " + feedFrom + ", tpl = " + ((NewFeedBean) item.getData()).tpl);
            if (((NewFeedBean) item.getData()).tpl == 24) {
                flags.add(activeUserFlag | 0x5000);
            }
            if (((NewFeedBean) item.getData()).tpl == 26) {
                flags.add(adFlag | 0x5000);
            }
            if (((NewFeedBean) item.getData()).hotComment != null && !TextUtils.isEmpty(((NewFeedBean) item.getData()).hotComment.getCommentId())) {
                flags.add(hotCommentFlag);
            }
            if (((NewFeedBean) item.getData()).feedFrom == 3) {
                flags.add(hotRecommendFlag | 0x5000);
            }
            if (((NewFeedBean) item.getData()).tpl == -8) {
                flags.add(hotTagFlag | 0x5000);
            }
            // The if/else makes the vote flag and the plain feed type exclusive. An item with no
            // vote source for which isFeedInvalidOrMissing is true gets neither, so the returned
            // list can be empty.
            if (((NewFeedBean) item.getData()).sourceFeed != null && ((NewFeedBean) item.getData()).sourceFeed.stpl == 16) {
                flags.add(voteFlag | 0x5000);
            } else if (!FeedBeanUtils.isFeedInvalidOrMissing((NewFeedBean) item.getData())) {
                flags.add(getFeedType());
            }

            // Example: an item with tpl 24, a hot comment that has an id, and a valid non-vote
            // feed yields [0x5002, 8, getFeedType()]. The checks run independently, so the order
            // follows the checks above.
            return flags;
        };
    }

    /**
     * Rebuilds the anonymous-board header after each refresh, but only when the host is
     * CircleTogetherActivity or MainActivity; in any other host the header is left as it was.
     */
    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
        if (getActivity() instanceof CircleTogetherActivity || getActivity() instanceof MainActivity) {
            updateAnonymousTree();
        }
        Logger2.e("kami___", "receiveRefreshData : requestCode = " + t.requestCode + ",circleId = " + getCircleInfo().getCircleId() + " : " + this);
    }

    /**
     * Observer for the view model's canJoin LiveData. The Boolean value is ignored, and any change
     * scrolls the list to the top, but only while this fragment is visible.
     */
    private static Unit refreshIfVisible(CircleFeedFragment circleFeedFragment, Boolean aBoolean) {
        if (circleFeedFragment.isFragmentVisible) {
            circleFeedFragment.scrollToTop();
        }
        return Unit.INSTANCE;
    }

    /**
     * Receives exposures grouped by type. exposureType is one value from getTypeProvider, so each
     * flag test below gives the same answer for every item in the batch. Reports for active users,
     * ads and recommendation containers go out per item inside the loop. Feed ids, hot comment ids
     * and vote feeds are collected and sent as three joined reports at the end.
     */
    @Override
    public void onExposureItems(int exposureType, @NotNull List<ExposureItem<NewFeedBean>> items) {
        ArrayList<String> feedIds = new ArrayList<>();
        ArrayList<String> commentIds = new ArrayList<>();
        ArrayList<NewFeedBean> voteFeeds = new ArrayList<>();
        this.loadedCount += items.size();
        // The reminder is considered once at least 10 items have been exposed since loadData,
        // provided this fragment has shown no reminder, the data getter's bilateral value is 3 and
        // the user has scrolled since the last pause. If showRemindDialog then declines, it is
        // asked again on every later batch.
        if (this.loadedCount >= LOAD_MORE_THRESHOLD && !dialogShown) {
            DataGetBinder<BaseResponse<CircleFeedListResponse>, NewFeedBean> dataGetBinder = this.getDataGetter();
            CircleFeedBinder dataGetter = (CircleFeedBinder) dataGetBinder;
            if (dataGetter.getBilateral() == 3 && hasScrolled) {
                showRemindDialog();
            }
        }

        for (ExposureItem<NewFeedBean> event : items) {
            if (BitFlags.hasFlag(exposureType, this.activeUserFlag)) {
                StatEvent report = new StatEvent();
                report.setSourcePage(61);
                report.setElementType("1");
                report.setCircleName(getCircleInfo().getCircleName() + "_" + getCircleInfo().getCircleId());
                CircleActiveUserContainerBean.User user = ((NewFeedBean) event.getData()).circleActiveUserContainer.getUser();
                report.setContent(user.getUserId());
                ReportManager statisticsManager = ReportManager.getInstance();
                statisticsManager.reportExposure(report);
            }

            if (BitFlags.hasFlag(exposureType, this.adFlag)) {
                this.reportAdFeed((NewFeedBean) event.getData());
            }

            NewFeedBean feed = (NewFeedBean) event.getData();
            // Items without data are skipped for the remaining flag checks and collections.
            if (feed == null) continue;
            // The resolved id of each valid hot-recommended feed is saved per circle through
            // AppConfig2.saveHotFeedExposure.
            if (BitFlags.hasFlag(exposureType, this.hotRecommendFlag)) {
                if (!FeedBeanUtils.isFeedInvalidOrMissing(feed)) {
                    String fpId = FeedBeanUtils.resolveFeedId(feed);
                    AppConfig2.saveHotFeedExposure(this.getCircleInfo().getCircleId(), fpId);
                }

                // The container report goes out once per container, from its item at index 0. The
                // $default call with mask 2 keeps "HOT_RECOMMEND" and sends "" as content.
                if (feed.feedContainerIndex == 0) {
                    reportRecommendContainer$default(this, "HOT_RECOMMEND", null, 2, null);
                }
            }

            if (BitFlags.hasFlag(exposureType, this.hotTagFlag)) {
                RcmCircleTagFeedContainer tagData = feed.rcmdCircleTagContainer;
                if (tagData != null) {
                    Logger2.e("zf___", "exposureDirection = " + event.getDirection() + ", tpl = " + feed.tpl);
                    String tagId = tagData.getTagId();
                    NewFeedBean rcmdFeed = tagData.getRcmdFeed();
                    // Content is the tag id alone, or the tag id and recommended feed id joined by
                    // an underscore when that feed has a non-empty id: tag "t1" with feed "f9"
                    // gives "t1_f9".
                    if (rcmdFeed != null && StringUtil2.isNotEmpty(FeedBeanUtils.resolveFeedId(rcmdFeed))) {
                        tagId = tagData.getTagId() + "_" + FeedBeanUtils.resolveFeedId(rcmdFeed);
                    }

                    reportRecommendContainer("HOT_TAG_RECOMMEND", tagId);
                }
            }

            // Plain feeds contribute only their resolved id, which is sent later as one "FEED"
            // report.
            if (BitFlags.hasFlag(exposureType, this.getFeedType())) {
                String fpId = FeedBeanUtils.resolveFeedId(feed);
                feedIds.add(fpId);
            }

            if (BitFlags.hasFlag(exposureType, this.hotCommentFlag)) {
                HotCommentTimelineBean hotComment = feed.hotComment;
                if (hotComment != null && !TextUtils.isEmpty(hotComment.getCommentId())) {
                    commentIds.add(hotComment.getCommentId());
                }
            }

            if (BitFlags.hasFlag(exposureType, this.voteFlag)) {
                voteFeeds.add(feed);
            }
        }

        // The three batch reports go out only once SdkConfig is initialized. Before that, the
        // collected ids are dropped, though the per-item reports above have already been sent.
        if (SdkConfig.isInitialized()) {
            if (!feedIds.isEmpty()) {
                reportFeedList(feedIds, "FEED");
            }

            if (!commentIds.isEmpty()) {
                reportHotComments(commentIds);
            }

            if (!voteFeeds.isEmpty()) {
                reportVoteFeeds(voteFeeds);
            }
        }
    }

    /**
     * Negative positions and a missing view or adapter are ignored. The scroll is posted to the
     * view's queue so it runs after pending layout, such as an insert just made by
     * insertFeedToTop.
     */
    public final void scrollToPosition(int position) {
        HyRecyclerView hyRecyclerView = getRecyclerView();
        if (hyRecyclerView != null && position >= 0 && getListAdapter() != null) {
            hyRecyclerView.post(() -> scrollToFeedPosition(CircleFeedFragment.this, hyRecyclerView, position));
        }
    }

    /**
     * Rechecks the adapter because it runs later on the main thread, when the adapter may be gone.
     */
    private static void scrollToFeedPosition(CircleFeedFragment circleFeedFragment, HyRecyclerView recyclerView, int position) {
        if (circleFeedFragment.getListAdapter() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager layoutManager2 = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (layoutManager2 != null) {
            // Data positions exclude headers and placeholders, so those counts are added back:
            // position 3 with one header and no placeholders scrolls to adapter row 4, aligned to
            // the top with offset 0. Layout managers other than LinearLayoutManager are left
            // untouched.
            layoutManager2.scrollToPositionWithOffset(position + recyclerView.getHeadersCount() + recyclerView.getPlaceHolderCount(), 0);
        }
    }

    /**
     * Does nothing while a load is in progress. A feed already in the list is scrolled to instead
     * of being added twice. Otherwise the feed goes right below the pinned block of lockTopN
     * items, or to the very top when the list holds fewer items than that.
     */
    public final void insertFeedToTop(@NotNull NewFeedBean feedItem) {
        Logger2.info("insertFeed", "circleFeedFragment setNewFeedToTop");
        if (!this.isLoading() && getListAdapter() != null) {
            if ((getListAdapter() != null ? getListAdapter().getItems() : null) != null && getListAdapter().getItems().size() > 0) {
                int size = getListAdapter().getItems().size();
                for (int i = 0; i < size; ++i) {
                    if (Intrinsics.areEqual(getListAdapter().getItems().get(i).feedId, feedItem.feedId)) {
                        scrollToPosition(i);
                        return;
                    }
                }
            }

            int it = 0;
            // Example: lockTopN 2 with 5 items inserts at index 2 and scrolls there. lockTopN 3
            // with only 2 items, or lockTopN 0, prepends and scrolls to 0.
            if (getPageInfo2().lockTopN > 0 && (getListAdapter() != null ? getListAdapter().getItems() : null) != null && getListAdapter().getItems().size() >= getPageInfo2().lockTopN) {
                if (getListAdapter() != null) {
                    getListAdapter().insertItem(feedItem, getPageInfo2().lockTopN);
                }
                it = getPageInfo2().lockTopN;

                Logger2.e("chao", "insert---setNewFeedToTop position:" + getPageInfo2().lockTopN);
            } else {
                Logger2.e("chao", "insert---first position");
                if (getListAdapter() != null) {
                    getListAdapter().prependItem(feedItem);
                }
            }

            this.scrollToPosition(it);
        }
    }

    /**
     * Publishes this fragment's board id to the static CircleUtils.currentBoardId before the base
     * resume runs, using "" when there is no board or id. The most recently resumed fragment's
     * board is therefore what readers of that field see.
     */
    @Override
    public void dispatchResume(boolean fromParentDispatch) {
        Logger2.e("bigcatduan111", "onFragmentResume mBoardId: " + (board == null ? null : board.boardId));
        String boardId;
        if (board == null || (boardId = board.boardId) == null) {
            boardId = "";
        }
        CircleUtils.currentBoardId = boardId;
        super.dispatchResume(fromParentDispatch);
    }

    public final void setBoard(@NotNull CircleBoard board) {
        this.board = board;
    }

    public final void setItemAnimator(@Nullable DefaultItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    public final void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public final void setFeedSource(@NotNull String feedSource) {
        this.feedSource = feedSource;
    }

    /**
     * Reads the per-circle reminder record from CircleCacheUtils and decides whether to show the
     * invite reminder. When it shows, the record is first rewritten with the count raised by one
     * and the current server time, and then the dialog appears.
     */
    public final void showRemindDialog() {
        CircleDialogRemindBean record = CircleCacheUtils.getRemindBean(getCircleInfo().getCircleId());
        int debugRemindTime = SpUtilMigrations.getInstance().getInt("sp_key_debug_remind_show_dialog_time", 0);

        // Shows when the last showing is more than 7 days old by server time, or there was none
        // (time 0), or a debug minute override is set and that many minutes have passed by device
        // time. In every case the count must still be below 2. Example: count 1 with a last
        // showing 8 days ago shows the dialog and stores count 2, after which no later call shows
        // it.
        if (((TimeUtils.getServerTimeMillis() - record.getLastShowDialogTime()) > REMIND_DAYS * ONE_DAY_MILLIS || record.getLastShowDialogTime() == 0 || (debugRemindTime > 0 && (System.currentTimeMillis() - record.getLastShowDialogTime()) > debugRemindTime * ONE_MINUTE_MILLIS)) && record.getShowDialogCount() < REMIND_MAX_COUNT) {
            record = new CircleDialogRemindBean(record.getShowDialogCount() + 1, TimeUtils.getServerTimeMillis());
            CircleCacheUtils.putRemindBean(getCircleInfo().getCircleId(), record);
            // Stops onExposureItems from calling this again for the rest of this fragment's life;
            // nothing in this class resets it.
            dialogShown = true;
            NormalTitleBgDialog.Builder dialogBuilder = new NormalTitleBgDialog.Builder();
            dialogBuilder.setTitle(StringUtil2.getString(hy.sohu.com.app.R.string.circle_dialog_remind_content_tv));
            // The cancel button uses DialogLeftClickListener, whose handler is empty.
            dialogBuilder.setNegativeButton(StringUtil2.getString(hy.sohu.com.app.R.string.circle_dialog_remind_left_tv), new DialogLeftClickListener());
            // Confirm button: ignores fast repeated clicks and shows a network error toast when
            // there is no mobile or Wi-Fi connection. Otherwise it asks the circle view model to
            // invite friends for this circle. Nothing here dismisses the dialog.
            dialogBuilder.setPositiveButton(StringUtil2.getString(hy.sohu.com.app.R.string.circle_dialog_remind_right_tv), new ButtonListeners.ButtonClickListener() {
                @Override
                public void onBtnClick(@NotNull BaseDialog cDialog) {
                    if (!ClickGuard.isFastClick()) {
                        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                            ToastUtil.showNetworkError(CircleFeedFragment.this.getContext());
                            return;
                        }

                        CircleViewModel viewModel = CircleFeedFragment.this.circleViewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
                            viewModel = null;
                        }

                        Context context = CircleFeedFragment.this.activity;
                        viewModel.inviteFriends(context, CircleFeedFragment.this.getCircleInfo());
                    }
                }
            });

            String secondText = StringUtil2.getString(hy.sohu.com.app.R.string.circle_dialog_remind_second_tv);
            // Back presses and outside touches are set not to cancel the dialog.
            dialogBuilder.setContent(secondText)
                    .setContentGravity(3)
                    .setCancelOnBackClick(false)
                    .setCancelOnTouchOutside(false);
            dialogBuilder.getParams().setBtnType(2);
            dialogBuilder.getParams().setLottieTitleBg("lottie/circle/circlepopup_invite_normal.lottie");
            dialogBuilder.getParams().setContentType(2);
            NormalTitleBgDialog dialog = dialogBuilder.build();
            // When the host is not a FragmentActivity, null is passed to showDialog.
            dialog.showDialog(activity instanceof FragmentActivity ? (FragmentActivity) activity : null);

        }
    }

    /**
     * Writes the new bilateral value into the loaded feeds in place, without notifying the
     * adapter. Items with feedFrom 4 are updated only when their source feed's circle id equals
     * this fragment's circle id; every other non-null item is updated unconditionally.
     */
    public final void updateCircleBilateral(int circleBilateral) {
        if (getListAdapter() != null && getListAdapter().getItems() != null && getListAdapter().getItems().size() > 0) {
            for (NewFeedBean feed : getListAdapter().getItems()) {
                if (feed != null && feed.feedFrom == 4) {
                    if (feed != null) {
                        NewSourceFeedBean sourceFeed = feed.sourceFeed;
                        if (sourceFeed != null) {
                            CircleBean circle = sourceFeed.circle;
                            if (circle != null) {
                                String circleId = circle.getCircleId();
                                CircleBean circleInfo = this.getCircleInfo();
                                String currentCircleId = circleInfo != null ? circleInfo.getCircleId() : null;
                                if (Intrinsics.areEqual(circleId, currentCircleId)) {
                                    feed.circleBilateral = circleBilateral;
                                }
                            }
                        }
                    }
                    continue;
                }

                if (feed != null) {
                    feed.circleBilateral = circleBilateral;
                }
            }

        }
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Clears the error flag after the base load starts, so a later -2 error in
        // shouldInterceptError sets it fresh.
        this.errorShown = false;
    }

    /**
     * Needs setupPage to have run first, since it reads blankPage and circleViewModel and throws
     * if either is unset.
     */
    @Override
    public void initViews() {
        super.initViews();
        HyBlankPage page = blankPage;
        if (page == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            page = null;
        }
        // The blank page's network button retries with a full refresh.
        page.setNetButtonClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(@NotNull View v) {
                CircleFeedFragment.this.refreshData();
            }
        }));
        CircleViewModel viewModel = circleViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            viewModel = null;
        }

        NonStickyLiveData progressData = viewModel.getProgress();
        // Scroll progress from the shared view model feeds the exposure adapter's offset through
        // updateExposureOffset; the observer is bound to this fragment's lifecycle.
        progressData.observe(this, (o) -> CircleFeedFragment.updateExposureOffset(this, (Float) o));
        viewModel = circleViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            viewModel = null;
        }

        NonStickyLiveData canJoinData = viewModel.getCanJoin();
        canJoinData.observe(this, (o) -> CircleFeedFragment.refreshIfVisible(this, (Boolean) o));

        LiveDataBus.BusMutableLiveData<FeedHolder2> topEventData = LiveDataBus.INSTANCE.get(FeedHolder2.class);
        // Fold events are observed under a key that is the int sum of the host activity's hash
        // code and this circle id's hash code, wrapping on overflow. Each event goes to
        // onFeedFoldEvent.
        int key = this.activity.hashCode() + this.getCircleInfo().getCircleId().hashCode();
        topEventData.observeWithKey(key, this, (o) -> CircleFeedFragment.onFeedFoldEvent(this, o));
    }

    @Override
    public void refreshData(int position) {
        super.refreshData(position);
        errorShown = false;
    }

    /**
     * Forwards the vertical offset only when the fragment is visible, the list has items and the
     * adapter supports scrolled exposure; otherwise the value is dropped.
     */
    private static Unit updateExposureOffset(CircleFeedFragment fragment, Float offset) {
        Logger2.e("kami+++", "verticalOffset = " + offset);
        HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> adapter = fragment.getListAdapter();
        if (adapter != null && fragment.isFragmentVisible && adapter.getItemCount() > 0 && adapter instanceof HyBaseExposureAdapter) {
            ((HyBaseExposureAdapter)adapter).onScrolledExposure(offset);
        }
        return Unit.INSTANCE;
    }

    /**
     * Empty override: this fragment adds no handling of its own for load-more responses, and
     * likewise for refresh success below.
     */
    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<NewFeedBean>> response) {
    }

    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<NewFeedBean>> response) {
    }

    /**
     * Called from onDestroy. It unregisters from RxBus only when registered, so repeat calls do
     * nothing extra, and cancels the "board_anonymous" countdown started in updateAnonymousTree.
     */
    public final void releaseResources() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }

        CountDownUtil.cancel("board_anonymous");
    }

    /**
     * Null or empty ids return false at once, as does an empty or missing list. Otherwise the
     * items are scanned in order, and the first exact feedId match returns true.
     */
    public final boolean hasFeedWithId(@Nullable String feedId) {
        if (feedId != null && feedId.length() != 0) {
            HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> adapter = getListAdapter();
            Collection items = (Collection) (adapter != null ? adapter.getItems() : null);
            if (items != null && !items.isEmpty()) {
                Iterable<NewFeedBean> feeds = (Iterable<NewFeedBean>) getListAdapter().getItems();
                if (feeds instanceof Collection && ((Collection) feeds).isEmpty()) {
                    return false;
                }

                for (NewFeedBean it : feeds) {
                    if (Intrinsics.areEqual(it.feedId, feedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins the ids with "|||" and no trailing separator, so ["c1","c2"] gives "c1|||c2". It sends
     * them as one HOT_COMMENT exposure tagged with the circle name and id.
     */
    private final void reportHotComments(List<String> hotCommentId) {
        StatEvent report = new StatEvent();
        StringBuilder contentId = new StringBuilder();
        int index = 0;
        for (String it : hotCommentId) {
            // Guard for an index that has wrapped past Integer.MAX_VALUE; with the increment
            // below, it is reached only after more than that many items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            contentId.append(it);
            if (index < hotCommentId.size() - 1) {
                contentId.append("|||");
            }

            ++index;
        }

        report.setSourcePage(61);
        report.setElementType("HOT_COMMENT");
        report.setCircleName(getCircleInfo().getCircleName() + "_" + getCircleInfo().getCircleId());
        report.setContent(contentId.toString());
        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.reportExposure(report);
        Logger2.e("chao", "reportHotComment:emlmentType = " + report.getElementType() + " circleName = " + report.getCircleName() + " content = " + report.getContent());
    }

    /**
     * An empty id removes nothing. Matching feeds are removed through matchAndUnlockFeed, which
     * also shrinks the pinned count for pinned ones. If the list ends up empty, the blank page
     * switches to status -2.
     */
    public final void removeFeedById(@NotNull String feedId) {
        HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> adapter = getListAdapter();
        if (adapter != null) {
            adapter.getItems();
            if (!TextUtils.isEmpty(feedId)) {
                adapter.removeIf(feedItem -> matchAndUnlockFeed(feedId, this, feedItem));
                if (adapter.getItems().size() == 0) {
                    HyBlankPage page = blankPage;
                    if (page == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
                        page = null;
                    }

                    page.setStatus(-2);
                }
            }

        }
    }

    @Nullable
    public final DefaultItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /**
     * Throws if setupPage has not yet assigned circleViewModel. The result is the current value of
     * the circle data in the activity-scoped view model, read fresh on each call.
     */
    @NotNull
    public final CircleBean getCircleInfo() {
        CircleViewModel viewModel = circleViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            viewModel = null;
        }
        return new ViewModelProvider(requireActivity()).get(unnamed.CircleViewModel.class).getCircleData().getValue();
    }

    /**
     * Finds where a newly pinned feed goes inside the pinned block formed by the first
     * min(lockTopN, size) items. Since && binds tighter than ||, it returns the first index whose
     * item is unpinned (state 0), or pinned (state 1) with a higher topPostion than the new feed.
     * Example: lockTopN 3, items pinned with topPostion 5 and 2 and then an unpinned one, new
     * topPostion 6: index 0 and 1 fail, index 2 is unpinned, so 2 is returned.
     */
    public final int findFoldingPosition(@NotNull List<? extends NewFeedBean> dataList, @NotNull NewFeedBean feedItem) {
        Logger2.e("kami___", "FoldingPostion Datasize = " + dataList.size());
        // An empty list puts the feed at 0.
        if (dataList.size() == 0) {
            return 0;
        }
        int len = getPageInfo2().lockTopN <= dataList.size() ? getPageInfo2().lockTopN : dataList.size();
        Logger2.e("kami___", "len = " + len);
        for (int index = 0; index < len; index++) {
            NewFeedBean currentFeedItem = dataList.get(index);
            int circleTopState = currentFeedItem.circleTopState;
            if (circleTopState == 0 || circleTopState == 1 && feedItem.topPostion < currentFeedItem.topPostion) {
                return index;
            }
        }

        // When no slot is found inside the block, it falls back to the block's last index,
        // lockTopN - 1, never below 0, so callers always get a non-negative position.
        return Math.max(0, getPageInfo2().lockTopN - 1);
    }

    @NotNull
    public final String getFeedSource() {
        return feedSource;
    }

    public final int getListPosition() {
        return listPosition;
    }

    public final int getActiveUserFlag() {
        return activeUserFlag;
    }

    public final int getAdFlag() {
        return adFlag;
    }

    public final int getHotRecommendFlag() {
        return hotRecommendFlag;
    }

    public final int getHotTagFlag() {
        return hotTagFlag;
    }

    public final int getVoteFlag() {
        return voteFlag;
    }

    public final int getHotCommentFlag() {
        return hotCommentFlag;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Resets the exposure counter so the reminder threshold counts from each fresh load.
        loadedCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription and the countdown, then clears the rootView reference.
        releaseResources();
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hasScrolled = false;
    }

    /**
     * Registers the resolved id with the data getter as exposed when the getter is a
     * CircleFeedBinder. It then reports an AD_FEED exposure whose content is the source feed's id.
     */
    public final void reportAdFeed(NewFeedBean feedItem) {
        DataGetBinder<BaseResponse<CircleFeedListResponse>, NewFeedBean> dataGetBinder = getDataGetter();
        CircleFeedBinder dataGetter;
        if (dataGetBinder instanceof CircleFeedBinder) {
            dataGetter = (CircleFeedBinder) dataGetBinder;
        } else {
            dataGetter = null;
        }

        if (dataGetter != null) {
            String fpId = FeedBeanUtils.resolveFeedId(feedItem);
            dataGetter.addExposedFeedId(fpId);
        }

        StatEvent event = new StatEvent();
        event.setSourcePage(61);
        event.setElementType("AD_FEED");
        StringBuilder circleName = new StringBuilder();
        circleName.append(getCircleInfo().getCircleName());
        circleName.append("_");
        circleName.append(getCircleInfo().getCircleId());
        event.setCircleName(circleName.toString());
        event.setContent(feedItem.sourceFeed.feedId);
        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.reportExposure(event);
    }

    /**
     * Joins ids as "a|||b|||c", with a null list giving "", and sends one exposure of the given
     * element type tagged with the circle name and id. The board id is added only when it is
     * non-empty.
     */
    public final void reportFeedList(List<String> feedIds, String emlmentType) {
        StatEvent event = new StatEvent();
        StringBuilder contentId = new StringBuilder();
        if (feedIds != null) {
            int index = 0;
            for (String it : feedIds) {
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                contentId.append(it);
                if (index < feedIds.size() - 1) {
                    contentId.append("|||");
                }
                index++;
            }
        }

        event.setContent(contentId.toString());
        event.setSourcePage(61);
        event.setElementType(emlmentType);
        StringBuilder circleName = new StringBuilder();
        circleName.append(getCircleInfo().getCircleName());
        circleName.append("_");
        circleName.append(getCircleInfo().getCircleId());
        event.setCircleName(circleName.toString());
        if (!TextUtils.isEmpty(board != null ? board.boardId : null)) {
            event.setBoardId(String.valueOf(board != null ? board.boardId : null));
        }

        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.reportExposure(event);
    }

    /**
     * Default-argument bridge: bit 2 of the mask replaces the element type with "FEED". Bit 1 is
     * not checked, so the list is always passed as given.
     */
    public static void reportFeedList$default(CircleFeedFragment fragment, List list, String str, int i, Object obj) {
        if ((i & 2) != 0) {
            str = "FEED";
        }
        fragment.reportFeedList(list, str);
    }

    /**
     * Keeps the created animator so onFeedFoldEvent can ask it to skip the next animation.
     */
    @Override
    @NotNull
    public RecyclerView.ItemAnimator createItemAnimator() {
        return itemAnimator = new DefaultItemAnimator();
    }

    /**
     * Events whose text equals this circle's id are handled only by a fragment without a board id,
     * which sets the blank page to status -9. For sources 100000 or 245816 the list also
     * refreshes, and a count of 0 also removes the event feed's id from the view model's top-feed
     * ids.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onFeedActionEvent(@NotNull FeedEntry event) {
        Logger2.e("zf", "boardId = " + (board != null ? board.boardId : null));
        if (Intrinsics.areEqual(event.getText(), getCircleInfo().getCircleId())) {
            if (TextUtils.isEmpty(board != null ? board.boardId : null)) {
                HyBlankPage page = getHyBlankPage();
                if (page != null) {
                    page.setStatus(-9);
                }

                if (event.getSource() == 100000 || event.getSource() == 245816) {
                    this.refreshData();
                    Integer topStatus = event.getCount();
                    if (topStatus != null && topStatus.intValue() == 0) {
                        CircleViewModel viewModel = this.circleViewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
                            viewModel = null;
                        }

                        NewFeedBean feed = event.getFeed();
                        String feedId = feed.feedId;
                        viewModel.removeTopFeedId(feedId, this.getCircleInfo().getCircleId());
                    }
                }
            }
        }
    }

    /**
     * Fold event from the LiveData bus. It proceeds only when addTopFeedId returns true for this
     * circle, and only with a TimelineAdapter. It reports action 396, suppresses the next item
     * animation, removes the feed, marks it pinned and reinserts it at the position from
     * findFoldingPosition.
     */
    private static Unit onFeedFoldEvent(CircleFeedFragment circleFeedFragment, FeedHolder2 feedTopEvent) {
        String fpId = FeedBeanUtils.resolveFeedId(feedTopEvent.getFeed());
        CircleViewModel viewModel = circleFeedFragment.circleViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            viewModel = null;
        }

        if (viewModel.addTopFeedId(fpId, circleFeedFragment.getCircleInfo().getCircleId())) {
            HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> adapter = circleFeedFragment.getListAdapter();
            if (adapter != null && (Object) adapter instanceof TimelineAdapter) {
                StatEvent statEvent = new StatEvent();
                statEvent.setAction(396);
                statEvent.setContent(fpId);
                ReportManager statisticsManager = ReportManager.getInstance();
                if (statisticsManager != null) {
                    statisticsManager.reportEvent(statEvent);
                }
                DefaultItemAnimator animator = circleFeedFragment.itemAnimator;
                if (animator != null) {
                    animator.skipNextAnimation = true;
                }

                TimelineAdapter timelineAdapter = (TimelineAdapter) (Object) adapter;
                // Removing first keeps the feed's old copy out of the position search below.
                timelineAdapter.removeFeedById(fpId);
                feedTopEvent.getFeed().circleTopState = 1;
                int insertPosition = circleFeedFragment.findFoldingPosition(timelineAdapter.getItems(), feedTopEvent.getFeed());
                Logger2.e("kami___", "foldingPosition = " + insertPosition);
                if (insertPosition >= 0) {
                    CircleViewModel topViewModel = circleFeedFragment.circleViewModel;
                    if (topViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
                        topViewModel = null;
                    }

                    // When the feed lands at the last pinned slot, counted by the view model's
                    // top-feed ids, it takes the last-fold mark from its predecessor. With 3 top
                    // ids and position 2, the new feed is marked, and item 1 is unmarked and
                    // rebound.
                    if (insertPosition == topViewModel.getTopFeedIds().size() - 1) {
                        feedTopEvent.getFeed().isLastTopFoldding = true;
                        if (insertPosition > 0) {
                            timelineAdapter.getItems().get(insertPosition - 1).isLastTopFoldding = false;
                            timelineAdapter.notifyItemChanged(insertPosition - 1);
                        }
                    }

                    timelineAdapter.insertItem(feedTopEvent.getFeed(), insertPosition);
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onFeedOperationEvent(@NotNull CircleFeedOperationEvent event) {
        String circleId = getCircleInfo().getCircleId();
        NewFeedBean eventFeed = event.getFeed();
        // Handles operations only for feeds of this circle, and ignores unknown operation types.
        // Type 0 removes the feed by resolved id, and types 1 and 2 set or clear the good mark and
        // replace the item. Type 3 removes the feed from a board-specific list, or replaces it in
        // a list without a board.
        if (Intrinsics.areEqual(circleId, eventFeed != null ? eventFeed.getCircleId() : null)) {
            switch (event.getOperationType()) {
                case 0: {
                    NewFeedBean logFeed = event.getFeed();
                    Logger2.e(this.logTag, "onEventFeedOperation UNLINK_CIRCLE_FEED:" + (logFeed != null ? logFeed.getCircleName() : null) + ":" + feedSource);
                    NewFeedBean feed = event.getFeed();
                    if (feed != null) {
                        removeFeedById(FeedBeanUtils.resolveFeedId(feed));
                    }
                    break;
                }
                case 1: {
                    NewFeedBean logFeed = event.getFeed();
                    Logger2.e(this.logTag, "onEventFeedOperation ADD_ESSENSE:" + (logFeed != null ? logFeed.getCircleName() : null) + ":" + feedSource);
                    if (event.getFeed() != null) {
                        NewFeedBean feed = event.getFeed();
                        FeedBeanUtils.setCircleGood(feed, true);
                        this.updateFeedInList(feed);
                    }
                    break;
                }
                case 2: {
                    NewFeedBean logFeed = event.getFeed();
                    Logger2.e(this.logTag, "onEventFeedOperation REMOVE_ESSENCE:" + (logFeed != null ? logFeed.getCircleName() : null) + ":" + feedSource);
                    // Type 2 shows its success toast even when the event carries no feed.
                    ToastUtil.show(getContext(), hy.sohu.com.app.R.string.circle_feed_operation_remove_essence_sucess);
                    if (event.getFeed() != null) {
                        FeedBeanUtils.setCircleGood(event.getFeed(), false);
                        this.updateFeedInList(event.getFeed());
                    }
                    break;
                }
                case 3: {
                    NewFeedBean logFeed = event.getFeed();
                    Logger2.e(this.logTag, "onEventFeedOperation SWITCH_BOARD:" + (logFeed != null ? logFeed.getCircleName() : null) + ":" + feedSource);
                    if (!TextUtils.isEmpty(board != null ? board.boardId : null)) {
                        if (event.getFeed() != null) {
                            // This branch matches by the raw feedId, while type 0 matches through
                            // FeedBeanUtils.resolveFeedId.
                            this.removeFeedById(event.getFeed().feedId);
                        }
                    } else if (event.getFeed() != null) {
                        this.updateFeedInList(event.getFeed());
                    }
                    break;
                }
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onFeedStatusEvent(@NotNull FeedActionState event) {
        // Only successful responses of type -9 for a feed in this circle remove the feed; all
        // other events are ignored.
        if (event.getType() == -9 && event.isCurrentResponseSuccessful()) {
            NewFeedBean feed = event.getFeed();
            if (feed != null && Intrinsics.areEqual(feed.getCircleId(), getCircleInfo().getCircleId())) {
                removeFeedById(FeedBeanUtils.resolveFeedId(feed));
            }
        }
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull NewFeedBean feed) {
        int tpl = feed.tpl;
        // Clicks on tpl 6, 15, 24, 7, 26 or -6, and fast repeated clicks, do nothing at all,
        // including no reports.
        if (tpl != 6 && tpl != 15 && tpl != 24 && tpl != 7 && tpl != 26 && tpl != -6 && !ClickGuard.isFastClick()) {
            int feedFrom = feed.feedFrom;
            // feedFrom 4 opens the tag line for the item's tag container, if it has one; other
            // items branch on their source feed.
            if (feedFrom == 4) {
                RcmCircleTagFeedContainer tagData = feed.rcmdCircleTagContainer;
                if (tagData != null) {
                    ActivityModel.toTagLineActivity(this.activity, tagData.getTagId(), tagData.getTagName(), getReportPageEnumId(), 72,
                            feed.feedId, getCircleInfo().getCircleId());
                }
            } else {
                NewSourceFeedBean sourceFeed = feed.sourceFeed;
                // A source feed with stpl 11 is not opened. Instead the item is switched to tpl 26
                // in place, its exposure count is raised, its pin state is cleared and the row is
                // rebound; 500 ms later, collectScrolledExposure runs on the TimelineAdapter.
                if (sourceFeed != null && sourceFeed.stpl == 11) {
                    feed.tpl = 26;
                    sourceFeed.exposureCount++;
                    feed.circleTopState = 0;
                    RecyclerView.Adapter adapter = getListAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    View recyclerView = getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.postDelayed(() -> ((TimelineAdapter) (Object) getListAdapter()).collectScrolledExposure(), 500L);
                    }
                } else {
                    // Detail pages get from-type 70 for feedFrom 3 and 0 otherwise.
                    int fromType = feedFrom == 3 ? 70 : 0;
                    ActivityModel2Kt.toFeedDetailActivity(this.activity, feed, getCircleInfo(), "", GlobalConfig.getCirclePageMode(),
                            CircleUtils.getReportBoardId(), false, fromType, -1, "", false);
                }
            }
            // Every click that passes the guard above is reported twice, as events 226 and 308,
            // whichever branch ran.
            ReportManager.Companion companion = ReportManager.Companion;
            ReportManager statisticsManager = companion.getInstance();
            if (statisticsManager != null) {
                NewSourceFeedBean sourceFeed = feed.sourceFeed;
                (statisticsManager).reportEvent(226, 0, feed.feedId, null, null, null, false, null, null, 0, 0, 0, 0, 0, sourceFeed != null ? sourceFeed.feedId : null, 0, getCircleInfo().getCircleName() + "_" + getCircleInfo().getCircleId(), GlobalConfig.getCirclePageMode(), CircleUtils.getReportBoardId(), 0, 0, null);
            }
            ReportManager clickManager = companion.getInstance();
            if (clickManager != null) {
                (clickManager).reportEvent(308, 0, feed.feedId, null, null, null, false, null, null, 0, 0, 0, 0, 32, null, 0, getCircleInfo().getCircleName() + "_" + getCircleInfo().getCircleId(), 0, null, 0, 0, null);
            }
        }
    }

    /**
     * Each entry is the resolved id, the active string and the can-vote string joined by
     * underscores, with entries joined by "|||". A missing vote appends "null" for both strings,
     * so ids f1 and f2 with no vote on f2 give "f1_A_C|||f2_null_null", where A and C are f1's
     * strings.
     */
    private final void reportVoteFeeds(List<? extends NewFeedBean> voteFeedList) {
        StatEvent event = new StatEvent();
        StringBuilder contentId = new StringBuilder();
        if (voteFeedList != null) {
            int index = 0;
            for (NewFeedBean it : voteFeedList) {
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                contentId.append(FeedBeanUtils.resolveFeedId(it));
                contentId.append("_");
                // Vote feeds come from items that getTypeProvider flagged for having a non-null
                // source feed with stpl 16, so sourceFeed is read here directly.
                VotePoll vote = it.sourceFeed.vote;
                String voteValue = null;
                contentId.append(vote != null ? vote.getReportActiveString() : null);
                contentId.append("_");
                vote = it.sourceFeed.vote;
                if (vote != null) {
                    voteValue = vote.getReportCanVote();
                }

                contentId.append(voteValue);
                if (index < voteFeedList.size() - 1) {
                    contentId.append("|||");
                }

                ++index;
            }
        }

        event.setContent(contentId.toString());
        event.setSourcePage(61);
        event.setElementType("VOTE_FEED_LIST");
        StringBuilder circleName = new StringBuilder();
        CircleBean circleInfo = getCircleInfo();
        circleName.append(circleInfo.getCircleName());
        circleName.append("_");
        circleName.append(getCircleInfo().getCircleId());
        event.setCircleName(circleName.toString());
        ReportManager manager = ReportManager.getInstance();
        manager.reportExposure(event);
    }

    /**
     * Predicate for removeIf: returns true when the id matches. For each matching pinned feed
     * (isCircleTopFeed) it also lowers lockTopN by one, so later insert and fold positions stay in
     * step with the smaller pinned block.
     */
    private static final boolean matchAndUnlockFeed(final String feedId, CircleFeedFragment circleFeedFragment, NewFeedBean feedItem) {
        if (!Intrinsics.areEqual(feedItem.feedId, feedId)) {
            return false;
        } else {
            if (feedItem.isCircleTopFeed) {
                --circleFeedFragment.getPageInfo2().lockTopN;
            }

            return true;
        }
    }

    /**
     * Replaces every item whose feedId matches, not just the first; an empty id or a missing
     * adapter changes nothing.
     */
    public final void updateFeedInList(NewFeedBean feedItem) {
        if (getListAdapter() != null) {
            List<NewFeedBean> feedList = getListAdapter().getItems();
            if (!TextUtils.isEmpty(feedItem.feedId)) {
                int size = feedList.size();

                for (int i = 0; i < size; i++) {
                    NewFeedBean feed = feedList.get(i);
                    if (Intrinsics.areEqual(feedItem.feedId, feed.feedId)) {
                        getListAdapter().replaceItem(feedItem, i);
                    }
                }
            }
        }
    }

    /**
     * Empty override of the base loading-page hook.
     */
    @Override
    public void showLoadingPage() {
    }

    /**
     * Creates the state the rest of the class depends on: a fragment-scoped
     * CircleTogetherViewModel, the activity-scoped CircleViewModel, and a blank page with status
     * -3, which is handed to the base class through setBlankPage.
     */
    @Override
    public void setupPage() {
        super.setupPage();
        this.togetherViewModel = new ViewModelProvider(this).get(CircleTogetherViewModel.class);
        this.circleViewModel = new ViewModelProvider(Objects.requireNonNull(this.requireActivity())).get(CircleViewModel.class);
        HyRecyclerView hyRecyclerView = getRecyclerView();
        if (hyRecyclerView != null) {
            hyRecyclerView.setBottomViewColor(this.getResources().getColor(hy.sohu.com.app.R.color.transparent));
        }

        (blankPage = new HyBlankPage(activity)).applyAttributes();
        HyBlankPage page = this.blankPage;
        if (page == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            page = null;
        }

        page.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");

        HyBlankPage hyBlankPage = this.blankPage;
        if (hyBlankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            hyBlankPage = null;
        }

        hyBlankPage.setStatus(-3);
        HyBlankPage pageToSet = this.blankPage;
        if (pageToSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");
            pageToSet = null;
        }
        this.setBlankPage(pageToSet);
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Any onScrolled call, whatever its dx and dy, marks the fragment as scrolled for the
            // reminder check in onExposureItems.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    CircleFeedFragment.this.hasScrolled = true;
                }
            });
        }
    }

    /**
     * Error -10 sets blank page status -2, and error -2 sets status -1 and errorShown; both return
     * true as handled. Any other code returns false and is left to the caller.
     */
    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        int errorCode = throwable.getErrorCode();
        boolean handled = false;
        if (errorCode != -10) {
            if (errorCode != -2) {
                return handled;
            }

            this.errorShown = true;
            blankPage.setStatus(-1);
            handled = true;
        } else {
            blankPage.setStatus(-2);
            handled = true;
        }

        return handled;
    }

    /**
     * Sends one exposure with the given element type and content, tagged with the circle name and
     * id; unlike reportFeedList, it adds no board id.
     */
    public final void reportRecommendContainer(String elementType, String content) {
        Logger2.e("zf___", "reportRecommendContainer  elementType = " + elementType);
        StatEvent event = new StatEvent();
        event.setContent(content);
        event.setSourcePage(61);
        event.setElementType(elementType);
        StringBuilder circleName = new StringBuilder();
        circleName.append(getCircleInfo().getCircleName());
        circleName.append("_");
        circleName.append(getCircleInfo().getCircleId());
        event.setCircleName(circleName.toString());
        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.reportExposure(event);
    }

    /**
     * Default-argument bridge: mask bit 1 fills the type with "HOT_TAG_RECOMMEND", and bit 2 fills
     * the content with "". Example: mask 2 keeps the given type and sends "".
     */
    public static void reportRecommendContainer$default(CircleFeedFragment fragment, String elementType, String content, int i, Object obj) {
        if ((i & 1) != 0) {
            elementType = "HOT_TAG_RECOMMEND";
        }
        if ((i & 2) != 0) {
            content = "";
        }
        fragment.reportRecommendContainer(elementType, content);
    }

    /**
     * Rebuilds the anonymous-board header. Any previous header is removed first, so repeated
     * refreshes never stack two. A new one is added only for a board with an id or name and
     * anonymousType 2, and a countdown drives its display while switch time remains.
     */
    public final void updateAnonymousTree() {
        CircleBoardView oldView = this.anonymousView;
        if (oldView != null) {
            HeaderAndFooterRecyclerView recyclerView = this.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.removeHeaderView(this.anonymousView);
            }

            this.anonymousView = null;
        }

        if (!TextUtils.isEmpty(board == null ? null : board.boardId) || !TextUtils.isEmpty(board == null ? null : board.boardName)) {
            if (board != null && board.anonymousType == 2) {
                CircleBoardView tree = new CircleBoardView(activity, this.getCircleInfo().getCircleName(), this.getCircleInfo().getCircleId());
                Logger2.e("zf___", "匿名树洞 CountDownBySecond = " + String.valueOf(board != null ? Long.valueOf(board.anonymousSwitchTime) : null));
                long anonymousSwitchTime = board.anonymousSwitchTime;
                long now = TimeUtils.getServerTimeMillis();
                // Time left equals the switch time minus the time elapsed since the circle's view
                // model (the activity's, which loads the circle, as getCircleInfo reads it) last
                // loaded it. A switch time of 60,000 with 20,000 ms elapsed gives 40,000. When this
                // is zero or less, no countdown starts, but the header is still added.
                long remaining = anonymousSwitchTime - (now - new ViewModelProvider(requireActivity()).get(unnamed.CircleViewModel.class).getLastUpdateTime());

                if(remaining > 0) {
                    // The countdown is registered under "board_anonymous", the same name
                    // releaseResources cancels. Each callback hands the header a fresh temporary
                    // CircleBoard rather than the fragment's own board.
                    CountDownUtil.startCountDown("board_anonymous", remaining, new CountDownUtil.CountDownListener() {
                        // On finish the status flips: a current status of 2 becomes 1, and
                        // anything else becomes 2. Anonymous boards in section 1 of the circle
                        // take the new status with switch time 0. A CircleBoardWrapper keyed by
                        // the circle id's hash and carrying the fragment's board is then posted on
                        // the LiveData bus.
                        @Override
                        public void onFinish(CountDownTimer2 task) {
                            CircleBoard tempBoardInfo = new CircleBoard();
                            CircleBoard currentBoard = CircleFeedFragment.this.board;
                            boolean enabled = currentBoard != null && currentBoard.anonymousStatus == 2;
                            tempBoardInfo.anonymousStatus = enabled ? 1 : 2;
                            tempBoardInfo.anonymousSwitchTime = 0L;
                            for (CircleBoard sectionBoard : CircleFeedFragment.this.getCircleInfo().getBoardListFromSection(1)) {
                                if (sectionBoard.anonymous) {
                                    sectionBoard.anonymousStatus = tempBoardInfo.anonymousStatus;
                                    sectionBoard.anonymousSwitchTime = 0L;
                                }
                            }

                            CircleBoardWrapper changeEvent = new CircleBoardWrapper(CircleFeedFragment.this.getCircleInfo().getCircleId().hashCode(), Objects.requireNonNull(CircleFeedFragment.this.board));
                            LiveDataBus.INSTANCE.post(changeEvent);
                            tree.setBard(tempBoardInfo);
                        }

                        // Starts the display at the full remaining time, falling back to status 2
                        // when the fragment has no board.
                        @Override
                        public void onStart(CountDownTimer2 task) {
                            CircleBoard tempBoardInfo = new CircleBoard();
                            CircleBoard currentBoard = CircleFeedFragment.this.board;
                            tempBoardInfo.anonymousStatus = currentBoard != null ? currentBoard.anonymousStatus : 2;
                            tempBoardInfo.anonymousSwitchTime = remaining;
                            tree.setBard(tempBoardInfo);
                        }

                        // Each tick shows the milliseconds left together with the board's current
                        // status, again falling back to 2.
                        @Override
                        public void onTick(CountDownTimer2 task, long millisUntilFinished) {
                            CircleBoard tempBoardInfo = new CircleBoard();
                            CircleBoard currentBoard = CircleFeedFragment.this.board;
                            tempBoardInfo.anonymousStatus = currentBoard != null ? currentBoard.anonymousStatus : 2;
                            tempBoardInfo.anonymousSwitchTime = millisUntilFinished;
                            CircleBoard logBoard = CircleFeedFragment.this.board;
                            Logger2.e("zf___", "匿名树洞 onTick = " + millisUntilFinished + " ---- " + String.valueOf(logBoard != null ? Long.valueOf(logBoard.anonymousSwitchTime) : null));
                            tree.setBard(tempBoardInfo);
                        }
                    });
                }
                this.anonymousView = tree;
                HeaderAndFooterRecyclerView rv = this.getRecyclerView();
                if (rv != null) {
                    rv.addHeaderView(tree);
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    /**
     * Holds no members; the second constructor ignores its marker argument and delegates to the
     * first.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
