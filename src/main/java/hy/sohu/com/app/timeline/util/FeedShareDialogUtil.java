/*
 * Builds the grid of operation options for a feed's share dialog and carries out whichever option
 * the user taps. buildShareOptions picks management, top, board, ban, blacklist, delete or
 * complaint entries from the feed bean, the hosting Context and the current user. It then starts
 * queryFeedPrivacy, which hands that same list to an observer once the privacy response arrives.
 * onShareOptionClick routes a tapped action id to confirm dialogs, pickers, a complaint page, a
 * posted event or a network request. Most of that work goes through three view models held in
 * static fields and shared by every caller. The ShareAction constants tie the ids stored in each
 * option to the cases that onShareOptionClick switches on.
 */
package hy.sohu.com.app.timeline.util;

import unnamed.UrlUtils2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import hy.sohu.com.app.circle.bean.FeedCircleUnlinkReasonBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.viewmodel.CircleMemberViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareGridAdapter;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.pickerview.HyPickerView;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import unnamed.ApiService;
import unnamed.ApiServiceLocator;
import unnamed.FeedActionEvent;
import unnamed.ServiceLocator;
import unnamed.FeedPrivacyRequest;
import unnamed.ApiConfig;
import unnamed.PrivacyTypes;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.Logger2;
import unnamed.FeedCommentRequest;
import unnamed.CollectionUtil;
import unnamed.ClickGuard;
import unnamed.DialogUtils2;
import unnamed.UserManager2;
import unnamed.ConfirmDialogUtil;
import unnamed.CircleRouter;
import unnamed.RxSchedulers;
import unnamed.GlobalConfig;
import hy.sohu.com.report_module.ReportManager;
import unnamed.EventDispatcher;
import unnamed.FeedBeanUtils;
public final class FeedShareDialogUtil {
    @NotNull
    public static final FeedShareDialogUtil INSTANCE = new FeedShareDialogUtil();

    /**
     * Shared by every caller of this utility; it carries the essence, top and feed-operation
     * updates and is also handed out by getCircleTogetherViewModel.
     */
    @NotNull
    public static final CircleTogetherViewModel circleTogetherViewModel;

    /**
     * Unlike the other two view models this field is not final, which is why each use below is
     * guarded by a null check.
     */
    @NotNull
    public static CircleMemberViewModel circleMemberViewModel;
    /**
     * Used only by dispatchFeedAction, and only when a paid top is being removed.
     */
    @NotNull
    public static final PayTopViewModel payTopViewModel;

    /**
     * LinkedHashSet keeps insertion order; in the code shown here the set is only reachable
     * through getUnlinkReasonSet and is never filled.
     */
    @NotNull
    public static final Set<String> unlinkReasonSet;

    static {
        circleTogetherViewModel = new CircleTogetherViewModel();
        circleMemberViewModel = new CircleMemberViewModel();
        payTopViewModel = new PayTopViewModel();
        unlinkReasonSet = new LinkedHashSet<>();
    }

    /**
     * Null circle name, circle id and user id are each replaced with an empty string before the
     * kick request. Returns Unit so it can be the body of the confirm-dialog lambda.
     */
    public static Unit kickFeedAuthor(final NewFeedBean feedItem) {
        // The whole kick is skipped, and Unit still returned, when the field has been set to null.
        if (circleMemberViewModel != null) {
            String circleName = feedItem.getCircleName();
            if (circleName == null) {
                circleName = "";
            }

            String circleId = feedItem.getCircleId();
            if (circleId == null) {
                circleId = "";
            }

            final int removeType = CircleMemberViewModel.Companion.getRemoveType();
            String userId = FeedBeanUtils.getUserId(feedItem);
            if (userId == null) {
                userId = "";
            }

            // The removal type comes from the view model's companion, so this call never chooses
            // it; the last argument is passed as null.
            circleMemberViewModel.kickMember(circleName, circleId, removeType, userId, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Value-change listener for the unlink reason picker. newVal is the index of the newly
     * selected item in list, and that item's Boolean key picks the right button text: next step
     * for true, ok for false. An index outside list throws.
     */
    public static void updatePickerButton(final List list,
                                          final HyPickerView hyPickerView,
                                          final NumberPickerView numberPickerView,
                                          final int oldVal,
                                          final int newVal) {
        Logger2.e("pickerView", "oldVal:" + oldVal + ", newVal:" + newVal);
        if ((Boolean) ((HyPickerView.PickerItem) list.get(newVal)).getKey()) {
            hyPickerView.setRightButtonText(StringUtil2.getString(R.string.next_step));
        } else {
            hyPickerView.setRightButtonText(StringUtil2.getString(R.string.ok));
        }
    }

    // Static accessor for dispatchFeedAction
    public static final void runFeedAction(final FeedShareDialogUtil util,
                                           final Context context,
                                           final int newTopValue,
                                           final boolean isOwnFeed,
                                           final NewFeedBean feedItem) {
        // Forwards to the instance method so that code holding only the class can run a top change
        // on a given instance.
        util.dispatchFeedAction(context, newTopValue, isOwnFeed, feedItem);
    }

    public final static CircleTogetherViewModel getCircleTogetherViewModel() {
        return circleTogetherViewModel;
    }

    public static final Set getUnlinkReasonSet() {
        return unlinkReasonSet;
    }

    /**
     * Appends one new reason bean carrying the text and the note flag. The list is changed in
     * place and duplicate reasons are not filtered out.
     */
    public static final void addReason(final ArrayList<FeedCircleUnlinkReasonBean> list,
                                        final String reason,
                                        final boolean note) {
        final FeedCircleUnlinkReasonBean unlinkReason = new FeedCircleUnlinkReasonBean();
        unlinkReason.setReason(reason);
        unlinkReason.setNote(note);
        list.add(unlinkReason);
    }

    // Default value synthetic
    public static void addReasonDefaults(final ArrayList list, final String reason, final boolean note, final int mask, final Object marker) {
        // Bit 0x4 marks the third argument as defaulted, so a set bit replaces note with false
        // whatever was passed. createDefaultReasons passes mask 4 with note false, so each of its
        // entries gets false either way.
        final boolean actualNote = (mask & 0x4) != 0x0 ? false : note;
        addReason(list, reason, actualNote);
    }

    // Default value synthetic
    public static ArrayList buildShareOptionsDefault(final FeedShareDialogUtil util, final Context context, final NewFeedBean feedItem, String feedId,
                                                     final HyShareDialog shareDialog, final int fromSourcePage, final int mask, final Object marker) {
        // Bit 0x4 marks the third argument as defaulted, and the passed id is replaced with an
        // empty string before forwarding. No other bit is checked.
        if ((mask & 0x4) != 0x0) {
            feedId = "";
        }
        return util.buildShareOptions(context, feedItem, feedId, shareDialog, fromSourcePage);
    }

    // Default value synthetic
    public static void onShareOptionClickDefault(final FeedShareDialogUtil util, final Context context, final int actionId,
                                                 final ShareData shareContent, final NewFeedBean feedItem,
                                                 final ActionChecker checker, final ShareDialog shareDialog, final int mask, final Object marker) {
        ShareDialog shareDialog2;
        // Bit 0x20 marks the sixth argument as defaulted, so onShareOptionClick then receives a
        // null dialog; the checker and every other argument are forwarded as given.
        if ((mask & 0x20) != 0x0) {
            shareDialog2 = null;
        } else {
            shareDialog2 = shareDialog;
        }
        util.onShareOptionClick(context, actionId, shareContent, feedItem, checker, shareDialog2);
    }

    public final void dispatchFeedAction(final Context context, final int newTopValue, final boolean isOwnFeed, final NewFeedBean feedItem) {
        final String feedId = FeedBeanUtils.getFeedId(feedItem);

        // Only the removal of a paid top goes through the paid-top view model, that is
        // isPaidTopFeed 1 with a target value of 0. Setting a top, or removing an unpaid one, goes
        // to updateFeedOperation with the new value and the own-feed flag.
        if (feedItem.isPaidTopFeed == 1 && newTopValue == 0) {
            final PayTopViewModel payTopViewModel = FeedShareDialogUtil.payTopViewModel;
            final String circleId = feedItem.getCircleId();
            PayTopViewModel.requestPayTopDefault(payTopViewModel, circleId, feedId, null, 0, null, 28, null);
        } else {
            // The circle id is read straight from the bean here, while the feed id comes from
            // FeedBeanUtils.getFeedId above.
            circleTogetherViewModel.updateFeedOperation(
                    feedItem,
                    feedItem.getCircleId(),
                    feedId,
                    newTopValue,
                    isOwnFeed
            );
        }
    }

    public final void setFeedCommentEnabled(final int feedCanComment, @NotNull final String feedId) {
        // Builds the request from the given value and feed id, then sends it through
        // RxSchedulers.ioToMain. The observer receives the same value, so it knows which state was
        // asked for.
        final FeedCommentRequest feedCommentRequest = new FeedCommentRequest();
        feedCommentRequest.feed_can_comment = feedCanComment;
        feedCommentRequest.feed_id = feedId;
        final ApiService apiService = ApiServiceLocator.getApiService();
        final ApiConfig.Companion apiConfig = ApiConfig.Companion;
        apiService.updateFeedComment(apiConfig.getCommonParams(), apiConfig.toRequestBody(feedCommentRequest)).compose(RxSchedulers.ioToMain()).subscribe(
                new CommentToggleObserver(feedCanComment)
        );
    }

    /**
     * A null list gives an empty list. Otherwise each reason becomes one UnlinkReasonItem in the
     * same order, and the result is presized to the input's size (10 if the input were not a
     * Collection).
     */
    public final List<HyPickerView.PickerItem<Boolean>> convertReasonsToPickerItems(final List<FeedCircleUnlinkReasonBean> reasons) {
        if (reasons != null) {
            Iterable<FeedCircleUnlinkReasonBean> unlinkReason = reasons;
            final ArrayList<HyPickerView.PickerItem<Boolean>> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unlinkReason, 10));
            for (final FeedCircleUnlinkReasonBean reason : unlinkReason) {
                items.add(new UnlinkReasonItem(reason));
            }
            return items;
        }
        return CollectionsKt.emptyList();
    }

    public final void showUnlinkReasonPicker(final Context context,
                                             final ShareDialog shareDialog,
                                             final List<? extends HyPickerView.PickerItem<Boolean>> npvUnlinkReasonDataList,
                                             final NewFeedBean feedItem) {
        // An empty item list builds and shows nothing; the only effect is a log line.
        if (npvUnlinkReasonDataList.isEmpty()) {
            Logger2.e("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: convert empty");
            return;
        }
        Logger2.e("FeedShareDialogUtil", "createAndShowPicker npvDataList:" + npvUnlinkReasonDataList);

        HyPickerView pickerView = new HyPickerView(context);
        HyPickerView.PickerColumn<Boolean> firstColumn = new HyPickerView.PickerColumn<>();
        firstColumn.setItems(npvUnlinkReasonDataList);
        // The lambda captures the same item list and picker view, so updatePickerButton reads the
        // item at the new index and relabels this picker.
        firstColumn.setValueChangeListener((picker, oldVal, newVal) -> {
            updatePickerButton(npvUnlinkReasonDataList, pickerView, picker, oldVal, newVal);
        });

        List<HyPickerView.PickerColumn<Boolean>> columns = CollectionUtil.toMutableList(CollectionsKt.listOf(firstColumn));
        // The picker is built with a single column; the callback receives that column together
        // with the context and feed, so it can read the final selection.
        pickerView.buildPicker(columns, new FeedShareDialogUtil$createAndShowPicker$2(pickerView, firstColumn, context, feedItem));

        // The value-change listener runs only on changes, so the button text for the first item,
        // which is selected initially, is set here using the same rule as updatePickerButton.
        if (((Boolean) npvUnlinkReasonDataList.get(0).getKey()).booleanValue()) {
            pickerView.setRightButtonText(StringUtil2.getString(R.string.next_step));
        } else {
            pickerView.setRightButtonText(StringUtil2.getString(R.string.ok));
        }
        pickerView.show();
    }

    public final ArrayList<FeedCircleUnlinkReasonBean> createDefaultReasons() {
        // Holds nine fixed reasons with note false, followed by one last entry with note true.
        // onShareOptionClick uses this list when the remote reason list is missing or empty.
        ArrayList<FeedCircleUnlinkReasonBean> arrayList = new ArrayList<FeedCircleUnlinkReasonBean>();
        addReasonDefaults(arrayList, "垃圾广告", false, 4, null);
        addReasonDefaults(arrayList, "辱骂诋毁", false, 4, null);
        addReasonDefaults(arrayList, "煽动引战", false, 4, null);
        addReasonDefaults(arrayList, "侵权转载", false, 4, null);
        addReasonDefaults(arrayList, "邪教迷信", false, 4, null);
        addReasonDefaults(arrayList, "散布谣言", false, 4, null);
        addReasonDefaults(arrayList, "色情低俗", false, 4, null);
        addReasonDefaults(arrayList, "诈骗信息", false, 4, null);
        addReasonDefaults(arrayList, "违法违规", false, 4, null);
        // Only this last entry is built with note true, through the non-default variant.
        addReason(arrayList, "其他", true);

        return arrayList;
    }

    @NotNull
    public final ArrayList<ShareGridAdapter.ShareItemInfo> buildShareOptions(
            @NotNull Context context,
            @NotNull NewFeedBean feedItem,
            @Nullable String userId,
            @NotNull HyShareDialog shareDialog,
            int fromSourcePage
    ) {
        boolean isHallRecommendedFeed;
        boolean canSwitchBoard;
        boolean isAdminOrOperationManager;
        boolean isHallRecommendedSource;
        boolean isSpecialSource;
        boolean canManageFeed;
        boolean isBannedUser;
        boolean isSpecialSourceEssence;

        // Options are appended in display order. Management entries come first, then either delete
        // or complaint (plus the profile top toggle), then the rank removal entry. The privacy
        // query may act on the list afterwards.
        ArrayList<ShareGridAdapter.ShareItemInfo> options = new ArrayList<>();

        /* 管理选项,添加到列表*/
        if (!feedItem.isLocalFeed) {
            if (FeedBeanUtils.getSendingStatus(feedItem.currentProgress) == 1) {
                // Management entries need a feed that is not local and whose sending status is 1;
                // otherwise the list starts directly with delete or complaint.
                isAdminOrOperationManager = FeedBeanUtils.isAdminOrOperator(feedItem);
                canManageFeed = feedItem.isMasterOrAdmin();

                isHallRecommendedFeed = feedItem.sourceFeed != null && feedItem.sourceFeed.stpl == 14;
                // Despite their names, isBannedUser holds the circle manage permission check and
                // canSwitchBoard holds whether getBilateral returns 4. The tests below use them in
                // that sense.
                isBannedUser = FeedBeanUtils.hasCircleManagePermission(feedItem);
                isSpecialSourceEssence = FeedBeanUtils.isCircleGood(feedItem);
                isSpecialSource = FeedBeanUtils.isSpecialSourceFeed(feedItem);
                isHallRecommendedSource = feedItem.sourceFeed != null && feedItem.sourceFeed.stpl == 15;
                canSwitchBoard = FeedBeanUtils.getBilateral(feedItem) == 4;

                // Essence and circle top entries need manage rights (canManageFeed or the
                // manage-permission flag) and a non-null source feed. That source feed must have
                // an stpl other than 14 or 15 and a publishSource other than 6, and the feed must
                // not be a special source feed.
                if ((canManageFeed || isBannedUser) && !isHallRecommendedFeed && !isHallRecommendedSource && feedItem.sourceFeed != null) {
                    if (feedItem.sourceFeed.publishSource != 6 && !isSpecialSource) {
                        // The essence entry flips with the current state: id 1 removes essence
                        // from a feed that already has it, and id 0 adds it otherwise.
                        if (isSpecialSourceEssence) {
                            options.add(new ShareGridAdapter.ShareItemInfo(
                                    1,
                                    R.drawable.ic_cancelcollection_normal,
                                    R.string.circle_feed_operation_remove_essence));
                        } else {
                            options.add(new ShareGridAdapter.ShareItemInfo(
                                    0,
                                    R.drawable.ic_collection_normal,
                                    R.string.circle_feed_operation_add_essence
                            ));
                        }

                        // A publishSource of 9 still gets the essence entry but no circle top
                        // entry; the top entry's label follows isCircleTopFeed.
                        if (feedItem.sourceFeed.publishSource != 9) {
                            int iconRes;
                            int textRes;
                            if (feedItem.isCircleTopFeed) {
                                iconRes = R.drawable.ic_canceltop_normal;
                                textRes = R.string.circle_set_top_revert;
                            } else {
                                iconRes = R.drawable.ic_top_normal;
                                textRes = R.string.circle_set_top;
                            }
                            options.add(new ShareGridAdapter.ShareItemInfo(
                                    8,
                                    iconRes,
                                    textRes
                            ));
                        }
                    }
                }

                // Board switching is never offered when the source feed's stpl is 14 or 15.
                if (!isHallRecommendedSource && !isHallRecommendedFeed) {

                    // The && canSwitchBoard binds only to the page group, so managers pass this
                    // test regardless of feed relation; others need relation 4 and one of the
                    // listed pages, or inWhichPage 163. A null getAnonymous() flag counts as not
                    // anonymous.
                    if (feedItem.boardList != null && feedItem.boardList.size() > 0 && (canManageFeed || isBannedUser
                            || (context instanceof CircleTogetherActivity
                            || (context instanceof MainActivity && ((MainActivity) context).isInCircleTab() )
                            || context instanceof FeedDetailActivity
                            || feedItem.inWhichPage == 163) && canSwitchBoard)
                            && FeedBeanUtils.isBoardSwitchable(feedItem) && (GlobalConfig.isAnonymousAllowed() || !Boolean.TRUE.equals(feedItem.getAnonymous()))) {
                        // Even when the outer test passes, id 9 is added only if isAdminOrOperator
                        // is true, publishSource is neither 6 nor 9, and the feed is not a special
                        // source feed.
                        if (feedItem.sourceFeed != null && feedItem.sourceFeed.publishSource != 6
                                && !isSpecialSource &&
                                (isAdminOrOperationManager && feedItem.sourceFeed.publishSource != 9)
                        ) {
                            options.add(new ShareGridAdapter.ShareItemInfo(9, R.drawable.ic_adjust_normal, R.string.circle_feed_operation_switch_board));
                        }
                    }
                }

                // With manage rights: ban id 10 needs publishSource other than 6, blacklist id 16
                // needs a non-anonymous feed shown from page 78 or 289, and removal id 2 needs
                // publishSource other than 9.
                if (canManageFeed || isBannedUser) {
                    if (feedItem.sourceFeed != null && feedItem.sourceFeed.publishSource != 6) {
                        options.add(new ShareGridAdapter.ShareItemInfo(10, R.drawable.ic_jinyan_normal, R.string.circle_ban_share));
                    }
                    // isSpecialSource is reused from here on for the feed's own source page; it no
                    // longer holds the special-source-feed check from above.
                    isSpecialSource = feedItem.fromSourcePage == 78 || feedItem.fromSourcePage == 289;
                    if (!Boolean.TRUE.equals(feedItem.getAnonymous()) && isSpecialSource) {
                        options.add(new ShareGridAdapter.ShareItemInfo(16, R.drawable.ic_quanzi_blacklist, R.string.add_circle_black));
                    }
                    if (feedItem.sourceFeed.publishSource != 9) {
                        options.add(new ShareGridAdapter.ShareItemInfo(2, R.drawable.ic_delefeed_normal, R.string.circle_feed_operation_removeTrends));
                    }
                }
            }
        }

        /* 投诉或删除选项,添加到列表*/
        ShareGridAdapter.ShareItemInfo deleteOption = new ShareGridAdapter.ShareItemInfo(6, R.drawable.ic_expurgate_normal, R.string.delete);
        // Both entries are built once, and whichever branch below applies adds one of them, so the
        // list never holds both.
        ShareGridAdapter.ShareItemInfo complaintOption = new ShareGridAdapter.ShareItemInfo(7, R.drawable.ic_complaints_normal, R.string.complaint);

        // On a profile page the current user's own feed gets top toggle id 5 plus delete, when
        // publishSource is not 9 or tpl is 2, 3 or 4. Every other case gets complaint; for example
        // publishSource 9 with tpl 1 on one's own profile gives complaint only.
        if (context instanceof ProfileActivity) {
            if (!TextUtils.isEmpty(userId) && UserManager2.getInstance().isCurrentUser(userId)) {
                if (feedItem.sourceFeed.publishSource != 9 || (feedItem.tpl == 3 || feedItem.tpl == 4 || feedItem.tpl == 2)) {
                    int iconRes;
                    int textRes;
                    if (feedItem.isTopFeed == 1) {
                        iconRes = R.drawable.ic_canceltop_normal;
                        textRes = R.string.circle_set_top_revert;
                    } else {
                        iconRes = R.drawable.ic_top_normal;
                        textRes = R.string.circle_set_top;
                    }
                    options.add(new ShareGridAdapter.ShareItemInfo(5, iconRes, textRes));
                    options.add(deleteOption);
                } else {
                    options.add(complaintOption);
                }
            } else {
                options.add(complaintOption);
            }
        } else {
            // Outside a profile page, delete needs getBilateral 4 and either publishSource other
            // than 9 or tpl 3. For example bilateral 4, publishSource 9 and tpl 3 gives delete,
            // while tpl 4 gives complaint. The getUserId result on this line is discarded.
            FeedBeanUtils.getUserId(feedItem);
            if (FeedBeanUtils.getBilateral(feedItem) == 4 && (feedItem.sourceFeed.publishSource != 9 || feedItem.tpl == 3)) {
                options.add(deleteOption);
            } else {
                options.add(complaintOption);
            }
        }


        // Rank removal id 15 is offered to circle masters or admins, either inside
        // RankListActivity or when the caller passes fromSourcePage 80.
        if ((context instanceof RankListActivity || fromSourcePage == 80) && feedItem.isMasterOrAdmin()) {
            options.add(new ShareGridAdapter.ShareItemInfo(15, R.drawable.ic_shiftout_normal, R.string.circle_remove_rank_feed));
        }

        // The request runs asynchronously, and the observer receives this same list instance, so
        // its contents can change after the list has been returned.
        queryFeedPrivacy(shareDialog, feedItem, options);

        return options;
    }

    public final void queryFeedPrivacy(
            @NotNull final HyShareDialog dialog,
            @NotNull final NewFeedBean feedItem,
            @NotNull final ArrayList<ShareGridAdapter.ShareItemInfo> options
    ) {
        // The dialog is held weakly so the pending request does not keep it reachable. The
        // observer receives that reference, the feed and the options list.
        WeakReference dialogRef = new WeakReference(dialog);
        FeedPrivacyRequest feedPrivacyRequest = new FeedPrivacyRequest();
        feedPrivacyRequest.setPrivacy_types(PrivacyTypes.DEFAULT);
        feedPrivacyRequest.setFeed_id(FeedBeanUtils.getFeedId(feedItem));
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion apiConfig = ApiConfig.Companion;
        // Only the DEFAULT privacy types are asked for, keyed by the feed id from FeedBeanUtils.
        apiService.getFeedPrivacy(apiConfig.getCommonParams(), apiConfig.toRequestBody(feedPrivacyRequest)).compose(RxSchedulers.ioToMain()).subscribe(
                new FeedShareDialogUtil$queryFeedPrivacy$1(dialogRef, feedItem, options)
        );
    }


    public final void onShareOptionClick(
            @NotNull Context context,
            int actionId,
            @NotNull ShareData content,
            @NotNull NewFeedBean feedItem,
            @NotNull ActionChecker actionChecker,
            @Nullable ShareDialog shareDialog
    ) {
        // A true answer from the checker ends handling before any action runs; false lets the id
        // through to the switch.
        if (actionChecker.isActionAllowed(actionId)) {
            return;
        }

        // The result of this call is discarded; the cases below fetch ids again where they need
        // them.
        FeedBeanUtils.getFeedId(feedItem);

        // Ids 3, 6, 13 and 14, and any id without a case of its own such as 4, return without
        // doing anything.
        switch (actionId) {
            case ShareAction.ACTION_UNUSED_13:
            case ShareAction.ACTION_UNUSED_14:
            case ShareAction.ACTION_UNUSED_3:
            case ShareAction.ACTION_DELETE:
            default:
                return;

            case ShareAction.ACTION_ESSENCE_ADD:
                // The remote boolean circle_feed_essence_operation, default true, picks the path.
                // True shows a confirm dialog whose listener receives the feed. False reports
                // event 238 tagged with circle name and id, then calls addEssence at once.
                if (ServiceLocator.getInstance().getBoolean("circle_feed_essence_operation", true)) {
                    DialogUtils2.showConfirmDialog((FragmentActivity) context,
                            context.getString(R.string.circle_feed_operation_remove_essence_dialog),
                            context.getString(R.string.cancel),
                            context.getString(R.string.ok),
                            new EssenceSetDialogListener(feedItem)
                    );
                } else {
                    ReportManager statisticsManager = ReportManager.getInstance();
                    (statisticsManager).reportEvent(238, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0, feedItem.getCircleName() + "_" + feedItem.getCircleId(), 0, null, 0, 0, null);
                    circleTogetherViewModel.addEssence(feedItem);
                }
                return;

            case ShareAction.ACTION_ESSENCE_REMOVE:
                circleTogetherViewModel.removeEssence(feedItem);
                return;

            case ShareAction.ACTION_REMOVE_TRENDS: {
                // A fast second tap, checked with argument 2, is dropped so only one reason picker
                // opens.
                if (ClickGuard.isFastDoubleClick(2)) {
                    Logger2.e("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: fastdoubleCLick");
                    return;
                }

                // Reasons are read from the remote list feed_unlink_reasons, and a null or empty
                // result falls back to createDefaultReasons. The shareDialog is passed on to the
                // picker unchanged.
                ArrayList arrayList = ServiceLocator.getInstance().getList("feed_unlink_reasons", null, FeedCircleUnlinkReasonBean.class);
                if (arrayList == null || arrayList.isEmpty()) {
                    Logger2.e("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: userDefaultData");
                    arrayList = createDefaultReasons();
                }
                Logger2.e("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: data " + arrayList);

                List<HyPickerView.PickerItem<Boolean>> pickerItems = convertReasonsToPickerItems(arrayList);
                showUnlinkReasonPicker(context, shareDialog, pickerItems, feedItem);
                return;
            }

            case ShareAction.ACTION_SET_TOP_REVERT: {
                // Id 5 calls no view model. It posts a FeedActionEvent with the opposite of
                // isTopFeed (0 when it is 1, and 1 for any other value) and leaves the change to
                // the event's subscribers.
                int topValue = feedItem.isTopFeed == 1 ? 0 : 1;
                EventDispatcher.getInstance().post(new FeedActionEvent(feedItem, topValue));
                return;
            }

            case ShareAction.ACTION_COMPLAINT: {
                String feedUserId = FeedBeanUtils.getUserId(feedItem);
                String linkUrl;
                // For a repost, the complaint page gets the repost's user and feed ids. It also
                // gets a target taken from the first linkContent entry, or from sourceFeed when
                // linkContent is null or empty. Otherwise only the feed's own user id and feed id
                // are appended.
                if (FeedBeanUtils.hasRepost(feedItem)) {
                    String repostUserId = feedItem.repost.userId;
                    String repostFeedId = feedItem.repost.feedId;
                    List<NewFeedLineBean> linkContent = feedItem.linkContent;
                    String targetUserId;
                    String targetFeedId;
                    if (linkContent != null && !linkContent.isEmpty()) {
                        targetUserId = feedItem.linkContent.get(0).userId;
                        targetFeedId = feedItem.linkContent.get(0).feedId;
                    } else {
                        NewSourceFeedBean sourceFeed = feedItem.sourceFeed;
                        targetUserId = sourceFeed.userId;
                        targetFeedId = sourceFeed.feedId;
                    }

                    linkUrl = "https://h5.social-app.example/complaint/feed";
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "repostUserId", repostUserId);
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "repostFeedId", repostFeedId);
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "userId", targetUserId);
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "feedId", targetFeedId);
                } else {
                    linkUrl = "https://h5.social-app.example/complaint/feed";
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "userId", feedUserId);
                    linkUrl = UrlUtils2.appendQueryParam(linkUrl, "feedId", FeedBeanUtils.getFeedId(feedItem));
                }

                // The built link is opened through CircleRouter with a null third argument; no
                // result is awaited.
                CircleRouter.openUrl(context, linkUrl, null);
                return;
            }

            case ShareAction.ACTION_SET_TOP:
                // This path always passes isOwnFeed as false.
                handleTopToggle(context, feedItem, false);
                return;

            case ShareAction.ACTION_SWITCH_BOARD: {
                ReportManager statisticsManager = ReportManager.getInstance();
                (statisticsManager).reportEvent(249, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0, feedItem.getCircleName() + "_" + feedItem.getCircleId(), 0, null, 0, 0, null);
                showBoardPicker(feedItem, context);
                return;
            }

            case ShareAction.ACTION_BAN_SHARE: {
                String userId = FeedBeanUtils.getUserId(feedItem);
                String feedId = FeedBeanUtils.getFeedId(feedItem);
                String circleId = FeedBeanUtils.getCircleId(feedItem);
                // Guarded because circleMemberViewModel is not final; the feed's anonymous flag is
                // passed as read, including null.
                if (circleMemberViewModel != null) {
                    circleMemberViewModel.checkBanComment(
                            context,
                            circleId,
                            userId,
                            feedId,
                            feedItem.getAnonymous()
                    );
                }
                return;
            }

            case ShareAction.ACTION_ADD_CIRCLE_BLACK:
                // The confirm callback runs kickFeedAuthor, whose Unit return fits the lambda;
                // nothing is kicked unless the dialog is confirmed.
                ConfirmDialogUtil.showDialogDefault(
                        (FragmentActivity) context,
                        StringUtil2.getString(R.string.circle_member_remove_title_pro),
                        StringUtil2.getString(R.string.circle_member_remove_content),
                        null,
                        () -> kickFeedAuthor(feedItem),
                        8,
                        null
                );
                return;

            case ShareAction.ACTION_COMMENT_CLOSE: {
                Logger2.e("comment", "---------> 关闭评论");
                // Closing passes 11 and opening passes 10 to setFeedCommentEnabled. Both use
                // feedItem.feedId directly rather than FeedBeanUtils.getFeedId.
                String validFeedId = feedItem.feedId;
                setFeedCommentEnabled(11, validFeedId);
                return;
            }

            case ShareAction.ACTION_COMMENT_OPEN: {
                Logger2.e("comment", "---------> 开启评论");
                String validFeedId = feedItem.feedId;
                setFeedCommentEnabled(10, validFeedId);
                return;
            }

            case ShareAction.ACTION_REMOVE_RANK_FEED:
                // The listener receives the feed, so the rank removal itself only runs from the
                // dialog's confirm path.
                DialogUtils2.showConfirmDialog(
                        (FragmentActivity) context,
                        context.getString(R.string.circle_feed_operation_remove_rank_dialog),
                        context.getString(R.string.cancel),
                        context.getString(R.string.ok),
                        new FeedActionConfirmListener(feedItem)
                );
                return;
        }
    }

    /**
     * 置顶状态切换处理
     *
     * @param context      上下文
     * @param feedItem     动态数据
     */
    public final void handleTopToggle(Context context, NewFeedBean feedItem, boolean isOwnFeed) {
        // isCircleTopFeed decides the direction. True means removal with value 0, behind a confirm
        // dialog; false sets value 1 and dispatches at once with no dialog.
        boolean isTop = feedItem.isCircleTopFeed == true;
        int newTopValue = isTop ? 0 : 1;

        if (isTop) {
            String tips = context.getResources().getString(R.string.circle_top_cancel_tips);
            // A paid top gets its own cancel tips, replacing the generic text chosen just above.
            if (feedItem.isPaidTopFeed == 1) {
                tips = context.getResources().getString(R.string.circle_paytop_cancel_tips);
            }
            // The change is not made here: ReshowShareDialogListener receives the context, value 0
            // and the feed, and acts from the dialog.
            DialogUtils2.showConfirmDialog(
                    (FragmentActivity) context,
                    tips,
                    context.getString(R.string.cancel),
                    context.getString(R.string.ok),
                    new ReshowShareDialogListener(context, newTopValue, feedItem)
            );
        } else {
            dispatchFeedAction(context, newTopValue, isOwnFeed, feedItem);
        }
    }

    /**
     * 展示分区选择弹窗
     *
     * @param feedItem 动态信息
     * @param context  上下文
     */
    public final void showBoardPicker(NewFeedBean feedItem, Context context) {
        final Ref.ObjectRef<ArrayList<CircleBoard>> listRef = new Ref.ObjectRef<>();
        // A copy, so removing anonymous boards below leaves feedItem.boardList untouched. It is
        // wrapped in Ref.ObjectRef so BoardSelectListener shares this same filtered list.
        listRef.element = new ArrayList<>(feedItem.boardList);

        final HyHalfPopDialog menuList;
        // An empty board list shows no dialog at all.
        if (((ArrayList<?>) listRef.element).size() > 0) {
            final ArrayList<PopDialogItem> popMenuItems = new ArrayList<>();
            final Iterator iterator = ((ArrayList) listRef.element).iterator();

            while (iterator.hasNext()) {
                final CircleBoard boardInfo = (CircleBoard) iterator.next();
                // Anonymous boards are dropped when anonymity is not allowed. Removing them
                // through the iterator keeps listRef and popMenuItems the same length and order,
                // so a position in the menu names the same board in listRef.
                if (!GlobalConfig.isAnonymousAllowed() && boardInfo.anonymous) {
                    iterator.remove();
                } else {
                    // A board with an empty id is shown with a placeholder label; otherwise its
                    // name is required and a null name throws.
                    PopDialogItem popMenuItem = TextUtils.isEmpty(boardInfo.boardId) ?
                            new PopDialogItem(false, "当前无分区") :
                            new PopDialogItem(false, Objects.requireNonNull(boardInfo.boardName));

                    // The board whose id matches the feed's board id is rebuilt as the selected
                    // item; areEqual also counts two null ids as a match.
                    if (Intrinsics.areEqual(boardInfo.boardId, feedItem.getBoardId())) {
                        popMenuItem = new PopDialogItem(true,
                                Objects.requireNonNull(
                                        TextUtils.isEmpty(boardInfo.boardId) ? "当前无分区" : boardInfo.boardName
                                )
                        );
                    }

                    popMenuItems.add(popMenuItem);
                }
            }
            // The title is empty and a cancel button is shown; selection is handled by
            // BoardSelectListener with the shared list, feed and context.
            menuList = new HyHalfPopDialog.Builder(context)
                    .setTopTitle("")
                    .setContentResource(popMenuItems,
                            0,
                            new BoardSelectListener(listRef, feedItem, context))
                    .setCancelButtonVisible(true)
                    .build();
            menuList.show();
        }
    }

    @Nullable
    public final ShareGridAdapter.ShareItemInfo createCommentToggleOption(
            @Nullable NewFeedBean feedItem,
            @NotNull ArrayList<ShareGridAdapter.ShareItemInfo> options,
            int action
    ) {
        // Returns null for a null feed or when the feed's author id does not equal the current
        // user's id.
        if (feedItem == null) return null;

        String userId = FeedBeanUtils.getUserId(feedItem);
        boolean isCurrentUser = Intrinsics.areEqual(UserManager2.getInstance().getUserId(), userId);

        if (!isCurrentUser) return null;

        // The action picks the opposite entry. ACTION_COMMENT_CLOSE (11) yields an open entry with
        // id 12, ACTION_BAN_SHARE (10) yields a close entry with id 11, and any other action
        // yields null. The options list is neither read nor changed here.
        switch (action) {
            case ShareAction.ACTION_COMMENT_CLOSE:
                return new ShareGridAdapter.ShareItemInfo(
                        ShareAction.ACTION_COMMENT_OPEN,
                        R.drawable.ic_kaiqipinglun_normal,
                        R.string.comment_open
                );

            case ShareAction.ACTION_BAN_SHARE:
                return new ShareGridAdapter.ShareItemInfo(
                        ShareAction.ACTION_COMMENT_CLOSE,
                        R.drawable.ic_guanbipinglun_normal,
                        R.string.comment_close
                );

            default:
                return null;
        }
    }


    /**
     * These ids are stored in each ShareItemInfo built above and switched on in
     * onShareOptionClick; the value 4 has no name.
     */
    public interface ShareAction {
        int ACTION_ESSENCE_ADD = ShareActionConstants.ACTION_ESSENCE_ADD;
        int ACTION_ESSENCE_REMOVE = ShareActionConstants.ACTION_ESSENCE_REMOVE;
        int ACTION_REMOVE_TRENDS = ShareActionConstants.ACTION_REMOVE_TRENDS;
        int ACTION_UNUSED_3 = ShareActionConstants.ACTION_UNUSED_3;
        /**
         * This constant shares the value 11 with ACTION_COMMENT_CLOSE, so a switch can use only
         * one of them as a case label; onShareOptionClick uses ACTION_COMMENT_CLOSE.
         */
        int ACTION_RESERVED_11 = ShareActionConstants.ACTION_RESERVED_11;
        int ACTION_SET_TOP_REVERT = ShareActionConstants.ACTION_SET_TOP_REVERT;
        int ACTION_DELETE = ShareActionConstants.ACTION_DELETE;
        int ACTION_COMPLAINT = ShareActionConstants.ACTION_COMPLAINT;
        int ACTION_SET_TOP = ShareActionConstants.ACTION_SET_TOP;
        int ACTION_SWITCH_BOARD = ShareActionConstants.ACTION_SWITCH_BOARD;
        int ACTION_BAN_SHARE = ShareActionConstants.ACTION_BAN_SHARE;
        int ACTION_COMMENT_CLOSE = ShareActionConstants.ACTION_COMMENT_CLOSE;
        int ACTION_COMMENT_OPEN = ShareActionConstants.ACTION_COMMENT_OPEN;
        int ACTION_UNUSED_13 = ShareActionConstants.ACTION_UNUSED_13;
        int ACTION_UNUSED_14 = ShareActionConstants.ACTION_UNUSED_14;
        int ACTION_REMOVE_RANK_FEED = ShareActionConstants.ACTION_REMOVE_RANK_FEED;
        int ACTION_ADD_CIRCLE_BLACK = ShareActionConstants.ACTION_ADD_CIRCLE_BLACK;

        @NotNull
        ShareActionConstants CONSTANTS = ShareActionConstants.INSTANCE;

        final class ShareActionConstants {
            public static final int ACTION_ESSENCE_ADD = 0;
            public static final int ACTION_ESSENCE_REMOVE = 1;
            public static final int ACTION_REMOVE_TRENDS = 2;
            public static final int ACTION_UNUSED_3 = 3;
            public static final int ACTION_RESERVED_11 = 11;
            public static final int ACTION_SET_TOP_REVERT = 5;
            public static final int ACTION_DELETE = 6;
            public static final int ACTION_COMPLAINT = 7;
            public static final int ACTION_SET_TOP = 8;
            public static final int ACTION_SWITCH_BOARD = 9;
            public static final int ACTION_BAN_SHARE = 10;
            public static final int ACTION_COMMENT_CLOSE = 11;
            public static final int ACTION_COMMENT_OPEN = 12;
            public static final int ACTION_UNUSED_13 = 13;
            public static final int ACTION_UNUSED_14 = 14;
            public static final int ACTION_REMOVE_RANK_FEED = 15;
            public static final int ACTION_ADD_CIRCLE_BLACK = 16;

            // 单例实例
            public static final ShareActionConstants INSTANCE = new ShareActionConstants();
        }
    }

    // 定义用于检查操作的接口
    public interface ActionChecker {
        /**
         * Supplied by callers of onShareOptionClick; returning true for an id stops the click from
         * being handled at all.
         */
        boolean isActionAllowed(int actionId);
    }

}
