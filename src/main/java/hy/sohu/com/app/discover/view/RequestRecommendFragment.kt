package hy.sohu.com.app.discover.view

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.discover.bean.RequestRecommendListData
import hy.sohu.com.app.discover.bean.RequestRecommendWallItem
import hy.sohu.com.app.discover.event.RequestRecommendDataEvent
import hy.sohu.com.app.discover.view.adapter.RequestRecommendAdapter
import hy.sohu.com.app.discover.view.widgets.RequestRecommendDecoration
import hy.sohu.com.app.discover.viewmodel.RequestRecommendViewModel
import hy.sohu.com.app.home.view.feedback.view.UploadImageRecyclerView
import hy.sohu.com.app.profile.bean.UpdateUsersRequest
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.profilesettings.view.SetBirthdayViewHolder
import hy.sohu.com.app.profilesettings.view.SetEduExpViewHolder
import hy.sohu.com.app.profilesettings.view.SetOccupationViewWrapper
import hy.sohu.com.app.profilesettings.viewmodel.ProfileSettingViewModel
import hy.sohu.com.app.user.UserModel
import hy.sohu.com.comm_lib.utils.gson.GsonUtil
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopItemDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2
import unnamed.ToastUtil
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView

private val View.recyclerView: HyRecyclerView get() = findViewById(R.id.recyclerView)

class RequestRecommendFragment : BaseFragment() {
    var mAdapter: RequestRecommendAdapter? = null
    private var mEduItem: RequestRecommendListData? = null
    private var mReqRecommendViewModel: RequestRecommendViewModel? = null
    private var mSettingViewModel: ProfileSettingViewModel? = null

    var mWallId = ""
    var mWallItems = mutableListOf<RequestRecommendWallItem>()

    var mInfo = arrayOf(// 1："整段加头部“我的信息” "，0：无头部，2：“附加照片”
        R.string.request_recommend_mine, 0,
        R.string.request_recommend_data, R.string.request_recommend_sex, R.string.request_recommend_birthday, R.string.request_recommend_age, R.string.request_recommend_zodiac, R.string.request_recommend_job,
        R.string.request_recommend_edu)

    private var srcData = "src"
    private var modifiedData = "src"
    private var srcPic = ""
    private var modifiedPic = ""

    var mProfileBeanEx: UserProfileExBean = UserProfileExBean()
    var firstRun = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        RxBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        RxBus.getDefault().unRegister(this)
        super.onDestroyView()
    }

    override fun setupPage() {
        RequestRecommendAdapter.initialization = true
        view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(11)
        view!!.findViewById<HyBlankPage>(R.id.blankPage).visibility = View.VISIBLE

        val recommendItems = mutableListOf<RequestRecommendListData>()
        for (i in mInfo.indices) {
            val recommendItem = RequestRecommendListData()

            when (i) {
                0 -> recommendItem.rowType = 1
                1 -> recommendItem.rowType = 2
                2 -> recommendItem.rowType = 1
            }

            if (mInfo[i] != 0) {
                recommendItem.title = resources.getString(mInfo[i])
            } else {
                recommendItem.title = ""
            }
            recommendItem.contentType = mInfo[i]
            when (recommendItem.contentType) {
                R.string.request_recommend_age ->
                    recommendItem.arrow = false
                R.string.request_recommend_zodiac ->
                    recommendItem.arrow = false
                R.string.request_recommend_edu -> {
                    recommendItem.addEdu = true
                    recommendItem.arrow = false
                }
            }
            recommendItems.add(recommendItem)
        }
        mAdapter = RequestRecommendAdapter(requireContext())
        mAdapter?.setListener { data ->
            when (data.contentType) {
                R.string.request_recommend_sex -> showSetSexDialog()
                R.string.request_recommend_birthday -> ActivityModel.toSetDetailActivity(requireContext(), null, SetBirthdayViewHolder::class.java, 0)
                R.string.request_recommend_job -> ActivityModel.toSetDetailActivity(requireContext(), null, SetOccupationViewWrapper::class.java, 0)
                R.string.request_recommend_edu -> ActivityModel.toSetDetailActivity(requireContext(), null, SetEduExpViewHolder::class.java, 102)
                R.string.request_recommend_school ->
                    ActivityModel.toSetDetailActivity(requireContext(), data.education, SetEduExpViewHolder::class.java, 0)
            }

        }
        mAdapter?.setData(recommendItems)

        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        view!!.recyclerView.setLoadEnable(false)
        view!!.recyclerView.setRefreshEnable(false)
        view!!.recyclerView.setNoMore(true)
        view!!.recyclerView.setAdapter(mAdapter)
        view!!.recyclerView.addItemDecoration(RequestRecommendDecoration())

        val textView = TextView(activity)
        textView.text = resources.getString(R.string.request_recommend_intro)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        textView.setTextColor(resources.getColor(R.color.Blk_4))
        val paddingDP = DensityUtils.dp2px(requireContext(), 14.0f)
        textView.setPadding(paddingDP, paddingDP, paddingDP, paddingDP)
        view!!.recyclerView.addFooterView(textView)

        copyAndRefresh(true)
    }

    override fun loadData() {
        mSettingViewModel = ViewModelProviders.of(this).get(ProfileSettingViewModel::class.java)
        mReqRecommendViewModel = ViewModelProviders.of(this).get(RequestRecommendViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_request_recommend

    override fun initViews() {
        view!!.findViewById<HyBlankPage>(R.id.blankPage).setNetButtonClickListener(View.OnClickListener {
            mReqRecommendViewModel?.loadRecommend()
        })

        mReqRecommendViewModel!!.getRecommendResponse().observe(this, Observer { item ->
            if (item != null) {
                if (item.isStatusOk()) {
                    if (mProfileBeanEx!!.birthDate == null) {
                        if (item!!.data?.birthDate?.filled == true)
                            mProfileBeanEx!!.birthDate = UserProfileExBean.ResultData()
                    }
                    if (mProfileBeanEx!!.birthDate != null) {
                        mProfileBeanEx!!.birthDate!!.resultData = item!!.data?.birthDate?.value
                        mProfileBeanEx!!.birthDate!!.prvcType = item!!.data?.birthDate?.prvcType!!
                    }
                    if (mProfileBeanEx!!.career == null) {
                        if (item!!.data?.career?.filled == true)
                            mProfileBeanEx!!.career = UserProfileExBean.ResultData()
                    }
                    if (mProfileBeanEx!!.career != null) {
                        mProfileBeanEx!!.career!!.resultData = item!!.data?.career?.value
                        mProfileBeanEx!!.career!!.prvcType = item!!.data?.career?.prvcType!!
                    }
                    if (mProfileBeanEx!!.constellation == null) {
                        if (item?.data?.constellation?.filled == true) {
                            mProfileBeanEx!!.constellation = UserProfileExBean.ResultData()
                        }
                    }
                    if (mProfileBeanEx!!.constellation != null) {
                        mProfileBeanEx!!.constellation!!.prvcType = item!!.data?.constellation?.prvcType ?: 0
                    }
                    mProfileBeanEx!!.sex = item!!.data.sex
                    if (item!!.data?.education != null) {
                        item!!.data?.education?.value!!.forEach { p1 ->
                            val bean = UserProfileExBean.Education()
                            bean.addTime = System.currentTimeMillis().toString()
                            bean.canSeeType = p1.prvcType.toString()
                            bean.entryTime = p1.entryTime
                            bean.userId = UserModel.getInstance().getUserId()
                            bean.id = p1.id
                            val schoolInfo = UserProfileExBean.Education.SchoolInfo()
                            schoolInfo.schoolId = p1.schoolId
                            schoolInfo.schoolName = p1.schoolName
                            bean.schoolInfo = schoolInfo
                            mProfileBeanEx!!.updateEducation(bean)
                        }
                    }
                    UserModel.getInstance().save()

                    mWallId = item.data.wallId
                    mWallItems.clear()
                    if (item.data.wallItems != null) {
                        mWallItems.addAll(item.data.wallItems!!)
                    }


                    if (srcPic == "" && !CollectionUtils2.isEmpty(mWallItems)) {
                        srcPic = GsonUtil.getJsonString(mWallItems)
                    }
                    modifiedPic = srcPic

                    copyAndRefresh(false)
                    view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(3)
                    firstRun = false
                    view!!.recyclerView.visibility = View.VISIBLE
                    updateStatus()
                    view!!.recyclerView.post(Runnable { RequestRecommendAdapter.initialization = false })
                } else {
                    if (item.status == 230101) {
                        ToastUtil.show(requireContext(), R.string.request_recommend_not_support)
                        activity?.finish()
                    } else {
                        view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(1)
                        view!!.recyclerView.visibility = View.GONE
                    }

                }
            } else {
                view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(1)
                view!!.recyclerView.visibility = View.GONE
            }

        })

        mReqRecommendViewModel!!.getSubmitResponse().observe(this, Observer { item ->
            view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(3)
            if (item != null && item.isStatusOk()) {
                activity?.finish()
            } else {
                ToastUtil.showError(requireContext())
            }
        })

        mReqRecommendViewModel?.loadRecommend()
    }


    private fun showSetSexDialog() {
        val popItemModelList = arrayListOf<HyHalfPopItemDialog.HalfPopItem>()
        popItemModelList.add(createPopItemModel("", 1, true))
        popItemModelList.add(createPopItemModel("", 0, true))
        popItemModelList.add(createPopItemModel("", 3, true))
        HyHalfPopItemDialog.Builder(requireContext())
                .setItems(popItemModelList)
                .setCancelable(true)
                .create()
                .show()
    }

    /**
     * 生成男女保密弹框的item
     */
    private fun createPopItemModel(text: String, tag: Int, dismissIfClicked: Boolean): HyHalfPopItemDialog.HalfPopItem {
        val popItemModel = HyHalfPopItemDialog.HalfPopItem()
        popItemModel.text = text
        popItemModel.dismissIfClicked = dismissIfClicked
        popItemModel.listener = HyHalfPopItemDialog.OnItemClickedListener { dialog ->
            view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(12)
            val request = UpdateUsersRequest().apply {
                sex = tag
            }
            mSettingViewModel?.updateUser(request, object : RequestCallback<BaseResponse<Any>> {
                override fun onSuccess(data: BaseResponse<Any>) {
                    if (data.isStatusOk()) {
                        dialog.dismiss()
                        UserModel.getInstance().userInfo.sex = tag
                        UserModel.getInstance().save()
                        RxBus.getDefault().post(UserSettingEvent())
                    } else {
                        ToastUtil.show(requireContext(), "")
                    }
                    view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(3)
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showError(requireContext())
                    view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(3)
                }
            })
        }
        return popItemModel
    }


    fun copyAndRefresh(fullRefresh: Boolean = false) {

        mProfileBeanEx = UserModel.getInstance().userInfo
        UserModel.getInstance().save()

        val educationList = mProfileBeanEx!!.educationList
        val eduSize = educationList?.size ?: 0
        var eduContains = false


        var i = 0
        while (i < mAdapter!!.datas!!.size) {
            val item = mAdapter!!.datas!!.get(i)
            when (item.contentType) {
                R.string.request_recommend_sex -> {
                    item.content = mProfileBeanEx!!.userSexName
                    item.contentValue = mProfileBeanEx!!.sex
                }
                R.string.request_recommend_birthday -> {
                    item.content = mProfileBeanEx!!.getBirthDate()
                    item.contentValue = mProfileBeanEx!!.birthDateType
                    if (TextUtils.isEmpty(item.content)) {
                        item.content = ""
                        item.contentValue = 0
                    }

                }
                R.string.request_recommend_edu -> {
                    eduContains = true
                    mEduItem = item
                }
                R.string.request_recommend_age -> {
                    item.content = mProfileBeanEx!!.age
                    item.contentValue = 0
                    if (TextUtils.isEmpty(item.content)) {
                        item.content = ""
                    }
                }
                R.string.request_recommend_zodiac -> {
                    item.content = mProfileBeanEx!!.selfConstellation
                    item.contentValue = mProfileBeanEx?.constellation?.prvcType ?: 0
                    if (TextUtils.isEmpty(item.content)) {
                        item.content = ""
                        item.contentValue = 0
                    }

                }
                R.string.request_recommend_job -> {
                    item.content = mProfileBeanEx!!.occupation ?: ""
                    item.contentValue = mProfileBeanEx?.career?.prvcType ?: 0
                    if (TextUtils.isEmpty(item.content)) {
                        item.content = ""
                        item.contentValue = 0
                    }
                }
            }
            if (item.rowType == 2) item.wallItems = mWallItems

            if (eduContains && eduSize >= 3 && item.contentType == R.string.request_recommend_edu) {
                // Enough schools: drop the add-education row and rescan from the same position
                mAdapter!!.datas!!.removeAt(i)
                eduContains = false
                continue
            } else if (item.contentType == R.string.request_recommend_school) {
                mAdapter!!.datas!!.removeAt(i)
                continue
            }
            i++
        }

        if (!CollectionUtils2.isEmpty(educationList)) {
            for (index in 0 until educationList!!.size) {
                val dataEdu = RequestRecommendListData()
                dataEdu.arrow = true
                dataEdu.addEdu = false
                dataEdu.content = educationList[index].entryTime
                dataEdu.title = educationList[index].schoolName
                dataEdu.contentType = R.string.request_recommend_school
                dataEdu.contentValue = educationList[index].canSeeType.toInt()
                dataEdu.education = educationList[index]
                if (eduContains) {
                    mAdapter!!.datas!!.add(mAdapter!!.datas!!.size - 1, dataEdu)
                } else {
                    mAdapter!!.datas!!.add(dataEdu)
                }
            }

        }

        if (!eduContains && eduSize < 3 && mEduItem != null) {
            mAdapter!!.datas!!.add(mEduItem!!)
        }
        mAdapter?.notifyDataSetChanged()

        if (!fullRefresh) {
            modifiedData = GsonUtil.getJsonString(mAdapter!!.datas!!.subList(2, mAdapter!!.datas!!.size))
            if (srcData == "src") {
                srcData = modifiedData
            }
        }

        updateStatus()
    }

    fun onSubmitClick() {

        if (!isFirstImageOk() || !isSexOk()) {
            ToastUtil.show(activity, R.string.request_recommend_illegal)
            return
        }
        if (!hasEdit()) {
            ToastUtil.show(activity, R.string.request_recommend_repeat)
            return
        }


        if (!isAllImageOk()) {
            ToastUtil.show(activity, R.string.request_recommend_illegal)
            return
        }
        if (hasEditPicture()) {
            val listImages = mutableListOf<Any>()
            val wallImageView = getWallImageView()
            if (null != wallImageView) {
                listImages.addAll(wallImageView.uploadImageList)
            }
            view!!.findViewById<HyBlankPage>(R.id.blankPage).setStatus(12)
            mReqRecommendViewModel?.submit(mWallId, GsonUtil.getJsonString(listImages))
            ReportManager.getInstance()!!.reportEvent(221)
        } else {
            activity?.finish()
        }
    }

    fun updateStatus() {

        val activity = activity
        if (activity is RequestRecommendActivity) {
            if (RequestRecommendAdapter.initialization) {
                activity.updateButtonStatus(false)
                return
            }

            if (!hasEdit()) {
                return
            }
            activity?.updateButtonStatus(isSexOk() && isFirstImageOk())
        }
    }

    fun isSexOk(): Boolean = mProfileBeanEx!!.sex == 0 || mProfileBeanEx!!.sex == 1

    fun isFirstImageOk(): Boolean {
        if (firstRun && (!CollectionUtils2.isEmpty(mWallItems))) {
            return true
        }
        val wallImageView = getWallImageView() ?: return false
        return wallImageView.isImageUploaded(0)
    }

    fun isAllImageOk(): Boolean {
        val wallImageView = getWallImageView() ?: return false
        return wallImageView.isAllImageLoaded
    }

    fun getWallImageView(): UploadImageRecyclerView? {
        for (index in 0 until view!!.recyclerView.childCount) {
            val recyclerView = view!!.recyclerView.getChildAt(index).findViewById<UploadImageRecyclerView>(com.sohu.sohuhy.R.id.recyclerView)

            if (null != recyclerView) {
                return recyclerView
            }
        }
        return null
    }

    fun hasEditPicture(): Boolean {
        val wallImageView = getWallImageView()
        if (wallImageView != null) {
            modifiedPic = if (!CollectionUtils2.isEmpty(wallImageView.uploadImageList)) GsonUtil.getJsonString(wallImageView.uploadImageList) else ""
        }
        return srcPic != modifiedPic
    }

    fun hasEditData(): Boolean {
        var result = srcData != modifiedData
        return result
    }

    fun hasEdit(): Boolean {
        var result = hasEditPicture() || hasEditData()
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsChange(event: UserSettingEvent) {
        copyAndRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChange(event: RequestRecommendDataEvent) {
        if (event.data != null) {
            updateStatus()
        }
    }
}
