package hy.sohu.com.app.common.widget

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.timeline.view.widgets.HyFeedProgressView
import hy.sohu.com.comm_lib.utils.Logger
import hy.sohu.com.comm_lib.utils.ActivityUtil
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.NetworkUtil
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.ImageLoadUtil
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

/**
 *  一个用于显示发布Feed发布的popup view
 * 单例 内部维护了一个 context
 */
class PublishToast {

    /**
     * Both callbacks receive the current toastId. Close and hide share closeCallback, and a null
     * callback makes the button a no-op.
     */
    private var closeCallback: ((String) -> Unit)? = null
    private var retryCallback: ((String) -> Unit)? = null
    private var statusText: String? = null
    /**
     * The progress and statusText fields are sticky. Once set they are re-applied on every
     * updateViews, because updateStatus never clears them.
     */
    private var progress: Float? = null
    private var richContent: SpannableStringBuilder? = null // 用于显示feed内容

    //region UI控件
    lateinit var contentView: View
    lateinit var avatarView: HyAvatarView
    lateinit var statusMsg: TextView
    lateinit var hideTv: TextView
    lateinit var retryTv: TextView
    lateinit var closeImg: ImageView
    lateinit var mPopupWindow: PopupWindow
    lateinit var progressView: HyFeedProgressView
    lateinit var contentText: EmojiTextView // 用于显示feed内容
    //endregion

    //region 数据
    var toastId: String = ""
    var status: Int = 0
    var context: Context? = null
    private var imageResId: Int? = null
    private var imageUrl: String? = null
    //endregion

    fun withCloseCallback(funClose: (String) -> Unit): PublishToast {
        this.closeCallback = funClose
        return this
    }

    fun withToastId(id: String): PublishToast {
        this.toastId = id
        return this
    }

    fun withImageResId(resId: Int): PublishToast {
        this.imageResId = resId
        return this
    }

    fun withImageUrl(url: String?): PublishToast {
        this.imageUrl = url
        return this
    }

    fun withRetryCallback(funRetry: (String) -> Unit): PublishToast {
        this.retryCallback = funRetry
        return this
    }

    /**
     * Status is always replaced, but a null statusText or progress keeps the earlier value. For
     * example, updateStatus(STATE_FAILED) after a "50%" text still shows "50%".
     */
    fun updateStatus(status: Int, statusText: String? = null, progress: Float? = null): PublishToast {
        this.status = status
        progress?.let {
            this.progress = it
        }
        statusText?.let {
            this.statusText = statusText
        }

        return this
    }

    fun withRichContent(richContent: SpannableStringBuilder?): PublishToast {
        this.richContent = richContent
        return this
    }

    /**
     * Views are refreshed even when the popup is already showing, so calling this again just
     * updates the content. Only a hidden popup is shown, and the show is posted to the view's
     * queue.
     */
    fun showPopup(view: View?, xOffset: Int = 0, yOffset: Int = 0) {
        if (context !is Activity || view == null) return
        updateViews()
        if (!mPopupWindow.isShowing) {
            view.post {
                context?.run {
                    // The post runs later, so the activity is checked again because it may have
                    // finished in between.
                    if (this !is Activity || ActivityUtil.isFinishingOrDestroyed(this)) {
                        return@post
                    }

                    // 当且仅当在首页的朋友圈tab页时显示
                    if (context is MainActivity) {
                    if (MainActivity.currentTabTag != "circle") {
                        return@post
                     }
                    }

                    // The popup width is the screen width minus 14dp on each side. With the 14dp x
                    // offset and an anchor at the screen's left edge, that leaves equal 14dp
                    // margins, plus any extra xOffset.
                    mPopupWindow.showAsDropDown(view, DensityUtils.dp2Px(context, 14f) + xOffset, yOffset)
                }
            }
        }
    }

    fun setProgress(f: Float) {
        progressView.setProgressWithAnima(f)
    }

    /**
     * Only getInstance calls this constructor. The context must also be a LifecycleOwner,
     * otherwise the cast throws.
     */
    private constructor(context: Context) {
        this.context = context
        (context as LifecycleOwner).addLifecycleObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause(owner: LifecycleOwner) {
                Logger.b("zf", "PublishToast onPause")
                // The shared instance is dropped only if it still belongs to this constructor's
                // context. This keeps a newer instance made for another activity from being
                // cleared. Nulling its context also makes any stale reference fail the getInstance
                // match.
                if (current?.context == context) {
                    current?.context = null
                    current = null
                }
                if (mPopupWindow.isShowing) {
                    mPopupWindow.dismiss()
                }
            }
        })

        contentView = View.inflate(context, R.layout.publish_toast, null)

        val width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 14f)*2
        // The height is fixed at 50dp. The popup is non-focusable and ignores outside touches, so
        // the activity underneath keeps receiving input.
        mPopupWindow = PopupWindow(contentView, width, DensityUtils.dp2Px(context, 50f), false)
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.isFocusable = false
        mPopupWindow.contentView = contentView

        avatarView = contentView.findViewById(R.id.publish_avatar)
        statusMsg = contentView.findViewById(R.id.publish_status_tv)
        closeImg = contentView.findViewById(R.id.publish_close)
        hideTv = contentView.findViewById(R.id.publish_hide)
        retryTv = contentView.findViewById(R.id.publish_retry)
        progressView = contentView.findViewById(R.id.feed_progress)
        contentText = contentView.findViewById(R.id.publish_text)

        closeImg.setOnClickListener {
            closeCallback?.invoke(toastId)
        }

        hideTv.setOnClickListener {
            closeCallback?.invoke(toastId)
        }
        retryTv.setOnClickListener {
            retryCallback?.invoke(toastId)
        }
    }

    /**
     * The thumbnail source follows a fixed precedence: imageUrl first, then imageResId, then
     * richContent. Rich content shows its text next to a placeholder drawable. If all three are
     * null, the avatar and text keep whatever they showed before.
     */
    fun updateViews() {
        if (imageUrl != null) {
            contentText.visibility = View.GONE
            ImageLoadUtil.loadUrl(avatarView, imageUrl)
            Logger.b("kami", "loadPublishImage url = " + imageUrl)
        } else if (imageResId != null) {
            contentText.visibility = View.GONE
            ImageLoadUtil.loadResource(avatarView, imageResId!!)
        } else if (richContent != null) {
            contentText.visibility = View.VISIBLE
            ImageLoadUtil.loadResource(avatarView, R.drawable.bg_suoluetu_normal)
            contentText.text = richContent
        }
        // A status matching none of the three constants leaves button visibility and the message
        // unchanged.
        when (status) {
            STATE_SENDING -> { //发送中
                closeImg.visibility = View.GONE
                hideTv.visibility = View.VISIBLE
                retryTv.visibility = View.GONE
                progressView.visibility = View.VISIBLE
                statusMsg.text = StringUtil2.getString(R.string.feed_sending)
            }
            STATE_FAILED -> { //发送失败
                closeImg.visibility = View.VISIBLE
                hideTv.visibility = View.GONE
                retryTv.visibility = View.VISIBLE
                progressView.visibility = View.GONE
                // In the failed state the message depends on connectivity at refresh time, giving
                // a generic failure text or a network failure text.
                if (NetworkUtil.instance.isNetworkConnected())
                    statusMsg.text = StringUtil2.getString(R.string.feed_send_faile)
                else
                    statusMsg.text = StringUtil2.getString(R.string.feed_send_network_faile)
            }
            STATE_SUCCESS -> { //发送成功
                closeImg.visibility = View.VISIBLE
                hideTv.visibility = View.GONE
                retryTv.visibility = View.GONE
                progressView.visibility = View.GONE
                statusMsg.text = StringUtil2.getString(R.string.feed_send_sucess)
            }
        }
        // A stored statusText replaces the state's default message in every state.
        statusText?.let {
            statusMsg.text = it
        }
        progress?.let {
            progressView.setProgressWithAnima(it)
        }
    }

    /**
     * Nothing happens when the context is null, is not an Activity, or is finishing or destroyed.
     * The popup is dismissed only in the remaining case.
     */
    fun dismiss2() {
        context?.run {
            if (this !is Activity) {
                return
            }
            if (ActivityUtil.isFinishingOrDestroyed(this)) {
                return
            }
            mPopupWindow.dismiss()
        }
    }

    fun isShowing2(): Boolean{
        return mPopupWindow.isShowing
    }

    companion object {
        const val STATE_SUCCESS = 0
        const val STATE_SENDING = 1
        const val STATE_FAILED = 3

        /**
         * The field is Volatile so the lock-free read in getInstance sees writes made under the
         * lock.
         */
        @Volatile
        private var current: PublishToast? = null

        fun getInstance(context: Context): PublishToast {
            // This is the fast path without locking, used when the instance already belongs to
            // this context.
            if (current?.context == context) {
                return current!!
            }

            return synchronized(this) {
                // The check is repeated under the lock so two threads don't both build an
                // instance. A different context replaces the instance, so only one context has a
                // live banner at a time.
                if (current == null || current?.context != context) {
                    current = PublishToast(context)
                }
                current!!
            }
        }
    }

}
