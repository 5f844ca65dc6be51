/*
 * Shows a circle's feed list on top of BaseListFragment, loading it once on the first resume and
 * letting the user delete items. initData creates a fragment-scoped BumpViewModel. setListener
 * then observes that model's delete results and wires the FeedAdapter2 item callbacks. When the
 * user confirms a delete, the callback calls deleteBumpFeed, and the result comes back through
 * that observer, which removes the matching row.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * description: 圈子动态列表
 */
class CircleFeedListFragment : BaseListFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>(), ConversationDataListener {
    /**
     * Guards against reloading: it is set after the first refreshData, so later resumes keep the
     * list as it is.
     */
    private var hasRequestedData = false
    private var viewModel: BumpViewModel? = null


    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(BumpViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        hyBlankPage.setEmptyTitleText("暂无内容")
    }

    override fun initDataAfterDrawView() {

    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        if (!hasRequestedData) {
            refreshData()
            hasRequestedData = true
        }
    }

    fun getViewModel5(): BumpViewModel? {
        return viewModel
    }

    override fun receiveRefreshData(t: BaseResponse<*>) {

    }

    override fun receiveLoadMoreData(t: BaseResponse<*>) {

    }

    override fun setListener() {
        super.setListener()
        // On an ok delete result, requestCode carries the deleted feedId. The toast shows whenever
        // mAdapter exists, even if no row matched.
        viewModel?.getDeleteFeedLiveData()?.observe(this) {
            if (it.isStatusOk()) {
                mAdapter?.let { list ->
                    //查找被删除动态的位置
                    logE("delete_bump", "req feedid = ${it.requestCode}")
                    var delIndex = list.getDatas().indexOfFirst { item ->
                        item.feedId == it.requestCode
                    }
                    // indexOfFirst gives -1 when the feed is no longer in the list, for example
                    // because it was already removed, and then nothing is removed.
                    if (delIndex != -1) {
                        mAdapter?.removeData(delIndex)
                    }
                    ToastUtil.show(requireActivity(), "删除成功")
                }
            }
        }
        if (mAdapter is FeedAdapter2) {
            (mAdapter as FeedAdapter2).apply {
                setItemListener(object : FeedAdapter2.ItemActionListener {
                    override fun onItemClick(feedId: String) {
                        // A plain click asks for confirmation first. Only the confirm button sends
                        // the delete, and cancel does nothing.
                        showTwoButtonDialog(activity, "删除该动态？", "取消", "删除", object : BaseDialogFragment2.DialogActionListener {
                            override fun onConfirm(dialog: BaseDialogFragment2?) {
                                getViewModel5()?.deleteBumpFeed(feedId)
                            }

                            override fun onCancel(dialog: BaseDialogFragment2?) {

                            }
                        })
                    }

                    // A long click opens the feed's detail page, passing the host context and the
                    // item's feedId.
                    override fun onItemLongClick(feedId: String) {
                        ActivityModel.toFeedDetailActivity(this@CircleFeedListFragment.mContext, feedId, "", 0)
                    }
                })
            }
        }
    }
}
