/*
 * Accepts item-selection events and ignores them, since onItemSelected has an empty body.
 */
package hy.sohu.com.app.circle.view.circletogether

import listener.OnItemSelectedListener

class ItemSelectListener():OnItemSelectedListener{
    override fun onItemSelected(index: Int) {
    }
}
