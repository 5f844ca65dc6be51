package unnamed

import com.sohu.sohuhy.R



import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

/**
 *
 * A dialog box containing the title, content and operation buttons.
 *
 */
open class CommonDialog2 : CommonDialogFragment() {

    /**
     * Builder to build a CommonDialog
     */
    class Builder : CommonDialogFragment.Builder(){
        /**
         * Each call creates a separate dialog and copies the builder's params onto it, so one
         * builder can produce several independent dialogs.
         */
        override fun build(): CommonDialog2 {
            val dialog = CommonDialog2()

            params.applyToFragment(dialog)

            return dialog
        }
    }

    /**
     * Check if lottie animation background is applied
     */
    private var hasLottieTitleBg = false

    /**
     * Check if network image background is applied
     */
    private var hasNetImgTitleBg = false

    /**
     * Check if local image background is applied
     */
    private var hasLocalTitleBg = false

    /**
     * Fraction of screen width the dialog takes. For example, a 1080 px wide screen gives (1080 *
     * 0.7866).toInt() = 849 px.
     */
    private val dialogWidthRatio = 0.7866f

    /**
     * Caps the content text height as a fraction of screen height, used only with a Lottie title
     * background. A 2000 px tall screen gives 729 px.
     */
    private val titleRatioWithBg = 0.364896f

    /**
     * Caps the content text height when there is no Lottie title background. A 2000 px tall screen
     * gives 1120 px.
     */
    private val titleRatioDefault = 0.5601914f

    /**
     * Subtracted from the dialog width to size the content image.
     */
    private val imageWidth = DensityUtils.dpToPx(HyApp.context, 42f)

    /**
     * ContentLayoutListener picks among these four sizes. One-line content gets a 24 dp top margin
     * and a 32 dp divider; multi-line content gets 14 dp and 20 dp.
     */
    private val topMarginLarge = DensityUtils.dpToPx(HyApp.context, 32f)

    private val topMarginMedium = DensityUtils.dpToPx(HyApp.context, 24f)

    private val topMarginSmall = DensityUtils.dpToPx(HyApp.context, 20f)

    private val topMarginTiny = DensityUtils.dpToPx(HyApp.context, 14f)

    /**
     * Return the width of dialog
     */
    override fun getDialogWidth(): Int {
        return (DensityUtils.getScreenWidth(hostContext) * dialogWidthRatio).toInt()
    }

    /**
     *  载入对应类型的对话框按钮和点击事件
     * Layout different dialog button
     */
    override fun setupContent(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        // Everything here comes from the bundle. If it is null, every value is null and no branch
        // matches. getInt returns 0 for a missing key, which also matches no branch. In both cases
        // the button container stays empty.
        val wrapLayout = rootView.findViewById<FrameLayout>(R.id.buttonContainer)
        val btnType = savedInstanceState?.getInt("KEY_BTN_TYPE")
        // A missing listener key yields null. The click handlers still run their dismiss rules
        // without it.
        val leftBtnListener = savedInstanceState?.getBinder("KEY_LEFT_BTN_LISTENER")
                as ButtonClickBinder?
        val rightBtnListener = savedInstanceState?.getBinder("KEY_RIGHT_BTN_LISTENER")
                as ButtonClickBinder?
        val topLinkBtnListener = savedInstanceState?.getBinder("KEY_TOP_BTN_LISTENER")
                as ButtonClickBinder?
        val bottomLinkBtnListener = savedInstanceState?.getBinder("KEY_BOTTOM_BTN_LISTENER")
                as ButtonClickBinder?
        val singleBtnListener = savedInstanceState?.getBinder("KEY_BTN_LISTENER")
                as ButtonClickBinder?

        when (btnType) {
            // Type 4 has a top button and a bottom text link. Both always dismiss after calling
            // their listener.
            4 -> {
                inflater.inflate(R.layout.layout_dialog_link_buttons, wrapLayout)
                val btnTop: HyNormalButton = rootView.findViewById(R.id.topButton)
                val tvBottom: TextView = rootView.findViewById(R.id.bottomLink)
                // A missing text key shows an empty string rather than null.
                val textTop = savedInstanceState?.getString("KEY_BTN_TEXT_TOP", "")
                val textBottom = savedInstanceState?.getString("KEY_BTN_TEXT_BOTTOM", "")
                btnTop.text = textTop
                tvBottom.text = textBottom
                btnTop.setOnClickListener {
                    onTopLinkClick(topLinkBtnListener, this, it)
                }
                tvBottom.setOnClickListener {
                    onBottomLinkClick(bottomLinkBtnListener, this, it)
                }
            }
            // Type 2: the left button always dismisses. The right button dismisses only when
            // KEY_AUTO_DISMISS_ON_RIGHT_CLICK is true.
            2 -> {
                inflater.inflate(R.layout.layout_dialog_two_buttons, wrapLayout)
                val btnLeft: TextView = rootView.findViewById(R.id.firstButton)
                val btnRight: HyButtonWithLoading = rootView.findViewById(R.id.rightButton)
                val textLeft = savedInstanceState?.getString("KEY_BTN_TEXT_LEFT")
                val textRight = savedInstanceState?.getString("KEY_BTN_TEXT_RIGHT")
                val autoDismiss = savedInstanceState?.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK")
                btnLeft.text = textLeft
                btnRight.setText(textRight ?: "")
                btnRight.setBtnStatus(HyNormalButton.Status.NORMAL)
                btnLeft.setOnClickListener {
                    onLeftBtnClick(leftBtnListener, this, it)
                }
                btnRight.setOnClickListener {
                    onRightBtnClick(rightBtnListener, this, autoDismiss, it)
                }
            }
            // Types 3 and 5 differ only in layout and click handler.
            3 -> {
                inflater.inflate(R.layout.layout_dialog_single_button, wrapLayout)
                val btnSingle: HyNormalButton = rootView.findViewById(R.id.firstButton)
                val textSingle = savedInstanceState?.getString("KEY_BTN_TEXT")
                // getBoolean returns false for a missing key, so the button dismisses unless
                // KEY_NO_DISMISS is true. A null bundle gives null, which keeps the dialog open.
                val hasTag = savedInstanceState?.getBoolean("KEY_NO_DISMISS")
                btnSingle.text = textSingle
                btnSingle.setOnClickListener {
                    onSingleBtnClick(singleBtnListener, this, hasTag, it)
                }
            }
            5 ->{
                inflater.inflate(R.layout.layout_dialog_single_button_flag, wrapLayout)
                val btnSingle: HyNormalButton = rootView.findViewById(R.id.firstButton)
                val textSingle = savedInstanceState?.getString("KEY_BTN_TEXT")
                val hasTag = savedInstanceState?.getBoolean("KEY_NO_DISMISS")
                btnSingle.text = textSingle
                btnSingle.setOnClickListener {
                    onSingleBtnWithFlagClick(singleBtnListener, this, hasTag, it)
                }
            }
        }
    }

    /**
     * Setup views of the dialog
     */
    override fun setupViews(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val type = savedInstanceState?.getInt("KEY_CONTENT_TYPE")
        // A value of 0, from a missing key or a null bundle, means no explicit cap, and the
        // screen-height ratio is used instead.
        val maxHeight: Int = savedInstanceState?.getInt("KEY_CONTENT_TEXT_MAX_HEIGHT")?:0
        val contentText = savedInstanceState?.getCharSequence("KEY_CONTENT_TEXT")
        val contentImage = savedInstanceState?.getInt("KEY_CONTENT_IMAGE")
        val isHtml = savedInstanceState?.getBoolean("KEY_IS_HTML")
        val wrapLayout = rootView.findViewById<FrameLayout>(R.id.contentContainer)
        // With a non-null root, inflate attaches the layout and returns wrapLayout itself, not the
        // inflated layout's root.
        val llContentWrap = inflater.inflate(R.layout.layout_dialog_content, wrapLayout) as ViewGroup

        val contentView: EmojiTextView = rootView.findViewById(R.id.contentText)
        val imageView: ImageView = rootView.findViewById(R.id.contentImage)
        val imgDivider : View = rootView.findViewById(R.id.imageDivider)
        // Lets text beyond maxHeight scroll. For type 2 this is replaced below by
        // LinkMovementMethod, which also scrolls.
        contentView.movementMethod = ScrollingMovementMethod.getInstance()

        //设置TextView的最大高度，分为有顶部背景、无顶部背景
        val ratio: Float = if (hasLottieTitleBg) titleRatioWithBg
        else titleRatioDefault
        // hasLottieTitleBg is set in prepareArguments. If that has not run yet, the default
        // ratio applies.
        val textContentMaxHeight = if (maxHeight != 0) {
            maxHeight
        }
        else{
            (DensityUtils.getScreenHeight(activity) * ratio).toInt()
        }
        contentView.maxHeight =
            textContentMaxHeight

        //处理背景的颜色
        if (!hasLottieTitleBg && !hasNetImgTitleBg && !hasLocalTitleBg){
            wrapLayout.setBackgroundResource(R.drawable.dialog_content_bg)
        }
        else{
            wrapLayout.setBackgroundColor(resources.getColor(R.color.colorDialogBg))
        }

        //显示文字内容/文字+图片内容
        if (contentImage != null && contentImage > 0) {
            imageView.visibility = View.VISIBLE
            imgDivider.visibility = View.GONE
            imageView.setImageResource(contentImage)
            //固定宽度
            val width = getDialogWidth() - imageWidth
            Logger2.log("dlg", "width:" + getDialogWidth())
            val imgLp = imageView.layoutParams
            imgLp.width = width
        }
        else{
            imageView.visibility = View.GONE
            imgDivider.visibility = View.VISIBLE
        }

        // Only content type 2 sets the title, subtitle, tips and content text. Other types leave
        // these views as the layout defines them.
        if (type == 2) {
            val gravity = savedInstanceState?.getInt("KEY_CONTENT_TEXT_LEFT")
            val tvTitle = rootView.findViewById<TextView>(R.id.titleText)
            val tvSubTitle = rootView.findViewById<TextView>(R.id.subTitleText)
            val tvTips = rootView.findViewById<TextView>(R.id.tipsText)

            val title = savedInstanceState?.getCharSequence("KEY_TITLE_TEXT")
            val subTitle = savedInstanceState?.getCharSequence("KEY_S_TITLE_TEXT")
            val tips = savedInstanceState?.getCharSequence("KEY_TIPS_TEXT")

            //若去除了某一项文字，则隐藏对应TextView组件
            if (TextUtils.isEmpty(contentText)) {
                contentView.visibility = View.GONE
            }
            if (TextUtils.isEmpty(title)) {
                tvTitle.visibility = View.GONE
            }
            if (TextUtils.isEmpty(subTitle)) {
                tvSubTitle.visibility = View.GONE
            }
            if (TextUtils.isEmpty(tips)) {
                tvTips.visibility = View.GONE
            }
            tvTitle.text = title
            tvSubTitle.text = subTitle
            tvTips.text = tips

            //有顶部背景时，标题上边无边距
            if (hasLottieTitleBg) {
                val titleLp =
                    tvTitle.layoutParams as LinearLayout.LayoutParams
                titleLp.topMargin = 0
                tvTitle.layoutParams = titleLp
            }

            //设置对齐方式
            if (gravity != null && gravity == Gravity.LEFT) {
                contentView.viewTreeObserver.addOnGlobalLayoutListener(
                        ContentLayoutListener(contentView, this, imgDivider)
                )
                contentView.gravity = Gravity.LEFT
            } else if (gravity != null && gravity == Gravity.CENTER) {
                contentView.gravity = Gravity.CENTER
            } else {
                contentView.gravity = Gravity.LEFT
            }
            //设置文字/HTML
            if (isHtml != null && isHtml) {
                contentView.text = Html.fromHtml(contentText.toString(), 63)
            } else {
                contentView.setText(contentText)
            }
            // Replaces the scrolling method so that links in the text, including HTML anchors,
            // respond to taps. The text still scrolls.
            contentView.movementMethod = LinkMovementMethod.getInstance()
            contentView.highlightColor = resources.getColor(R.color.colorHighlight)
        }
    }

    /**
     * Sets the content's top margin and the divider's height, not its margin. Both views must sit
     * in a LinearLayout or the casts throw. Reassigning layoutParams requests a new layout.
     */
    private fun applyMargins(
        tvContent: EmojiTextView,
        divider: View,
        topMargin: Int,
        height: Int
    ) {
        val params =
            tvContent.layoutParams as LinearLayout.LayoutParams
        val lineParams = divider.layoutParams as LinearLayout.LayoutParams
        params.topMargin = topMargin
        lineParams.height = height
        tvContent.layoutParams = params
        divider.layoutParams = lineParams
    }

    /**
     * This represents a listener that will be executed once the content view is laid out.
     *
     * @property[content] The content view of the dialog
     */
    class ContentLayoutListener(
        private val content: EmojiTextView,
        private val dialog: CommonDialog2,
        private val divider: View
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed first so it runs once. Later layout passes, such as after a text change, do
            // not re-run this choice.
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // lineCount is only reliable after layout, which is why this check runs in a
            // global-layout callback.
            val count = content.lineCount
            if (count > 1) {
                content.gravity = Gravity.LEFT
                dialog.applyMargins(content, divider, dialog.topMarginTiny, dialog.topMarginSmall)
            } else {
                content.gravity = Gravity.CENTER
                dialog.applyMargins(content, divider, dialog.topMarginMedium, dialog.topMarginLarge)
            }
        }
    }

    /**
     * Setup title background
     */
    override fun prepareArguments(bundle: Bundle) {
        val titleBgLottieAnim = bundle.getString("KEY_LOTTIE_TITLE_BG") ?: ""
        val titleImgRelativePath = bundle.getString("KEY_LOTTIE_TITLE_IMAGE")
        val titleBgNetImg = bundle.getString("KEY_NETIMG_TITLE_BG")
        val titleBgLocalImg = bundle.getInt("KEY_LOCAL_TITLE_BG", 0)
        val isTransTag = bundle.getBoolean("KEY_SHOW_TITLE_BG", false)
        // All three flags are recorded, but only the first present background is shown, in the
        // order local, network, Lottie. hasLottieTitleBg still shortens the text cap and zeroes
        // the title margin even when a local or network image wins.
        hasLottieTitleBg = !TextUtils.isEmpty(titleBgLottieAnim)
        hasNetImgTitleBg = !TextUtils.isEmpty(titleBgNetImg)
        hasLocalTitleBg = titleBgLocalImg != 0
        val archTitleBg = rootView.findViewById<ImageView>(R.id.titleBgImage)
        // Hidden up front so it stays hidden in the Lottie and no-background cases.
        archTitleBg.visibility = View.GONE
        val llTitleWrap = rootView.findViewById<View>(R.id.titleWrap)
        val lotTitleBg =
            rootView.findViewById<View>(R.id.titleBgSpace)
        val wrapLayout = rootView.findViewById<FrameLayout>(R.id.contentContainer)
        if (hasLocalTitleBg) {
            lotTitleBg.visibility = View.VISIBLE
            llTitleWrap.visibility = View.VISIBLE
            archTitleBg.visibility = View.VISIBLE
            val lpArtistTitleBg =
                    archTitleBg.layoutParams
            // Height is the dialog width / 2.3. An 849 px dialog gives 369 px.
            lpArtistTitleBg.height = (getDialogWidth() / 2.3f).toInt()
            // The 50 dp spacer height is set only for a local image.
            lotTitleBg.layoutParams.height =
                    DensityUtils.dp2Px(context, 50f)
            ImageLoadUtils.loadResourceId(archTitleBg, titleBgLocalImg)
        } else if (hasNetImgTitleBg) {
            lotTitleBg.visibility = View.VISIBLE
            llTitleWrap.visibility = View.VISIBLE
            archTitleBg.visibility = View.VISIBLE
            ImageLoadUtils.loadImageLogError(archTitleBg, titleBgNetImg)
        }
        //若传入的是Lottie动画
        else if (hasLottieTitleBg) {
            //根据KEY_SHOW_TITLE_BG决定是否显示
            if (isTransTag) {
                lotTitleBg.visibility = View.VISIBLE
            } else {
                lotTitleBg.visibility = View.GONE
            }
            llTitleWrap.visibility = View.VISIBLE
            val lottieLLInfo = rootView.findViewById<LottieAnimationView>(R.id.titleLottie)
            lottieLLInfo.visibility = View.VISIBLE
            // A missing image path becomes "", which bindLottieComposition skips.
            playLottieAnim(lottieLLInfo, titleBgLottieAnim, titleImgRelativePath ?: "")
        } else {
            llTitleWrap.visibility = View.GONE
        }
    }

    /**
     * Returns the TextView that holds the tips text.
     *
     * @return TextView holding the tips text, or null when the root view is not created.
     */
    fun getContentTextView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.tipsText)
    }

    /**
     * Binds a LottieComposition to a LottieAnimationView.
     * @param imgPath the image assets folder, applied when not empty
     * @see [LottieAnimationView.setComposition]
     */
    fun bindLottieComposition(lottieAnim: LottieAnimationView, composition: LottieComposition, imgPath: String) {
        if (!TextUtils.isEmpty(imgPath)) {
            lottieAnim.imageAssetsFolder = imgPath
        }
        lottieAnim.setComposition(composition)
    }

    /**
     * Loads a LottieComposition synchronously, sizes the title animation view to its bounds and binds it to a LottieAnimationView.
     * @param lottieAnim LottieAnimationView object to bind the Lottie animation
     * @param zipFileName file name of the Lottie animation
     * @param imgPath the image assets folder of the animation
     */
    fun loadLottieAnim(lottieAnim: LottieAnimationView, zipFileName: String, imgPath: String) {
        // Loads on the calling thread. The title animation view, not lottieAnim, keeps the
        // composition's aspect ratio at dialog width. For example, 750x300 bounds on an 849 px
        // dialog give (300 / 750 * 849).toInt() = 339 px.
        val composition = LottieComposition.Factory.fromFileSync(context, zipFileName)
        if (composition != null) {
            composition.bounds?.let {
                rootView.findViewById<LottieAnimationView>(R.id.titleLottie).layoutParams.height = ((
                    (it.height().toFloat() / it.width()) * getDialogWidth()
                ).toInt())
            }
        }
        // If the file cannot be loaded, composition is null and nothing is bound.
        composition?.let { bindLottieComposition(lottieAnim, it, imgPath) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Playing lottie animation
     */
    fun playLottieAnim(
            lottieAnim: LottieAnimationView,
            zipFileName: String,
            imgPath: String
    ) {
        if (lottieAnim.isAnimating) {
            lottieAnim.pauseAnimation()
            lottieAnim.cancelAnimation()
        }
        setLottieAnim(lottieAnim, zipFileName, imgPath)
        // Plays indefinitely, restarting from the first frame each cycle.
        lottieAnim.repeatMode = ValueAnimator.RESTART
        lottieAnim.repeatCount = ValueAnimator.INFINITE
        lottieAnim.playAnimation()
    }

    /**
     * Set lottie animation
     */
    fun setLottieAnim(
            lottieAnim: LottieAnimationView,
            zipFileName: String,
            imgPath: String
    ) {
        if (lottieAnim.isAnimating) {
            lottieAnim.pauseAnimation()
            lottieAnim.cancelAnimation()
        }
        loadLottieAnim(lottieAnim, zipFileName, imgPath)
    }

    companion object{
        /**
         * This function is called when the bottom link of the dialog is clicked.
         *
         * @param linkBtnListener The listener of the bottom link button.
         * @param dialog The target dialog to which the bottom link belongs.
         */
        fun onBottomLinkClick(
            linkBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            view: View
        ) {
            // The listener runs before dismissal, so it sees the dialog still showing. A null
            // listener still dismisses.
            linkBtnListener?.onBtnClick(dialog)
            dialog.dismissDialog()
        }

        /**
         * This function is called when the top link of the dialog is clicked.
         *
         * @param linkBtnListener The listener of the top link button.
         * @param dialog The target dialog to which the top link belongs.
         */
        fun onTopLinkClick(
            linkBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            view: View
        ) {
            linkBtnListener?.onBtnClick(dialog)
            dialog.dismissDialog()
        }

        /**
         * This function is called when the right button of the dialog with two buttons is clicked.
         *
         * @param rightBtnListener The listener of the right button.
         * @param dialog The target dialog to which the right button belongs.
         * @param autoDismiss Auto dismiss the dialog on click event.
         */
        fun onRightBtnClick(
            rightBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            autoDismiss: Boolean?,
            view: View
        ) {
            rightBtnListener?.onBtnClick(dialog)
            // Only an explicit true dismisses. False or null leaves the dialog open.
            if (autoDismiss == true) {
                dialog.dismissDialog()
            }
        }

        /**
         * This function is called when the left button of the dialog with two buttons is clicked.
         *
         * @param leftBtnListener The listener of the left button of the dialog.
         * @param dialog The target dialog to which the left button belongs.
         */
        fun onLeftBtnClick(
            leftBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            view: View
        ) {
            leftBtnListener?.onBtnClick(dialog)
            dialog.dismissDialog()
        }

        /**
         * This function is called when the single button of the dialog with single button is clicked.
         *
         * @param singleBtnListener The listener of the single button.
         * @param dialog The target dialog to which the single button belongs.
         */
        fun onSingleBtnWithFlagClick(
            singleBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            noDismiss: Boolean?,
            view: View
        ) {
            singleBtnListener?.onBtnClick(dialog)
            // Only an explicit false dismisses. A null flag, which comes from a null bundle, keeps
            // the dialog open.
            if (noDismiss == false) {
                dialog.dismissDialog()
            }
        }

        /**
         * This function is called when the single button of the dialog with single button is clicked.
         *
         * @param singleBtnListener The listener of the single button.
         * @param dialog The target dialog to which the single button belongs.
         */
        fun onSingleBtnClick(
            singleBtnListener: ButtonClickBinder?,
            dialog: CommonDialog2,
            noDismiss: Boolean?,
            view: View
        ) {
            singleBtnListener?.onBtnClick(dialog)
            if (noDismiss == false) {
                dialog.dismissDialog()
            }
        }
    }
}
