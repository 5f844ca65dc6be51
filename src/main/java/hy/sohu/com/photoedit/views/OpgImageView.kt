/*
 * Shows an image read from a stored path with a named filter applied, and writes the filtered
 * result to a save path. bind supplies the path and the tool helper. applyFilter then posts
 * loadBitmap, which checks that the filter is registered and runs processBitmap through an
 * Observable that decodes the image at the view's size and renders the filter.
 * BitmapLoadSubscriber receives the result, records the filter type, recycles the previous
 * currentBitmap and displays the new one, then calls the callback. currentBitmap is the one bitmap
 * the view holds: showBitmap replaces it, clearBitmap recycles it, and saveBitmap hands it off
 * after a successful write.
 */
package hy.sohu.com.photoedit.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.BitmapCache
import unnamed.BitmapRenderer
import unnamed.ActionCallback
import unnamed.FilterPanelController
import unnamed.FilterRegistry
import unnamed.ImageUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.net.BaseObserver
import unnamed.RxSchedulers

class OpgImageView (context: Context?, attrs: AttributeSet?) : ImageView(context,attrs) {
    var bitmapUri: String? = null
    /**
     * Updated only when a filtered bitmap reaches the subscriber, so it names the filter on
     * screen, not one still loading.
     */
    var mCurFilterType = "original"
    var currentBitmap: Bitmap? = null
    private lateinit var bitmapManager: BitmapCache
    private lateinit var toolsHelper: ActionCallback

    companion object {
        /**
         * 对图片应用滤镜，并且更新OpgImageView 中的图片内容
         *
         * @param filterType ： filter类型
         * @param view       ： 要更新的OpgImageView
         * @param callBack   ： 更新完成后的回调
         */
        private fun loadBitmap(filterType: String, view: OpgImageView, callBack: (() -> Unit)?) {
            // An unregistered filter type is dropped silently: nothing is decoded and the callback
            // never runs.
            if (FilterRegistry.Companion.isFilterAvailable(filterType)) {
                Observable.create(
                        io.reactivex.ObservableOnSubscribe { emitter: ObservableEmitter<Bitmap> ->
                            processBitmap(view, filterType, emitter)

                        }).compose(RxSchedulers.schedulerTransformer())
                        .subscribe(BitmapLoadSubscriber(view, filterType, callBack))
            }
        }

        /**
         * Uses the view's current width and height, so the view must already be laid out. Emits
         * exactly one bitmap and completes, or passes any Exception to onError.
         */
        private fun processBitmap(
                view: OpgImageView,
                filterType: String,
                emitter: ObservableEmitter<Bitmap>
        ) {
            try {
                // 解析源文件
                var bitmap = view.decodeBitmap(view.width, view.height)
                // 应用效果
                bitmap = BitmapRenderer().render(view.context, bitmap, filterType)
                emitter.onNext(bitmap)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

        private fun prepareTools(toolsHelper: ActionCallback, view: View) {
            // The cast requires the bound helper to be a FilterPanelController. Any other
            // ActionCallback throws ClassCastException on click.
            if (!(toolsHelper as FilterPanelController).cropping) {
                toolsHelper.onCancelClicked()
            }
        }
    }

    /**
     * The callback runs only from onNext, so a failed decode or render leaves it uncalled.
     */
    class BitmapLoadSubscriber(private val view: OpgImageView,private val filterType: String,private val callback: (() -> Unit)?) : BaseObserver<Bitmap>() {

        override fun onError(e: Throwable) {
            super.onError(e)
            Logger2.logThrowable(Throwable("hxw----PhotoEditActivity,editUri:" + e.message))
        }

        override fun onNext(bitmap: Bitmap) {
            showBitmap(bitmap,filterType,callback)
        }

        private fun showBitmap(newBitmap: Bitmap,filterType: String,callback: (() -> Unit)?) {
            with(view) {
                mCurFilterType = filterType
                // 刷新当前的bitmap
                currentBitmap?.recycle()
                setImageBitmap(newBitmap)
                currentBitmap = newBitmap

                callback?.invoke()
            }
        }

    }

    /**
     * Recycles currentBitmap first, then detaches any bitmap from the view.
     */
    fun clearBitmap(){
        currentBitmap?.recycle()
        setImageBitmap(null)
    }

    /**
     * bitmapUri stays null until bind runs, so a decode before bind has no path to read.
     */
    fun decodeBitmap(width: Int, height: Int): Bitmap {
        return ImageUtils.decodeFileScaled(bitmapUri, width, height)
    }

     /**
      * Must run before applyFilter or saveBitmap, since both read bitmapUri. The click listener
      * captures the helper passed here.
      */
     fun bind(
            bitmapUri: String,
            bitmapManager: BitmapCache,
            toolsHelper: ActionCallback
    ) {
        this.bitmapManager = bitmapManager
        this.toolsHelper = toolsHelper
        this.bitmapUri = bitmapUri


        // 点击时，若工具面板不在裁剪状态则执行其取消操作
        setOnClickListener{ view -> prepareTools(toolsHelper, view) }
    }

    /**
     * 保存currentBitmap到文件，保存成功后回收currentBitmap
     */
    fun saveBitmap(): Boolean {
        Logger2.log("qm", "saveBitmap  currentBitmap = $currentBitmap")
        currentBitmap?.let {
            // Saved at quality 100. The bitmap is recycled only when the save succeeds, on the UI
            // thread once the view has let it go, as this may run on a worker thread. Returns
            // false when currentBitmap is null or the save fails, and then the bitmap is kept.
            if (ImageUtils.saveBitmapToFile(it, 100, BitmapCache.getSavePath(bitmapUri))) {
                currentBitmap = null
                post {
                    setImageBitmap(null)
                    it.recycle()
                }
                return true
            }
        }

        return false
    }

    fun applyFilter(filterType: String, callBack: (() -> Unit)?) {

        // Posting puts the load on the UI thread's queue behind work already queued there.
        // loadBitmap reads the view's size only when it actually runs.
        post { loadBitmap(filterType, this, callBack) }
    }




}
