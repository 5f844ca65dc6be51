/*
 * Shows and edits a user's profile features as a list of rows, where each item's rowType picks a
 * title, divider, picture, tag, location or selection row. Callers push picked values in through
 * the update methods, which find the matching rows by contentType (or rowType for the city) and
 * redraw them. The get methods read the same rows back as ids, a city option or JSON. The picture
 * list and the tag group live inside bound rows: the adapter keeps the first bound picture list
 * and looks up the tag group among the parent's current children. Set the select listener before
 * any row is created, because holders copy it when they are built.
 */
package hy.sohu.com.app.cp.view.upload_mine

import unnamed.DialogHelper2

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.sohu.generate.CpFilterActivityLauncher

import callback.Callback

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.cp.view.cp_filter.widget.CpTagViewGroup
import hy.sohu.com.app.home.view.feedback.view.UploadImageListAdapter
import hy.sohu.com.app.home.view.feedback.view.UploadImageRecyclerView
import hy.sohu.com.app.profilesettings.bean.FeatureBean
import unnamed.PermissionUtils
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.GsonUtils
import hy.sohu.com.comm_lib.utils.map.LocationResultListener
import hy.sohu.com.comm_lib.utils.map.MapUtils
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.widgets.ChatRedPointView

import feature.FeatureTag
import feature.UserFeatureItem

import upload.UploadImage

import event.RefreshEvent

class UserFeatureAdapter(context: Context) :
    HyBaseNormalAdapter<UserFeatureItem, UserFeatureAdapter.ViewHolder>(context) {

    /**
     * Taken from the first PicViewHolder that gets bound and kept after that. Until then,
     * getPictureList2 returns an empty list.
     */
    private var picRecyclerView: UploadImageRecyclerView? = null

    /**
     * Last tag list read from the tag group. getLabelList2 returns it when the group is not
     * currently attached.
     */
    private var labelList : ArrayList<FeatureTag>? = null
    
    /**
     * Every row whose contentType is the gender string gets the label shown and the numeric value
     * stored as its contentId, and is then redrawn. getGenderId parses that contentId back.
     */
    fun updateGender(value: Int, label: String) {
        data.forEach {
            if (it.contentType == R.string.request_recommend_sex) {
                it.content = label
                it.contentId = value.toString()
                notifyItemChanged(data.indexOf(it))
            }
        }
    }

    /**
     * Only the shown text changes here. The contentId is left as it was, unlike gender, education
     * and height.
     */
    fun updateConstellation(label: String) {
        data.forEach {
            if (it.contentType == R.string.request_recommend_zodiac) {
                it.content = label
                notifyItemChanged(data.indexOf(it))
            }
        }
    }

    fun updateEducation(value: Int, label: String) {
        data.forEach {
            if (it.contentType == R.string.request_recommend_education) {
                it.content = label
                it.contentId = value.toString()
                notifyItemChanged(data.indexOf(it))
            }
        }
    }

    /**
     * Stores the height as digits in contentId (170 gives "170") and shows it with a "cm" suffix
     * (170 gives "170cm"). getHeight parses the digits back.
     */
    fun updateHeight(value: Int) {
        data.forEach {
            if (it.contentType == R.string.request_recommend_height) {
                it.content = "${value}cm"
                it.contentId = value.toString()
                notifyItemChanged(data.indexOf(it))
            }
        }
    }

    /**
     * Matches on rowType instead of contentType. The option is kept whole so getCity can return it
     * unchanged.
     */
    fun updateCity(item: FeatureBean.FeatureOption) {
        data.forEach {
            if (it.rowType == TYPE_LOCATION) {
                it.city = item
                it.content = item.areaName
                notifyItemChanged(data.indexOf(it))
            }
        }
    }

    fun updateBirthday(birthday: String) {
        data.forEach {
            if (it.contentType == R.string.request_recommend_birthday) {
                it.content = birthday
                notifyItemChanged(data.indexOf(it))
            }
        }
    }
    
    private var selectListener: SelectListener? = null
    
    fun setSelectListener(selectListener: SelectListener) {
        this.selectListener = selectListener
    }
    
    override fun getItemViewType(position: Int): Int {
        return data[position].rowType
    }

    /**
     * The return inside the inline forEach leaves the whole function, so the first birthday row
     * wins. Gives an empty string when there is no such row.
     */
    fun getBirthday(): String {
        data.forEach {
            if (it.contentType == R.string.request_recommend_birthday) {
                return it.content
            }
        }
        return ""
    }

    /**
     * Returns the location row's stored option if it has one. Otherwise it builds an option from
     * the row's content and contentId, using them for both the area and its parent. With no
     * location row, an option with no fields set is returned.
     */
    fun getCity() :FeatureBean.FeatureOption {
        val item = FeatureBean.FeatureOption()
        data.forEach {
            if (it.rowType == TYPE_LOCATION) {
                if (it.city != null) {
                    return it.city!!
                }
                item.areaName = it.content
                item.areaId = it.contentId
                item.parentAreaId = it.contentId
                item.parentAreaName = it.content
            }
        }
        return item
    }

    /**
     * The contentId has to parse as an integer, because toInt throws otherwise. Gives 0 when there
     * is no education row.
     */
    fun getEducationId(): Int {
        data.forEach {
            if (it.contentType == R.string.request_recommend_education) {
                return it.contentId.toInt()
            }
        }

        return 0
    }

    /**
     * Same rule as getEducationId: the first gender row's contentId must be numeric, and 0 means
     * no gender row.
     */
    fun getGenderId(): Int {
        data.forEach {
            if (it.contentType == R.string.request_recommend_sex) {
                return it.contentId.toInt()
            }
        }

        return 0
    }

    /**
     * Gives a positive height only. For example, "0", "" or "abc" in the first height row all give
     * null, and so does having no height row.
     */
    fun getHeight(): Int? {
        data.forEach {
            if (it.contentType == R.string.request_recommend_height) {
                try {
                    val height = it.contentId.toInt()
                    if (height > 0) {
                        return height
                    }
                } catch (e: Exception) {
                }
                // Only the first height row is considered
                return null
            }
        }

        return null
    }

    /**
     * Reads the images straight from the bound upload list, so it reflects edits made there that
     * were never copied into any item.
     */
    fun getPictureList2() : List<UploadImage> {
        return picRecyclerView?.getUploadImageList() ?: ArrayList()
    }
    
    /**
     * Serializes the current images with GsonUtils. The result is an empty JSON array while no
     * picture row has been bound.
     */
    fun getPictureJson() : String {
        return GsonUtils.toJson(getPictureList2())
    }

    fun getLabelList2() :ArrayList<FeatureTag>?{
        // Falls back to the cached list when no tag group is attached
        findFilterGroup()?.let { labelList = it.labelList }
        return labelList
    }

    /**
     * Builds the ids from the live tag group only, without using the cached labelList, and gives
     * "[]" when no group is attached.
     */
    fun getLabelJson(): String {
        return findFilterGroup()?.let { joinTagIds(it.labelList) } ?: "[]"
    }

    fun getPicRecyclerView() : UploadImageRecyclerView? {
        return picRecyclerView
    }

    /**
     * Each special row type gets its own layout. Any other viewType, TYPE_DEFAULT included,
     * becomes a selection row. The tag row is built in code rather than inflated.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.layout_req_reco_title, parent, false)
                TitleViewHolder(view, parent)
            }
            TYPE_DIVIDER -> {
                val view = inflater.inflate(R.layout.item_divider, parent, false)
                DividerViewHolder(view,parent)
            }
            TYPE_PIC -> {
                val view = inflater.inflate(R.layout.layout_req_reco_pic, parent, false)
                PicViewHolder(view, parent)
            }
            TYPE_CHARACTERISTIC -> {
                // The two lambdas tell the tag group how to read each tag's id and display name.
                CharacteristicViewHolder(CpTagViewGroup.CpTagViewGroupBuilder(context, { tag -> tag.tagId }, { tag -> tag.tagName })
                    .setEmptyText(context.getString(R.string.unselected))
                    .setSubTitle(StringUtils2.getString(R.string.must_fill_in3))
                    .setTitleText(context.getString(R.string.request_recommend_my_characteristic))
                    .build(),
                    parent)
            }
            TYPE_LOCATION -> {
                val view = inflater.inflate(R.layout.layout_req_reco_location, parent, false)
                LocationViewHolder(view, parent).apply {
                    // The listener is copied now, so a later setSelectListener call does not reach
                    // holders that already exist.
                    setSelectListener(this@UserFeatureAdapter.selectListener)
                }
            }
            else -> {
                val view = inflater.inflate(R.layout.layout_req_reco_selection, parent, false)
                SelectionViewHolder(view, parent).apply {
                    selectListener = this@UserFeatureAdapter.selectListener
                }
            }
        }
    }

    /**
     * The tag row's item view is the CpTagViewGroup itself, so it shows up as a direct child of
     * parentGroup while that row is attached. Returns the first one found, or null if none is
     * attached or parentGroup is null.
     */
    private fun findFilterGroup(): CpTagViewGroup<FeatureTag>? {
        parentGroup?.let { parent ->
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child is CpTagViewGroup<*>) {
                    @Suppress("UNCHECKED_CAST")
                    return child as CpTagViewGroup<FeatureTag>
                }
            }
        }
        return null
    }

    /**
     * holder.setData must run before bindView, since every bindView reads data.
     */
    override fun onBindItemViewHolder(holder: ViewHolder, data: UserFeatureItem?, position: Int, isScrolling: Boolean) {
        holder.setData(data)
        holder.bindView()
        // Only the first picture holder is captured, so any later PicViewHolder instance is
        // ignored here.
        if (picRecyclerView == null && holder is PicViewHolder) {
            picRecyclerView = holder.picRecyclerView
        }
    }
    
    /**
     * Base row: applies the item's top and bottom margins, converted from dp to pixels, when the
     * item view has margin params. Binding stops early if the holder has no item.
     */
    open class ViewHolder(itemView: View, parent: ViewGroup) :
        HyBaseViewHolder<UserFeatureItem>(itemView, parent) {
        override fun bindView() {
            if (data == null) return
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DensityUtils.dp2Px(itemView.context, data.topMarginDP)
                layoutParams.bottomMargin = DensityUtils.dp2Px(itemView.context, data.bottomMarginDP)
            }
        }
    }
    
    /**
     * Shows a title, the chosen value and an optional arrow. Taps pass the row's item to the
     * listener, and that listener decides which picker to open.
     */
    class SelectionViewHolder(itemView: View, parent: ViewGroup) : ViewHolder(itemView, parent) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val redPointView = itemView.findViewById<ChatRedPointView>(R.id.red_point)
        private val arrowView: View = itemView.findViewById(R.id.iv_arrow)

        var selectListener: SelectListener? = null
        
        override fun bindView() {
            super.bindView()

            titleView.text = data.title
            // An empty value shows a fixed placeholder string and puts the red point into empty
            // mode 1. A filled value uses mode 0. Both set the count to 0.
            if (StringUtils2.isEmpty(data.content)) {
                contentView.text = StringUtils2.getString(R.string.un_write)
                redPointView.setmEmptyMode(1)
                redPointView.setShowCount(0)
            } else {
                redPointView.setmEmptyMode(0)
                redPointView.setShowCount(0)
                contentView.text = data.content
            }
            if (data.arrow) {
                arrowView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
            }
            
            // The click handler is replaced on every bind, so it always reports the item that is
            // currently bound.
            itemView.setOnClickListener(ClickListenerWrapper {
                selectListener?.onSelect(data)
            })
        }
    }

    class TitleViewHolder(itemView: View, parent: ViewGroup) : ViewHolder(itemView, parent) {
        private val titleView = itemView.findViewById<TextView>(R.id.title)
        override fun bindView() {
            super.bindView()
            titleView.text = data.title
        }
    }

    class DividerViewHolder(itemView: View, parent: ViewGroup) : ViewHolder(itemView, parent) {
        val divider: View = itemView.findViewById(R.id.view_divider)
        override fun bindView() {
            super.bindView()
            // The item margins go onto the inner divider view as well as the row, followed by a
            // layout request so the change takes effect.
            divider.layoutParams?.let { lp ->
                when (lp) {
                    is ViewGroup.MarginLayoutParams -> {
                        lp.topMargin = DensityUtils.dp2Px(divider.context, data.topMarginDP)
                        lp.bottomMargin = DensityUtils.dp2Px(divider.context, data.bottomMarginDP)
                        divider.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * Configures the upload grid and a tap target that opens the picture rules page through
     * ActionExecutor.
     */
    class PicViewHolder(itemView: View, parent: ViewGroup) : ViewHolder(itemView, parent) {
        var picRecyclerView : UploadImageRecyclerView = itemView.findViewById(R.id.recyclerView)
        var picStandardView: TextView = itemView.findViewById(R.id.pic_standard)
        override fun bindView() {
            super.bindView()
            picStandardView.setOnClickListener(ClickListenerWrapper {
                ActionExecutor.execute(HyApp.getContext(), "https://h5.example/rules/pic-rules", null)
            })

            // When the flag is off, the grid is left exactly as the layout inflated it.
            if (UserFeatureAdapter.isFilterEnabled) {
                // Accepts one to four images at 90 by 90, and the first image is labelled as the
                // required cover. refresh() at the end of the chain applies all of these settings.
                picRecyclerView
                    .setEditable(true)
                    .setMinCount(1)
                    .setMaxCount(4)
                    .setCoverLabel("封面（必传）")
                    .setCoverLabelHeight(20f)
                    .setCoverLabelSize(14f)
                    .setItemWidth(90f)
                    .setItemHeight(90f)
                    .setCoverCount(1)
                    .setShowCoverLabel(true)
                    .setImageList(data!!.pictureList)
                    .setShowDelete(true)
                    .setShowAdd(true)
                    .setOnChangeListener(object : Callback<UploadImageListAdapter.PositionedMediaFile> {
                        override fun onResult(param: UploadImageListAdapter.PositionedMediaFile) {
                            // Any change to the images posts a RefreshEvent on the bus so
                            // listeners can re-read the form.
                            RxBus.getDefault().post(RefreshEvent())
                        }
                    })
                    .setOnDeleteListener(object : Callback<UploadImageListAdapter.PositionedMediaFile> {
                        override fun onResult(param: UploadImageListAdapter.PositionedMediaFile) {
                            // Deleting needs confirmation. Cancel only closes the dialog, and the
                            // image stays.
                            DialogUtils.showConfirmDialog(
                                picRecyclerView.context as FragmentActivity,
                                "确认删除吗？删除后，被推荐机率会降低哦~",
                                itemView.context.getString(R.string.cancel),
                                itemView.context.getString(R.string.confirm),
                                object : BaseDialog.DialogListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        // The refresh event is posted before the image is removed,
                                        // so a listener that reacts straight away may still see
                                        // the old list.
                                        RxBus.getDefault().post(RefreshEvent())
                                        picRecyclerView.removeImage(param.mediaFile!!)
                                        dialog?.dismiss()
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {
                                        dialog?.dismiss()
                                    }
                                })
                        }
                    }).refresh()
            }
        }
    }

    /**
     * Shows the chosen city, with a fixed default text when it is empty. Tapping the switch view
     * passes the item to the listener. If the row has no city yet, it tries once to fill one in
     * from the device location.
     */
    class LocationViewHolder(itemView: View, parent: ViewGroup) : ViewHolder(itemView, parent) {

        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val locationView: TextView = itemView.findViewById(R.id.tv_location)
        private val SwitchView : View = itemView.findViewById(R.id.tv_switch)

        private var selectListener: SelectListener? = null

        /**
         * Belongs to the holder, not the item, so auto-location runs at most once for each holder
         * instance, even if it is bound again later.
         */
        private var autoLocate = true

        override fun bindView() {
            super.bindView()
            titleView.setText(R.string.request_recommend_location)
            // A row counts as located only when it has both a name and an id. Either one being
            // empty starts auto-location.
            var needLocate = TextUtils.isEmpty(data.content) || TextUtils.isEmpty(data.contentId)
            showLocationText(data.content)
            // Without a listener, the switch view gets no click handler at all.
            selectListener?.let { listener ->
                SwitchView.setOnClickListener(ClickListenerWrapper {
                    listener.onSelect(data)
                })
            }
            if (!autoLocate || !needLocate) return
            autoLocate = false
            checkPermission()
        }

        private fun checkPermission() {
            // The infix or evaluates both checks. Missing either location permission leads to an
            // explanation dialog first, and the permission request only starts after the user
            // agrees there.
            if (!PermissionUtils.hasPermission(itemView.context as FragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                or !PermissionUtils.hasPermission(itemView.context, Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                DialogHelper2.showPermissionDialog(
                    itemView.context as FragmentActivity,
                    itemView.context.resources.getString(R.string.permission_location),
                    object : PermissionUtils.AgreeListener {
                        override fun onAgree() {
                            startLocation()
                        }
                    })
            } else {
                startLocation()
            }
        }

        private fun startLocation() {
            // Asks for location permission and locates only if it is allowed. If denied, nothing
            // happens and the row keeps its default text.
            PermissionUtils.requestLocationPermission(itemView.context as FragmentActivity, true, object :
                PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    MapUtils.locate(itemView.context as FragmentActivity, object : LocationResultListener {
                        override fun onLocated(location: AMapLocation, mLocationClient: AMapLocationClient?) {
                            val option = FeatureBean.FeatureOption()
                            // The area is the located city with its adCode. Its parent is the city
                            // itself if UserFeatureFragment.isCityInList accepts the city name.
                            // Otherwise the parent is the province, using its code if one is known
                            // and the province name as the id if not.
                            option.areaId = location.adCode
                            option.areaName = location.city
                            if (UserFeatureFragment.isCityInList(option.areaName)) {
                                option.parentAreaId = option.areaId
                                option.parentAreaName = option.areaName
                            } else {
                                option.parentAreaName = location.province
                                val provinceCode = UserFeatureFragment.getCityCode(option.parentAreaName)
                                option.parentAreaId =
                                    if (TextUtils.isEmpty(provinceCode)) location.province else provinceCode
                            }
                            // Writes into the bound item in place and sets the text directly,
                            // without notifying the adapter, so getCity and the other getters see
                            // the located city.
                            data.city = option
                            data.content = option.areaName
                            data.contentId = option.areaId
                            showLocationText(data.content)
                            // The client is stopped and destroyed after a single fix, and also on
                            // error, so it never keeps tracking.
                            mLocationClient?.stopLocation()
                            mLocationClient?.onDestroy()
                        }

                        override fun onError(error: String, mLocationClient: AMapLocationClient?) {
                            mLocationClient?.stopLocation()
                            mLocationClient?.onDestroy()
                        }
                    })
                }

                override fun onDeny() {
                }
            })
        }

        /**
         * The default argument is never used by the calls shown. Any empty or null city, passed
         * explicitly, falls back to the fixed default text.
         */
        private fun showLocationText(city: String? = "北京市") {
            if (TextUtils.isEmpty(city)) {
                locationView.text = "北京市" // 默认城市文案
            } else {
                locationView.text = city
            }
        }

        fun setSelectListener(selectListener: SelectListener?) {
            this.selectListener = selectListener
        }

        fun getSelectListener(): SelectListener? {
            return selectListener;
        }
    }

    /**
     * The tag group is the whole item view. Tapping its entry opens the feature filter screen
     * preloaded with the tags shown now.
     */
    class CharacteristicViewHolder(featureViewCp: CpTagViewGroup<FeatureTag>, parent: ViewGroup) : ViewHolder(featureViewCp, parent) {

        var featureView: CpTagViewGroup<FeatureTag> = featureViewCp

        init {
            // 14dp of padding on both sides and 40dp at the bottom, while the top padding stays as
            // it is.
            val padding = DensityUtils.dp2Px(itemView.context, 14f)
            val padding2 = DensityUtils.dp2Px(itemView.context, 40f)
            itemView.setPadding(padding, itemView.paddingTop, padding, padding2)
            featureView.setOnFilterEntryListener(object : CpTagViewGroup.OnFilterEntryListener {
                override fun onClick() {
                    CpFilterActivityLauncher.Builder()
                        .setSelectedList(featureView.labelList)
                        .setRequestType(0)
                        .setSourcePage(48)
                        .setCallback(object: CpFilterActivityLauncher.CallBack {
                            override fun onCancel() {

                            }

                            // A successful pick replaces both the shown tags and the item's
                            // tagList, so a rebind shows the same set, and then posts a
                            // RefreshEvent. A null list or a cancel changes nothing.
                            override fun onSuccess(list: MutableList<FeatureTag>?) {
                                list?.let {
                                    featureView.setLabelList(it as ArrayList<FeatureTag>)
                                    data.tagList.clear()
                                    data.tagList.addAll(it)
                                    RxBus.getDefault().post(RefreshEvent())
                                }
                            }
                        })
                        .lunch(featureView.context)
                }
            })
        }
        override fun bindView() {
            super.bindView()
            // Rebinding restores the tags from the item, which keeps the view in line with data
            // after recycling.
            featureView.setLabelList(data.tagList)
        }
    }

    interface SelectListener {
        fun onSelect(data: UserFeatureItem)
    }

    /**
     * Special row types are negative. Any zero or positive rowType is drawn as a selection row.
     */
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_TITLE = -1
        const val TYPE_PIC = -2
        const val TYPE_CHARACTERISTIC = -3
        const val TYPE_LOCATION = -4
        const val TYPE_DIVIDER = -5

        /** Whether the picture row sets up its upload list when bound */
        var isFilterEnabled: Boolean = true

        /**
         * A null list gives the same result as an empty one. The ids keep the order of the tags.
         */
        fun joinTagIds(tags: List<FeatureTag>?): String {
            val tagIds = ArrayList<String>()
            tags?.forEach { tagIds.add(it.tagId) }
            return StringUtils2.listToArrayString("", "", tagIds)
        }
    }
}
