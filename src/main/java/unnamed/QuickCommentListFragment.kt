/*
 * Shows a feed's quick comments as a list, opens the commenter's profile on tap, and lets the
 * current user delete their own quick comment through a long-press menu and a confirmation dialog.
 * On confirm, the chosen comment is stored in selectedComment before the view model is asked to
 * delete it. The observer registered in initData then matches the response against that stored
 * comment, removes the row, shows the blank page when the list empties, and posts a feed action
 * carrying the updated mFeed. initData must run before any delete, because the view model is
 * lateinit.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * mFeed is the feed these quick comments belong to and may be null; it is updated by
 * FeedBeanUtils.removeQuickComment and sent in the bus event after a delete.
 */
class QuickCommentListFragment(var mFeed: NewFeedBean? = null) : BaseListFragment<BaseResponse<QuickCommentDataBean>, QuickCommentDataBean.QuickCommentListBean>() {
    private lateinit var mQuickCommentListViewModel: QuickCommentViewModel
    /**
     * Set only when the user confirms a deletion; onDeleteResponse reads it to find the row and
     * the fast comment to remove, so it always refers to the most recently confirmed delete.
     */
    private var selectedComment: QuickCommentDataBean.QuickCommentListBean? = null


    override fun initData() {
        super.initData()
        mQuickCommentListViewModel = ViewModelProvider(this).get(QuickCommentViewModel::class.java)
        // The fragment is the lifecycle owner here, so delete results are delivered only while the
        // fragment is active.
        mQuickCommentListViewModel.getDeleteResult().observe(this) {
            onDeleteResponse(it)
        }
    }

    override fun onItemClick(
        view: View,
        position: Int,
        data: QuickCommentDataBean.QuickCommentListBean
    ) {
        super.onItemClick(view, position, data)
        // The row is read again from the adapter by position instead of using the data argument;
        // bean stays null when the adapter or its list is missing, and then nothing happens.
        val bean = if (mAdapter != null && mAdapter!!.getDatas() != null) {
            mAdapter!!.getDatas().get(position)
        } else {
            null
        }
        if (bean != null) {
            // Anonymous comments open no profile.
            if (!bean.anonymous) {
                ActivityModel.toProfileActivity(
                        mContext,
                        0,
                        bean.userId,
                        bean.userName,
                        bean.avatar
                )
            }

        }
    }

    override fun onItemLongTouch(
        view: View,
        position: Int,
        x: Int,
        y: Int,
        data: QuickCommentDataBean.QuickCommentListBean
    ): Boolean {
        // The menu is offered only to the comment's author; when the row's userId differs from the
        // current id, or the row is null, false is returned and the long press is not consumed.
        val currentID = UserManager2.getInstance().userIdOrAlternative
        val bean = if (mAdapter != null && mAdapter!!.getDatas() != null) {
            mAdapter!!.getDatas().get(position)
        } else {
            null
        }
        if (bean?.userId == currentID) {
            ChatPopWindow.create(this.mContext)
                    .setMenuItems(arrayOf(TextItemView.TextItemBuilder(mContext).setTextResId(R.string.delete).setItemTag(R.string.delete).build()))
                    .setItemClickListener { _, _, _ -> confirmDelete(bean) }
                    .showAt(view, x.toFloat(), y.toFloat())
            return true
        }
        return false
    }

    private fun confirmDelete(bean: QuickCommentDataBean.QuickCommentListBean?) {
        showDeleteDialog(bean)
    }


    /**
     * On an OK status the list is searched in order for the first row whose commentId equals
     * selectedComment's. With no match, removePosition stays null, so nothing is removed or
     * posted, but the success toast still shows.
     */
    private fun onDeleteResponse(response: BaseResponse<CommentDeleteResponseBean>) {
        if (response.isStatusOk()) {
            ToastUtil.showToastByResId(
                    HyApp.getContext(),
                    R.string.delete_quick_comment_success
            )
            val mAdapter = mAdapter
            val datas = mAdapter?.getDatas()
            var removePosition: Int? = null
            if (mAdapter != null && datas != null) {
                for (index in datas.indices) {
                    val data: QuickCommentDataBean.QuickCommentListBean = datas[index]
                    if (data.commentId == selectedComment?.commentId ?: null) {
                        removePosition = index
                        break
                    }
                }
            }
            removePosition?.run {
                if (this >= 0) {
                    mAdapter?.removeData(this)

                    // If the removal leaves the list empty, the blank page is set to status -2.
                    if (mAdapter?.getDatas().isNullOrEmpty()) {
                        hyBlankPage.setStatus(-2)
                    }

                    // Inside apply, the fast comment is first stripped from mFeed, using id 0 when
                    // selectedComment or its fastComment is null. The updated feed and the raw
                    // delete response are then attached to the event with code -12 before it is
                    // posted, so listeners receive the feed already changed.
                    RxBus.getInstance().post(FeedActionState(-12).apply{
                        FeedBeanUtils.removeQuickComment(mFeed, (selectedComment?.fastComment?.id ?: 0).toInt())
                        this.feed = mFeed
                        this.forwardResponse = response
                    })
                }
            }
        } else {
            ToastUtil.showToastByResId(
                    HyApp.getContext(),
                    R.string.delete_comment_fail
            )
        }
    }

    private fun showDeleteDialog(bean: QuickCommentDataBean.QuickCommentListBean?) {
        // A null bean shows no dialog.
        if (bean==null)return
        DialogHelper2.showTwoButtonDialog(
                mContext as FragmentActivity,
                mContext.resources.getString(R.string.this_quick_comment_will_be_deleted),
                mContext.resources.getString(R.string.cancel),
                mContext.resources.getString(R.string.confirm_delete),
                object : BaseDialogFragment.DialogListener {
                    override fun onConfirm(dialog: BaseDialogFragment) {
                        dialog.dismissDialog()
                        // The bean is stored before the request is sent, so onDeleteResponse can
                        // find it when the result arrives.
                        setSelectedComment(bean)
                        getQuickCommentListViewModel().deleteQuickComment(bean.commentId)
                    }

                    override fun onCancel(dialog: BaseDialogFragment) {
                        dialog.dismissDialog()
                    }
                }
        )
    }

    fun setSelectedComment(bean: QuickCommentDataBean.QuickCommentListBean?) {
        selectedComment = bean
    }

    fun getQuickCommentListViewModel(): QuickCommentViewModel {
        return mQuickCommentListViewModel
    }

    fun setQuickCommentListViewModel(viewModel: QuickCommentViewModel) {
        this.mQuickCommentListViewModel = viewModel
    }

}
