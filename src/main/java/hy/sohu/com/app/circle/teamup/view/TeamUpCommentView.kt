/*
 * Adapts a comment list view for team-up content: it supplies its own adapter, registers with the
 * event bus once, opens a half-screen comment panel for replies, and styles the empty or error
 * placeholder. Each panel gets a ScrollAnchor that holds this view and the tapped row weakly. As
 * the panel moves, the anchor scrolls the list so the row stays visible. When the panel closes, it
 * either expands the app bar by a recorded row's height or scrolls back to the top, working
 * through the parent's shared scroll fields.
 */
package hy.sohu.com.app.circle.teamup.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.teamup.view.TeamUpCommentView.ScrollAnchor
import hy.sohu.com.app.circle.teamup.adapter.TeamUpCommentAdapter
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailCommentView
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import java.lang.ref.WeakReference
import unnamed.CommentHalfFragment2
import unnamed.RemoteServiceStub
import unnamed.RxBus

class TeamUpCommentView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    DetailCommentView(context, attrs, defStyleAttr) {
    val TAG: String = "TeamUpCommentView"

    override fun createAdapter(): HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> {
        return TeamUpCommentAdapter(context)
    }

    override fun registerEventBus() {
        // The check keeps repeated calls from subscribing the same view twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 1)
        }
    }

    override fun showReplyPanel(feedComment: CommentReplyBean?, view: View?) {
        // With no feed loaded, tapping reply opens nothing.
        val feed: NewFeedBean = mFeed ?: return
        FeedRepostUtils.openCommentHalfScreenWithText(
                mContext,
                feed,
                feedComment,
                0,
                0,
                CommentHalfFragment2::class.qualifiedName ?: "",
                ScrollAnchor(
                this,
                view
            )
        )
    }

    /**
     * Callback of the reply panel: keeps the commented item visible above the panel
     * and restores the list position when the panel is done.
     */
    internal class ScrollAnchor(view: TeamUpCommentView, anchor: View?) :
        RemoteServiceStub() {
        /**
         * Weak references keep the panel callback from holding the view or row alive, and each
         * handler returns quietly once either one is gone.
         */
        var viewRef: WeakReference<TeamUpCommentView>? = null
        var anchorRef: WeakReference<View>? = null

        init {
            viewRef = WeakReference(view)
            anchorRef = WeakReference(anchor)
        }

        override fun onLocationChanged(offset: Int) {
            val view = viewRef?.get() ?: return
            val viewToScroll =
                anchorRef?.get() ?: return
            // The row and panel top are stored on the view before scrolling so the parent's scroll
            // logic can use them again later.
            view.mViewToScroll = viewToScroll
            view.mPanelTop = offset
            view.scrollToView(offset, viewToScroll)
        }


        override fun onHalfScreenClose() {
            val view: TeamUpCommentView = viewRef?.get() ?: return
            if (view.mRv.scrollOffset>0 && view.needScroll) {
                // The flag is cleared first, so a repeated close callback falls to scrollToTop
                // instead of restoring twice.
                view.needScroll = false
                // Posting defers the lookup until after pending layout, when the row's view and
                // height are available.
                view.post {
                    // Shifts the data index past headers and placeholders: index 3 with 1 header
                    // and 0 placeholders looks up adapter position 4.
                    view.needScrollPosition += view.mRv.headersCount + view.mRv.placeHolderCount
                    val targetView: View? = view.mRv.getLayoutManager()
                        ?.findViewByPosition(
                            view.needScrollPosition
                        )
                    // If that row is not laid out, the app bar is expanded by 0.
                    view.expandAppbar(targetView?.measuredHeight ?: 0)
                    // Reset because the next close adds to this value rather than assigning it.
                    view.needScrollPosition = 0
                }
            }else {
                view.scrollToTop()
            }
        }

    }

    override fun showPlaceHolder(isNetWorkErr: Boolean, noDataTx: Int) {
        mPlaceHolder.setTextVisible(View.VISIBLE)
        mPlaceHolder.setPlaceHolderBgColor(resources.getColor(R.color.team_up_boottom_color))
        // The network-error flag alone picks the message, and the text is shown in both cases.
        if (isNetWorkErr){
            mPlaceHolder.setText(resources.getString(R.string.no_network_error))
        }else{
            mPlaceHolder.setText(resources.getString(R.string.teamup_no_comment))
        }
    }
}
