/*
 * Builds one ViewPager page for each entry in mediaFileList and reads each file's pixel size and
 * MIME type with a bounds-only decode before choosing how to show it. GIF entries go to the
 * PhotoImageView, either animated or as a resized still depending on isShowGif, and the tiled
 * SubsamplingScaleImageView is hidden. Other images go to the tiled view, with zoom limits taken
 * from the screen width, the decoded size and the rotation from BitmapUtility.getPicRotate. When
 * the tiled view reports loaded or ready, the PhotoImageView is hidden. The chaining setters
 * change state that instantiateItem reads, so they only affect pages created after the call.
 */
package hy.sohu.com.app.ugc.photo.preview.photo_preview

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView
import unnamed.ImageLoadUtils
import hy.sohu.com.comm_lib.utils.BitmapUtility
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.image_prew.PhotoImageView
import kotlin.math.max

class PreviewViewPagerAdapter(context: Context?) : PagerAdapter() {
    var selectedMediaFileList = ArrayList<MediaFileBean>()
    var mediaFileList = ArrayList<MediaFileBean>()
    private var onClickListener: View.OnClickListener? = null
    private var currentPosition = 0
    /**
     * Read only inside instantiateItem for GIF entries, so pages that already exist keep the mode
     * they were built with.
     */
    private var isShowGif = false
    var context: Context? = context

    /**
     * The object here is the rootView that instantiateItem returned, so the cast always holds for
     * pages this adapter created.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mediaFileList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val rootView: View = layoutInflater.inflate(R.layout.photo_preview_viewpager_item, null)
        val bigImageView: SubsamplingScaleImageView = rootView.findViewById(R.id.b_scale_photoImageView)
        val loadingCircleView: ImageView = rootView.findViewById(R.id.video_loading_circle)
        val imageView: PhotoImageView = rootView.findViewById(R.id.s_scale_photoImageView)

        imageView.resetMatrix()

        val mediaFileBean: MediaFileBean = mediaFileList[position]
        // inJustDecodeBounds fills outWidth, outHeight and outMimeType without allocating pixels;
        // the scale limits and the ImageSource mime type below both rely on these values.
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaFileBean.getUri(), options)

        if (mediaFileBean.isGif()) {
            //show little
            bigImageView.setVisibility(View.INVISIBLE)
            if (isShowGif) {
                ImageLoadUtils.loadGif(imageView, mediaFileBean.getUri())
            } else {
                try {
                    ImageLoadUtils.loadImageResized(imageView, mediaFileBean.getUri(), imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                } catch (e: Exception) {
                    Logger2.d("lxy123", "show gif imageView error: " + e.message)
                }
            }
        } else {
            //show big
            bigImageView.setMinimumScaleType(3)
            val mime: String? = options.outMimeType
            // A file that isGif() rejects but whose content decodes as GIF skips the rotation
            // lookup and is treated as upright.
            val degree: Int = if (mime != null && mime.toLowerCase().contains("gif")) {
                //gif content: no rotation
                0
            } else {
                BitmapUtility.getPicRotate(mediaFileBean.getUri())
            }
            try {
                // displayed width above 2048px: allow zooming until the image fills the screen
                if ((degree == 0 || degree == 180) && options.outWidth > 2048
                    || (degree == 90 || degree == 270) && options.outHeight > 2048
                ) {
                    // Worked example with a 1080-wide, 2340-tall screen and a 4000x3000 image at
                    // degree 0: minScale = 1080/4000 = 0.27, maxScale = max(4000/1080 ≈ 3.70,
                    // 2340/3000 = 0.78) ≈ 3.70, then max(3.70, 5) caps it at 5.
                    when {
                        degree == 0 || degree == 180 -> {
                            val minScale: Float =
                                (DensityUtils.getScreenWidth(HyApp.f())
                                    .toFloat()) / (options.outWidth.toFloat())
                            val maxScale = max(
                                options.outWidth.toFloat() / DensityUtils.getScreenWidth(HyApp.f()),
                                DensityUtils.getScreenHeight(HyApp.f()).toFloat() / options.outHeight
                            )
                            bigImageView.setMinScale(minScale)
                            bigImageView.setMaxScale(max(maxScale, 5F))
                        }
                        else -> {
                            // At 90 or 270 degrees the stored height becomes the displayed width,
                            // so the two dimensions swap; for 4000x3000 at degree 90, minScale =
                            // 1080/3000 = 0.36.
                            val minScale: Float =
                                (DensityUtils.getScreenWidth(HyApp.f())
                                    .toFloat()) / (options.outHeight.toFloat())
                            val maxScale = max(
                                options.outHeight.toFloat() / DensityUtils.getScreenWidth(HyApp.f()),
                                DensityUtils.getScreenHeight(HyApp.f()).toFloat() / options.outWidth
                            )
                            bigImageView.setMinScale(minScale)
                            bigImageView.setMaxScale(max(maxScale, 5F))
                        }
                    }
                } else {
                    // For smaller images the zoom range is a fixed factor of five above
                    // fit-to-width; a 1000-wide image on a 1080 screen gives minScale 1.08 and
                    // maxScale 5.4.
                    val minScale: Float = ((DensityUtils.getScreenWidth(HyApp.f())
                        .toFloat()) / (options.outWidth.toFloat()))
                    bigImageView.setMinScale(minScale)
                    bigImageView.setMaxScale(minScale * 5)
                }
                loadingCircleView.setImageResource(R.drawable.ic_video_loading_circle)
                bigImageView.setVisibility(View.VISIBLE)
                // Both callbacks only hide the PhotoImageView; on this branch nothing is loaded
                // into it, and it stays visible until the tiled view reports loaded or ready.
                bigImageView.setOnImageEventListener(object:
                    SubsamplingScaleImageView.DefaultOnImageEventListener() {

                    override fun onImageLoaded() {
                        onResult(imageView)
                    }

                    override fun onReady() {
                        onResult(imageView)
                    }

                })
                val imageSource: ImageSource =
                    ImageSource.uri(mediaFileBean.getUri())
                // The MIME type comes from the bounds decode and is null when the decoder could
                // not identify the file.
                imageSource.mimeType = options.outMimeType
                bigImageView.setImage(imageSource)
            } catch (e: Exception) {
                Logger2.d(
                    "lxy123",
                    "show big imageView error because of the uri is null or display with and height is zero"
                )
            }
        }
        // The page has to be attached to the container before it is returned; that same view is
        // what isViewFromObject later compares against.
        container.addView(rootView)
        // onClickListener is read when the click happens, so a listener set after pages exist
        // still receives clicks from them.
        rootView.setOnClickListener(View.OnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClick(rootView)
            }
        })
        return rootView
    }

    /**
     * Pages are matched by identity against the rootView that instantiateItem returned.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    private fun onResult(smallImageView: PhotoImageView) {
        smallImageView.setVisibility(View.GONE)
    }

    /**
     * Returns the adapter so that the setters can be chained.
     */
    fun setCurrentPosition(currentPosition: Int): PreviewViewPagerAdapter {
        this.currentPosition = currentPosition
        return this
    }

    fun setOnItemClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setShowGif(isShowGif: Boolean): PreviewViewPagerAdapter {
        this.isShowGif = isShowGif
        return this
    }

    /**
     * Copies into the existing list instead of replacing it, so any reference to mediaFileList
     * sees the new contents; getCount reads this list's size directly.
     */
    fun setMediaFileList(list: List<MediaFileBean>): PreviewViewPagerAdapter {
        this.mediaFileList.clear()
        this.mediaFileList.addAll(list)
        this.mediaFileList.size
        return this
    }

    fun setSelectedMediaFileList(list: List<MediaFileBean>): PreviewViewPagerAdapter {
        this.selectedMediaFileList.clear()
        this.selectedMediaFileList.addAll(list)
        this.selectedMediaFileList.size
        return this
    }

    companion object {
        private const val SIZE_MAX_DRAW = 4096
    }
}
