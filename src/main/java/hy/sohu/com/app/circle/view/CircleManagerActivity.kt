/*
 * Shows a circle's management settings as a single RecyclerView list and sends the manager to the
 * screen for each setting. initData asks CircleManageViewModel for the circle detail. A good
 * response sets circleBean, and refreshCircleView then fills itemList (one layout for
 * circleBilateral 1, another for 4) and passes it to CircleManagerAdapter. Each row is a
 * CircleManagerBean tagged with a feature id, which onItemClick switches on: entry rows use
 * 100000, section rows use 100001 and activity rows use 999999999 plus their index. Later RxBus
 * events, LiveDataBus events and ViewModel replies change circleBean and then patch single rows,
 * so itemList and the adapter's data have to stay in the same order. entryCountOffset and
 * sectionCountOffset record where the entry block and the section block start, so that either
 * block can be swapped out in place.
 */
package hy.sohu.com.app.circle.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import hy.sohu.com.app.common.net.BaseResponse
import com.sohu.generate.BoardManagerActivityLauncher
import com.sohu.generate.CircleAdminRequestListActivityLauncher
import com.sohu.generate.CircleBusinessDescriptionActivityLauncher
import com.sohu.generate.CircleBusinessListActivityLauncher
import com.sohu.generate.CircleEntrySortActivityLauncher
import com.sohu.generate.CircleEpithetActvityLauncher
import com.sohu.generate.CircleManagerLogActivityLauncher
import com.sohu.generate.CircleSectionSortActivityLauncher
import com.sohu.generate.CircleSetEmailActivityLauncher
import com.sohu.generate.CircleUpdateActivityLauncher
import com.sohu.hy.annotation.Launcher
import com.sohu.hy.annotation.LauncherField
import com.sohu.hy.api.LauncherService

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import unnamed.CircleRouter
import hy.sohu.com.app.circle.adapter.CircleManagerAdapter
import hy.sohu.com.app.circle.bean.ActivityModifyResp
import hy.sohu.com.app.circle.bean.AuditingCircleInfo
import hy.sohu.com.app.circle.bean.CircleBg
import hy.sohu.com.app.circle.bean.CircleManagerBean
import hy.sohu.com.app.circle.bean.CircleManagerInfo
import hy.sohu.com.app.circle.bean.ModifyRegisterInfoEvent
import hy.sohu.com.app.circle.bean.CircleEntryList
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.circle.bean.CircleShowRepostResponse
import hy.sohu.com.app.circle.event.AdminRequestEvent
import hy.sohu.com.app.circle.event.BgAuditResultEvent
import hy.sohu.com.app.circle.event.BumpStatusEvent
import hy.sohu.com.app.circle.event.CircleBgEvent
import hy.sohu.com.app.circle.event.CircleModifyEvent
import hy.sohu.com.app.circle.event.EntryListEvent
import hy.sohu.com.app.circle.event.JoinCountEvent
import hy.sohu.com.app.circle.event.JoinLimitChangeEvent
import hy.sohu.com.app.circle.event.RequestCodeEvent
import hy.sohu.com.app.circle.event.SecretCountEvent
import unnamed.TextInfo
import hy.sohu.com.app.circle.event.SectionsChangeEvent
import hy.sohu.com.app.circle.view.widgets.CircleEpithetItemView
import hy.sohu.com.app.circle.viewmodel.CircleManageViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import hy.sohu.com.app.profile.view.PublicEditContentActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import unnamed.ListResultListener
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.ugc.share.util.ImageSizeUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.FoxTitleBgDialog
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialogRecycleView
import unnamed.ItemActionListener
import unnamed.GsonUtils
import hy.sohu.com.app.circle.bean.CircleInfoV20
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.IconBitmapFactory
import realname.RealNameAuthEvent
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import unnamed.ToastUtil
/**
 * Screen state is kept in plain fields that the row builders read, so refreshCircleView copies the
 * audit data into those fields before any row is built. Every builder and every event handler
 * reads circleBean, which is lateinit and is assigned only by a good detail response in initData.
 * Reading it before then throws UninitializedPropertyAccessException, and isDataReady reports
 * whether it has been set.
 */
@Launcher
class CircleManagerActivity : BaseActivity() {
    /**
     * Created in initView and used by setListener and by every handler that patches rows, so
     * initView has to run before either of them.
     */
    lateinit var managerAdapter: CircleManagerAdapter
    /**
     * Replaced whole on each good detail response. Event handlers change its fields in place so
     * that later rebuilds and clicks see the new values.
     */
    lateinit var circleBean: CircleManagerInfo // 圈子信息

    /**
     * Assigned in initData. Its LiveData observers are tied to this activity's lifecycle.
     */
    lateinit var viewModel: CircleManageViewModel

    /**
     * Points at the same view as blankPageRoot. The detail observer sets status -3 after a good
     * load and -1 otherwise, and its retry button reloads the detail.
     */
    private lateinit var blankPage : HyBlankPage

    /**
     * Copied from circleBean.auditingCircleInfo in refreshCircleView. buildBgEditItem decides
     * whether to show a background image by checking this field for null.
     */
    var auditingCircleInfo: AuditingCircleInfo? = null //审核中的圈子信息
    /**
     * When this is not empty, buildNoticeItem2 shows the in-review label. A click on the notice
     * row then opens the notice editor with this text and true instead of the first published
     * notice.
     */
    var noticeText = "" //审核中notice信息
    /**
     * When set, buildLogoItem shows the in-review label and this logo's URL in place of the
     * current logo.
     */
    var auditingLogo: CircleLogoBean? = null //审核中的Logo 信息
    /**
     * onRealNameAuthChanged dismisses it when a successful real-name event arrives while it is
     * visible.
     */
    private var dialogFragment: FoxTitleBgDialog? = null

    /**
     * Set while entry rows are built, for entryType 1 (friendEntryItem) and entryType 2
     * (togetherEntryItem). The close dialogs use these to turn the switch back on when the close
     * is cancelled.
     */
    var friendEntryItem: CircleManagerBean? = null
    var togetherEntryItem: CircleManagerBean? = null

    // 入口和板块在列表中的起始位置
    var entryCountOffset: Int = 0
    /**
     * A value of 0 also means "not yet recorded". The first build appends rows and stores the list
     * size as the offset. Later builds insert at offset + index. Example: if 12 rows come before
     * three entries, the entry rows land at 12, 13 and 14.
     */
    var sectionCountOffset: Int = 0

    // 是否展示转发
    var repostItem: CircleManagerBean? = null

    // 申请管理员
    var adminRequestItem: CircleManagerBean? = null

    // 修改圈子名字
    var nameEditItem: CircleManagerBean? = null

    // 列表数据集
    var itemList = arrayListOf<CircleManagerBean>()

    // 是否展示转发
    var repostState = 0


    /**
     * Serves only to group the circleBump.status codes that buildCircleBumpItem and the
     * BumpStatusEvent observer compare against.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BumpStatus {
        companion object {
            const val STATUS_START = 1 // 开启
            const val STATUS_CLOSE = 2 // 关闭
            const val STATUS_BAN = 3    //  封禁
        }
    }

    /**
     * Each constant carries an integer code in entry_type.
     */
    enum class EntryType(var entry_type: Int) {
        FRIEND(3),
        TOGETHER(4),
        SECOND_HAND_MARKET(5)
    }

    /**
     * Starts at -1. removeJoinCheckItem2 and onTodoJoinCountChanged overwrite it, and may set it
     * to null. A click on row 16 only acts when the value is above 0.
     */
    var todoJoinCount: Int? = -1   // 待处理加圈申请条数
    var joinLimitTips: String? = "" // 加圈限制说明
    /**
     * Set from circleBean.joinLimit by buildJoinLimitItem and removeJoinCheckItem2.
     * onJoinLimitChanged copies the new tips and picture settings into it, and the join-method
     * screen receives it.
     */
    var joinLimit: CircleJoinLimitBean? = null // 加圈方式
    var joinLimitItem: CircleManagerBean? = null// 圈子加圈方式对象
    var joinCheckItem: CircleManagerBean? = null // 待处理加圈申请条数对象
    var emailVerifyItem: CircleManagerBean? = null // 邮箱校验对象
    var circleBgItem: CircleManagerBean? = null // 圈子背景对象

    // 加圈方式，比服务端的加圈方式小1
    var joinLimitType: Int = 0
    /**
     * Right-hand text of the join-method row (feature 15). buildJoinLimitItem and
     * onJoinLimitChanged rewrite it.
     */
    var addMemberText: String = StringUtils2.getString(R.string.circle_add_member_dircetly)

    /**
     * Adds the email-verification row only when menuControl exists and allows mail identity. A
     * missing mailIdent counts as closed. The item is kept in emailVerifyItem so the email
     * screen's callback can change its label later.
     */
    private fun addEmailVerifyItem() {
        circleBean.menuControl?.let {
            if (it.mailIdentAvailable) {
                val emailOpen = circleBean.mailIdent?.getOpen() ?: false
                emailVerifyItem = buildEmailVerifyItem(emailOpen)
                itemList.add(emailVerifyItem!!)
            }
        }
    }

    /**
     * Builds the bump row (feature 30) from circleBump.status. Each of the three known codes gets
     * its own label and colour. A null or unknown status gives an empty label in Blk_1. The row
     * opens the fill-content screen when tapped.
     */
    @SuppressLint("ResourceAsColor")
    private fun buildCircleBumpItem(): CircleManagerBean {
        val status = circleBean.circleBump?.status
        val rightText = when(status) {
            BumpStatus.STATUS_START -> StringUtils2.getString(R.string.switch_state_start)
            BumpStatus.STATUS_CLOSE -> StringUtils2.getString(R.string.switch_state_normal)
            BumpStatus.STATUS_BAN -> StringUtils2.getString(R.string.switch_state_ban)
            else -> ""
        }
        val rightTextColor = when(status) {
            BumpStatus.STATUS_START -> R.color.Blk_1
            BumpStatus.STATUS_CLOSE -> R.color.Blk_5
            BumpStatus.STATUS_BAN -> R.color.Red_2
            else -> R.color.Blk_1
        }
        val item = BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_fill_content)).rightText(rightText).setRightTextColor_2(rightTextColor).showDivider(false)
        return CircleManagerBean(item).featureId(30)
    }

    /**
     * Asks before closing the friend entry. Cancel turns friendEntryItem's switch back on. Confirm
     * sends operateCircleEntry with open = false, but only when an entry was passed. The dismiss
     * listener refreshes the row on every close, so the switch on screen matches the model after
     * either button.
     */
    private fun showCloseFriendDialog(entry: CircleEntryList? = null) {
        NormalTitleBgDialog.Builder()
            .setStyle(2)
            .setCancelable(true)
            .setTitle(StringUtils2.getString(R.string.circle_friend_close_title))
            .setContent(StringUtils2.getString(R.string.circle_friend_close_content))
            .setNegativeButton(
                StringUtils2.getString(R.string.cancel),
                object : HyDialogInterface.OnBtnClickListener() {
                    // Restoring the checked state matters because the switch was already flipped
                    // off by the user's tap before this dialog opened.
                    override fun onBtnClick(dialog: BaseDialog) {
                        // 取消关闭，恢复开关状态
                        friendEntryItem?.setting?.switchBtnChecked(true)
                        friendEntryItem?.let {
                            managerAdapter.updateItem(it)
                        }
                        dialog.dismiss()
                    }
                }
            )
            .setPositiveButton(
                StringUtils2.getString(R.string.confirm),
                object : HyDialogInterface.OnBtnClickListener() {
                    override fun onBtnClick(dialog: BaseDialog) {
                        entry?.let {
                            viewModel.operateCircleEntry(circleBean.circleId, it.entryId, it.entryType, false)
                        }
                        dialog.dismiss()
                    }
                }
            )
            .setDismissListener(object : ButtonListeners.DismissListener() {
                override fun onDismiss() {
                    friendEntryItem?.let {
                        managerAdapter.updateItem(it)
                    }
                }
            })
            .build()
            .showDialog(this)
    }

    /**
     * Closing the together entry is not offered here: the only button puts the switch back to
     * checked, and no close request is sent.
     */
    private fun showIknowDialog() {
        val iknow = getString(R.string.iknow)
        val builder = NormalTitleBgDialog.Builder()
        builder.params.contentType = 2
        builder
            .setCancelable(true)
            .setFourthButton(iknow, object : HyDialogInterface.OnBtnClickListener() {
                override fun onBtnClick(dialog: BaseDialog) {
                    togetherEntryItem?.setting?.switchBtnChecked(true)
                    togetherEntryItem?.let {
                        managerAdapter.updateItem(it)
                    }
                    dialog.dismiss()
                }
            })
            .setStyle(3)
            .setContent(getString(R.string.circle_friend_close_together))
            .build()
            .showDialog(this)
    }

    /**
     * Requires a non-null entry, because of the `!!`. onActionResult only calls it after finding
     * the entry. Confirm sends operateCircleEntry with open = true. The row's switch is set when
     * entryOperateLiveData reports the result.
     */
    private fun showEnableConfirmDialog(entry: CircleEntryList? = null) {
        DialogHelper2.showConfirmDialog(
            this,
            "确认开启${entry!!.entryName}",
            "限制本圈成员才能访问",
            object : BaseDialogFragment.DialogListener {
                override fun onPositive(dialog: BaseDialogFragment) {
                    viewModel.operateCircleEntry(circleBean.circleId, entry.entryId, entry.entryType, true)
                }
            }
        )
    }
    /**
     * Returns the label for the server's showRepost flag and, as a side effect, sets repostState,
     * which the repost dialog uses to pre-select an option. Example: showRepost 0 gives
     * repostState 1 and the "not show" label. Any other value gives 0 and the "show" label.
     */
    private fun getRepostLabel(type: Int): String {
        return if (type == 0) {
            repostState = 1
            getString(R.string.circle_repost_not_show)
        }
        else {
            repostState = 0
            getString(R.string.circle_repost_show)
        }
    }

    /**
     * Requests the repost flag and changes repostItem's title and label when the response is OK.
     * Each call adds another observer to showRepostLiveData.
     */
    private fun loadCircleDetails() {
        viewModel.updateShowRepost(circleBean.circleId)
        viewModel.showRepostLiveData.observe(this) {
            if (it != null && it.isStatusOk()) {
                repostItem?.setting?.title = StringUtils2.getString(R.string.circle_repost)
                repostItem?.setting?.rightText = getRepostLabel((it.data as CircleShowRepostResponse).showRepost)
                repostItem?.let {
                    managerAdapter.updateItem(it)
                }
            }
        }
    }

    /**
     * The type is 3 for the logo and 4 for the background.
     * Only one cropped photo can be chosen, so mediaFileBeanList[0] is the selection.
     */
    fun pickCircleImage(type: Int) {
        PhotoWall
            .create(this)
            .setMediaType(MediaType.PHOTO)
            .setShowCamera(true)
            .setShowGif(false)
            .setShowVideo(false)
            .setMaxCount(1)
            .setEnableCrop(true)
            .setOnMediaResourceListener2(object : ListResultListener<MediaFileBean> {
                override fun onComplete(mediaFileBeanList: List<MediaFileBean>) {
                    // The path is checked before anything else, so a blank path starts no upload
                    // and does not show the loading view.
                    val media = mediaFileBeanList[0]
                    if (!media.absolutePath.isBlank()) {
                        LoadingUtils.show(loadingView)
                        if (type == 3) {
                            val logo = CircleLogoBean()
                            logo.url = media.absolutePath
                            // getImageSize gives width at [0] and height at [1]. If either is 0,
                            // the size of the logo under review is used instead. If there is no
                            // such logo, the CircleLogoBean defaults stay.
                            val weh = ImageSizeUtil.getImageSize(media.absolutePath)
                            if (weh[0] != 0 && weh[1] != 0) {
                                logo.width = weh[0]
                                logo.height = weh[1]
                            } else {
                                val auditingInfo = circleBean.auditingCircleInfo
                                auditingInfo?.circleLogo?.let {
                                    logo.width = it.width
                                    logo.height = it.height
                                }
                            }

                            Logger2.e("CircleManager", ":" + media.absolutePath)
                            // The image's orientation is passed along with the file, so the
                            // ViewModel receives the EXIF rotation of the chosen file.
                            viewModel.uploadCircleLogo(circleBean.circleId, logo, media.orientation)
                        } else if (type == 4) {
                            val bg = CircleBg()
                            bg.url = media.absolutePath
                            // The row's image is pointed at the local file before the upload
                            // finishes, so the next time the row is redrawn it shows the new
                            // picture.
                            circleBgItem?.setting?.logoUrl = media.absolutePath
                            // The same zero-size fallback as for the logo applies here, using the
                            // background under review.
                            val weh = ImageSizeUtil.getImageSize(media.absolutePath)
                            if (weh[0] != 0 && weh[1] != 0) {
                                bg.width = weh[0]
                                bg.height = weh[1]
                            } else {
                                val auditingInfo = circleBean.auditingCircleInfo
                                auditingInfo?.circleBg?.let {
                                    bg.width = it.width
                                    bg.height = it.height
                                }
                            }
                            viewModel.uploadCircleBackground(
                                circleBean.circleId,
                                bg.url,
                                bg.width,
                                bg.height,
                                media.orientation
                            )
                        }
                    }
                }
            })
            .checkAndLaunch()
    }

    /**
     * The count is shown red inside "N条待处理". For 0 nothing is red. For 1 to 98 the digits of
     * the count are red, so 42 gives red "42". From 99 upward the text becomes "99+条待处理" with
     * "99+" red, so 120 also shows "99+".
     */
    private fun buildPendingCountText(count: Int): SpannableString {
        // The prefix always starts at index 0, so the red span only needs an end index.
        var countText = "$count" + "条待处理"
        var redEnd = 0
        if (count == 0) {
            redEnd = 0
        } else if (count < 99) {
            // Any count below 99 takes this branch, including negative ones. For example, -1 gives
            // a red "-1".
            redEnd = "$count".length
        } else {
            redEnd = 3
            countText = "99+" + "条待处理"
        }
        val spannableString = SpannableString(countText)
        val redSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.Red_1
            )
        )
        // With redEnd 0 the span covers nothing, so "0条待处理" is drawn in the row's normal colour.
        spannableString.setSpan(redSpan, 0, redEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * Adds one row per circle entry to the given list. The first row carries the section header
     * and the last row has no divider. Each row remembers entryId as its server id, so switch
     * results and toggles can find it again. If the block happens to start at position 0, the
     * offset stays 0 and the next call appends again instead of inserting.
     */
    private fun addEntryItems(list: MutableList<CircleManagerBean>) {
        circleBean.entryList ?: return
        if (circleBean.entryList!!.size > 0) {
            var isCache = false
            if (entryCountOffset == 0) {
                // 首次添加时记录入口的起始位置
                isCache = true
                entryCountOffset = list.size
            }
            circleBean.entryList!!.forEachIndexed { index, entry ->
                val tags = arrayListOf<String>()
                // displayEnd is checked by substring. A value containing both "1" and "0" gets
                // both tags, with "APP" first.
                if (entry.displayEnd.contains("1")) {
                    tags.add("APP")
                }
                if (entry.displayEnd.contains("0")) {
                    tags.add("小程序")
                }
                val item = BaseSettingItemBean()
                    .title(entry.entryName)
                    .des(entry.description)
                    .classityTitle(
                        index == 0,
                        StringUtils2.getString(R.string.circle_activity_manager)
                    )
                    .isSwitchBtn(true)
                    .switchBtnChecked(entry.open)
                    .showDivider(index != circleBean.entryList!!.size - 1)
                    .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                    .titleTvClick(getString(R.string.board_sort))
                    .titleTagList(tags)
                    .titleClickTag(100000.toString())
                val entryItem = CircleManagerBean(item)
                    .featureServerId(entry.entryId)
                    .featureId(100000)
                // These entry types are the same ones onActionResult uses to decide whether
                // closing needs a dialog.
                if (entry.entryType == 1) {
                    this.friendEntryItem = entryItem
                } else if (entry.entryType == 2) {
                    this.togetherEntryItem = entryItem
                }
                if (isCache) {
                    list.add(entryItem)
                } else {
                    // Inserting in the order of the entries keeps them in list order starting from
                    // the recorded offset.
                    list.add(entryCountOffset + index, entryItem)
                }
            }
        }
    }
    /**
     * Builds section rows in the same way as entry rows. Each row stores its sectionType, as a
     * string, as its server id. onItemClick turns it back into an Int, and onSectionSwitchChanged
     * matches it as text.
     */
    private fun addSectionItems(list: MutableList<CircleManagerBean>) {
        circleBean.sections?: return
        if (circleBean.sections!!.size > 0) {
            var isCache = false
            if (sectionCountOffset == 0) {
                // 首次添加时记录板块的起始位置
                isCache = true
                sectionCountOffset = list.size
            }
            circleBean.sections!!.forEachIndexed { index, section ->
                val item = BaseSettingItemBean()
                    .title(section.name)
                    .des(section.desc)
                    .classityTitle(index == 0, "板块管理")
                    .isSwitchBtn(false)
                    .arrow(true)
                    .rightText(StringUtils2.getString(if (section.switchStatus == 1) R.string.sections_open else R.string.sections_close))
                    .showDivider(index != circleBean.sections!!.size - 1)
                    .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                    .titleTvClick(getString(R.string.board_sort))
                    .titleClickTag(100001.toString())
                val entryItem = CircleManagerBean(item)
                    .featureServerId(section.sectionType.toString())
                    .featureId(100001)
                if (isCache) {
                    list.add(entryItem)
                } else {
                    list.add(sectionCountOffset + index, entryItem)
                }
            }
        }
    }

    /**
     * Rebuilds entry rows directly in the adapter, for onEntryListChanged after the old block has
     * been removed. When no offset is recorded yet, the adapter's current size becomes the offset
     * and the rows are appended. The rows are identical to those from addEntryItems, so any change
     * to one builder has to be made in the other too.
     */
    private fun addEntryItemsToAdapter() {
        circleBean.entryList ?: return

        if(circleBean.entryList!!.size > 0) {
            var isCache = false
            if (entryCountOffset == 0) {
                isCache = true
                entryCountOffset = managerAdapter.getDatas().size
            }
            circleBean.entryList!!.forEachIndexed { index, entry ->
                val tags = arrayListOf<String>()
                if (entry.displayEnd.contains("1")) {
                    tags.add("APP")
                }
                if (entry.displayEnd.contains("0")) {
                    tags.add("小程序")
                }
                val item = BaseSettingItemBean()
                    .title(entry.entryName)
                    .des(entry.description)
                    .classityTitle(index == 0, StringUtils2.getString(R.string.circle_activity_manager))
                    .isSwitchBtn(true)
                    .switchBtnChecked(entry.open)
                    .showDivider(index != circleBean.entryList!!.size - 1)
                    .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                    .titleTvClick(getString(R.string.board_sort))
                    .titleTagList(tags)
                    .titleClickTag(100000.toString())
                val entryItem = CircleManagerBean(item)
                        .featureServerId(entry.entryId)
                        .featureId(100000)
                if (entry.entryType == 1) {
                    this.friendEntryItem = entryItem
                } else if (entry.entryType == 2) {
                    this.togetherEntryItem = entryItem
                }
                if (isCache) {
                    managerAdapter.addItem(entryItem)
                } else {
                    managerAdapter.addItemAt(entryCountOffset + index, entryItem)
                }
            }
        }
    }

    /**
     * Maps the server's join type (1 to 5) to the row label. A null or unknown type falls back to
     * "add directly". The row (feature 15) is then appended to itemList. Server type 2 gives the
     * "normal" label, which matches onJoinLimitChanged case 1, because joinLimitType is the server
     * type minus one.
     */
    private fun buildJoinLimitItem() {
        // 加圈方式
        when(circleBean.joinLimit?.getJoinLimitType()) {
            1 -> addMemberText = StringUtils2.getString(R.string.circle_add_member_dircetly)
            2 -> addMemberText = StringUtils2.getString(R.string.circle_add_member_normal)
            3 -> addMemberText = StringUtils2.getString(R.string.circle_add_member_reason)
            4 -> addMemberText = StringUtils2.getString(R.string.circle_add_member_answer)
            5 -> addMemberText = StringUtils2.getString(R.string.circle_add_member_identity)
            else -> addMemberText = StringUtils2.getString(R.string.circle_add_member_dircetly)
        }
        joinLimit = circleBean.joinLimit
        val joinLimitTitle = StringUtils2.getString(R.string.circle_add_new_member_limit_tv)
        joinLimitItem =
            CircleManagerBean(
                BaseSettingItemBean().title(joinLimitTitle).rightText(addMemberText)
                    .showDivider(true)
            )
                .featureId(15)
        itemList.add(joinLimitItem!!)
    }

    /**
     * Appends the full manager layout for circleBilateral 1 in a fixed order: basic info, member
     * management, business, content management. Entry and section blocks come near the end, so
     * their offsets are itemList.size at that moment. buildBilateralItems then adds only the
     * office rows, since its type-4 branch is skipped.
     */
    @SuppressLint("ResourceAsColor")
    private fun buildManagerItems() {
        nameEditItem = buildEpithetItem()
        itemList.add(nameEditItem!!)
        itemList.add(buildLogoItem())
        circleBgItem = buildBgEditItem()
        itemList.add(circleBgItem!!)
        itemList.add(buildNoticeItem2())
        itemList.add(buildRegisterInfoItem())
        itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_epithet)).showDivider(true)).featureId(18))
        itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_data))).featureId(17))
        itemList.add(
            CircleManagerBean(
                BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_custom_level)).classityTitle(true, StringUtils2.getString(R.string.circle_member_manager)).showDivider(true)
            ).featureId(4)
        )

        // 加圈限制方式
        buildJoinLimitItem()

        // 待处理加圈申请
        if (joinLimitType != 0) {
            // removeJoinCheckItem2 never returns null, so this let always adds the row.
            removeJoinCheckItem2()?.let {
                itemList.add(it)
            }
        }

        itemList.add(buildMemberListItem())

        // 秘密系统
        if (circleBean.circleBilateral == 1 && circleBean.menuControl?.secretCenterAvailable == true) {
            itemList.add(
                CircleManagerBean(BaseSettingItemBean()
                    .title(StringUtils2.getString(R.string.circle_school_member_apply_list)).setRightTextColor_2(
                        R.color.Blk_6).rightText(buildPendingCountText(circleBean.secret?.toAuditCount ?: 0)).showDivider(true)).featureId(27))
        }

        // 邮箱认证
        addEmailVerifyItem()
        // Kept in adminRequestItem so that onAdminRequestChanged can rewrite the count in place.
        val item = BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_admin_request)).rightText(buildPendingCountText(circleBean.adminRequestCount)).setRightTextColor_2(
            R.color.Blk_6).showDivider(true)
        adminRequestItem = CircleManagerBean(item).featureId(6)

        itemList.add(adminRequestItem!!)
        itemList.add(buildBannedItem())
        itemList.add(buildBlackRoomItem())
        itemList.add(
            CircleManagerBean(
                BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_value_add)).showDivider(true).classityTitle(true, StringUtils2.getString(R.string.circle_business)))
                .featureId(26) // 商圈
        )
        itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_pay_top)).showDivider(true)).featureId(25))
        // true gives this row the content-management header. The type-4 layout passes false
        // because there the history row carries that header.
        itemList.add(buildContentTopItem(true))

        // 内容展示位
        if (circleBean.circleBilateral == 1 &&
            circleBean.menuControl != null &&
            circleBean.menuControl?.circlePositionAvailable == true
        ) {
            itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_content_ad)).showDivider(true)).featureId(23))
        }

        itemList.add(buildHistoryItem())
        itemList.add(buildContentBanItem())
        // 增删圈
        if (circleBean.circleBilateral == 1 && circleBean.menuControl?.circleBumpAvailable == true) {
            itemList.add(buildCircleBumpItem())
        }

        // 主要入口和板块管理
        addEntryItems(itemList)
        addSectionItems(itemList)
        addActivityItems()
        buildBilateralItems()

    }

    // 构建待处理加圈申请条目
    @SuppressLint("ResourceAsColor")
    private fun removeJoinCheckItem2(): CircleManagerBean?  {
        joinLimit = circleBean.joinLimit
        todoJoinCount = circleBean.joinLimit?.getTodoJoinCount()
        joinLimitTips = circleBean.joinLimit?.getJoinLimitTips()
        val joinCheckTitle = StringUtils2.getString(R.string.circle_add_new_member_check_tv)
        joinCheckItem =
            CircleManagerBean(
                BaseSettingItemBean()
                    .title(joinCheckTitle)
                    .rightText(buildPendingCountText(todoJoinCount ?: 0))
                    .setRightTextColor_2(R.color.Blk_6)
                    .showDivider(true)
            )
                .featureId(16)
        if (circleBean.circleBilateral == 4) {
            joinCheckItem?.setting?.classityTitle(true, StringUtils2.getString(R.string.circle_member_manager)) }
        else { joinCheckItem?.setting?.classityTitle(false, "")}
        return joinCheckItem
    }

    // 删掉待处理加圈申请
    private fun removeJoinCheckItemFromList() {
        if (itemList.contains(joinCheckItem)) {
            itemList.remove(joinCheckItem)
            managerAdapter.setData(itemList)
            managerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Removes the old pending-requests row, builds a new one and inserts it at the join-method
     * row's current index. If joinLimitItem is not in itemList (the type-4 layout never builds
     * it), indexOf returns -1 and the new row is left out. The adapter is reset in either case.
     */
    private fun refreshJoinLimitItem() {
        if (itemList.contains(joinCheckItem)) {
            itemList.remove(joinCheckItem)
        }
        val item = removeJoinCheckItem2()
        if (item != null) {
            // 插入到加圈方式条目的位置
            var insertIndex = itemList.indexOf(joinLimitItem)
            if (insertIndex != -1) itemList.add(insertIndex, item)
        }
        managerAdapter.setData(itemList)
        managerAdapter.notifyDataSetChanged()
    }



    /**
     * Adds one row per circle activity with feature id 999999999 + index, which the else branch of
     * onItemClick turns back into an index. Example: three activities get 999999999, 1000000000
     * and 1000000001. The first row carries the header. A single activity takes the first branch,
     * so it keeps its divider.
     */
    fun addActivityItems() {
        val activities = circleBean.circleActivities ?: return

        activities.forEachIndexed { index, activity ->
            if (index == 0) {
                val item = BaseSettingItemBean()
                    .title(activity.name)
                    .classityTitle(true, StringUtils2.getString(R.string.circle_activity_manage))
                    .showDivider(true)
                itemList.add(CircleManagerBean(item).featureId(999999999))
            } else if (index == activities.size - 1) {
                val item = BaseSettingItemBean()
                    .title(activity.name)
                    .showDivider(false)
                itemList.add(CircleManagerBean(item).featureId(999999999 + index))
            } else {
                val item = BaseSettingItemBean()
                    .title(activity.name)
                    .showDivider(true)
                itemList.add(CircleManagerBean(item).featureId(999999999 + index))
            }
        }
    }

    /**
     * For circleBilateral 4 this builds the member and content sections itself: join check, bans,
     * black room, members, business, paid top, history, content top, banned words, bump and
     * activities. Every layout then ends with the growth guide (13) and office (14) rows. The data
     * row (17) is added here only for type 4, because buildManagerItems has already added it for
     * type 1.
     */
    fun buildBilateralItems() {
        if (circleBean.circleBilateral == 4) {

            if (joinLimitType != 0) {
                removeJoinCheckItem2()?.let {
                    itemList.add(it)
                }
            }

            itemList.add(buildBannedItem())
            itemList.add(buildBlackRoomItem())
            itemList.add(buildMemberListItem())
            itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_value_add)).showDivider(true).classityTitle(true, StringUtils2.getString(R.string.circle_business))).featureId(26))
            itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_pay_top)).showDivider(true)).featureId(25))
            itemList.add(buildHistoryItem())
            itemList.add(buildContentTopItem(false))
            itemList.add(buildContentBanItem())
            circleBean.menuControl?.let {
                if (it.circleBumpAvailable) {
                    itemList.add(buildCircleBumpItem())
                }
            }
            addActivityItems()
        }

        itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_grow_guide)).classityTitle(true, StringUtils2.getString(R.string.circle_master_office)).showDivider(true)).featureId(13))
        itemList.add(
            CircleManagerBean(
                BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_office_btn)).classifyDes(if (circleBean.circleBilateral == 1) StringUtils2.getString(R.string.circle_office_notice) else "").showDivider(circleBean.circleBilateral == 4)
            ).featureId(14)
        )
        if (circleBean.circleBilateral == 4) {
            itemList.add(CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_data)).showDivider(true)).featureId(17))
        }
    }

    /**
     * Maps circleNameAuditStatus to the row's label for in review, passed or failed. A null or
     * unknown status leaves the label empty. onItemClick refuses to open the name editor while the
     * status is AUDIT_CONTINUE.
     */
    fun buildEpithetItem(): CircleManagerBean {
        val auditingInfo = circleBean.auditingCircleInfo
        val auditState = auditingInfo?.circleNameAuditStatus

        var status = ""
        if (auditState != null && auditState == CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value) {
            status = StringUtils2.getString(R.string.in_review)
        } else if (auditState != null && auditState == CircleEpithetItemView.EpithetStatus.AUDIT_PASS.value) {
            status = StringUtils2.getString(R.string.circle_modify_name_des)
        } else if (auditState != null && auditState == CircleEpithetItemView.EpithetStatus.AUDIT_FAIL.value) {
            status = StringUtils2.getString(R.string.circle_modify_name_fail)
        }

        return CircleManagerBean(BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_modify_name))
        .rightText(status)
        .classityTitle(true, StringUtils2.getString(R.string.circle_baseinfo))
        .showDivider(true)).featureId(0)
    }

    /**
     * The label is "in review" whenever noticeText is set. Otherwise it is the notice under
     * review, or empty. The click on feature 2 branches on whether this label is empty.
     */
    fun buildNoticeItem2(): CircleManagerBean {
        var noticeDes = ""

        if (!StringUtils2.isEmpty(noticeText))  {
            noticeDes = StringUtils2.getString(R.string.in_review)
        } else {
            val auditingInfo = circleBean.auditingCircleInfo
            noticeDes = auditingInfo?.notice ?: ""
        }
        val item = CircleManagerBean(BaseSettingItemBean()
            .title(StringUtils2.getString(R.string.circle_notice_change))
            .rightText(noticeDes)
            .showDivider(true))
            .featureId(2)
        return item
    }

    /**
     * A click opens the update screen with circleBean converted to CircleInfoV20 through Gson.
     */
    fun buildRegisterInfoItem(): CircleManagerBean {
        val item = CircleManagerBean(BaseSettingItemBean()
            .title(StringUtils2.getString(R.string.circle_register_info))
            .showDivider(true))
            .featureId(3)
        return item
    }

    /**
     * With a logo under review, the row shows the in-review label and the pending image, and no
     * hint. Otherwise it shows the change hint and the current logo URL, or "" when there is no
     * logo.
     */
    fun  buildLogoItem(): CircleManagerBean {

        var rightText = ""
        var logoDes = ""
        var ivLogoUrl = ""
        if(auditingLogo != null) {
            rightText = StringUtils2.getString(R.string.in_review)
            ivLogoUrl = auditingLogo!!.url
        } else {
            logoDes = StringUtils2.getString(R.string.circle_logo_change_des)
            ivLogoUrl = circleBean.circleLogo?.url?:""
        }
        val item = CircleManagerBean(
            BaseSettingItemBean()
                .title(StringUtils2.getString(R.string.circle_logo_change))
                .rightText(rightText)
                .tvLogoHint(logoDes)
                .showDivider(true)
                .ivLogoUrl(ivLogoUrl)
        ).featureId(1)
        return item
    }

    /**
     * Background audit statuses 2 and 3 put circleBgNotice in the right-hand text, and status 3
     * also turns it red. Every other status shows the notice as the hint under the image instead.
     * The pending image is shown only when the auditingCircleInfo field is set and the URL under
     * review is not empty.
     */
    @SuppressLint("ResourceAsColor")
    fun  buildBgEditItem(): CircleManagerBean {
        var rightText = ""
        var rightTextColor = R.color.Blk_4
        var circleBgNotice = ""
        var ivLogoUrl = ""
        val auditingInfo = auditingCircleInfo
        if (null != auditingInfo) {
            val auditingBgUrl = circleBean.auditingCircleInfo?.circleBg?.url
            if (!TextUtils.isEmpty(auditingBgUrl)) {
                ivLogoUrl = circleBean.auditingCircleInfo?.circleBg?.url ?: ""
            }
        }
        val circleBgAuditStatus = auditingInfo?.circleBgAuditStatus
        if(circleBgAuditStatus == 2 || circleBgAuditStatus == 3) { // 审核成功  审核失败
            rightText = circleBean.circleBgNotice?:""
            if(circleBgAuditStatus == 3) rightTextColor = R.color.color_picker_red
        } else {
            circleBgNotice = circleBean.circleBgNotice?:""
        }

        val item = CircleManagerBean(
            BaseSettingItemBean()
                .title(StringUtils2.getString(R.string.circle_notice_change_bg))
                .rightText(rightText)
                .setRightTextColor_2(rightTextColor)
                .tvLogoHint(circleBgNotice)
                .showDivider(true)
                .ivLogoUrl(ivLogoUrl)
        ).featureId(21)
        return item
    }

    fun buildMemberListItem(): CircleManagerBean {
        val title = StringUtils2.getString(R.string.circle_member_list)
        val item = BaseSettingItemBean().title(title).showDivider(true)
        return CircleManagerBean(item).featureId(5)
    }

    fun buildContentBanItem(): CircleManagerBean {
        val title = StringUtils2.getString(R.string.circle_content_ban_word)
        val item = BaseSettingItemBean().title(title).showDivider(true)
        return CircleManagerBean(item).featureId(28)
    }

    fun buildBlackRoomItem(): CircleManagerBean {
        val title = StringUtils2.getString(R.string.circle_black_room_list)
        val item = BaseSettingItemBean().title(title).rightText(StringUtils2.getString(R.string.circle_black_room_des)).showDivider(true)
        return CircleManagerBean(item).featureId(7)
    }

    /**
     * In the type-4 layout with joinLimitType 0 there is no pending-requests row to carry the
     * member-management header, so this row takes it.
     */
    fun buildBannedItem(): CircleManagerBean {
        val title = StringUtils2.getString(R.string.circle_banned_title)
        val item = BaseSettingItemBean()
            .title(title)
            .rightText(StringUtils2.getString(R.string.circle_banned_des))
            .showDivider(true)
        val curItem = CircleManagerBean(item).featureId(19)
        if (circleBean.circleBilateral == 4 && joinLimitType == 0) {
            curItem.setting?.classityTitle(true, StringUtils2.getString(R.string.circle_member_manager))
        }
        return curItem
    }

    /**
     * In the type-4 layout this row opens the content-management section, so it carries that
     * header there.
     */
    fun buildHistoryItem(): CircleManagerBean {
        val title = StringUtils2.getString(R.string.circle_manager_history)
        val item = BaseSettingItemBean()
            .title(title)
            .showDivider(true)
        val curItem = CircleManagerBean(item).featureId(22)
        if (circleBean.circleBilateral == 4) {
            curItem.setting?.classityTitle(true, StringUtils2.getString(R.string.circle_content_manager))
        }
        return curItem
    }

    /**
     * needClassityTitle chooses whether this row starts the content-management section.
     */
    fun buildContentTopItem(needClassityTitle: Boolean): CircleManagerBean {
        val item = BaseSettingItemBean()
            .title(StringUtils2.getString(R.string.circle_content_top))
            .classityTitle(needClassityTitle, StringUtils2.getString(R.string.circle_content_manager))
            .showDivider(true)
        return CircleManagerBean(item).featureId(8)
    }

    /**
     * Only the right-hand text depends on emailOpen. A click on feature 24 reads the current state
     * from circleBean.mailIdent again.
     */
    fun buildEmailVerifyItem(emailOpen: Boolean): CircleManagerBean {
        val rightText = if (!emailOpen) StringUtils2.getString(R.string.circle_email_verify_close) else StringUtils2.getString(R.string.circle_email_verify_open)
        val item = BaseSettingItemBean()
             .title(StringUtils2.getString(R.string.circle_email_verify_title))
             .rightText(rightText)
             .showDivider(true)
        val curItem = CircleManagerBean(item).featureId(24)
        return curItem
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminRequestChanged(event: AdminRequestEvent) {
        circleBean.adminRequestCount = circleBean.adminRequestCount - 1
        if (circleBean.adminRequestCount >= 0) {
            adminRequestItem?.setting
                ?.rightText = buildPendingCountText(circleBean.adminRequestCount)
            adminRequestItem?.let {
                managerAdapter.updateItem(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSecretCountChanged(event: SecretCountEvent) {
        val index = itemList.indexOfFirst {
            it.feature_id == 27 // 秘密系统
        }
        if (index != -1) {
            circleBean.secret?.let {
                if (it.toAuditCount > 0) it.toAuditCount = it.toAuditCount - 1 // 减1
            }

            itemList[index].setting?.rightText = buildPendingCountText(circleBean.secret?.toAuditCount ?: 0)

            managerAdapter.notifyItemChanged(index)
        }
    }
    override fun initView() {
        LauncherService.bind(this)
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        navigation.setGoBackClickListener {
            finish()
        }

        blankPage = blankPageRoot

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // Paging and pull-to-refresh are turned off, because the whole list comes from one detail
        // request.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        managerAdapter = CircleManagerAdapter(this)
        recyclerView.setAdapter(managerAdapter)
    }

    /**
     * Set by LauncherService.bind, or restored in onCreate from saved state. It is used for every
     * detail load and many launches.
     */
    @LauncherField
    @JvmField
    var circleId: String = ""

    @LauncherField
    @JvmField
    var launchCircleName: String = ""


    /**
     * Gives "circleName_circleId" as the report name. It reads circleBean, so it needs the detail
     * to be loaded.
     */
    override fun getCircleName(): String {
        return "${circleBean.circleName}_${circleBean.circleId}"
    }

    override fun getReportPageEnumId(): Int {
        return 89
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinLimitChanged(event: JoinLimitChangeEvent) {
        joinLimitType = event.joinLimitType
        when(joinLimitType) {
            0 -> { addMemberText = StringUtils2.getString(R.string.circle_add_member_dircetly); removeJoinCheckItemFromList() }
            1 -> { addMemberText = StringUtils2.getString(R.string.circle_add_member_normal); refreshJoinLimitItem() }
            2 -> { addMemberText = StringUtils2.getString(R.string.circle_add_member_reason); refreshJoinLimitItem() }
            3 -> { addMemberText = StringUtils2.getString(R.string.circle_add_member_answer); refreshJoinLimitItem() }
            4 -> { addMemberText = StringUtils2.getString(R.string.circle_add_member_identity); refreshJoinLimitItem() }
            else -> { }
        }
        joinLimit?.setJoinLimitTips(event.joinLimit.getJoinLimitTips())
        joinLimit?.setJoinLimitWithPic(event.joinLimit.getJoinLimitWithPic())
        joinLimitItem?.setting?.rightText = addMemberText
        joinLimitItem?.let {
            managerAdapter.updateItem(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTodoJoinCountChanged(event: JoinCountEvent) {
        todoJoinCount = event.joinLimit.getTodoJoinCount()
        joinCheckItem?.setting?.rightText = buildPendingCountText(todoJoinCount ?: 0)
        joinLimitItem?.let {
            managerAdapter.updateItem(it)
        }
        managerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEntryListChanged(event: EntryListEvent) {
        val entryList = event.entryList ?: return

        if (circleBean.entryList != null && circleBean.entryList!!.size > 0) {
            managerAdapter.removeRange(entryCountOffset, entryCountOffset + circleBean.entryList!!.size)
        }
        circleBean.entryList!!.clear()
        circleBean.entryList!!.addAll(entryList)

        addEntryItemsToAdapter()

        itemList.clear()
        managerAdapter.getDatas().forEach {
            itemList.add(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsChanged(event: SectionsChangeEvent) {
        val _list = event.sections ?: return

        if (circleBean.sections != null && circleBean.sections!!.size > 0) {
            // The start of the old section rows is taken from their current position in the
            // adapter. They are removed by the old size before getSections() is refilled, then
            // itemList is copied back from the adapter.
            val sectionStart = managerAdapter.getDatas().indexOfFirst { it.feature_id == 100001 }
            // If no section rows are found, the recorded offset is kept as it is.
            if (sectionStart != -1) sectionCountOffset = sectionStart
            managerAdapter.removeRange(sectionCountOffset, sectionCountOffset + circleBean.sections!!.size)
        }

        circleBean.sections!!.clear()
        circleBean.sections!!.addAll(_list)

        addSectionItemsToAdapter()

        itemList.clear()
        managerAdapter.getDatas().forEach {
            itemList.add(it)
        }
    }

    /**
     * Adapter-side twin of addSectionItems, used by onSectionsChanged after the old block has been
     * removed. A recorded offset means the rows are inserted from that position in order.
     */
    private fun addSectionItemsToAdapter() {
        circleBean.sections?: return
        if (circleBean.sections!!.size > 0) {
            var isCache = false
            if (sectionCountOffset == 0) {
                isCache = true
                sectionCountOffset = managerAdapter.getDatas().size
            }
            circleBean.sections!!.forEachIndexed { index, section ->
                val item = BaseSettingItemBean()
                    .title(section.name)
                    .des(section.desc)
                    .classityTitle(index == 0, "板块管理")
                    .isSwitchBtn(false)
                    .arrow(true)
                    .rightText(StringUtils2.getString(if (section.switchStatus == 1) R.string.sections_open else R.string.sections_close))
                    .showDivider(index != circleBean.sections!!.size - 1)
                    .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                    .titleTvClick(getString(R.string.board_sort))
                    .titleClickTag(100001.toString())
                val entryItem = CircleManagerBean(item)
                    .featureServerId(section.sectionType.toString())
                    .featureId(100001)
                if (isCache) {
                    managerAdapter.addItem(entryItem)
                } else {
                    managerAdapter.addItemAt(sectionCountOffset + index, entryItem)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionSwitchChanged(event: TextInfo) {
        for (i in 0 until managerAdapter.itemCount) {
            val item = managerAdapter.getItem(i) as CircleManagerBean
            if (item.feature_id == 100001 && item.featureServerId.equals(event.start.toString())) {
                item.setting?.rightText = StringUtils2.getString(if (event.end == 1) R.string.sections_open else R.string.sections_close)
                managerAdapter.notifyItemChanged(i)
                break
            }
        }
        circleBean.sections?.let {
            for (i in 0 until it.size) {
                if (it[i].sectionType == event.start) {
                    it[i].switchStatus = event.end
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleUpdated(event: CircleModifyEvent) {
        loadingView.hide()
        val response = event.response!!
        if (response.isSuccessful) {
            val request = event.request ?: return
            if (request.circle_id == circleBean.circleId) {
                ToastUtil.show(this, resources.getString(R.string.circle_notice_success))
                if (circleBean.auditingCircleInfo == null) {
                    circleBean.auditingCircleInfo = AuditingCircleInfo()
                }
                val status = StringUtils2.getString(R.string.in_review)
                if (!StringUtils2.isEmpty(request.circle_notice)) {
                    circleBean.auditingCircleInfo!!.notice = request.circle_notice!!
                    noticeText = request.circle_notice!!
                    // New beans with feature ids 2 and 1 are passed to updateItem instead of the
                    // stored rows. The logo bean carries no hint.
                    val item = BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_notice_change)).rightText(status).showDivider(true)
                    val bean = CircleManagerBean(item).featureId(2)
                    managerAdapter.updateItem(bean)
                }
                if (!StringUtils2.isEmpty(request.circle_logo_url)) {
                    val logoItem = BaseSettingItemBean().title(StringUtils2.getString(R.string.circle_logo_change)).rightText(status).showDivider(true).ivLogoUrl(request.circle_logo_url)
                    val logoBean = CircleManagerBean(logoItem).featureId(1)
                    managerAdapter.updateItem(logoBean)
                }

                // Each epithet that was sent is recorded with status AUDIT_CONTINUE, which the
                // epithet screen receives through auditingCircleInfo when feature 18 is clicked.
                if(!StringUtils2.isEmpty(request.user_epithet)) {
                    circleBean.auditingCircleInfo?.userEpithetAuditStatus = CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value
                    circleBean.auditingCircleInfo?.userEpithet = request.user_epithet
                }

                if(!StringUtils2.isEmpty(request.master_epithet)) {
                    circleBean.auditingCircleInfo?.masterEpithetAuditStatus = CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value
                    circleBean.auditingCircleInfo?.masterEpithet = request.master_epithet
                }

                if(!StringUtils2.isEmpty(request.admin_epithet)) {
                    circleBean.auditingCircleInfo?.adminEpithet = request.admin_epithet
                    circleBean.auditingCircleInfo?.adminEpithetAuditStatus = CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value
                }
            }
        }
    }

    // 实名认证状态变化后更新本地数据，认证成功时关闭弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealNameAuthChanged(event: RealNameAuthEvent) {
        // The real-name flag is stored whatever its value. The dialog is dismissed only when the
        // new value is true and it is showing.
        circleBean.masterRealNameAuth = event.isRealNameAuth
        if(event.isRealNameAuth)
            if(dialogFragment?.isVisible == true)
                dialogFragment?.dismiss()
    }


    override fun initData() {
        // The detail request is sent before the observer is attached. LiveData still hands the
        // observer the latest value once this activity is active.
        viewModel = ViewModelProviders.of(this).get(CircleManageViewModel::class.java)
        viewModel.loadCircleDetail(circleId)
        viewModel.circleDetailLiveData.observe(this) { response ->
            if (response?.data != null && response.isStatusOk()) {
                if (response.isStatusOk()) {
                    blankPage.setStatus(-3)
                    circleBean = response.data as CircleManagerInfo
                    // 服务端加圈方式从1开始
                    joinLimitType = circleBean.joinLimit?.getJoinLimitType()?.minus(1) ?: 0
                    // refreshCircleView appends to itemList, so each good response adds its rows
                    // to whatever the list already holds.
                    refreshCircleView()
                    onDataLoaded()
                }
            } else {
                blankPage.setStatus(-1)
            }
        }
        // Broadcasts RequestCodeEvent for every OK reply. For an ActivityModifyResp, the switch of
        // the first entry row with that entry_id is set to operate_type, and the open flag of
        // every circle entry with that id is set to match.
        viewModel.entryOperateLiveData.observe(this) {
            response ->
            run {
                if (response.isStatusOk()) {
                    // 通知请求成功
                    RxBus.getDefault().post(RequestCodeEvent(response.requestCode))
                    val data = response.data
                    if (data is ActivityModifyResp) {
                        val entryId = data.entry_id
                        // 遍历列表 刷新item
                        for (i in 0 until managerAdapter.itemCount) {
                            val item = managerAdapter.getItem(i) as CircleManagerBean
                            if (item.feature_id == 100000 && item.featureServerId.equals(entryId)) {
                                item.setting?.switchBtnChecked = data.operate_type
                                managerAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                        // 实时更改数据集合
                        circleBean.entryList?.let {
                            for (i in 0 until it.size) {
                                val entry = it[i]
                                if (entry.entryId.equals(entryId)) {
                                    entry.open = data.operate_type
                                }
                            }
                        }
                    }
                }
            }
        }

        // Handles the reset to the default background. The URL under review is cleared, its status
        // goes to 0 and the row loses its image and hint. CircleBgEvent is then posted so other
        // screens showing this circle can reload the background.
        viewModel.circleInfoLiveData.observe(this, object : Observer<BaseResponse<Any>> {
            override fun onChanged(response: BaseResponse<Any>) {
                if (response.isSuccessful) {
                    loadingView.hide()
                    ToastUtil.show(mContext, getString(R.string.circle_reset_default_bg))
                    // 恢复默认背景后同步本地数据
                    circleBean.auditingCircleInfo?.circleBg?.url = ""
                    if (circleBean.auditingCircleInfo != null) {
                        circleBean.auditingCircleInfo?.circleBgAuditStatus = 0
                    }
                    circleBgItem?.setting?.rightText = StringUtils2.getString(R.string.edit_circle_bg_limit)

                    circleBgItem?.setting?.logoUrl = ""
                    circleBgItem?.setting?.logoHint = ""
                    circleBgItem?.let {
                        managerAdapter.updateItem(it)
                    }

                    // 通知圈子首页刷新背景
                    LiveDataBus.get(CircleBgEvent::class.java)
                        .setValue(CircleBgEvent(circleId))
                }
            }
        })
    }

    fun refreshCircleView() {
        // The audit data has to be copied into the fields before any builder runs, because
        // buildNoticeItem2, buildLogoItem and buildBgEditItem read those fields and not
        // circleBean. A notice row (feature 29) is placed first when informContent is not empty.
        // Any circleBilateral other than 1 or 4 closes the screen.
        navigation.setTitle(circleBean.circleName)
        val auditingBean = circleBean.auditingCircleInfo
        if(auditingBean != null) {
            auditingCircleInfo = auditingBean
            noticeText = auditingBean.notice
            if(auditingBean.circleLogo != null) {
                auditingLogo = auditingBean.circleLogo
            }
        }

        if (StringUtils2.isNotEmpty(circleBean.informContent)) {
             val bean = CircleManagerBean().apply {
                  informContent = circleBean.informContent ?: ""
                  circleAdminUrl = circleBean.circleAdminUrl ?: ""
             }
            itemList.add(bean.featureId(29))
        }
        if(circleBean.circleBilateral == 1) {
            buildManagerItems()
        }
        else if (circleBean.circleBilateral == 4) {
            buildBilateralItems()
        } else {
            finish()
        }
        managerAdapter.setData(itemList)
    }

    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var loadingView: LoadingViewSns
    private lateinit var blankPageRoot: HyBlankPage

    /**
     * initView reads navigation, recyclerView and blankPageRoot, so they must be assigned before
     * it runs.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.circle_manager_nav)
        managerLayout = findViewById(R.id.manager_layout)
        recyclerView = findViewById(R.id.hy_recyclerview)
        loadingView = findViewById(R.id.loading_view)
        blankPageRoot = findViewById(R.id.blankPage)
    }

    private lateinit var managerLayout: RelativeLayout

    /**
     * True once a detail response has assigned circleBean.
     */
    override fun isDataReady(): Boolean {
        return this::circleBean.isInitialized
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_manager
    }

    /**
     * Restores the id that onSaveInstanceState stored, before super.onCreate, so it is already set
     * while the base activity creates itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleId", "")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("circleId", circleId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Row taps go to onItemClick. Header taps carry the tags set with titleClickTag: "100000"
     * opens entry sorting and "100001" opens section sorting. A tag that is not numeric would
     * throw in toInt.
     */
    override fun setListener() {
        recyclerView.setOnItemClickListener { view, position ->
            onItemClick(view, position)
        }

        managerAdapter.setClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val tag = v?.getTag()
                if (tag == null) return
                when(tag.toString().toInt()) {
                   100000 -> { // 分类排序
                       CircleEntrySortActivityLauncher.Builder()
                           .setCircle_id(circleBean.circleId)
                           .setEntryList(circleBean.entryList)
                           .lunch(this@CircleManagerActivity)
                   }
                    100001 -> {
                        CircleSectionSortActivityLauncher.Builder()
                            .setCircle_id(circleBean.circleId)
                            .setSectionList(circleBean.sections)
                            .lunch(this@CircleManagerActivity)
                    }
                   else -> { }
                }
            }
        })

        managerAdapter.setActionListener(object :CircleManagerAdapter.ItemActionListener {
            // Only entry switches (type 100000) are handled, and only while circleBean has
            // entries. The loop keeps the last entry whose id matches. An unknown id stops here
            // without a request.
            override fun onActionResult(type: Int, id: String, isChecked: Boolean) {
                if (type == 100000 && circleBean.entryList != null && circleBean.entryList!!.size > 0) { // 入口开关逻辑
                    var entry: CircleEntryList? = null
                    for (e in circleBean.entryList!!) if (e.entryId == id) entry = e
                    if (entry == null) return
                    // Turning an entry on always asks for confirmation first. Turning it off only
                    // asks when the circle already has a friend circle (type 1) or an activity
                    // (type 2). Otherwise operateCircleEntry is sent at once.
                    if (isChecked) showEnableConfirmDialog(entry)
                    else {
                        when (entry.entryType) {
                            1 -> {
                                if (circleBean.featureSwitch != null && circleBean.featureSwitch!!.existFriendCircle) {
                                    showCloseFriendDialog(entry)
                                }
                                else { viewModel.operateCircleEntry(circleBean.circleId, entry.entryId, entry.entryType, false) }
                            }
                            2 -> {
                                if (circleBean.featureSwitch != null && circleBean.featureSwitch!!.existActivity) showIknowDialog()
                                else viewModel.operateCircleEntry(circleBean.circleId, entry.entryId, entry.entryType, false)
                            }
                            else -> viewModel.operateCircleEntry(circleBean.circleId, entry.entryId, entry.entryType, false)
                        }
                    }
                }
            }
        })

        blankPage.setNetButtonClickListener {
            viewModel.loadCircleDetail(circleId)
        }


        LiveDataBus.get(ModifyRegisterInfoEvent::class.java).observe(this) {
            // Province, city and district are copied only when provinceId is not empty. City and
            // district are copied with it even if null. WeChat id and POI are copied when present.
            // A new name marks the name as in review and rewrites the name row's label.
            w5 -> if (w5.provinceId != null && !TextUtils.isEmpty(w5.provinceId)) {
                circleBean.provinceId = w5.provinceId
                circleBean.cityId = w5.cityId
                circleBean.districtId = w5.districtId
        }
            if (w5.wechatId != null) {
                circleBean.wechatId = w5.wechatId
            }
            if (w5.poiInfo != null && !TextUtils.isEmpty(w5.poiInfo)) {
                circleBean.poiInfo = w5.poiInfo
            }

            if (w5.circleName != null && !TextUtils.isEmpty(w5.circleName)) {
                circleBean.circleName = w5.circleName!!
                circleBean.auditingCircleInfo?.circleNameAuditStatus = CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value
                nameEditItem?.setting?.rightText(StringUtils2.getString(R.string.in_review))
                nameEditItem?.let {
                    managerAdapter.updateItem(it)
                }
            }
        }


        LiveDataBus.get(BgAuditResultEvent::class.java).observe(this, object : Observer<BgAuditResultEvent> {
            @SuppressLint("ResourceAsColor")
            override fun onChanged(event: BgAuditResultEvent) {
                loadingView.hide()

                if (event.isSuccess) {
                    if (circleBean.auditingCircleInfo != null) {
                        circleBean.auditingCircleInfo?.circleBgAuditStatus = 2
                    }

                    if (event.circleId == circleBean.circleId) {
                        ToastUtil.show(mContext, getString(R.string.circle_bg_audit_tv))
                        circleBgItem?.setting?.rightText = StringUtils2.getString(R.string.in_review)
                        circleBgItem?.setting?.rightTextColor = R.color.Blk_4
                        circleBgItem?.setting?.logoHint = ""
                        circleBgItem?.let {
                            managerAdapter.updateItem(it)
                        }
                    }
                }
            }
        })
        LiveDataBus.get(BumpStatusEvent::class.java).observe(this) {
            // Only success is handled. The status becomes STATUS_START and a fresh bump row is
            // built from it, so the row shows the started label and colour.
            e -> if (e.isSuccess) { // 成功
                circleBean.circleBump?.status = BumpStatus.STATUS_START
                managerAdapter.updateItem(buildCircleBumpItem())
            }
        }
    }

    /**
     * Quick repeat taps are dropped. The feature id is read from the adapter data at the tapped
     * position, and the click is dispatched on it.
     */
    private fun onItemClick(view: View, position: Int) {
        if(ClickGuard.isFastClick()) return
        val feature_id_String = managerAdapter.getDatas()[position].feature_id
        when(feature_id_String) {
            30 -> {
                ActivityModel.toFillContentTabActivity(this, circleBean.circleBump, circleBean.circleId)
            }
            100001 -> { // 板块管理
                // featureServerId holds the section type as digits. Types 1 to 6 each open their
                // own board manager. Any other type does nothing.
                val sectionType = managerAdapter.getDatas()[position].featureServerId.toInt()
                val builder = BoardManagerActivityLauncher.Builder()
                    .setCircleId(circleId)
                    .setSectionType(sectionType)
                    .setCircleName(circleBean.circleName)
                    .setCircleLogo(circleBean.circleLogo?.url ?: "")
                when (sectionType) {
                    1 -> builder.lunch(this, DynamicBoardManagerActivity::class.java)
                    2 -> builder.lunch(this, MarketBoardManagerActivity::class.java)
                    3 -> builder.lunch(this, TeamUpBoardManagerActivity::class.java)
                    4 -> builder.lunch(this, JobBoardManagerActivity::class.java)
                    5 -> builder.lunch(this, RateBoardManagerActivity::class.java)
                    6 -> builder.lunch(this, RiderManagerActivity::class.java)
                    else -> {}
                }
            }
            0 -> { // 修改圈子名字，审核中不可修改
                val auditingInfo = circleBean.auditingCircleInfo
                // The name editor opens only when the name is not under review. It is set up for 2
                // to 15 characters, with no emoji and with pattern checking.
                if (auditingInfo != null && auditingInfo.circleNameAuditStatus == CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.value) return
                val editParam = PublicEditContentActivity.EditConfig()
                editParam.title = "圈子名"
                editParam.content = circleBean.circleName
                editParam.hint = "请输入新的圈子名"
                editParam.updateType = 6
                editParam.maxCount = 15
                editParam.minCount = 2
                editParam.needEmoji = false
                editParam.needCheckRex = true
                CircleNameModifyActivity.start(this, editParam, circleId)
            }
            1 -> { pickCircleImage(3) }
            2 -> {
                val setting = managerAdapter.getDatas()[position].setting
                // An empty label means nothing is under review, so the editor opens with the first
                // published notice (or "") and false. Otherwise it opens with the pending
                // noticeText and true.
                if (TextUtils.isEmpty(setting?.rightText)) {
                    val noticeList = circleBean.circleNoticeList
                    val notice = if (noticeList != null && noticeList.size > 0) noticeList[0].content else ""
                    ActivityModel.toCircleNoticeManageActivity(this, circleBean.circleId, notice, false)
                } else {
                    ActivityModel.toCircleNoticeManageActivity(this, circleBean.circleId, noticeText, true)
                }
            }
            3 -> { CircleUpdateActivityLauncher.Builder().setMCircleInfoV20(GsonUtils.convert(CircleInfoV20::class.java, circleBean)).lunch(this) }
            4 -> { ActivityModel.toCircleLevelActivity(mContext, circleBean.circleId) }
            5 -> {
                ActivityModel.toCircleMemberActivity(mContext, circleBean.circleId, circleBean.circleName, true, true,
                    circleBean.userEpithet, circleBean.adminEpithet, circleBean.masterEpithet,
                    circleBean.circleBilateral)
            }
            6 -> {
                // The list opens for any count other than 0.
                if (circleBean.adminRequestCount != 0) {
                    CircleAdminRequestListActivityLauncher.Builder().setCircleId(circleId).lunch(this)
                }
            }
            7 -> {
                ReportManager.getInstance()!!.report(252, circleName = circleBean.circleName + "_" + circleBean.circleId)
                ActivityModel.toCircleBlackRoomActivity(mContext, circleBean.circleId, circleBean.circleName)
            }
            8 -> { ActivityModel.toCircleTopManageActivity(mContext, circleBean.circleId, circleBean.boardList) }
            9 -> { // 是否展示转发
                val options = ArrayList<PopDialogItem>()
                // repostState 0 pre-selects "show" and 1 pre-selects "not show".
                val showItem = PopDialogItem(repostState == 0, getString(R.string.circle_repost_show))
                val hideItem = PopDialogItem(repostState == 1, getString(R.string.circle_repost_not_show))
                options.add(showItem)
                options.add(hideItem)
                val dialog = HyHalfPopDialog.Builder(mContext)
                    .setTopTitle("")
                    .setItemList(options, HyHalfPopDialogRecycleView.ContentType.TYPE_TEXT, object : ItemActionListener {
                        override fun onItemClick(position: Int) {
                            // The chosen position becomes repostState. Only the local state and
                            // the row's label change here.
                            repostState = position
                            repostItem?.setting?.rightText = getString(if (position == 0) R.string.circle_repost_show else R.string.circle_repost_not_show)
                            repostItem?.let { item ->
                                managerAdapter.updateItem(item)
                            }
                        }
                    })
                    .build()
                dialog.setCancelable(true)
                dialog.show()
            }
            13 -> {
                CircleRouter.route(mContext, "https://help.example/help-center/guid/user1", null)
            }
            14 -> { ActivityModel.toCircleTogetherActivity(this, "648936345753922176", 0, "", 0) }
            // joinLimitType is passed zero-based, next to the join limit and the circle's mail
            // domains.
            15 -> { ActivityModel.toCircleAddMemberActivity(mContext, circleId, joinLimit, joinLimitType, circleBean.mailDomains) }
            16 -> { // 待处理加圈申请
                // The list only opens for a positive count; a count that was never loaded counts
                // as 0. The join limit's `!!` requires it to have been loaded.
                if ((todoJoinCount ?: 0) > 0) {
                    ActivityModel.toCircleApplyActivity(mContext, circleId, circleBean.circleName, todoJoinCount!!, joinLimit?.getJoinLimitType()!!)
                }
            }
            17 -> { ActivityModel.toCircleDataActivity(mContext, circleId, circleBean.circleName) }
            18 -> {
                CircleEpithetActvityLauncher.Builder().setCircleId(circleId)
                    .setAuditingCircleInfo(circleBean.auditingCircleInfo).lunch(this)
            }
            19 -> {
                ActivityModel.toCircleBannedUserActivity(mContext, circleBean.circleId, circleBean.circleName)
            }
            21 -> { // 圈子背景，审核中不可修改
                // Background status 2 blocks changes. With an image under review and status 1 or
                // 3, a sheet offers a new photo (position 0, which starts the picker) or the
                // default, which this listener does not act on. In every other case the picker
                // opens straight away.
                if (circleBean.auditingCircleInfo?.circleBgAuditStatus == 2) return
                val bgUrl = circleBean.auditingCircleInfo?.circleBg?.url
                if (!TextUtils.isEmpty(bgUrl)) {
                    val bgAuditStatus = circleBean.auditingCircleInfo?.circleBgAuditStatus
                    if (bgAuditStatus == 1 || bgAuditStatus == 3) {
                        val options = ArrayList<PopDialogItem>()
                        options.add(PopDialogItem(mContext.resources.getString(R.string.circle_change_bg_take_photo)))
                        options.add(PopDialogItem(mContext.resources.getString(R.string.circle_change_bg_default)))
                        HyHalfPopDialog.Builder(mContext)
                            .setItemList(options, HyHalfPopDialogRecycleView.ContentType.TYPE_TEXT, object : ItemActionListener {
                                override fun onItemClick(position: Int) {
                                    if (position == 0) {
                                        pickCircleImage(4)
                                    }
                                }
                            })
                            .setCancelButtonVisible(true)
                            .build()
                            .show()
                        return
                    }
                }
                pickCircleImage(4)
            }
            22 -> {
                CircleManagerLogActivityLauncher.Builder()
                    .setMCircleId(circleId)
                    .setMCircleName(circleBean.circleName)
                    .lunch(this)
            }
            23 -> { // 内容展示位
                ActivityModel.toCircleAdManageActivity(mContext, circleBean.circleId)
            }
            24 -> {//邮箱认证
                CircleSetEmailActivityLauncher.Builder()
                    .setCircleId(circleId)
                    .setMCircleName(circleBean.circleName)
                    .setMOpened(circleBean.mailIdent?.getOpen() ?: false)
                    .setMHint(circleBean.mailIdent?.getHint() ?: "")
                    .setMEg(circleBean.mailIdent?.getEg() ?: "")
                    .setCallback(object : CircleSetEmailActivityLauncher.CallBack {
                        override fun onCancel() {
                        }

                        // The email screen reports "1" when verification was opened, "0" when closed.
                        override fun onSuccess(payload: String) {
                            val opened = payload == "1"
                            emailVerifyItem?.setting?.rightText = StringUtils2.getString(if (opened) R.string.circle_email_verify_open else R.string.circle_email_verify_close)
                            emailVerifyItem?.let {
                                managerAdapter.updateItem(it)
                            }
                        }
                    })
                    .lunch(mContext)
            }
            25 -> { // 付费置顶
                // With no paidTop data nothing happens. When enabled it opens the manager.
                // Otherwise it opens the description screen with type 0, while the business row
                // below uses type 1.
                val paidTop = circleBean.paidTop
                if (paidTop != null) {
                    if (paidTop.enable) {
                        ActivityModel.toPayTopManagerActivity(this, circleId, circleBean.circleName)
                    } else {
                        CircleBusinessDescriptionActivityLauncher.Builder()
                            .setType(0)
                            .setDivisionDesc(paidTop.divisionDesc)
                            .setCircleId(circleId)
                            .setCircleName(circleBean.circleName)
                            .setManagerUrl(circleBean.circleAdminUrl)
                            .lunch(this)
                    }
                }
            }
            26 -> { // 商圈
                val vas = circleBean.vas
                // The same pattern as paid top: a missing vas does nothing, enabled opens the
                // business list, and disabled opens the description.
                if (vas != null) {
                    if (vas.enable) {
                        CircleBusinessListActivityLauncher.Builder()
                            .setCircle_id(circleId)
                            .setCircle_name(circleBean.circleName)
                            .setCircle_logo_url(circleBean.circleLogo?.url ?: "")
                            .lunch(this)
                    } else {
                        CircleBusinessDescriptionActivityLauncher.Builder()
                            .setManagerUrl(circleBean.circleAdminUrl)
                            .setCircleId(circleId)
                            .setCircleName(circleBean.circleName)
                            .setDivisionDesc(circleBean.vas?.divisionDesc ?: "")
                            .setType(1)
                            .lunch(this)
                    }
                }
            }
            27 -> { // 秘密系统
                ActivityModel.toCircleSecretApplyActivity(this, circleId)
            }
            28 -> { ActivityModel.toCircleBanWordListActivity(mContext, circleBean.circleId) }
            else -> { // 圈子活动入口
                // Feature ids with no case of their own land here, such as the notice row's 29.
                // Only ids in the activity range open a link. The activity's index is its feature
                // id minus 999999999, so 1000000000 opens the second activity's URL.
                val maxActivityId = circleBean.circleActivities.size + 999999999
                val activityFeatureId = managerAdapter.getDatas()[position].feature_id
                if (activityFeatureId in 999999999..maxActivityId) {
                    CircleRouter.route(
                        mContext,
                        circleBean.circleActivities[managerAdapter.getDatas()[position].feature_id - 999999999].url,
                        null
                    )
                }
            }
        }
    }
}
