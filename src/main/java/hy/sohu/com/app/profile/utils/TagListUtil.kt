/*
 * Binds a user profile's interest tags into a RecyclerView through TagConfigBuilder, using fixed
 * margins, paddings, spacing and text size.
 */
package hy.sohu.com.app.profile.utils

import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.common.util.TagConfigBuilder
import hy.sohu.com.app.profile.bean.UserProfileBean

class TagListUtil
{
    companion object {
        /**
         * 对兴趣TAG列表进行赋值操作
         */
        @JvmStatic
        fun updateProfileTags(showEmptyTip: Boolean,rvTags: RecyclerView, userProfile: UserProfileBean?) {
            // A null profile makes the call do nothing.
            userProfile?.run {
                val tags = buildTagList(this)
                // With no tags, the RecyclerView is left untouched unless showEmptyTip is true; in
                // that case the empty list is still bound.
                if(tags.size==0&&!showEmptyTip){
                    return
                }

                TagConfigBuilder(rvTags.context, rvTags).apply {
                        leftMargin(0f)
                        rightMargin(15f)
                        topMargin(0f)
                        textSize(13f)
                        lineHeight(14f)
                        leftPadding(11f)
                        rightPadding(11f)
                        horizontalSpace(6f)
                        verticalSpace(7f)
                        bindTags(tags)
                }
            }
        }
    }

}
