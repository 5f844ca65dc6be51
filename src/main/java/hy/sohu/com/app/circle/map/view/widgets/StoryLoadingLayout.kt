/*
 * Extends LoadingLayout so that each time the no-more state shows, the footer's no-more text view
 * gets noMoreClickListener; a listener set later takes effect only at the next showNoMoreState
 * call, and nothing happens if the id or view is absent.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import unnamed.LoadingLayout

class StoryLoadingLayout : LoadingLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var noMoreClickListener: View.OnClickListener?=null


    override fun showNoMoreState() {
        super.showNoMoreState()
        val noMoreTv = noMoreTvId?.let {
            loadingFooter?.findViewById<TextView>(it)
        }
        noMoreTv?.setOnClickListener(noMoreClickListener)
    }
}
