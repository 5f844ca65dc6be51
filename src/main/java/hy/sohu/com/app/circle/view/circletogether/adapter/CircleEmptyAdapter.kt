/*
 * Backs a list with an adapter that always reports zero rows, so nothing is ever displayed. The
 * holder it can create inflates the blank page layout, and that holder's bindView draws nothing.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class CircleEmptyAdapter(context: Context) : HyBaseNormalAdapter<String, AbsViewHolder<String>>(context) {

    /**
     * Forcing zero here overrides whatever data the base adapter holds, so normal binding never
     * reaches createItemViewHolder or bindItem.
     */
    override fun getItemCount(): Int {
        return 0
    }

    override fun bindItem(
        holder: AbsViewHolder<String>,
        item: String?,
        position: Int,
        isSelect: Boolean
    ) {
        holder.setData(item)
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<String> {
        return EmptyViewHolder(mInflater.inflate(R.layout.blankpage_layout, parent, false), parent)
    }

    class EmptyViewHolder(itemView: View, parent: ViewGroup) :
        AbsViewHolder<String>(itemView, parent) {
        override fun bindView() {

        }
    }
}
