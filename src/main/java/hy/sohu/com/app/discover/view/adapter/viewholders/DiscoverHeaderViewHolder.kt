/*
 * Shows a horizontal recommendation list at the top of the discover page. The list data comes from
 * the shared DiscoverManager singleton, not from this holder's bound item. The init block wires
 * the inner RecyclerView to a DiscoverRecAdapter and a horizontal, non-reversed
 * HyLinearLayoutManager, then hides it. Later, updateUI reveals the list and fills the adapter
 * only when the shared list is non-null and non-empty.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.DiscoverRecAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager

/**
 *  @description 发现页头部横向推荐列表的viewholder
 */
class DiscoverHeaderViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int) : DiscoverBaseViewHolder(parent,inflater,resId) {
    var mLayoutManager: LinearLayoutManager
    private var mRv: RecyclerView
    private var mTv: TextView
    private var mAdapter:DiscoverRecAdapter
    init {
        mRv = itemView.findViewById(R.id.rc_discover_rec)
        mTv = itemView.findViewById(R.id.tv_discover_rec)
        mAdapter = DiscoverRecAdapter(mContext)
        // The list starts hidden, so a null or empty recommendation list leaves it out of the
        // layout.
        mRv.visibility = View.GONE
        mRv.adapter = mAdapter
        mLayoutManager = HyLinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false)
        mRv.layoutManager = mLayoutManager
    }

    /**
     * Nothing is set back to GONE here, so once the list or label has been shown on this holder it
     * stays visible on later binds.
     */
    override fun updateUI() {
        if (DiscoverManager.getInstance().discoverRecData != null) {
            if (!DiscoverManager.getInstance().discoverRecData!!.isEmpty()) {
                mRv.visibility = View.VISIBLE
                mAdapter.setData(DiscoverManager.getInstance().discoverRecData)
                // The label appears only while DiscoverManager reports isFirstTime, and only after
                // non-empty data has been shown.
                if (DiscoverManager.getInstance().isFirstTime) {
                    mTv.visibility = View.VISIBLE
                }
            }
        }
    }
}
