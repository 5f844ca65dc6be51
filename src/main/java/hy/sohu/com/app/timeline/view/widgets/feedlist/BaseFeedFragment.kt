/*
 * Base for feed list fragments. In card mode, switched on by bindCardRootView, onFragmentResume
 * points FeedOperationHelper and FeedPopupManager at the card's container, and onFragmentPause
 * releases them. initView binds video autoplay to the list and, for exposure-aware adapters, sends
 * exposed items to onItemsChanged, with feed types taken from createFeedTypeSelector.
 * bindCardRootView has to be called before resume for card mode to take effect.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.view.ViewGroup
import android.widget.LinearLayout

import hy.sohu.com.app.common.base.adapter.AdapterItem
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.feedoperation.util.FeedOperationHelper
import hy.sohu.com.app.feedoperation.util.FeedPopupManager
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

import java.util.ArrayList

open class BaseFeedFragment<H, T> : BaseListFragment<H, T>() {

    /**
     * Fixed at 1; the default selector tags every item with this single value.
     */
    val feedType: Int = 1

    private fun dispatchItems(
        fragment: BaseFeedFragment<H, T>,
        totalCount: Int,
        items: List<AdapterItem<T>>
    ) {
        // Forwards exposure results to the overridable hook; the default hook does nothing.
        fragment.onItemsChanged(totalCount, items)
    }

    private fun collectFeedTypes(
        fragment: BaseFeedFragment<H, T>,
        item: AdapterItem<T>
    ): ArrayList<Int> {
        // The item is ignored: every item gets the one-element list [feedType], which is [1].
        val feedTypes = ArrayList<Int>()
        feedTypes.add(fragment.feedType)
        return feedTypes
    }

    open fun onItemsChanged(totalCount: Int, items: List<AdapterItem<T>>) {
    }

    override fun onFragmentPause(apiFirst: Boolean) {
        super.onFragmentPause(apiFirst)
        // Release happens only in card mode, matching the setup done in onFragmentResume.
        if (cardMode) {
            FeedOperationHelper.release()
            FeedPopupManager.release()
        }
    }

    var cardRootView: ViewGroup? = null  //feed item在卡片中的容器，用于展示各种Popup。若为空默认为rootview
    var actionCallback: FeedOperationHelper.ActionCallback? = null
    var cardMode: Boolean = false
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (cardMode) {
            // The root is cardRootView, or rootView when that is null; the !! throws if both are
            // null. The default callback hides loading on finish or failure and shows the empty
            // view when there is no content.
            FeedOperationHelper.setRootView((cardRootView ?:
                    rootView)!!).setSourceType(1).setActivity(requireActivity())
                .setActionCallback(actionCallback ?:
                object : FeedOperationHelper.ActionCallback {
                    override fun onFinish() {
                        hideLoadingState()
                    }

                    override fun onEmpty() {
                        showEmptyView()
                    }

                    override fun onFail() {
                        hideLoadingState()
                    }
                })
            // The popup manager is bound to this fragment and uses the same root as the operation
            // helper.
            FeedPopupManager.bind(this).setRootView((cardRootView ?: rootView)!!)
                .attach()
        }
    }

    /**
     * Subclasses override this to give items other feed types; the default returns [1] for every
     * item.
     */
    open fun createFeedTypeSelector(): (AdapterItem<T>) -> List<Int> {
        return { item: AdapterItem<T> ->
            collectFeedTypes(this, item)
        }
    }

    /**
     *@brief 绑定所在卡片布局的根视图，目前主要用于Popup的定位以及actionCallback的回调
     */
    fun bindCardRootView(cardRootView: ViewGroup?, actionCallback: FeedOperationHelper.ActionCallback?) {
        // LinearLayout containers are rejected with a RuntimeException; null and any other
        // ViewGroup are accepted.
        if (cardRootView is LinearLayout) {
            throw RuntimeException("cardRootView not be linearLayout")
        }
        this.cardRootView = cardRootView
        this.actionCallback = actionCallback
        cardMode = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun loadInitialData() {
        super.loadInitialData()
    }

    override fun initView() {
        super.initView()
        if (listAdapter == null) {
            return
        }
        // Autoplay is bound when no UI config is set or the config enables autoplay.
        if (uiConfig == null || uiConfig!!.autoVideoPlay) {
            VideoPlayManager.getInstance().bindRecyclerView(listRecycler, this)
        }
        // Exposure tracking is wired only for HyBaseExposureAdapter; the unchecked cast assumes
        // its type arguments are T and HyBaseViewHolder<T>.
        if (listAdapter is HyBaseExposureAdapter<*, *>) {
            (listAdapter as HyBaseExposureAdapter<T, HyBaseViewHolder<T>>).setExposureCallback(
                { totalCount, items ->
                    dispatchItems(this, totalCount, items)
                },
                createFeedTypeSelector())
        }
    }
}
