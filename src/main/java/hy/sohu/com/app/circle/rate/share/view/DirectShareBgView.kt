/*
 * Builds a share background view: it inflates a layout and styles a bottom strip. When share is
 * called, it puts a rate-topic content view into the feed image container and loads a QR code
 * image from the mini or H5 URL, depending on isMini. Both loads report to syncMap, a counter
 * guarded by synchronizing on the map. The caller's listener fires once the count reaches the
 * total of two. setupBottom is open so subclasses can restyle the strip, and it runs from init
 * after initViews, so the views it touches are already looked up.
 */
package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.rate.share.ShareSuccessListener2
import unnamed.DrawableBuilder
import unnamed.ImageLoadUtils
import unnamed.RateShareModel
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

/**
 * @Description: 直接分享 背景视图
 */
open class DirectShareBgView @JvmOverloads constructor(
        context: Context,
        var isMini: Boolean = false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val TAG = "ShareBgView"
    var feedImgContainer: FrameLayout? = null
    private var qrImg: HyUIRoundImageView? = null
    private var rlyBottom: RelativeLayout? = null
    private var shareLayout: RelativeLayout? = null
    var downloadImage: Boolean = false
    var ivBottomBg: ImageView? = null
    var ivBg: ImageView? = null
    var picBottom: ImageView? = null
    /**
     * Holds the keys "count" and "total"; share resets them before any load starts, and every
     * completion callback locks on this map before reading or writing it.
     */
    var syncMap = mutableMapOf<String, Int>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_bg, this)
        initViews()
        // isMini is a constructor property, so it is already set when init runs; in mini mode the
        // QR image gets a 20.5 radius.
        if (isMini) {
            qrImg?.setRadiusWithInvlide(20.5f)
        }
        // setupBottom is open and called from init, so an override runs during construction,
        // before the subclass's own property initializers.
        setupBottom()
    }

    fun initViews() {
        feedImgContainer = findViewById(R.id.feed_img_container)
        qrImg = findViewById(R.id.qr_img)
        rlyBottom = findViewById(R.id.rly_bottom)
        shareLayout = findViewById(R.id.share_layout)
        ivBg = findViewById(R.id.bg_share_downLoad)
        ivBottomBg = findViewById(R.id.iv_bottom_bg)
        picBottom = findViewById(R.id.pic_bottom)
    }

    /**
     * 设置底部样式
     */
    open fun setupBottom() {
        picBottom?.setImageResource(R.drawable.img_share_score_mormal)
        // Keeps the existing left, top and right padding and replaces only the bottom padding with
        // 6dp.
        picBottom?.setPadding(picBottom?.paddingLeft?:0, picBottom?.paddingTop?:0, picBottom?.paddingRight?:0, DensityUtils.dp2Px(context,6f))
        rlyBottom?.layoutParams?.height = DensityUtils.dp2Px(context, 80f)
        ivBg?.visibility = GONE //隐藏背景，只显示底部的条

        // Eight radius values given as four x/y pairs: the first two pairs are zero and the last
        // two are 10dp.
        var topLeftRadius = floatArrayOf(0f, 0f, 0f, 0f, DensityUtils.dp2PxFloat(context,10f),DensityUtils.dp2PxFloat(context,10f),
                DensityUtils.dp2PxFloat(context,10f),DensityUtils.dp2PxFloat(context,10f))
        ivBottomBg?.background = DrawableBuilder()
                .cornerRadii(topLeftRadius)
                .solidColor(resources.getColor(R.color.color_FBDF44))
                .build()
    }

    fun share(request: RateShareModel, listener: ShareSuccessListener2) {
        // Resetting here lets the same view be shared again; the ?: 0 fallbacks below apply only
        // if the key were missing.
        syncMap["count"]=0
        syncMap["total"]=2 //加载h5图片和二维码共2张

        // Each call creates a new content view and adds it to the container.
        val contentView = DirectRateTopicShareContentView(context, downloadImage = downloadImage)

        feedImgContainer?.addView(contentView)

        //加载h5图片
        contentView.bindData(request, object : ShareSuccessListener2 {
            override fun onSuccess() {
                synchronized(syncMap) {
                    syncMap["count"] = syncMap["count"]?.plus(1)?:0
                    // Example: the content view reports first (count 1, no callback), then the QR
                    // load finishes (count 2 equals total), so listener.onSuccess runs; the order
                    // of the two callbacks does not matter.
                    if (syncMap["count"] == syncMap["total"])
                        listener.onSuccess()
                }
            }
        })
        //加载二维码
        ImageLoadUtils.loadRawImageNoCache(qrImg,if(isMini) request.shareMiniUrl else request.shareH5Url,object: RequestListener<Bitmap> {
            // A failed QR load is still counted, so the share completes without the QR code.
            // Returning false leaves failure handling to Glide.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                synchronized(syncMap) {
                    syncMap["count"] = syncMap["count"]?.plus(1) ?: 0
                    if (syncMap["count"] == syncMap["total"])
                        listener.onSuccess()
                }
                return false
            }

            // Returning false lets Glide go on to set the bitmap on qrImg as usual.
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                synchronized(syncMap) {
                    syncMap["count"] = syncMap["count"]?.plus(1) ?: 0
                    if (syncMap["count"] == syncMap["total"])
                        listener.onSuccess()
                }
                return false
            }

        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only logs the share layout height; it does not change the layout.
        Logger2.d(TAG, "onLayout:  height = ${shareLayout?.height}")

    }

}
