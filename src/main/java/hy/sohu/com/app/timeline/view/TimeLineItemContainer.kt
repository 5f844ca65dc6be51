/*
 * Inflates item_feed_container into itself. After XML inflation it moves one child declared inside
 * it into the feed_item_content frame.
 */
package hy.sohu.com.app.timeline.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.sohu.sohuhy.R

/**
 * Moves its single inflated child into the feed item content frame.
 */
class TimeLineItemContainer(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    lateinit var feedItemContent: FrameLayout

    init {
        initContentView()
    }

    /**
     * Called from init, so feedItemContent is set before onFinishInflate needs it.
     */
    fun initContentView() {
        feedItemContent =
            View.inflate(context, R.layout.item_feed_container, this)
                .findViewById(R.id.feed_item_content)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        // Index 0 is treated as the content inflated in init. Fewer than two children leaves
        // nothing to move, two moves index 1, and three or more throws IllegalStateException.
        if (childCount < 2) return
        if (childCount == 2) {
            val child = getChildAt(1)
            removeView(child)
            feedItemContent.addView(child)
        } else {
            error("TimeLineItemContainer can host only one direct child")
        }
    }
}
