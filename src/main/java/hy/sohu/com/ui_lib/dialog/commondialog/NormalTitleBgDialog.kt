/*
 * Builds a dialog from KEY_* entries in a Bundle: an optional title header, a text or image body,
 * and one of several bottom button layouts. setupTitleBg reads the header keys and sets the three
 * has*Bg flags. addContentViews then reads hasLottieBg to choose the body's maximum height, and
 * all three flags to choose the body background, so those choices follow the header only if header
 * setup has already run. addButtonViews inflates the layout picked by KEY_BTN_TYPE into fl_bottom
 * and wires listeners stored in the bundle as binders. Widths come from getDialogWidth, a fixed
 * fraction of screen width, which also sizes the body image and the header image or animation.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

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

import hy.sohu.com.comm_lib.AppContext2
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

open class NormalTitleBgDialog : CommonBaseDialog() {

    /**
     * Header flags, set together in setupTitleBg. More than one can be true at once, because each
     * is computed from its own key.
     */
    private var hasLottieBg: Boolean = false
    private var hasNetImgBg: Boolean = false
    private var hasLocalBg: Boolean = false
    /**
     * 内容宽度占屏幕宽度的比例
     */
    private val widthRatio = 0.7866f
    /**
     * 有 Lottie 背景时，内容最大高度占屏幕高度的比例
     */
    private val shortContentRatio = 0.364896f
    /**
     * 无 Lottie 背景时，内容最大高度占屏幕高度的比例
     */
    private val tallContentRatio = 0.5601914f

    /**
     * Horizontal space subtracted from the dialog width to get the body image width. For example,
     * at a density of 3 this is 126px, so 849 - 126 = 723.
     */
    private val imageWidthOffset = DensityUtils.dp2Px(AppContext2.context, 42f)
    private val singleLineHeight:Int
    private val singleLineTopMargin:Int
    private val multiLineHeight:Int
    private val multiLineTopMargin:Int

    /**
     * Converts the spacing used by ContentLayoutListener to pixels once, when the dialog object is
     * built. Single-line text gets a 24dp top margin and a 32dp divider; multi-line text gets 14dp
     * and 20dp.
     */
    init {
        singleLineTopMargin =  DensityUtils.dp2Px(hy.sohu.com.comm_lib.AppContext2.context, 24f)
        singleLineHeight =  DensityUtils.dp2Px(hy.sohu.com.comm_lib.AppContext2.context, 32f)
        multiLineHeight =  DensityUtils.dp2Px(hy.sohu.com.comm_lib.AppContext2.context, 20f)
        multiLineTopMargin =  DensityUtils.dp2Px(hy.sohu.com.comm_lib.AppContext2.context, 14f)
    }

    /**
     * Both casts require the parents to be LinearLayouts. Assigning layoutParams back to each view
     * is what makes the new margin and height take effect in the next layout pass.
     */
    private fun applyLayoutParams(tvContent: EmojiTextView,
                                  view_divider_bottom: View,
                                  topMargin: Int,
                                  height: Int
    ) {
        val tvContent1lp = tvContent.layoutParams as LinearLayout.LayoutParams
        val viewDividerl2p = view_divider_bottom.layoutParams as LinearLayout.LayoutParams
        tvContent1lp.topMargin = topMargin
        viewDividerl2p.height = height
        tvContent.layoutParams = tvContent1lp
        view_divider_bottom.layoutParams = viewDividerl2p
    }

    /**
     * All values come from the bundle. If it is null, buttonType is null and no layout is
     * inflated. If KEY_BTN_TYPE is absent, getInt returns 0, which also matches no branch.
     */
    override fun addButtonViews(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val fl_bottom = rootView.findViewById<FrameLayout>(R.id.fl_bottom)
        val buttonType = savedInstanceState?.getInt("KEY_BTN_TYPE")
        val leftBtnListener = savedInstanceState?.getBinder("KEY_LEFT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val rightBtnListener = savedInstanceState?.getBinder("KEY_RIGHT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val topBtnListener = savedInstanceState?.getBinder("KEY_TOP_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val bottomBtnListener = savedInstanceState?.getBinder("KEY_BOTTOM_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val btnListener = savedInstanceState?.getBinder("KEY_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        when (buttonType) {
            // Two-button layout. The left button always dismisses after its listener runs. The
            // right button dismisses only when KEY_AUTO_DISMISS_ON_RIGHT_CLICK is true, so by
            // default it stays open, for example while showing a loading state.
            2 -> {
                inflater.inflate(R.layout.view_dialog_button_style1, fl_bottom)

                val tv_leftBtn = rootView.findViewById<TextView>(R.id.tv_leftBtn)
                val tv_rightBtn = rootView.findViewById<HyButtonWithLoading>(R.id.tv_rightBtn)
                val tv_leftText = savedInstanceState?.getString("KEY_BTN_TEXT_LEFT")
                val tv_rightText = savedInstanceState?.getString("KEY_BTN_TEXT_RIGHT")
                val right_auto_dismiss = savedInstanceState?.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK")

                tv_leftBtn.text = tv_leftText
                tv_rightBtn.text = tv_rightText ?: ""
                tv_rightBtn.setBtnStatus(HyNormalButton.ButtonState.NORMAL)
                tv_leftBtn.setOnClickListener {
                    leftBtnListener?.onBtnClick(this)
                    dismissAllowingStateLoss()
                }
                tv_rightBtn.setOnClickListener {
                    rightBtnListener?.onBtnClick(this)
                    if (right_auto_dismiss == true) {
                        this.dismissAllowingStateLoss()
                    }
                }
            }
            // With a non-null bundle, getBoolean yields false for an absent KEY_NO_DISMISS. The
            // button therefore dismisses unless that key is explicitly true.
            3 -> {
                inflater.inflate(R.layout.view_dialog_button_style2, fl_bottom)

                val tv_leftBtn = rootView.findViewById<HyNormalButton>(R.id.tv_leftBtn)
                val leftText = savedInstanceState?.getString("KEY_BTN_TEXT")
                var noDismiss = savedInstanceState?.getBoolean("KEY_NO_DISMISS")

                tv_leftBtn.text = leftText
                tv_leftBtn.setOnClickListener {
                    btnListener?.onBtnClick(this)
                    if (noDismiss != null && !noDismiss) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            // Top/bottom layout. Both buttons always dismiss after calling their own listener, and
            // missing texts default to "".
            4 -> {
                inflater.inflate(R.layout.view_dialog_button_style3, fl_bottom)

                val tv_topBtn = rootView.findViewById<HyNormalButton>(R.id.tv_topBtn)
                val tv_bottomBtn = rootView.findViewById<TextView>(R.id.tv_bottomBtn)
                val tv_topText = savedInstanceState?.getString("KEY_BTN_TEXT_TOP", "")
                val tv_bottomText = savedInstanceState?.getString("KEY_BTN_TEXT_BOTTOM", "")

                tv_topBtn.text = tv_topText
                tv_bottomBtn.text = tv_bottomText
                tv_topBtn.setOnClickListener {
                    topBtnListener?.onBtnClick(this)
                    dismissAllowingStateLoss()
                }
                tv_bottomBtn.setOnClickListener {
                    bottomBtnListener?.onBtnClick(this)
                    dismissAllowingStateLoss()
                }
            }
            // Same single-button behaviour as type 3, but it inflates view_dialog_button_style4.
            5 -> {
                inflater.inflate(R.layout.view_dialog_button_style4, fl_bottom)

                val tv_leftBtn = rootView.findViewById<HyNormalButton>(R.id.tv_leftBtn)
                val leftText = savedInstanceState?.getString("KEY_BTN_TEXT")
                var noDismiss = savedInstanceState?.getBoolean("KEY_NO_DISMISS")

                tv_leftBtn.text = leftText
                tv_leftBtn.setOnClickListener {
                    btnListener?.onBtnClick(this)
                    if (noDismiss != null && !noDismiss) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Inflates the body layout into fl_content and configures the image, maximum text height and
     * background. Title, subtitle, tips and the body text itself are filled in only when
     * KEY_CONTENT_TYPE is 2.
     */
    override fun addContentViews(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val type = savedInstanceState?.getInt("KEY_CONTENT_TYPE")
        val maxHeight = savedInstanceState?.getInt("KEY_CONTENT_TEXT_MAX_HEIGHT") ?: 0
        val contentText = savedInstanceState?.getCharSequence("KEY_CONTENT_TEXT")
        val contentImage = savedInstanceState?.getInt("KEY_CONTENT_IMAGE")
        val isHtml = savedInstanceState?.getBoolean("KEY_IS_HTML")
        val contentLayout = rootView.findViewById<FrameLayout>(R.id.fl_content)
        val v_content = inflater.inflate(R.layout.view_dialog_content_style2, contentLayout) as ViewGroup

        val tv_content = rootView.findViewById<EmojiTextView>(R.id.tv_content)
        val iv_content = rootView.findViewById<ImageView>(R.id.iv_content)
        val view_divider_bottom = rootView.findViewById<View>(R.id.view_divider_bottom)

        // For type 2 this is later replaced by LinkMovementMethod.
        tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        val ratio = if (hasLottieBg) shortContentRatio else tallContentRatio
        // A stored height of 0, or no bundle, means "compute from screen height". For example,
        // with a 2000px screen this gives 729px when a Lottie header is shown, and 1120px
        // otherwise.
        tv_content.maxHeight = if (maxHeight == 0) (DensityUtils.getScreenHeight(activity) * ratio).toInt() else maxHeight
        val gravity = savedInstanceState?.getInt("KEY_CONTENT_TEXT_LEFT")

        // With no header, the body draws its own rounded-top background. With any header, it is
        // plain white under the header image.
        if (!hasLottieBg && !hasNetImgBg && !hasLocalBg) {
            contentLayout.setBackgroundResource(R.drawable.dialog_fox_top_left_right_10dp_background)
        } else {
            contentLayout.setBackgroundColor(resources.getColor(R.color.white))
        }
        // getInt returns 0 for an absent key, which counts as "no image". When an image is shown,
        // the bottom divider is hidden.
        if (contentImage != null && contentImage > 0) {
            iv_content.visibility = View.VISIBLE
            view_divider_bottom.visibility = View.GONE
            iv_content.setImageResource(contentImage)
            // The image is as wide as the dialog minus imageWidthOffset, and only its layoutParams
            // width is changed.
            val targetWidth = getDialogWidth() - imageWidthOffset
            Logger2.e("dialog", "width:${getDialogWidth()}")
            iv_content.layoutParams.width = targetWidth
        } else {
            iv_content.visibility = View.GONE
            view_divider_bottom.visibility = View.VISIBLE
        }
        if (type == 2) {
            val tv_title = rootView.findViewById<TextView>(R.id.tv_title)
            val tv_s_title = rootView.findViewById<TextView>(R.id.tv_s_title)
            val tv_tips = rootView.findViewById<TextView>(R.id.tv_tips)
            val titleText = savedInstanceState?.getCharSequence("KEY_TITLE_TEXT")
            val sTitleText = savedInstanceState?.getCharSequence("KEY_S_TITLE_TEXT")
            val tipsText = savedInstanceState?.getCharSequence("KEY_TIPS_TEXT")
            // Empty or null texts hide their views. The text is still assigned just below, so a
            // hidden view holds null or "".
            if (TextUtils.isEmpty(contentText)) {
                tv_content.visibility = View.GONE
            }
            if (TextUtils.isEmpty(titleText)) {
                tv_title.visibility = View.GONE
            }
            if (TextUtils.isEmpty(sTitleText)) {
                tv_s_title.visibility = View.GONE
            }
            if (TextUtils.isEmpty(tipsText)) {
                tv_tips.visibility = View.GONE
            }

            tv_title.text = titleText
            tv_s_title.text = sTitleText
            tv_tips.text = tipsText
            // A Lottie header sits directly above the title, so the title's top margin is removed.
            if (hasLottieBg) {
                val lp = tv_title.layoutParams as LinearLayout.LayoutParams
                lp.topMargin = 0
                tv_title.layoutParams = lp
            }

            // 3 and 17 match Gravity.LEFT and Gravity.CENTER. Only the left-gravity choice
            // installs ContentLayoutListener, which may switch single-line text to centred after
            // layout. Any other or missing value gives plain left gravity with no spacing
            // adjustment.
            if (gravity != null && gravity == 3/*GRAVITY_LEFT*/) {
                tv_content.viewTreeObserver.addOnGlobalLayoutListener(ContentLayoutListener(tv_content, this, view_divider_bottom))
                tv_content.gravity = Gravity.LEFT
            } else if (gravity != null && gravity == 17/*GRAVITY_CENTER*/) {
                tv_content.gravity = Gravity.CENTER
            }
            else {
                tv_content.gravity = Gravity.LEFT
            }
            // HTML mode is used only when KEY_IS_HTML is true. contentText.toString() turns a null
            // text into the string "null" before parsing.
            if (isHtml != null && isHtml) {
                tv_content.text = Html.fromHtml(contentText.toString(), Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_content.text = contentText
            }
            // Lets links in the text be tapped, with the link press highlight drawn in Blk_11.
            tv_content.movementMethod = LinkMovementMethod.getInstance()
            tv_content.highlightColor = resources.getColor((R.color.Blk_11))
        }
    }

    /**
     * Chooses the header in fixed priority: local resource, then network image, then Lottie,
     * otherwise no header. All three flags are still set from their keys, so hasLottieBg can be
     * true while a local image is shown, and it still shrinks the body height.
     */
    override fun setupTitleBg(savedInstanceState: Bundle) {
        val lottieTitleBg = savedInstanceState.getString("KEY_LOTTIE_TITLE_BG") ?: ""
        val lottieTitleImage = savedInstanceState.getString("KEY_LOTTIE_TITLE_IMAGE")
        val netImgTitleBg = savedInstanceState.getString("KEY_NETIMG_TITLE_BG")
        val localTitleBg = savedInstanceState.getInt("KEY_LOCAL_TITLE_BG", 0)
        val showTitle = savedInstanceState.getBoolean("KEY_SHOW_TITLE_BG", false)

        hasLottieBg = !TextUtils.isEmpty(lottieTitleBg)
        hasNetImgBg = !TextUtils.isEmpty(netImgTitleBg)
        hasLocalBg = localTitleBg != 0
        // Hidden first, so only the local and network branches make it visible again.
        val iv_title = rootView.findViewById<ImageView>(R.id.iv_title)
        iv_title.setVisibility(View.GONE)
        val layout_title_img = rootView.findViewById<View>(R.id.layout_title_img)
        val half_bkg = rootView.findViewById<View>(R.id.half_bkg)
        val fl_content = rootView.findViewById<View>(R.id.fl_content)

        when {
            hasLocalBg -> {
                half_bkg.visibility = View.VISIBLE
                layout_title_img.visibility = View.VISIBLE
                iv_title.visibility = View.VISIBLE
                // The header image height follows the dialog width. For example, 849 / 2.3 =
                // 369px, and the half background behind it is fixed at 50dp.
                iv_title.layoutParams.height = (getDialogWidth() / 2.3f).toInt()
                half_bkg.layoutParams.height = DensityUtils.dipToPx(context,50f)
                GlideUtils.loadResImage(iv_title, localTitleBg)
            }

            hasNetImgBg -> {
                half_bkg.visibility = View.VISIBLE
                layout_title_img.visibility = View.VISIBLE
                iv_title.visibility = View.VISIBLE
                GlideUtils.loadUrlImage(iv_title, netImgTitleBg)
            }
            hasLottieBg ->{
                // For a Lottie header, the half background appears only when KEY_SHOW_TITLE_BG is
                // true (default false).
                if(showTitle){
                    half_bkg.visibility = View.VISIBLE
                }else{
                    half_bkg.visibility = View.GONE
                }
                layout_title_img.visibility = View.VISIBLE
                val la_image = rootView.findViewById<LottieAnimationView>(R.id.la_image)
                la_image.visibility = View.VISIBLE
                // A missing image folder becomes "", which setLottieComposition treats as "do not
                // set a folder".
                startLottie(la_image, lottieTitleBg, lottieTitleImage ?: "")
            }
            else -> {
                layout_title_img.visibility = View.GONE
            }
        }

    }

    /**
     * Returns null when the inflated button layout has no tv_rightBtn. The type 2 layout does
     * contain it.
     */
    fun getRightButton(): HyButtonWithLoading? {
        return rootView.findViewById(R.id.tv_rightBtn)
    }

    /**
     * 设置内容具体view的大小
     */
    class ContentLayoutListener(private val tvContent: EmojiTextView,
                                private val dialog: NormalTitleBgDialog,
                                private val divider: View) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs after layout, when lineCount is known. It removes itself first so the adjustment
         * happens once, not on every later layout.
         */
        override fun onGlobalLayout() {
            tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // More than one line keeps left alignment with the tighter 14dp/20dp spacing. A single
            // line is centred with 24dp/32dp.
            if (tvContent.lineCount > 1) {
                tvContent.gravity = Gravity.LEFT
                dialog.applyLayoutParams(tvContent, divider, dialog.multiLineTopMargin, dialog.multiLineHeight)
            } else {
                tvContent.gravity = Gravity.CENTER
                dialog.applyLayoutParams(tvContent, divider, dialog.singleLineTopMargin, dialog.singleLineHeight)
            }
        }
    }

    /**
     * createDialog makes a new instance and copies the builder's collected parameters onto it
     * through applyTo.
     */
    class Builder : CommonBaseDialog.DialogBuilder() {
        override fun createDialog(): NormalTitleBgDialog {
            val dialog = hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog()
            this.getDialogParams().applyTo(dialog)
            return dialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 获取内容宽度
     */
    override fun getDialogWidth(): Int {
        // For a 1080px-wide screen: 1080 * 0.7866 = 849.5, truncated to 849.
        return (DensityUtils.getScreenWidth(mContext) * widthRatio).toInt()
    }

    /**
     * Uses a safe call, so it returns null when rootView is null as well as when tv_tips is
     * absent.
     */
    fun getTipsView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.tv_tips)
    }

    /**
     * 开始播放动画
     *
     * @param lottieView lottieView
     * @param path lottie.json 路径
     * @param imgPath lottie中image图片路径
     */
    fun startLottie(lottieView: LottieAnimationView, path: String, imgPath: String) {
        // When y() returns true, F() and m() are called before the composition is reloaded.
        // restartLottie repeats the same check.
        if (lottieView.y()) {
            lottieView.F()
            lottieView.m()
        }
        restartLottie(lottieView, path, imgPath)
        // The repeat settings are applied after the composition is loaded and before G() is
        // called.
        lottieView.repeatMode = ValueAnimator.RESTART
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.G()
    }

    /**
     * 停止当前动画并重新加载
     *
     * @param lottieView lottieView
     * @param path lottie.json 路径
     * @param imgPath lottie中image图片路径
     */
    fun restartLottie(lottieView: LottieAnimationView, path: String, imgPath: String) {
        if (lottieView.y()) {
            lottieView.F()
            lottieView.m()
        }
        loadLottieFromPath(lottieView, path, imgPath);
    }

    /**
     * Loads the composition synchronously on the calling thread. If fromFileSync returns null,
     * neither the view height nor the composition is changed.
     */
    fun loadLottieFromPath(
        lottieView: LottieAnimationView, path: String, imgPath: String
    ) {
        val composition = LottieComposition.Factory.fromFileSync(context, path)
        val bound = composition?.bounds
        bound?.let {
            // Keeps the animation's aspect ratio at dialog width. For example, bounds of 750x400
            // with width 849 give 400 / 750 * 849 = 452px. It sizes la_image in rootView, which is
            // the view setupTitleBg passes in.
            val height = it.height() / it.width().toFloat() * getDialogWidth()
            rootView.findViewById<LottieAnimationView>(R.id.la_image).layoutParams.height =
                height.toInt()
        }
        composition?.let { setLottieComposition(lottieView, it, imgPath) }
    }

    fun setLottieComposition(
        lottieView: LottieAnimationView,
        composition: LottieComposition,
        imgPath: String
    ) {
        // The asset folder is applied before setComposition, so it is already in place when the
        // composition is attached. An empty path leaves any earlier folder unchanged.
        if (!TextUtils.isEmpty(imgPath)) {
            lottieView.setImageAssetsFolder(imgPath)
        }
        lottieView.setComposition(composition)
    }

    /**
     * Lets subclasses read and override the header flags. addContentViews reads them, so a change
     * affects only content views built afterwards.
     */
    protected fun getHasLottieBgValue(): Boolean {
        return hasLottieBg
    }
    protected fun getHasNetImgBgValue(): Boolean {
        return hasNetImgBg
    }

    protected fun setHasLottieBgValue(value:Boolean){
        hasLottieBg = value
    }
    protected fun setHasNetImgBgValue(value:Boolean){
        hasNetImgBg = value
    }
}
