/*
 * Adapter that shows a list of Bitmap frames, each in an item_thumb cell built by ThumbHolder.
 */
package hy.sohu.com.app.ugc.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class ThumbAdapter(context: Context) : HyBaseNormalAdapter<Bitmap, ThumbHolder>(context) {
    override fun onBindItem(holder: ThumbHolder, item: Bitmap?, position: Int, isPayLoad: Boolean) {
        holder.updateUI()
    }

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        // The holder receives thumbWidth by value when it is created, so setThumbWidth only
        // affects holders created after the call; until then the width is 0.
        return ThumbHolder(getContext(),inflater.inflate(R.layout.item_thumb, parent, false),thumbWidth,parent)
    }

    private var thumbWidth:Int=0

    fun getThumbWidth(): Int {
        return thumbWidth
    }

    fun setThumbWidth(thumbWidth: Int) {
        this.thumbWidth = thumbWidth
    }
}
