/*
 * Exposes the item view as a typed relationFaceView field, so binders need no cast.
 */
package hy.sohu.com.app.search.common.view

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView

/**
 * @param itemView HyRelationFaceHolderView
 */

class DefaultViewHolder (itemView: HyRelationFaceHolderView) : BaseSearchViewHolder(itemView) {
    val relationFaceView = itemView
}
