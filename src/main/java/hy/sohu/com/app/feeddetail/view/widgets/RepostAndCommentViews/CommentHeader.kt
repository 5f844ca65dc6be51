/*
 * Turns each PicListBean into a 24dp image loaded from its small picture URL, aligns the content
 * to the left and spaces avatars 10dp apart, for the comment variant of the detail header.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
class CommentHeader(context: Context) : BaseDetailHeader<QuickCommentTimelineBean.PicListBean>(context) {
    override fun createAvatarView(data: QuickCommentTimelineBean.PicListBean): ImageView {
        val imageView = ImageView(mContext)
        imageView.layoutParams = FrameLayout.LayoutParams(
            DensityUtils.dp2px(mContext, 24f),
            DensityUtils.dp2px(mContext, 24f))
        // picInfo may be null, in which case a null URL is passed to GlideUtils.loadImage.
        GlideUtils.loadImage(imageView, data.picInfo?.smallUrl)
        return imageView
    }

    override fun getContentGravity(): Int {
        return Gravity.LEFT
    }

    override fun getAvatarSpacing(): Int {
        return DensityUtils.dp2px(mContext, 10f)
    }
}
