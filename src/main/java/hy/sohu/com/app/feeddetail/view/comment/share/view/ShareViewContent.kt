/*
 * Loads the comment part of a share card. It fills a text view with the comment text and, when
 * there is a usable sticker or picture, loads that into an image view. share wraps this in an
 * Observable that emits true or false once and then completes. When an image is loaded, the result
 * comes from the Glide listener; when no image is shown, the result is true at once. The two views
 * are looked up once after inflation and read on each share call.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.view

import unnamed.ShareController
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.PicItem
import hy.sohu.com.app.timeline.util.FeedTextUtils
import hy.sohu.com.app.ugc.share.view.widget.TextFeedTextView
import hy.sohu.com.comm_lib.utils.Logger
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.pickerview.ListUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 *
 * Description: 处理Share View的内容部分的分享
 *
 */
class ShareViewContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr),ShareLoader {
    private val tag = "ShareViewContent"
    /**
     * Both stay null if the layout lacks the matching id, so every later use goes through a safe
     * call.
     */
    private var textView: TextFeedTextView? = null
    private var imageView: HyRoundedImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_content, this)
        bindViews()
    }
    override fun share(request: ShareController): Observable<Boolean> {
        return Observable.create { emitter ->
            loadContent(this, request, emitter)
        }
    }

    fun bindViews(){
        textView = findViewById(R.id.tv_comment)
        imageView = findViewById(R.id.iv_photo)
    }
    /**
     * Each callback emits one value and completes, so the Observable ends on whichever outcome
     * Glide reports. Returning false lets Glide set the resource on its target as usual.
     */
    fun createGlideListener(emitter: ObservableEmitter<Boolean>): RequestListener<Any> = object : RequestListener<Any> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Any>,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log(tag, "onLoadFailed: ")
            emitter.onNext(false)
            emitter.onComplete()
            return false
        }

        override fun onResourceReady(
            resource: Any,
            model: Any,
            target: Target<Any>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log(tag, "onResourceReady: ")
            emitter.onNext(true)
            emitter.onComplete()
            return false
        }
    }
    private fun loadContent(
        content: ShareViewContent,
        request: ShareController,
        emitter: ObservableEmitter<Boolean>
    ) {
        // Example: a 1080 px screen at density 3 gives 14 dp = 42 px and 10 dp = 30 px, so 1080 -
        // 84 - 90 = 906 px of width for the ellipsized text.
        val textMaxWidth =
            DensityUtils.getScreenWidth(content.context) - DensityUtils.dp2px(content.context, 14f) * 2 - DensityUtils.dp2px(content.context, 10f) * 3
        val text = request.commentUser?.generateCommentContent(
           FeedTextUtils.ellipsize(content.textView, textMaxWidth)
        )
        // Only an empty, non-null text hides the view. A null text, as when there is no comment
        // user, still sets the text to null and keeps the view visible.
        if (text != null && text.isEmpty()) {
            content.textView?.visibility = View.GONE
        } else {
            content.textView?.text = text
            content.textView?.visibility = View.VISIBLE
        }
        val sticker = request.commentUser?.stickerFeed
        val photoFeed = request.commentUser?.picFeed

        // A sticker counts only when its URL is non-empty. Otherwise url, width and height fall
        // back to an empty string and zeros.
        val stickerUrl = if (sticker != null && !sticker.getUrl() .isNullOrEmpty()) {
            sticker
        } else {
            null
        }

        var url = stickerUrl?.getUrl() ?: ""
        var width = stickerUrl?.getW() ?: 0
        var height = stickerUrl?.getH() ?: 0
        var isGif = stickerUrl?.isGif() ?: false

        // A picture attachment takes precedence over a sticker
        if (photoFeed != null && ListUtils.isNotEmpty(photoFeed.pics)) {
            // Only the first picture is used, taking its URL from tp and its size from bw and bh.
            val picItem: PicItem? = photoFeed.pics?.get(0)
            url = picItem?.tp ?: ""
            width = picItem?.bw ?: 0
            height = picItem?.bh ?: 0
            isGif = picItem?.isGif ?: false
        }

        // An image is loaded only when both dimensions are non-zero and the status is neither 0
        // nor 4. For example, a sticker with w = 120 and h = 0 hides the image view. When an image
        // does load, the result arrives later through the Glide listener.
        if ((width != 0 && height != 0) && request.commentUser?.status != 0 &&  request.commentUser?.status != 4) {
            content.imageView?.visibility = View.VISIBLE
            if (isGif) {
                GlideUtils.loadGif(content.imageView, url, createGlideListener(emitter))
            } else {
                GlideUtils.loadImage(content.imageView, url, createGlideListener(emitter))
            }
        } else {
            // With no image to wait for, the section reports success at once, so the combined
            // share result is not held back.
            content.imageView?.visibility = View.GONE
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

}
