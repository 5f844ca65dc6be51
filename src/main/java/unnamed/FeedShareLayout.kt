/*
 * Builds a shareable card from a rendered feed view and a QR code image, and hands the finished
 * share_layout view to a Consumer. createShareView waits until the layout has a width, rejects a
 * missing QR URL, reuses or replaces the feed view, and then starts the QR image load. A new
 * Ref.IntRef counter is shared by ShareCountCallback and ShareQrLoadListener. Each success adds
 * one, and the one that reaches 2 posts the result, while a failure in either passes null to the
 * consumer.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sohu.sohuhy.R
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class FeedShareLayout : BaseShareLayout {
    private lateinit var feedImgContainer: FrameLayout
    private lateinit var qrImg: HyUIRoundImageView
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var shareLayout: View
    private lateinit var themeNameText: TextView

    /**
     * These hold the last built feed view and the bean it was built from; createShareView compares
     * the new bean with feedBean to decide whether that view can be reused.
     */
    var feedView: HotCommentShareView? = null
    var feedBean: NewFeedBean? = null
    var padding:Int = 0
    private lateinit var contentView: View

    constructor(context: Context, @LayoutRes contentRes: Int,padding: Int, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, contentRes, padding,attrs, defStyleAttr) {
        this.padding = padding
        // Inflated into this layout, so contentRes has to provide every id that bindViews looks
        // up.
        contentView = View.inflate(context, contentRes, this)
        bindViews()
    }
    constructor(context: Context, @LayoutRes contentRes: Int,padding: Int, attrs: AttributeSet?) : this(context, contentRes,padding, attrs, 0)
    constructor(context: Context, @LayoutRes contentRes: Int,padding:Int) : this(context, contentRes,padding, null)

    private fun bindViews() {
        feedImgContainer = findViewById(R.id.feed_img_container)
        shareLayout =findViewById(R.id.share_layout)
        qrImg = findViewById(R.id.qr_img)
        bottomLayout = findViewById(R.id.rly_bottom)
        themeNameText=findViewById(R.id.tv_theme_name)
    }

    override fun createShareView(bean: NewFeedBean, response: HotCommentRespBean, qrImgUrl: String?, isRadiusBtn: Boolean, consumer: Consumer<View?>) {
        // The feed view's width comes from measuredWidth, so before the first measure pass the
        // call re-posts itself and runs again later with the same arguments.
        if (this.measuredWidth == 0) {
            Logger2.f("zf", "createShareView measuredWidth = ${this.measuredWidth}")
            this.post {
                createShareView(bean, response, qrImgUrl, isRadiusBtn, consumer)
            }
            return
        }
        // A null or empty QR URL ends the request with null before any view is changed.
        if (TextUtils.isEmpty(qrImgUrl)) {
            consumer.accept(null)
            return
        }
        if(isRadiusBtn) {
            qrImg.setRadiusWithInvlide(24f)
        }


        Logger2.c("zf$","measuredWidth = $measuredWidth,padding = $padding")
        // shared by the feed view callback and the QR image listener; the share view is ready once both have reported
        val count = Ref.IntRef()
        val onFeedViewCallback = ShareCountCallback(count, this, consumer)

        if(feedView == null){
            addFeedView(bean,response,onFeedViewCallback)
        }else if(feedBean == bean){
            Logger2.c("zf", "FeedShareLayout feedBean== :  count = ${count.element}")
            // For a bean equal by == the existing feed view is kept and counted as already
            // delivered, so only the QR load is still needed to reach 2.
            count.element++
        }else{
            // A different bean clears the container before the new view is added, so the container
            // holds one feed view at a time.
            feedImgContainer.removeAllViews()
            addFeedView(bean,response,onFeedViewCallback)
        }
        if(bean.sourceFeed.stpl == 15){
            themeNameText.visibility = View.VISIBLE
            val  themeName = if(!TextUtils.isEmpty(bean?.sourceFeed?.rating?.themeName)){
                // Theme names longer than 10 characters are cut to their first 10 plus "...", so a
                // 12-character name shows 10 characters and "...". An empty or missing name yields
                // "", which leaves nothing between 来自 and 主题.
                if(bean?.sourceFeed?.rating?.themeName!!.length > 10){
                    bean?.sourceFeed?.rating?.themeName!!.substring(0,10)+"..."
                }else{
                    bean?.sourceFeed?.rating?.themeName
                }

            }else{
                bean?.sourceFeed?.rating?.themeName ?: ""
            }
            themeNameText?.text = "来自${themeName}主题"

        }else{
            themeNameText.visibility = View.GONE
        }
        // The counter reaches 2 only after both the feed view callback and this load have
        // succeeded, in whichever order they finish.
        ImageLoadUtils.loadImageWithListener(qrImg, qrImgUrl, ShareQrLoadListener(consumer, count, this))
    }


    fun addFeedView(feedBean: NewFeedBean, response: HotCommentRespBean, onFeedViewCallback: ResultCallback3<View?>) {
        this.feedBean = feedBean
        val feedView = HotCommentShareView(context, feedBean, response)
        // Leaves padding on both sides: measuredWidth 1080 and padding 40 give a feed view 1000
        // wide, added with that width and a wrapping height.
        feedView.mWidth = this.measuredWidth - padding * 2
        // Both feedBean and feedView are stored before bind so the next createShareView call can
        // compare against them.
        this.feedView = feedView
        feedImgContainer.addView(feedView, this.feedView!!.mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        feedView.bind(onFeedViewCallback)
    }


    /**
     * Reports the feed view's result. A non-null view adds one to the shared counter and, at 2,
     * posts delivery of shareLayout to the layout's message queue; a null view reports null right
     * away.
     */
    class ShareCountCallback(private val innerCount: Ref.IntRef, private val target: FeedShareLayout, private val consumer: Consumer<View?>) : ResultCallback3<View?> {
        override fun onResult(obj: View?) {
            checkAndNotify(obj as View?)
        }

        override fun onCancel() {
            super.onCancel()
        }

        private fun checkAndNotify(view: View?) {
            Logger2.c("zf", "FeedShareLayout : callback count = ${innerCount.element}")
            if (view != null) {
                innerCount.element++
                if (innerCount.element == 2) target.post(Runnable { consumer.accept(target.shareLayout) })
            } else
                consumer.accept(null)
        }
    }


    /**
     * Counts the QR bitmap load in the same counter as the feed view; a failed load reports null.
     */
    class ShareQrLoadListener(private val consumer: Consumer<View?>, private val innerCount: Ref.IntRef, private val target: FeedShareLayout) : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            consumer.accept(null)
            // Returning false lets Glide continue with its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return onQrBitmapReady(resource, model, target, dataSource, isFirstResource)
        }

        private fun onQrBitmapReady(resource: Bitmap, model: Any, target1: Target<*>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            Logger2.c("zf", "FeedShareLayout qrImg : callback count = " + innerCount.element)
            innerCount.element++
            if (innerCount.element == 2) target.post(Runnable { consumer.accept(target.shareLayout) })
            // Returning false lets Glide still put the bitmap into qrImg.
            return false
        }
    }
}
