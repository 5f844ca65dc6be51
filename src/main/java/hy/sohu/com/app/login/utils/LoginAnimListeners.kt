package hy.sohu.com.app.login.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Visibility changes at the ends of the login page transitions of [LoginAnimUtils]: a part that
 * fades in is made visible when its animation starts, a part that faded out is removed from
 * layout when it ends.
 */

/** The main login part gives way to the other login ways. */
internal class DismissMainLoginListener(
    private val layoutBottomTip: View,
    private val layoutMainLogin: View,
    private val otherLoginTitle: View,
    private val layoutOtherLogin: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        otherLoginTitle.visibility = View.VISIBLE
        layoutOtherLogin.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        layoutBottomTip.visibility = View.GONE
        if (layoutMainLogin.alpha == 0f) {
            layoutMainLogin.visibility = View.INVISIBLE
        }
    }
}

/** The other login ways give way to the main login part again. */
internal class ShowMainLoginListener(
    private val otherLoginTitle: View,
    private val layoutOtherLogin: View,
    private val layoutBottomTip: View,
    private val layoutMainLogin: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutBottomTip.visibility = View.VISIBLE
        layoutMainLogin.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        otherLoginTitle.visibility = View.GONE
        layoutOtherLogin.visibility = View.GONE
    }
}

/** The phone number field faded out; the code field takes its place. */
internal class ShowVerifyCodeListener(
    private val layoutPhoneInput: View,
    private val layoutVerifyCode: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutVerifyCode.alpha = 0f
        layoutVerifyCode.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        layoutPhoneInput.visibility = View.GONE
    }
}

/** Same hand-over as [ShowVerifyCodeListener], while the main part moves up. */
internal class PhoneInputFadeListener(
    private val layoutPhoneInput: View,
    private val layoutVerifyCode: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutVerifyCode.alpha = 0f
        layoutVerifyCode.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        layoutPhoneInput.visibility = View.GONE
    }
}

/** The code field faded out; the phone number field comes back. */
internal class HideVerifyCodeListener(
    private val layoutVerifyCode: View,
    private val layoutPhoneInput: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutPhoneInput.alpha = 0f
        layoutPhoneInput.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        layoutVerifyCode.visibility = View.GONE
    }
}

/** The main part is moving up; it stays shown and opaque. */
internal class MainLoginMoveListener(private val layoutMainLogin: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutMainLogin.visibility = View.VISIBLE
        layoutMainLogin.alpha = 1f
    }
}

/** The main part moved to the upper third of the screen. */
internal class MainLoginTopListener(private val layoutMainLogin: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layoutMainLogin.visibility = View.VISIBLE
    }
}
