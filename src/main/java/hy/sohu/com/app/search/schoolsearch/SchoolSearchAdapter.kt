/*
 * Shows SearchSchoolBean items as HyRelationFaceHolderView rows in a list. onHyCreateViewHolder
 * builds each row view at full width with wrapped height. onHyBindViewHolder stores the item in
 * the holder's mData and then calls updateUI. updateUI casts mData back to SearchSchoolBean and
 * shows its highlightStyle as the title, with the operation area hidden.
 */
package hy.sohu.com.app.search.schoolsearch

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder

open class SchoolSearchAdapter(context: Context) : BaseListAdapter<SearchSchoolBean, SchoolSearchAdapter.ViewHolder>(context) {
    class ViewHolder(itemView: HyRelationFaceHolderView, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(itemView, parent) {
        /**
         * Defaults to false and nothing here sets it, so the divider stays hidden unless code
         * outside this adapter sets it before updateUI runs.
         */
        var showDivider = false

        val view = itemView

        override fun updateUI() {
            view.setStyleIfChanged(2)
                .setOperationVisible(false)
                .setDividerVisible(showDivider)
                .setTitleTextAsync((mData as SearchSchoolBean).highlightStyle)
        }
    }

    override fun onHyBindViewHolder(
        holder: ViewHolder,
        data: SearchSchoolBean?,
        position: Int,
        isLastItem: Boolean
    ) {
        // This must come first, because updateUI reads the item back from mData.
        holder.mData = data
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = HyRelationFaceHolderView.create(mContext, 1)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view, parent)
    }

}
