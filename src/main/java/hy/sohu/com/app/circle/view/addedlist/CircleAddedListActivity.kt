/*
 * Shows a half-screen, draggable list of the circles the user has joined so one can be picked, and
 * hands the choice back over RxBus. Callers open it through
 * builder(context).setActivityId(id).start(), and that id travels as an intent extra that tags
 * every event the page posts or accepts. setListener wires the adapter, starts the first load and
 * observes the view model. Each load sends the score cursor, and each successful response appends
 * rows and replaces that cursor for the next page. Picking a circle posts a CircleItem, leaving
 * posts a PageCancelEvent, and a matching RecommendDestroyEvent closes the page.
 */
package hy.sohu.com.app.circle.view.addedlist

import androidx.lifecycle.ViewModelProviders

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.base.view.HyHalfDragLayout
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CircleAddedAdapter
import unnamed.CircleClassifyViewModel
import unnamed.CircleItem
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RecommendDestroyEvent
import unnamed.RxBus
import unnamed.PageCancelEvent
import unnamed.ToastUtil

/**
 * 已加入圈子列表页
 */
class CircleAddedListActivity : BaseHalfActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    private lateinit var viewModel: CircleClassifyViewModel

    /**
     * Id of the launching flow, read from the intent in initView. A missing extra becomes the
     * empty string, and incoming events are matched against it by plain equality.
     */
    private var activityId: String = ""

    /**
     * Paging cursor sent with every load. It starts at 0.0 and is overwritten by each successful
     * response's pageInfo.score, falling back to 0.0 when that is missing; e.g. a first page
     * returning 12.5 makes the next onLoadMore request start from 12.5.
     */
    private var score: Double = 0.0

    override fun bindDragListeners(builder: HyHalfDragLayout.DragBuilder?) {
        super.bindDragListeners(builder)
        builder?.apply {
            enableDrag(true)
        }
    }

    override fun getContentViewResId() = R.layout.activity_circle_added_list

    override fun getReportPageEnumId(): Int {
        return 128
    }

    override fun initData() {
    }

    override fun initView() {
        activityId = intent.getStringExtra("extra_activity_id").orEmpty()
        navigation = findViewById(R.id.navigation)
        recyclerView = findViewById(R.id.recycler_view)
        blankPage = findViewById(R.id.blank_page)
        blankPage.setEmptyImage(R.drawable.img_wuren)
        blankPage.setEmptyContentText("你还没有加入任何圈子，加入圈子后才可发布带圈子动态哦~")
        viewModel = ViewModelProviders.of(this).get(CircleClassifyViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 由系统重建时直接关闭
        if(savedInstanceState!=null){
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back key posts the same PageCancelEvent as the left nav button, so the caller is told on
        // either exit path.
        RxBus.getInstance().post(PageCancelEvent(activityId))
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: RecommendDestroyEvent) {
        // Only a destroy event carrying the same activity id closes this page, so pages opened for
        // other flows stay open.
        if (event.activityId == activityId) {
            finish()
        }
    }

    /**
     * All views and viewModel used here are lateinit, so initView must have assigned them first.
     * Registering here is paired with the unregister in onDestroy.
     */
    override fun setListener() {
        RxBus.getInstance().register(this)
        navigation.setTextLeftClickListener {
            finish()
            RxBus.getInstance().post(PageCancelEvent(activityId))
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = CircleAddedAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.setRefreshEnable(false)
        recyclerView.setOnItemClickListener { view, position ->
            val bean = adapter.getDatas()[position] as CircleBean
            // Circles with circleStatus 3 and circles that don't support feed publishing only show
            // a toast and leave the page open.
            if (bean.circleStatus == 3) {
                ToastUtil.showToastText(this, mContext.resources.getString(R.string.circle_closed))
                return@setOnItemClickListener
            }
            if (!bean.feedPublishSupported) {
                ToastUtil.showToastText(this, mContext.resources.getString(R.string.circle_unSupported))
                return@setOnItemClickListener
            }
            // The chosen CircleItem is posted tagged with this page's activity id after finish has
            // been requested.
            finish()
            RxBus.getInstance().post(CircleItem(activityId, bean))
        }
        recyclerView.setOnLoadAndRefreshListener(object :OnLoadAndRefreshListener{
            override fun onRefresh() {
                score = 0.0
            }

            override fun onLoadMore(pageIndex: Int) {
                loadCircleList()
            }

        })
        viewModel.circleListData().observe(this) {
            if (it != null) {
                if (it.isSuccessful && it.data != null) {
                    score = it.data?.pageInfo?.score ?: 0.0
                    val tmpList = it.data?.circleList
                    if (!tmpList.isNullOrEmpty()) {
                        // The placeholder row is added only while the adapter is empty, so it
                        // appears once, ahead of the first non-empty page. An empty first page
                        // adds nothing and leaves the blank state showing.
                        if (adapter.getDatas().isEmpty()) {
                            val bean = CircleBean()
                            bean.circleName = this.getString(R.string.ugc_add_circle_empty)
                            bean.feedPublishSupported = true
                            adapter.addData(bean)
                        }
                        adapter.addData(tmpList)
                    }
                    // Blank page status follows the whole adapter, not just this response: -2 when
                    // nothing has ever loaded, -3 otherwise.
                    if (adapter.getDatas().isEmpty()) {
                        blankPage.setStatus(-2)
                    } else {
                        blankPage.setStatus(-3)
                    }
                    // A missing pageInfo stops further paging, as does any hasMore value other
                    // than true.
                    if (it.data?.pageInfo != null) {
                        recyclerView.setNoMore(it.data?.pageInfo?.hasMore != true)
                    } else {
                        recyclerView.setNoMore(true)
                    }
                } else {
                    //加载失败
                    if (adapter.getDatas().isEmpty()) {
                        recyclerView.setNoMore(true)
                        blankPage.setStatus(-1)
                    } else {
                        blankPage.setStatus(-3)
                    }
                }
            }
            // Runs for every emission, including null, so the recycler's loading state is cleared
            // whatever the outcome.
            recyclerView.resetState()
        }
        // The first load sends score 0.0. The blank page's retry button reloads with whatever
        // cursor the last success left.
        loadCircleList()
        blankPage.setNetButtonClickListener {
            loadCircleList()
        }
    }

    private fun loadCircleList(){
        // Status 11 is set before each request, and the observer replaces it when the response
        // arrives.
        blankPage.setStatus(11)
        viewModel.loadCircles(score)
    }

    companion object {
        fun builder(context: Context): LaunchBuilder {
            return LaunchBuilder(context)
        }

        class LaunchBuilder(val context: Context) {

            val intent: Intent = Intent(context, CircleAddedListActivity::class.java)

            fun setActivityId(activityId:String):LaunchBuilder{
                intent.putExtra("extra_activity_id", activityId)
                return this
            }

            /**
             * Does nothing when the context is not an Activity. Otherwise it starts the page with
             * no transition animation.
             */
            fun start() {
                if (context is Activity) {
                    context.startActivity(intent)
                    context.overridePendingTransition(0, 0)
                }
            }
        }
    }
}
