/*
 * Shows a feed's pictures in a four-column grid and reports when all of them have finished
 * loading. setImageDatas resets the load counters and hands the list to ImageAdapter. Its bindItem
 * gives each holder the shared Glide listener, spacing, radius and column count. Every load
 * success or failure goes through checkAllLoaded, which calls the completion callback once the
 * count reaches the list size. A tap on an item builds preview entries from the attached item
 * views and passes them to openPreview, which subclasses can override.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import unnamed.BaseListAdapter
import unnamed.ImageInfoFactory
import unnamed.ImageViewHolder
import unnamed.ResultCallback3

open class HyFeedImage : FrameLayout {
    lateinit var recyclerView : TouchNonChildRecyclerView
    lateinit var adapter : ImageAdapter
    /**
     * Receives true when every image loaded, and false when at least one failed. Set through
     * setImgsLoadCompleteCallBack.
     */
    private var loadCompleteCallback: ResultCallback3<Boolean>? = null

    private var imageLoadListener:RequestListener<Drawable>?=null
    private var loadedCount =0
    private var loadFailed = false
    private var sourceFeed : NewSourceFeedBean?=null
    /**
     * bindItem reads radius and space at each bind. Changing them through the setters does not
     * rebind items already shown.
     */
    private var radius = DensityUtils.dpToPx(context, 8f).toFloat()
    private var space = DensityUtils.dpToPx(context, 2f)
    private var columnCount = 4
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recycleview, this)
        recyclerView = this.findViewById<View>(R.id.img_recycleview) as TouchNonChildRecyclerView
        var layoutManager = GridLayoutManager(context, columnCount)
        recyclerView.setLayoutManager(layoutManager)
        adapter = ImageAdapter(context)
        recyclerView.setAdapter(adapter)

        imageLoadListener = object : RequestListener<Drawable>{
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                loadFailed = true
                checkAllLoaded()
                // Returning false lets Glide go on to update the target itself, so the listener
                // only counts the result.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                checkAllLoaded()
                return false
            }
        }
        adapter.setItemClickListener d@{
            showPreview(context,it)
        }
    }

    //点击打开预览页
    private fun showPreview(context: Context,position:Int) {
        val imageInfoList = ArrayList<ImageInfo>()
        val beans = ArrayList<PrewOptionBuilder.ImageEntry>()
        // Entries are built only for indices whose item view is currently attached and has a
        // round_imageView. This keeps beans and imageInfoList the same length and in the same
        // order.
        val dataSources = adapter.datas
        if (!dataSources.isNullOrEmpty()) {
            val size = dataSources.size
            //建立imageInfo列表
            for (i in 0 until size) {
                val view: View? = recyclerView.getChildAt(i)
                val imageView = view?.findViewById<ImageView>(R.id.round_imageView)
                if(imageView!=null){
                    imageInfoList.add(ImageInfoFactory.create(imageView,false,dataSources[i].bh,dataSources[i].bw))
                    val imageEntry = PrewOptionBuilder.ImageEntry("")
                    // The id is the list index as a string, for example "2" for the third picture.
                    imageEntry.setId("" + i)
                    imageEntry.setGif(dataSources[i].isGif())
                    imageEntry.setPath(dataSources[i].bp)
                    sourceFeed?.let { imageEntry.setAny(it) }
                    beans.add(imageEntry)
                }

            }
            openPreview(context,position,beans, imageInfoList)
        }

    }

    open fun openPreview(context: Context,position: Int, beans: MutableList<PrewOptionBuilder.ImageEntry>, imageInfoList: MutableList<ImageInfo>) {
        ActivityModel.toNormalMultiPrewActivity(context, position, beans, imageInfoList, 0, false)
    }
    /**
     * Successes and failures both count. With 3 images the callback fires on the third result, and
     * it reports false if any of the three failed.
     */
    private fun checkAllLoaded() {
        loadedCount++
        if (loadedCount == adapter.datas.size) {
            if(loadFailed) {
                loadCompleteCallback?.onResult(false)
            }else {
                loadCompleteCallback?.onResult(true)
            }
        }
    }
    fun setImageDatas(imgs: List<MediaFileBean>?,sourceFeedBean: NewSourceFeedBean? = null) {
        if (!imgs.isNullOrEmpty()) {
            visibility = View.VISIBLE
            sourceFeed = sourceFeedBean
            // Counters are reset before the new data is set, so counting starts from zero for this
            // list.
            loadFailed = false
            loadedCount = 0
            adapter.setData(imgs)
            adapter.setRecyclerView(recyclerView)
        } else {
            // A null or empty list hides the view and leaves the previous data, counters and
            // callback as they were.
            visibility = View.GONE
        }
    }

    fun setImgsLoadCompleteCallBack(loadCompleteCallback: ResultCallback3<Boolean>) {
        this.loadCompleteCallback = loadCompleteCallback
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setSpace(space: Int) {
        this.space = space
    }

    inner class ImageAdapter(context: Context) : BaseListAdapter<MediaFileBean, RecyclerView.ViewHolder>(context) {
        private var itemClickListener : ((Int) -> Unit)? = null
        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ImageViewHolder(inflater, parent)
        }

        fun setItemClickListener(listener: (Int) -> Unit){
            itemClickListener = listener
        }

        override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, dataItem: MediaFileBean?, position: Int, isSetBgOnly: Boolean) {
            bindItem(holder as ImageViewHolder,dataItem,position,isSetBgOnly)
        }

        fun bindItem(holder: ImageViewHolder, bean: MediaFileBean?, position: Int, isSetBgOnly: Boolean) {
            // These values are set before updateUI so the holder updates with them.
            holder.setItemCount(itemCount)
            holder.setLoadListener(imageLoadListener)
            holder.setSpace(space)
            holder.setColumnCount(columnCount)
            holder.setRadius(radius)
            holder.updateUI()
            // The position is captured at bind time and passed to showPreview through
            // itemClickListener.
            holder.itemView.setOnClickListener() {
                itemClickListener?.invoke(position)
            }
        }

    }

    /**
     * Both constructors inflate the layout and create the adapter, which the lateinit fields need
     * before any other call.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }
}
