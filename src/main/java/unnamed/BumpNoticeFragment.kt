/*
 * Shows a list of notices and lets the user delete a comment from it. A comment click on a
 * NoticeAdapter opens a confirm dialog, and confirming calls the view model's deleteBumpComment.
 * Results of deleteCommentLiveData, observed in initData, go to onDeleteResult, which removes the
 * row whose commentId equals the response's requestCode. The first resume triggers refreshData
 * once, and an item click opens the feed detail for that notice.
 */
package unnamed

import android.view.View
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.BumpCommentBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.message.bean.MessageNoticeBean
import java.util.Objects

class BumpNoticeFragment :
    BaseListFragment<BaseResponse<BumpCommentBean>, MessageNoticeBean>(), ConversationDataListener {
    /**
     * Set after the first refresh in onFragmentResume so that later resumes do not reload the
     * list.
     */
    private var hasRefreshed = false

    var viewModel: CircleViewModel? = null
        private set

    override fun initData() {
        super.initData()
        // The view model is scoped to this fragment, and its deletion LiveData is observed with
        // the fragment as lifecycle owner.
        viewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
        val deleteResult = viewModel?.deleteCommentLiveData
        if (deleteResult != null) {
            deleteResult.observe(this) { t ->
                onDeleteResult(t)
            }
        }
    }

    override fun initView() {
        super.initView()
        hyBlankPage.setEmptyTitleText("暂无内容")
    }

    override fun setListener() {
        super.setListener()
        val adapter = mAdapter
        // The delete dialog is wired only when the adapter is a NoticeAdapter, so with any other
        // adapter comment clicks do nothing here.
        if (adapter is NoticeAdapter) {
            adapter.setListener(object : NoticeAdapter.CommentClickListener {
                override fun onCommentClick(id: String) {
                    DialogHelper2.showTwoButtonDialog(
                        activity,
                        "删除该评论？",
                        "取消",
                        "删除",
                        object : BaseDialogFragment.DialogListener {
                            // Cancel sends no request and leaves the list unchanged.
                            override fun onNegativeClick(dialog: BaseDialogFragment) {
                            }

                            override fun onPositiveClick(dialog: BaseDialogFragment) {
                                // onDeleteResult matches the response's requestCode against each
                                // row's commentId, so a row is removed only when that code equals
                                // this id.
                                viewModel?.deleteBumpComment(id)
                            }
                        })
                }
            })
        }
    }

    override fun initDataAfterDrawView() {
    }

    override fun receiveLoadMoreData(t: BaseResponse<*>) {
    }

    override fun receiveRefreshData(t: BaseResponse<*>) {
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        // Example: on the first resume hasRefreshed is false, so the list refreshes and the flag
        // becomes true; every later resume skips the refresh.
        if (!hasRefreshed) {
            refreshData()
            hasRefreshed = true
        }
    }

    override fun onItemClick(view: View, position: Int, dataD: MessageNoticeBean) {
        super.onItemClick(view, position, dataD)
        ActivityModel.toFeedDetailActivity(
            mContext,
            dataD.repostFeedId,
            "",
            -1,
            2,
            dataD.jumpCommentId,
            false,
            -1
        )
    }

    companion object {
        /**
         * Acts only on status-OK responses while an adapter exists. It removes the first row whose
         * commentId equals requestCode; Objects.equals also counts two nulls as a match. The toast
         * is shown even when no row matched.
         */
        internal fun BumpNoticeFragment.onDeleteResult(t: BaseResponse<*>) {
            if (t.isStatusOk()) {
                if (mAdapter != null) {
                    Logger2.info("delete_bump", "req commentid = " + t.requestCode)
                    var index: Int = -1
                    val dataD: List<MessageNoticeBean> = mAdapter!!.getDatas()
                    for (i in dataD.indices) {
                        if (Objects.equals(dataD.get(i).commentId, t.requestCode)) {
                            index = i
                            break
                        }
                    }
                    // index stays -1 when no row matched, and then nothing is removed.
                    if (index != -1) {
                        mAdapter?.removeData(index)
                    }
                    ToastUtil.showToastText(
                        requireActivity(),
                        "\u5220\u9664\u6210\u529f"
                    )
                }
            }
        }
    }
}
