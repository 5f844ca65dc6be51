/*
 * Callback invoked when a feed item is deleted; the item passed may be null.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import hy.sohu.com.app.timeline.bean.NewFeedBean

interface OnDeleteItemListener {
    fun onDelete(data: NewFeedBean?)
}
