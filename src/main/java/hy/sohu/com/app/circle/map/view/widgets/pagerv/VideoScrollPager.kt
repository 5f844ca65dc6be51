/*
 * Pager that forwards each BaseImagePagerView hook to the holder when it is an
 * ImagePreviewController. For shown, initialized and closing holders it picks transition geometry
 * the same way: with viewInfo set and an ImageViewerListener holder it builds info from the video
 * width and height, otherwise it uses the image info at a position. screenView is attached to the
 * selected holder and passed into the enter animation; setShowListeners must run before a holder
 * is shown for its listeners to be used.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.api.SohuScreenView
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import unnamed.BaseImagePagerView
import unnamed.ImagePreviewController
import unnamed.ImageViewerListener
import unnamed.Transform

class VideoScrollPager(context: Context, attrs: AttributeSet) : BaseImagePagerView(context, attrs) {
    var showAnimListener: Animator.AnimatorListener? = null
    var showUpdateAnimListener: Transform? = null

    var screenView: SohuScreenView? = null

    override fun onDataChanged() {
        (curviewHolder as? ImagePreviewController)?.onPause()
    }

    override fun onRecycled() {
        (curviewHolder as? ImagePreviewController)?.onResume()
    }

    /**
     * The fallback uses currentPosition, not the holder's own position.
     */
    override fun onHolderShown(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? ImagePreviewController)?.let { holder ->
            if (viewInfo != null && holder is ImageViewerListener) {
                val imageInfo = createTransitionInfo(holder.getVideoWidth(), holder.getVideoHeight())
                holder.animateIn(imageInfo, screenView, showAnimListener, showUpdateAnimListener)
            } else {
                holder.animateIn(getImageInfoAt(currentPosition), screenView, showAnimListener, showUpdateAnimListener)
            }
        }
    }

    override fun onHolderScrollStart(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? ImagePreviewController)?.hide()
    }

    override fun onHolderScrollEnd(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? ImagePreviewController)?.show()
    }

    /**
     * The fallback uses the given position, so each holder shows the image for the slot it was
     * bound to.
     */
    override fun onHolderInitComplete(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? ImagePreviewController)?.let { holder ->
            if (viewInfo != null && holder is ImageViewerListener) {
                val imageInfo = createTransitionInfo(holder.getVideoWidth(), holder.getVideoHeight())
                holder.showImage(imageInfo)
            } else {
                holder.showImage(getImageInfoAt(position))
            }
        }
    }

    override fun onHolderRelease(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? ImagePreviewController)?.release()
    }

    /**
     * The single shared screenView is attached to whichever holder becomes selected.
     */
    override fun onHolderSelected(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? ImagePreviewController)?.attachVideoView(screenView)
    }

    /**
     * Runs closed at once when no holder is current; otherwise closed runs from
     * ClosedAnimatorListener when the exit animation ends or is cancelled.
     */
    fun playWithCallback(closed: () -> Unit, updateListener: Transform?) {
        val holder = curviewHolder
        if (holder == null) {
            closed.invoke()
        } else {
            val imageInfo: ImageInfo? = if (viewInfo != null && holder is ImageViewerListener) {
                holder.let { createTransitionInfo(it.getVideoWidth(), it.getVideoHeight()) }
            } else {
                getImageInfoAt(currentPosition)
            }
            (holder as? ImagePreviewController)?.animateOut(imageInfo, ClosedAnimatorListener(closed), updateListener)
        }
    }

    fun setShowListeners(listener: Animator.AnimatorListener?, updateListener: Transform?) {
        showAnimListener = listener
        showUpdateAnimListener = updateListener
    }
}
