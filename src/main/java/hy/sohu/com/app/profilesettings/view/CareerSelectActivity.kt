/*
 * Lets the user pick an industry and career from a single-select tag view and submit the choice.
 * initData shows a loading status and calls loadUserInfo, and the industryLiveData observer fills
 * the selector. When position is positive, the save goes through setIndustryAndCareer, and on
 * destroy the returned card list is posted with position over RxBus. Otherwise
 * updateIndustryAndCareer is used, and the chosen Feature is handed back as launch data before
 * finishing. The observers are registered from setListener.
 */
package hy.sohu.com.app.profilesettings.view

import hy.sohu.com.app.discover.bean.FriendUser

import android.view.View
import com.sohu.hy.annotation.LauncherField
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView
import hy.sohu.com.app.cp.view.cp_filter.widget.TagSelectView
import hy.sohu.com.app.discover.bean.FriendData
import hy.sohu.com.app.profilesettings.bean.IndustryListResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickListenerWrapper
import unnamed.FriendListEvent
import unnamed.FriendSettingViewModel
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProviders
/**
 * describe: 职业设置
 */
class CareerSelectActivity : BaseActivity() {
    lateinit var viewModel: FriendSettingViewModel

    /**
     * Passed unchanged to updateIndustryAndCareer on the non-position path.
     */
    var isModify: Boolean = false

    /**
     * Filled by LauncherService.bind and returned as the report source page, including on the save
     * click event.
     */
    @LauncherField
    @JvmField
    var sourcePage = 0
    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getReportPageEnumId() = 112

    /**
     * Null until setFriendLiveData delivers a successful card list; onDestroy posts it with
     * position even if it is still null.
     */
    private var cardList: MutableList<FriendUser>? = null
    @LauncherField
    @JvmField
    var selectedFeature: Feature? = null

    @LauncherField
    @JvmField
    var position = 0

    @LauncherField
    @JvmField
    var isBumpUser = false

    /**
     * Reflects only position, not what is chosen in the selector: position 3 gives true, 0 gives
     * false.
     */
    fun hasSelection(): Boolean {
        return position > 0
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(FriendSettingViewModel::class.java)
        // Status 12 stays on the blank page until the industry response arrives; the retry button
        // sets the same status.
        careerBlankpage.setStatus(12)
        requestUserInfo()
    }

    private fun requestUserInfo() {
        viewModel.loadUserInfo()
    }

    override fun initView() {
        LauncherService.bind(this)
        selectorView.setTopViewsVisibility(View.GONE)
        selectorView.setSelectMode(0)
        // Submit stays disabled until the tag listener reports a non-empty selection.
        naviCareer.setRightNormalButtonEnabled(false)
    }

    private fun observeViewModel() {
        viewModel.industryLiveData.observe(this) {
            // A null response or null data shows status -1 with a retry button. A null
            // industryList hides the blank page but leaves the selector empty.
            val baseResponse = it as BaseResponse<*>?
            val data = baseResponse?.data as IndustryListResponse?
            if (data != null) {
                careerBlankpage.setVisibility(View.GONE)
                val industryList = data.industryList
                if (industryList != null) {
                    selectedFeature?.let { it1 -> selectorView.setSelected(it1) }
                    selectorView.setCategoryAndTabList(industryList)
                }
            } else {
                careerBlankpage.setStatus(-1)
            }

        }
        viewModel.updateLiveData.observe(this) {
            // Only a status-ok response shows the toast and finishes; any other status leaves the
            // page open without a message.
            val baseResponse = it as BaseResponse<*>
            if (baseResponse.isStatusOk) {
                ToastUtil.showToastText(this, resources.getString(R.string.set_friends_hometown_sucess))
                // With no single selection, an empty Feature is returned as launch data.
                notifyLaunchData(selectorView.selectedInSingleMode ?: Feature())
                finish()
            }
        }
        viewModel.setFriendLiveData.observe(this) {
            val baseResponse = it as BaseResponse<*>?
            val friendData = baseResponse?.data as FriendData?
            if (friendData?.cardList != null && baseResponse?.isSuccessful == true) {
                ToastUtil.showToastText(this, resources.getString(R.string.set_friends_hometown_sucess))
                // Kept for onDestroy, which posts it with position.
                cardList = friendData?.cardList as MutableList<FriendUser>
                finish()
            }
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        naviCareer = findViewById(R.id.navi_career)
        careerBlankpage = findViewById(R.id.career_blankpage)
        selectorView = findViewById(R.id.career_selector)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_career_select
    }

    override fun setListener() {
        naviCareer.setDefaultGoBackClickListener(this)
        naviCareer.setRightNormalButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            val singleSelected = selectorView.selectedInSingleMode
            // With nothing selected, both ids are sent as empty strings.
            var careerId = ""
            var industryId = ""
            if (singleSelected != null) {
                careerId = singleSelected.tagId
                industryId = singleSelected.categoryId
            }

            // A positive position (the new-friend card this page replaces) routes through
            // setIndustryAndCareer, answered on setFriendLiveData. Otherwise
            // updateIndustryAndCareer is used, answered on updateLiveData.
            if (hasSelection()) {
                viewModel.setIndustryAndCareer(industryId, careerId)
            } else {
                viewModel.updateIndustryAndCareer(industryId, careerId, isModify)
            }

            // Reported as soon as either request is sent, before and regardless of its outcome.
            val statEvent = StatEvent()
            statEvent.setEventId(264)
            statEvent.setSourcePage(getReportSourcePage())
            ReportManager.getInstance()?.report(statEvent)
        }))
        careerBlankpage.setNetButtonClickListener(View.OnClickListener {
            careerBlankpage.setStatus(12)
            requestUserInfo()
        })
        // Enables submit for a non-empty list; a null or empty list disables it again.
        selectorView.setOnTagSelectedChangeListener(object : CpFeatureView.TagSelectedListener {
            override fun onTagSelectedChanged(list: ArrayList<*>?) {
                if (!list.isNullOrEmpty()) {
                     naviCareer.setRightNormalButtonEnabled(true)
                } else {
                    naviCareer.setRightNormalButtonEnabled(false)
                }
            }
        })
        // Observers are bound to this activity's lifecycle, so responses stop being delivered
        // after destroy.
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts after super.onDestroy, so listeners receive the card list once this page is gone.
        if (hasSelection()) {
            RxBus.getInstance().post(FriendListEvent(position, cardList))
        }
    }

    private lateinit var naviCareer: HyNavigation
    lateinit var careerBlankpage: HyBlankPage
    private lateinit var selectorView: TagSelectView
}
