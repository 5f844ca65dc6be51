/*
 * Builds the operation buttons shown in a feed's share dialog and carries out the one the user
 * taps. buildShareItems picks button codes from the feed's flags, the hosting activity and the
 * caller's page type, then starts an asynchronous privacy request whose answer may add a comment
 * on/off button to the dialog if it is still open. handleShareItemClick first lets the caller's
 * OperationInterceptor claim a code, then maps each remaining code to a confirmation dialog,
 * picker, event post, view-model call or signed privacy request. Because this is a singleton
 * object, its view models, the weak references to the last block-author observers and the set of
 * feeds with an unlink in flight are shared by every dialog and callback.
 */
package unnamed

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem



import kotlin.Unit
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel
import hy.sohu.com.app.profile.event.TopFeedEvent
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.FeedCircleUnlinkReasonBean
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.circle.view.RankListActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.home.bean.FeedOwnerHiddenOperateRequest
import hy.sohu.com.app.home.bean.PrivacyFeedCommentBean
import hy.sohu.com.app.home.bean.PrivacyShareRequest
import hy.sohu.com.app.home.bean.SetPrivacyRequest
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.user.BlackListChangedEvent
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.ui_lib.pickerview.PickerDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

object FeedShareDialogUtil {
    /**
     * Created directly rather than through ViewModelProvider, so this one instance lives as long
     * as the object. The essence, remove, top, board-switch and unlink paths all share it,
     * including listeners that run after a dialog has closed.
     */
    private val circleFeedViewModel = CircleFeedViewModel()
    private val circleTogetherViewModel = CircleTogetherViewModel()
    /**
     * These hold the observer registered by the last block-author tap (visibleObserverRef) and by
     * the last block request (privacyObserverRef). A repeat tap uses them to detach the older
     * observer before attaching a new one, and each observer clears its reference once it has
     * handled its own answer.
     */
    private var visibleObserverRef: WeakReference<BaseResponseObserver<Any>>? = null
    private var privacyObserverRef: WeakReference<BaseResponseObserver<Any>>? = null
    private var bannedUserViewModel: BannedUserViewModel? = BannedUserViewModel()
    private val payTopViewModel = PayTopViewModel()
    /**
     * Feed ids whose unlink-with-note request is still waiting for a result. UnlinkInputCallback
     * adds an id before calling reportFeed and UnlinkResultObserver removes it, so a second submit
     * for the same feed in the meantime is dropped.
     */
    private val unlinkingIds = mutableSetOf<String>()

    /**
     * Lets the caller claim a tapped button: returning true for a code makes handleShareItemClick
     * skip its own handling. For codes 18 and 19 it is called a second time, after the visibility
     * change succeeds.
     */
    fun interface OperationInterceptor {
        fun intercept(type: Int): Boolean
    }

    /**
     * Returns the buttons in display order: circle-management buttons first, then delete or
     * complaint, then block-author and rank removal. The list is returned at once, and the comment
     * on/off button, if any, reaches the dialog later through refresh_privacy_data rather than
     * through this list.
     */
    fun buildShareItems(
        context: Context,
        bean: NewFeedBean,
        feedAuthorId: String?,
        dialog: ShareChannelDialog,
        type: Int
    ): ArrayList<ShareGridAdapter.ShareItemInfo> {
        val items = ArrayList<ShareGridAdapter.ShareItemInfo>()

        // Circle-management buttons are offered only for feeds that are not local and whose
        // sending status reads 1. Every other feed skips straight to the delete/complaint choice.
        if (!bean.isLocalFeed
            && FeedBeanUtils.getSendingStatus(bean.currentProgress) == 1
        ) {

            val isAuthor = UserManager2.getInstance().isMe(FeedBeanUtils.getUserId(bean))

            val isCircleOwnerOrAdmin: Boolean = bean.isMasterOrAdmin()

            // The stpl values 14 and 15 on the source feed exclude the essence, top and
            // board-switch buttons below.
            val isAuthorMember: Boolean = bean.sourceFeed?.stpl == 14

            val isAuthorUser = bean.isMasterOrAdmin()

            val hasEssence = FeedBeanUtils.isCircleGood(bean)

            val hasTop = FeedBeanUtils.hasLinkContent(bean)

            val isAuthorBoardAdmin: Boolean = bean.sourceFeed?.stpl == 15

            val isFeed: Boolean = FeedBeanUtils.getBilateral(bean) == 4

            // Essence and top buttons need an admin flag, a source feed whose publishSource is not
            // 6, no link content, and neither excluded stpl. For example, an admin viewing an
            // ordinary circle post that is already essence and circle-top, with publishSource
            // other than 9, gets codes 1 and 8 with the revert icons.
            if (isCircleOwnerOrAdmin || isAuthorUser) {
                if (!isAuthorMember && !isAuthorBoardAdmin) {
                    val sourceFeed = bean.sourceFeed
                    if (sourceFeed != null && sourceFeed.publishSource != 6 && !hasTop) {
                        if (hasEssence) {
                            items.add(
                                ShareGridAdapter.ShareItemInfo(
                                    1,
                                    R.drawable.ic_cancelcollection_normal,
                                    R.string.circle_feed_operation_remove_essence
                                )
                            )
                        } else {
                            items.add(
                                ShareGridAdapter.ShareItemInfo(
                                    0,
                                    R.drawable.ic_collection_normal,
                                    R.string.circle_feed_operation_add_essence
                                )
                            )
                        }

                        // Top uses code 8 for both directions, so only the icon and label show
                        // which way the tap goes. toggleCircleTop reads isCircleTopFeed again to
                        // decide.
                        if (bean.sourceFeed.publishSource != 9) {
                            if (bean.isCircleTopFeed) {
                                items.add(
                                    ShareGridAdapter.ShareItemInfo(
                                        8,
                                        R.drawable.ic_canceltop_normal,
                                        R.string.circle_set_top_revert
                                    )
                                )
                            } else {
                                items.add(
                                    ShareGridAdapter.ShareItemInfo(
                                        8,
                                        R.drawable.ic_top_normal,
                                        R.string.circle_set_top
                                    )
                                )
                            }
                        }
                    }
                }
            }

            if (!isAuthorMember && !isAuthorBoardAdmin) {
                val boardList = bean.boardList
                // Board switch needs a non-empty board list and the feed placed in a board. It
                // also needs either an admin flag, or bilateral value 4 on one of the circle
                // pages: the circle activity, the main activity on its circle tab, the detail
                // page, or inWhichPage 163. When the circle is not anonymous, an anonymous feed is
                // excluded.
                if (boardList != null && boardList.size > 0
                    && (isCircleOwnerOrAdmin || isAuthorUser
                            || ((context is CircleTogetherActivity
                            || (context is MainActivity && context.isCircleTab())
                            || context is FeedDetailActivity
                            || bean.inWhichPage == 163) && isFeed))
                    && bean.isInBoard()
                    && (bean.sourceFeed?.circle?.anonymous == true || !bean.getAnonymous())
                ) {
                    val sourceFeed = bean.sourceFeed
                    if (sourceFeed != null) {
                        val publishSource = sourceFeed.publishSource
                        // Even then only the author gets the button, and only when publishSource
                        // is neither 6 nor 9 and there is no link content.
                        if (publishSource != 6 && !hasTop && isAuthor && publishSource != 9) {
                            items.add(
                                ShareGridAdapter.ShareItemInfo(
                                    9,
                                    R.drawable.ic_adjust_normal,
                                    R.string.circle_feed_operation_switch_board
                                )
                            )
                        }
                    }
                }
            }

            // Ban share, circle blacklist and remove-trends are admin-only buttons, and each has
            // its own extra check on publishSource or on the source page.
            if (isCircleOwnerOrAdmin || isAuthorUser) {
                val sourceFeed = bean.sourceFeed
                if (sourceFeed != null && sourceFeed.publishSource != 6) {
                    items.add(
                        ShareGridAdapter.ShareItemInfo(
                            10,
                            R.drawable.ic_jinyan_normal,
                            R.string.circle_ban_share
                        )
                    )
                }

                // Circle blacklist (code 16) appears only when the feed was opened from page 78 or
                // 289 and is not anonymous.
                if ((bean.fromSourcePage == 78 || bean.fromSourcePage == 289) and !bean.getAnonymous()) {
                    items.add(
                        ShareGridAdapter.ShareItemInfo(
                            16,
                            R.drawable.ic_quanzi_blacklist,
                            R.string.add_circle_black
                        )
                    )
                }

                if (bean.sourceFeed.publishSource != 9) {
                    items.add(
                        ShareGridAdapter.ShareItemInfo(
                            2,
                            R.drawable.ic_delefeed_normal,
                            R.string.circle_feed_operation_removeTrends
                        )
                    )
                }
            }
        }

        // 删除
        val deleteItem = ShareGridAdapter.ShareItemInfo(
            6,
            R.drawable.ic_expurgate_normal,
            R.string.delete
        )

        // 举报
        val complainItem = ShareGridAdapter.ShareItemInfo(
            7,
            R.drawable.ic_complaints_normal,
            R.string.complaint
        )

        // On a profile page the choice depends on whose feed it is. The viewer's own feed gets top
        // (code 5) plus delete, except a publishSource 9 feed whose tpl is not 2, 3 or 4. That
        // exception, like anyone else's feed, gets only complaint.
        if (context is ProfileActivity) {
            if (!TextUtils.isEmpty(feedAuthorId) && UserManager2.getInstance().isMe(feedAuthorId)) {

                if (bean.sourceFeed.publishSource == 9 && (bean.tpl != 3 && bean.tpl != 4 && bean.tpl != 2)) {
                    items.add(complainItem)
                } else {
                    // isTopFeed equal to 1 picks the cancel variant. Both variants use code 5, and
                    // the click handler flips the state.
                    if (bean.isTopFeed == 1) {
                        items.add(
                            ShareGridAdapter.ShareItemInfo(
                                5,
                                R.drawable.ic_canceltop_normal,
                                R.string.circle_set_top_revert
                            )
                        )
                    } else {
                        items.add(
                            ShareGridAdapter.ShareItemInfo(
                                5,
                                R.drawable.ic_top_normal,
                                R.string.circle_set_top
                            )
                        )
                    }
                    items.add(deleteItem)
                }
            } else {
                items.add(complainItem)
            }
        } else {
            // 非个人主页
            FeedBeanUtils.getUserId(bean)
            // Outside profile pages, bilateral value 4 gives delete unless publishSource is 9 and
            // tpl is not 3. Every other feed gets complaint instead.
            if (FeedBeanUtils.getBilateral(bean) == 4
                && (bean.sourceFeed.publishSource != 9 || bean.tpl == 3)
            ) {

                items.add(deleteItem)
                // Feeds with link content, or with stpl 14 or 15, never get the visibility toggle.
                val isRelatedFeed = FeedBeanUtils.hasLinkContent(bean) || bean.sourceFeed?.stpl == 14 || bean.sourceFeed?.stpl == 15

                val isFeedDetailActivity = context is FeedDetailActivity
                if (isFeedDetailActivity && !isRelatedFeed) {
                    // A feed its owner has hidden offers code 19 to make it public again.
                    // Otherwise code 18 offers to hide it.
                    val isHide = FeedBeanUtils.isOwnerHidden(bean)
                    if (isHide) {
                        items.add(
                            ShareGridAdapter.ShareItemInfo(
                                19,
                                R.drawable.img_gongkai_normal,
                                R.string.feed_visible_public
                            )
                        )
                    } else {
                        items.add(
                            ShareGridAdapter.ShareItemInfo(
                                18,
                                R.drawable.img_yinsi_normal,
                                R.string.feed_visible_only_self
                            )
                        )
                    }
                }
            } else {
                items.add(complainItem)
            }
        }

        // Block-author (code 17) needs a known author, a bilateral value other than 4 and a
        // non-anonymous feed.
        if (!TextUtils.isEmpty(FeedBeanUtils.getUserId(bean)) && FeedBeanUtils.getBilateral(bean) != 4 && !bean.getAnonymous()) {
            val isFeedDetail = context is FeedDetailActivity
            // 详情页按来源页判断，其他页面按所在页判断
            val page = if (isFeedDetail) bean.fromSourcePage else bean.inWhichPage
            // For example, on the detail page with fromSourcePage 1 and link content the button is
            // left out, while the same feed listed in page 78 gets it.
            if (page == 78 || page == 163 || (page == 1 && !FeedBeanUtils.hasLinkContent(bean))) {
                items.add(
                    ShareGridAdapter.ShareItemInfo(
                        17,
                        R.drawable.ic_blacklist_replace,
                        R.string.black_author
                    )
                )
            }
        }

        // Rank removal is offered on the rank list activity, or when the caller passes type 80,
        // and only to a master or admin.
        val isFromRank = context is RankListActivity || type == 80
        if (isFromRank && bean.isMasterOrAdmin()) {
            items.add(
                ShareGridAdapter.ShareItemInfo(
                    15,
                    R.drawable.ic_shiftout_normal,
                    R.string.circle_remove_rank_feed
                )
            )
        }
        // This request is sent after the list is complete. Its answer arrives later and cannot
        // change the list returned here.
        refresh_privacy_data(dialog, bean, items)
        return items
    }

    /**
     * Asks the privacy API whether the feed allows comments. The dialog is held only weakly, so a
     * pending request does not keep a closed dialog alive, and ShareItemsObserver drops the answer
     * if the dialog is gone.
     */
    private fun refresh_privacy_data(
        dialog: ShareChannelDialog,
        bean: NewFeedBean,
        items: ArrayList<ShareGridAdapter.ShareItemInfo>
    ) {
        val weakDialog = WeakReference(dialog)
        val privacyShareRequest = PrivacyShareRequest()
        privacyShareRequest.privacy_types = TypeIdConstants.typeIdsFirst
        val feedId = FeedBeanUtils.getFeedId(bean)
        privacyShareRequest.feed_id = feedId
        // buildSignedParams returns the request parameters and their signature as a pair. Every
        // direct API call in this object uses the same pattern.
        val (params, sign) = RequestSignUtil.buildSignedParams(privacyShareRequest)
        ApiServiceLocator.getPrivacyApi().getPrivacyFeedComment(params, sign)
            .compose(RxSchedulers.ioToMain())
            .subscribe(ShareItemsObserver(weakDialog, bean, items))
    }

    /**
     * Only the feed's author gets a button: feedCanComment 10 yields code 11 and 11 yields code
     * 12. Any other value, another viewer or a null bean gives null, and that null is still passed
     * to addBusinessData.
     */
    private fun getCommentSwitchItem(
        bean: NewFeedBean?,
        list: ArrayList<ShareGridAdapter.ShareItemInfo>,
        feedCanComment: Int
    ): ShareGridAdapter.ShareItemInfo? {
        if (bean == null) {
            return null
        }
        val userId = FeedBeanUtils.getUserId(bean)
        if (UserManager2.getInstance().getUserId() == userId) {
            if (feedCanComment == 10) {
                return ShareGridAdapter.ShareItemInfo(
                    11,
                    R.drawable.ic_guanbipinglun_normal,
                    R.string.comment_close
                )
            } else if (feedCanComment == 11) {
                return ShareGridAdapter.ShareItemInfo(
                    12,
                    R.drawable.ic_kaiqipinglun_normal,
                    R.string.comment_open
                )
            }
        }
        return null
    }

    /**
     * Routes a tapped button code to its action. The interceptor is asked first. Codes it does not
     * claim and that have no branch here, such as delete (6), fall into the empty else branch and
     * do nothing.
     */
    fun handleShareItemClick(
        context: Context,
        type: Int,
        data: ShareData,
        bean: NewFeedBean,
        interceptor: OperationInterceptor,
        dialog: ShareDialog?
    ) {
        if (!interceptor.intercept(type)) {
            FeedBeanUtils.getFeedId(bean)
            when (type) {
                // 设置精华
                0 -> {
                    // The confirmation shows only until it is accepted once:
                    // EssenceConfirmListener stores false under this key, after which taps go
                    // straight to the report and addEssenceFeed below. Cancelling leaves the flag
                    // as it was, so the dialog returns on the next tap.
                    val showEssenceTip = MmkvPrefs.getInstance()
                        .getBoolean("circle_feed_essence_operation", true)
                    if (showEssenceTip) {
                        DialogHelper2.showTwoButtonDialog(
                            context as FragmentActivity,
                            context.getString(R.string.circle_feed_operation_remove_essence_dialog),
                            context.getString(R.string.cancel),
                            context.getString(R.string.ok),
                            EssenceConfirmListener(bean)
                        )
                        return
                    }
                    // Event 238 carries the circle as name_id. The same call is repeated in
                    // EssenceConfirmListener for the confirmed path.
                    ReportManager.getInstance().reportEvent(
                        238, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0,
                        "${bean.getCircleName()}_${bean.getCircleId()}", 0
                    )

                    circleFeedViewModel.addEssenceFeed(bean)
                }
                // 设置精华取消
                1 -> {
                    circleTogetherViewModel.removeEssence(bean, "", "")
                }
                // 移除动态
                2 -> {
                    // A fast repeat tap on remove is logged and ignored, so two pickers cannot
                    // open.
                    if (ClickGuard.isFastDoubleClick(2)) {
                        Logger2.d(
                            "FeedShareDialogUtil",
                            "feedCircleUnlinkReasonMaps: fastdoubleCLick"
                        )
                        return
                    }
                    // Reasons come from the cached list under feed_unlink_reasons. When that list
                    // is missing or empty the built-in defaults are used, so the picker normally
                    // has entries.
                    var feedCircleUnlinkReasonMaps: ArrayList<FeedCircleUnlinkReasonBean>? =
                        SpUtilMigrations.getInstance().getArrayList(
                            "feed_unlink_reasons",
                            null,
                            FeedCircleUnlinkReasonBean::class.java
                        ) as ArrayList<FeedCircleUnlinkReasonBean>?
                    if (feedCircleUnlinkReasonMaps.isNullOrEmpty()) {
                        Logger2.d("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: userDefaultData")
                        feedCircleUnlinkReasonMaps = defaultUnlinkReasons()
                    }
                    Logger2.d("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: data $feedCircleUnlinkReasonMaps")

                    val feedCircleUnlinkReasonDataList =
                        toPickerItemsSource(feedCircleUnlinkReasonMaps)
                    showUnlinkPicker(context, dialog, feedCircleUnlinkReasonDataList, bean)
                }
                // 个人主页置顶
                5 -> {
                    // Sends the opposite of the current state: a feed with isTopFeed 1 posts 0,
                    // and any other value posts 1. The receiver of TopFeedEvent performs the
                    // change.
                    val isTop = if (bean.isTopFeed != 1) 1 else 0
                    RxBus.getDefault().post(TopFeedEvent(bean, isTop))
                }
                // 举报
                7 -> {
                    val feedUserId = FeedBeanUtils.getUserId(bean)
                    // For feeds with link content, the complaint page also gets the repost's user
                    // and feed ids. The target ids then come from the first linked item when that
                    // list is non-empty, otherwise from the source feed. Plain feeds pass only the
                    // feed's own user and feed ids.
                    val url = if (FeedBeanUtils.hasLinkContent(bean)) {
                        val repostUserId = bean.repost.userId
                        val repostId = bean.repost.feedId
                        val userId: String?
                        val feedId: String
                        if (bean.linkContent != null && bean.linkContent.size > 0) {
                            userId = bean.linkContent[0].userId
                            feedId = bean.linkContent[0].feedId
                        } else {
                            userId = bean.sourceFeed.userId
                            feedId = bean.sourceFeed.feedId
                        }
                        UrlUtils2.appendQueryParam(
                            UrlUtils2.appendQueryParam(
                                UrlUtils2.appendQueryParam(
                                    UrlUtils2.appendQueryParam(
                                        "https://h5.example/complaint/feed",
                                        "repostUserId",
                                        repostUserId
                                    ),
                                    "repostFeedId",
                                    repostId
                                ), "userId", userId
                            ), "feedId", feedId
                        )
                    } else {
                        UrlUtils2.appendQueryParam(
                            UrlUtils2.appendQueryParam("https://h5.example/complaint/feed", "userId", feedUserId),
                            "feedId",
                            FeedBeanUtils.getFeedId(bean)
                        )
                    }
                    WebPageLauncher.open(context, url, null, "")
                }
                // 置顶 / 取消置顶
                8 -> {
                    // Passes false as isTop. The direction is decided inside toggleCircleTop from
                    // isCircleTopFeed.
                    toggleCircleTop(context, bean, false)
                }
                // 切换板块
                9 -> {
                    // Event 249 is reported before the board picker opens, whether or not a board
                    // is then picked.
                    ReportManager.getInstance().reportEvent(
                        249, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0,
                        "${bean.getCircleName()}_${bean.getCircleId()}", 0
                    )
                    showBoardPicker(bean, context)
                }
                // 禁止分享
                10 -> {
                    // feedId here holds the user id and content holds the feed id. They are passed
                    // to banUser after the circle id in that order.
                    val feedId = FeedBeanUtils.getUserId(bean)
                    val content = FeedBeanUtils.getFeedId(bean)
                    val linkId = FeedBeanUtils.getCircleId(bean)
                    // bannedUserViewModel is nullable, so this call is skipped if it is ever null.
                    bannedUserViewModel?.banUser(
                        context,
                        linkId,
                        feedId,
                        content,
                        bean.getAnonymous()
                    )
                }
                // 关闭评论
                11 -> {
                    Logger2.d("lh", "---------> 关闭评论")
                    // Close sends feed_can_comment 11 and open sends 10, the same codes that
                    // getCommentSwitchItem reads back.
                    setCommentEnabled(11, bean.feedId)
                }
                // 开启评论
                12 -> {
                    Logger2.d("lh", "---------> 开启评论")
                    setCommentEnabled(10, bean.feedId)
                }
                // 移除热点
                15 -> {
                    // Rank removal needs confirmation. RankRemoveListener calls removeHotFeed only
                    // when OK is pressed.
                    DialogHelper2.showTwoButtonDialog(
                        context as FragmentActivity,
                        context.getString(R.string.circle_feed_operation_remove_rank_dialog),
                        context.getString(R.string.cancel),
                        context.getString(R.string.ok),
                        RankRemoveListener(bean)
                    )
                }
                // 屏蔽
                16 -> {
                    DialogHelper2.showConfirmDialog(
                        context as FragmentActivity,
                        StringUtil2.getString(R.string.circle_member_remove_title_pro),
                        StringUtil2.getString(R.string.circle_member_remove_content),
                        object : BaseDialogFragment.DialogListener {
                            override fun onConfirm(dialog: BaseDialogFragment) {
                                // A null circle name, circle id or user id is sent as an empty
                                // string.
                                bannedUserViewModel?.removeUser(
                                    bean.getCircleName() ?: "",
                                    bean.getCircleId() ?: "",
                                    BannedUserViewModel.getRemoveType(),
                                    FeedBeanUtils.getUserId(bean) ?: "",
                                    null
                                )
                            }

                            override fun onCancel(dialog: BaseDialogFragment) {
                            }
                        }
                    )
                }
                // Block author: first checks whether the author is already blocked, and only then
                // asks for the block through checkLoginThenOperate.
                17 -> {
                    val authorId = FeedBeanUtils.getUserId(bean)
                    if (TextUtils.isEmpty(authorId)) {
                        return
                    }
                    // The source page reported with the events defaults to 14, which the detail
                    // page always uses. Elsewhere, inWhichPage 1, 78 and 163 map to 1, 32 and 80,
                    // and any other page keeps 14. For example, a feed in page 78 reports 32 with
                    // an empty content id.
                    var from = 14
                    if (context !is FeedDetailActivity) {
                        if (bean.inWhichPage == 1) {
                            from = 1
                        } else if (bean.inWhichPage == 78) {
                            from = 32
                        } else if (bean.inWhichPage == 163) {
                            from = 80
                        }
                    }
                    // Only source page 14 sends the feed id as content id, and
                    // checkLoginThenOperate applies the same rule for event 442.
                    val cellId = if (from == 14) {
                        FeedBeanUtils.getFeedId(bean)
                    } else {
                        ""
                    }

                    ReportManager.getInstance().reportEvent(
                        441,
                        contentId = cellId,
                        uids = arrayOf(authorId),
                        sourcePage = from
                    )
                    val viewModel = ViewModelProvider(context as FragmentActivity).get(PrivacyViewModel::class.java)
                    // Any observer left from an earlier tap is detached first, so one answer
                    // cannot start two block flows.
                    visibleObserverRef?.get()?.let {
                        viewModel.getJudgeResult().removeObserver(it)
                    }
                    // needSkipObserver stays false while observe() runs, so a value the LiveData
                    // delivers during registration is ignored. It is set true only after the
                    // observer is attached and before judgePrivacy sends the new query.
                    val needSkipObserver = Ref.BooleanRef()
                    val observer = BlackAuthorObserver(needSkipObserver, authorId, viewModel, context, bean, from)
                    visibleObserverRef = WeakReference(observer)
                    viewModel.getJudgeResult().observe(
                        context as LifecycleOwner,
                        observer
                    )
                    needSkipObserver.element = true
                    viewModel.judgePrivacy("4", authorId)
                }
                18 -> {
                    // Action 1 hides the feed from others and action 2 makes it public. On success
                    // the interceptor is called again with the same code.
                    setFeedPrivacy(bean, 1) {
                        interceptor.intercept(type)
                    }
                }
                19 -> {
                    setFeedPrivacy(bean, 2) {
                        interceptor.intercept(type)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sends a signed setPrivacy request with the chosen feed_can_comment value.
     */
    private fun setCommentEnabled(type: Int, feedId: String) {
        val request = SetPrivacyRequest().apply {
            feed_can_comment = type
            feed_id = feedId
        }
        val (params, sign) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getPrivacyApi().setPrivacy(params, sign)
            .compose(RxSchedulers.ioToMain())
            .subscribe(CommentToggleObserver(type))
    }

    /**
     * Shows a toast only when the server reports success. A non-ok response shows nothing and
     * errors are only logged.
     */
    private class CommentToggleObserver(private val type: Int) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(value: Any) {
            val response = value as BaseResponse<*>
            handleResponse(response)
        }

        private fun handleResponse(response: BaseResponse<*>) {
            if (response.isStatusOk()) {
                when (type) {
                    10 -> {
                        ToastUtil.showText(HyApp.getContext(), StringUtil2.getString(R.string.comment_open_tips))
                    }
                    11 -> {
                        ToastUtil.showText(HyApp.getContext(), StringUtil2.getString(R.string.comment_close_tips))
                    }
                }
            }
        }

        override fun onError(e: Throwable) {
            Logger2.d("lh", "--------->" + e.message)
        }

        override fun onComplete() {
        }

    }

    /**
     * Confirmed path of the first essence tap: it reports the event, adds the essence, then stores
     * false so later taps skip the dialog.
     */
    private class EssenceConfirmListener(val bean: NewFeedBean) : BaseDialogFragment.DialogListener {
        override fun onCancel(dialog: BaseDialogFragment) {
        }

        override fun onConfirm(dialog: BaseDialogFragment) {
            ReportManager.getInstance().reportEvent(
                238, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0,
                "${bean.getCircleName()}_${bean.getCircleId()}", 0
            )

            circleFeedViewModel.addEssenceFeed(bean)
            MmkvPrefs.getInstance().putBoolean("circle_feed_essence_operation", false)
        }
    }

    private class RankRemoveListener(val bean: NewFeedBean) : BaseDialogFragment.DialogListener {
        override fun onCancel(dialog: BaseDialogFragment) {
        }

        override fun onConfirm(dialog: BaseDialogFragment) {
            circleFeedViewModel.removeHotFeed(bean)
        }

    }

    /**
     * Works on a copy of the board list, so boards can be removed without touching the feed's own
     * list. A board skipped here is removed from the copy as well, which keeps each picker row at
     * the same index as its board; BoardItemClickListener relies on that alignment.
     */
    fun showBoardPicker(bean: NewFeedBean, context: Context) {
        val boardList = ArrayList<CircleBoard>(bean.boardList)
        // A feed with no boards shows nothing.
        if (boardList.size > 0) {
            val pickerList = ArrayList<PopDialogItem>()
            val iter = boardList.iterator()
            while (iter.hasNext()) {
                val boardBean = iter.next()
                // When the feed's circle is not anonymous, anonymous boards are hidden.
                if (bean.sourceFeed?.circle?.anonymous != true && boardBean.anonymous) {
                    iter.remove()
                    continue
                }
                // A board with an empty id shows a fixed placeholder label instead of its name,
                // and the row matching the feed's current board is marked as selected.
                var item = if (TextUtils.isEmpty(boardBean.boardId))
                    PopDialogItem(false, "当前无分区")
                else
                    PopDialogItem(false, boardBean.boardName!!)
                if (boardBean.boardId == bean.getBoardId()) {
                    item = PopDialogItem(
                        true,
                        if (!TextUtils.isEmpty(boardBean.boardId))
                            boardBean.boardName!!
                        else
                            "当前无分区"
                    )
                }
                pickerList.add(item)
            }
            val boardDialog = HyHalfPopDialog.Builder(context).setTopTitle("").setItemList(
                pickerList,
                0,
                BoardItemClickListener(boardList, bean, context)
            ).build()
            boardDialog.setCancelable(true)
            boardDialog.show()
        }
    }


    private class BoardItemClickListener(
        val boardList: ArrayList<CircleBoard>,
        val bean: NewFeedBean,
        val context: Context
    ) : ItemActionListener {

        override fun onItemCheck(position: Int, isCheck: Boolean) {
        }

        /**
         * Ignores a position outside the list and a tap on the current board. Otherwise it posts
         * ContextOptions(context, true) first, then calls switchBoard; the last argument is 1 for
         * a board with an id and 0 for the empty-id board.
         */
        override fun onItemClick(position: Int) {
            if (boardList.size > position && boardList[position] != null && boardList[position].boardId != bean.getBoardId()
            ) {
                RxBus.getDefault().post(ContextOptions(context, true))
                circleFeedViewModel.switchBoard(
                    context,
                    bean,
                    boardList[position].boardId!!,
                    if (!TextUtils.isEmpty(boardList[position].boardId)) 1 else 0
                )
            }
        }
    }

    /**
     * A null list maps to an empty one, which showUnlinkPicker then declines to show.
     */
    private fun toPickerItemsSource(list: List<FeedCircleUnlinkReasonBean>?): List<PickerDialog.PickerItem> {
        return list?.map { UnlinkReasonItem(it) } ?: emptyList()
    }

    private fun showUnlinkPicker(
        context: Context,
        dialog: ShareDialog?,
        dataList: List<PickerDialog.PickerItem>,
        bean: NewFeedBean
    ) {
        if (dataList.isEmpty()) {
            Logger2.d("FeedShareDialogUtil", "feedCircleUnlinkReasonMaps: convert empty")
            return
        }
        Logger2.d("FeedShareDialogUtil", "createAndShowPicker npvDataList:${dataList}")

        val picker = PickerDialog(context)
        val column = PickerDialog.PickerColumn().apply {
            setItems(dataList)
            // Relabels the right button on each scroll. A reason whose key is true needs a written
            // note, so the button reads next step; other reasons read OK.
            setValueChangedListener { _, oldVal, newVal ->
                Logger2.d("pickerView", "oldVal:$oldVal, newVal:$newVal")
                if (dataList[newVal].getKey() == true) {
                    picker.setRightText(StringUtil2.getString(R.string.next_step))
                } else {
                    picker.setRightText(StringUtil2.getString(R.string.ok))
                }
            }
        }
        picker.setPickerColumns(mutableListOf(column).toList(), UnlinkPickerListener(picker, column, context, bean))
        // The change listener fires only when the selection changes, so the label for the first
        // row is set here before the picker shows.
        if (dataList[0].getKey() == true) {
            picker.setRightText(StringUtil2.getString(R.string.next_step))
        } else {
            picker.setRightText(StringUtil2.getString(R.string.ok))
        }
        picker.show()
    }

    private class UnlinkPickerListener(
        private val picker: PickerDialog,
        private val column: PickerDialog.PickerColumn,
        private val context: Context,
        private val bean: NewFeedBean
    ) : PickerDialog.ButtonListener {

        override fun OnLeftClicked() {
            picker.dismiss()
        }

        /**
         * Dismisses the picker first. A reason that needs a note then opens the note input; any
         * other reason reports event 239 and sends reportFeed with an empty note at once.
         */
        override fun OnRightClicked() {
            picker.dismiss()
            val item = column.getSelectedItem()
            if (item.getKey() == true) {
                // 选中需要填写说明的原因，显示下一步输入框
                ActivityModel.toCommonInput(
                    context as FragmentActivity,
                    StringUtil2.getString(R.string.ok),
                    item.getValue(),
                    50,
                    StringUtil2.getString(R.string.feed_unlink_reason_hint),
                    UnlinkInputCallback(bean, item, context)
                )
                return
            }
            ReportManager.getInstance().reportEvent(
                239,
                circleName = "${bean.getCircleName()}_${bean.getCircleId()}"
            )
            circleFeedViewModel.reportFeed(bean, item.getValue(), "")
        }
    }

    private class UnlinkInputCallback(
        private val bean: NewFeedBean,
        private val item: PickerDialog.PickerItem,
        private val context: Context
    ) : InputListener() {

        override fun isInputValid(text: String, charCount: Int): Boolean {
            return charCount >= 0
        }

        /**
         * A repeat submit while the same feed's request is pending is ignored, and the callback is
         * not called. Otherwise the feed is marked pending, reportFeed goes out with the typed
         * note, and UnlinkResultObserver is attached to wait for the result.
         */
        override fun onSubmit(text: String, callback: (Boolean) -> Unit) {
            val feedId = FeedBeanUtils.getFeedId(bean)
            // 校验id，一个feed不允许连续提交
            if (unlinkingIds.contains(feedId)) {
                Logger2.d("FeedShareDialogUtil", "createAndShowPicker OnRightClicked unlinkingIds:$unlinkingIds")
                return
            }
            ReportManager.getInstance().reportEvent(
                239,
                circleName = "${bean.getCircleName()}_${bean.getCircleId()}"
            )
            unlinkingIds.add(feedId)

            circleFeedViewModel.reportFeed(bean, item.getValue(), text)
            val observer = UnlinkResultObserver(callback, feedId)
            circleFeedViewModel.getEssenceResultLiveData().observe(context as FragmentActivity, observer)
        }

        /**
         * Reports success or failure to the input screen through callback. It then detaches itself
         * and clears the pending mark, so a later unlink of the same feed is allowed again.
         */
        private class UnlinkResultObserver(
            private val callback: (Boolean) -> Unit,
            private val unlinkId: String
        ) : BaseResponseObserver<Any> {

            override fun onChanged(t: Any) {
                val resp = t as BaseResponse<*>
                if (resp.isSuccessful) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
                Logger2.d("FeedShareDialogUtil", "feedCircleUnlinkReasonResp:$resp")
                circleFeedViewModel.getEssenceResultLiveData().removeObserver(this)
                unlinkingIds.remove(unlinkId)
            }
        }
    }

    /**
     * Fallback reasons in display order. Only the last one is flagged isNote, so only it leads to
     * the note input.
     */
    private fun defaultUnlinkReasons(): ArrayList<FeedCircleUnlinkReasonBean> {
        return ArrayList<FeedCircleUnlinkReasonBean>().apply {
            addUnlinkReason("垃圾广告")
            addUnlinkReason("辱骂诽谤")
            addUnlinkReason("煽动引战")
            addUnlinkReason("侵权转载")
            addUnlinkReason("邪教迷信")
            addUnlinkReason("散布谣言")
            addUnlinkReason("色情低俗")
            addUnlinkReason("诈骗信息")
            addUnlinkReason("违法违规")
            addUnlinkReason("其他", true)
        }
    }

    private fun ArrayList<FeedCircleUnlinkReasonBean>.addUnlinkReason(reason: String, isNote: Boolean = false) {
        add(FeedCircleUnlinkReasonBean().apply {
            this.reason = reason
            this.isNote = isNote
        })
    }

    /**
     * type is 0 to cancel a current circle top and 1 to set one. Cancelling needs confirmation,
     * with a different message for paid tops; setting goes straight to doFeedOperation.
     */
    private fun toggleCircleTop(context: Context, bean: NewFeedBean, isTop: Boolean) {
        val type = if (bean.isCircleTopFeed) 0 else 1
        if (bean.isCircleTopFeed) {
            var msg = context.resources.getString(R.string.circle_top_cancel_tips)
            if (bean.isPaidTopFeed == 1) msg = context.resources.getString(R.string.circle_paytop_cancel_tips)
            DialogHelper2.showTwoButtonDialog(
                context as FragmentActivity,
                msg,
                context.getString(R.string.cancel),
                context.getString(R.string.ok),
                TopCancelListener(context, type, bean)
            )
        } else {
            doFeedOperation(context, type, isTop, bean)
        }
    }

    /**
     * On OK, passes the type chosen in toggleCircleTop on to doFeedOperation, always with isTop
     * false.
     */
    class TopCancelListener(
        private val context: Context,
        private val type: Int,
        private val bean: NewFeedBean
    ) : BaseDialogFragment.DialogListener {
        override fun onCancel(dialog: BaseDialogFragment) {
        }

        override fun onConfirm(dialog: BaseDialogFragment) {
            doFeedOperation(context, type, false, bean)
        }
    }

    /**
     * Cancelling a paid top (isPaidTopFeed 1 with type 0) goes through payTopViewModel with action
     * 2. Every other case, including setting a top on a paid feed, goes through topFeed with isTop
     * forwarded unchanged.
     */
    private fun doFeedOperation(
            context: Context,
            type: Int,
            isTop: Boolean,
            bean: NewFeedBean
    ) {
        val topFeedId = FeedBeanUtils.getFeedId(bean)
        // 付费置顶，单独走一个接口
        if (bean.isPaidTopFeed == 1 && type == 0) {
            payTopViewModel.requestPayTop(bean.getCircleId(), topFeedId, null, 2, null)
        } else {
            circleFeedViewModel.topFeed(bean, bean.getCircleId(), topFeedId, type, isTop)
        }
    }

    /**
     * A feed that is invalid or missing gets a toast and no request is sent.
     */
    private fun setFeedPrivacy(bean: NewFeedBean, type: Int, callback: (() -> Unit)?) {
        if (FeedBeanUtils.isFeedInvalidOrMissing(bean)) {
            ToastUtil.show(HyApp.getContext(), R.string.feed_visible_deleted)
            return
        }
        val request = FeedOwnerHiddenOperateRequest().apply {
            feed_id = FeedBeanUtils.getFeedId(bean)
            action = type
        }
        val (params, sign) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getPrivacyApi().operateFeedVisibility(params, sign)
            .compose(RxSchedulers.ioToMain())
            .subscribe(PrivacySetObserver(type, bean, callback))
    }

    private class PrivacySetObserver(
        private val type: Int,
        private val bean: NewFeedBean,
        private val callback: (() -> Unit)?
    ) : Observer<Any> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(value: Any) {
            val response = value as BaseResponse<*>
            handleResponse(response)
        }

        /**
         * On success, the bean's owner-hidden flag is updated locally (hidden for type 1) and a
         * FeedOwnerHiddenEvent is posted for other screens. Only then does the callback run. A
         * non-ok response or a network error shows the matching failure toast and skips the
         * callback.
         */
        fun handleResponse(response: BaseResponse<*>) {

            if (response.isStatusOk()) {
                FeedBeanUtils.setOwnerHidden(bean, type == 1)
                ToastUtil.show(
                    HyApp.getContext(), if (type == 1)
                        R.string.feed_visible_set_self_success else
                        R.string.feed_visible_set_public_success
                )
                val feedId = FeedBeanUtils.getFeedId(bean)
                RxBus.getDefault().post(FeedOwnerHiddenEvent(feedId, type == 1))
                callback?.invoke()
            } else {
                showPrivacyFailToast(type)
            }
        }

        override fun onError(e: Throwable) {
            showPrivacyFailToast(type)
        }
    }

    /**
     * Type 1 gets the hide-failure text; any other type gets the make-public failure text.
     */
    private fun showPrivacyFailToast(type: Int) {
        ToastUtil.show(
                HyApp.getContext(),
                if (type == 1) R.string.feed_visible_set_self_fail else R.string.feed_visible_set_public_fail
        )

    }

    private fun checkLoginThenOperate(
        context: Context,
        bean: NewFeedBean,
        feedAuthorId: String,
        type: Int
    ) {
        // Only source page 14 carries the feed id into the privacy event; other pages send an
        // empty id.
        val feedId = if (type == 14) FeedBeanUtils.getFeedId(bean) else ""
        // Signed in: block the author now; otherwise the login page opens and the attempt is
        // only reported.
        if (!ActivityUtils.checkLogin(context)) {
            showLoginAndSetPrivacy(context, feedAuthorId, feedId, type, bean)
        } else {
            trackPrivacyEvent(feedAuthorId, feedId, type)
        }
    }

    /**
     * Reports event 442 with status 3. PrivacyChangeObserver sends the same event with status 1
     * after a successful block.
     */
    fun trackPrivacyEvent(feedAuthorId: String, feedId: String, type: Int) {
        ReportManager.getInstance().reportEvent(
            442,
            contentId = feedId,
            uids = arrayOf(feedAuthorId),
            sourcePage = type,
            status = 3
        )
    }

    fun showLoginAndSetPrivacy(
        context: Context,
        feedAuthorId: String,
        feedId: String,
        type: Int,
        bean: NewFeedBean
    ) {
        val visibleViewModel =
            ViewModelProvider(context as FragmentActivity).get(
                PrivacyViewModel::class.java
            )
        // Builds a block-list request: op_type 1 with the author id in b_list. It is sent tagged
        // 17 through the activity's PrivacyViewModel.
        val request = SetPrivacyRequest.createParams()
        request.op_type = 1
        request.b_list = feedAuthorId
        // The observer is attached before the request goes out and ignores any value replayed on
        // registration. It tells its answer apart by the same "17" tag coming back in response.data.
        privacyObserverRef?.get()?.let {
            visibleViewModel.getSetPrivacyResult().removeObserver(it)
        }
        val observer = PrivacyChangeObserver(
            visibleViewModel,
            feedAuthorId,
            feedId,
            type,
            context,
            bean
        )
        privacyObserverRef = WeakReference(observer)
        visibleViewModel.getSetPrivacyResult().observe(
            context as LifecycleOwner,
            observer
        )
        observer.ready = true
        visibleViewModel.setPrivacy(request, "17")
    }

    /**
     * Adapts a reason for the picker. The reason text is the value, and isNote is the key that
     * decides whether a note is needed.
     */
    private class UnlinkReasonItem(private val bean: FeedCircleUnlinkReasonBean) : PickerDialog.PickerItem {
        override fun getValue(): String = bean.reason
        override fun getKey(): Boolean = bean.isNote
    }

    private class PrivacyChangeObserver(private val visibleViewModel: PrivacyViewModel,
                                        private val feedAuthorId: String,
                                        private val feedId: String,
                                        private val type: Int,
                                        private val context: Context,
                                        private val bean: NewFeedBean) : BaseResponseObserver<Any> {
        var ready = false

        /**
         * Once ready, a matching answer always detaches the observer and clears
         * privacyObserverRef. On failure nothing else happens.
         */
        override fun onChanged(value: Any) {
            if (!ready) {
                return
            }
            val response = (value as BaseResponse<*>)
            if (response.data == "17") {
                visibleViewModel.getSetPrivacyResult().removeObserver(this)

                privacyObserverRef = null
                // On success it reports the block, shows a toast, and closes the detail page if
                // that is the context. It then posts BlackListChangedEvent keyed by the hash of
                // the circle id held in authorId.
                if (response.isSuccessful) {
                    ReportManager.getInstance().reportEvent(
                        442,
                        contentId = feedId,
                        uids = arrayOf(feedAuthorId),
                        sourcePage = type,
                        status = 1
                    )
                    ToastUtil.showText(context, StringUtil2.getString(R.string.set_privacy_success))
                    if (context is FeedDetailActivity) {
                        context.finish()
                    }
                    val authorId = FeedBeanUtils.getCircleId(bean) ?: ""
                    LiveDataBus.post(BlackListChangedEvent(authorId.hashCode(), feedAuthorId, 1, authorId))
                }
            }
        }
    }

    /**
     * Handles the judgePrivacy answer started by button 17. An author who is already blocked gets
     * a toast; any other author goes on to checkLoginThenOperate.
     */
    private class BlackAuthorObserver(
        private val needSkipObserver: Ref.BooleanRef,
        private val feedAuthorId: String,
        private val viewModel: PrivacyViewModel,
        private val context: Context,
        private val bean: NewFeedBean,
        private val type: Int
    ) : BaseResponseObserver<Any> {
        override fun onChanged(value: Any) {
            val data = value as BaseResponse<*>
            if (!needSkipObserver.element) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            val item = data.data as List<ProfileUserPrivacyBean>?
            val dataItem = item?.firstOrNull()
            val clickAuthorId = dataItem?.userId
            // An answer whose first item names another user belongs to a different query, so it is
            // ignored and the observer stays attached. An answer with no user id is taken as this
            // one.
            if (!TextUtils.isEmpty(clickAuthorId)) {
                if (clickAuthorId != feedAuthorId) {
                    return
                }
            }
            viewModel.getJudgeResult().removeObserver(this)

            visibleObserverRef = null
            // A failed or empty answer also falls through to checkLoginThenOperate, so only a
            // confirmed inMyBlack result stops the flow.
            if (data.isSuccessful && dataItem != null && dataItem.inMyBlack()) {
                ToastUtil.showText(context, StringUtil2.getString(R.string.already_block_author))
            } else {
                checkLoginThenOperate(context, bean, feedAuthorId, type)
            }
        }
    }

    private class ShareItemsObserver(
        private val reference: WeakReference<ShareChannelDialog>,
        private val bean: NewFeedBean,
        private val list: ArrayList<ShareGridAdapter.ShareItemInfo>
    ) : Observer<Any> {
        override fun onComplete() { }

        override fun onSubscribe(d: Disposable) { }

        override fun onNext(value: Any) {
            val response = value as BaseResponse<*>
            handleResponse(response)
        }

        /**
         * Adds the comment switch item only if the dialog is still reachable and the response is
         * ok. Errors are ignored, which leaves the dialog without the item.
         */
        fun handleResponse(response: BaseResponse<*>) {
            val dialog: ShareDialog? = reference.get()
            if (dialog != null && response.isStatusOk()) {
                dialog.addBusinessData(
                    getCommentSwitchItem(
                        bean,
                        list,
                        (response.data as PrivacyFeedCommentBean).feedCanComment
                    )
                )
            }
        }

        override fun onError(e: Throwable) { }
    }

}
