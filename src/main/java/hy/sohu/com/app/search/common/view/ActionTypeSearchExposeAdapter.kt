/*
 * Abstract base for search-list adapters with exposure tracking: it carries a mutable type value,
 * lets subclasses turn exposure off by overriding a hook, and builds relation-face item views.
 */
package hy.sohu.com.app.search.common.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

abstract class ActionTypeSearchExposeAdapter<T, VH : HyBaseViewHolder<T>>(context: Context) :
    HyBaseExposureAdapter<T, HyBaseViewHolder<T>>(context) {
    var type: Int = 0
    open fun isExposureEnabled(): Boolean {
        return true
    }

    protected fun createFaceHolderView(): HyRelationFaceHolderView {
        val view = HyRelationFaceHolderView.create(context, 1)
        // RecyclerView params make the view fill the list's width and take only the height its
        // content needs.
        view.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        return view
    }
}
