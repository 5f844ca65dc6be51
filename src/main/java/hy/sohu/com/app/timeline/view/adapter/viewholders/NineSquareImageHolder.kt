/*
 * Binds a feed's picture grid to a NineSquareView: initViews caches the view and wires the load
 * and click listeners, and bindData sets the corner colour and the pictures. Subclasses swap the
 * layout through the three-argument constructor and the grid through nineSquareView, and set
 * isDarkMode before binding. A grid tap either opens an order detail screen or builds
 * index-aligned preview lists for the media preview.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import unnamed.FeedBeanUtils
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.common.media_prew.option_prew.PreviewOption.MediaPreviewOption
import hy.sohu.com.app.common.media_prew.option_prew.PreviewOptionUtils
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.util.FeedTextUtil
import hy.sohu.com.app.timeline.view.widgets.NineSquareView
import hy.sohu.com.ui_lib.image_prew.ImagePreviewItem

/**
 * Description : 只包含多图的holder
 *
 */
open class NineSquareImageHolder : FeedBaseViewHolder {
    /**
     * Assigned in initViews from nineSquareView, so initViews must run before bindData or this
     * throws an uninitialized-property error.
     */
    private lateinit var squareView: NineSquareView

    var isDarkMode = false

    open val nineSquareView: NineSquareView
        get() = itemView.findViewById(R.id.nine_square_view)

    constructor(inflater: LayoutInflater, parent: ViewGroup?) : super(
        inflater,
        parent,
        R.layout.item_nine_square_imge
    ) {
        isDarkMode = false
    }

    constructor(inflater: LayoutInflater, parent: ViewGroup?, contentId: Int) : super(
        inflater,
        parent,
        contentId
    ) {
    }

    override fun initViews() {
        super.initViews()
        squareView = nineSquareView
        squareView.setViewType(0)
        // Reports the grid's image-load result as this card's loaded state.
        squareView.setImageLoadedListener {
            setContentLoaded(it)
        }
        squareView.setItemClickListener { position, datas ->
            if ((data as FeedBean).sourceFeed.publishSource == 10) {
                ErrandOrderDetailActivityLauncher.Builder()
                    .setOrderId((data as FeedBean).sourceFeed.orderId)
                    .setNeedPay(false)
                    .lunch(context)
            } else {
                val imageList = arrayListOf<ImagePreviewItem?>()
                val mediaList = ArrayList<MediaPreviewOption>()
                // imageList and mediaList stay index-aligned: entry i of each comes from datas[i],
                // and its option is tagged with that index as text, for example "2" for the third
                // picture.
                datas.forEachIndexed { index, mediaFileBean ->
                    (mediaFileBean as MediaFileBean)?.let {
                        imageList.add(squareView.getImagePreviewItem(index, it.bh, it.bw))
                        val mediaPreviewOption = PreviewOptionUtils.fromMediaFile(mediaFileBean)
                        mediaPreviewOption.setPositionTag("${index}")
                        mediaPreviewOption.setSourceFeed((data as FeedBean).sourceFeed)
                        mediaList.add(mediaPreviewOption)
                    }
                }
                // position, the tapped index, selects where the preview starts.
                FeedActions.startMediaPreview(
                    context,
                    position,
                    mediaList,
                    imageList,
                    0,
                    false,
                    (data as FeedBean).circleBilateral
                )
            }
        }
    }

    override fun bindData() {
        super.bindData()
        // There are four corner colours: DayNight resources on Android Q and later, and fixed
        // Blk_11 or white below it, each chosen by isDarkMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isDarkMode) {
                squareView.setRoundCornerColor(
                    ContextCompat.getColor(
                        context,
                        R.color.DayNight_Blk_11
                    )
                )
            } else {
                squareView.setRoundCornerColor(
                    ContextCompat.getColor(
                        context,
                        R.color.DayNight_bg_ninesquare
                    )
                )
            }
        } else {
            if (isDarkMode) {
                squareView.setRoundCornerColor(
                    ContextCompat.getColor(
                        context,
                        R.color.Blk_11
                    )
                )
            } else {
                squareView.setRoundCornerColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
        }
        (data as FeedBean).sourceFeed.picFeed?.pics?.let {
            val picFeed = FeedTextUtil.convertPicFeed((data as FeedBean).sourceFeed.picFeed)
            // When the grid should be hidden, the pics go to bindPics; otherwise the grid gets the
            // reuse position before its pictures.
            if (FeedBeanUtils.shouldHideNineSquare(data, context)) {
                bindPics(picFeed.pics)
            } else {
                squareView.setReusePosition(
                    localPosition
                )
                squareView.setPics(picFeed.pics)
            }
        }
    }
}
