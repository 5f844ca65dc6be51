/*
 * Shows a horizontal row of avatar images for a feed's new-friend container. The constructor
 * inflates one item_avatar1 child followed by maxCount item_avatar2 children, and bindAvatars
 * loads user avatars into those children.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.sohu.sohuhy.R

import hy.sohu.com.app.timeline.bean.NewFeedBean

import unnamed.ImageLoadUtils

class HyAvatarListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read only while init runs, so changing it afterwards does not add or remove children.
     */
    var maxCount = 3
    init {
        orientation = LinearLayout.HORIZONTAL
        isHorizontalScrollBarEnabled = false
        LayoutInflater.from(context).inflate(R.layout.item_avatar1, this, true)

        for (i in 0 until maxCount)
            LayoutInflater.from(context).inflate(R.layout.item_avatar2, this, true)
    }

    fun bindAvatars(feed: NewFeedBean) {
        val count = feed.newFriendContainer?.users?.size ?: 0

        // Fills children from index 0 with users in reverse order: with 3 users, child 0 gets
        // users[2] and child 2 gets users[0]. Each child is cast to ImageView. With null or empty
        // users, count is 0 and nothing is loaded.
        for (i in 0 until count) {
            val imgView = getChildAt(i) as ImageView
            // 用户头像倒序填充
            ImageLoadUtils.loadImageLogError(
                imgView,
                feed.newFriendContainer?.users?.get(count - i - 1)?.avatar
            )
        }
    }
}
