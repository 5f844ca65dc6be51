package unnamed

import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.circle.view.widgets.AutoScrollHorizonRecyclerView

/**
 * Pauses a self-scrolling list while the user drags it and resumes the automatic scroll once the
 * list comes to rest.
 */
class AutoScrollListener(private val view: AutoScrollHorizonRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> view.stopAutoScroll()
            RecyclerView.SCROLL_STATE_IDLE -> view.startAutoScroll()
        }
    }
}
