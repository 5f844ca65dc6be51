/*
 * Shows the user's circles in a paged list with pull-to-refresh, load-more and a blank page for
 * loading, empty and error states. initView binds the views, reads the intent extras, sets up
 * navigation and the list, and creates the view model. initData shows the loading state, requests
 * the first page and observes the view model's my-circle LiveData. setListener wires retry,
 * refresh, load-more and item taps. The private score field is the paging cursor shared by every
 * request and by the observer: at 0.0 a response replaces the list, and at any other value it is
 * appended.
 */
package hy.sohu.com.app.circle.view

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.view.widgets.adapter.MyCircleAdapter
import unnamed.CircleClassifyViewModel
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.ClickGuard
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class MyCircleActivity : BaseActivity() {

    companion object {
        const val PAGE_FROM_MY_CIRCLE = "my_circle"
        const val REPORT_SOURCE_PAGE = "source_page"
    }

    lateinit var adapter: MyCircleAdapter

    var mHyNavigation: HyNavigation? = null
    lateinit var mBlankPage: HyBlankPage
    var mRecycleView: HyRecyclerView? = null
    var mPageFrom: String = ""
    var mSourcePage = 0
    // paging cursor; 0 means the first page
    private var score = 0.0

    override fun initView() {
        mHyNavigation = findViewById(R.id.hynavigation)
        mBlankPage = findViewById(R.id.blankPage)
        mRecycleView = findViewById(R.id.recyclerView)

        // Callers must put a "page_from" string extra, because the !! throws a
        // NullPointerException when it is absent.
        mPageFrom = intent.getStringExtra("page_from")!!

        // Defaults to 0 when the extra is missing, and is returned unchanged by
        // getReportSourcePage.
        mSourcePage = intent.getIntExtra(REPORT_SOURCE_PAGE, 0)

        initNavigation()

        initRecycleView()

        // The view model is created here, and both initData and setListener call it, so those
        // methods depend on initView having run first.
        viewModel = ViewModelProviders.of(this).get(CircleClassifyViewModel::class.java)
    }

    @SuppressLint("WrongConstant")
    private fun initRecycleView() {
        adapter = MyCircleAdapter(this, 0)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        mRecycleView?.adapter = adapter
        mRecycleView?.layoutManager = linearLayoutManager
    }

    private fun initNavigation() {
        mHyNavigation?.setDefaultGoBackClickListener(this)
        mHyNavigation?.setTitle(getString(R.string.circle_my_circle))
        mHyNavigation?.setRightText(getString(R.string.circle_circle_square))
        mHyNavigation?.setRightTextColor(R.color.Blk_2)
        mHyNavigation?.setTextRightVisibility(View.VISIBLE)
        mHyNavigation?.setOnDoubleClickToTopImpl(mRecycleView)
        mHyNavigation?.setTextRightClickListener(View.OnClickListener {
            // When this screen was opened from the circle square, the right text closes it and
            // returns there. Otherwise it opens the square and tags it with PAGE_FROM_MY_CIRCLE.
            if ("ciecle_square" == mPageFrom){
                finish()
            }else{
                ActivityModel.toCircleSquareActivity(mContext,34,0 ,PAGE_FROM_MY_CIRCLE)
            }
        })
    }

    override fun getReportPageEnumId(): Int {
        return 82
    }

    override fun getReportSourcePage() = mSourcePage

    private lateinit var viewModel : CircleClassifyViewModel

    override fun initData() {
        mBlankPage.setStatus(10)
        getData(score)
        // Replace or append is decided from score as it stands when the response arrives, before
        // the update below. For example, the first load runs with score 0.0, so the list is set
        // and the refresh finishes. If pageInfo then carries 12.5, the next load-more sends 12.5
        // and its rows are appended.
        viewModel.getMyCircleLiveData().observe(this, Observer { it ->
            it?.let {
                if (it.isSuccessful) {
                    mBlankPage.setStatus(3)
                    it.data?.let { data ->
                        if(score != 0.0){
                            mRecycleView?.stopLoadMore()
                            adapter.addData(data.circleList)
                        }else{
                            adapter.setData(data.circleList)
                            mRecycleView?.finishRefresh()
                        }
                        // If pageInfo or its score is null, the old cursor is kept, so the next
                        // load-more repeats the same request.
                        score = data.pageInfo?.score ?: score
                    }
                    // 数据为0,显示空数据提示
                    if (adapter.itemCount == 0) {
                        // Load-more is switched off while the list is empty, so the empty state
                        // cannot trigger further paging.
                        mRecycleView?.setLoadEnable(false)
                        mBlankPage.setEmptyContentText(getString(R.string.circle_empty_tip))
                        mBlankPage.setEmptyImage(R.drawable.img_wuren)
                        mBlankPage.setStatus(2)
                    } else {
                        mRecycleView?.setLoadEnable(true)
                    }
                    // A missing hasMore counts as false, so the list is marked as having no more
                    // pages.
                    findViewById<HyRecyclerView>(R.id.recyclerView).setNoMore(!(it.data?.pageInfo?.hasMore ?: false))
                } else {
                    // The error page replaces the content only when nothing is listed. With rows
                    // already shown, a failure just ends the running refresh or load-more
                    // indicator.
                    if (adapter.itemCount == 0) {
                        ResponseHandler.applyErrorToPage(it.responseThrowable,mBlankPage)
                    }
                    if(score != 0.0){
                        mRecycleView?.stopLoadMore()
                    }else{
                        mRecycleView?.finishRefresh()
                    }
                }
            }
        })
    }

    private fun getData(publishScore: Double) {
        viewModel.loadCircles(publishScore)
    }

    override fun setListener() {
        mBlankPage.setNetButtonClickListener(View.OnClickListener {
            // Resetting the cursor to 0.0 makes the response replace the list instead of appending
            // to it.
            score = 0.0
            getData(score)
        })

        mRecycleView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                score = 0.0
                getData(score)
            }

            override fun onLoadMore(count: Int) {
                // Load-more reuses the cursor saved by the last successful response. The count
                // argument is not used.
                getData(score)
            }

        })

        mRecycleView?.setOnItemClickListener(object: OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val circleBean = adapter.getItem(position)
                circleBean?.let {
                    // Fast repeated taps return before the row is touched, so the circle opens
                    // only once.
                    if(ClickGuard.isFastDoubleClick()){
                        return
                    }
                    // The bean's incrFeedCount is zeroed and the row is redrawn at its position
                    // before the circle screen opens.
                    circleBean.incrFeedCount = 0
                    adapter.replaceItem(circleBean,position)
                    ActivityModel.toCircleTogetherActivity(mContext,circleBean,34,0,"")
                }
            }
        })
    }

    override fun getContentViewResId() = R.layout.activity_circle_my
}
