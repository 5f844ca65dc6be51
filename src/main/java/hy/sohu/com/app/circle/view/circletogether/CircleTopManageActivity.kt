/*
 * Shows a circle's current pinned feeds followed by its previously pinned feeds, loaded page by
 * page through CircleTopManageViewModel into a CircleTopListAdapter. loadData starts a request and
 * the LiveData observer finishes it; they share the loading, loadType, score and hasDivider
 * fields. Cancel and re-pin actions go to CircleFeedViewModel.topFeed. The list is refreshed only
 * when a matching FeedEntry arrives over RxBus. mViewModel and mAdapter must be assigned before
 * loadData runs or the observer fires.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleTopFeedBean
import hy.sohu.com.app.circle.bean.CircleTopFeedListResponse
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import unnamed.BaseResponseObserver
import unnamed.CircleFeedViewModel
import hy.sohu.com.app.circle.view.circletogether.adapter.CircleTopListAdapter
import hy.sohu.com.app.circle.viewmodel.CircleTopManageViewModel
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopFeedViewHolder
import unnamed.ClickListenerWrapper
import unnamed.DialogHelper2
import unnamed.FeedBeanUtils
import unnamed.FeedEntry
import unnamed.FragmentWrappers
import unnamed.OnItemClickListener2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RxBus
import unnamed.SdkConfig

/**
 * 圈子 置顶 管理
 */
class CircleTopManageActivity:BaseActivity() {

    /**
     * SET replaces the adapter rows and restarts paging from score 0.0, while ADD appends the next
     * page after the stored score.
     */
    enum class LoadType {
        SET,
        ADD
    }

    private lateinit var mViewModel: CircleTopManageViewModel
    private lateinit var mCircleViewModel: CircleFeedViewModel
    private lateinit var mAdapter: CircleTopListAdapter
    /**
     * Read from the intent and left empty if absent; it is both the request key and the filter for
     * incoming RxBus events.
     */
    private var circleId: String = ""
    private var boardList: ArrayList<CircleBoard>? = null
    /**
     * Paging cursor copied from the last response's pageInfo; 0.0 requests the first page.
     */
    private var score: Double = 0.0
    private var loadType = LoadType.SET
    /**
     * Set by loadData and cleared only by the observer, so any further loadData call is ignored
     * until a response arrives.
     */
    private var loading: Boolean = false
    /**
     * Ensures the history divider row is inserted only once per SET cycle, even though history
     * rows can arrive across several pages.
     */
    private var hasDivider = false

    private lateinit var circleTopNavi: HyNavigation
    private lateinit var rvCircleTop: HyRecyclerView
    private lateinit var circleTopBlank: HyBlankPage

    companion object {
        const val CIRCLE_ID = "circle_id"
        const val BOARD_LIST = "board_list"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_top_manage
    }

    private fun observeViewModel() {
        // Every response clears loading, even one without data, so the next load or retry can
        // proceed.
        mViewModel.circleTopLiveData.observe(this,object :BaseResponseObserver<BaseResponse<CircleTopFeedListResponse>>{
            override fun onChanged(response: BaseResponse<CircleTopFeedListResponse>?) {
                loading = false
                circleTopBlank.setStatus(-3)
                // When data is null, nothing is merged and paging state stays unchanged; only the
                // fallback check below runs.
                val dataBean = response?.data as CircleTopFeedListResponse?
                dataBean?.let {
                    mAdapter.apply {
                        val data = parseFeeds(response!!)
                        if (loadType == LoadType.SET){
                            setData(data)
                        }else{
                            addData(data)
                        }
                    }
                    // 更新滑动状态
                    dataBean.pageInfo?.let {
                        score = it.score
                        // Paging continues only while history rows keep arriving. For example,
                        // hasMore true with an empty history list still calls setNoMore(true).
                        if (it.hasMore && !dataBean.historyTopFeedList.isNullOrEmpty()){
                            rvCircleTop.resetState()
                        }else{
                            rvCircleTop.setNoMore(true)
                        }
                    }
                    // Checked after the merge, so an empty first page with no existing rows takes
                    // this status.
                    if (mAdapter.getDatas().size == 0){
                        // 显示空白页
                        circleTopBlank.setStatus(-2)
                    }
                }
                // 无数据的情况下 显示空白页
                if (dataBean == null && mAdapter.getDatas().size == 0){
                    circleTopBlank.setStatus(-1)
                }
            }
        })
    }
    // 取消置顶/重新置顶
    private fun updateTop(feedBean: NewFeedBean,isTop:Int, forceTop: Boolean){
        // The topFeed result is not observed here; the list updates only through
        // dealCircleTopOperationEvent.
        circleTopBlank.setStatus(-9)
        mCircleViewModel.topFeed(feedBean, circleId, FeedBeanUtils.resolveFeedId(feedBean), isTop, forceTop)
    }
    // 接收动态置顶事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealCircleTopOperationEvent(entry: FeedEntry) {
        // entry.text is compared with circleId, so events for other circles are ignored.
        if (entry.text == circleId) {
            circleTopBlank.setStatus(-3)
            if (entry.source == 100000) {
                // 置顶操作
                (mAdapter.getDatas() as List<CircleTopFeedBean>).forEach {
                    val feed = entry.feed
                    if (feed != null && it.feedId == FeedBeanUtils.resolveFeedId(feed)) {
                        if (entry.count == 1) {
                            it.topType = 0
                        }else{
                            it.topType = 1
                        }
                    }
                }
                loadData(LoadType.SET)
            }
        }

    }
    // 转换对象 传递给详情页
    private fun convertToFeed(topFeed: CircleTopFeedBean): NewFeedBean {
        // Only the id, an empty source feed, tpl 14 and the flag are filled in. The same minimal
        // bean is used both for detail navigation and for top actions.
        return NewFeedBean().apply {
            sourceFeed = NewSourceFeedBean()
            feedId = topFeed.feedId
            tpl = 14
            // 把该参数传递给详情页
            isCircleTopFeed = true
        }
    }
    // 处理数据 返回recycle直接显示的数据
    private fun parseFeeds(baseResponse: BaseResponse<*>): ArrayList<CircleTopFeedBean> {
        // Rows come out in a fixed order: current pinned feeds, then the divider on the first page
        // that has history, then history feeds with topType forced to 1. For example, a first page
        // with 2 pinned and 3 history feeds gives 6 rows, and a later ADD page with 4 history
        // feeds appends 4.
        val feedsList = ArrayList<CircleTopFeedBean>()
        baseResponse.data.let { dataBean->
            (dataBean as CircleTopFeedListResponse).topFeedList?.let {
                if (it.isNotEmpty()){
                    feedsList.addAll(it)
                }
            }
            // 处理历史置顶列表
            dataBean.historyTopFeedList?.let {
                if (it.isNotEmpty()){
                    if (!hasDivider){
                        // 首次添加历史置顶分割线 不需要每次加载都添加 本地添加
                        feedsList.add(CircleTopFeedBean().apply {
                            isDivider = true
                        })
                        hasDivider = true
                    }
                    // 添加历史置顶数据 默认是重新置顶按钮 可以重新置顶
                    it.forEach { topFeed ->
                        topFeed.topType = 1
                    }
                    feedsList.addAll(it)
                }
            }
        }
        return feedsList
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleTopNavi = findViewById(R.id.circle_top_navi)
        rvCircleTop = findViewById(R.id.rv_circle_top)
        circleTopBlank = findViewById(R.id.circle_top_blank)
    }

    private fun loadData(type: LoadType){
        if (!loading){
            // loadType is recorded here so the observer knows whether to set or append the page.
            loadType = type
            if (type == LoadType.SET){
                // 默认的重新加载 score置零 不显示分割线
                score = 0.0
                // Clearing hasDivider makes the divider reappear after a full reload.
                hasDivider = false
            }
            mViewModel.loadCircleTop(circleId, score)
            loading = true
        }
    }

    private fun handleTopAction(bean: NewFeedBean,action:Int,boolean: Boolean){
        // Action 0 cancels only after the confirm button, and always with forceTop false. Any
        // other action goes straight through with the given flag, and both callers shown pass
        // false.
        if (action == 0){
            // 取消置顶
            DialogHelper2.showTwoButtonDialogNoCancel(mContext as FragmentActivity,mContext.resources.getString(R.string.circle_top_cancel_tips),mContext.getString(R.string.cancel),mContext.getString(R.string.ok),object :
                BaseDialogFragment.DialogListener {
                override fun onPositiveClick(dialog: BaseDialogFragment) {
                    updateTop(bean,action,false)
                }

                override fun onNegativeClick(dialog: BaseDialogFragment) {

                }

            })
        }else{
            updateTop(bean,action,boolean)
        }
    }

    override fun initData() {
        // Both view models come from the activity scope; loadData depends on mViewModel being set
        // first.
        mViewModel = FragmentWrappers.wrapActivity(this).get(CircleTopManageViewModel::class.java)
        mCircleViewModel = FragmentWrappers.wrapActivity(this).get(CircleFeedViewModel::class.java)
        loadData(LoadType.SET)
        circleTopBlank.setStatus(11)
    }

    override fun initView() {
        // The guard avoids registering twice; onDestroy undoes it with the same check.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        if (intent.getStringExtra(CIRCLE_ID) != null) {
            circleId = intent.getStringExtra(CIRCLE_ID) ?: ""
        }
        // The cast is unchecked, so a list of another element type fails only when its items are
        // read.
        if (intent.getSerializableExtra(BOARD_LIST) != null) {
            boardList = intent.getSerializableExtra(BOARD_LIST) as ArrayList<CircleBoard>?
        }

        mAdapter = CircleTopListAdapter(this)
        rvCircleTop.adapter = mAdapter
        // Refresh is disabled, which is why onRefresh below does nothing.
        rvCircleTop.setRefreshEnable(false)
        rvCircleTop.setPlaceHolderEnabled(false)
        circleTopBlank.setDefaultEmptyImage()
        circleTopBlank.setEmptyTitleText(resources.getString(R.string.no_reply))

    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    override fun setListener() {
        circleTopNavi.setDefaultGoBackClickListener(this)
        // Retry always reloads from the first page.
        circleTopBlank.setNetButtonClickListener(ClickListenerWrapper {loadData(LoadType.SET) })
        rvCircleTop.setOnLoadAndRefreshListener(object :OnLoadAndRefreshListener{
            override fun onRefresh() {

            }

            override fun onLoadMore(totalItemCount: Int) {
                // Appends after the stored score; ignored while a request is pending.
                loadData(LoadType.ADD)
            }

        })
        rvCircleTop.setOnItemClickListener(object :OnItemClickListener2{
            override fun onItemClick(view: View?, position: Int) {
                (mAdapter.getItem(position) as CircleTopFeedBean?)?.let {
                    // Divider rows are not clickable, and each opened feed carries this circle's
                    // board list and circleBilateral 1.
                    if (!it.isDivider){
                        toFeedDetailActivity(mContext,convertToFeed(it).apply {
                            boardList = this@CircleTopManageActivity.boardList
                            circleBilateral = 1
                        })
                    }
                }
            }

        })
        mAdapter.setListener(object : CircleTopFeedViewHolder.OnTopActionListener{
            override fun onCancel(bean: CircleTopFeedBean?, pos: Int) {
                // Cancel maps to action 0 and retry maps to action 1; pos is not used.
                bean?.let {feed-> handleTopAction(convertToFeed(feed),0,false) }
            }

            override fun onRetry(bean: CircleTopFeedBean?, pos: Int) {
                bean?.let {feed->
                    handleTopAction(convertToFeed(feed),1,false)
                }

            }

        })
        // The observer is attached here, so a response delivered before this point is handled once
        // the observer attaches.
        observeViewModel()
    }
}
