/*
 * Shows a paged list of notices for one notice type and lets the user delete single items.
 * initData and the list listeners call requestNoticeList, which records the mode in loadState and
 * asks MessageViewModel for the page after the cursor held in score. observeNoticeList reads
 * loadState to decide whether to append or replace the data, then updates the no-more flag, the
 * cursor and the unread counters. A long press opens a one-item delete menu, then a confirm dialog
 * calls deleteMessage, and observeDeleteResponse removes the matching row. The listeners start a
 * request only while loadState is STATE_LOAD_MORE, so a pending request blocks further ones.
 */
package hy.sohu.com.app.message.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.HyNoticeActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.message.bean.HyNoticeBean
import hy.sohu.com.app.message.bean.HyNoticeDataResponseBean
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.AnalyticsEvent
import unnamed.BaseDialogFragment
import unnamed.NoticeContentChangedEvent
import unnamed.BasePopupMenu
import unnamed.ChatPopWindow
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.HyNoticeAdapter
import unnamed.IntValueHolder
import unnamed.TextItemView
import unnamed.CircleRouter
import unnamed.Logger2
import unnamed.MessageViewModel
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.MqttDataManager
import hy.sohu.com.report_module.ReportManager
import unnamed.ToastUtil

/**
 * Description: 系统消息通知页面
 *
 */
class HyNoticeActivity : BaseActivity() {
    companion object

    /**
     * "1" and "2" choose the title, the unread counters that are cleared and the red-point source,
     * and the value is also passed to loadNoticeList and queryType; any other value gives an empty
     * title and a red count of 0.
     */
    @JvmField
    var noticeType: String = "1"

    private val tag = HyNoticeActivity::class.java.simpleName

    private lateinit var navigation: HyNavigation

    private lateinit var rvNotice: HyRecyclerView

    private lateinit var blankpageNotice: HyBlankPage

    private lateinit var mAdapter: HyNoticeAdapter

    private var viewModel: MessageViewModel? = null

    /**
     * Shared between the listeners and the list observer. requestNoticeList sets it to the
     * request's mode, and the observer sets it back to STATE_LOAD_MORE once it has applied the
     * result.
     */
    private var loadState = MessageFragment.STATE_LOAD_MORE

    private var popupHelper: ChatPopWindow? = null

    /**
     * Paging cursor passed to loadNoticeList. It is reset to 0.0 before each refresh and taken
     * from pageInfo.score after each result.
     */
    private var score = 0.0

    /**
     * Stays true until the first list delivery has been handled. That first refresh skips clearing
     * the unread counts and hiding the blank page.
     */
    private var firstLoad = true

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.hynotice_navigation)
        rvNotice = findViewById(R.id.rv_notice)
        blankpageNotice = findViewById(R.id.blankpage_notice)
    }

    override fun getReportPageEnumId(): Int {
        return 298
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_hy_notice
    }

    /**
     * viewModel must be created here before requestNoticeList, because the request goes through
     * viewModel?, and a null viewModel would silently send nothing.
     */
    override fun initData() {
        HyNoticeActivityLauncher.bind(this)
        navigation.setDefaultGoBackClickListener(this)
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        blankpageNotice.visibility = View.VISIBLE
        blankpageNotice.setStatus(11)
        score = 0.0
        requestNoticeList(MessageFragment.STATE_REFRESH)
    }

    override fun initView() {
        LauncherService.bind(this)
        val layoutManager = HyLinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvNotice.layoutManager = layoutManager
        mAdapter = HyNoticeAdapter(mContext)
        rvNotice.setAdapter(mAdapter)
        // Loading more stays off until the observer sees at least one item in the adapter.
        rvNotice.setLoadEnable(false)
        rvNotice.setProLoadIndex(1)
        rvNotice.setPlaceHolderEnabled(false)
        rvNotice.itemAnimator = null
        popupHelper = ChatPopWindow.create(mContext)
        if (noticeType == "1") {
            navigation.setTitle("狐友通知")
        } else if (noticeType == "2") {
            navigation.setTitle("跑腿通知")
        } else {
            navigation.setTitle("")
        }
    }

    override fun setListener() {
        rvNotice.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onLoadMore(state: Int) {
                // STATE_INIT is the mode the observer treats as "append the next page"; score is
                // kept so the request continues from the last cursor.
                if (loadState == MessageFragment.STATE_LOAD_MORE) {
                    requestNoticeList(MessageFragment.STATE_INIT)
                }
            }

            override fun onRefresh() {
                // Resets the cursor so the request starts again from the first page.
                if (loadState == MessageFragment.STATE_LOAD_MORE) {
                    score = 0.0
                    requestNoticeList(MessageFragment.STATE_REFRESH)
                }
            }
        })

        rvNotice.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Ignores repeated taps; ClickGuard state for this activity is released in
                // onDestroy.
                if (ClickGuard.isFastClick(this@HyNoticeActivity)) {
                    return
                }
                val bean = mAdapter.getItem(position) as HyNoticeBean
                CircleRouter.navigate(mContext, bean.jumpUrl, null)

                // 通知点击埋点
                trackNoticeClick(bean)
            }
        })

        bindLongTouchListener()
        observeNoticeList()
        observeDeleteResponse()
        // Any IntValueHolder posted on the bus, including the one this page posts after a refresh,
        // recomputes the title's red count for the current noticeType.
        LiveDataBus.get(IntValueHolder::class.java).observe(this) {
            navigation.setTitleRedPointCount(getNoticeRedPointCount())
        }
        navigation.titleView.setOnClickListener {
            rvNotice.scrollToTop()
        }
    }

    private fun observeNoticeList() {
        viewModel?.getNoticeListLiveData()?.observe(this) {
            try {
                if (firstLoad) {
                    viewModel?.refreshTypes()
                }
                // A network error only shows a toast; the data still flows through the branches
                // below, where a null list leaves the adapter unchanged and marks no more.
                if (it.isNetError()) {
                    ToastUtil.showRetryToast(mContext)
                }
                Logger2.debug(tag, "setLiveDataObserve: begin")
                when (loadState) {
                    MessageFragment.STATE_INIT -> {
                        if (it.data?.list?.isNotEmpty() == true) {
                            mAdapter.addData(it.data?.list, true)
                            // The cursor moves only when the page had items, so an empty page
                            // keeps the previous score.
                            score = it.data?.pageInfo?.score ?: 0.0
                        }
                        updateNoMore(it)
                        Logger2.debug(
                            tag,
                            "setLiveDataObserve: loading count:${it.data?.list?.size} hasMore:${it.data?.pageInfo?.hasMore}"
                        )
                        loadState = MessageFragment.STATE_LOAD_MORE
                        rvNotice.resetState()
                    }

                    MessageFragment.STATE_REFRESH -> {
                        if (it.data?.list?.isNotEmpty() == true) {
                            // An empty refresh result keeps the old rows instead of clearing them.
                            mAdapter.setData(it.data?.list!!)
                        }
                        updateNoMore(it)
                        // Clearing counters, posting IntValueHolder(10), zeroing the red point,
                        // hiding the blank page and resetting loadState run only for refreshes
                        // after the first delivery.
                        if (!firstLoad) {
                            if (noticeType == "1") {
                                MqttDataManager.clearHyNoticeCount(10)
                                MqttDataManager.setFakeHasReadHyNoticeNum(10, 0)

                            } else if (noticeType == "2") {
                                MqttDataManager.clearErrandCount(10)
                                MqttDataManager.clearFollowCount(10)
                            }
                            //noticeType:1：狐友通知，2：跑腿通知
                            viewModel?.queryType(noticeType)
                            LiveDataBus.post(IntValueHolder(10))
                            navigation.setTitleRedPointCount(0)
                            if (!blankpageNotice.hidden) {
                                blankpageNotice.hide()
                            }
                            loadState = MessageFragment.STATE_LOAD_MORE
                            Logger2.debug(tag, "setLiveDataObserve: refresh second refresh")
                        }
                        Logger2.debug(tag, "setLiveDataObserve: refresh complete：${it.data?.list?.size}")
                        // Unlike the append branch, the cursor is always overwritten here, falling
                        // back to 0.0 when pageInfo is missing.
                        score = it.data?.pageInfo?.score ?: 0.0
                        rvNotice.finishRefresh()
                    }
                }
                // With no rows at all, the blank page switches to status -2; otherwise loading
                // more is enabled once.
                if (mAdapter.itemCount == 0) {
                    blankpageNotice.setStatus(-2)
                } else {
                    if (!rvNotice.loadEnabled) {
                        rvNotice.setLoadEnable(true)
                    }
                }
                firstLoad = false
            } catch (e: Exception) {
                Logger2.debug("ming", e.message)
            }
        }
    }

    private fun bindLongTouchListener() {
        rvNotice.setOnItemLongTouchListener { view, position, x, y ->
            val bean = mAdapter.getItem(position) as HyNoticeBean? ?: return@setOnItemLongTouchListener false
            popupHelper
                ?.setMenuItems(arrayOf(TextItemView.TextItemBuilder(mContext).setTextResId(R.string.chat_pop_btn_delete).setItemTag(R.string.chat_pop_btn_delete).build()))
                ?.setItemClickListener(DeleteMenuListener(this, bean))
                ?.showAt(view, x.toFloat(), y.toFloat())
            // Consumes the long touch once the menu is shown.
            true
        }
    }

    private fun observeDeleteResponse() {
        // The response's requestCode is compared with each item's msgId to find the deleted row.
        viewModel?.getDeleteResult()?.observe(this) { response -> response as BaseResponse<*>
            if (response.isStatusOk()) {
                val msgId = response.requestCode
                val bean = mAdapter.datas.find { item ->
                    (item as HyNoticeBean).msgId == msgId
                } as HyNoticeBean?
                if (bean != null) {
                    val pos = mAdapter.datas.indexOf(bean)
                    if (pos != -1) {
                        // If the removed row was at position 0, its own content, or "" when that
                        // is null, is posted together with noticeType.
                        mAdapter.removeData(pos, false)
                        if (pos == 0) {
                            LiveDataBus.post(NoticeContentChangedEvent(bean.content ?: "", noticeType))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ClickGuard.clear(this)
    }


    /**
     * A nested class rather than an inner one, so the activity is passed in explicitly. Because
     * the menu has only a delete entry, itemTag and data are ignored.
     */
    class DeleteMenuListener(private val activity: HyNoticeActivity, private val ref: HyNoticeBean) : BasePopupMenu.OnItemClickListener {
        override fun onItemClick(view: View, itemTag: Int, data: Any?) {
            DialogHelper2.showTwoButtonDialog(
                activity,
                activity.resources.getString(R.string.msg_delete_confrim),
                activity.resources.getString(R.string.dialog_cancel_left),
                activity.resources.getString(R.string.dialog_confirm_right),
                DeleteConfirmListener(activity, ref)
            )
        }


        class DeleteConfirmListener(private val activity: HyNoticeActivity, private val ref: HyNoticeBean) : BaseDialogFragment.DialogListener {
            override fun onPositive(dialog: BaseDialogFragment?) {
                // msgId!! throws if the bean has no id. The row is removed only later, when
                // observeDeleteResponse receives an OK response.
                activity.viewModel?.deleteMessage(ref.msgId!!)
                dialog?.dismissDialog()
            }

            override fun onNegative(dialog: BaseDialogFragment?) {
                dialog?.dismissDialog()
            }
        }
    }

    /**
     * 更新没有更多
     */
    fun updateNoMore(response: BaseResponse<HyNoticeDataResponseBean>?) {
        // Examples: a list of 3 items with pageInfo.hasMore = true gives noMore false; the same
        // list without pageInfo gives true; a null response or an empty list gives true.
        when {
            response?.data?.list != null && response.data?.list!!.isNotEmpty() -> {
                val pageInfoBean = response.data?.pageInfo
                if (pageInfoBean != null) {
                    recyclerNoMore(!pageInfoBean.hasMore)
                } else {
                    recyclerNoMore(true)
                }
            }

            else -> {
                recyclerNoMore(true)
            }
        }
    }

    private fun recyclerNoMore(noMore: Boolean) {
        rvNotice.setNoMore(noMore)
    }

    /**
     * 当前通知类型的未读数
     */
    fun getNoticeRedPointCount(): Int {
        // The count comes from the same MqttDataManager message whose counters the refresh branch
        // clears, so after a refresh this usually reads 0.
        val message = MqttDataManager.getMessageOrDefault(10)
        if (noticeType == "1") {
            return message.notificationMsgCount
        }
        if (noticeType == "2") {
            return message.errandMsgCount
        }
        return 0
    }

    private fun requestNoticeList(state: Int) {
        // loadState has to be set before the request, because the observer uses it to choose
        // between append and replace, and the listeners use it to block a second request.
        loadState = state
        viewModel?.loadNoticeList(score, noticeType)
    }

    private fun trackNoticeClick(msg: HyNoticeBean) {
        // 通知点击上报
        val yo = AnalyticsEvent()
        // The notice title is the only item detail included in the report.
        yo.sourceId = 409
        yo.activityInfo = msg.title
        ReportManager.getInstance()?.report(yo)
    }
}
