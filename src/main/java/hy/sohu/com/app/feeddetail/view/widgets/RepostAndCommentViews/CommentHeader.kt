package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean
import hy.sohu.com.comm_lib.glide.GlideImageLoader
import hy.sohu.com.comm_lib.utils.DensityUtils
class CommentHeader(context: Context) : BaseDetailHeader<QuickCommentTimelineBean.PicListBean>(context) {
    /**
     * Each picture becomes a fixed 24dp square loaded from its small URL. A null picInfo passes
     * null to the loader.
     */
    override fun getNomalImageView(data: QuickCommentTimelineBean.PicListBean): ImageView {
        val imageView = ImageView(mContext)
        imageView.layoutParams = FrameLayout.LayoutParams(
            DensityUtils.dp2px(mContext, 24f),
            DensityUtils.dp2px(mContext, 24f))
        GlideImageLoader.loadImage(imageView, data.picInfo?.smallUrl)
        return imageView
    }

    override fun gravity(): Int {
        return Gravity.LEFT
    }

    /**
     * A positive 10dp gap keeps comment thumbnails apart instead of overlapping them.
     */
    override fun imageViewMargin(): Int {
        return DensityUtils.dp2px(mContext, 10f)
    }
}
