/*
 * Shows a row of overlapping round avatars inside a FrameLayout that is inflated once when the
 * view is built. The public fields for direction, border colour, border width, size and horizontal
 * offset are read only inside setAvatars, so they must be set before it is called. Each call
 * rebuilds every child avatar view and shifts each one by a left margin that depends on its
 * position in the list.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import com.sohu.scad.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import unnamed.ImageLoadUtils

/**
 * 头像列表
 */
class AvatarListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private val ctx = context
    private lateinit var mRootView: View

    private lateinit var mFlAvatars: FrameLayout

    var reverse:Boolean = false//是否反向

    @ColorRes
    var color:Int = R.color.white

    var borderWidth:Int = 1//border宽度

    var size:Float = 18F//头像大小

    var left:Float = 15F//相邻头像的水平偏移

    init {
        initViews()
    }

    fun initViews(){
        mRootView = LayoutInflater.from(ctx).inflate(com.sohu.sohuhy.R.layout.view_circle_together_member_list,
            this)
        mFlAvatars = mRootView.findViewById(com.sohu.sohuhy.R.id.fl_circle_together_avatars)

    }

    /**
     * 设置头像，设置多个则用margin将头像叠在一起
     */
    fun setAvatars(avatars: List<String>){
        // An empty list returns before anything is cleared, so the avatars already shown stay on
        // screen.
        if(avatars.isEmpty()) return
        mFlAvatars.removeAllViews()
        avatars.forEachIndexed { index, s ->
            if(!TextUtils.isEmpty(s)){
                HyAvatarView(ctx).apply {
                    setIsShowCeil(false)
                    setBorderColor(color)
                    setBorderWidth(this@AvatarListView.borderWidth.toFloat())
                }.run {

                    layoutParams = LayoutParams(DensityUtils.dp2px(ctx,size),
                        DensityUtils.dp2px(ctx,size)).apply {
                        // With left = 15 and three URLs, the margins are 0, 15dp and 30dp; with
                        // reverse they are 30dp, 15dp and 0. Blank URLs are skipped, but their
                        // index still counts, so they leave a gap.
                        setMargins(if(reverse) DensityUtils.dp2px(ctx,this@AvatarListView.left)*(avatars.size-1-index) else DensityUtils.dp2px(ctx,this@AvatarListView.left)*index,0,0,0)
                    }
                    mFlAvatars.addView(this)
                    ImageLoadUtils.loadImageDefault(this,s)
                }
            }
        }

    }

}
