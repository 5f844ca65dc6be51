/*
 * Fills the bottom section of a share card from a ShareController's feed: the body text, an icon
 * that hints at the source feed's stpl type, the author line and one picture. load wraps this in a
 * cold Observable, so nothing is bound until someone subscribes. The stream then emits one Boolean
 * and completes. It emits true once a bundled drawable is set or Glide reports the picture ready,
 * and false when Glide reports a failure. The child views are looked up once in init after
 * inflation, and the companion's loadFooter writes to them through the footer passed in.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.view

import unnamed.ShareController
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.Feed
import unnamed.FeedBeanUtils
import hy.sohu.com.comm_lib.utils.Logger
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Description : (底部拼装的卡片,主要是正文+图片+作者)
 */
class ShareViewFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShareLoader {

    companion object {
        private val TAG: String = "ShareViewFooter"

        /**
         * 加载完图片后的回调
         */
        class ImageLoadListener(
            private val footer: ShareViewFooter,
            private val emitter: ObservableEmitter<Boolean>
        ) :
            RequestListener<Bitmap> {
            /**
             * Returning false lets Glide still set the bitmap into the target itself. The emitter
             * only reports success and ends the stream.
             */
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                Logger.d(TAG, "onResourceReady: ")
                emitter.onNext(true)
                emitter.onComplete()
                return false
            }

            /**
             * A failure still completes the stream, with false, so a subscriber gets a result
             * either way. Returning false leaves Glide's own error handling in place.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                Logger.d(TAG, "onLoadFailed: ")
                emitter.onNext(false)
                emitter.onComplete()
                return false
            }

        }

        private fun loadFooter(
            request: ShareController?,
            footer: ShareViewFooter,
            emitter: ObservableEmitter<Boolean>
        ) {
            request?.let {
                // stpl picks the hint icon. With 3 and 7, a music icon shows when the h5 feed has
                // a play URL and a link icon shows otherwise. With 2, a video-play icon shows.
                // With 4, 9, 14, null or any other value, the hint is hidden. Every branch sets
                // the body text the same way.
                when (it.feed?.sourceFeed?.stpl) {
                    3, 7 -> {
                        footer.setContentTitle(it.feed)
                        if (!it.feed?.sourceFeed?.h5Feed?.playUrl.isNullOrEmpty()) {
                            footer.photoHintView?.setImageResource(R.drawable.ic_music_normal_small)
                        } else {
                            footer.photoHintView?.setImageResource(R.drawable.ic_link_normal_small)
                        }
                    }
                    2 -> {
                        footer.setContentTitle(it.feed)
                        footer.photoHintView?.setImageResource(R.drawable.ic_videoplay_normal_small)
                    }
                    4, 9, 14 -> {
                        footer.setContentTitle(it.feed)
                        footer.photoHintView?.visibility = View.GONE
                    }
                    else -> {
                        footer.setContentTitle(it.feed)
                        footer.photoHintView?.visibility = View.GONE
                    }
                }
                // The author line is the user name from FeedBeanUtils followed by the fixed suffix
                // 的动态.
                footer.userView?.text =
                    "${FeedBeanUtils.getUserName(it.feed)} 的动态"
                val feed = it.feed
                val imageList = FeedBeanUtils.getImageList(feed)
                val homePageUrl = FeedBeanUtils.getPicUrl(feed)
                // The picture is chosen in this order: stpl 9 uses a fixed voice image, then the
                // first entry of the image list, then the URL from getPicUrl, then the launcher
                // icon. Bundled drawables emit true at once, while URL loads report through
                // ImageLoadListener.
                if (feed?.sourceFeed?.stpl == 9) {
                    footer.picView?.setImageResource(R.drawable.img_sharecard_voice)
                    emitter.onNext(true)
                    emitter.onComplete()
                } else if (!imageList.isNullOrEmpty()) {
                    val first = imageList.first()
                    // If the first image has no URL, the picture falls back to the launcher icon.
                    // Later list entries and homePageUrl are not tried.
                    if (!first.url.isNullOrEmpty()) {
                        GlideUtils.loadImage(footer.picView, first.url, ImageLoadListener(footer, emitter))
                    } else {
                        footer.picView?.setImageResource(R.drawable.ic_launcher)
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                } else if (!homePageUrl.isNullOrEmpty()) {
                    GlideUtils.loadImage(footer.picView, homePageUrl, ImageLoadListener(footer, emitter))
                } else {
                    footer.picView?.setImageResource(R.drawable.ic_launcher)
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }
    }

    private var picView: ImageView? = null
    private var contentView: TextView? = null
    private var userView: TextView? = null
    private var photoHintView: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_footer, this)
        initViews()
    }

    /**
     * Observable.create runs loadFooter on every subscription, so subscribing twice rebinds the
     * views and starts a second picture load. The views are written inside the subscribe callback,
     * so subscription has to happen on a thread allowed to touch views.
     */
    override fun load(request: ShareController): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            loadFooter(request, this, emitter)
        }
    }

    /**
     * This needs view_share_footer to be inflated into this view first, which init does. An id
     * that is not found leaves its field null, and the ?. calls elsewhere tolerate that.
     */
    fun initViews() {
        picView = findViewById(R.id.iv_feed_pic)
        contentView = findViewById(R.id.tv_feed_content)
        userView = findViewById(R.id.tv_feed_user)
        photoHintView = findViewById(R.id.iv_photo_hint)
    }

    /**
     * The content view is hidden when fullLinkContent is null or empty, and otherwise shown with
     * that text. The builder serves only for the emptiness test.
     */
    fun setContentTitle(feed: Feed?) {
        val contentBuilder = SpannableStringBuilder()
        val currentContent = feed?.fullLinkContent
        if (currentContent != null) {
            contentBuilder.append(SpannableStringBuilder(currentContent))
        }
        if (contentBuilder.isEmpty()) {
            contentView?.visibility = View.GONE
        } else {
            contentView?.visibility = View.VISIBLE
            contentView?.text = feed?.fullLinkContent
        }
    }
}
