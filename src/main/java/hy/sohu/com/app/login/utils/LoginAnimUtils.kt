/*
 * Animates the login screen's switches between the main login panel, the other-login-methods
 * panel, phone input and verification code input. Each public method builds ObjectAnimators with
 * staggered delays and hands them to prepareAnimSetAndPlay, which plays them together as one
 * AnimatorSet in a fixed slot of animSetList. Starting any transition cancels every running set,
 * so at most one transition drives the views at a time. Some transitions add a view
 * TranslateAnimation, posted to the view after the set starts. cacheDy is shared state: the move
 * up measures it once and reuses it until the move back down ends.
 */
package hy.sohu.com.app.login.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import hy.sohu.com.app.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * Description : 登录相关动画工具类
 */
class LoginAnimUtils {

    /**
     * One set per transition, replaced by a fresh one on every play. Each public method always
     * uses the same fixed index into this array.
     */
    private val animSetList = arrayOfNulls<AnimatorSet>(7)

    /**
     * Cancels and replaces the set in this slot, then cancels any other running set before playing
     * the animators together; the optional view animation starts only when both view and animation
     * are given.
     */
    private fun prepareAnimSetAndPlay(index: Int, animators: Array<Animator?>, view: View? = null, animation: Animation? = null) {
        // Cancelling the old set in this slot stops it from still writing to the same views while
        // the new set runs.
        animSetList[index]?.cancel()
        animSetList[index] = AnimatorSet()
        // This runs after the slot holds a new, unstarted set, so that set is skipped while every
        // other running transition is stopped.
        animSetList.forEach {
            if (it?.isRunning == true){
                it.cancel()
            }
        }
        animSetList[index]?.playTogether(*animators)
        animSetList[index]?.start()
        // TranslateAnimation is a view animation, not an Animator, so it can't join the set;
        // posting queues it on the view's UI thread after the set has started.
        if (animation != null && view != null) {
            view.post {
                view.startAnimation(animation)
            }
        }
    }

    /**
     * Cancels each slot and leaves it null; the next play in any slot creates a fresh set, so
     * calling this at any time is harmless.
     */
    fun clearAllAnimSet(){
        for (i in animSetList.indices) {
            animSetList[i]?.cancel()
            animSetList[i] = null
        }
    }

    //登陆主界面消失 其他登录方式界面出现
    fun dismissMainLoginPartLayoutAndShowOtherLoginPart(
        isMoved: Boolean, layoutMainLogin: View,
        layoutBottomTip: View,
        otherLoginTitle: View,
        layoutOtherLogin: View
    ) {
        // Clears leftover view animations, such as the 20% slide below; cancelling AnimatorSets
        // does not stop them.
        layoutOtherLogin.clearAnimation()
        layoutBottomTip.clearAnimation()
        otherLoginTitle.clearAnimation()
        layoutMainLogin.clearAnimation()

        // Timeline: the bottom tip fades out over 0–360 ms while drifting from 10 to 35 px over
        // 0–600 ms. The title and icons fade in, and the icons rise from 17 to 0 px, over 360–720
        // ms, starting as the fade-out ends.
        val alphaOut = ObjectAnimator.ofFloat(layoutBottomTip, View.ALPHA, 1f, 0f).apply {
            duration = 360
        }
        val moveBottomTip = ObjectAnimator.ofFloat(layoutBottomTip, View.TRANSLATION_Y, 10f, 35f).apply {
            duration = 600
        }

        val alphaInTitle = ObjectAnimator.ofFloat(otherLoginTitle, View.ALPHA, 0f, 1f).apply {
            startDelay = 360
            duration = 360
        }
        val alphaInIcons = ObjectAnimator.ofFloat(layoutOtherLogin.findViewById<View>(R.id.rl_other_icons), View.ALPHA, 0f, 1f).apply {
            startDelay = 360
            duration = 360
        }
        val translateUpIcons =
            ObjectAnimator.ofFloat(layoutOtherLogin.findViewById<View>(R.id.rl_other_icons), View.TRANSLATION_Y, 17f, 0f).apply {
                startDelay = 360
                duration = 360
            }
        // The listener sits on the 360 ms fade-out, which ends just as the incoming title and
        // icons begin.
        alphaOut.addListener(DismissMainLoginListener(layoutBottomTip, layoutMainLogin, otherLoginTitle, layoutOtherLogin))
        var alphaOutMain : ObjectAnimator? = null
        var translateMainUp : Animation? = null
        // Only when isMoved is false does the main panel also fade out in 360 ms and slide down by
        // 20% of its own height over 600 ms. Otherwise both stay null and the second call below
        // passes neither.
        if (!isMoved) {
            alphaOutMain = ObjectAnimator.ofFloat(layoutMainLogin, View.ALPHA, 1f, 0f).apply {
                duration = 360
            }
            //主登录布局下移，持续 600
            translateMainUp = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f
            ).apply {
                duration = 600
            }
        }

        // Slot 1 belongs to this transition.
        if(!isMoved){
            prepareAnimSetAndPlay(
                1, arrayOf(
                    alphaOutMain, alphaOut, moveBottomTip,
                    alphaInTitle, alphaInIcons, translateUpIcons
                ),
                layoutMainLogin, translateMainUp
            )
        }
        else {
            prepareAnimSetAndPlay(
                1, arrayOf(
                    alphaOut, moveBottomTip,
                    alphaInTitle, alphaInIcons, translateUpIcons
                ),
                null, null
            )
        }
    }

    /**
     * Pixel distance that transMainLoginPart2ScreenTop moves the main panel up; 0 means "measure
     * again".
     */
    var cacheDy = 0f
    //从他端登录进主界面
    fun showMainLoginPartAndDismissOtherLoginPart(
        isMoved: Boolean, layoutOtherLogin: View,
        layoutBottomTip: View,
        otherLoginTitle: View,
        layoutMainLogin: View
    ) {
        layoutOtherLogin.clearAnimation()
        layoutBottomTip.clearAnimation()
        otherLoginTitle.clearAnimation()
        layoutMainLogin.clearAnimation()

        // No duration is set on these three, so they run for the ValueAnimator default of 300 ms
        // after a 360 ms delay.
        val alphaOutTitle = ObjectAnimator.ofFloat(otherLoginTitle, View.ALPHA, 1f, 0f).apply {
            startDelay = 360
        }
        val alphaOutIcons = ObjectAnimator.ofFloat(layoutOtherLogin.findViewById<View>(R.id.rl_other_icons), View.ALPHA, 1f, 0f).apply {
            startDelay = 360
        }
        val translateDownIcons =
            ObjectAnimator.ofFloat(layoutOtherLogin.findViewById<View>(R.id.rl_other_icons), View.TRANSLATION_Y, 0f, 17f).apply {
                startDelay = 360
            }
        // The listener is attached to the title fade-out, which ends around 660 ms.
        alphaOutTitle.addListener(ShowMainLoginListener(otherLoginTitle, layoutOtherLogin, layoutBottomTip, layoutMainLogin))
        val alphaInIcons = ObjectAnimator.ofFloat(layoutBottomTip, View.ALPHA, 0f, 1f).apply {
            duration = 360
            startDelay = 360
        }
        // The bottom tip moves from 35 back to 0 px over 120–720 ms, undoing the drift from the
        // dismiss transition, while it fades in over 360–720 ms.
        val moveDown = ObjectAnimator.ofFloat(layoutBottomTip, View.TRANSLATION_Y, 35f, 0f).apply {
            duration = 600
            startDelay = 120
        }
        var alphaInMain: ObjectAnimator? = null
        var translateMainDown: Animation? = null
        // Only when isMoved is false does the main panel fade in over 360–720 ms and slide from
        // 20% of its height above its place down to rest. startOffset 120 is the view-animation
        // form of a start delay.
        if (!isMoved) {
            alphaInMain = ObjectAnimator.ofFloat(layoutMainLogin, View.ALPHA, 0f, 1f).apply {
                duration = 360
                startDelay = 360
            }
            //主登录布局下移，持续 600
            translateMainDown = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.2f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f
            ).apply {
                duration = 600
                startOffset = 120
            }
        }
        // Slot 0 belongs to this transition.
        if(!isMoved) {
            prepareAnimSetAndPlay(
                0, arrayOf(
                    alphaOutTitle, alphaOutIcons,
                    translateDownIcons, alphaInMain,
                    alphaInIcons, moveDown
                ),
                layoutMainLogin, translateMainDown
            )
        }else {
            prepareAnimSetAndPlay(
                0, arrayOf(
                    alphaOutTitle, alphaOutIcons,
                    translateDownIcons,
                    alphaInIcons, moveDown
                ),
                null, null
            )
        }
    }


    //手机输入界面消失 短信验证码界面出现
    fun showVerifyCodeLayout(
        viewParent: View,
        layoutVerifyCode: View,
        layoutPhoneInput: View
    ) {
        viewParent.clearAnimation()
        layoutVerifyCode.clearAnimation()
        layoutPhoneInput.clearAnimation()

        // Phone input fades out over 0–200 ms. The code layout then fades in over 200–800 ms while
        // the parent bounces up 16 px and back over the same span (keyframes 0, -16, 0).
        val alphaOutPhone = ObjectAnimator.ofFloat(layoutPhoneInput, View.ALPHA, 1f, 0f).apply {
            duration = 200
        }
        val alphaInCode = ObjectAnimator.ofFloat(layoutVerifyCode, View.ALPHA, 0f, 1f).apply {
            startDelay = 200
            duration = 600
        }
        val translateMainUp = ObjectAnimator.ofFloat(viewParent, View.TRANSLATION_Y, 0f, -16f, 0f).apply {
            startDelay = 200
            duration = 600
        }
        alphaOutPhone.addListener(ShowVerifyCodeListener(layoutPhoneInput, layoutVerifyCode))
        // Slot 2 belongs to this transition.
        prepareAnimSetAndPlay(2, arrayOf(alphaOutPhone, alphaInCode, translateMainUp), null, null)
    }

    //手机输入界面消失 短信验证码界面出现 同时主界面上移
    fun showVerifyCodeLayoutAndTransMainLayoutPart(
        viewParent: View,
        layoutVerifyCode: View,
        layoutPhoneInput: View,
        layoutMainLogin: View
    ) {
        viewParent.clearAnimation()
        layoutVerifyCode.clearAnimation()
        layoutPhoneInput.clearAnimation()

        // The !! throws if the layout has no bt_login. Posting defers the measurement until the
        // button is laid out, so getLocationOnScreen gives its real position; all animators are
        // built inside the post.
        val loginButton = layoutMainLogin.findViewById<View>(R.id.bt_login)!!
        loginButton.post {
            val location = IntArray(2)
            loginButton.getLocationOnScreen(location)
            // dy is the button's screen y minus 290 dp. Example: button at 1400 px with 290 dp =
            // 870 px at 3x density gives dy 530, and moveMainUp animates from the current
            // translation to -530.
            val mainScreenCenterY = DensityUtils.dp2px(HyApp.context, 290f)
            val dy = location[1] - mainScreenCenterY
            val alphaOutAll = ObjectAnimator.ofFloat(layoutMainLogin, View.ALPHA, 1f, 0f).apply {
                duration = 20
            }
            // With one value, ObjectAnimator animates from the property's current value to this
            // target.
            val moveMainUp = ObjectAnimator.ofFloat(layoutMainLogin, View.TRANSLATION_Y, -dy.toFloat()).apply {
                duration = 200
            }
            val alphaOutPhone = ObjectAnimator.ofFloat(layoutPhoneInput, View.ALPHA, 1f, 0f).apply {
                startDelay = 20
                duration = 200
            }
            val alphaInCode = ObjectAnimator.ofFloat(layoutVerifyCode, View.ALPHA, 0f, 1f).apply {
                startDelay = 220
                duration = 600
            }
            // Order in the set: the main panel moves up over 0–200 ms, phone input fades over
            // 20–220 ms, and the code layout fades in over 220–820 ms. The parent bounce here
            // starts at 0 ms and lasts 600 ms.
            val translateMainUp = ObjectAnimator.ofFloat(viewParent, View.TRANSLATION_Y, 0f, -16f, 0f)
            alphaInCode.startDelay = 220
            translateMainUp.duration = 600
            moveMainUp.addListener(MainLoginMoveListener(layoutMainLogin))
            alphaOutPhone.addListener(PhoneInputFadeListener(layoutPhoneInput, layoutVerifyCode))
            // Slot 4 belongs to this transition.
            prepareAnimSetAndPlay(
                4, arrayOf(
                    moveMainUp, alphaOutPhone,
                    alphaInCode, translateMainUp
                ), null, null
            )
        }
    }




    //短信验证码界面消失 手机输入界面出现
    fun hideVerifyCodeLayout(layoutVerifyCode: View, layoutPhoneInput: View) {
        layoutVerifyCode.clearAnimation()
        layoutPhoneInput.clearAnimation()

        // Verification code fades out over 0–200 ms, then phone input fades in over 200–800 ms.
        val alphaOutCode = ObjectAnimator.ofFloat(layoutVerifyCode, View.ALPHA, 1f, 0f).apply {
            duration = 200
        }
        val alphaInPhone = ObjectAnimator.ofFloat(layoutPhoneInput, View.ALPHA, 0f, 1f).apply {
            startDelay = 200
            duration = 600
        }
        alphaOutCode.addListener(HideVerifyCodeListener(layoutVerifyCode, layoutPhoneInput))
        // Slot 3 belongs to this transition.
        prepareAnimSetAndPlay(3, arrayOf(alphaOutCode, alphaInPhone), null, null)
    }

    /** Back at the resting position: the next move up measures its distance again. */
    private inner class TransAlphaBottomListener : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            cacheDy = 0f
        }
    }

    //登陆主界面下移至底部
    fun transAndAlphaMainLoginPart2ScreenBottom(layoutMainLogin: View, layoutBottomTip: View) {
        layoutMainLogin.clearAnimation()
        layoutBottomTip.clearAnimation()
        // Visibility and the tip's alpha are forced on first, so both views can appear even if an
        // earlier transition left them hidden or transparent.
        layoutMainLogin.visibility = View.VISIBLE
        layoutBottomTip.visibility = View.VISIBLE
        layoutBottomTip.alpha = 1f
        // Single-value animators start from wherever translationY is now. The tip snaps back to 0
        // in 20 ms and the main panel returns from -cacheDy to 0 in 200 ms. From 200 ms the main
        // panel drops from 35 to 0 px over 600 ms while fading in over 0–360 ms.
        val moveTopOrigin = ObjectAnimator.ofFloat(layoutBottomTip, View.TRANSLATION_Y, 0f).apply {
            duration = 20
        }
        val moveUpMain = ObjectAnimator.ofFloat(layoutMainLogin, View.TRANSLATION_Y, 0f).apply {
            duration = 200
        }
        val alphaShowMain = ObjectAnimator.ofFloat(layoutMainLogin, View.ALPHA, 0f, 1f).apply {
            duration = 360
        }
        val moveDownMain = ObjectAnimator.ofFloat(layoutMainLogin, View.TRANSLATION_Y, 35f, 0f).apply {
            startDelay = 200
            duration = 600
        }
        val alphaShowBottomTip = ObjectAnimator.ofFloat(layoutBottomTip, View.ALPHA, 0f, 1f).apply {
            duration = 360
            startDelay = 200
        }
        // AnimatorListenerAdapter gets onAnimationEnd after a cancel as well, so cacheDy is reset
        // even if another transition interrupts this one.
        moveUpMain.addListener(TransAlphaBottomListener())
        prepareAnimSetAndPlay(
            5, arrayOf(
                moveTopOrigin, moveUpMain, alphaShowMain,
                moveDownMain, alphaShowBottomTip
            ), null, null
        )
    }

    //登陆主界面上移至中部
    fun transMainLoginPart2ScreenTop(layoutMainLogin: View) {
        layoutMainLogin.clearAnimation()
        val loginButton = layoutMainLogin.findViewById<View>(R.id.bt_login)!!
        loginButton.post {
            // Measured only while cacheDy is 0, so a repeat call while the panel is already raised
            // reuses the first distance instead of measuring the shifted button. Example: button
            // at 1500 px on a 2400 px screen gives 1500 − 800 = 700, animated from 0 to -700.
            if (cacheDy == 0f) {
                val location = IntArray(2)
                loginButton.getLocationOnScreen(location)
                val mainScreenCenterY = DensityUtils.getScreenHeight(HyApp.context) / 3//屏幕高度三分之一
                cacheDy = (location[1] - mainScreenCenterY).toFloat()
            }
            val moveUpMain = ObjectAnimator.ofFloat(layoutMainLogin, View.TRANSLATION_Y, 0f, -cacheDy).apply {
                duration = 200
            }
            moveUpMain.addListener(MainLoginTopListener(layoutMainLogin))
            // Slot 6 belongs to this transition.
            prepareAnimSetAndPlay(6, arrayOf(moveUpMain), null, null)
        }
    }

}
