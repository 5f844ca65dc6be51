/*
 * Drives the discover page through string tokens instead of feed items: each public method stores
 * feeds in mFeeds and then adds or overwrites the token at position 0, and binding hands that
 * token to the matching DiscoverViewHolder call. The holder reads mFeeds only at bind time, so the
 * feeds are assigned before the token is written. setDiscoverData adds the initial token when the
 * list is empty, because there is no position 0 to modify yet.
 */
package hy.sohu.com.app.discover.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import hy.sohu.com.app.R
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.viewholders.DiscoverViewHolder
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * Description: 发现页的adapter
 */
class DiscoverAdapter(context: Context, fragment: Fragment) : HyBaseNormalAdapter<String, DiscoverViewHolder>(context) {
    /**
     * These tokens are the adapter items; binding compares them by string equality, and any other
     * value binds nothing.
     */
    val DISCOVER_ADAPTER_INITIAL = "initial"
    val DISCOVER_ADAPTER_SET_DATA = "set_data"
    val DISCOVER_ADAPTER_ADD_DATA = "add_data"
    val DISCOVER_ADAPTER_PLACEHOLDER = "placeholder"

    var mFeeds: MutableList<NewFeedBean> = ArrayList()
    var mFragment: Fragment = fragment

    override fun onHyBindViewHolder(holder: DiscoverViewHolder, data: String?, position: Int, isLastItem: Boolean) {
        when (data) {
            DISCOVER_ADAPTER_INITIAL -> holder.initFindData()
            DISCOVER_ADAPTER_SET_DATA -> holder.setFindData(mFeeds)
            DISCOVER_ADAPTER_ADD_DATA -> holder.addFindData(mFeeds)
            DISCOVER_ADAPTER_PLACEHOLDER -> holder.setPlaceHolder()
        }
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverViewHolder {
        val v = LayoutInflater.from(mContext.applicationContext).inflate(R.layout.discover_viewholder, parent, false)
        // Forcing MATCH_PARENT in both directions makes the single item fill the list.
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return DiscoverViewHolder(v, mInflater.context, mFragment)
    }

    /**
     * 加载发现页数据
     */
    fun initDiscoverData() {
        addData(DISCOVER_ADAPTER_INITIAL)
    }

    /**
     * 刷新占位图
     */
    fun setPlaceHolder(status: DiscoverManager.DiscoverStatus) {
        // The status is given to DiscoverManager before the placeholder token is written at index
        // 0.
        DiscoverManager.get().setRefresh(status)
        modifyData(DISCOVER_ADAPTER_PLACEHOLDER, 0)
    }

    /**
     * 刷新数据
     */
    fun setDiscoverData(feeds: MutableList<NewFeedBean>) {
        mFeeds = feeds
        // Example: after initDiscoverData the list holds one item, so a refresh overwrites index
        // 0; with zero items the initial token is added instead.
        if (getDatas().size > 0) {
            modifyData(DISCOVER_ADAPTER_SET_DATA, 0)
        } else {
            initDiscoverData()
        }
    }

    /**
     * 加载更多
     */
    fun addDiscoverData(feeds: MutableList<NewFeedBean>) {
        mFeeds = feeds
        modifyData(DISCOVER_ADAPTER_ADD_DATA, 0)
    }
}
