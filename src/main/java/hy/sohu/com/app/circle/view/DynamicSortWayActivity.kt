/*
 * Lets the user choose how a board's posts are sorted. initData builds the sort options from
 * sortType and hands them to DynamicSortAdapter. Tapping an option sends its sortValue and
 * featureId to DynamicSortViewModel. An OK result on sortWayLiveData marks the matching option as
 * selected, redraws the list and posts an UpdateBoardListBusEvent over RxBus.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider

import android.view.View
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.DynamicSortBean
import hy.sohu.com.app.circle.bean.UpdateBoardListBusEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.app.circle.view.widgets.adapter.DynamicSortAdapter
import unnamed.DynamicSortViewModel
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil

class DynamicSortWayActivity : BaseActivity() {

    private var viewModel: DynamicSortViewModel? = null


    private var recyclerView: HyRecyclerView? = null
    private var adapter: DynamicSortAdapter? = null
    private var navigation: HyNavigation? = null
    /**
     * circleId, boardType and sortType are public JVM fields that are read only when the options
     * are built or a request is sent; boardType defaults to 1 and sortType to 2.
     */
    @JvmField
    var circleId = ""
    @JvmField
    var boardType = 1
    @JvmField
    var sortType = "2".toInt()

    override fun getContentViewResId() = R.layout.activity_dynamic_sort_way


    override fun initView() {
        recyclerView = findViewById(R.id.rv_sort)
        navigation = findViewById(R.id.nav)
        navigation?.visibility = View.VISIBLE
        navigation?.setTitle(StringUtil2.getStringRes(R.string.circle_dynamic_sort_way))
        // Pull-to-refresh and load-more are both off, so the option list changes only through the
        // selection updates below.
        recyclerView?.setRefreshEnable(false)
        recyclerView?.setLoadEnable(false)
        adapter = DynamicSortAdapter(this)
        recyclerView?.adapter = adapter

    }

    override fun initData() {
        LauncherService.bind(this)
        // LauncherService.bind runs before sortType is read to build the options.
        viewModel = ViewModelProvider(this).get(DynamicSortViewModel::class.java)
        viewModel?.buildSortItems(sortType)?.let { adapter?.setData(it) }
    }

    override fun setListener() {

        navigation?.setDefaultGoBackClickListener(this)
        viewModel?.sortWayLiveData?.observe(this) {
            if(it.isStatusOk()){
                ToastUtil.showToastText(
                    this, StringUtil2.getStringRes(R.string.dynamic_sort_modify_success)
                )
                // The response data must be an Int feature id, or this cast throws. The item whose
                // featureId matches is selected and all others are cleared. Items with a null
                // setting are skipped.
                val sortBean = it.data as Int
                adapter?.datas?.forEachIndexed { index, any ->
                    val resp = any as DynamicSortBean
                    if (resp.featureId == sortBean) {
                        resp.setting?.isSelected = true
                    } else {
                        resp.setting?.isSelected = false
                    }
                }

                adapter?.notifyDataSetChanged()
                // requestCode is force-unwrapped, so a successful response must carry one.
                RxBus.getInstance().post(UpdateBoardListBusEvent(it.requestCode!!, true))
            }

        }

        recyclerView?.setOnItemClickListener { itemView, position ->
            val dynamicResp = (adapter?.getItem(position) as DynamicSortBean?) ?: DynamicSortBean()
            viewModel?.requestDynamicSort(
                circleId,
                boardType,
                dynamicResp.sortValue.toInt(),
                dynamicResp.featureId
            )

        }

    }


}
