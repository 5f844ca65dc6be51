/*
 * Builds a common dialog fragment: a Builder collects settings into a DialogParams, and the
 * fragment reads listeners, cancel flags and span settings back out of its argument Bundle when
 * its view is created. onCreateView inflates the shared layout and wires back-press,
 * outside-touch, key and cancel handling. It then calls the subclass hooks setupViews and
 * setupContent, and after them the two span passes, which restyle whatever text those hooks placed
 * in the dialogContent view. Cancel events reach cancelListener through the companion's
 * notifyCancel, and onDismiss runs dismissListener after the base dismissal.
 */
package unnamed

import com.sohu.sohuhy.R

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.ui_lib.dialog.commondialog.DialogParams
import hy.sohu.com.ui_lib.dialog.commondialog.DialogUserBean
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import java.util.ArrayList

/**
 * Subclasses must supply setupViews and setupContent, and may override prepareArguments, which
 * runs on the arguments before either of them.
 */
abstract class CommonDialogFragment : BaseDialogFragment() {

    /**
     * Reassigned from the arguments in onCreateView, replacing any value set before the view is
     * created; run once per onDismiss.
     */
    var dismissListener: SimpleCallback? = null

    /**
     * Also reassigned in onCreateView; notifyCancel reads it at cancel time, so a value assigned
     * later still takes effect.
     */
    var cancelListener: CallbackBinder? = null

    /**
     * Runs before setupViews and setupContent with the non-null arguments; the default does
     * nothing.
     */
    open fun prepareArguments(bundle: Bundle) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.common_dialog, container)
        // A binder of another type throws ClassCastException here, while the safe cast on the next
        // line turns a mismatched cancel binder into null.
        dismissListener = arguments?.getBinder("KEY_DISMISS_LISTENER") as SimpleCallback?
        cancelListener = arguments?.getBinder("KEY_CANCEL_LISTENER") as? CallbackBinder
        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // there are no arguments at all: no Bundle gives true for both flags, but a Bundle without
        // these keys gives false.
        val isTouchable: Boolean = arguments?.getBoolean("KEY_CANCLE_ON_TOUCH_OUTSIDE") ?: true
        val isCancleable: Boolean = arguments?.getBoolean("KEY_CANCEL_ON_BACK_CLICK") ?: true
        // Requires that the dialog already exists, or the !! throws; every cancel is routed
        // through notifyCancel.
        dialog!!.setOnCancelListener { notifyCancel(this, it) }
        setCancelableOnTouchOutside(isTouchable)
        setCancelableOnBackPress(isCancleable)
        val keyListener = arguments?.getBinder("KEY_ON_KEY_LISTENER") as DialogKeyBinder?
        setKeyListener(keyListener)
        // Arguments must be present by this point, or the !! throws, even though the reads above
        // tolerate null.
        prepareArguments(arguments!!)
        // The order matters: both span passes read the text of dialogContent, so the subclass
        // hooks must fill it first. setupUrlSpans runs last and only changes the text when it is
        // Spannable after the custom pass.
        setupViews(arguments, inflater)
        setupContent(arguments, inflater)
        setupCustomSpans(arguments, inflater)
        setupUrlSpans(arguments)
        return rootView
    }

    /**
     * When KEY_IS_HTML is set, replaces each URLSpan in the content text with a ClickableSpan over
     * the same range. That span paints the link in the span color and reports the URL and the
     * link's position to the span click listener, instead of opening the link.
     */
    fun setupUrlSpans(arguments: Bundle?) {
        val contentTv = rootView!!.findViewById<View>(R.id.dialogContent)
        if (arguments != null) {
            val isHtml = arguments.getBoolean("KEY_IS_HTML")
            var color = arguments.getInt("KEY_SPAN_COLOR")
            val spanClickListener = arguments.getBinder("KEY_SPAN_CLICK_LISTENER") as ViewActionBinder?
            if (color == 0) {
                color = resources.getColor(R.color.spanDefault)
            }
            if (isHtml) {
                // Throws ClassCastException if dialogContent is not an EmojiTextView.
                contentTv as EmojiTextView
                val s = contentTv.text
                contentTv.highlightColor = resources.getColor(R.color.linkHighlight)
                contentTv.movementMethod = LinkMovementMethod.getInstance()
                // Empty or plain, non-Spannable text is left as it is, although the movement
                // method and highlight color above are already applied.
                if (!TextUtils.isEmpty(s) && s is Spannable) {
                    val span = s
                    // getSpans returns a separate array, so removing spans inside the loop does
                    // not disturb the iteration, and the array order supplies the index.
                    val urlSpans: Array<URLSpan> = span.getSpans(0, s.length, URLSpan::class.java)
                    for (urlSpan in urlSpans) {
                        val start = span.getSpanStart(urlSpan)
                        val end = span.getSpanEnd(urlSpan)
                        // Removing the URLSpan first leaves only the new span to handle the click
                        // on this range.
                        span.removeSpan(urlSpan)
                        span.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The index is the link's position in urlSpans: with two links, a
                                // click on the second reports index 1. A null URL is reported as
                                // an empty string.
                                spanClickListener?.bindView(widget, urlSpan.url ?: "", urlSpans.indexOf(urlSpan))
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = color
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Setting the same text again makes the view show the replaced spans.
                    contentTv.text = s
                }
            }
        }
    }

    /**
     * When KEY_IS_SPAN is set, rebuilds the content text with up to three clickable ranges that
     * share one color and one click listener, and each click reports the clicked substring and a
     * range index of 0, 1 or 2.
     */
    fun setupCustomSpans(arguments: Bundle?, inflater: LayoutInflater) {
        val contentTv = rootView!!.findViewById<View>(R.id.dialogContent)
        if (arguments != null && arguments.getBoolean("KEY_IS_SPAN")) {
            try {
                val start: Int = arguments.getInt("KEY_SPAN_START")
                val end: Int = arguments.getInt("KEY_SPAN_END")
                val start1: Int = arguments.getInt("KEY_SPAN_START1")
                val end1: Int = arguments.getInt("KEY_SPAN_END1")
                val start2: Int = arguments.getInt("KEY_SPAN_START2")
                val end2: Int = arguments.getInt("KEY_SPAN_END2")
                var color = arguments.getInt("KEY_SPAN_COLOR")
                if (color == 0) {
                    color = resources.getColor(R.color.spanDefault)
                }
                // toString drops any styling the content text already had, so spans from
                // setupContent do not survive this pass.
                val content = (contentTv as EmojiTextView).text.toString()
                val spanClickListener = arguments.getBinder("KEY_SPAN_CLICK_LISTENER") as ViewActionBinder?
                contentTv.movementMethod = LinkMovementMethod.getInstance()
                contentTv.highlightColor = resources.getColor(R.color.linkHighlight)
                val style = SpannableStringBuilder(content)
                style.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The substring is taken when the user clicks, from the text as it was
                        // captured here.
                        spanClickListener?.bindView(widget, content.substring(start, end), 0)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The second and third ranges apply only when both bounds are nonzero, so only the
                // first range can start at offset 0. For example, start1 = 0 and end1 = 5 is
                // skipped.
                if (start1 != 0 && end1 != 0) {
                    style.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            spanClickListener?.bindView(widget, content.substring(start1, end1), 1)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = color
                        }
                    }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (start2 != 0 && end2 != 0) {
                    style.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            spanClickListener?.bindView(widget, content.substring(start2, end2), 2)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = color
                        }
                    }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                contentTv.setText(style)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    abstract fun setupViews(arguments: Bundle?, inflater: LayoutInflater)

    abstract fun setupContent(arguments: Bundle?, inflater: LayoutInflater)

    /**
     * The base dismissal runs before the listener, and then the event is logged.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.run();
        Logger2.debug(TAG, "onDismissDialog")
    }

    /**
     * Each setter writes one or two fields of the shared params and returns this for chaining.
     * Several setters write the same field, so the last call wins: setTitleRes and
     * setHighlightStart both write spanStart, and setFullScreen and setForceUpdate both write
     * noDismiss. setIconRes and setButtonStyle share btnType, and setContentStyle, setGravity2 and
     * setDialogStyle share contentType.
     */
    abstract class Builder {
        @JvmField
        protected var params = DialogParams()

        fun setTitleRes(id: Int): Builder {
            params.spanStart = id
            return this
        }

        fun setTitle(st: CharSequence): Builder {
            params.tipsText = st
            return this
        }

        fun setMessageRes(id: Int): Builder {
            params.localTitleBg = id
            return this
        }

        /***
         * 设置图图标文字的背景色
         */
        fun setTitleText(color: String): Builder {
            params.lottieTitleBg = color
            return this
        }

        /***
         * 设置图图标文字的背景色
         * 设置图图标图标
         */
        fun setTexts(color: String, colorImage: String): Builder {
            params.lottieTitleBg = color
            params.lottieTitleImage = colorImage
            return this
        }

        /**
         * 设置图图标背景色
         */
        fun setHint(color: String): Builder {
            params.netImgTitleBg = color
            return this
        }

        fun setContent(text: CharSequence): Builder {
            params.titleText = text
            return this
        }

        /**
         * The cast does not check the elements, so an element that is not a DialogUserBean only
         * fails later, when it is read as one.
         */
        fun setItems(items: ArrayList<Any?>): Builder {
            @Suppress("UNCHECKED_CAST")
            params.userDataList = items as ArrayList<DialogUserBean>
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            params.autoDismissOnRightClick = cancelable
            return this
        }

        fun setPositiveButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnText = text
            params.btnListener = listener
            return this
        }

        fun setNegativeButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextBottom = text
            params.bottomBtnListener = listener
            return this
        }

        fun setNeutralButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextLeft = text
            params.leftBtnListener = listener
            return this
        }

        fun setConfirmButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextRight = text
            params.rightBtnListener = listener
            return this
        }

        fun setCancelButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextTop = text
            params.topBtnListener = listener
            return this
        }

        fun setIconRes(color: Int): Builder {
            params.btnType = color
            return this
        }

        /** The button row CommonDialog2 builds (params.btnType): 2 two buttons, 3 one button, 4 button + text link, 5 one button with a flag. */
        fun setButtonStyle(btnType: Int): Builder {
            params.btnType = btnType
            return this
        }

        /** How CommonDialog shows the content text (params.contentType): 1, 2 or 3. */
        fun setContentStyle(contentType: Int): Builder {
            params.contentType = contentType
            return this
        }

        fun setCanceledOnTouchOutside(cancelOnTouchOutside: Boolean): Builder {
            // This writes cancelOnBackClick, the same field as setBackCancelable, and the last of
            // the two calls wins.
            params.cancelOnBackClick = cancelOnTouchOutside
            return this
        }

        fun setCancelOnBackPress(cancelOnTouch: Boolean): Builder {
            // This writes cancelOnTouchOutside, the only setter here that sets that field.
            params.cancelOnTouchOutside = cancelOnTouch
            return this
        }

        fun setFullScreen(fullScreen: Boolean): Builder {
            params.noDismiss = fullScreen
            return this
        }

        fun setWidth(width: Int): Builder {
            // setWidth and setContentType share contentTextLeft.
            params.contentTextLeft = width
            return this
        }

        fun setHeight(height: Int): Builder {
            params.contentImage = height
            return this
        }

        fun setMessage(st: CharSequence): Builder {
            params.contentText = st
            return this
        }

        fun setGravity2(contentType: Int): Builder {
            params.contentType = contentType
            return this
        }

        fun setCancelListener(listener: CallbackBinder): Builder {
            params.cancelListener = listener
            return this
        }

        fun setDismissListener(listener: SimpleCallback?): Builder {
            params.dismissListener = listener
            return this
        }

        /**
         * Returns the live params object, so changes made through it or through later setters
         * affect each other.
         */
        fun getParams(): DialogParams {
            return params
        }

        fun setAnimated(b: Boolean): Builder {
            // setAnimated and setHighlightEnabled share isSpan.
            params.isSpan = b
            return this
        }

        /**
         * 设置子标题
         */
        fun setSubtitle(message: CharSequence): Builder {
            params.sTitleText = message
            return this
        }

        fun setMarginBottom(marginBottom: Int): Builder {
            params.imageId = marginBottom
            return this
        }

        fun setBackground(background: Int): Builder {
            // setBackground and setContentHeight share contentTextMaxHeight.
            params.contentTextMaxHeight = background
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            params.showTitleBg = outsideTouchable
            return this
        }

        /**
         * 设置超链接接点击事件
         */
        fun setSpanClickListener(spanClickListener: ViewActionBinder): Builder {
            params.spanClickListener = spanClickListener
            return this
        }

        fun setTextColor(color: Int): Builder {
            params.spanColor = color
            return this
        }

        fun setTextSize2(spanSize: Int): Builder {
            // setTextSize2 and setHighlightEnd share spanEnd.
            params.spanEnd = spanSize
            return this
        }

        /** The single button (button styles 1, 3 and 5). */
        fun setButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnText = text
            params.btnListener = listener
            return this
        }

        /** The left one of two buttons (button style 2). */
        fun setLeftButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextLeft = text
            params.leftBtnListener = listener
            return this
        }

        /** The right one of two buttons (button style 2). */
        fun setRightButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextRight = text
            params.rightBtnListener = listener
            return this
        }

        /** The button above the text link (button style 4). */
        fun setAgreeButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextTop = text
            params.topBtnListener = listener
            return this
        }

        /** The text link below the button (button style 4). */
        fun setDisagreeButton(text: String, listener: ButtonClickBinder?): Builder {
            params.btnTextBottom = text
            params.bottomBtnListener = listener
            return this
        }

        /** How the content is shown (params.contentType). */
        fun setDialogStyle(contentType: Int): Builder {
            params.contentType = contentType
            return this
        }

        /** The content text's gravity (Gravity.LEFT or Gravity.CENTER). */
        fun setContentType(gravity: Int): Builder {
            params.contentTextLeft = gravity
            return this
        }

        fun setSubTitle(subTitle: CharSequence): Builder {
            params.sTitleText = subTitle
            return this
        }

        /** The tips line under the subtitle. */
        fun setSubTitleHighlight(tips: CharSequence): Builder {
            params.tipsText = tips
            return this
        }

        fun setBackCancelable(cancelable: Boolean): Builder {
            params.cancelOnBackClick = cancelable
            return this
        }

        fun setOnDismiss(listener: SimpleCallback?): Builder {
            params.dismissListener = listener
            return this
        }

        fun setOnCancel(listener: CallbackBinder?): Builder {
            params.cancelListener = listener
            return this
        }

        /** The Lottie title background. */
        fun setLottiePath(path: String): Builder {
            // setLottiePath, setTitleText, setTexts and setLottieAssets all write lottieTitleBg.
            params.lottieTitleBg = path
            return this
        }

        fun setLottieAssets(path: String, imageFolder: String): Builder {
            params.lottieTitleBg = path
            params.lottieTitleImage = imageFolder
            return this
        }

        fun setContentHeight(maxHeight: Int): Builder {
            params.contentTextMaxHeight = maxHeight
            return this
        }

        fun setUserList(users: ArrayList<DialogUserBean>): Builder {
            params.userDataList = users
            return this
        }

        /** A force update keeps the dialog open when its button is clicked. */
        fun setForceUpdate(force: Boolean): Builder {
            params.noDismiss = force
            return this
        }

        fun setAvatarClickable(clickable: Boolean): Builder {
            params.avatarClickable = clickable
            return this
        }

        /** The clickable range of the content text (spanStart until spanEnd). */
        fun setHighlightEnabled(enabled: Boolean): Builder {
            params.isSpan = enabled
            return this
        }

        fun setHighlightStart(start: Int): Builder {
            params.spanStart = start
            return this
        }

        fun setHighlightEnd(end: Int): Builder {
            params.spanEnd = end
            return this
        }

        fun setHighlightColor(color: Int): Builder {
            params.spanColor = color
            return this
        }

        fun setOnHighlightClick(listener: ViewActionBinder?): Builder {
            params.spanClickListener = listener
            return this
        }

        /**
         * Each concrete builder turns the collected params into its own dialog fragment.
         */
        abstract fun build(): CommonDialogFragment
    }

    companion object {
        /**
         * Runs the fragment's current cancelListener if one is set. The DialogInterface argument
         * is not used, and the fragment is passed in because the companion has no instance of its
         * own.
         */
        private fun notifyCancel(kx: CommonDialogFragment, di: DialogInterface) {
            if (kx.cancelListener != null) run {
                kx.cancelListener!!.run();
            }

        }
    }
}
