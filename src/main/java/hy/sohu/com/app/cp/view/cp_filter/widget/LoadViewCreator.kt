/*
 * Supplies the list's load view: a plain full-width strip, 30 dp tall, filled with the Blk_12
 * color from the tag selector's resources.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.LoadViewFactory

class LoadViewCreator(
    private val tagSelectorView: TagSelectView
) : LoadViewFactory() {
    override fun getLoadView(context: Context?, recyclerView: RecyclerView?): View {
        val view = View(context)
        // The height is converted from dp, so the strip has the same visual size at any screen
        // density.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,DensityUtils.dp2Px(context,30.0f))
        view.setBackgroundColor(tagSelectorView.resources.getColor(R.color.Blk_12))
        return view
    }

}
