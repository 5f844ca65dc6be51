/*
 * Shows a discover feed item as one cover image. The holder builds a rounded image view in code
 * and adds it to the base holder's content layout. On each update it picks one URL from the first
 * picture of the source feed and loads it with R.color.Blk_7 as the placeholder. Video feeds use
 * bp, GIF pictures use rp, and other pictures use tp.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.image.ImageLoadHelper
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

/**
 * 事件的viewholder
 */
class DiscoverNormalItemViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int)
    : DiscoverItemBaseViewHolder(parent, inflater, resId) {

    /**
     * This view is created in code rather than inflated. It relies on mContext, which the base
     * class sets up before this initializer runs.
     */
    private val mIvImg = HyUIRoundImageView(mContext)
    init {
        mIvImg.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mIvImg.setRadius(4f)
        mIvImg.setRoundColor(mContext.resources.getColor(R.color.white))
        mIvImg.setRoundModel(6)
        // The view is added once per holder, so a recycled holder reuses the same image view.
        mContentLayout.addView(mIvImg)
    }

    override fun updateUI(){
        // The base binding runs first, then the cover is loaded.
        super.updateUI()

        (mData as? NewFeedBean)?.let {
            // The video check comes before the GIF test, so a video feed never reaches the picture
            // branches.
            if(it.sourceFeed?.stpl == 2){
                //视频封面
                val showUrl = it.sourceFeed?.videoFeed?.pics?.get(0)?.bp
                ImageLoadHelper.load(mIvImg,showUrl ?: "", R.color.Blk_7)
            } else if(it.sourceFeed?.picFeed?.pics?.get(0)?.isGif() == true){
                val showUrl = it.sourceFeed?.picFeed?.pics?.get(0)?.rp
                ImageLoadHelper.load(mIvImg,showUrl, R.color.Blk_7)
            } else {
                //图片
                val showUrl = it.sourceFeed?.picFeed?.pics?.get(0)?.tp
                ImageLoadHelper.load(mIvImg,showUrl ?: "", R.color.Blk_7)
            }
        }
    }

}
