/*
 * Handles long presses on items by always returning false, so no long press is ever consumed.
 */
package hy.sohu.com.app.timeline.view

import android.view.View

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.c

class TagLineItemLongClickListener: c {
    override fun onItemLongClick(view: View?, position: Int): Boolean {

        return false
    }
}
