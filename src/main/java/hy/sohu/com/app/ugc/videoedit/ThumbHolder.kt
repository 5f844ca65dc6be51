/*
 * View holder that shows one Bitmap in an ImageView whose width comes from the width the adapter
 * passed in.
 */
package hy.sohu.com.app.ugc.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

class ThumbHolder(context: Context, itemView: View,private val thumbWidth:Int,parent: ViewGroup) : AbsViewHolder<Bitmap>(itemView,parent) {
    private val thumbImage:ImageView = itemView.findViewById(R.id.img)

    init {
        mContext=context
    }

    override fun updateUI() {
        val layoutParams=thumbImage.layoutParams
        // Each cell gets one tenth of the passed width by integer division: 1000 gives 100, and
        // anything below 10 gives 0.
        layoutParams.width=thumbWidth/10
        thumbImage.layoutParams=layoutParams
        thumbImage.setImageBitmap(mData)
    }
}
