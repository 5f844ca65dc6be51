/*
 * Shows a paged list of circles loaded through CircleListViewModel, either a recommended list when
 * the intent's query type is non-zero or a category list otherwise. initView reads the intent
 * extras and sets up the views, then creates the view model. initData shows the loading state,
 * requests the first page and observes two LiveData streams whose handlers share one flow: replace
 * the list or append to it, store the next cursor, then update the empty, error and no-more
 * states. The shared score field is the paging cursor, where 0.0 means first page; retry and
 * refresh reset it, and load-more reuses it.
 */
package hy.sohu.com.app.circle.view

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.view.widgets.adapter.MyCircleAdapter
import hy.sohu.com.app.circle.viewmodel.CircleListViewModel
import hy.sohu.com.app.common.base.repository.ErrorHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.SystemUtil
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * 社群列表页
 */

class CircleListActivity : BaseActivity() {

    /**
     * Lateinit and assigned last in initView, so initData and the listeners must run after
     * initView or they throw.
     */
    private lateinit var viewModel: CircleListViewModel

    var categoryId = ""
    var title = ""
    var dynamicPage  = ""

    var mHyNavigation: HyNavigation? = null
    /**
     * Non-zero selects the recommended list and is passed on to loadRcmdList; zero selects the
     * category list.
     */
    var quaryType = 0
    lateinit var mBlankPage: HyBlankPage
    var mSourcePage = 0
    var sourceClick = 0
    lateinit var adapter: MyCircleAdapter
    /**
     * Paging cursor sent with each request; after every successful response it is replaced by the
     * server's pageInfo.score.
     */
    private var score = 0.0
    var categoryType = 0
    var mRecycleView: HyRecyclerView? = null

    override fun initView() {
        mHyNavigation = findViewById(R.id.hynavigation)
        mBlankPage = findViewById(R.id.blankPage)
        mRecycleView = findViewById(R.id.recyclerView)
        quaryType = intent.getIntExtra(QUERY_TYPE, 0)
        mSourcePage = intent.getIntExtra(REPORT_SOURCE_PAGE, 0)
        categoryId = intent.getStringExtra(CATEGORY_ID) ?: ""
        title = intent.getStringExtra(CIRCLE_LIST_TITLE) ?: ""
        dynamicPage = intent.getStringExtra(REPORT_PAGE_TYPE) ?: ""
        sourceClick = intent.getIntExtra(REPORT_SOURCE_CLICK, 0)
        // Defaults to 1 when the extra is absent and is only used for category loads.
        categoryType = intent.getIntExtra(CIRCLE_CATEGORYTYPE, 1)
        initNavigation()
        initRecycleView()
        viewModel = ViewModelProviders.of(this).get(CircleListViewModel::class.java)

    }

    @SuppressLint("WrongConstant")
    private fun initRecycleView() {
        adapter = MyCircleAdapter(this, 0)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayout.VERTICAL
        mRecycleView?.adapter = adapter
        mRecycleView?.setLayoutManager(manager)
        mRecycleView?.setRefreshEnable(false)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_list
    }

    private fun initNavigation() {
        mHyNavigation?.setDefaultGoBackClickListener(this);
        mHyNavigation?.setOnDoubleClickToTopImpl(mRecycleView);
        if (!StringUtil2.isEmpty(title))
            mHyNavigation?.setTitle(title)
    }

    override fun initData() {
        mBlankPage.setStatus(10)//全屏状态加载中
        // The request starts before the observers are attached, and a LiveData observer still
        // receives the latest value on registration, so an early result is not lost.
        getData(score)
        viewModel.getCircleListLiveData().observe(this, Observer {
            if (it != null) {
                if (it!!.isSuccessful) {
                    mBlankPage.setStatus(3)//全屏状态正常
                    if (it!!.data != null) {
                        // A non-zero cursor means this response is a later page. For example, the
                        // first response arrives with score 0.0 and replaces the list, and score
                        // becomes, say, 12.5. The next load sends 12.5, and its result is
                        // appended.
                        if (score != 0.0)                           {mRecycleView?.finishLoading()
                            adapter.addData(it.data!!.circleList)
                        }
                        else {adapter.setData(it.data!!.circleList)
                            mRecycleView?.finishRefreshing()
                        }
                        // The cursor is only advanced when data is present, so a successful empty
                        // body keeps the previous cursor.
                        score = it.data!!.pageInfo.score
                    }
                    // Checked after the list update, so it covers both an empty first page and
                    // null data on an empty list; load-more is switched off so no further requests
                    // fire.
                    if (adapter.itemCount == 0) {
                        mRecycleView?.setLoadEnable(false)
                        mBlankPage.setEmptyContentText(getString(R.string.circle_empty_tip))
                        mBlankPage.setEmptyImage(R.drawable.img_wuren)
                        mBlankPage.setStatus(2)

                    }
                    // A missing pageInfo or hasMore counts as no more pages.
                    findViewById<HyRecyclerView>(R.id.recyclerView).setNoMore(it.data?.pageInfo?.hasMore != true)
                } else {
                    // On failure the error page replaces the content only when nothing is shown
                    // yet, so a failed load-more keeps the items already loaded.
                    if (adapter.itemCount == 0) {
                        ErrorHandler.handle(it.responseThrowable, mBlankPage)
                    }
                    // Stops whichever indicator matches the request, using the same cursor test as
                    // the success path.
                    if (score != 0.0)
                        mRecycleView?.finishLoading()
                    else mRecycleView?.finishRefreshing()

                }
            }
        })
        // Handles recommended-list results the same way as the category list, and also replaces
        // the navigation title with the response's rcmdItemName.
        viewModel.getRcmdListLiveData().observe(this, Observer {
            it.let {
                if (it != null) {
                    if (it.isSuccessful) {
                        it.data?.let { data -> mHyNavigation?.setTitle(data.rcmdItemName) }
                        mBlankPage.setStatus(3)//全屏状态正常
                        if (it.data != null) {
                            if (score != 0.0) {
                                mRecycleView?.finishLoading()
                                adapter.addData(it.data!!.circleList)
                            }
                            else {
                                adapter.setData(it.data!!.circleList)
                                mRecycleView?.finishRefreshing()
                            }
                            score = it.data!!.pageInfo.score
                        }
                        if (adapter.itemCount == 0) {
                            mRecycleView?.setLoadEnable(false)
                            mBlankPage.setEmptyContentText(getString(R.string.circle_empty_tip))
                            mBlankPage.setEmptyImage(R.drawable.img_wuren)
                            mBlankPage.setStatus(2)

                        }
                        findViewById<HyRecyclerView>(R.id.recyclerView)
                            .setNoMore(it.data?.pageInfo?.hasMore != true)
                    } else {
                        if (adapter.itemCount == 0) {
                            ErrorHandler.handle(it.responseThrowable, mBlankPage)
                        }
                        if (score != 0.0)
                            mRecycleView?.finishLoading()
                        else mRecycleView?.finishRefreshing()

                    }
                }
            }
        })
    }
    /**
     * The only place requests are issued; the query type decides which view model loader runs, and
     * the same cursor goes to either one.
     */
    private fun getData(score:Double){
        if (quaryType!=0){
            viewModel.loadRcmdList(score,quaryType)
        }else {
            viewModel.loadCircleList(score,categoryId,categoryType)
        }
    }

    companion object {
        //相同的数据就定义在这儿
        // 传到页面所用的key-value
        const val QUERY_TYPE :String= "circle_list_query_type"
        const val CATEGORY_ID :String= "circle_list_category_id"
        const val CIRCLE_LIST_TITLE :String= "circle_list_title"
        const val CIRCLE_CATEGORYTYPE :String="circle_category_type"
        // 上报所用的key-value
        const val REPORT_SOURCE_CLICK = "source_click"  //上一页点击位置，
        const val REPORT_SOURCE_PAGE = "source_page"    // 上一页
        const val REPORT_PAGE_TYPE = "page_type"        // 当前页
    }
    override fun setListener() {
        // Retrying from the blank page starts again from the first page by resetting the cursor.
        mBlankPage.setNetButtonClickListener { v ->
            score = 0.0
            getData(score)
        }
        mRecycleView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // The page argument is ignored, because paging relies only on the stored cursor.
            override fun onStartLoading(page: Int) {
                getData(score)

            }

            override fun onStartRefreshing() {
                // Resetting the cursor makes the response go through setData, which replaces the
                // list instead of appending to it.
                score = 0.0
                getData(score)
            }
        })
        //item的点击事件
        mRecycleView?.setOnItemClickListener { view, position ->
            var item = adapter.getItem(position)
            // The fast double-click check keeps repeated taps from opening the circle page more
            // than once.
            if (item != null && !SystemUtil.isFastDoubleClick()) {
                // The item's incrFeedCount is cleared and written back through modifyData before
                // navigation, so the list shows the change when the user returns.
                item.incrFeedCount = 0
                adapter.modifyData(item, position)
                ActivityModel.toCircleTogetherActivity(
                    mContext,
                    item, 40,
                    0,
                    item.circleName
                )

            }

        }
    }

    /**
     * The category list always reports 85. Recommended lists map dynamicPage to an id, and any
     * unrecognised value falls back to 9999.
     */
    override fun getReportPageEnumId(): Int {
        return if (quaryType==0){
            85
        }else{
            when(dynamicPage){
                "P_CIRCLE_NEW_LIST"->{  //新上架社群
                    132
                }
                "P_CIRCLE_RISE_LIST"->{  //上升最快社群
                    133
                }
                "P_CIRCLE_HOT_LIST"->{  //最热社群
                    134
                }
                else-> {
                     9999
                }
            }
        }
    }

    override fun getReportSourcePage(): Int {
        return mSourcePage
    }

    override fun getReportDynamicPage(): String {
        return dynamicPage
    }
    override fun getReportSourceClick(): Int {
        return sourceClick
    }
    /**
     * Joins the category id and title with an underscore, for example "7" and "Games" give
     * "7_Games"; empty extras give "_".
     */
    override fun getReportContent(): String {
        return categoryId+"_"+title
    }
}
