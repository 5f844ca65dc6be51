/*
 * Shows a paged list of hot topics fetched through CircleHotTopicListViewModel. initData reads the
 * two report-source extras and requests the first page, or sets an offline status on the blank
 * page when there is no network. Every response posted to the view model's hotTopics LiveData
 * reaches onTopicsLoaded. That method appends the items, stores the page's score as the cursor for
 * the next load-more request, and updates the no-more flag and the blank page status.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.HotTopicListResponse
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.comm_lib.utils.isNetEnable
import unnamed.HotTopicAdapter
import hy.sohu.com.app.circle.model.CircleHotTopicListViewModel
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import androidx.lifecycle.ViewModelProviders
class CircleHotTopicActivity : BaseActivity() {
    private lateinit var mViewModelCircle: CircleHotTopicListViewModel
    private lateinit var mAdapter: HotTopicAdapter
    /**
     * Cursor taken from the pageInfo of the last non-empty successful page and passed back on
     * load-more; 0.0 is also the default used for the first request and for retries.
     */
    private var score = 0.0

    private var sourceClick: Int = 0
    private var sourcePage: Int = 0

    private lateinit var navigation: HyNavigation
    private lateinit var recyclerview: HyRecyclerView
    private lateinit var blankpage: HyBlankPage

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        recyclerview = findViewById(R.id.recyclerview)
        blankpage = findViewById(R.id.blankpage)
    }

    override fun getReportPageEnumId(): Int {
        return 84
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getReportSourceClick(): Int {
        return sourceClick
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_hot_topic
    }

    override fun initData() {
        mViewModelCircle = ViewModelProviders.of(this).get(CircleHotTopicListViewModel::class.java)
        // The intent may be null, and missing extras fall back to 0; these values are what
        // getReportSourceClick and getReportSourcePage return.
        intent?.run {
            sourceClick = getIntExtra("sourceClick", 0)
            sourcePage = getIntExtra("sourcePage", 0)
        }
        if (isNetEnable()) {
            loadTopics()
        } else {
            blankpage.setStatus(-1)
        }
    }

    override fun initView() {
        navigation.setTitle("专题推荐")
        navigation.setDefaultGoBackClickListener(this)
        recyclerview.setRefreshEnable(false)
        recyclerview.setBottomViewColor(resources.getColor(com.sohu.scad.R.color.white))
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HotTopicAdapter(mContext!!)
        recyclerview.adapter = mAdapter
        blankpage.setStatus(-10)
    }

    override fun setListener() {
        // Failed responses arrive here too, so onTopicsLoaded has to handle both success and
        // error.
        mViewModelCircle.hotTopics.observe(this, Observer<BaseResponse<HotTopicListResponse>> {
            onTopicsLoaded(it!!)
        })
        recyclerview.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Left empty because initView turns pull-to-refresh off.
            override fun onRefresh() {
            }

            override fun onLoadMore(pageLocal: Int) {
                // Passes the stored score so the next page continues after the last one received;
                // if no page has arrived yet, it is still 0.0.
                loadTopics(score)
            }
        })
        blankpage.setNetButtonClickListener {
            onRetryClick(it)
        }
    }

    private fun onRetryClick(view: View) {
        // A retry uses the default score 0.0, and its results are appended to whatever the adapter
        // already holds.
        loadTopics()
    }

    private fun onTopicsLoaded(response: BaseResponse<HotTopicListResponse>) {
        // Runs before any branch so the list's loading state is cleared whether the response
        // succeeded, came back empty or failed.
        recyclerview.resetState()
        if (response.isStatusOk()) {
            val topics = response.data!!.subjectList
            // A successful response with an empty list falls through; with nothing shown yet it
            // gets the same status as a failed one.
            if (topics.isNotEmpty()) {
                mAdapter.addData(topics)
                score = response.data!!.pageInfo.score
                recyclerview.setNoMore(!response.data!!.pageInfo.hasMore)
                blankpage.setStatus(-3)
                return
            }
        }
        // If earlier pages are on screen, the list is kept. An ok-but-empty page sets no-more so
        // load-more stops, while a failure leaves load-more possible.
        if (mAdapter.itemCount > 0) {
            if (response.isStatusOk()) {
                recyclerview.setNoMore(true)
            }
            blankpage.setStatus(-3)
            return
        }
        blankpage.setStatus(-2)
    }

    private fun loadTopics(score: Double = 0.0) {
        mViewModelCircle.loadHotTopics(score)
        // Set on every request, load-more included, after the view model call is made.
        blankpage.setStatus(12)
    }

    companion object {
    }
}
