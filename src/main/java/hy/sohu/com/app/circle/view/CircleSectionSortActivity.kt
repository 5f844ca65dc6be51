/*
 * Lets the user reorder a circle's sections and choose at most one default section, then saves
 * both to the server. It fills in the hooks of BaseSortActivity: the adapter, item ids and names,
 * titles, the source list, and whether a save must be forced. saveOrder sends each section's type
 * and default flag, in the adapter's current order, through CircleManageViewModel.modifySections.
 * The observer in setListener handles the response and, on success, posts a SectionsSortEvent
 * built from collectData() and closes the screen.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.bean.CircleSectionRequest
import hy.sohu.com.app.common.net.BaseResponse

import java.util.Objects
import androidx.recyclerview.widget.RecyclerView

import unnamed.BaseListAdapter
import unnamed.BaseResponseObserver
import unnamed.CircleManageViewModel
import unnamed.CircleSectionSortAdapter
import unnamed.GsonUtils
import unnamed.RxBus
import unnamed.SectionsSortEvent
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleSectionSortActivity : BaseSortActivity<CircleSection>() {
    var adapter: CircleSectionSortAdapter? = null
        private set
    private var viewModel: CircleManageViewModel? = null

    @JvmField
    var sections: ArrayList<CircleSection>? = null
    /**
     * The section type of the default section at launch, or -1 if none was marked. shouldForceSave
     * compares the current choice against it.
     */
    private var defaultSectionType = -1

    @JvmField
    var circleId = ""

    override fun initView() {
        LauncherService.bind(this)
        adapter = CircleSectionSortAdapter(this)
        // The adapter's position stores a section type, not a list index. If several sections are
        // flagged as default, the last one wins.
        sections?.forEach {
            if (it.defaultSection) {
                defaultSectionType = it.sectionType
                adapter!!.setPosition(defaultSectionType)
            }
        }
        sections?.let {
            adapter?.setData(it)
        }
        // The adapter is created and filled before super.initView() runs, because getCustomAdapter
        // dereferences it with !!.
        super.initView()
        viewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
    }

    override fun setListener() {
        super.setListener()
        viewModel?.let { vm ->
            vm.sectionsResult?.observe(this, object : BaseResponseObserver<BaseResponse<*>?> {
                 override fun onChanged(o: BaseResponse<*>?) {
                    // On success, SectionsSortEvent requires a non-null requestCode. A network
                    // error only shows a toast, and any other failure is ignored, so the screen
                    // stays open in both cases.
                    if (o != null && o.isStatusOk()) {
                        ToastUtil.showToastText(this@CircleSectionSortActivity, StringUtil2.getStringRes(R.string.entry_sort_success))
                        // 修改版块排序成功 回传信息
                        RxBus.getInstance().post(SectionsSortEvent(Objects.requireNonNull(o.requestCode), collectData()))
                        finish()
                    } else if (o != null && o.isNetError()) {
                        ToastUtil.showToastByResId(HyApp.n(), R.string.tip_network_error)
                    }
                }
            })
        }
        adapter?.setListener(object : CircleSectionSortAdapter.OnItemClickListener {
            // The value i is compared with the stored section type. Tapping the current default
            // clears it to -1, and tapping another section makes that section the default. All
            // default flags are then recomputed. Example: position 2 and a tap on 3 gives section
            // 3 defaultSection true and every other section false.
            override fun onItemClick(i: Int) {
                if (i == adapter?.getPosition()) {
                    adapter?.setPosition(-1)
                } else {
                    adapter?.setPosition(i)
                }
                adapter?.datas?.forEach { section ->
                    section as CircleSection
                    section.defaultSection = adapter?.let { section.sectionType == it.getPosition() } ?: false
                }
                adapter?.notifyDataSetChanged()
                navigation.setRightNormalButtonEnabled(isOrderChanged(buildOrderString()))
            }
        })
    }

    override fun getHintResId(): Int {
        return R.string.entry_drag_hint
    }

    override fun getCustomAdapter(): BaseListAdapter<Any, RecyclerView.ViewHolder> {
        return adapter!!
    }

    fun getFixedEntries(): List<*>? {
        return null
    }

    override fun getItemId(index: Int): String {
        // A null item gives the text "null", because toString is applied to the nullable type.
        return (adapter!!.datas[index] as CircleSection?)?.sectionType.toString()
    }

    override fun getItemName(index: Int): String {
        return (adapter!!.datas[index] as CircleSection?)?.name ?: ""
    }

    override fun getDialogMessageId(): Int {
        return R.string.entry_save_title
    }

    override fun getPageTitle(): String {
        return StringUtil2.getStringRes(R.string.entry_modify_order_title)
    }

    override fun shouldForceSave(): Boolean {
        // Returns true when the default choice differs from the one at launch. Example: launch
        // default -1 and a current position of 2 forces a save even if the order is unchanged.
        return !(adapter?.getPosition() == defaultSectionType)
    }

    override fun saveOrder(idsBoard: String) {
        // The request list follows the adapter's current order, so the order in which items are
        // added is the order that gets saved.
        val sections: MutableList<CircleSectionRequest.CircleSectionRequestData> = ArrayList()
        if (adapter!!.datas != null) {
            for (section in adapter!!.datas as List<CircleSection?>) {
                val request = CircleSectionRequest.CircleSectionRequestData()
                request.defaultSection = section!!.defaultSection
                request.sectionType = section.sectionType
                sections.add(request)
            }
        }
        viewModel?.modifySections(circleId, GsonUtils.toJson(sections))
    }

    override fun getSourceList(): List<CircleSection>? {
        return sections
    }

    override fun getContentViewResId(): Int {
        return R.layout.circle_section_sort
    }
}
