/*
 * Shows a match-success dialog in which two avatars slide in from opposite screen edges,
 * overshoot, bounce and settle. A Lottie animation starts partway through, and the title, subtitle
 * and two buttons fade in once that animation ends or is cancelled. Builder packs three strings
 * into the fragment's arguments Bundle and passes the callbacks to the setters. onCreateView finds
 * the views, hides the text and buttons, then calls bindArguments, which starts the animations and
 * wires the buttons. On ON_DESTROY a lifecycle observer cancels the Lottie and avatar animations
 * and unregisters itself.
 */
package hy.sohu.com.app.cp.view.cardlist.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import unnamed.BaseDialogFragment
import unnamed.ImageLoadUtils
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
class MatchSuccessDialog : BaseDialogFragment() {

  /**
   * Every avatar animator writes one value per frame: meAvatar gets its negation and herAvatar
   * gets it unchanged, so the two always move as mirror images.
   */
  private var meAvatar: HyAvatarView? = null
  private var herAvatar: HyAvatarView? = null
  private var titleView: TextView? = null
  private var subtitleView: TextView? = null
  private var sayHiButton: Button? = null
  private var continueButton: Button? = null
  private var lottieView: LottieAnimationView? = null
  private var imageAssetsFolder: String = "lottie/chucp/images"
  private var animationFile: String = "lottie/chucp/ic_chucp_match.json"
  /**
   * Read only when a button is clicked; a null callback means the click only dismisses the dialog.
   */
  private var sayHiCallback: ((String) -> Unit)? = null
  private var continueCallback: ((String) -> Unit)? = null

  override fun getDialogWidth(): Int {
    // Screen width minus 40dp; for example, 1080px at density 3 gives 1080 - 120 = 960px.
    return DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2Px(HyApp.getContext(), 40f)
  }

  override fun getDimAmount(): Float {
    return 0.6f
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    rootView = inflater.inflate(R.layout.match_success_dialog, container)
    meAvatar = rootView?.findViewById(R.id.avatar_me)
    herAvatar = rootView?.findViewById(R.id.avatar_her)
    titleView = rootView?.findViewById(R.id.title)
    subtitleView = rootView?.findViewById(R.id.subtitle)
    sayHiButton = rootView?.findViewById(R.id.btn_sayhi)
    continueButton = rootView?.findViewById(R.id.btn_continue)
    lottieView = rootView?.findViewById(R.id.match_anim)
    lottieView?.setImageAssetsFolder(imageAssetsFolder)
    lottieView?.setAnimation(animationFile)
    // Progress 0 keeps the first frame on screen until the delayed playAnimation call in
    // bindArguments starts it.
    lottieView?.progress = 0f
    // Both end and cancel start the fade, so the text and buttons still appear when the Lottie
    // animation is cut short.
    lottieView?.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        startGroupFadeAnimation()
      }
      override fun onAnimationCancel(animation: Animator) {
        startGroupFadeAnimation()
      }
      override fun onAnimationRepeat(animation: Animator) {}
    })
    // These views start at alpha 0 so that startGroupFadeAnimation can raise them from there;
    // otherwise they would be visible before the fade.
    titleView?.alpha = 0f
    subtitleView?.alpha = 0f
    sayHiButton?.alpha = 0f
    continueButton?.alpha = 0f
    // Called last because it needs every view found above and the Lottie view already configured.
    bindArguments()
    return rootView
  }

  /**
   * Creates slide-in animator.
   * Avatars slide horizontally towards each other from the screen edges,
   * overshooting the centre by 10dp (640ms, accelerating).
   */
  fun createAvatarSlideInAnimator(): ValueAnimator {
    // Starts one screen width out and ends 10dp past rest: with width 1080px and 10dp = 30px,
    // meAvatar moves from -1080 to +30 and herAvatar from +1080 to -30.
    val startX = DensityUtils.getScreenWidth(HyApp.getContext())
    val endX = -DensityUtils.dp2Px(HyApp.getContext(), 10f)

    return ValueAnimator.ofInt(startX, endX).apply {
      duration = 640L
      interpolator = AccelerateInterpolator()
      addUpdateListener { animator ->
        val translationX = (animator.animatedValue as Int).toFloat()
        Logger2.debug("matchanim", "avatarAnim1 : $translationX")
        meAvatar?.translationX = -translationX
        herAvatar?.translationX = translationX
      }
    }
  }

  /**
   * Creates bounce animator.
   * Avatars bounce back from -10dp to +5dp (240ms, decelerating).
   */
  private fun createAvatarBounceAnimatorPlaceholder() = Unit

  fun createAvatarBounceAnimator(): ValueAnimator {
    // Starts exactly where the slide-in stopped (-10dp), so there is no jump, then overshoots the
    // other way: at 30px per 10dp, meAvatar goes from +30 to -15 and herAvatar from -30 to +15.
    val overlapX = -DensityUtils.dp2Px(HyApp.getContext(), 10f)
    val bounceX = DensityUtils.dp2Px(HyApp.getContext(), 5f)

    return ValueAnimator.ofInt(overlapX, bounceX).apply {
      duration = 240L
      interpolator = DecelerateInterpolator()
      addUpdateListener { animator ->
        val translationX = (animator.animatedValue as Int).toFloat()
        Logger2.debug("matchanim", "avatarAnim2 : $translationX")
        meAvatar?.translationX = -translationX
        herAvatar?.translationX = translationX
      }
    }
  }

  /**
   * Creates settle animator.
   * Avatars move from +5dp back to their resting position (200ms).
   */
  fun createAvatarSettleAnimator(): ValueAnimator {
    // Starts at the bounce end value and returns both avatars to translationX 0; no interpolator
    // is set, so the ValueAnimator default applies.
    val bounceX = DensityUtils.dp2Px(HyApp.getContext(), 5f)
    val settleX = 0

    return ValueAnimator.ofInt(bounceX, settleX).apply {
      duration = 200L
      addUpdateListener { animator ->
        val translationX = (animator.animatedValue as Int).toFloat()
        Logger2.debug("matchanim", "avatarAnim3 : $translationX")
        meAvatar?.translationX = -translationX
        herAvatar?.translationX = translationX
      }
    }
  }

  /**
   * Creates and starts the group fade-in + translationY animation (600ms).
   * Started when the Lottie animation ends or is cancelled.
   *
   * Title:    alpha 0→1, translationY 13dp→0
   * Subtitle: alpha 0→1, translationY 13dp→0
   * sayHi:    alpha 0→1
   * continue: alpha 0→1
   */
  fun startGroupFadeAnimation() {
    // translationY is startY * (1 - alpha): with 13dp = 39px at density 3, alpha 0.5 puts the
    // title and subtitle 19.5px below rest, and alpha 1 puts them at 0.
    val startY = DensityUtils.dp2PxFloat(HyApp.getContext(), 13f)

    // This animator is not stored, so the ON_DESTROY observer cancels only the Lottie and avatar
    // animations, not this one.
    ValueAnimator.ofFloat(0f, 1f).apply {
      duration = 600L
      addUpdateListener { animator ->
        val alpha = animator.animatedValue as Float
        Logger2.debug("matchanim", "groupAlphaAnim : $alpha")
        titleView?.alpha = alpha
        subtitleView?.alpha = alpha
        titleView?.translationY = startY - startY * alpha
        subtitleView?.translationY = startY - startY * alpha
        sayHiButton?.alpha = alpha
        continueButton?.alpha = alpha
      }
      start()
    }
  }

  /**
   * Sets the callback invoked with the other user's id after "say hi" dismisses the dialog.
   */
  fun setSayHiCallback(callback: ((String) -> Unit)?) {
    // The callback is read at click time, so setting it after the dialog is shown still takes
    // effect.
    sayHiCallback = callback
  }

  /**
   * Sets the callback invoked with the other user's id after "continue" dismisses the dialog.
   */
  fun setContinueCallback(callback: ((String) -> Unit)?) {
    continueCallback = callback
  }

  /**
   * 获取Lottie动画视图
   */
  fun getLottieView(): LottieAnimationView? {
    return lottieView
  }

  fun bindArguments() {
    // Without arguments the method returns before any avatar is loaded, any animation is started
    // or any button is wired.
    val args = arguments ?: return
    // Missing keys fall back to the empty default given here.
    val userZoneImg = args.getString("user", "")
    val herZoneImg = args.getString("her", "")
    var herUserId = args.getString("her_userId", "")
    ImageLoadUtils.loadImageDefault(meAvatar, userZoneImg)
    ImageLoadUtils.loadImageDefault(herAvatar, herZoneImg)

    // Avatars play slide in → bounce → settle; the Lottie animation starts 660ms in,
    // and the title and buttons fade in once it ends or is cancelled
    val avatarAnimator = AnimatorSet().apply {
      playSequentially(
        createAvatarSlideInAnimator(),
        createAvatarBounceAnimator(),
        createAvatarSettleAnimator()
      )
    }

    avatarAnimator.start()
    // The sequential durations total 640 + 240 + 200 = 1080ms, so the 660ms Lottie start lands
    // 20ms into the bounce.
    lottieView?.postDelayed({ lottieView?.playAnimation() }, 660L)
    // dismissDialog runs before the callback; herUserId is the value read when the arguments were
    // bound.
    sayHiButton?.setOnClickListener {
      dismissDialog()
      sayHiCallback?.invoke(herUserId)
    }
    continueButton?.setOnClickListener {
      dismissDialog()
      continueCallback?.invoke(herUserId)
    }
    
    // 在对话框销毁时释放 Lottie 资源
    (this as LifecycleOwner).addLifecycleObserver(object : LifecycleObserverCallback {
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun onDestroy(source: LifecycleOwner) {
        getLottieView()?.cancelAnimation()
        avatarAnimator.cancel()
        source.lifecycle.removeObserver(this)
      }
    })
  }

  /**
   * Collects three strings and two callbacks; build() is the only step that creates the dialog.
   */
  class Builder {
    private var userName: String? = null
    private var herName: String? = null
    private var herUserId: String? = null
    private var sayHiCallback: ((String) -> Unit)? = null
    private var continueCallback: ((String) -> Unit)? = null

    fun setUserName(name: String): Builder {
      userName = name
      return this
    }

    fun setHerName(name: String): Builder {
      herName = name
      return this
    }

    fun setHerUserId(userId: String): Builder {
      this.herUserId = userId
      return this
    }

    fun setSayHiCallback(callback: (String) -> Unit): Builder {
      sayHiCallback = callback
      return this
    }

    fun setContinueCallback(callback: (String) -> Unit): Builder {
      continueCallback = callback
      return this
    }

    fun build(): MatchSuccessDialog {
      val dialog = MatchSuccessDialog()
      dialog.setSayHiCallback(sayHiCallback)
      dialog.setContinueCallback(continueCallback)
      val args = Bundle().apply {
        // Null fields are left out of the Bundle, so bindArguments reads its default for them; the
        // callbacks skip the Bundle and go straight to the dialog's setters.
        userName?.let { putString("user", it) }
        herName?.let { putString("her", it) }
        herUserId?.let { putString("her_userId", it) }
      }
      dialog.arguments = args
      return dialog
    }
  }
}
