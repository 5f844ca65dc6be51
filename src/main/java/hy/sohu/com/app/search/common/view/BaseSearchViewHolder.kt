package hy.sohu.com.app.search.common.view

import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView

/**
 * 请使用具体的ViewHolder
 * @see DefaultViewHolder
 */
open class BaseSearchViewHolder(itemView: HyRelationFaceHolderView) : RecyclerView.ViewHolder(itemView) {

}
