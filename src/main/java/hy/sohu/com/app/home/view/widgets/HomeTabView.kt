/*
 * Builds one home tab item from an inflated layout holding a Lottie icon, a text label and a
 * red-point badge; the label and animation file come from XML attributes. The animation file is
 * parsed inside an RxJava Observable composed with RxSchedulers.ioToMain. It is then applied to
 * the icon, possibly replaced by a remote resource, and set to the selection stored in isActive.
 * Until loading completes, selection calls are only recorded. After that, playLottieAnim animates
 * between selected (progress 1) and unselected (progress 0) by flipping the playback direction,
 * while setActive jumps straight to the end state. updateRedPoint drives the badge independently
 * of the icon.
 */
package hy.sohu.com.app.home.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.sohu.sohuhy.R
import hy.sohu.com.app.resource.RemoteResourceManager
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.StringUtil2
import unnamed.ViewUtil

class HomeTabView : RelativeLayout {
    private val TAG = "HomeTabView"
    private var text = ""
    private var lottiePath = ""
    private val imageAssetsFolder = "lottie/hy_tab/images"
    private lateinit var mContext: Context
    private lateinit var mRootView: View
    private lateinit var ivHometabIconIn: LottieAnimationView
    private lateinit var redpointviewHometab: ChatRedPointView
    private lateinit var tvHometabText: TextView
    /**
     * Set true only in onNext of a load started with isDefaultActive. While false, playLottieAnim
     * and setActive only record isActive.
     */
    var loadCompleted: Boolean = false
    /**
     * Desired selection, kept even before the animation is loaded so it can be applied once onNext
     * calls setActive(isActive).
     */
    private var isActive = false
    // true while the icon animation runs with reversed speed
    private var isReversed = false
    /**
     * Written inside the Observable body and read in onNext and by the play methods; null means no
     * parsed animation yet.
     */
    private var composition: LottieComposition? = null

    /**
     * Only constructors taking an AttributeSet exist, so the view is meant to be created from XML
     * or with explicit attrs.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.mContext = context
        initView(attrs)
    }

    fun getIconView(): LottieAnimationView {
        return ivHometabIconIn
    }

    fun getTextView(): TextView {
        return tvHometabText
    }

    fun getShowCount(): Int {
        return redpointviewHometab.getLastShowCount()
    }

    /**
     * Must run after the layout is inflated into this view, because the lateinit views are looked
     * up in mRootView.
     */
    fun bindViews() {
        ivHometabIconIn = mRootView.findViewById(R.id.iv_hometab_icon_in)
        redpointviewHometab = mRootView.findViewById(R.id.redPointView_hometab)
        tvHometabText = mRootView.findViewById(R.id.tv_hometab_text)
        ViewUtil.applyTextStyle(tvHometabText)
    }

    fun initView(attrs: AttributeSet?) {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_tab, this)
        bindViews()
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.HomeTabView)
            // Both tab_text and lottie_path must be set whenever attrs is non-null: a missing
            // attribute makes getString return null and the !! throw.
            text = array.getString(R.styleable.HomeTabView_tab_text)!!
            lottiePath = array.getString(R.styleable.HomeTabView_lottie_path)!!
            tvHometabText.setText(text)
            loadLottieAsync(lottiePath, text, true)
            array.recycle()
            isClickable = true
        }
    }

    /**
     * The Observable emits one empty string purely as a completion signal; the real result is the
     * composition field it sets.
     */
    fun loadLottieAsync(pathIn: String, text: String, isDefaultActive: Boolean) {
        ivHometabIconIn.setImageAssetsFolder(imageAssetsFolder)

        Observable.create<String> { emitter: ObservableEmitter<String> ->
            composition =
                LottieComposition.Factory.fromFileSync(
                    mContext,
                    pathIn
                )
            emitter.onNext("")
            emitter.onComplete()
        }
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<String> {
                override fun onNext(t: String) {
                    applyComposition(composition, ivHometabIconIn)
                    setRemoteLottieRes(text)
                    // With isDefaultActive false, loadCompleted is not set here, so later
                    // playLottieAnim and setActive calls keep skipping the animation.
                    if (isDefaultActive) {
                        loadCompleted = true
                        // Applies any selection recorded while loading, for example by
                        // setInitSelected(true), which snaps the icon to progress 1.
                        setActive(isActive)
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Type TYPE_IN plays toward selected and TYPE_OUT plays toward unselected. Values of type
     * other than these two stop any running animation and log, but change nothing else.
     */
    fun playLottieAnim(type: Int) {
        if (!loadCompleted || composition == null) {
            isActive = type == TYPE_IN
            Logger2.log(
                TAG,
                "playLottieAnim skip, not loaded. text=$text type=$type initSelected=$isActive"
            )
            return
        }

        // Skips redundant requests, e.g. OUT at progress 0.005 or IN at progress 1.0 with forward
        // speed. IN is not skipped while reversed, because a reversed run may still be heading
        // toward 0.
        if (type == TYPE_OUT && ivHometabIconIn.getProgress() <= 0.01F) {
            isActive = false
            Logger2.log(TAG, "playLottieAnim OUT early return, already unselected. text=$text")
            return
        }
        if (type == TYPE_IN && !isReversed && ivHometabIconIn.getProgress() >= 0.99F) {
            isActive = true
            Logger2.log(TAG, "playLottieAnim IN early return, already selected. text=$text")
            return
        }

        // A running animation is stopped first so the direction flip below starts from the current
        // frame state.
        if (ivHometabIconIn.isAnimating) {
            ivHometabIconIn.pauseAnimation()
            ivHometabIconIn.cancelAnimation()
        }

        Logger2.log(TAG, "playLottieAnim: $isReversed text = $text type=  $type")
        when (type) {
            TYPE_IN -> {
                isActive = true
                // isReversed changes only together with reverseAnimationSpeed(), which keeps the flag in step with the
                // view.
                if (isReversed) {
                    ivHometabIconIn.reverseAnimationSpeed()
                    isReversed = false
                }
                ivHometabIconIn.setRepeatMode(LottieDrawable.RESTART)
                playComposition(composition, ivHometabIconIn)
            }

            TYPE_OUT -> {
                isActive = false
                if (!isReversed) {
                    // Reversing the speed makes playAnimation run from the end back toward
                    // progress 0.
                    ivHometabIconIn.reverseAnimationSpeed()
                    isReversed = true
                }
                playComposition(composition, ivHometabIconIn)
            }
        }
    }

    private fun applyComposition(composition: LottieComposition?, view: LottieAnimationView) {
        view.setImageAssetsFolder(imageAssetsFolder)
        view.setComposition(composition!!)

    }

    /**
     * Type 1 (TYPE_RED_POINT_SHOW, the same number as TYPE_OUT in a separate meaning) shows mode 1
     * with count 0. Type 2 shows a count. Type 3 hides the badge.
     */
    fun updateRedPoint(showCount: Int, type: Int) {
        when (type) {
            TYPE_RED_POINT_SHOW -> {
                // A visible count in mode 0 wins over a plain show request: with count 5 already
                // showing, SHOW returns and keeps the 5.
                if (redpointviewHometab.getLastShowCount() > 0 && redpointviewHometab.getVisibility() == View.VISIBLE &&
                    redpointviewHometab.getmEmptyMode() == 0
                ) {
                    return
                } else {
                    redpointviewHometab.setmEmptyMode(1)
                }
                redpointviewHometab.setShowCountTimeline(0)
                redpointviewHometab.visibility = View.VISIBLE
            }

            TYPE_RED_POINT_COUNT -> {
                redpointviewHometab.setmEmptyMode(0)
                redpointviewHometab.setShowCountTimeline(showCount)
                // A count of 0 or below hides the badge, so COUNT with 0 acts like HIDE.
                if (showCount > 0) {
                    redpointviewHometab.visibility = View.VISIBLE
                } else {
                    redpointviewHometab.visibility = View.GONE
                }
            }

            TYPE_RED_POINT_HIDE -> {
                redpointviewHometab.setmEmptyMode(0)
                redpointviewHometab.setShowCountTimeline(0)
                redpointviewHometab.visibility = View.GONE
            }
        }
    }

    /**
     * Plays in whatever direction the current speed sign gives; nothing happens while no
     * composition is loaded.
     */
    fun playComposition(composition: LottieComposition?, view: LottieAnimationView) {
        if (composition != null) {
            view.playAnimation()
        }
    }

    /**
     * Only records the selection; the icon changes when a completed load calls setActive with it.
     */
    fun setInitSelected(initSelect: Boolean) {
        this.isActive = initSelect
    }

    fun setRemoteLottieRes(text: String) {
        // Remote icons are used only when positions 1, 3, 5 and 11 all report needing a resource;
        // a tab whose text matches none of the four labels keeps its bundled animation. For
        // example, the timeline_message label maps to position 3.
        if (RemoteResourceManager.needResourceAtPosition(1) && RemoteResourceManager.needResourceAtPosition(
                3
            ) && RemoteResourceManager.needResourceAtPosition(5)
            && RemoteResourceManager.needResourceAtPosition(
                11
            )
        ) {
            if (text == StringUtil2.getString(R.string.timeline_index)) {
                RemoteResourceManager.setRemoteResource(ivHometabIconIn, 11)
            } else if (text == StringUtil2.getString(R.string.timeline_moment)) {
                RemoteResourceManager.setRemoteResource(ivHometabIconIn, 1)
            } else if (text == StringUtil2.getString(R.string.timeline_message)) {
                RemoteResourceManager.setRemoteResource(ivHometabIconIn, 3)
            } else if (text == StringUtil2.getString(R.string.timeline_me)) {
                RemoteResourceManager.setRemoteResource(ivHometabIconIn, 5)
            }
        }
    }

    /**
     * Jumps without animating. Speed is reset to forward so the next IN plays from 0 toward 1.
     */
    fun setActive(newActive: Boolean) {
        isActive = newActive
        if (!loadCompleted || composition == null) {
            return
        }
        if (ivHometabIconIn.isAnimating) {
            ivHometabIconIn.pauseAnimation()
            ivHometabIconIn.cancelAnimation()
        }
        if (isReversed) {
            ivHometabIconIn.reverseAnimationSpeed()
            isReversed = false
        }
        ivHometabIconIn.setProgress(if (newActive) 1F else 0F)
    }

    companion object Companion {
        val TYPE_IN = 0
        val TYPE_OUT = 1
        val TYPE_RED_POINT_SHOW = 1
        /**
         * Private, so code outside this class has to pass the number 2 to request a count.
         */
        private val TYPE_RED_POINT_COUNT = 2
        val TYPE_RED_POINT_HIDE = 3
    }
}
