/*
 * Lays out up to nine images as a grid that is either a read-only feed grid or an editable,
 * drag-to-reorder grid, depending on type. The public setters feed applyImageList, which trims the
 * list, rebuilds the item decoration and, when the column count changes, relayoutRecyclerView,
 * which swaps in a new GridLayoutManager. SquareAdapter binds each entry to a SquareViewHolder or
 * EditViewHolder, and those write the shared cell size into viewW/viewH, which dispatchTouchEvent
 * reads later. bindImage picks a load source per item and counts successes in loadedCount so
 * imageLoadedListener learns when every image has loaded. In edit mode, ItemTouchCallback turns
 * long-press drags into moveItem swaps.
 */
package hy.sohu.com.app.timeline.view.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.AvatarBadgeDrawer
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView
import hy.sohu.com.ui_lib.avatar.HySignTypeRoundImageView
import hy.sohu.com.ui_lib.image_prew.ImageInfo

import kotlin.math.abs

import unnamed.ActivityUtils
import unnamed.BitmapSizeUtil
import unnamed.ClickListenerWrapper
import unnamed.ImageInfoFactory
import unnamed.ImageLoadUtils
import unnamed.ImageSource
import unnamed.ImageViewLoader
import unnamed.Logger2
import unnamed.StringUtil2

/**
 * A LinearLayout whose only child is the internal RecyclerView, re-added on each relayout;
 * setViewType should be called before data is set, because the adapter inflates holders by the
 * type in force when they are created.
 */
open class NineSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Last cell size written by a view holder (updateViewSize or updateSize); every holder writes
     * the same fields, so the value is shared by all cells and read by dispatchTouchEvent.
     */
    var viewW = 0
    var viewH = 0

    /**
     * Fallback grid width: screen width minus 14dp on each side, used when the view has not been
     * measured yet; setImageFileBean can overwrite it.
     */
    var defaultWdith = DensityUtils.screenWidth(HyApp.getApplication()) - DensityUtils.dp2px(HyApp.getApplication(), 14f) * 2
    /**
     * Width all grid math is based on; set from measuredWidth or defaultWdith on relayout, and
     * from onSizeChanged when the real width differs.
     */
    var selfWidth = defaultWdith

    /**
     * Backing list for the adapter; items may be MediaFileBean, String URLs or Int colour resource
     * ids, and listeners receive this same list object.
     */
    private var imageList = mutableListOf<Any>()

    /**
     * Gap between cells, split across neighbouring cells by GridSpaceDecoration and subtracted in
     * the cell-size formulas.
     */
    var space = DensityUtils.dp2px(HyApp.getApplication(), 2f)

    /**
     * Starts at 0, which no computed span count equals, so the first non-empty list always goes
     * through relayoutRecyclerView.
     */
    private var spanCount = 0

    private var gridDecoration: GridSpaceDecoration? = null

    var recyclerView: RecyclerView

    /**
     * Initialised only by setViewType(SQUARE_VIEW_TYPE_EDIT); touching these before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemHelper: ItemTouchHelper
    lateinit var itemHelperCallback: ItemTouchCallback

    var adapter: SquareAdapter

    var type = SQUARE_VIEW_TYPE_DETAIL

    /**
     * When equal to SQUARE_SINGLE_IMAGE_TYPE_SIZE, a lone detail image is sized from its own
     * aspect ratio; any other value gives it a one-third-width square.
     */
    var singleImageType = SQUARE_SINGLE_IMAGE_TYPE_SIZE
    /**
     * Successful image loads since the last applyImageList; compared with imageList.size to report
     * that every image has loaded.
     */
    private var loadedCount = 0
    /**
     * Read once per SquareViewHolder at creation, so setRoundCornerColor only affects holders
     * inflated afterwards.
     */
    private var roundCornerColor = ContextCompat.getColor(HyApp.getApplication(), R.color.DayNight_bg_ninesquare)
    var itemClickListener: ((pos: Int, data: MutableList<Any>) -> Unit)? = null
    var imageLoadedListener: ((allLoaded: Boolean) -> Unit)? = null
    var deleteClickListener: ((pos: Int, data: MutableList<Any>) -> Unit)? = null
    var itemMoveListener: ((fromPos: Int, toPos: Int, data: MutableList<Any>, spanCount: Int) -> Unit)? = null
    var signClickListener: ((pos: Int, data: MutableList<Any>) -> Unit)? = null

    /**
     * Supplies the low 32 bits of every holder's stable key passed to the image loader as the
     * binding id.
     */
    var reusePosition = 0

    companion object{
        const val SQUARE_VIEW_TYPE_DETAIL = 0
        const val SQUARE_VIEW_TYPE_EDIT = 1

        const val SQUARE_SINGLE_IMAGE_TYPE_SIZE = -2
    }

    /**
     * Creates the RecyclerView without attaching it; it is added to this layout only in
     * relayoutRecyclerView. Nested scrolling is off so the grid never scrolls inside a scrolling
     * parent.
     */
    init {
        recyclerView = RecyclerView(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipChildren = false
        adapter = SquareAdapter()
    }

    fun setRoundCornerColor(colorInt: Int) {
        roundCornerColor = colorInt
    }

    /**
     * Edit mode attaches an ItemTouchHelper so long-press drags reorder items; detail mode
     * attaches nothing, leaving the grid static.
     */
    open fun setViewType(type: Int) {
        this.type = type
        if (type == SQUARE_VIEW_TYPE_EDIT) {
            itemHelperCallback = ItemTouchCallback(adapter)
            itemHelper = ItemTouchHelper(itemHelperCallback)
            itemHelper.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * In detail mode, touches on the empty part of an incomplete last row are not consumed, so the
     * parent can handle them. With 5 images the second row holds two cells, so the blank area
     * starts at x = 2*viewW + space and y = viewH; with 7 the third row has one cell, starting at
     * x = viewW and y = 2*viewH + space; with 8 it has two. Every other count returns null and
     * dispatches normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (type == SQUARE_VIEW_TYPE_DETAIL) {
            // 不满的宫格中空白区域的触摸不处理
            val blankRect = when(imageList.size) {
                5 -> Rect(viewW * 2 + space, viewH, selfWidth, height)
                7 -> Rect(viewW, viewH * 2 + space, selfWidth, height)
                8 -> Rect(viewW * 2 + space, viewH * 2 + space, selfWidth, height)
                else -> null
            }
            Logger2.debug("zf___", "NineSquareView blankRect = $blankRect")
            Logger2.debug("zf___", "NineSquareView event = $event")
            if (blankRect != null && blankRect.contains(event.x.toInt(), event.y.toInt())) {
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Appends one bean unless an equal one is already present; the span count, decoration and
     * loadedCount are left unchanged.
     */
    fun addImageBean(data: MediaFileBean) {
        if (!imageList.contains(data)) {
            val oldSize = imageList.size
            imageList.add(data)
            adapter.notifyItemInserted(oldSize)
        }
    }

    /**
     * Out-of-range positions are ignored rather than throwing.
     */
    fun removeImageAt(position: Int) {
        if (position >= 0 && position < imageList.size) {
            imageList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    fun replaceImageAt(position: Int, data: MediaFileBean) {
        imageList[position] = data
        adapter.notifyItemChanged(position)
    }

    /**
     * Fires only on exact equality, once the success count reaches the current list size; a failed
     * load never increments the count.
     */
    private fun checkAllLoaded() {
        if (loadedCount == imageList.size) {
            imageLoadedListener?.invoke(true)
        }
    }

    /**
     * position is used as an index into the RecyclerView's currently attached children, not the
     * adapter data, so it returns null when that child is not attached. The image id looked up
     * depends on which holder layout the current type inflates.
     */
    fun getImageInfo(position: Int, h: Int, w: Int): ImageInfo? {
        val child = recyclerView.getChildAt(position) ?: return null
        return if (type == SQUARE_VIEW_TYPE_DETAIL) {
            ImageInfoFactory.create(child.findViewById(R.id.item_image), false, h, w)
        } else {
            ImageInfoFactory.create(child.findViewById(R.id.round_image), false, h, w)
        }
    }

    fun getImageViewAt(index: Int) : ImageView? {
        val childCount = recyclerView.childCount
        val child = recyclerView.getChildAt(index) ?: return null
        return if (type == SQUARE_VIEW_TYPE_DETAIL) {
            child.findViewById(R.id.item_image)
        } else {
            child.findViewById(R.id.round_image)
        }
    }

    /**
     * Detail mode: 1 image gets 1 column, 2 or 4 get 2 columns (a 2x1 or 2x2 block), and any other
     * count gets 3. Edit mode always uses 3 columns.
     */
    private fun computeSpanCount(size : Int) : Int {
        return when (type) {
            SQUARE_VIEW_TYPE_DETAIL -> {
                when (size) {
                    1 -> {
                        1
                    }
                    2, 4 -> {
                        2
                    }
                    else -> {
                        3
                    }
                }
            }
            else -> 3
        }
    }

    /**
     * Picks the load source for one bean and reports the result through one of the on*Loaded
     * callbacks, keyed by bindingId so the loader can tell bindings apart.
     */
    private fun bindImage(
        imgView : ImageView,
        data : MediaFileBean,
        viewW: Int,
        viewH: Int,
        pos : Int,
        bindingId: Long,
    ) {
        // Beans with no size take it from the tw/th pair first, then from bw/bh, and take tp or bp
        // as the path when absolutePath is blank; if neither pair is positive, width and height
        // stay 0.
        if (data.width == 0 || data.height == 0) {
            if (data.tw > 0 && data.th > 0) {
                data.width = data.tw
                data.height = data.th
                if (StringUtil2.isBlankText(data.absolutePath)) {
                    data.absolutePath = data.tp ?: ""
                }
            } else if (data.bw > 0 && data.bh > 0) {
                data.width = data.bw
                data.height = data.bh
                if (StringUtil2.isBlankText(data.absolutePath)) {
                    data.absolutePath = data.bp ?: ""
                }
            }
        }
        Logger2.debug("zf***", "loadImage ${data.absolutePath}, position = $pos, bindingId = $bindingId")
        // A lone detail image loads at full size and uses rp instead of absolutePath when rp is
        // present and the bean is a GIF, passing the GIF flag so it can animate.
        if (imageList.size == 1 && type == SQUARE_VIEW_TYPE_DETAIL) {
            Logger2.debug("zf***", "rp ${data.rp}")
            val loadPath = if (StringUtil2.isNotBlank(data.rp) && data.isGif()) data.rp else data.absolutePath
            val loadWidth = data.width
            val loadHeight = data.height
            ImageViewLoader.loadStringRequest(imgView, loadPath, loadWidth, loadHeight, R.color.Bg_1, 0, data.isGif(), bindingId) {
                onSingleImageLoaded(it as Boolean)
            }
        } else if (!TextUtils.isEmpty(data.thumbPath)) {
            Logger2.debug("zf***", "thumbPath ${data.thumbPath}")
            val loadWidth = data.width
            val loadHeight = data.height
            val thumbPath = data.thumbPath
            ImageViewLoader.loadStringRequest(imgView, thumbPath, loadWidth, loadHeight, R.color.Bg_1, 0, false, bindingId) {
                onThumbLoaded(it as Boolean)
            }
        } else {
            // On API 29 and above, a bean with a positive imageId that is neither long nor wide is
            // loaded through ImageSource, capped at 300x300; every other case falls back to
            // absolutePath.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                data.imageId > 0
                && (!BitmapSizeUtil.isLongImage(data.width, data.height))
                && (!BitmapSizeUtil.isWideImage(data.width, data.height))
            ) {
                Logger2.debug("zf***", "imageId ${data.imageId}")
                val imageSourceInfo = ImageSource(
                    imageId = data.imageId,
                    url = data.absolutePath,
                    orientation = data.orientation,
                    maxWidth = 300,
                    maxHeight = 300
                )
                val loadSourceWidth = data.width
                val loadSourceHeight = data.height
                ImageViewLoader.loadSourceRequest(imgView, imageSourceInfo, loadSourceWidth, loadSourceHeight, R.color.Bg_1, 0, false, bindingId) {
                    onImageIdLoaded(it as Boolean)
                }
            } else {
                Logger2.debug("zf***", "absolutePath ${data.absolutePath}")
                val loadWidth = data.width
                val loadHeight = data.height
                val absolutePath = data.absolutePath
                ImageViewLoader.loadStringRequest(imgView, absolutePath, loadWidth, loadHeight, R.color.Bg_1, 0, false, bindingId) {
                    onAbsolutePathLoaded(it as Boolean)
                }
            }
        }
    }

    /**
     * All four load callbacks share this rule: a success increments loadedCount and may report
     * that everything has loaded, and a failure reports false right away.
     */
    private fun onImageIdLoaded(result: Boolean) {
        if (result) {
            loadedCount++
            checkAllLoaded()
        } else {
            imageLoadedListener?.invoke(result)
        }
    }

    private fun onSingleImageLoaded(result: Boolean) {
        if (result) {
            loadedCount++
            checkAllLoaded()
        } else {
            imageLoadedListener?.invoke(result)
        }
    }

    private fun onThumbLoaded(result: Boolean) {
        if (result) {
            loadedCount++
            checkAllLoaded()
        } else {
            imageLoadedListener?.invoke(false)
        }
    }

    private fun onAbsolutePathLoaded(result: Boolean) {
        if (result) {
            loadedCount++
            checkAllLoaded()
        } else {
            imageLoadedListener?.invoke(false)
        }
    }

    /**
     * Height is measured as UNSPECIFIED whatever the parent asks, so the view always takes the
     * full height of its rows instead of being clipped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    }

    /**
     * Reacts only to a real width change that differs from selfWidth while a grid exists. It
     * adopts the width, resizes the RecyclerView, rebinds if no layout pass is running, and posts
     * a second refresh that runs after the current layout pass.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && w != oldw && w != selfWidth && imageList.isNotEmpty() && spanCount > 0) {
            selfWidth = w
            updateRecyclerLayoutParams()
            if (!recyclerView.isComputingLayout) {
                adapter.notifyDataSetChanged()
            }
            // Posting defers the refresh until after the current layout pass, so the children can
            // pick up the new selfWidth-based sizes.
            recyclerView.post {
                refreshLayout()
            }
        }
    }

    /**
     * Reapplies the width rule, forces every attached child to lay out again, and rebinds so the
     * holders recompute their cell sizes from selfWidth.
     */
    private fun refreshLayout() {
        updateRecyclerLayoutParams()
        recyclerView.requestLayout()
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            recyclerView.getChildAt(i).requestLayout()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Releases the images of the cells currently attached, through each holder's own
     * onViewRecycled; it does nothing unless a GridLayoutManager is set.
     */
    fun recycleViews() {
        Logger2.debug("zf___", "NineSquareView recycle")
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            val count = layoutManager.childCount
            for (i in 0 until count) {
                val view = layoutManager.getChildAt(i) ?: continue
                val holder =  recyclerView.getChildViewHolder(view)
                if (holder is BaseViewHolder) {
                    holder?.onViewRecycled()
                }
            }
        }
    }

    /**
     * Mirrors the width rule in relayoutRecyclerView: WRAP_CONTENT for a single detail image, two
     * thirds of selfWidth for 2 or 4 detail images, and full width otherwise. With selfWidth 900
     * and space 6, a 2-column cell is (600 - 6) / 2 = 297 px against (900 - 12) / 3 = 296 px in 3
     * columns, so the cells stay nearly the same size.
     */
    private fun updateRecyclerLayoutParams() {
        val params = recyclerView.layoutParams
            ?: ViewGroup.LayoutParams(selfWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = when {
            type == SQUARE_VIEW_TYPE_DETAIL && imageList.size == 1 -> ViewGroup.LayoutParams.WRAP_CONTENT
            type == SQUARE_VIEW_TYPE_DETAIL && (imageList.size == 2 || imageList.size == 4) -> selfWidth * 2 / 3
            else -> selfWidth
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recyclerView.layoutParams = params
    }

    /**
     * Common entry for all setters. loadedCount is reset first, even for an empty list, which
     * otherwise returns early and keeps the previous images on screen.
     */
    private fun applyImageList(images : List<Any>) {
        loadedCount = 0
        if (images.isEmpty()) {
            return
        }
        // Anything past nine entries is dropped.
        val tempList = if (images.size > 9) {
            images.subList(0 ,9)
        } else {
            images
        }
        // Compares against the old imageList before it is replaced, so the decoration is rebuilt
        // only when the item count changes.
        if (type == SQUARE_VIEW_TYPE_DETAIL && imageList.size != tempList.size) {
            updateDecoration(tempList.size)
        }
        imageList = tempList.toMutableList()
        // A new column count needs a new layout manager; otherwise the new list is rebound in
        // place.
        if (spanCount != computeSpanCount(tempList.size)) {
            selfWidth = if (measuredWidth == 0) defaultWdith else measuredWidth
            Logger2.debug("zf***", "measuredWidth = $measuredWidth , defaultWdith = $defaultWdith , selfWidth $selfWidth")
            relayoutRecyclerView(tempList)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Detaches everything, then re-adds the RecyclerView with a fresh GridLayoutManager and width
     * params, and finally sets the adapter. Setting the adapter last means binding happens under
     * the new span count.
     */
    private fun relayoutRecyclerView(tempList : List<Any>) {
        Logger2.info("kami___","relayout measuredWidth = $measuredWidth")
        removeAllViews()
        spanCount = computeSpanCount(tempList.size)
        val gridLayoutManager = object : GridLayoutManager(context, spanCount) {}
        recyclerView.layoutManager = gridLayoutManager
        if (type == SQUARE_VIEW_TYPE_DETAIL) {
            if (tempList.size == 1) {
                addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else if (tempList.size == 2 || tempList.size == 4) {
                addView(recyclerView, ViewGroup.LayoutParams(selfWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else {
                addView(recyclerView, ViewGroup.LayoutParams(selfWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        } else {
            addView(recyclerView, ViewGroup.LayoutParams(selfWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        recyclerView.adapter = adapter
    }

    fun setImageUrls(urls: MutableList<String>) {
        applyImageList(urls)
    }

    fun setImageResIds(resIds: MutableList<Int>) {
        applyImageList(resIds)
    }

    /**
     * Only usable after setViewType(SQUARE_VIEW_TYPE_EDIT) has created itemHelperCallback.
     */
    fun setIsKeyboardOpen(isOpen: Boolean) {
        itemHelperCallback.setKeyboardOpen(isOpen)
    }

    /**
     * The decoration stores its item count when it is built, so the old one must be removed and a
     * new one added whenever the count changes. In edit mode it is only removed.
     */
    private fun updateDecoration(size: Int) {
        val decoration = gridDecoration
        if (type == SQUARE_VIEW_TYPE_DETAIL) {
            decoration?.let{recyclerView.removeItemDecoration(decoration)}
            gridDecoration = GridSpaceDecoration(size)
            recyclerView.addItemDecoration(gridDecoration!!)
        } else {
            decoration?.let{recyclerView.removeItemDecoration(decoration)}
        }
    }

    /**
     * realWidth replaces defaultWdith permanently, so later relayouts of an unmeasured view also
     * use it.
     */
    fun setImageFileBean(images: List<Any>, realWidth: Int = defaultWdith) {
        defaultWdith = realWidth
        applyImageList(images)
    }

    /**
     * Shared holder state set by onBindViewHolder before updateUI: the bound item and its adapter
     * position at bind time.
     */
    abstract inner class BaseViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var data : Any? = null
        var bindPosition = -1

        abstract fun updateUI()

        abstract fun onViewRecycled()

        // 高32位为绑定位置，低32位为复用位置
        fun getStableKey(): Long = (bindPosition.toLong() shl 32) or (reusePosition.toLong() and 0xFFFFFFFFL)
    }

    /**
     * Holder for detail mode, backed by R.layout.item_square; sizes its image from the item count
     * and, for a lone bean, from the image's own proportions.
     */
    inner class SquareViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val imageView: HySignTypeImageView

        init {
            imageView = itemView.findViewById(R.id.item_image)
            imageView.setRoundColor(roundCornerColor)
            // ClickListenerWrapper wraps the click; the position is read again when the click
            // happens, not at bind time.
            imageView.setOnClickListener(ClickListenerWrapper { onItemClick(it) })
        }

        private fun onItemClick(view: View) {
            // adapterPosition is -1 while the holder is being removed or is not bound, so clicks
            // in that window are dropped.
            if (adapterPosition >= 0) {
                itemClickListener?.invoke(adapterPosition, imageList)
            }
        }

        /**
         * Skips clearing when the host Activity is already destroyed; otherwise it releases the
         * image, drops the tag and resets the corner model.
         */
        override fun onViewRecycled() {
            val context = imageView.context
            if (context is Activity && ActivityUtils.isDestroyed(context)) {
                return
            }
            ImageLoadUtils.clearImage(context, imageView)
            imageView.tag = null
            imageView.setRoundModel(0)
        }

        // 按宫格中的位置返回圆角标记
        fun computeRoundModel(position: Int): Int {
            if (imageList.size == 1) {
                return 268435456
            } else if (imageList.size == 2) {
                return when(position) {
                    0 -> 17
                    1 -> 4352
                    else -> 0
                }
            } else if (imageList.size == 3) {
                return when(position) {
                    0 -> 17
                    1 -> 0
                    2 -> 4352
                    else -> 0
                }
            } else if (imageList.size == 4) {
                return when(position) {
                    0 -> 1
                    1 -> 256
                    2 -> 16
                    3 -> 4096
                    else -> 0
                }
            } else if (imageList.size > 4 && imageList.size <= 6) {
                // For 5 and 6 items the grid is 3 columns by 2 rows, so the position splits into a
                // column (position % 3) and a row (position / 3).
                val indexInRow = position % 3
                val rowIndex = position / 3
                return when(indexInRow) {
                    0 -> {
                        when(rowIndex) {
                            0 -> 1
                            1 -> 16
                            else -> 0
                        }
                    }
                    1 -> {
                        if (position == imageList.size - 1) {
                            4096
                        } else {
                            0
                        }
                    }
                    2 -> {
                        when(rowIndex) {
                            0 -> {
                                if (imageList.size == 6) {
                                    256
                                } else {
                                    4352
                                }
                            }
                            1 -> 4096
                            else -> 0
                        }
                    }
                    else -> 0
                }
            } else if (imageList.size > 6 && imageList.size <= 9) {
                // Same split for 7 to 9 items, over three rows; when the last item sits in column
                // 0 or 1 of row 2 it gets the last-cell value.
                val indexInRow = position % 3
                val rowIndex = position / 3
                return when(indexInRow) {
                    0 -> {
                        when(rowIndex) {
                            0 -> 1
                            1 -> 0
                            2 -> {
                                if (position == imageList.size - 1) {
                                    4112
                                } else {
                                    16
                                }
                            }
                            else -> 0
                        }
                    }
                    1 -> {
                        when(rowIndex) {
                            0 -> 0
                            1 -> 0
                            2 -> {
                                if (position == imageList.size - 1) {
                                    4096
                                } else {
                                    0
                                }
                            }
                            else -> 0
                        }
                    }
                    2 -> {
                        when(rowIndex) {
                            0 -> 256
                            1 -> {
                                if (imageList.size == 9) {
                                    0
                                } else {
                                    4096
                                }
                            }
                            2 -> 4096
                            else -> 0
                        }
                    }
                    else -> 0
                }
            } else {
                return 0
            }
        }

        /**
         * Computes the size of a lone detail image inside a 114dp minimum box. The maximum is
         * 172dp for near-square images and 230dp otherwise. A 300x1000 image (aspect 0.3 at or
         * below 114/230) gets 114x230dp; a 1000x500 image (aspect 2, under 230/114, about 2.02)
         * gets 230x115dp; a square image gets 172x172dp.
         */
        private fun setViewSizeByImage(imageW: Int, imageH: Int) {
            val mSquareMinWidth = DensityUtils.dp2px(context, 114f)
            val mSquareMinHeight = DensityUtils.dp2px(context, 114f)

            // An unknown size falls back to the minimum square.
            if (imageH == 0 || imageW == 0) {
                viewW = mSquareMinWidth
                viewH = mSquareMinHeight
                return
            }
            val aspect = imageW.toFloat() / imageH
            val mSquareMaxWidth: Int
            val mSquareMaxHeight: Int
            mSquareMaxWidth = if (aspect >= 1f && aspect < 1.01f) {
                DensityUtils.dp2px(context, 172f)
            } else {
                DensityUtils.dp2px(context, 230f)
            }
            mSquareMaxHeight = if (aspect > 0.99f && aspect <= 1f) {
                DensityUtils.dp2px(context, 172f)
            } else {
                DensityUtils.dp2px(context, 230f)
            }
            // Aspects at or above maxRatio take the wide branch; aspects at or below min width
            // over max height take the tall branch, and anything in between is scaled to fit.
            val maxRatio = mSquareMaxWidth.toFloat() / mSquareMinHeight
            if (aspect <= mSquareMinWidth.toFloat() / mSquareMaxHeight) {
                viewW = mSquareMinWidth
                viewH = mSquareMaxHeight
            } else if (aspect >= maxRatio) {
                viewW = mSquareMaxHeight
                viewH = mSquareMinHeight
            } else {
                if (aspect <= 1f) {
                    viewH = mSquareMaxHeight
                    viewW = (viewH * aspect).toInt()
                } else {
                    viewW = mSquareMaxWidth
                    viewH = (viewW / aspect).toInt()
                }
            }
            Logger2.debug("kami___","imageW = ${(data as MediaFileBean).bw}, viewW = $viewW,viewH = $viewH")
        }

        /**
         * Writes the shared viewW/viewH for the current item count, then applies corners, badge
         * type and size to the image before loading it; the size has to be set before bindImage so
         * it describes the final cell. Cells are (selfWidth - 2*space) / 3 for three columns and
         * (selfWidth*2/3 - space) / 2 for two.
         */
        fun updateViewSize() {
            if (imageList.size == 1) {
                // A lone image reads its bw/bh, not width/height, when sized by aspect.
                if (singleImageType == SQUARE_SINGLE_IMAGE_TYPE_SIZE) {
                    val data = data as MediaFileBean
                    setViewSizeByImage(data.bw, data.bh)
                } else {
                    viewW = selfWidth / 3 - space
                    viewH = selfWidth / 3 - space
                }
            } else if (imageList.size == 2) {
                viewW = (selfWidth * 2 / 3 - space) / 2
                viewH = (selfWidth * 2 / 3 - space) / 2
            } else if (imageList.size == 3) {
                viewW = (selfWidth - space * 2) / 3
                viewH = (selfWidth - space * 2) / 3
            } else if (imageList.size == 4) {
                viewW = (selfWidth * 2 / 3 - space) / 2
                viewH = (selfWidth * 2 / 3 - space) / 2

            } else {
                viewW = (selfWidth - space * 2) / 3
                viewH = (selfWidth - space * 2) / 3
            }
            imageView.setRoundModelWithInvlide(computeRoundModel(bindPosition))
            val loadData = data as MediaFileBean
            setImageType(imageView, loadData)
            // The cast requires item_image to sit in a FrameLayout.
            var params = imageView.layoutParams as FrameLayout.LayoutParams
            params.width = viewW
            params.height = viewH
            imageView.layoutParams = params
            bindImage(imageView, loadData, viewW, viewH, bindPosition, getStableKey())
        }

        /**
         * The first match wins: live photo (isLivePhoto or picType 2), then GIF, then editable in
         * edit mode, then long image, then plain. Missing width/height are copied from bw/bh
         * first, so the long-image check has a size.
         */
        fun setImageType(imgView: HySignTypeImageView, loadData : MediaFileBean) {
            if (loadData.width == 0 || loadData.height == 0) {
                loadData?.let {
                    it.width = it.bw
                    it.height = it.bh
                }
            }
            if (loadData.isLivePhoto || loadData?.picType == 2) {
                // context here is the outer view's context; only in InnerShareFeedActivity does
                // the live badge follow isShikuangOn, and everywhere else it is forced on.
                if (context is InnerShareFeedActivity) {
                    imgView.setLiveType(loadData.isShikuangOn)
                } else {
                    imgView.setLiveType(true)
                }
            } else if (loadData.isGif()) {
                imgView.setType(1)
            } else if (type == SQUARE_VIEW_TYPE_EDIT && loadData.isAllowEdit()) {
                if (loadData.isEdited()) {
                    imgView.setType(4)
                } else {
                    imgView.setType(3)
                }
            } else {
                val isLongPic = BitmapSizeUtil.isLongImage(loadData.width, loadData.height)
                if (isLongPic) {
                    imgView.setType(2)
                } else {
                    imgView.setType(0)
                }
            }
        }

        /**
         * An Int item is treated as a colour resource and painted as the background; a String is
         * loaded as a URL at the current shared cell size; a bean goes through the full sizing
         * path.
         */
        override fun updateUI() {
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.Bg_1))
            val dataTemp = data
            if (dataTemp is Int) {
                imageView.setBackgroundColor(ContextCompat.getColor(context, dataTemp))
            } else if (dataTemp is String) {
                val loadWidth = viewW
                val loadHeight = viewH
                ImageLoadUtils.loadImageWithPlaceholderResized(imageView, dataTemp, R.color.Bg_1, null, loadWidth, loadHeight)
            } else if (dataTemp is MediaFileBean) {
                updateViewSize()
            }
        }
    }

    /**
     * Holder for edit mode, backed by R.layout.item_edit_square, with a fixed one-third cell, a
     * delete button and a clickable sign badge.
     */
    open inner class EditViewHolder(itemView : View) : BaseViewHolder(itemView) {
        private var viewSize = 0
        val roundImage: HySignTypeRoundImageView
        val closeImage: ImageView

        init {
            // Half the gap is padding on each side, so two neighbours together are separated by
            // one full space.
            val p = space / 2
            itemView.setPadding(p, p, p, p)
            roundImage = itemView.findViewById(R.id.round_image)
            closeImage = itemView.findViewById(R.id.iv_close)
            roundImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // Sized once here and again on every bind, so a changed selfWidth takes effect on
            // rebind.
            updateSize()
            roundImage.setOnClickListener(ClickListenerWrapper {onItemClick(it)})
            roundImage.setOnSignTypeClickListener(object : AvatarBadgeDrawer.OnSignTypeClickListener {
                override fun onClick() {
                    if (adapterPosition >= 0) {
                        signClickListener?.invoke(adapterPosition, imageList)
                    }
                }
            })
            closeImage.setOnClickListener(ClickListenerWrapper {onDeleteClick(it)})
        }

        private fun onItemClick(view: View) {
            if (adapterPosition >= 0) {
                itemClickListener?.invoke(adapterPosition, imageList)
            }
        }

        private fun onDeleteClick(view: View) {
            if (adapterPosition >= 0) {
                deleteClickListener?.invoke(adapterPosition, imageList)
            }
        }

        override fun onViewRecycled() {
            val context = roundImage.context
            if (context is Activity && ActivityUtils.isDestroyed(context)) {
                return
            }
            ImageLoadUtils.clearImage(context, roundImage)
            roundImage.tag = null
        }

        /**
         * The cell is selfWidth / 3 - space, also written into the shared viewW/viewH; the cast
         * requires round_image to sit in a ConstraintLayout.
         */
        fun updateSize() {
            viewSize = selfWidth / 3 - space
            viewW = viewSize
            viewH = viewSize
            val params = roundImage.layoutParams as ConstraintLayout.LayoutParams
            params.height = viewSize
            params.width = viewSize
            roundImage.layoutParams = params
        }

        /**
         * Same type dispatch as SquareViewHolder, except that the badge order here is live photo,
         * then editable, then GIF, then long image. A live photo whose isShikuangOn is off is
         * shown as plain type 0.
         */
        override fun updateUI() {
            roundImage.setBackgroundColor(ContextCompat.getColor(context, R.color.Bg_1))
            val dataTemp = data
            if (dataTemp is Int) {
                roundImage.setBackgroundColor(ContextCompat.getColor(context, dataTemp))
            } else if (dataTemp is String) {
                ImageLoadUtils.loadImageWithPlaceholderResized(roundImage, dataTemp, R.color.Bg_1, null, viewSize, viewSize)
            } else if (dataTemp is MediaFileBean) {
                if (dataTemp.width == 0 || dataTemp.height == 0) {
                    dataTemp?.let {
                        it.width = it.bw
                        it.height = it.bh
                    }
                }
                if (dataTemp.isLivePhoto || dataTemp?.picType == 2) {
                    val isShikuangOn = dataTemp.isShikuangOn
                    if (isShikuangOn) {
                        roundImage.setLiveType(true)
                    } else {
                        roundImage.setType(0)
                    }
                } else if (dataTemp?.isAllowEdit() == true) {
                    if (dataTemp?.isEdited() == true) {
                        roundImage.setType(4)
                    } else {
                        roundImage.setType(3)
                    }
                } else if (dataTemp?.isGif() == true) {
                    roundImage.setType(1)
                } else {
                    if (BitmapSizeUtil.isLongImage(dataTemp.width, dataTemp.height) ) {
                        roundImage.setType(2)
                    } else {
                        roundImage.setType(0)
                    }
                }
                bindImage(roundImage, dataTemp as MediaFileBean, viewSize, viewSize, bindPosition, getStableKey())
            }
        }
    }

    /**
     * Adapter over imageList; the holder class comes from the current type, and the viewType
     * argument is not used.
     */
    open inner class SquareAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        override fun getItemCount() = imageList.size

        /**
         * Swaps the two entries rather than moving one across the others, so a jump from 0 to 2
         * leaves item 1 in place. The listener is called before the swap and sees the old order.
         */
        fun moveItem(fromPos: Int, toPos: Int) {
            if (fromPos >= 0 && toPos >= 0 && fromPos < imageList.size && toPos < imageList.size) {
                itemMoveListener?.invoke(fromPos, toPos, imageList, spanCount)
                java.util.Collections.swap(imageList, fromPos, toPos)
                notifyItemMoved(fromPos, toPos)
                Logger2.debug("kami+++","----------------------------")
                imageList.forEach {
                    if (it is MediaFileBean) {
                        Logger2.debug("kami+++","positionInWall = ${it.positionInPhotoWall}")
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val context = getContext()
            return if (type == SQUARE_VIEW_TYPE_DETAIL) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_square, parent, false)
                SquareViewHolder(view)
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.item_edit_square, parent, false)
                EditViewHolder(view)
            }
        }

        /**
         * Each of the first nine positions gets a fixed view id, so the cells can be found by id.
         * Data and position are set before updateUI because updateUI and its helpers read them.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
            when(pos) {
                0 -> holder.itemView.setId(R.id.feed_image_view_0)
                1 -> holder.itemView.setId(R.id.feed_image_view_1)
                2 -> holder.itemView.setId(R.id.feed_image_view_2)
                3 -> holder.itemView.setId(R.id.feed_image_view_3)
                4 -> holder.itemView.setId(R.id.feed_image_view_4)
                5 -> holder.itemView.setId(R.id.feed_image_view_5)
                6 -> holder.itemView.setId(R.id.feed_image_view_6)
                7 -> holder.itemView.setId(R.id.feed_image_view_7)
                8 -> holder.itemView.setId(R.id.feed_image_view_8)
            }
            holder.data = imageList[pos]
            holder.bindPosition = pos
            if (holder is EditViewHolder) {
                holder.updateSize()
            }
            holder.updateUI()
        }

        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            holder.onViewRecycled()
        }
    }

    /**
     * Drag-only touch handling for edit mode: long press starts a drag in any direction, swiping
     * is off, and the lifted cell is scaled and faded unless the keyboard is open.
     */
    class ItemTouchCallback(private val adapter: SquareAdapter) : ItemTouchHelper.Callback() {

        /**
         * Only suppresses the lift animation; dragging still works while it is true.
         */
        private var keyboardOpen = false

        fun setKeyboardOpen(isOpen: Boolean) {
            keyboardOpen = isOpen
        }

        /**
         * Drag directions are granted only under a GridLayoutManager; any other manager gets no
         * movement at all.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is GridLayoutManager) {
                ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            } else {
                ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * Every step the helper reports is forwarded as a swap in the adapter; returning true
         * confirms the move.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            Log.d("zf", "onMove from = ${viewHolder.adapterPosition},to = ${target.adapterPosition}")
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        /**
         * Chooses among the helper's candidates using how far the dragged view has moved from its
         * resting left/top (dx, dy). One distance value is shared by the four direction checks,
         * and a candidate replaces the current choice only with a larger offset, so the candidate
         * farthest past the edge wins. Returning null means no move this frame.
         */
        override fun chooseDropTarget(
            selected: RecyclerView.ViewHolder,
            dropTargets: MutableList<RecyclerView.ViewHolder>,
            curX: Int,
            curY: Int
        ): RecyclerView.ViewHolder? {
            var right = curX + selected.itemView.width
            var bottom = curY + selected.itemView.height
            var target: RecyclerView.ViewHolder? = null
            var distance = -1
            val dx = curX - selected.itemView.left
            val dy = curY - selected.itemView.top
            val size = dropTargets.size
            Logger2.debug("zf","================================================================")
            for (i in 0 until size) {
                val dropTarget = dropTargets[i]
                Logger2.debug("zf","target left: ${dropTarget.itemView.left} right: ${dropTarget.itemView.right}  top: ${dropTarget.itemView.top} bottom: ${dropTarget.itemView.bottom}")
                Logger2.debug("zf"," selected left: ${selected.itemView.left} right: ${selected.itemView.right} top: ${selected.itemView.top} bottom: ${selected.itemView.bottom}")
                // Dragging right: accepts cells whose right edge is past the dragged view's
                // current right edge and right of its resting position.
                if (dx > 0) {
                    val offset = dropTarget.itemView.right - right
                    if (offset > 0 && dropTarget.itemView.right > selected.itemView.right) {
                        val absOffset = abs(offset)
                        if (absOffset > distance) {
                            distance = absOffset
                            target = dropTarget
                        }
                    }
                }
                // Dragging left: accepts cells whose left edge is left of the current x and of the
                // resting left edge.
                if (dx < 0) {
                    val offset = dropTarget.itemView.left - curX
                    if (offset < 0 && dropTarget.itemView.left < selected.itemView.left) {
                        val absOffset = abs(offset)
                        if (absOffset > distance) {
                            distance = absOffset
                            target = dropTarget
                        }
                    }
                }
                // Dragging up: accepts cells above the resting top whose top is greater than the
                // current y.
                if (dy < 0) {
                    val offset = dropTarget.itemView.top - curY
                    if (offset > 0 && dropTarget.itemView.top < selected.itemView.top) {
                        val absOffset = abs(offset)
                        if (absOffset > distance) {
                            distance = absOffset
                            target = dropTarget
                        }
                    }
                }
                // Dragging down: accepts cells below the resting bottom whose bottom is above the
                // dragged view's current bottom edge.
                if (dy > 0) {
                    val offset = dropTarget.itemView.bottom - bottom
                    if (offset < 0 && dropTarget.itemView.bottom > selected.itemView.bottom) {
                        val absOffset = abs(offset)
                        if (absOffset > distance) {
                            distance = absOffset
                            target = dropTarget
                        }
                    }
                }
            }
            return target
        }

        /**
         * Any non-idle state with a holder starts a 200 ms lift to 1.1x scale and 0.7 alpha.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder != null && !keyboardOpen) {
                    ViewCompat.animate(viewHolder.itemView)
                        .setDuration(200)
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .alpha(0.7f)
                        .start()
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Always restores scale and alpha, including when the lift was skipped because the
         * keyboard was open.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            ViewCompat.animate(viewHolder.itemView)
                .setDuration(200)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1.0f)
                .start()
            super.clearView(recyclerView, viewHolder)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    /**
     * Splits space between neighbouring cells so each cell loses the same total width. With three
     * columns and space 6, the offsets are 0+4, 2+2 and 4+0: 4 px per cell, and 6 px between each
     * pair.
     */
    inner class GridSpaceDecoration(
        private val itemCount: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            if (itemCount == 1) {
                outRect.set(0,0,0 ,0)
            } else if (itemCount == 2) {
                when (itemPosition) {
                    0 -> {
                        outRect.set(0,0,space/2,0)
                    }
                    1 -> {
                        outRect.set(space/2,0,0,0)
                    }
                }
            } else if (itemCount == 3) {
                when (itemPosition) {
                    0 -> {
                        outRect.set(0,0,space*2/3,0)
                    }
                    1 -> {
                        outRect.set(space/3,0,space/3,0)
                    }
                    2 -> {
                        outRect.set(space*2/3,0,0,0)
                    }
                }
            } else if (itemCount == 4) {
                // 2x2 block: each cell takes half the gap toward its horizontal and vertical
                // neighbours.
                when (itemPosition) {
                    0 -> {
                        outRect.set(0,0,space/2,space/2)
                    }
                    1 -> {
                        outRect.set(space/2,0,0,space/2)
                    }
                    2 -> {
                        outRect.set(0,space/2,space/2,0)
                    }
                    3 -> {
                        outRect.set(space/2,space/2,0,0)
                    }
                }
            } else if (itemCount > 4 && itemCount <= 6) {
                val indexInRow = itemPosition % 3
                val rowIndex = itemPosition / 3
                when (indexInRow) {
                    0 -> {
                        when (rowIndex) {
                            0 -> outRect.set(0,0,space*2/3,space/2)
                            1 -> outRect.set(0,space/2,space*2/3,0)
                        }
                    }
                    1 -> {
                        when (rowIndex) {
                            0 -> outRect.set(space/3, 0, space/3 ,space/2)
                            1 -> outRect.set(space/3, space/2, space/3 ,0)
                        }
                    }
                    2 -> {
                        when (rowIndex) {
                            0 -> outRect.set(space*2/3,0,0,space/2)
                            1 -> outRect.set(space*2/3,space/2,0,0)
                        }
                    }
                }
            } else if (itemCount > 6 && itemCount <= 9) {
                val indexInRow = itemPosition % 3
                val rowIndex = itemPosition / 3
                var left = 0
                var top = 0
                var right = 0
                var bottom = 0
                when (indexInRow) {
                    0 -> right = space*2/3
                    1 -> {
                        left = space/3
                        right = space/3
                    }
                    2 -> left = space*2/3
                }
                when (rowIndex) {
                    0 -> bottom = space*2/3
                    1 -> {
                        top = space/3
                        bottom = space/3
                    }
                    2 -> top = space*2/3
                }
                Log.d("zf","left = $left,top = $top,right = $right,bottom = $bottom")
                outRect.set(left,top,right,bottom)
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
        }
    }
}
