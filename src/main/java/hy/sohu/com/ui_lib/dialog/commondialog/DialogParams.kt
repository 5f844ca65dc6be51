/*
 * A mutable settings holder for the common dialogs: callers set its fields, then applyToFragment
 * copies them under fixed string keys into a new Bundle that becomes the fragment's arguments, so
 * the dialog gets its setup from its arguments. Callbacks are held as IBinder and the user list as
 * a Serializable ArrayList, since those are forms a Bundle can carry. Fields must be set before
 * applyToFragment is called, because the Bundle is a snapshot and later changes to this object do
 * not reach the fragment.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.Fragment
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class DialogParams {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class BtnType

        /**
         * The same kind of source-only marker, applied to contentType's setter parameter.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class ContentType
    }

    /**
     * Defaults to 3 and is copied unchanged under KEY_CONTENT_TEXT_LEFT.
     */
    var contentTextLeft: Int = 3

    /**
     * Declared as ArrayList rather than List because putSerializable needs a Serializable value;
     * its elements are DialogUserBean, which is Serializable as well.
     */
    var userDataList: ArrayList<DialogUserBean> = ArrayList()

    @setparam:BtnType
    var btnType: Int = 0

    @setparam:ContentType
    var contentType: Int = 0

    var btnTextLeft: String = ""
    var btnTextRight: String = ""
    var btnTextTop: String = ""
    var btnTextBottom: String = ""
    var btnText: String = ""
    /**
     * These text fields are CharSequence so styled text can go through putCharSequence instead of
     * being turned into a plain String.
     */
    var contentText: CharSequence = ""
    var titleText: CharSequence = ""
    var sTitleText: CharSequence = ""
    var tipsText: CharSequence = ""
    var lottieTitleBg: String = ""
    var contentImage: Int = 0
    var lottieTitleImage: String = ""
    var netImgTitleBg: String = ""
    var localTitleBg: Int = 0
    /**
     * Listeners are IBinder so putBinder can carry them; a listener left null is stored as a null
     * entry under its key.
     */
    var leftBtnListener: IBinder? = null
    var rightBtnListener: IBinder? = null
    var topBtnListener: IBinder? = null
    var bottomBtnListener: IBinder? = null
    var btnListener: IBinder? = null
    var dismissListener: IBinder? = null
    var cancelListener: IBinder? = null
    var cancelOnTouchOutside = true


    var noDismiss: Boolean = false
    var isSpan: Boolean = false
    var isHtml: Boolean = false
    /**
     * Three start/end pairs plus one colour, each copied to its own key; all of them stay zero
     * unless set.
     */
    var spanStart: Int = 0
    var spanEnd: Int = 0
    var spanStart1: Int = 0
    var spanEnd1: Int = 0
    var spanStart2: Int = 0
    var spanEnd2: Int = 0
    var spanColor: Int = 0
    var spanClickListener: IBinder? = null
    var keyListener: IBinder? = null
    var autoDismissOnRightClick = true
    var cancelOnBackClick = true
    var contentTextMaxHeight = 0
    var imageId = 0
    var showTitleBg = false
    var avatarClickable = true

    /** Layout wishes the CommonBaseDialog builder takes; the dialogs lay themselves out and do not read them. */
    var width = 0
    var marginTop = 0
    var fullScreen = false
    var showDivider = false
    var textSize = 0
    var padding = 0
    var tag = ""
    var focusable = false


    /**
     * Builds a fresh Bundle on every call and assigns it as the arguments, replacing any the
     * fragment already had; the Fragment API refuses new arguments once the fragment is added and
     * its state is saved, so call this before the dialog is shown.
     */
    fun applyToFragment(fragment: Fragment) {
        val bundle = Bundle()
        bundle.putBoolean("KEY_SHOW_TITLE_BG", showTitleBg)
        bundle.putInt("KEY_BTN_TYPE", btnType)
        bundle.putInt("KEY_CONTENT_TYPE", contentType)
        bundle.putString("KEY_BTN_TEXT_LEFT", btnTextLeft)
        bundle.putString("KEY_BTN_TEXT_RIGHT", btnTextRight)
        bundle.putString("KEY_BTN_TEXT_TOP", btnTextTop)
        bundle.putString("KEY_BTN_TEXT_BOTTOM", btnTextBottom)
        bundle.putString("KEY_BTN_TEXT", btnText)
        bundle.putInt("KEY_CONTENT_TYPE", contentType)
        bundle.putCharSequence("KEY_CONTENT_TEXT", contentText)
        bundle.putCharSequence("KEY_TITLE_TEXT", titleText)
        bundle.putString("KEY_LOTTIE_TITLE_BG", lottieTitleBg)
        bundle.putInt("KEY_CONTENT_IMAGE", contentImage)
        bundle.putString("KEY_LOTTIE_TITLE_IMAGE", lottieTitleImage)
        bundle.putString("KEY_NETIMG_TITLE_BG", netImgTitleBg)
        bundle.putInt("KEY_LOCAL_TITLE_BG", localTitleBg)
        bundle.putBinder("KEY_LEFT_BTN_LISTENER", leftBtnListener)
        bundle.putBinder("KEY_RIGHT_BTN_LISTENER", rightBtnListener)
        bundle.putBinder("KEY_TOP_BTN_LISTENER", topBtnListener)
        bundle.putBinder("KEY_BOTTOM_BTN_LISTENER", bottomBtnListener)
        bundle.putBinder("KEY_BTN_LISTENER", btnListener)
        bundle.putBinder("KEY_DISMISS_LISTENER", dismissListener)
        bundle.putBinder("KEY_CANCEL_LISTENER", cancelListener)
        // Whatever reads the arguments must use the key strings exactly as they are spelled here,
        // this one included, or it gets the default value instead.
        bundle.putBoolean("KEY_CANCLE_ON_TOUCH_OUTSIDE", cancelOnTouchOutside)
        bundle.putCharSequence("KEY_S_TITLE_TEXT", sTitleText)
        bundle.putCharSequence("KEY_TIPS_TEXT", tipsText)
        bundle.putSerializable("KEY_USER_DATA_LIST", userDataList)
        bundle.putInt("KEY_CONTENT_TEXT_LEFT", contentTextLeft)


        bundle.putBoolean("KEY_NO_DISMISS", noDismiss)
        bundle.putBoolean("KEY_IS_SPAN", isSpan)
        bundle.putBoolean("KEY_IS_HTML", isHtml)
        bundle.putInt("KEY_SPAN_START", spanStart)
        bundle.putInt("KEY_SPAN_END", spanEnd)
        bundle.putInt("KEY_SPAN_START1", spanStart1)
        bundle.putInt("KEY_SPAN_END1", spanEnd1)
        bundle.putInt("KEY_SPAN_START2", spanStart2)
        bundle.putInt("KEY_SPAN_END2", spanEnd2)
        bundle.putInt("KEY_SPAN_COLOR", spanColor)
        bundle.putBinder("KEY_SPAN_CLICK_LISTENER", spanClickListener)
        bundle.putBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK", autoDismissOnRightClick)
        bundle.putBoolean("KEY_CANCEL_ON_BACK_CLICK", cancelOnBackClick)
        bundle.putBinder("KEY_ON_KEY_LISTENER", keyListener)
        bundle.putInt("KEY_CONTENT_TEXT_MAX_HEIGHT", contentTextMaxHeight)
        bundle.putInt("KEY_IMAGE_ID", imageId)
        bundle.putBoolean("KEY_AVATAR_CLICKABLE", avatarClickable)
        fragment.arguments = bundle
    }
}
