/*
 * Shows the user's circles in a paged pull-to-refresh list backed by CircleClassifyViewModel. Each
 * request passes a score cursor and a type. The my-circle LiveData observer replaces the list when
 * score is 0.0 and appends otherwise, then stores the next score and type from pageInfo and
 * updates load-more, no-more and the blank page. Deleting goes through the adapter's delete
 * listener, which records circleId and calls deleteCircle; the delete observer then removes the
 * row found by indexOfCircle. initData and setListener use lateinit fields that initView assigns,
 * so initView has to run first.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.scad.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleListBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import java.util.Objects

class CircleMyFragment : BaseFragment2() {
    companion object

    /**
     * Paging cursor: 0.0 means the first page, and after each successful reply it holds
     * pageInfo.score for the next page, or 0.0 when pageInfo is absent.
     */
    private var score = 0.0

    private var sourcePage = 0

    private lateinit var blankPage //空页面
            : HyBlankPage
    private var recyclerView //下拉加载recycler
            : HyRecyclerView? = null
    private lateinit var adapter
            : CircleMyAdapter
    /**
     * Sent with load-more requests; reset to 1 on refresh and retry, and taken from pageInfo.type
     * after a reply (1 when pageInfo is absent).
     */
    private var type = 1
    private var circleName = ""
    private lateinit var viewModel: CircleClassifyViewModel

    /**
     * Linear search for the circleId saved by the delete listener. It returns -1 when circleId is
     * null or empty or no bean matches. With an empty list the range 0..-1 is empty, so the loop
     * body never runs.
     */
    fun indexOfCircle(): Int {
        if (!TextUtils.isEmpty(circleId)) {
            for (i in 0..(adapter.datas.size - 1)) {
                val bean = adapter.datas.get(i) as CircleBean
                if (bean.circleId == circleId) return i
            }
        }
        return -1
    }

    override fun getReportPageEnumId(): Int {
        return 82
    }

    override fun getRootViewResource(): Int {
        return com.sohu.sohuhy.R.layout.activity_circle_my
    }

    override fun initData() {
        // The first request uses score 0.0, so the observer handles its reply as a refresh.
        blankPage.setStatus(-10)
        requestData(score) //第一次等同于下拉刷新
        viewModel.getMyCircleLiveData().observe(this) { listBeanBaseResponse: BaseResponse<CircleListBean>? ->
            if (listBeanBaseResponse != null && listBeanBaseResponse.isStatusOk && listBeanBaseResponse.data != null && listBeanBaseResponse.data.circleList != null) {
                blankPage.setStatus(-3)
                // Example: the first page arrives while score is 0.0, so setData replaces the
                // rows. If its pageInfo.score is 12.5, the next load-more sends 12.5, and that
                // reply is appended with addData.
                if (score == 0.0) {
                    adapter.setData(listBeanBaseResponse.data.circleList!!)
                    recyclerView?.stopRefresh()
                } else {
                    recyclerView?.resetState()
                    adapter.addData(listBeanBaseResponse.data.circleList!!)
                }
                score = if (listBeanBaseResponse.data.pageInfo != null) listBeanBaseResponse.data.pageInfo!!.score else 0.0
                type = if (listBeanBaseResponse.data.pageInfo != null) listBeanBaseResponse.data.pageInfo!!.type else 1
                // Emptiness is checked after the rows are merged, so an empty first page disables
                // load-more and shows the empty tip and image.
                if (adapter.getItemCount() == 0) {
                    recyclerView?.setLoadEnable(false)
                    blankPage.setEmptyContentText(getString(com.sohu.sohuhy.R.string.circle_empty_tip))
                    blankPage.setEmptyImage(com.sohu.sohuhy.R.drawable.img_wuren)
                    blankPage.setStatus(-2)
                } else {
                    recyclerView?.setLoadEnable(true)
                }
                if (listBeanBaseResponse.data != null && listBeanBaseResponse.data.pageInfo != null) {
                    // No-more is shown when hasMore is false or pageInfo is missing.
                    recyclerView?.setNoMore(!(listBeanBaseResponse.data.pageInfo != null && listBeanBaseResponse.data.pageInfo!!.hasMore))
                } else {
                    recyclerView?.setNoMore(true)
                }
            } else {
                // The error goes to the blank page only when no rows are shown, so a failed
                // load-more keeps the existing rows. Either way, score tells which indicator to
                // end.
                if (adapter.getItemCount() == 0) {
                    ResponseHandler.applyErrorToPage(listBeanBaseResponse!!.responseThrowable, blankPage)
                }
                if (score == 0.0) {
                    recyclerView?.stopRefresh()
                } else {
                    recyclerView?.resetState()
                }
            }
        }
        // A row is removed only when the reply is OK and carries non-null data.
        val deleteResult = viewModel.getDeleteCircleLiveData()
        deleteResult?.observe(this) { stringBaseResponse: BaseResponse<*>? ->
            if (stringBaseResponse != null && stringBaseResponse.isStatusOk && stringBaseResponse.data != null) {
                val index: Int = indexOfCircle()
                if (index != -1) {
                    adapter.removeData(index, true)
                }
            }
        }
    }

    /**
     * type defaults to 1, so refresh and retry calls that omit it request type 1.
     */
    private fun requestData(
        score: Double,
        type: Int = 1
    ) {
        viewModel.requestMyCircles(score, type)
    }

    override fun initView() {
        // Falls back to 0 when the fragment has no arguments.
        sourcePage = getArguments()?.getInt("source_page") ?: 0
        blankPage = rootView.findViewById(com.sohu.sohuhy.R.id.blankPage)

        recyclerView = rootView.findViewById(com.sohu.sohuhy.R.id.recyclerView)
        initRecyclerView()

        // Assigned after the recycler setup; initData and setListener use it.
        viewModel = FragmentWrappers.wrapFragment(this).get(
            CircleClassifyViewModel::class.java
        )
    }

    private fun initRecyclerView() {
        adapter = CircleMyAdapter(Objects.requireNonNull(requireActivity()), 0)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setBottomViewColor(mContext.getResources().getColor(R.color.white))
    }

    /**
     * Holds only the most recent id passed to deleteCircle, which indexOfCircle reads when a
     * delete result arrives.
     */
    private var circleId: String? = null

    override fun setListener() {

        blankPage.setNetButtonClickListener(
            View.OnClickListener(
                fun(it: View?) {
                    // Retry resets the cursor, so its reply replaces the list instead of
                    // appending.
                    score = 0.0
                    type = 1
                    requestData(0.0)
                }
            )
        )

        recyclerView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onLoadMore(size: Int) {
                Logger2.debug("IReportPageView", "onStartLoading: ")
                // Continues from the score and type stored by the last successful reply.
                requestData(score, type)
            }

            override fun onRefresh() {
                score = 0.0
                type = 1
                requestData(score)
            }
        })

        recyclerView?.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val bean: CircleBean? = adapter.getItem(position) as CircleBean?
                    if ((bean != null) && !ClickGuard.isFastClick()) {// 防止下面的点击逻辑执行多次
                        // Only circles with status 1 or 3 open. Clearing incrFeedCount and calling
                        // modifyData updates the row before the screen changes.
                        if ((bean.circleStatus == 1) or
                            (bean.circleStatus == 3)) {
                            bean.incrFeedCount = 0
                            adapter.modifyData(bean, position)
                            ActivityModel.toCircleTogetherActivity(
                                mContext,
                                bean,
                                34,
                                21,
                                ""
                            )
                        }
                    }
                }

            })
        adapter.setDeleteListener3 { data: Any?, _: Any?, _: Any? ->
            circleId = data as String
            viewModel.deleteCircle(data)
        }

    }
}
