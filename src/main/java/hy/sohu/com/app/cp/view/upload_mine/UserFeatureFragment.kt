/*
 * Builds a fixed list of profile rows (photos, location, birthday, sex, zodiac, height, education,
 * tags), fills them from the user feature loaded through FeatureViewModel, lets the user edit them
 * with pickers, and submits them. setListener registers three LiveData observers and then starts
 * the load. onFeatureLoaded writes gender and birthday into the cached profile, fills the rows,
 * and posts onImagesReady, which clears the adapter companion flag and evaluates the host
 * activity's right button. The button logic compares JSON snapshots of the rows and the photos
 * against baselines taken on first load. Gender edits go out through ProfileEditViewModel and come
 * back as a UserSettingEvent over RxBus, which this fragment receives while registered between
 * onCreateView and onDestroyView.
 */
package hy.sohu.com.app.cp.view.upload_mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.DataChangeBean
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.bean.UserFeatureBean
import hy.sohu.com.app.cp.bean.UserFeatureListData
import hy.sohu.com.app.cp.bean.UserFeatureRequest
import hy.sohu.com.app.discover.bean.PhotoBean
import hy.sohu.com.app.profile.bean.UpdateUsersRequest
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean.AreaInfo
import hy.sohu.com.app.profilesettings.bean.ParentArea
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.profilesettings.view.SetBirthdayViewWrapper
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.pickerview.PickerDialog
import kotlin.jvm.internal.Ref
import unnamed.ActionSheetBuilder
import unnamed.BaseFragment2
import unnamed.CollectionUtils2
import unnamed.FeatureChangedEvent
import unnamed.Logger2
import unnamed.FeatureViewModel
import unnamed.FragmentWrappers
import unnamed.GsonUtils
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.ProfileEditViewModel
import hy.sohu.com.report_module.ReportManager
import unnamed.ResultCallback
import unnamed.RxBus
import unnamed.ToastUtil
import unnamed.Transform
import unnamed.UserManager2
class UserFeatureFragment : BaseFragment2() {
    var userViewModel: ProfileEditViewModel? = null
    var featureViewModel: FeatureViewModel? = null
    /**
     * Recomputed from scratch by fillFields and checkAllRequired; submit reads whatever value the
     * last of those calls left.
     */
    var allRequiredFilled = false
    var adapter: UserFeatureAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var blankPage: HyBlankPage
    /**
     * Holds the photos from the last successful load and is handed to the photo row (rowType -2)
     * in fillFields.
     */
    var pictureList: MutableList<PhotoBean> = mutableListOf() // 用于临时存储图片列表数据
    /**
     * Each entry becomes one row in this order: positive entries are string resource ids that
     * serve as both title and contentType, and negative entries are layout markers resolved in
     * configureRow. updateCurrentSrc skips the first two entries when it snapshots the rows, so
     * reordering them changes what counts as an edit.
     */
    private val itemTypes = arrayOf(
        R.string.request_recommend_upload_photo,
        -2,
        -5,
        R.string.request_recommend_location,
        -5,
        R.string.request_recommend_base_data,
        R.string.request_recommend_birthday,
        R.string.request_recommend_sex,
        R.string.request_recommend_zodiac,
        R.string.request_recommend_height,
        R.string.request_recommend_education,
        -5,
        -3
    )

    /**
     * Keys are parent areas and values their child areas, as received from the area list;
     * buildAreaOptions then collapses the municipality entries. Location clicks are ignored while
     * it is empty.
     */
    var areaMap = LinkedHashMap<ParentArea, MutableList<AreaInfo>>()

    /**
     * "src" marks a baseline not yet taken: the first updateCurrentSrc call copies the current row
     * snapshot into initialSrc, and later snapshots are compared against it.
     */
    var initialSrc = "src"
    var currentSrc = "src"
    /**
     * JSON of the photo list from the first load that had photos; it stays "" if every load so far
     * returned none, and currentData is refreshed from the adapter in isDataChanged.
     */
    var initialData = ""
    var currentData = ""

    /**
     * Keys are the sex values stored in the profile and sent to the server; insertion order is the
     * order shown in the action sheet.
     */
    private val genderMap = linkedMapOf(
        1 to "男",
        0 to "女"
    )
    /**
     * Education ids 1 to 5 map to labels; an id outside these keys shows an empty row and counts
     * as missing.
     */
    private val educationMap = linkedMapOf(
        1 to "中学生",
        2 to "专科生",
        3 to "大学生",
        4 to "硕士",
        5 to "博士"
    )

    /**
     * True until the first successful load; hasPhotos trusts pictureList instead of the upload
     * view while it is set.
     */
    private var loading = true

    override fun getRootViewResource(): Int {
        return R.layout.fragment_request_recommend
    }

    override fun initData() {
        // Both view models are resolved for this fragment; setListener dereferences
        // featureViewModel with !!, so this has to run before it.
        userViewModel = FragmentWrappers.wrapFragment(this).get(ProfileEditViewModel::class.java)
        featureViewModel = FragmentWrappers.wrapFragment(this).get(FeatureViewModel::class.java)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        recyclerView = rootView.findViewById(R.id.recyclerView)
        blankPage = rootView.findViewById(R.id.blankPage)
    }

    /**
     * 根据数据类型配置特定行的UI属性
     */
    private fun configureRow(data: UserFeatureListData, type: Int) {
        // rowType selects the adapter layout; content rows without a case keep their default
        // rowType and margins. The photo title and the base data title share rowType -1, and
        // education only gets a larger bottom margin.
        when (type) {
            -5 -> {
                data.rowType = -5
            }

            -3 -> {
                data.rowType = -3 // 推荐标签特殊布局
            }

            -2 -> {
                data.rowType = -2
                data.bottomMarginDP = 23F
            }

            R.string.request_recommend_upload_photo -> {
                data.rowType = -1
                data.topMarginDP = 10F
                data.bottomMarginDP = 2F
            }

            R.string.request_recommend_location -> {
                data.rowType = -4
                data.topMarginDP = 23F
                data.bottomMarginDP = 23F
            }

            R.string.request_recommend_base_data -> {
                data.rowType = -1 // 资料标题
                data.topMarginDP = 23F
                data.bottomMarginDP = 4F
            }

            R.string.request_recommend_education -> {
                data.bottomMarginDP = 9F
            }
        }
    }

    override fun initView() {
        // The companion flag stays true until onImagesReady, and while it is set updateNextButton
        // keeps the right button disabled.
        UserFeatureAdapter.companion.setEnabled(true)
        // The blank page covers the list with status 11 until onFeatureLoaded replaces that
        // status.
        blankPage.setStatus(11)
        blankPage.visibility = View.VISIBLE
        // 初始化数据列表
        val data = ArrayList<Any>()
        // For example, the height entry yields a titled row with contentType set to that resource
        // id and an arrow, while a -5 entry yields an untitled row with rowType -5 and no arrow.
        itemTypes.forEachIndexed { _, type ->
            val item = UserFeatureListData().apply {
                // 应用类型特定配置
                configureRow(this, type)
                // 设置标题
                val title = if (type > 0) resources.getString(type) else ""
                // Resource ids are positive, so only real entries are looked up; negative markers
                // get an empty title.
                this.title = title
                // 设置内容类型
                contentType = type
                // 设置箭头显示
                arrow = when (contentType) {
                    // Only these four picker rows show an arrow; location also opens a picker but
                    // has none.
                    R.string.request_recommend_birthday,
                    R.string.request_recommend_sex,
                    R.string.request_recommend_education,
                    R.string.request_recommend_height -> true

                    else -> false
                }
            }
            data.add(item)
        }

        // 初始化适配器
        adapter = UserFeatureAdapter(mContext!!)
        adapter?.setRecyclerView(recyclerView)
        adapter?.setListener(object : UserFeatureAdapter.OnItemClickListener {
            override fun onItemClick(userFeatureListData: UserFeatureListData) {
                when (userFeatureListData.contentType) {
                    R.string.request_recommend_birthday -> {
                        // Birthday is edited on a separate detail screen rather than in a picker
                        // here; the row is refreshed by syncFromProfile when a UserSettingEvent
                        // arrives.
                        ActivityModel.toSetDetailActivity(
                            mContext, null, SetBirthdayViewWrapper::class.java, 0, false
                        )
                    }

                    R.string.request_recommend_sex -> {
                        showOptionPicker(genderMap) { updateSex(it) }
                    }

                    R.string.request_recommend_education -> {
                        showOptionPicker(educationMap) { selectEducation(it) }
                    }

                    R.string.request_recommend_height -> {
                        showHeightPicker()
                    }

                    R.string.request_recommend_location -> {
                        // Does nothing until onAreaListLoaded has filled areaMap.
                        if (areaMap.isNotEmpty()) showAreaPicker(areaMap)
                    }
                }
            }
        })
        adapter?.setData(data as MutableList<Any>)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    /**
     * Observers are attached before loadUserFeature is called, so the result of that load reaches
     * onFeatureLoaded.
     */
    override fun setListener() {
        blankPage.setNetButtonClickListener(View.OnClickListener { onRetryClick(it) })
        featureViewModel!!.getUserFeatureLiveData().observe(this) {
            onFeatureLoaded(it)
        }
        featureViewModel!!.getSubmitLiveData().observe(this) { onSubmitResult(it) }

        featureViewModel!!.getAreaListLiveData().observe(this) { onAreaListLoaded(it) }

        featureViewModel?.loadUserFeature()
    }

    private fun onRetryClick(view: View) {
        featureViewModel?.loadUserFeature()
    }

    /**
     * Three outcomes: an OK status fills the page, status 230101 shows a toast and finishes the
     * activity, and any other status or a null response or data shows the blank page with status
     * -1 and hides the list.
     */
    private fun onFeatureLoaded(response: BaseResponse<UserFeatureBean>?) {
        if (response != null && response.data != null) {
            if (response.isStatusOk()) {
                val feature = response.data as UserFeatureBean
                // The cached profile is updated before the rows are filled, so later
                // syncFromProfile calls see the same gender and birthday.
                applyFeatureToProfile(feature)

                pictureList.clear()
                if (!CollectionUtils2.isEmpty(feature.pictureList)) pictureList.addAll(feature.pictureList)
                // The photo baseline is set only once: a reload keeps the first non-empty
                // snapshot, but if the first load had no photos, a later load with photos becomes
                // the baseline.
                if (initialData == "" && !CollectionUtils2.isEmpty(pictureList)) initialData =
                    GsonUtils.toJson(
                        pictureList
                    )
                // currentData is reset to the baseline here and is recomputed from the adapter the
                // next time isDataChanged runs.
                currentData = initialData

                fillFields(feature)
                blankPage.setStatus(-3)
                loading = false
                recyclerView.visibility = View.VISIBLE
                // Posting defers onImagesReady to a later pass of the main loop, after the current
                // notifyDataSetChanged, and only then is the right button allowed to enable.
                recyclerView.post { onImagesReady() }
            } else {
                if (response.status == 230101) {
                    ToastUtil.showToastByResId(mContext, R.string.request_recommend_not_support)
                    activity?.finish()
                } else {
                    blankPage.setStatus(-1)
                    recyclerView.visibility = View.GONE
                }
            }
        } else {
            blankPage.setStatus(-1)
            recyclerView.visibility = View.GONE
        }
    }

    fun onImagesReady() {
        // Clearing the flag lets updateNextButton move past the early return and evaluate changes
        // and required fields.
        UserFeatureAdapter.companion.setEnabled(false)
        updateNextButton()
    }

    /**
     * Writes gender, birth date and the constellation derived from that birth date into the cached
     * profile and saves it; a null feature leaves the profile untouched.
     */
    private fun applyFeatureToProfile(data: UserFeatureBean?) {
        if (data == null) return
        saveGender(data.gender)
        val userProfile = UserManager2.getInstance().getUserProfileEx()
        userProfile.setBirthDate(data.birthday)
        userProfile.updateConstellation(UserProfileExBean.getConstellation(data.birthday))
        UserManager2.getInstance().saveUserProfile()
    }

    /**
     * Starts from allRequiredFilled = true and any missing value turns it false. For example,
     * height 130 first gives "130cm", then fails isValidHeight, so content becomes "", the flag
     * becomes false, and contentId stays "130". An empty constellation shows "-", which is
     * non-empty, so checkAllRequired later counts that row as filled.
     */
    private fun fillFields(feature: UserFeatureBean) {
        allRequiredFilled = true

        adapter!!.datas.forEachIndexed { index, item ->
            val data = item as UserFeatureListData
            when (data.contentType) {
                R.string.request_recommend_birthday -> {
                    data.content = feature.birthday
                    if (TextUtils.isEmpty(data.content)) {
                        data.content = ""
                        allRequiredFilled = false
                    }
                }

                R.string.request_recommend_sex -> {
                    val gender = genderMap[feature.gender]
                    if (gender != null) {
                        data.content = gender
                    } else {
                        data.content = ""
                        allRequiredFilled = false
                    }
                    data.contentId = feature.gender.toString()
                }

                R.string.request_recommend_zodiac -> {
                    data.content = feature.constellation
                    if (TextUtils.isEmpty(data.content)) {
                        data.content = "-"
                        allRequiredFilled = false
                    }
                }

                R.string.request_recommend_education -> {
                    val edu = educationMap[feature.education] ?: ""
                    data.content = edu
                    data.contentId = feature.education.toString()
                    if (TextUtils.isEmpty(data.content)) {
                        data.content = ""
                        allRequiredFilled = false
                    }
                }

                R.string.request_recommend_height -> {
                    data.content = "${feature.height}cm"
                    data.contentId = feature.height.toString()
                    if (!isValidHeight(feature.height)) {
                        data.content = ""
                        allRequiredFilled = false
                        data.contentId = feature.height.toString()
                    }
                }

                R.string.request_recommend_location -> {
                    // Location is not checked here, but checkAllRequired requires its content to
                    // be non-empty.
                    data.content = feature.city
                    data.contentId = feature.areaId
                }
            }

            // Dispatches on rowType rather than contentType: the tag row needs at least 3 selected
            // tags, and the photo row receives pictureList.
            when (data.rowType) {
                -3 -> {
                    data.tagList.clear()
                    data.tagList.addAll(feature.selectedTagList)
                    if (feature.selectedTagList.size < 3) allRequiredFilled = false
                }

                -2 -> {
                    data.pictureList = pictureList
                }
            }
        }
        adapter?.notifyDataSetChanged()
        // At this point the companion flag is normally still true, so this call only takes the
        // snapshots and disables the button.
        updateNextButton()
    }

    /**
     * Replaces areaMap, collapses the municipalities and rebuilds the shared name-to-id map.
     * defaultAreaId follows any key whose name is a substring of "北京市" and has a non-empty id; for
     * example, a key with that name and id "110100" changes the default from "110000" to "110100".
     * A later key with the same name overwrites the earlier id.
     */
    private fun onAreaListLoaded(response: BaseResponse<*>) {
        if (response.isStatusOk() && response.data != null) {
            areaMap.clear()
            areaMap.putAll(response.data as MutableMap<ParentArea, MutableList<AreaInfo>>)
            buildAreaOptions(areaMap)
            areaNameToId.clear()
            areaMap.keys.forEach {
                if ("北京市".contains(it.areaName) && !TextUtils.isEmpty(it.areaId) && defaultAreaId != it.areaId) {
                    defaultAreaId = it.areaId.toString()
                }
                areaNameToId[it.areaName] = it.areaId
            }
        }
    }

    private fun onSubmitResult(response: BaseResponse<*>?) {
        // The blank page status is reset to -3 whether the submit succeeded or not; on success the
        // change is reported through notifyLaunchData before the activity finishes.
        blankPage.setStatus(-3)
        if (response != null && response.isStatusOk()) {
            // 修改成功，刷新页面数据，并关闭页面
            notifyLaunchData(DataChangeBean(true))
            activity?.finish()
        } else {
            ToastUtil.showRetryToast(mContext)
        }
    }

    /**
     * Reads the rows' current content, not the loaded feature, so picker edits made through the
     * adapter are counted. Each of the six content rows must be non-empty, and the tag row needs
     * at least 3 tags.
     */
    private fun checkAllRequired(): Boolean {
        allRequiredFilled = true

        for (i in adapter!!.datas.indices) {
            val data = adapter!!.datas[i] as UserFeatureListData

            when (data.contentType) {
                R.string.request_recommend_birthday,
                R.string.request_recommend_sex,
                R.string.request_recommend_zodiac,
                R.string.request_recommend_height,
                R.string.request_recommend_location,
                R.string.request_recommend_education -> {
                    if (TextUtils.isEmpty(data.content)) {
                        allRequiredFilled = false
                    }
                }
            }

            when (data.rowType) {
                -3 -> {
                    if (data.tagList.size < 3) {
                        allRequiredFilled = false
                    }
                }
            }

        }

        return allRequiredFilled
    }

    /**
     * Order matters: the row snapshot is refreshed first, then the required flag, and only then is
     * the host button touched. Nothing happens when the host is not a UserFeatureActivity.
     */
    fun updateNextButton() {
        updateCurrentSrc()
        checkAllRequired()

        when (activity) {
            is UserFeatureActivity -> {
                val activity = activity as UserFeatureActivity
                // 数据加载完成前不可提交
                val uploading = UserFeatureAdapter.companion.isEnabled()
                if (uploading) {
                    activity.updateRightButton(false)
                    return
                }

                // 有改动时才更新提交按钮状态
                val changed = hasChanges()
                // When nothing changed, updateRightButton is not called, so the button keeps
                // whatever state it last had.
                if (changed) activity.updateRightButton(hasPhotos() && allRequiredFilled)
            }
        }
    }

    fun hasChanges(): Boolean {
        return isDataChanged() || isSrcChanged()
    }

    private fun isSrcChanged(): Boolean = initialSrc != currentSrc

    /**
     * Has a side effect: currentData is refreshed from the adapter's upload images, and an empty
     * list gives "", which matches a baseline from a load without photos.
     */
    private fun isDataChanged(): Boolean {
        if (adapter != null) {
            currentData =
                if (!CollectionUtils2.isEmpty(adapter!!.getUploadImages())) GsonUtils.toJson(adapter!!.getUploadImages())
                else ""
        }
        return initialData != currentData
    }

    /**
     * The snapshot covers rows from index 2 to the end, which leaves out the photo title and photo
     * rows. It serializes the whole row objects, so a change to any serialized row field counts as
     * a change.
     */
    private fun updateCurrentSrc() {
        currentSrc =
            GsonUtils.toJson(adapter!!.datas.subList(2, adapter!!.datas.size))
        if (initialSrc == "src") initialSrc = currentSrc
    }

    /**
     * Before the first successful load, a non-empty pictureList is enough. After that, the result
     * comes from the upload view's isPreviewAt(0), and a missing upload view gives false.
     */
    private fun hasPhotos(): Boolean {
        if (loading && !CollectionUtils2.isEmpty(pictureList)) return true

        val recycler = adapter!!.getUploadImageRecycler()
        if (recycler != null) {
            return recycler.isPreviewAt(0);
        }

        return false
    }

    /**
     * 提交
     */
    fun submit() {
        // Uses allRequiredFilled as the last check left it; when the guard fails, nothing is shown
        // to the user.
        if (hasPhotos() && allRequiredFilled) {
            blankPage.setStatus(12)
            val request = UserFeatureRequest()
            var labels: ArrayList<Feature>? = null
            val currentAdapter = adapter
            if (currentAdapter != null) {
                request.apply {
                    this.birthday = currentAdapter.getBirthdayContent()
                    this.height = currentAdapter.getHeightValue()
                    this.gender = currentAdapter.getSexId()
                    this.education = currentAdapter.getEducationId()
                    val area = currentAdapter.getAreaInfo()
                    // An empty area name falls back to "北京市", and an empty or "0" area id falls
                    // back to defaultAreaId.
                    this.city = if (TextUtils.isEmpty(area.areaName)) "北京市" else area.areaName.toString()
                    this.area_id = (
                        if (TextUtils.isEmpty(area.areaId) || area.areaId == "0") defaultAreaId else area.areaId.toString()
                    )
                    this.picture_list = currentAdapter.getUploadImagesJson()
                    this.selected_tag_list = currentAdapter.getLabelsJson()
                }
                labels = currentAdapter.getLabels()
            }
            featureViewModel?.submitUserFeature(request)

            // Tag ids are joined with "|||"; for example, tags 5 and 8 give "5|||8", and no tags
            // give "".
            var labelReport = ""
            if (labels != null && labels.isNotEmpty()) {
                labels.forEach {
                    if (!TextUtils.isEmpty(labelReport)) labelReport += "|||"
                    labelReport += it.tagId
                }
            }

            // The report is sent as soon as the request is issued, before onSubmitResult knows the
            // outcome.
            ReportManager.getInstance().report(221, content = labelReport)
        }
    }

    /**
     * 性别弹窗选择后，更新资料中的性别信息
     */
    fun updateSex(gender: Int) {
        // The row is not changed here; it updates later through onSettingsChange once the server
        // accepts the new value.
        requestUpdateGenderOrSex(gender)
    }

    /**
     * Copies birthday and zodiac into the adapter only when the cached birth date is non-empty and
     * differs from the row, and copies sex only when it is a genderMap key and differs.
     */
    private fun syncFromProfile() {
        val userProfileExBean = UserManager2.getInstance().getUserProfileEx()
        if (!TextUtils.isEmpty(userProfileExBean.getBirthDate())) {
            val birthDate = userProfileExBean.getBirthDate()
            if (birthDate != adapter!!.getBirthdayContent()) {
                adapter!!.setBirthday(birthDate)
                adapter!!.setZodiac(userProfileExBean.getSelfConstellation())
            }
        }
        if (genderMap.keys.contains(userProfileExBean.sex)) {
            val gender = userProfileExBean.sex
            if (gender != adapter!!.getSexId()) {
                adapter!!.setSex(gender, genderMap[gender] ?: "")
            }
        }
    }

    /**
     * On an OK result the gender is cached and a UserSettingEvent is posted, which this fragment
     * receives itself through onSettingsChange. A failing status shows a toast, and in every path
     * the blank page status goes back to -3.
     */
    private fun requestUpdateGenderOrSex(gender: Int) {
        blankPage.setStatus(12)
        val request = UpdateUsersRequest()
        // 修改 sex
        request.sex = gender
        userViewModel?.updateUsersProfile(request, object : ResultCallback<BaseResponse<*>> {
            override fun onSuccess(result: BaseResponse<*>) {
                if (!result.isStatusOk()) {
                    ToastUtil.showToastText(mContext, "更改性别失败，请稍后再试")
                } else {
                    // 更新用户缓存中的性别信息
                    saveGender(gender)
                    // 通知设置信息变更
                    RxBus.getInstance().post(UserSettingEvent())
                }
                blankPage.setStatus(-3)
            }

            override fun onError(e: Throwable) {
                ToastUtil.showRetryToast(mContext)
                blankPage.setStatus(-3)
            }
        })
    }

    /**
     * 设置信息发生变更，需要更新该页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsChange(event: UserSettingEvent) = syncFromProfile().also { updateNextButton() }

    /**
     * Any FeatureChangedEvent only re-evaluates the right button; it does not reload data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChange(event: FeatureChangedEvent) = updateNextButton()

    /**
     * key is the height in centimetres; value is the label shown in the picker.
     */
    class HeightItem(private val key: Int, private val value: String) : PickerDialog.PickerItem {
        override fun getKey() = key
        override fun getValue() = value
    }

    /**
     * Offers 81 items, 140 to 220 cm. The initial selection is items.size / 2 + 140 = 81 / 2 + 140
     * = 180, unless the adapter already holds a valid height, which is then used instead.
     */
    private fun showHeightPicker() {
        val items = mutableListOf<PickerDialog.PickerItem>()
        for (i in 140..220) {
            items.add(HeightItem(i, "${i}cm"))
        }

        val dialog = PickerDialog(mContext)
        val columns = mutableListOf<PickerDialog.PickerColumn>()
        val column = PickerDialog.PickerColumn().apply {
            setItems(items) // 直接设置 HeightItem 列表
        }
        val selectedKey = Ref.IntRef()
        // 140 matches the first item, so the confirm listener has a value even when the column
        // never reports a change.
        selectedKey.element = 140
        column.setValueChangedListener { _, _, newValue ->
            selectedKey.element = newValue
        }
        columns.add(column)
        dialog.setPickerColumns(columns, PickerConfirmListener(dialog, selectedKey, column, this))

        var selected = items.size / 2 + 140
        if (isValidHeight(adapter!!.getHeightValue())) selected = adapter!!.getHeightValue()!!

        column.selectByKey(selected)
        dialog.show()
    }

    private fun selectEducation(tag: Int) {
        // tag comes from educationMap's own keys through showOptionPicker, which keeps the !!
        // lookup non-null for picker input.
        adapter!!.setEducation(tag, educationMap[tag]!!)
        updateNextButton()
    }

    /**
     * Gives each municipality-like parent a single child that is the parent itself. Assigning to a
     * key that already exists does not structurally change the LinkedHashMap, so it is allowed
     * during forEach.
     */
    private fun buildAreaOptions(areaMap: LinkedHashMap<ParentArea, MutableList<AreaInfo>>) {
        areaMap.forEach { (city, _) ->
            if (isCityName(city.areaName)) {
                // 只支持直辖市地区选择
                val list = mutableListOf<AreaInfo>()
                list.add(AreaInfo().apply {
                    this.areaId = city.areaId
                    this.areaName = city.areaName
                    this.parentAreaId = city.areaId
                    this.parentAreaName = city.areaName
                })
                areaMap[city] = list
            }
        }
    }

    /**
     * @param areaMap 区域数据
     *
     *
     * 地区：一级一级显示太麻烦，考虑到数据量，这里展示直辖市，不能选择
     */
    private fun showAreaPicker(areaMap: Map<ParentArea, List<AreaInfo>>) {
        // col0 lists the parents, and col1 is refilled with the selected parent's children
        // whenever col0 changes; before any preselection col1 holds the first entry's children.
        val dialog = PickerDialog(mContext)
        val columns = ArrayList<PickerDialog.PickerColumn?>()

        val col0 = PickerDialog.PickerColumn()
        val col1 = PickerDialog.PickerColumn()

        col0.setItems(areaMap.keys)
        col0.setValueChangedListener { _, _, _ ->
            val city = col0.selectedItem as ParentArea
            col1.setItems(areaMap[city])
        }
        columns.add(col0)

        for ((_, value) in areaMap) {
            col1.setItems(value)
            break
        }
        columns.add(col1)

        dialog.setPickerColumns(columns, AreaPickerListener(dialog, col1, this))

        val areaInfo = adapter!!.getAreaInfo()
        val selectedArea = ParentArea(
            areaInfo.parentAreaId, areaInfo.parentAreaName
        )

        // Falls back to defaultAreaId when the adapter has no area, has id "0", or its parent,
        // looked up by a newly built ParentArea key, is absent from the map.
        if (TextUtils.isEmpty(areaInfo.areaId) || areaInfo.areaId == "0" || areaMap[selectedArea] == null) {
            col0.selectByKey(defaultAreaId)
            col1.setItems(areaMap[ParentArea(defaultAreaId, "北京市")])
            col1.selectByKey(defaultAreaId)
        } else {
            col0.selectByKey(areaInfo.parentAreaId)
            col1.setItems(areaMap[selectedArea])
            col1.selectByKey(areaInfo.areaId)
        }

        dialog.show()
    }

    /**
     * Items follow the map's iteration order. A key without a name logs an error and returns
     * without showing the sheet; the chosen key is passed to process as an Int.
     */
    private fun showOptionPicker(map: Map<Int, String>, process: (Int) -> Unit) {
        val options = ArrayList<PopDialogItem>()
        map.keys.forEach {
            val name = map[it] ?: run {
                Logger2.error("")
                return
            }
            options.add(PopDialogItem(it, name))
        }

        val actionSheet = ActionSheetBuilder()
        actionSheet.show(mContext, options, OptionClickListener(options, Transform { process(it as Int) }))
    }

    /**
     * Writes only the sex field of the cached profile and then saves the profile.
     */
    private fun saveGender(gender: Int) {
        UserManager2.getInstance().getUserProfileEx().sex = gender
        UserManager2.getInstance().saveUserProfile()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Registration here pairs with the unregister in onDestroyView, so events are received
        // only while the view exists.
        RxBus.getInstance().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        RxBus.getInstance().unregister(this)
        // areaNameToId lives in the companion object and is shared by all instances, so it is
        // cleared when this view is destroyed.
        areaNameToId.clear()
        super.onDestroyView()
    }

    companion object {

        /**
         * Companion-level and mutable: onAreaListLoaded can change it, and the new value outlives
         * this fragment.
         */
        var defaultAreaId = "110000" // 默认北京市

        private val cityNames = arrayListOf(
            "北京市", "上海", "天津", "重庆", "香港", "澳门"
        )

        private val areaNameToId = LinkedHashMap<String, String>()

        /**
         * Inclusive range matching the height picker, so every picker value passes; null fails.
         */
        fun isValidHeight(height: Int?): Boolean = height != null && height in 140..220

        /**
         * Matches exactly or by containment; for example, "上海市" contains "上海" and returns true.
         */
        fun isCityName(name: String): Boolean {
            var result = cityNames.contains(name)
            if (!result) for (city in cityNames) if (name.contains(city)) result = true
            return result
        }

        /**
         * Returns "" for names not yet loaded or after onDestroyView has cleared the map.
         */
        fun getAreaId(areaName: String): String =
            if (areaNameToId.containsKey(areaName)) areaNameToId[areaName] ?: "" else ""

    }
}
