/*
 * Supplies a RecyclerView with banner pages, where each page is a list of DiscoverActivityBean.
 * When there is more than one page, one copy of the last page is placed before the first and one
 * copy of the first after the last, so paging past either end shows wrapped content.
 * onBindViewHolder maps each adapter position back to a real page index and then has the holder
 * refresh itself.
 */
package hy.sohu.com.app.discover.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.view.adapter.viewholders.activity.DiscoverActivitiesViewHolder
import model.DiscoverActivityBean

class DiscoverActivitiesAdapter( context : Context?) : RecyclerView.Adapter<DiscoverActivitiesViewHolder> (){
    private var context : Context? = context
    private var bannerList : List<List<DiscoverActivityBean>>? = ArrayList()
    private val extraCount = 2//多余的用于循环Index的定义个数
    fun getContext() = context



    fun setContext(context: Context?) {
        this.context = context
    }

    override fun getItemCount(): Int {
        return if (getRealCount() > 1) {
            getRealCount() + extraCount
        } else {
            getRealCount()
        }
    }

    fun getRealCount() = if (bannerList == null) 0 else bannerList!!.size

    fun getExtraCount() = extraCount

    /**
     * For size 3 there are 5 positions, and positions 0 to 4 map to pages 2, 0, 1, 2, 0. With one
     * page, position 0 maps to 0.
     */
    fun getRealPosition(position: Int, size: Int): Int {
        return when (position) {
            0                      -> size - 1
            size + 1               -> 0
            else                   -> position - 1
        }
    }

    override fun onBindViewHolder(holder: DiscoverActivitiesViewHolder, i: Int) {
        val index = getRealPosition(i, getRealCount())
        holder.setData(bannerList?.get(index))
        // The holder receives the padded count, so three pages pass 5.
        holder.setBannerMode(itemCount)
        holder.updateUI()
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, i: Int): DiscoverActivitiesViewHolder {
        val root =
                LayoutInflater.from(context).inflate(R.layout.item_discover_banner, viewgroup, false).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
        return DiscoverActivitiesViewHolder(root, viewgroup)
    }

    /**
     * Replaces the whole list and rebinds every item.
     */
    fun setBannerList(bannerList: List<List<DiscoverActivityBean>>) {
        this.bannerList = bannerList
        notifyDataSetChanged()
    }


}
