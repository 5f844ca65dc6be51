/*
 * Shows a rounded light-grey panel with a close icon, a care hint and a row of four greeting GIFs.
 * The constructor inflates the layout and builds the GIF row, so setOnGifClickListener and
 * setReportUserId must be called before the user taps. A GIF tap passes its DrawableImageInfo to
 * gifListener, hides the whole panel and reports the 1-based position, while the close icon only
 * hides the panel. getGifImages is the only source of the list, so row order, reported index and
 * findGifInfo lookups all follow it.
 */
package hy.sohu.com.app.chat.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import java.io.Serializable
import unnamed.DrawableBuilder
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.RelationUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent

/**
 * @Description:聊天界面顶部的几个gif
 */
class ChatTopGifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This stays null until setOnGifClickListener is called; a tap still hides the panel and
     * reports, just without a callback.
     */
    var gifListener: ((DrawableImageInfo) -> Unit)? = null

    var clRoot: ConstraintLayout
    var ivGifClose: ImageView
    var llGifContainer: LinearLayout
    var tvCareHint: TextView
    /**
     * This is sent as the only report tag; null is reported as an empty string.
     */
    var userId: String? = ""

    init{
        LayoutInflater.from(context).inflate(R.layout.item_chat_top_gif, this, true)
        clRoot = findViewById(R.id.cl_root)
        ivGifClose = findViewById(R.id.iv_close_gif)
        ivGifClose.setImageBitmap(
                IconBitmapFactory.createIconBitmap(
                        R.string.ic_close_1, 16, R.color.Blk_5))
        llGifContainer = findViewById(R.id.ll_gif_container)
        tvCareHint = findViewById(R.id.tv_care_hint)
        // The background is built in code and replaces any background set in the layout.
        clRoot.background = DrawableBuilder().solidColor(ContextCompat.getColor(context,R.color.color_F8F8F8)).cornerRadius(10f).build()
        bindCloseListener()
        addGifViews()
    }

    /** 每个gif一个等宽的ImageView，点击后回调、隐藏并上报 */
    fun addGifViews() {
        // Each tap captures its own index and info, so the third GIF reports activityInfo "3".
        // Calling this again appends a second set of views.
        getGifImages().forEachIndexed { index, drawableImageInfo ->
            val imageView = ImageView(context)
            // Each view asks for a 60dp square, and weight 1 gives each one an equal share of the
            // container's leftover space.
            val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60f), DensityUtils.dp2px(context, 60f))
            layoutParams.weight = 1f
            llGifContainer.addView(imageView, layoutParams)
            ImageLoadUtils.loadResourceId(imageView,drawableImageInfo.resId)
            imageView.setOnClickListener {
                gifListener?.invoke(drawableImageInfo)
                visibility = View.GONE
                reportGifClick(
                    index
                )
            }
        }
    }

    fun reportGifClick(index: Int) {
        //上报埋点
        val event = StatEvent()
        event.sourceId = 386
        event.activityInfo = (index + 1).toString()
        event.tags = arrayOf<String?>(userId ?: "")
        // The report is skipped if getInstance returns null.
        ReportManager.getInstance()?.report(event)
    }

    fun bindCloseListener() {
        ivGifClose.setOnClickListener {
            visibility = View.GONE
        }
    }

    /**
     * A new list is built on every call; the order here fixes the row order and the reported
     * positions.
     */
    private fun getGifImages(): List<DrawableImageInfo> {
        val images = ArrayList<DrawableImageInfo>()
        images.add(
            DrawableImageInfo(
                "1cf0e7a4fd6ce5e4f2f3f99455052acd",
                R.drawable.greet_hi
            )
        )
        images.add(
            DrawableImageInfo(
                "ea1d44cf359d594353f909bed9a15a79",
                R.drawable.greet_dog
            )
        )
        images.add(
            DrawableImageInfo(
                "c8d54573f6b8d1471f595dacbe0bef63",
                R.drawable.greet_tietie
            )
        )
        images.add(
            DrawableImageInfo(
                "373f7a7bc49ca4f69ff927f9f63c12fe",
                R.drawable.greet_wink
            )
        )
        return images
    }

    fun setReportUserId(userId: String) {
        this.userId = userId
    }

    fun setOnGifClickListener(gifClickListener: ((DrawableImageInfo) -> Unit)) {
        this.gifListener = gifClickListener
    }

    /**
     * 查询ChatGifInfo
     */
    fun findGifInfo(resId: String): DrawableImageInfo? {
        val images = getGifImages()
        // The argument is matched against the decimal text of each drawable resource id, not the
        // md5; null is returned when nothing matches.
        images.forEach { info ->
            if (resId == info.resId.toString()) {
                return info
            }
        }
        return null
    }

    fun stopGifs() {
        val childCount = llGifContainer.childCount
        for (i in 0 until childCount) {
            val view = llGifContainer.getChildAt(i)
            // Only drawables that are a GifDrawable are stopped; any other drawable is left alone.
            if (view is ImageView) {
                val drawable = view.drawable
                (drawable as? GifDrawable)?.stop()
            }
        }
    }

    fun setBilateral(bilateral: Int?) {
        // A null relation value is passed as 0; the hint shows unless isCaredEachOther returns
        // true.
        if(RelationUtils.isCaredEachOther(bilateral ?: 0)){
            tvCareHint.visibility = View.GONE
        }else{
            tvCareHint.visibility = View.VISIBLE
        }
    }

    /**
     * As a data class, equality compares md5 and resId, and Serializable lets it go through Java
     * serialization.
     */
    data class DrawableImageInfo(var md5: String, var resId: Int) : Serializable
}
