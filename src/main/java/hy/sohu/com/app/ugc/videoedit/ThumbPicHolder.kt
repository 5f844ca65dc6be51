/*
 * Open view holder that draws a ThumbItem's bitmap in a fixed-size ImageView; ThumbPicEmptyHolder
 * extends it and resizes the same thumbImage.
 */
package hy.sohu.com.app.ugc.videoedit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.DensityUtils
open class ThumbPicHolder: AbsViewHolder<ThumbItem> {



    constructor(itemView: View,parent: ViewGroup):super(itemView,parent){
        thumbImage=itemView.findViewById(R.id.img)
    }

    /**
     * This form also assigns mContext from the given context, which updateUI reads for its dp
     * conversions.
     */
    constructor(context: Context, itemView: View,parent: ViewGroup):super(itemView,parent){
        thumbImage=itemView.findViewById(R.id.img)
        mContext=context
    }

    /**
     * Declared without an initializer, which compiles because every constructor assigns it.
     */
    var thumbImage:ImageView

    override fun updateUI() {
        val layoutParams=thumbImage.layoutParams
        layoutParams.width=DensityUtils.dp(mContext,itemWidthDp.toFloat())
        layoutParams.height=DensityUtils.dp(mContext,itemHeightDp.toFloat())
        thumbImage.layoutParams=layoutParams
        thumbImage.setImageBitmap(mData.bitmap)
    }

    companion object{
        /**
         * These are converted with DensityUtils at each bind, so changing them resizes every frame
         * cell.
         */
        const val itemWidthDp=46
        /**
         * ThumbPicEmptyHolder hardcodes the same 60 dp height, keeping the end cells level with
         * the picture cells.
         */
        const val itemHeightDp=60

    }
}
