/*
 * A RecyclerView adapter that shows a row of image slots. Each slot is either an empty "add" tile
 * or a picked photo with its upload state. Each photo is uploaded as soon as it is picked. The
 * chained setters only store fields that onBindItemViewHolder reads, so they take effect at the
 * next bind. A click on an empty tile opens PhotoWall, and the chosen file is put into the list.
 * uploadMedia then sends it through the shared UploadImageViewModel and watches the result
 * LiveData. An item's photoUploadStatus holds its state: empty means pending, the two markers mean
 * uploading or failed, and an "http" prefix means an uploaded URL.
 */
package hy.sohu.com.app.home.view.feedback.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntegerRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import callback.Callback
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.media_prew.option_prew.MediaPreviewOption
import hy.sohu.com.app.home.view.feedback.model.UploadImageViewModel
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType2
import hy.sohu.com.app.ugc.photo.PhotoSelectCallback
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.net.ProgressListener
import unnamed.ActivityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.loading.LoadingUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import unnamed.ToastUtil
import upload.PhotoUploadRequest

class UploadImageListAdapter(context: Context) :
    HyBaseNormalAdapter<MediaFileBean, UploadImageListAdapter.ViewHolder>(context) {
    /**
     * Set in onCreateItemViewHolder from the context's ViewModelStoreOwner. If the context gives
     * none, it stays null, and uploadMedia then neither sends a request nor observes a result.
     */
    private var viewModel: UploadImageViewModel? = null
    /**
     * 1 shows a percent text fed by upload progress. Any other value shows the loading view while
     * an item has a path but no status yet.
     */
    private var loadingStyle: Int = 0
    /**
     * Fired from dispatchDelete, and only for items that already carry some upload status.
     */
    private var deleteListener: Callback<PositionedMediaFile>? = null
    /**
     * Fired after a successful upload has stored the item's URL.
     */
    private var changeListener: Callback<PositionedMediaFile>? = null
    /**
     * Slots at this position or beyond are bound as GONE. After subtracting reservedCount, it also
     * forms the denominator of the count text on empty tiles.
     */
    private var maxCount = 3
    /**
     * These four sizes are kept in px. The defaults come from dp values, and each setter converts
     * its dp argument again using the adapter's context.
     */
    private var topMargin = DensityUtils.dp2px(HyApp.getContext(), 10f)
    private var bottomMargin = DensityUtils.dp2px(HyApp.getContext(), 10f)
    private var itemWidth = DensityUtils.dp2px(HyApp.getContext(), 70f)
    private var itemHeight = DensityUtils.dp2px(HyApp.getContext(), 70f)
    private var allowClearFirst = false//上传失败移除第一个图片时，是否只清空而不移除
    private var reservedCount = 0//计数显示时从最大数量中扣除的预留数
    /**
     * When true, a failed upload (other than status 801408) keeps the item and marks it failed,
     * which shows the fail overlay and its retry button. When false, every failed item is removed.
     */
    private var showFailState = false
    /**
     * Passed to PhotoWall as its multi-select flag, but onSelected only takes the first returned
     * file.
     */
    private var enableSelect = false
    private var previewEnabled = false
    /**
     * Shown only on an empty tile at position 0. Empty tiles at other positions show a count
     * instead.
     */
    private var addText = "添加图片"

    fun setPreviewEnabled(previewEnabled: Boolean): UploadImageListAdapter {
        this.previewEnabled = previewEnabled
        return this
    }

    fun setShowFailState(showFailState: Boolean): UploadImageListAdapter {
        this.showFailState = showFailState
        return this
    }

    fun setEnableSelect(enableSelect: Boolean): UploadImageListAdapter {
        this.enableSelect = enableSelect
        return this
    }

    fun setTopMargin(topMargin: Float): UploadImageListAdapter {
        this.topMargin = DensityUtils.dp2px(getContext(), topMargin)
        return this
    }

    fun setAddText(text: String, @IntegerRes id: Int = 0): UploadImageListAdapter {
        this.addText = text
        return this
    }

    fun setBottomMargin(bottomMargin: Float): UploadImageListAdapter {
        this.bottomMargin = DensityUtils.dp2px(getContext(), bottomMargin)
        return this
    }

    fun setAllowClearFirst(allowClearFirst: Boolean): UploadImageListAdapter {
        this.allowClearFirst = allowClearFirst
        return this
    }

    /**
     * Pairs an item with the position it had when the event fired. It is handed to both the delete
     * callback and the change callback.
     */
    class PositionedMediaFile {
        var position: Int = 0
        var mediaFile: MediaFileBean? = null
    }

    fun setItemHeight(itemHeight: Float): UploadImageListAdapter {
        this.itemHeight = DensityUtils.dp2px(getContext(), itemHeight)
        return this
    }

    fun setDeleteListener(deleteListener: Callback<PositionedMediaFile>?): UploadImageListAdapter {
        this.deleteListener = deleteListener
        return this
    }

    fun setItemWidth(itemWidth: Float): UploadImageListAdapter {
        this.itemWidth = DensityUtils.dp2px(getContext(), itemWidth)
        return this
    }

    fun setLoadingStyle(@UploadImageRecyclerView.LoadingStyle loadingStyle: Int): UploadImageListAdapter {
        this.loadingStyle = loadingStyle
        return this
    }

    fun setMaxCount(maxCount: Int): UploadImageListAdapter {
        this.maxCount = maxCount
        return this
    }

    /**
     * Unlike the other setters, this one returns Unit and so cannot be chained.
     */
    fun setChangeListener(changeListener: Callback<PositionedMediaFile>?) {
        this.changeListener = changeListener
    }

    fun setReservedCount(reservedCount: Int): UploadImageListAdapter {
        this.reservedCount = reservedCount
        return this
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * A bean with no absolutePath binds as an add tile that opens the picker.
     */
    fun addEmptyItem() {
        addItem(MediaFileBean())
    }

    /**
     * Joins the status of every item that has both a path and a status, then cuts the trailing
     * comma. Two uploaded items with URLs a and b give "a,b". The "uploading" or "upload_fail"
     * markers are included too, since only emptiness is checked.
     */
    fun joinUploadStatuses(): String {
        var result = ""
        for (item in getDatas()) {
            if (!item.absolutePath.isNullOrEmpty() && !item.photoUploadStatus.isNullOrEmpty()) {
                result = "$result${item.photoUploadStatus},"
            }
        }
        if (result.endsWith(",")) {
            result =
                result.substring(0, result.lastIndex)
        }
        return result
    }

    /**
     * Empty tiles are skipped. Any picked item whose status is empty or lacks the "http" prefix
     * makes this false. A list with no picked items gives true.
     */
    fun allUploaded(): Boolean {
        for (item in getDatas()) {
            if (item.absolutePath.isNullOrEmpty()) {
                continue
            }
            if (item.photoUploadStatus.isNullOrEmpty() || !item.photoUploadStatus.startsWith("http")) {
                return false
            }
        }
        return true
    }

    /**
     * The same test as isUploadedUrl, applied to one slot. The index must be in range, or the list
     * access throws.
     */
    fun isUploadedAt(index: Int): Boolean {
        return !getDatas()[index].absolutePath.isNullOrEmpty() && !getDatas()[index].photoUploadStatus.isNullOrEmpty() && getDatas()[index].photoUploadStatus.startsWith(
            "http"
        )
    }

    fun isUploadedUrl(mediaFile: MediaFileBean): Boolean {
        return !mediaFile.absolutePath.isNullOrEmpty() && !mediaFile.photoUploadStatus.isNullOrEmpty() && mediaFile.photoUploadStatus.startsWith(
            "http"
        )
    }

    /**
     * Picked but not yet given any status. This is the state in which the non-percent loading view
     * is shown.
     */
    fun isPendingUpload(index: Int): Boolean {
        return !getDatas()[index].absolutePath.isNullOrEmpty() && getDatas()[index].photoUploadStatus.isNullOrEmpty()
    }

    /**
     * Exact string match against every item's status, stopping at the first hit.
     */
    private fun hasUploadStatus(status: String): Boolean {
        for (item in getDatas()) {
            if (!item.photoUploadStatus.isNullOrEmpty() && item.photoUploadStatus == status) {
                return true
            }
        }
        return false
    }

    /**
     * Resizes the slot, then picks the look of the tile, the loading indicator and the fail
     * overlay from the item's path and status. Finally it wires the close, retry, preview and pick
     * clicks, which capture this bind's position and item.
     */
    override fun onBindItemViewHolder(
        holder: ViewHolder,
        item: MediaFileBean?,
        position: Int,
        isMultiItemsBind: Boolean
    ) {
        val data = item ?: return
        // Sizes and margins are set again on every bind, so setter changes show on items that are
        // rebound.
        holder.flContainer.layoutParams?.let {
            it.width = itemWidth
            it.height = itemHeight
            holder.flContainer.requestLayout()
        }
        holder.defaultImage.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).topMargin = topMargin
            holder.defaultImage.requestLayout()
        }
        holder.tipText.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
            holder.tipText.requestLayout()
        }
        if (position >= maxCount) {
            //大于最大上传数量时隐藏
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data.absolutePath)) {
                holder.photoImage.setImageBitmap(null)
                holder.photoImage.visibility = View.INVISIBLE
                holder.closeButton.visibility = View.INVISIBLE
                // With maxCount 3 and reservedCount 0, an empty tile at position 2 shows "2/3",
                // which is the number of slots before it over the allowed total.
                holder.tipText.text =
                    if (position == 0) addText else position.toString() + "/" + (maxCount - reservedCount)
                holder.rootView.isEnabled = true
            } else {
                holder.photoImage.visibility = View.VISIBLE
                GlideUtils.loadImage(
                    holder.photoImage,
                    data.absolutePath, imageSize, imageSize
                )
                holder.closeButton.visibility = View.VISIBLE
                // A filled tile is disabled so that its root does not react. The root's handler
                // also checks for an empty path before opening the picker.
                holder.rootView.isEnabled = false
            }
            if (loadingStyle == 1) {
                if (data.photoUploadStatus == UPLOADING_STATUS) {
                    holder.percentText.visibility = View.VISIBLE
                } else {
                    holder.percentText.visibility = View.GONE
                }
            } else {
                if (!data.absolutePath.isNullOrEmpty() && data.photoUploadStatus.isNullOrEmpty()) {
                    LoadingUtils.show(holder.lavLoading)
                } else {
                    LoadingUtils.hide(holder.lavLoading)
                }
            }
            // When showFailState is off, the fail overlay is left as it is and never toggled here.
            if (showFailState) {
                if (data.photoUploadStatus == UPLOAD_FAIL_STATUS) {
                    holder.failContainer.visibility = View.VISIBLE
                } else {
                    holder.failContainer.visibility = View.GONE
                }
            }
            // If there are four items and the fourth is filled, an empty tile is appended first so
            // that an add tile still exists. dispatchDelete only tells the listener; this handler
            // does not remove the item itself.
            holder.closeButton.setOnClickListener {
                if (itemCount == 4 && StringUtils2.isNotEmpty(getItem(3).absolutePath)) {
                    addEmptyItem()
                }
                dispatchDelete(position, data)
            }
            // Retry clears the status so the item counts as pending again, starts a fresh upload
            // and rebinds the slot.
            holder.failImage.setOnClickListener {
                getDatas()[position].photoUploadStatus = ""
                uploadMedia(getDatas()[position], holder)
                notifyItemChanged(position)
            }
            // Opens a preview only for a filled slot, and only when preview is enabled.
            holder.photoImage.setOnClickListener {
                if (!TextUtils.isEmpty(data.absolutePath) && previewEnabled) {
                    MediaPreviewOption.generate {
                        setPath(data.absolutePath)
                        setOriginView(0, holder.photoImage)
                        build()
                    }.toPreview(getContext())
                }
            }
            // Opens a one-photo picker with camera, editing, GIF, crop and preview turned off.
            holder.rootView.setOnClickListener {
                if (TextUtils.isEmpty(data.absolutePath)) {
                    PhotoWall.with(getContext() as FragmentActivity)
                        .setMaxCount(1)
                        .setMediaType(MediaType2.PHOTO)
                        .setCameraEnabled(false)
                        .setEditEnabled(false)
                        .setGifEnabled(false)
                        .setOriginalEnabled(false)
                        .setPreviewEnabled(false)
                        .setMultiSelectEnabled(enableSelect)
                        .setFromType(2)
                        .setCropEnabled(false)
                        .setCallback(object : PhotoSelectCallback {
                            override fun onSelected(mediaFileBeanList: List<MediaFileBean>) {
                                // Only the first selected file is used, and it is copied so that
                                // the list holds its own bean.
                                val data = mediaFileBeanList[0].copy()
                                // Slot 0 with allowClearFirst and slot 3 are replaced in place.
                                // Any other slot gets the new file inserted at its position, which
                                // pushes the add tile one place right.
                                if (position == 0 && allowClearFirst) {
                                    replaceItem(position, data!!)
                                } else {
                                    if (position == 3) {
                                        replaceItem(position, data!!)
                                    } else {
                                        insertItem(position, data!!)
                                    }
                                }
                                // The new bean is uploaded together with the holder that was
                                // clicked, so progress text goes to that holder.
                                uploadMedia(data, holder)
                            }
                        }).show()
                }
            }

        }

    }


    /**
     * Builds a PhotoUploadRequest from the bean's path and orientation. It wires progress to the
     * holder's percent text, sends the request through the view model and then observes the shared
     * result until it has a result for this bean.
     */
    private fun uploadMedia(data: MediaFileBean, viewHolder: ViewHolder) {
        val bean = PhotoUploadRequest()
        bean.setPath(data.absolutePath)
        bean.setOrientation(data.orientation)
        // In percent mode the "uploading" marker is set first, so that the rebind shows the
        // percent text before any progress arrives.
        if (loadingStyle == 1) {
            data.photoUploadStatus = UPLOADING_STATUS
            notifyItemChanged(indexOfMedia(data))
        }
        bean.setProgressListener(object : ProgressListener {
            // Progress is posted to the main thread before it touches views. For example, 512 of
            // 2048 gives 25.0, shown as "25%".
            override fun onProgress(current: Long, total: Long) {
                HyApp.getAppExecutors().mainThread().execute {
                    if (!data.absolutePath.isNullOrEmpty() && loadingStyle == 1) {
                        val percent = current.toFloat() / total * 100
                        viewHolder.percentText.text = percent.toInt().toString() + "%"
                    }
                }
            }
        })
        // The result value from before this request is captured so that the same object, replayed
        // to the new observer, can be told apart from a fresh result.
        val previousResult = viewModel?.getUploadResult()?.value
        viewModel?.uploadImage(bean)
        // One observer is added per upload call and removed once its item's result is handled.
        // The path check below keeps a result from being applied to another item.
        ActivityUtils.getLifecycleOwner(getContext())?.let { owner ->
            val uploadResult = viewModel?.getUploadResult() ?: return@let
            observeUntilHandled(uploadResult, owner) { result ->
                // 获取图片的上传成功与否
                if (result != null && result !== previousResult) {
                    if (result.isSuccessful && result.data != null) {
                        val position = indexOfMedia(data)
                        // The item is gone or already cleared, so there is nothing to apply.
                        // Returning true drops the observer.
                        if (position < 0 || TextUtils.isEmpty(data.absolutePath)) {
                            return@observeUntilHandled true
                        }
                        // A successful result for another path falls through to the final false,
                        // so this observer keeps waiting for its own result.
                        if (isSameAbsolutePath(data, result.requestCode)) {
                            Logger2.e(
                                "UploadImage", "callOnImageUploaded:" + position + ":" +
                                        data.absolutePath + ":" + data.photoUploadStatus
                            )
                            // Storing the URL as the status makes allUploaded and isUploadedAt
                            // treat the item as done.
                            data.photoUploadStatus = result.data!!.getUrl()
                            notifyDataSetChanged()
                            dispatchChange(position, data)
                            return@observeUntilHandled true
                        }
                    } else {
                        val removeIndex = indexOfMedia(data)
                        if (removeIndex < 0 || TextUtils.isEmpty(data.absolutePath)) {
                            return@observeUntilHandled true
                        }
                        if (!isSameAbsolutePath(data, result.requestCode)) {
                            return@observeUntilHandled false
                        }
                        // Status 801408 always removes the item. Any other failure removes it only
                        // when showFailState is off; otherwise the item is kept and marked failed.
                        // For example, with showFailState on and status 500, the item stays, shows
                        // the fail overlay and the toast asks for a retry.
                        if (!showFailState || result.status == 801408) {
                            removeMedia(data)
                        }
                        val tip: String
                        if (result.status == 801408) {
                            tip = "您上传的图片过大"
                        } else {
                            if (showFailState) {
                                data.photoUploadStatus = UPLOAD_FAIL_STATUS
                                notifyItemChanged(removeIndex)
                            }
                            tip = "上传失败，请重试"
                        }
                        ToastUtil.show(
                            HyApp.getContext(),
                            tip
                        )
                        return@observeUntilHandled true
                    }
                }
                false
            }
        }
    }

    /**
     * Observes under the owner's lifecycle and removes this observer the first time onResult
     * returns true. A result of false keeps the observer for later values. LiveData also drops the
     * observer when the owner is destroyed.
     */
    private fun <T> observeUntilHandled(liveData: LiveData<T>, owner: LifecycleOwner, onResult: (T) -> Boolean) {
        liveData.observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                if (onResult(value)) {
                    liveData.removeObserver(this)
                }
            }
        })
    }

    /**
     * With allowClearFirst, the first slot is cleared in place by blanking its path and status, so
     * it binds as an add tile again. Any other found item is removed, and an item that is not
     * found is ignored.
     */
    fun removeMedia(mediaFile: MediaFileBean) {
        val removeIndex = indexOfMedia(mediaFile)
        if (removeIndex >= 0) {
            if (allowClearFirst && removeIndex == 0) {
                mediaFile.absolutePath = ""
                mediaFile.photoUploadStatus = ""
                notifyItemChanged(removeIndex)
            } else {
                removeItem(removeIndex, true)
            }
        }
    }

    /**
     * Matches only when the path is non-empty and equals requestCode exactly, so two items with
     * the same path would both match.
     */
    private fun isSameAbsolutePath(mediaFile: MediaFileBean, requestCode: String): Boolean {
        return !TextUtils.isEmpty(mediaFile.absolutePath) && mediaFile.absolutePath == requestCode
    }

    /**
     * An item matches only if both absolutePath and memoryAddressString are equal. The last
     * matching index is returned, or -1 if none match.
     */
    private fun indexOfMedia(mediaFileBean: MediaFileBean): Int {
        var result = -1
        for ((index, item) in getDatas().withIndex()) {
            val data = item
            if (mediaFileBean.absolutePath == data.absolutePath && mediaFileBean.memoryAddressString == data.memoryAddressString) {
                result = index
            }
        }
        return result
    }

    /**
     * Items with an empty status, such as a picked photo not yet uploading, produce no callback.
     */
    private fun dispatchDelete(position: Int, mediaFile: MediaFileBean) {
        if (!TextUtils.isEmpty(mediaFile.photoUploadStatus)) {
            val item = PositionedMediaFile()
            item.position = position
            item.mediaFile = mediaFile
            if (deleteListener != null) {
                deleteListener!!.onResult(item)
            }
        }
    }

    /**
     * Always builds the event, and skips delivery only when no listener is set.
     */
    private fun dispatchChange(position: Int, mediaFile: MediaFileBean) {
        val item = PositionedMediaFile()
        item.position = position
        item.mediaFile = mediaFile
        if (changeListener != null) {
            changeListener!!.onResult(item)
        }
    }

    /**
     * The view model is looked up on every holder creation. ViewModelProvider returns the same
     * instance for the same owner, so every holder shares one view model and one result LiveData.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_photo, parent, false)
        ActivityUtils.getViewModelStoreOwner(getContext())?.let {
            viewModel = ViewModelProvider(it).get(UploadImageViewModel::class.java)
        }
        return ViewHolder(view)
    }


    /**
     * Holds the views of one item_feedback_photo slot, found once when the holder is built.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val rootView: View = view.findViewById(R.id.root_view)
        val flContainer: View = view.findViewById(R.id.fl_container)
        val defaultImage: View = view.findViewById(R.id.iv_default)
        val photoImage: ImageView = view.findViewById(R.id.iv_photo)
        val tipText: TextView = view.findViewById(R.id.tv_tip)
        val lavLoading: LoadingViewSns = view.findViewById(R.id.lav_loading)
        val percentText: TextView = view.findViewById(R.id.tv_percent)
        val failContainer: View = view.findViewById(R.id.fl_fail)
        val failImage: View = view.findViewById(R.id.iv_fail)
        val closeButton: View = view.findViewById(R.id.iv_close)

    }

    companion object {
        private const val UPLOADING_STATUS = "uploading"
        private const val UPLOAD_FAIL_STATUS = "upload_fail"
        /**
         * A fixed 70dp decode size passed to Glide for every photo, independent of itemWidth and
         * itemHeight.
         */
        private var imageSize = DensityUtils.dp2px(HyApp.getContext(), 70f)
    }
}
