package hy.sohu.com.app.circle.view.circletogether

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.sohu.generate.RateObjectCreateActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActionHelper
import hy.sohu.com.app.actions.executor.ActionLauncher
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.event.RateObjectEvent
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.ChatShareData
import hy.sohu.com.app.common.dialog.CommonDialogUtil
import hy.sohu.com.app.common.dialog.HyPicShareDialog
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.net.BaseHeader
import hy.sohu.com.app.common.net.CmtApi
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.feedoperation.util.ShareReportUtil
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.home.bean.ShareInfoRequest
import hy.sohu.com.comm_lib.utils.TextUtil
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.share_module.OnShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.share_module.ShareItem
import hy.sohu.com.ui_lib.common.utils.DisplayUtil
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.popdialog.HalfPopItem
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import hy.sohu.com.ui_lib.pickerview.CollectionUtil
import hy.sohu.com.ui_lib.widgets.HyNavigation
import report.ReportEvent
import toast.ToastUtil

/**
 * Back handling goes through BackInterceptable; the circle data read throughout is circleBean2,
 * and several methods return early or do nothing while it is null.
 */
class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {
    private lateinit var mCircleViewModel: CircleViewModel
    private var sourcePage = 0
    private var sourceClick = 0
    private var mapTabPosition2 = 0
    private var startTime = 0L
    private var togetherHelper: CircleTogetherHelper? = null
    private var mapFragment: CircleMapFragment? = null
    private var pagerFragment: CircleTogetherPagerFragment? = null
    private var hasLoaded = false
    private var hasLoaded2 = false
    companion object {
        const val CIRCLE_TYPE_KEY = "circle_type"
        const val BOARD_ID_KEY = "board_id"
        const val RATE_THEME_ID_KEY = "rate_theme_id"
        const val RATE_OBJECT_ID_KEY = "rate_object_id"

        const val EXTRA_FROM_PROTOCOL = "from_protocol"

        const val TAB_TYPE_SECOND = 2
        const val MAX_SECTION_COUNT = 3
        const val POSITION_4 = 4
        const val POSITION_5 = 5
        /**
         * Evaluates to 6, one more than the highest tab position POSITION_5.
         */
        const val MAX_TAB_COUNT = POSITION_5 + 1

        const val MORE_MENU_ID = 7
        const val REQUEST_DEFAULT = 1
    }
    private lateinit var ivPublish: ImageView
    private lateinit var viewCircleTogetherHeader: CircleTogetherHeaderView
    private lateinit var vTitleBar: HyNavigation
    private val TAG = CircleTogetherActivityOld::class.java.simpleName
    private var circleId = ""
    private var circleName = ""
    private var boardId = ""
    private var circleType2 = 3
    private var circleKey = ""
    private var sourceFeedId = ""
    private var content = ""
    private var boardId3 = ""
    private var extraData = ""
    private val sectionFragments = SparseArray<CircleSectionFragment>()
    private fun handleJoinClick(feedId: Int, contentType: Int) {
        // Circle types 3 and 5 must confirm joining before anything else; every other type goes
        // straight to publishing.
        if (circleType2 != 3 && circleType2 != 5) {
            dispatchShare(feedId, contentType)
        } else {
            CommonDialogUtil.showConfirmDialog(
                this,
                getString(R.string.circle_join_tips),
                getString(R.string.cancel),
                getString(R.string.join_circle),
                object : BaseDialog.DialogClickListener {
                    override fun onNegative(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onPositive(dialog: BaseDialog?) {
                        mCircleViewModel.joinCircle(mContext, circleBean2!!, 36)
                        dialog?.dismiss()
                    }
                }
            )
        }
    }

    private fun dispatchShare(feedId: Int, contentType: Int) {
        // Returns before reporting, so no click is logged while circleBean2 is null.
        circleBean2 ?: return
        reportClick(feedId)
        ActionHelper.toPublishFeed(this, circleBean2, contentType, 32, 0, pageKey)
    }

    private fun showFilterPopup(filterBar: View) {
        val items = ArrayList<NormalPopupWithArrow.PopupItem>()
        circleBean2?.getSectionByType(currentSectionType)?.filters?.forEach { f ->
            if (f.filterType == "3") {
                // A type-"3" filter in section type 1 is listed only while no board is selected;
                // in other sections it is always listed.
                if (currentSectionType == 1) {
                    val board = circleBean2?.selectedBoard
                    var boardId = board?.boardId
                    if (TextUtils.isEmpty(boardId)) {
                        items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
                    }
                }else{
                    items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
                }
            } else {
                items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
            }

        }
        val popupWithArrow = NormalPopupWithArrow(mContext)
        popupWithArrow.setDismissOnTouchOutside(false)
        val xOffset = DisplayUtil.dp2px(this@CircleTogetherActivityOld, 36f)
        popupWithArrow.setOffsetX(xOffset)
        val yOff = 0
        popupWithArrow.setData(
            1,
            items,
            { _, position, _, _, _ ->
                sectionFragments.get(currentSectionType).selectFilter(position)
                resetMyTeamUpFilter()
                popupWithArrow.dismissPopup()
            },
            StateListModel.createColorStateList(mContext, "Blk_4", false),
            13
        )
        popupWithArrow.showAtView(filterBar, yOff, false)
    }

    private fun showSectionPicker(bean: CircleBean?) {
        bean?: return
        // Null or empty sections show no picker at all.
        if (CollectionUtil.isEmpty(bean.sections)) return
        val data = ArrayList<HalfPopItem>()
        bean.sections?.forEachIndexed { index, circleSection ->
            if (circleSection != null) {
                // Section type 5 is never offered here. Each item keeps its index in
                // bean.sections, so item ids can skip numbers; for sections of types 1, 5, 2 the
                // items get ids 0 and 2.
                if (circleSection.sectionType != 5) {
                    val d = HalfPopItem(index, circleSection.name)
                    // Null or empty icon and description are passed on as "".
                    d.setIconUrl(if (TextUtils.isEmpty(circleSection.iconUrl)) "" else circleSection.iconUrl)
                    d.setDesc(if (TextUtils.isEmpty(circleSection.desc)) "" else circleSection.desc)
                    d.setSectionType(circleSection.sectionType)
                    data.add(d)
                }
            }
        }
        HyHalfPopDialog.Builder(this).setTitle("")
            .setItems(data, 2, OptionClickListener(data, this) , ItemSelectListener())
            .setCancelable(false)
            .build().show()
    }

    private fun hidePagerFragment() {
        val pager = pagerFragment ?: return
        if (pager.isAdded) {
            // commitAllowingStateLoss lets this run after onSaveInstanceState; the hide can then
            // be lost if the activity is recreated.
            supportFragmentManager.beginTransaction().hide(pager).commitAllowingStateLoss()
        }
    }

    private fun updatePublishVisibility() {
        if (CollectionUtil.isEmpty(circleBean2?.sections)) {
            ivPublish.setVisibility(View.GONE)
            return
        }
        // A circle whose only section is type 5 gets no publish button, matching the picker, which
        // never lists type 5.
        if (circleBean2!!.sections!!.size == 1&&circleBean2!!.sections!![0].sectionType==5) {
            ivPublish.setVisibility(View.GONE)
        }else{
            ivPublish.setVisibility(View.VISIBLE)
        }
    }

    private fun initFragments() {
        // After recreation the fragment manager still holds the fragments under these tags.
        // Arguments are only set on newly created instances, so the tags must match the ones used
        // when the fragments are added.
        pagerFragment = supportFragmentManager.findFragmentByTag("fragmentpage") as? CircleTogetherPagerFragment
        if (pagerFragment == null) {
            pagerFragment = CircleTogetherPagerFragment()
            val args = Bundle()
            args.putString("circle_name", circleKey)
            args.putString("source_feedid", sourceFeedId)
            args.putInt("source_click", sourceClick)
            args.putString("content", content)
            pagerFragment!!.arguments = args
        }
        mapFragment = supportFragmentManager.findFragmentByTag("fragmentmap") as? CircleMapFragment
        if (mapFragment == null) {
            mapFragment = CircleMapFragment()
            val mapArgs = Bundle()
            mapArgs.putString("KEY_CIRCLEID", circleId)
            mapArgs.putInt("source_page", sourcePage)
            mapFragment!!.arguments = mapArgs
        }

    }

    /**
     * 显示分享弹窗
     */
    private fun showShareDialog() {
        if(circleBean2==null)
            return
        val items = ArrayList<ShareGridAdapter.GridItem>()
        // Types outside 1 to 4 get no extra items, only the share targets.
        when (circleType2) {
            3 -> {
                items.add(complaintItem)
            }
            1 -> {
                items.add(manualItem)
            }
            2 -> {
                items.add(managerRequestItem)
                items.add(complaintItem)
                items.add(quitItem)
            }
            4 -> {
                items.add(complaintItem)
                items.add(manualItem)
                items.add(quitItem)
            }

            else -> {}
        }
        val shareDialog = HyShareDialog(this, "circle")
        val shareInfoModel = ShareInfoRequest()
        shareInfoModel.setType(4)
        shareInfoModel.setCircle_id(circleId)
        val shareData = ChatShareData()
        shareData.setChatShareData(circleBean2!!)
        val shareResources = arrayListOf(2, 3, 4, 1, 7, 6)
        val data = CmtApi.getHomeApi().getShareInfo(BaseHeader.getBaseHeader(), shareInfoModel.makeSignMap())
        shareDialog.setShareInfo(data, shareResources)
            .setPicShareListener(object : OnShareClickListener {
                override fun onClick(
                    dialog: ShareDialog?,
                    type: Int,
                    data: ShareItem?
                ): Boolean {
                    var shareType = 0
                    if (dialog is HyPicShareDialog) {
                        // Picture-share report code: selected index 0 maps to 77, any other index
                        // to 78.
                        shareType = if (dialog.getSelectedIndex() == 0) 77 else 78
                    }
                    //分享圈子
                    ShareReportUtil.reportPicShare(type, circleBean2,shareType)
                    return false
                }
            })
            .setExtraItems(items)
            .setExtraItemClickHandler { _, type, _ ->
                if (type == 6) {
                    openActivityPage()
                }
                false
            }
            .setChatData(shareData)
            .setShareListener(object : OnShareClickListener {
                override fun onClickSuccess(dialog: ShareDialog?, type: Int, data: ShareItem?) {
                    // Both success and failure put the blank page back to status 3. This undoes
                    // the status 12 set in onClick below.
                    mBlankPage.setStatus(3)
                }
                override fun onClickFail(dialog: ShareDialog?, type: Int, data: ShareItem?) {
                    mBlankPage.setStatus(3)
                    if (type == 11) {
                        ToastUtil.showResToast(HyApp.getContext(), R.string.share_feed_error)
                    } else {
                        ToastUtil.showTextToast(mContext, TextUtil.getString(R.string.share_fail))
                    }
                }
                override fun onClick(dialog: ShareDialog?, type: Int, data: ShareItem?) : Boolean{
                    ShareReportUtil.reportShare(type,circleBean2)

                    // Types 5 and 100 leave the blank page status unchanged.
                    if(type!=5&&type!=100){
                        mBlankPage.setStatus(12)
                    }
                    if(type == 11){
                        // Type 11 shares into a feed of the selected section's type. Returning
                        // true marks the click as handled here. The cast assumes the dialog is the
                        // HyShareDialog built above.
                        CircleShareUtil.setShareInfo((dialog as HyShareDialog).getShareInfoBean()).shareToFeed(getSectionTypeAt(selectedSectionIndex))
                        return true
                    }
                    return false
                }

            }).setShowOptions(false,true)
            .show()
    }

    private fun updateTitleViews() {
        val hasName = !TextUtils.isEmpty(circleName)
        if (hasName) {
            vTitleBar.setTitle(circleName)
            viewCircleTogetherHeader.setTitle(circleName)
        }
        if (!TextUtils.isEmpty(boardId)) {
            viewCircleTogetherHeader.setAvatar(boardId)
        }
    }



    private fun noOpHook() {
    }


    private fun shareCircle() {
        // The report below is sent even when showShareDialog returned early.
        showShareDialog()
        val event = ReportEvent()
        event.setEventId(228)
        // Content is "name_id", e.g. "Run_42". A null circleBean2 gives "null_null", since
        // Kotlin's String?.plus writes null as "null".
        event.setContent(circleBean2?.circleName + "_" + circleBean2?.circleId)
        event.setSourcePage(32)
        event.setCircleName(CircleUtil.getCircleName())
        event.setCircleId(CircleUtil.getCircleId())
        ReportManager.getInstance()?.reportEvent(event)

    }

    private fun openCanShareRoute() {
        // `and` does not short-circuit, so both sides are evaluated. The route opens only on tab
        // position 6 with a non-empty boardId3.
        val isSelectTeamTab = ((mapTabPosition2 == 6) and TextUtil.isNotEmpty(boardId3))
        if (isSelectTeamTab) {
            val b = Bundle()
            b.putString("canShare", "0")
            ActionLauncher.execute(this, boardId3, b)
        }
    }

    fun onJoinEvent(event: RateObjectEvent) {
        // hasLoaded drops repeated events while one is being handled.
        if (hasLoaded) {
            return
        }
        hasLoaded = true
        // Only circleBilateral 3 asks to join first. After the dialog, hasLoaded stays true, so
        // later events are ignored.
        if(circleBean2!=null&&circleBean2!!.circleBilateral==3) {
            CommonDialogUtil.showConfirmDialog(
                mContext as FragmentActivity,
                TextUtil.getString(R.string.circle_join_tips_object), TextUtil.getString(R.string.cancel), TextUtil.getString(R.string.join_circle),
                object : BaseDialog.DialogClickListener {
                    override fun onNegative(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        setRefreshPending(false)
                    }

                    override fun onPositive(dialog: BaseDialog?) {
                        mCircleViewModel.joinObjectCircle(this@CircleTogetherActivityOld,circleBean2!!)
                        dialog?.dismiss()
                        setRefreshPending(false)
                    }
                }
            )
        }
        else{
            RateObjectCreateActivityLauncher.Builder().setTheme_id(event.themeId)
                .lunch(this)
            // Reset right after launching, so the next event opens the create page again.
            hasLoaded = false
        }

    }

}
