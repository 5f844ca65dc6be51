/*
 * StoryCommentView lists a story's comments through a CommentListRecyclerAdapter and registers
 * itself on RxBus so it receives comment long-press events. A long press on one of its own
 * comments opens an action sheet whose items depend on who the current user is: reply, copy,
 * complaint (for others' comments) and delete (for feed owners, comment authors, or feeds with
 * circleBilateral 4). Each choice is handled here: reply uses the inherited reply panel, copy goes
 * to the clipboard, complaint opens a web page, and delete goes to CommentDeleteRepository.
 * locateComment and clearComments let callers jump to a comment or empty the list.
 */
package hy.sohu.com.app.circle.map.view.publishstory

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import unnamed.FeedBeanUtils
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import unnamed.ItemActionListener
import com.sohu.sohuhy.R
import unnamed.WebPageLauncher
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.feeddetail.view.comment.adapter.CommentListRecyclerAdapter
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailCommentView
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.UserManager2
import unnamed.UrlUtils2
import unnamed.RxBus
import unnamed.ClickGuard
import unnamed.CommentDeleteRepository
import unnamed.ActionSheetBuilder
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.CommentReplyAnchor

class StoryCommentView : DetailCommentView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The comment is highlighted, then the list scrolls to that comment's position (or to position 0
     * when it is not in the list).
     */
    fun locateComment(commentId: String, isBlink: Boolean) {
        (mAdapter as CommentListRecyclerAdapter).setHighlightComment(commentId, isBlink)
        // The adapter position is the data index plus the list's header and placeholder rows. For
        // example, index 2 with one header and no placeholder scrolls to 3. An unknown id gives
        // -1, which scrolls to the top.
        val position = mData.indexOfFirst { it.commentId == commentId }
        mRv.scrollToPosition(if (position >= 0) position + mRv.headersCount + mRv.placeHolderCount else 0)
    }

    /**
     * Empties the shared mData list in place and then pushes it to the adapter again.
     */
    fun clearComments() {
        mData.clear()
        refreshData()
    }

    /**
     * Items are added in a fixed order: reply, copy, then optional complaint, then optional
     * delete.
     */
    private fun showCommentMenu(comment: CommentReplyBean?, v: View, x: Float, y: Float) {
        val ownerId = UserManager2.getInstance().userId
        val list = mutableListOf<PopDialogItem>()
        list.add(
            PopDialogItem(
                mContext.resources.getString(R.string.reply),
            )
        )
        list.add(
            PopDialogItem(
                mContext.resources.getString(R.string.copy),
            )
        )

        // A null comment has a null userId, which counts as different unless the current user id
        // is null too.
        if (comment?.userId != ownerId) {
            list.add(
                PopDialogItem(
                    mContext.resources.getString(R.string.complaint),
                )
            )
        }
        // Delete is offered to the feed's author, the comment's author, or anyone when the feed's
        // circleBilateral is 4.
        if (FeedBeanUtils.getUserId(mFeed) == ownerId || comment?.userId == ownerId || mFeed?.circleBilateral == 4) {
            list.add(
                PopDialogItem(
                    mContext.resources.getString(R.string.delete),
                )
            )
        }

        ActionSheetBuilder().show(mContext, ArrayList(list),
            object : ItemActionListener {
                override fun onItemClick(index: Int) {
                    // The click is matched by item text, not index, because the optional items
                    // shift positions. For example, index 2 is complaint on someone else's comment
                    // but delete on one's own.
                    val label = list[index].text
                    when (label) {
                        mContext.resources.getString(R.string.reply) -> {
                            comment?.apply {
                                v.let {
                                    replyComment(this, it)
                                }
                            }
                        }
                        mContext.resources.getString(R.string.copy) -> {
                            copyComment(comment)
                        }

                        mContext.resources.getString(R.string.complaint) -> {
                            // The complaint page gets the comment id, its author and the feed id
                            // as query parameters, and canShare "0" is passed in the launch
                            // bundle.
                            var url = "https://h5.app.example/h5/complaint/comment"
                            url = UrlUtils2.appendQueryParam(url, "commentId", comment?.commentId)
                            url = UrlUtils2.appendQueryParam(url, "userId", comment?.userId)
                            url = UrlUtils2.appendQueryParam(url, "commentFeedId", FeedBeanUtils.getFeedId(mFeed))
                            val bundle = Bundle()
                            bundle.putString("canShare", "0")
                            WebPageLauncher.openWithBundle(mContext, url, bundle)
                        }

                        mContext.resources.getString(R.string.delete) -> {
                            deleteComment(comment)
                        }
                    }
                }

            })
    }

    /**
     * A long press on a row of this list: the row posts its comment with the view and the point pressed (rows of other
     * lists post the same event, so only this list's comments are taken).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentLongClick(event: CommentReplyAnchor) {
        if (mData.contains(event.commentReply)) {
            showCommentMenu(event.commentReply, event.anchorView, event.touchX, event.touchY)
        }
    }

    /** Shows mData again after it was changed in place. */
    private fun refreshData() {
        mAdapter.setData(mData)
    }

    /** Reply: the reply panel of this list, opened for the comment's row. */
    private fun replyComment(comment: CommentReplyBean, view: View) {
        showReplyPanel(comment, view)
    }

    /** Puts the comment's text on the clipboard. */
    private fun copyComment(comment: CommentReplyBean?) {
        // A null comment or null content copies an empty string.
        ClickGuard.copyText(mContext, comment?.content ?: "")
    }

    /**
     * Deletes the comment on the server. The result comes back as a FeedActionState (-8) on
     * RxBus, which the story comment dialog handles.
     */
    private fun deleteComment(comment: CommentReplyBean?) {
        // The same feed is passed both as the feed and as the target feed. A new repository is
        // created for each delete.
        val repository = CommentDeleteRepository()
        repository.setFeed(mFeed)
        repository.setTargetFeed(mFeed)
        repository.deleteComment(comment?.commentId, null)
    }

    /**
     * locateComment casts mAdapter to CommentListRecyclerAdapter, so the adapter returned here
     * must stay of that type.
     */
    override fun createAdapter(): HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> {
        return CommentListRecyclerAdapter(mContext)
    }

    /**
     * The isRegistered check means repeated calls register this view only once, so each long-press
     * event is handled once.
     */
    override fun registerEventBus() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

}
