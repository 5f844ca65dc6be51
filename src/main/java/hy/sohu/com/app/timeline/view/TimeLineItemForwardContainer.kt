/*
 * Inflates item_feed_forward_container into itself. After XML inflation it moves one child
 * declared inside it into the item_content frame.
 */
package hy.sohu.com.app.timeline.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.sohu.sohuhy.R

/**
 * @Description: 用户实现item转发父布局容器
 */
class TimeLineItemForwardContainer(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    lateinit var itemContent: FrameLayout

    init {
        initContentView()
    }

    /**
     * Called from init, so itemContent is set before onFinishInflate needs it.
     */
    fun initContentView() {
        itemContent = View.inflate(context, R.layout.item_feed_forward_container, this)
            .findViewById(R.id.item_content)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        // Index 0 is treated as the content inflated in init. Fewer than two children returns, two
        // moves index 1, and more throws IllegalStateException.
        if (childCount < 2) return
        if (childCount == 2) {
            val child = getChildAt(1)
            removeView(child)
            itemContent.addView(child)
        } else {
            error("TimeLineItemForwardContainer can host only one direct child")
        }
    }
}
