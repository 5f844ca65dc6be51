/*
 * Wraps a horizontal RecyclerView around a FeedbackPhotoAdapter for choosing and uploading
 * feedback images. The chained setters only store configuration in fields. setupAdapter creates
 * the adapter, copies every stored value into it, attaches it and seeds the first items. Setters
 * called after setupAdapter therefore have no effect, except setImageList, which also forwards to
 * an existing adapter. Images given through setImageList become MediaFileBean entries, and
 * getUploadImageList and getImageList read the adapter's results back; before setupAdapter the
 * adapter is null, so these queries return false, an empty string or an empty list.
 */
package hy.sohu.com.app.home.view.feedback.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.discover.bean.PhotoBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import java.util.Objects
import unnamed.ResultCallback3

/**
 * 上传图片的横向 RecyclerView 封装
 *
 */
class UploadImageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) :
    RecyclerView(context, attrs, defStyleAttr) {

    private var imageAdapter: FeedbackPhotoAdapter? = null
    private var buttonText = "添加图片"
    private var topMargin = 10f
    private var bottomMargin = 10f
    private var itemWidth = 70f
    private var itemHeight = 70f
    private var canScroll = true
    /**
     * Upper limit on images, forwarded as the adapter's max count; it stays 3 unless setMaxCount
     * is called.
     */
    private var maxCount = 3

    //是否是固定第一个图片
    private var fixedSize = false
    private var reloadEnabled = false
    private var previewEnabled = false
    private var cropEnabled = false
    /**
     * One of the LoadingStyle values, forwarded to the adapter's upload mode.
     */
    private var loadingStyle = 0
    /**
     * Passed to the adapter as its delete listener; addListener below is passed as its
     * upload-complete listener.
     */
    private var clickListener: ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>? = null
    private var addListener: ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>? = null
    /**
     * Passed as the adapter's reserved count. When no images were preset, it also decides how many
     * empty slots setupAdapter adds: initialPosition + 1, so 0 gives one slot and 2 gives three,
     * while a negative value adds none.
     */
    private var initialPosition = 0
    /**
     * Filled by setImageList and replaced wholesale on each call.
     */
    private val selectedMedia = ArrayList<MediaFileBean>()

    /**
     * Constants for setLoadingStyle: CIRCLE is 0 and PERCENT is 1.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LoadingStyle {
        companion object {
            const val CIRCLE = 0
            const val PERCENT = 1
        }
    }

    init {
        // Horizontal, non-reversed layout; horizontal scrolling is checked against canScroll on
        // each query, so it is allowed while that field is true.
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return canScroll
            }
        }
    }

    /**
     * True when the adapter reports a remote url at that position; false before setupAdapter.
     */
    fun isPreviewAt(position: Int): Boolean {
        return imageAdapter?.isRemoteUrlAt(position) ?: false
    }

    fun addMediaFile(mediaFileBean: MediaFileBean) {
        imageAdapter?.removeItem(mediaFileBean)
    }

    fun setPreviewEnabled(canPreview: Boolean): UploadImageRecyclerView {
        this.previewEnabled = canPreview
        return this
    }

    fun setReloadEnabled(canReload: Boolean): UploadImageRecyclerView {
        this.reloadEnabled = canReload
        return this
    }

    fun setCropEnabled(isCrop: Boolean): UploadImageRecyclerView {
        this.cropEnabled = isCrop
        return this
    }

    fun setTopMargin(topMarginDP: Float): UploadImageRecyclerView {
        this.topMargin = topMarginDP
        return this
    }

    fun setButtonText(text: String): UploadImageRecyclerView {
        this.buttonText = text
        return this
    }

    fun setBottomMargin(fromBottomDP: Float): UploadImageRecyclerView {
        this.bottomMargin = fromBottomDP
        return this
    }

    fun setFixedSize(isFixed: Boolean): UploadImageRecyclerView {
        this.fixedSize = isFixed
        return this
    }

    fun setItemHeight(heightDP: Float): UploadImageRecyclerView {
        this.itemHeight = heightDP
        return this
    }

    /**
     * Each PhotoBean's url goes into both absolutePath and photoUploadStatus, so a preset image
     * whose url starts with http is already counted as uploaded by getUploadImageList. Earlier
     * entries are cleared first.
     */
    fun setImageList(imageList: List<PhotoBean>): UploadImageRecyclerView {
        this.selectedMedia.clear()
        imageList.forEach {
            val imageInfo = MediaFileBean()
            imageInfo.absolutePath = it.url
            imageInfo.photoUploadStatus = it.url
            imageInfo.type = 1
            imageInfo.width = it.width
            imageInfo.height = it.height
            this.selectedMedia.add(imageInfo)
        }
        // Before setupAdapter the adapter is null, so the list is only kept for setupAdapter to
        // add.
        imageAdapter?.addFirstData(this.selectedMedia)
        return this
    }

    fun setItemWidth(widthDP: Float): UploadImageRecyclerView {
        this.itemWidth = widthDP
        return this
    }

    fun setLoadingStyle(style: Int): UploadImageRecyclerView {
        this.loadingStyle = style
        return this
    }

    fun setMaxCount(count: Int): UploadImageRecyclerView {
        this.maxCount = count
        return this
    }

    fun setClickListener(listener: ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>): UploadImageRecyclerView {
        this.clickListener = listener
        return this
    }

    fun setAddListener(listener: ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>): UploadImageRecyclerView {
        this.addListener = listener
        return this
    }

    fun setInitialPosition(position: Int): UploadImageRecyclerView {
        this.initialPosition = position
        return this
    }

    /**
     * Delegates to the adapter's uploaded-url string; empty before setupAdapter.
     */
    fun getImageList(): String {
        return imageAdapter?.getUploadedUrls() ?: ""
    }

    fun getUploadImageList(): List<PhotoBean> {
        val imageList: MutableList<PhotoBean> = ArrayList()
        if (imageAdapter?.datas != null) {
            for (imageBean in imageAdapter?.datas as List<MediaFileBean>) {
                // Only entries whose photoUploadStatus is non-empty and starts with http are
                // returned. For example, an entry with an empty status is skipped, while one
                // holding an http url becomes a PhotoBean with that url and its width and height.
                if (!TextUtils.isEmpty(imageBean.photoUploadStatus) && imageBean.photoUploadStatus.startsWith(
                        "http"
                    )
                ) {
                    val imageInfo = PhotoBean()
                    imageInfo.url = imageBean.photoUploadStatus
                    imageInfo.width = imageBean.width
                    imageInfo.height = imageBean.height
                    imageList.add(imageInfo)
                }
            }
        }
        return imageList
    }

    /**
     * Builds a new adapter on every call and replaces any previous one, so all setters must be
     * called first.
     */
    fun setupAdapter() {
        imageAdapter = FeedbackPhotoAdapter(Objects.requireNonNull(context))
        imageAdapter?.apply {
            setAddButtonText(buttonText, 0)
                .setImageTopMargin(this@UploadImageRecyclerView.topMargin)
                .setImageBottomMargin(this@UploadImageRecyclerView.bottomMargin)
                .setItemWidth(this@UploadImageRecyclerView.itemWidth)
                .setItemHeight(this@UploadImageRecyclerView.itemHeight)
                .setKeepFirstItem(fixedSize)
                .setUseCrop(cropEnabled)
                .setUploadMode(loadingStyle)
                .setMaxCount(maxCount)
                .setShowUploadFail(reloadEnabled)
                .setPreviewEnabled(previewEnabled)
                .setReservedCount(initialPosition)
                .setDeleteListener2(clickListener)
                .setUploadCompleteListener(addListener)
        }
        this.adapter = imageAdapter
        // With preset images, the list gets those entries plus exactly one trailing empty item,
        // and initialPosition only affects the reserved count; without them, it gets
        // initialPosition + 1 empty items.
        if (selectedMedia.isNotEmpty()) {
            imageAdapter?.addFirstData(selectedMedia)
            imageAdapter?.addEmptyItem()
        } else {
            if (initialPosition >= 0) {
                // 添加 initialPosition + 1 个空位
                for (i in 0..initialPosition) {
                    imageAdapter?.addEmptyItem()
                }
            }
        }
    }

}
