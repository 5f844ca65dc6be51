/*
 * Shows the discover page's hot tag block, a two-column grid holding one page of up to six tags
 * from DiscoverManager's shared hot tag list. The block starts hidden and appears only once
 * changeTags finds tags. The change button moves the shared page index forward, wrapping to the
 * first page, then reloads the grid. Each reload reports the shown tag ids as an exposure, and
 * each click reports how many times it has been clicked since the last updateUI.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.DiscoverTagAdapter
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent

/**
 * @Description: 发现页 热门标签列表
 */
class DiscoverTagListViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    DiscoverBaseViewHolder(inflater, parent, R.layout.item_discover_tag_list) {

    private var mRl: RelativeLayout = itemView.findViewById(R.id.rl_discover_tag)

    private var mRv: RecyclerView = itemView.findViewById(R.id.rv_discover_tags)

    private var mLlChange: LinearLayout = itemView.findViewById(R.id.ll_change_tags)

    private var mAdapter: DiscoverTagAdapter = DiscoverTagAdapter(mContext)

    var mLayoutManager: LinearLayoutManager

    //点击换一批标签次数
    private var changeCount = 0

    init {
        mRv.adapter = mAdapter
        mRl.visibility = View.GONE
        // GridLayoutManager extends LinearLayoutManager, so it fits the field's type; with two
        // columns, a page of six tags fills three rows.
        mLayoutManager = GridLayoutManager(mContext, 2)
        mRv.layoutManager = mLayoutManager
        mLlChange.setOnClickListener(DoubleOnClickListener(View.OnClickListener {
            DiscoverManager.getInstance().apply {
                // The page index lives in the DiscoverManager singleton, so it is shared with
                // anything else that reads it; with pageCount 3 the clicks go 0, 1, 2, 0.
                if (currentPage < pageCount - 1) {
                    currentPage += 1
                } else {
                    DiscoverManager.getInstance().currentPage = 0
                }
            }
            changeTags()
            changeCount++
            //换一批热门标签埋点
            val event = StatEvent().apply {
                code = 28
                subCode = 126
                content = changeCount.toString()
            }
            ReportManager.getInstance()?.report(event)
        }))
    }

    override fun updateUI() {
        changeTags()
        // Resetting after a rebind makes the reported count start again at 1 on the next click.
        changeCount = 0
    }

    /**
     * @Description: 改变热门标签
     */
    private fun changeTags() {
        // With no tags this does nothing, so the block keeps its current visibility and contents.
        if (DiscoverManager.getInstance().isHasData && DiscoverManager.getInstance().hotTags != null && !DiscoverManager.getInstance().hotTags!!.isEmpty()) {
            // More than six tags means more than one page, so only then is the change button
            // shown.
            if (DiscoverManager.getInstance().hotTags!!.size > 6) {
                mLlChange.visibility = View.VISIBLE
            } else {
                mLlChange.visibility = View.GONE
            }
            mRl.visibility = View.VISIBLE
            // The last page takes whatever remains, e.g. with 14 tags and currentPage 2 it holds
            // indexes 12 and 13; other pages take exactly six, e.g. page 1 holds indexes 6 to 11.
            if (DiscoverManager.getInstance().currentPage == DiscoverManager.getInstance().pageCount - 1) {
                mAdapter.setData(DiscoverManager.getInstance().hotTags!!.subList(DiscoverManager.getInstance().currentPage * 6, DiscoverManager.getInstance().hotTags!!.size))
            } else {
                mAdapter.setData(DiscoverManager.getInstance().hotTags!!.subList(DiscoverManager.getInstance().currentPage * 6, (DiscoverManager.getInstance().currentPage + 1) * 6))
            }
            reportVTag()
        }

    }

    private fun reportVTag() {
        // Joins the shown tag ids with "|||" between them, e.g. ids a, b, c give "a|||b|||c".
        val sb = StringBuilder()
        mAdapter.datas?.let {
            for (i in 0 until it.size) {
                if(i == it.size - 1){
                    sb.append(it[i].tagId)
                }else{
                    sb.append(it[i].tagId + "|||")
                }
            }
            ReportManager.getInstance()!!.reportExposure(19,null,null,null,sb.toString(),0,null,0,null,28)

        }
    }
}
