/*
 * Makes a list fragment serve as one page of a larger container: it keeps a page position and
 * reports long pulls at either end of the list to a single callback, passing that position along.
 * Both the top-pull refresh animation end and the bottom-pull end must exceed a distance of 200
 * before the callback fires. The bottom case also scrolls back to the top and passes false.
 * Loading more is delegated to the inherited loadMoreData, and the refresh hook itself does
 * nothing.
 */
package unnamed


import kotlin.Unit
import android.animation.Animator
import android.view.animation.Animation
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.RefreshAnimListener
import hy.sohu.com.ui_lib.loading.HyBlankPage

open class ListPageFragment<L, R>() : ListFragment<L, R>() {

    /**
     * Only the secondary constructor sets this, so it stays 0 with the no-argument constructor; it
     * is passed unchanged as the first callback argument.
     */
    var position = 0 // page position
        private set
    private var callback: ((position: Int, isRefresh: Boolean) -> Unit)? = null

    constructor(position: Int) : this() {
        this.position = position
    }

    fun setOnAnimEndListener(listener: ((position: Int, isRefresh: Boolean) -> Unit)?) {
        callback = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending runnable and message on the recycler's handler, so
        // none run after the view is gone.
        listRecycler?.handler?.removeCallbacksAndMessages(null)
    }

    override fun setListener() {
        super.setListener()

        listRecycler?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Left empty on purpose in effect: a top pull is acted on only by the animation-end
            // listener below.
            override fun onRefresh() {
            }

            override fun onLoadMore(totalItemCount: Int) {
                loadMoreData()
            }
        })
        listRecycler?.setAnimListener(object : RefreshAnimListener {
            override fun onRefreshAnimEnd(state: Int, distance: Int) {
//                当前列表下拉刷新后的动画结束的动画监听,distance表示下拉距离
                Logger2.info("zf", "onRefreshAnimEnd state = ${state}, distance = ${distance}")
                // A pull of 250 fires callback(position, true); a pull of 200 or less fires
                // nothing.
                if (distance > 200) {
                    callback?.invoke(position, true)
                }
            }
        })
        listRecycler?.setBottomPullListener(object : PullToRefreshRecyclerView.BottomPullListener {
            override fun onPullStart(state: Int, noMore: Boolean, height: Int) {
            }

            override fun onPullEnd(state: Int, noMore: Boolean, distance: Int) {
//                当前列表上拉加载后的动画结束的动画监听,noMore表示是否是无更多,distance表示下拉距离
                Logger2.info("zf", "onLoadMoreAnimEnd state = $state," + "noMore = $noMore," + "distance =$distance")
                if (distance > 200) {
                    // Scrolling happens before the callback, so the receiver sees the list already
                    // back at its first item.
                    listRecycler?.scrollToPosition(0) //停在顶部
                    callback?.invoke(position, false)
                }
            }
        })
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Code -10 shows blank-page status -2 and reports the error as handled; every other code
        // returns false without consulting the inherited handling.
        return when (throwable.errorCode) {
            -10 -> {
                blankPage.setStatus(-2)
                true
            }

            else -> false
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)
    }
}
