/*
 * Shows a category tag list and publishes the chosen feature to a TagSelectViewModel held at
 * activity scope. initData must run before initView, because the selection listener writes to the
 * lateinit view model. The list, adapter and paging come from ListPageFragment.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.Category
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView
import hy.sohu.com.app.cp.view.cp_filter.widget.TagSelectView
import hy.sohu.com.comm_lib.utils.DensityUtils

class CategoryFilterFragment : ListPageFragment<BaseResponse<Category>, Category> {

    private lateinit var mViewModel: TagSelectViewModel

    constructor(position: Int) : super(position)

    constructor() : super()

    override fun initData() {
        super.initData()
        // Scoped to the activity rather than the fragment, so other fragments of the same activity
        // that ask for TagSelectViewModel share this featureList. The !! throws if the fragment is
        // not attached.
        mViewModel = ViewModelProvider(activity!!).get(TagSelectViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        listRecycler?.apply {
            setNoMoreBottomState(1)
            setJustRefreshAnim(true)
            setNomoreText("")
            // Replaces the pull-to-refresh header with a plain 30dp coloured strip. The empty
            // onRefreshing and resetState keep it static while a refresh runs.
            setRefreshViewCreator(object : DefaultRefreshHeaderCreator() {
                override fun createView(context: Context, parent: RecyclerView): View {
                    return View(context).apply {
                        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 30f))
                        setBackgroundColor(this@CategoryFilterFragment.resources.getColor(com.sohu.sohuhy.R.color.Blk_12))
                    }
                }

                override fun onRefreshing() {
                }

                override fun resetState() {
                }
            })
        }
        (mAdapter as TagSelectView.CategoryTagAdapter).setSelectedListener(object : CpFeatureView.FeatureSelectedListener {
            override fun onFeatureSelected(bean: Any?) {
                val category = bean as Feature
                mViewModel.featureList.value = category
            }
        })
    }
}
