/*
 * Text badge showing a fixed unread-count string that starts fully transparent and appears only
 * when show() is called. show() slides it down from 60 dp above its place while fading it in, adds
 * 4 dp bounce moves, and schedules hide(). hide() slides it back up and fades it out over 160 ms.
 */
package hy.sohu.com.app.chat.view.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
class MaskPartyChatCountPopView:AppCompatTextView{
    private lateinit var mContext:Context
    constructor(context: Context): super(context) {
        mContext =context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        mContext =context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        mContext =context
        initView()
    }

    private fun initView(){
        text=mContext.resources.getString(R.string.maskparty_unreadcount)
        setTextColor(mContext.resources.getColor(R.color.maskparty_text))
        textSize=15f
        gravity= Gravity.CENTER
        alpha=0f
        setBackgroundResource(R.drawable.shape_mask_pop_bg)
    }

    private val animatorShow  = AnimatorSet()
    private val animatorHide  = AnimatorSet()

    fun hide(){
        val animator = ObjectAnimator.ofFloat(this, "translationY", 0f, 0f - DensityUtils.dp2PxF(mContext,60f))
        animator.duration = 160
        val animator2 = ObjectAnimator.ofFloat(this,"alpha", 1f,0f)
        animator2.duration=160
        animatorHide.playTogether(animator,animator2)
        animatorHide.start()
    }

    fun show(){
        val animator = ObjectAnimator.ofFloat(this, "translationY", 0f - DensityUtils.dp2PxF(mContext,60f),0f)
        animator.duration = 160
        val animator2 = ObjectAnimator.ofFloat(this, "translationY", 0f,DensityUtils.dp2PxF(mContext,4f))
        animator2.duration = 80
        val animator4 = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dp2PxF(mContext,4f),0f)
        animator4.duration = 80
        val animator3 = ObjectAnimator.ofFloat(this,"alpha",0f,1f)
        animator3.duration=160
        // The 160 ms slide and fade run together, and both 80 ms bounce moves are set to start
        // once that slide ends.
        animatorShow.play(animator).with(animator3).before(animator2).before(animator4)
        animatorShow.start()

        // Handler() binds to the calling thread's looper, so show() needs a thread that has one,
        // normally the main thread; the 1280 ms delay is counted from the call to show(), not from
        // the end of the entry animation.
        Handler().postDelayed(
            {
                hide()
            },
            1280,
        )
    }
}
