/*
 * Long-click handler that ignores item long clicks and always reports them as not handled by
 * returning false.
 */
package hy.sohu.com.app.tagline.view

import android.view.View
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemLongClickListener

class NoOpItemLongClickListener : OnItemLongClickListener{

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        return false
    }

}
