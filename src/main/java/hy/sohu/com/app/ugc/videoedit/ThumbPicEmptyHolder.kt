/*
 * Blank end cell for ThumbPicAdapter: it sizes the image view but never sets a bitmap on it.
 */
package hy.sohu.com.app.ugc.videoedit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.comm_lib.utils.DensityUtils
class ThumbPicEmptyHolder: ThumbPicHolder {


    constructor(itemView: View,parent: ViewGroup):super(itemView,parent)

    constructor(context: Context, itemView: View,parent: ViewGroup):super(itemView,parent){
        mContext=context
    }

    override fun updateUI() {
        val layoutParams=thumbImage.layoutParams
        // Half the screen width minus 16 dp, stored in the companion so every instance and any
        // getSharedWidth caller sees the last bound value, replacing whatever setSharedWidth
        // stored; if screenWidth returns 1080 and dp(16f) returns 48, the width is 492.
        sharedWidth=DensityUtils.screenWidth(mContext)/2-DensityUtils.dp(mContext,16f)
        layoutParams.width=sharedWidth
        layoutParams.height=DensityUtils.dp(mContext,60f)
        thumbImage.layoutParams=layoutParams
    }

    companion object{
        private var sharedWidth:Int=0

        fun getSharedWidth(): Int {
            return sharedWidth
        }

        fun setSharedWidth(sharedWidth: Int) {
            this.sharedWidth = sharedWidth
        }
    }
}
