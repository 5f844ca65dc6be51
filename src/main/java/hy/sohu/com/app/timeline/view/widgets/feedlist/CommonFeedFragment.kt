/*
 * Shows a scrolling feed whose adapter class, data source and optional UI settings arrive in the
 * fragment arguments, and collects item exposure for reporting. onCreate builds the adapter by
 * reflection from its class name, initView attaches it to the HyRecyclerView along with a video
 * controller, initData subscribes to the FeedViewModel's refresh and load-more LiveData, and
 * setListener routes refresh, load-more, click, delete and retry events to refreshData,
 * loadMoreData and the open hooks. When scrolling settles or the page resumes, recordExprosureInfo
 * works out which data rows newly became visible and, on an IO thread, hands each one to
 * addReportExprosure, which fills a shared list under a lock. onPause sends that list through
 * ExposureReporter and marks the current window for full re-collection. When no adapter could be
 * built, the view, data and listener setup steps and both loaders return early.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController
import hy.sohu.com.app.common.net.ResponseThrowable
import unnamed.Logger2
import hy.sohu.com.report_module.ExposureReporter
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnItemDeleteListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class CommonFeedFragment<H,T>: BaseFragment() {

    companion object {
        private val delayDuration: Long = 300

        /**
         * Argument keys shared by setBundle, which writes them, and onCreate, which reads them
         * back.
         */
        val DATA_GETER: String = "data_geter"
        val DATA_ADAPTER: String = "data_adapter"
        val UI_CONFIG: String = "ui_config"

        private val score_0: Double = 0.0
    }

    /**
     * Source of feed rows, taken from the arguments; the loaders and the delete listener
     * dereference it with !!, so it must be present whenever an adapter exists.
     */
    var mDataGeter : DataGetBinder<H, T>? = null
    internal var placeHolderView : HyBlankPage? = null
    /**
     * Identifies this fragment instance to the view model on every refresh and load-more request.
     */
    private var feedId = System.identityHashCode(this)

    /**
     * 数据适配器，自定义feed继承于HyBaseNormalAdapter
     */
    var mAdapter: HyBaseNormalAdapter<T, HyBaseViewHolder<T>>?= null

    /**
     * 待上报的曝光数据
     */
    private val mReportFeedList = ArrayList<String>()
    /**
     * 最后一个可见的item位置
     */
    private var mLastVisibleItemPosition = 0
    /**
     * 第一个可见的item位置
     */
    private var mFirstVisibleItemPosition = 0
    var resume = false
    /**
     * Set by resetReport after a report; it makes the next recordExprosureInfo collect the whole
     * visible window again even if that window has not moved. Guarded by the mReportFeedList lock.
     */
    private var mIsReportReset = false// 重置曝光收集

    lateinit var videoPlayController: VideoPlayController

    /**
     * 屏幕滑动状态
     */
    private var flingStatus = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Most recent scroll state, updated from the scroll listener.
     */
    private var score: Double = score_0
    private var adpterName = ""
    private var config: FeedUIConfig? = null

    /**
     * Optional outside listener; the fragment's own scroll listener forwards both callbacks to it
     * after doing its own work.
     */
    var scrollListener : RecyclerView.OnScrollListener? = null

    override fun getRootViewResource(): Int {
        return R.layout.common_timelinelayout
    }

    /**
     * Must run before the fragment is created, because onCreate reads the arguments with !!. The
     * data getter travels as a binder, so it must be an IBinder, and the class name must name an
     * adapter that has a public constructor taking a Context. The UI config is stored only when it
     * is given.
     */
    fun setBundle(clazzName : String, dataGeter : DataGetBinder<H, T>, uiConfig : FeedUIConfig? = null){
        var bundle = Bundle()
        bundle.putBinder(DATA_GETER,dataGeter)
        bundle.putString(DATA_ADAPTER, clazzName)
        if(uiConfig != null){
            bundle.putParcelable(UI_CONFIG, uiConfig)
        }
        arguments = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh creation, when savedInstanceState is null.
        if (savedInstanceState == null) {
            if (arguments!!.get(UI_CONFIG) != null) {
                config = arguments!!.get(UI_CONFIG) as FeedUIConfig
            }
            if(arguments!!.get(DATA_ADAPTER) != null) {
                try {
                    adpterName = arguments!!.get(DATA_ADAPTER) as String
                    // Builds the adapter by reflection through its Context constructor. If any
                    // step throws, the hosting activity is finished and mAdapter stays null, which
                    // makes the later setup steps and both loaders return early.
                    val clz = Class.forName(adpterName) as Class<HyBaseNormalAdapter<T,HyBaseViewHolder<T>>>
                    val constructor = clz.getConstructor(Context::class.java)
                    mAdapter = constructor.newInstance(mContext)
                } catch (e : Exception) {
                    activity?.finish()
                }
            }
            if (arguments!!.get(DATA_GETER) != null) {
                mDataGeter = arguments!!.get(DATA_GETER) as DataGetBinder<H, T>
            }
        }
    }

    /**
     * 数据初始化放到视图绘制结束后
     */
    override fun initDataAfterDrawView() {
        refreshData()
    }

    open fun loadMoreData()
    {
        // While a request is in flight, mLoading is true and both loaders return at once, so
        // refresh and load-more never overlap.
        if (mLoading) return
        if (mAdapter == null)
        {
            return
        }
        Logger2.d("kami","CommonFeedFragment loadMoreData")
        mLoading = true
        // Passes null when the adapter holds no rows. Otherwise it passes a fresh copy of the
        // current rows, made by toMutableList, so the view model sees the list as it stood at the
        // time of the call.
        if(mAdapter!!.getDatas().isEmpty())
            // The data getter is cast to FeedDataGeter<T>, so the object given to setBundle has to
            // implement that type as well.
            viewModel.loadMoreData(mDataGeter!! as FeedDataGeter<T>, feedId,null)
        else
            viewModel.loadMoreData(mDataGeter!! as FeedDataGeter<T>, feedId,mAdapter!!.getDatas().toMutableList())
    }

    var mLoading : Boolean = false
    open fun refreshData()
    {
        if (mLoading) return
        if (mAdapter == null)
        {
            return
        }
        mLoading = true
        // A refresh always passes null for the existing rows, unlike loadMoreData.
        viewModel.loadRefreshData(mDataGeter!! as FeedDataGeter<T>, feedId,null)
    }

    /**
     * setData, clearData and addData hide the loading indicator before changing the adapter, and
     * they require mAdapter to be non-null.
     */
    fun setData(feedList: List<T>) {
        dissmissLoading()
        mAdapter!!.setData(feedList)

    }

    fun clearData() {
        dissmissLoading()
        mAdapter!!.clearData()
    }

    fun addData(feedList: List<T>) {
        dissmissLoading()
        mAdapter!!.addData(feedList)

    }

    /**
     * Open hooks with empty bodies. onDeleteItem runs after the data getter has dropped the row,
     * and onItemClick receives the adapter item at the clicked position.
     */
    open fun onDeleteItem(index: Int, data: T) {

    }
    open fun onItemClick(view : View, position: Int, data: T) {

    }


    override fun initView() {
        if (mAdapter == null)
        {
            return
        }
        initBlankPage()
        showPageLoading()
        // Sets up the list in order: blank page size, loading state, layout manager, load and
        // refresh switches from the config, the adapter, then any placeholder set earlier.
        val layoutManager = HyLinearLayoutManager(mContext)
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setLayoutManager(layoutManager)
        if(config != null)
        {
            view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setLoadEnable(config!!.loadMoreEnable)
            view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setRefreshEnable(config!!.refreshEnable)
        }
        Logger2.d("kami","CommonFeedFragment initView")
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setAdapter(mAdapter!!)

        if(placeHolderView != null)
        {
            view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setPlaceHolderView(placeHolderView!!)
        }

        // videoPlayController is lateinit and is assigned only here, so onFragmentResume checks
        // isInitialized before it uses it.
        videoPlayController = VideoPlayController(mContext)
        videoPlayController.setListView(view!!.findViewById<HyRecyclerView>(R.id.list_recycler))
    }

    /**
     * 设置wrapadapter占位view
     */
    fun setPlaceHolderView(placeHolderView : HyBlankPage) {
        this.placeHolderView = placeHolderView
        // The placeholder is stored for initView and also applied at once if the view already
        // exists.
        view?.findViewById<HyRecyclerView>(R.id.list_recycler)?.setPlaceHolderView(placeHolderView)
    }

    fun initBlankPage() {
        // Resizes the blank page's container only when a config exists and it sets
        // blankPageHeight.
        config?.let {
            it.blankPageHeight?.let {
                (view!!.findViewById<HyBlankPage>(R.id.blank_page)
                    .findViewById<View>(R.id.page_container).layoutParams as RelativeLayout.LayoutParams).height = it
            }
        }

    }

    /**
     * Created per fragment instance; results of loadRefreshData and loadMoreData return through
     * its two LiveData, which initData observes with this fragment as the lifecycle owner.
     */
    private var viewModel : FeedViewModel<T> = FeedViewModel<T>()
    override fun initData() {
        if (mAdapter == null)
        {
           return
        }
        Logger2.d("kami","observe liveData = "+viewModel.getMoreTimelineBean())
        viewModel.getMoreTimelineBean().observe(this, MoreTimelineObserver(this))
        viewModel.getRefreshTimelineBean().observe(this, RefreshTimelineObserver(this))
    }



    open fun completeLoading() {
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).stopLoading()
    }

    open fun showErrorMessage(throwable: ResponseThrowable, listRecycler : HyRecyclerView)
    {
    }

    open fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage):Boolean
    {
        return false
    }

    override fun setListener() {
        if (mAdapter == null)
        {
            return
        }
        this.mAdapter!!.setDeleteListener(object : OnItemDeleteListener {
            override fun onDeleteItem(pos: Int, data: kotlin.Any?) {
                Logger2.d("kami","fragment "+this@CommonFeedFragment+",pos = "+pos+",data = "+data)
                // Order on delete: the data getter removes the row, an empty list triggers a
                // refresh, the subclass hook runs, and then the activity is told if it implements
                // DeleteItemListener, together with the adapter's current item count.
                mDataGeter!!.deleteData(pos, data as T)
                if(mAdapter!!.getDatas().isEmpty()) {
                    refreshData()
                }
                this@CommonFeedFragment.onDeleteItem(pos,data as T)
                (activity as? DeleteItemListener<T>)?.run {
                    onDelete(pos,data as T,mAdapter!!.getItemCount())
                }


            }
        })
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                flingStatus = newState
                // The video controller learns every scroll state. Exposure is recorded only once
                // scrolling reaches the idle state, so a fling is counted a single time, after it
                // ends.
                videoPlayController.setScrollState(newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordExprosureInfo()
                }

                scrollListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onStartLoading(loadingPage: Int) {
                loadMoreData()
            }

            override fun onStartRefreshing() {
                refreshData()
            }
        })
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler).setOnItemClickListener(object : OnItemClickListener {
            override fun OnItemClick(v: View?, pos: Int) {
                onItemClick(v!!, pos,mAdapter!!.getItem(pos) as T)

            }
        })

        // The blank page's network button retries with a full refresh.
        view!!.findViewById<HyBlankPage>(R.id.blank_page).setNetButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshData()
            }

        })

    }



    fun getAllData():MutableList<T>? {
        return mAdapter?.getDatas()
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        resume = true
        // Resuming re-records exposure; after a pause, mIsReportReset makes this collect the whole
        // visible window again.
        recordExprosureInfo()
        if (::videoPlayController.isInitialized) {
            videoPlayController.findVideoToPlay(200)
        }
    }

    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        HyVideoPlayer.stopPlay()
    }

    fun showPageLoading()
    {
        // An activity that implements LoadingListener can take over by returning true. Otherwise a
        // placeholder, if one is set, gets status 11 and the blank page is left untouched, and
        // with no placeholder the blank page is shown with status 11.
        if (activity is LoadingListener && (activity as LoadingListener).showPageLoading())
            return
        placeHolderView?.let {
            it.setStatus(11)
            return
        }
        view?.findViewById<HyBlankPage>(R.id.blank_page)?.setVisibility(View.VISIBLE)
        view?.findViewById<HyBlankPage>(R.id.blank_page)?.setStatus(11)
    }

    fun showOperateLoading()
    {
        // As in showPageLoading, but there is no placeholder branch and the blank page gets status
        // 12.
        if (activity is LoadingListener && (activity as LoadingListener).showOperateLoading())
            return
        view?.findViewById<HyBlankPage>(R.id.blank_page)?.setVisibility(View.VISIBLE)
        view?.findViewById<HyBlankPage>(R.id.blank_page)?.setStatus(12)
    }

    fun dissmissLoading()
    {
        // Unless the activity handles it, the blank page is hidden and set to status 3.
        if (activity is LoadingListener && (activity as LoadingListener).dismissLoading())
            return
        view?.findViewById<HyBlankPage>(R.id.blank_page)?.setVisibility(View.GONE)
        view!!.findViewById<HyBlankPage>(R.id.blank_page).setStatus(3)
    }

    /**
     * 当切换到非此页面时停止所有VideoView
     */
    override fun onPause() {
        super.onPause()
        resume = false
        // Sends the collected exposure before playback stops and before the next resume records
        // again.
        reportExprosureInfo()
        HyVideoPlayer.stopPlay()
    }

    /**
     * 需要自定义实现，具体区分
     */
    open fun addReportExprosure(reportList: ArrayList<String>, data: T) { //----需要自定义实现，具体区分
    }

    /**
     * 插入数据时处理需要曝光流
     * <br></br>按照下标不同，分成两部分
     * 1.全部新曝光
     * 2.原有+追加曝光
     */
    protected fun recordExprosureInfo() {
        if(view?.findViewById<HyRecyclerView>(R.id.list_recycler) == null){
            return
        }
        val listRecycler = view!!.findViewById<HyRecyclerView>(R.id.list_recycler)
        // Converts layout positions to data indices by subtracting header and placeholder rows. A
        // negative last index means no data row is visible, so nothing is recorded; a negative
        // first index is clamped to 0.
        val thisLastVisibleItemPosition = (listRecycler.getLayoutManager() as LinearLayoutManager)
            .findLastVisibleItemPosition() - listRecycler.getHeadersCount() - listRecycler.getPlaceHolderCount()
        if (thisLastVisibleItemPosition < 0) {
            return
        }
        var firstPos = (listRecycler.getLayoutManager() as LinearLayoutManager)
            .findFirstVisibleItemPosition() - listRecycler.getHeadersCount() - listRecycler.getPlaceHolderCount()
        if(firstPos < 0) {
            firstPos = 0
        }
        Logger2.d("bigcat","thisLastVisibleItemPosition: " + thisLastVisibleItemPosition + "  mLastVisibleItemPosition: " + mLastVisibleItemPosition + "  thisFirstVisibleItemPosition: " + firstPos + "  mFirstVisibleItemPosition: " + mFirstVisibleItemPosition)
        val thisFirstVisibleItemPosition = firstPos
        // The window comparison and collection run on an IO thread under the mReportFeedList lock,
        // which reportExprosureInfo and resetReport also take. The emitted empty string only
        // signals RecordExprosureObserver on the main thread.
        Observable.create(object : ObservableOnSubscribe<String?> {
            override fun subscribe(emitter: ObservableEmitter<String?>) {
                synchronized(mReportFeedList) {
                if (!mIsReportReset && mLastVisibleItemPosition == thisLastVisibleItemPosition && mFirstVisibleItemPosition == thisFirstVisibleItemPosition) {//无需处理曝光
                } else { //插入数据-处理当屏feed信息,用于收集曝光&&滑动过程中播放视频判断
                    var start: Int
                    var end: Int
                    // An unchanged window reaches this branch only after a reset, and then the
                    // whole window is collected again. Example: window 0..3 after a report records
                    // rows 0 through 3.
                    if (mLastVisibleItemPosition == thisLastVisibleItemPosition && mFirstVisibleItemPosition == thisFirstVisibleItemPosition) { //全屏发生添加
                        start = mFirstVisibleItemPosition
                        end = mLastVisibleItemPosition
                    } else {
                        // Only the rows that newly entered the window are recorded. Scrolling down
                        // takes rows from the old last to the new last. Scrolling up takes rows
                        // from the new first to the row just before the old first.
                        if (mLastVisibleItemPosition < thisLastVisibleItemPosition) { //滑动刷新
                            start = mLastVisibleItemPosition
                            end = thisLastVisibleItemPosition
                        } else {
                            // Example for scrolling up: window 5..9 moves to 2..6, giving start 2
                            // and end 4, so rows 2, 3 and 4 are recorded. If only the bottom
                            // shrinks, as when 0..5 becomes 0..4, start 0 and end -1 record
                            // nothing.
                            start = thisFirstVisibleItemPosition
                            end = mFirstVisibleItemPosition - 1
                        }
                        // When scrolling down, the row at start was part of the previous window, so it is skipped.
                        // Example: window 0..3 moves to 0..6, giving start 3 and end 6, which
                        // becomes 4..6. Index 0 is kept so the first row still counts on entry.
                        if (start != 0 && start == mLastVisibleItemPosition) { //进入页面直接触发滑动
                            start += 1
                        }
                    }
                    mLastVisibleItemPosition = thisLastVisibleItemPosition
                    mFirstVisibleItemPosition = thisFirstVisibleItemPosition
                    //需要被曝光的数据
                    Logger2.d("bigcat","start: " + start + "  end: " + end)
                    // The loop runs from start to end inclusive, but it also stops at the
                    // adapter's size, so indices past the loaded rows are skipped.
                    if (start <= end) {
                        var i = start
                        while (i < mAdapter!!.getDatas().size) {
                            val feedId: T = mAdapter!!.getDatas()[i]
                            addReportExprosure(mReportFeedList, feedId)
                            Logger2.d("bigcat","record feedId: " + feedId)
                            if (i == end) {
                                break
                            }
                            i++
                        }
                    }
                    mIsReportReset = false
                }
                }
                emitter.onNext("")
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordExprosureObserver())
    }

    /**
     * 曝光上报
     *
     * 请继承并上报到自己的模块
     */
    open fun reportExprosureInfo() {
        Logger2.d("bigcat","reportExprosureInfo")
        // Under the lock, the collected strings are sent with report type 5 and the list is
        // emptied. resetReport then runs even when nothing was sent, which forces a full
        // re-collection on the next record. The nested lock in resetReport does not block because
        // JVM monitors are reentrant.
        synchronized(mReportFeedList) {
        if (mReportFeedList.size > 0) {
            val exprosure = arrayOfNulls<String>(mReportFeedList.size)
            Logger2.d("bigcat","reportExprosureInfo: " + mReportFeedList.size)
            ExposureReporter.getInstance()!!.report(5, mReportFeedList.toTypedArray())
            mReportFeedList.clear()
        }
        resetReport()
        }
    }

    fun resetReport() {
        synchronized(mReportFeedList) {
            mIsReportReset = true
        }
    }

    fun getRecyclerView(): HyRecyclerView
    {
        // Requires the fragment's view to exist, since the view is dereferenced with !!.
        return view!!.findViewById<HyRecyclerView>(R.id.list_recycler)
    }

}
