/*
 * Shows the feedback photo slots: a bean with an empty uri is an "add" slot, and tapping it opens
 * a one-photo picker. The picked photo is copied into the list at that slot's position and
 * uploaded through the repository. The upload callbacks then either store the returned netUri and
 * report a selection to the listener, or remove the photo and show a toast. getImageList later
 * joins the uploaded URLs. At least one empty bean must be added through addDefaultMediaFileBean
 * before any slot can be tapped.
 */
package hy.sohu.com.app.home.view.feedback.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.view.feedback.bean.FeedbackUploadImageBean
import hy.sohu.com.app.home.view.feedback.model.FeedbackUploadImageRepository
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.d
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.a.a_2
import hy.sohu.com.comm_lib.b.e
import hy.sohu.com.ui_lib.common.utils.b_2
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.loading.LoadingViewSns

/**
 * @Description: 意见反馈图片列表适配器
 */
class FeedBackPhotoListAdapter(context: Context?) :
    HyBaseNormalAdapter
    <MediaFileBean, FeedBackPhotoListAdapter.ViewHolder>(context) {

    // Gets hasPhotoSelect each time it turns true after an upload, or false when a removal leaves
    // one item.
    private var onPhotoSelectListener: a_2<Boolean>? = null
    // Set to true only by a successful upload of a photo still in the list, and cleared when a
    // removal leaves exactly one item.
    var hasPhotoSelect = false
        private set

    companion object {
        /**
         * Pixel size computed once from 70f and passed as both width and height with the photo
         * uri.
         */
        private var PHOTO_SIZE = b_2.a(HyApp.c(), 70f)
    }

    override fun onHyBindViewHolder(holder: ViewHolder, data: MediaFileBean?, position: Int, isLastItem: Boolean) {
        data ?: return
        // Only positions 0 to 2 are shown, so at most three slots appear; for example, with three
        // photos plus an empty bean, the empty bean at index 3 is hidden.
        if (position > 2) {
            holder.itemView.visibility = View.GONE
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
        // An empty uri marks the add slot; its tip reads "添加图片" at position 0 and otherwise counts
        // the photos before it, for example "2/3" at position 2.
        if (TextUtils.isEmpty(data.uri)) {
            holder.ivPhoto.setImageBitmap(null) //防止回收复用造成问题
            holder.cvPhoto.visibility = View.INVISIBLE
            holder.ivClose.visibility = View.INVISIBLE
            holder.tvTip.text = if (position != 0) "$position/3" else "添加图片"
            holder.rootView.isEnabled = true
        } else {
            holder.cvPhoto.visibility = View.VISIBLE
            e.a(holder.ivPhoto, data.uri, PHOTO_SIZE, PHOTO_SIZE)
            holder.ivClose.visibility = View.VISIBLE
            holder.rootView.isEnabled = false
        }
        // A local uri with no netUri means the upload has not finished yet; empty slots and
        // uploaded photos both take the other branch.
        if (!TextUtils.isEmpty(data.uri) && TextUtils.isEmpty(data.netUri)) {
            hy.sohu.com.ui_lib.loading.b_2.f(holder.lavLoading)
        } else {
            hy.sohu.com.ui_lib.loading.b_2.j(holder.lavLoading)
        }

        // Uses the position captured at bind time, which relies on notifyDataSetChanged rebinding
        // after each change.
        holder.ivClose.setOnClickListener { removePhoto(position) }
        holder.rootView.setOnClickListener {
            if (TextUtils.isEmpty(data.uri)) {
                PhotoWall.get(mContext as FragmentActivity) // 必须传入上下文
                        .setMaxPhotoSelectCount(1)
                        .setMediaType(MediaType.PHOTO)
                        .setShowMediaSelector(false)
                        .setShowOriginalPhotoSelector(false)
                        .setCanTakePhoto(false)
                        .setCanTakeVideo(false)
                        .setCanEnterPhotoPreview(false)
                        .setCropImage(false)
                        .setHasFinishBtn(false)
                        .setOnMediaResourceListener(object : d {
                            override fun onMediaResourceGet(
                                    mediaFileBeanList: List<MediaFileBean>
                            ) {
                                // The copy is a separate object; later callbacks find it again
                                // only through getMediaIndex's memoryAddressString match.
                                val mediaFileBean = mediaFileBeanList[0].copy()
                                // Inserts at the tapped slot so the empty bean moves after it; if
                                // position is past the end, it falls back to itemCount - 1.
                                if (position <= itemCount - 1) {
                                    getDatas().add(position, mediaFileBean)
                                } else {
                                    getDatas().add(itemCount - 1, mediaFileBean) //防止最后位置越界
                                }
                                notifyDataSetChanged()
                                val repo = FeedbackUploadImageRepository()
                                repo.processData(mediaFileBean.uri, object : hy.sohu.com.app.common.base.viewmodel.RequestCallback<BaseResponse<FeedbackUploadImageBean>>() {
                                    override fun onSuccess(t: BaseResponse<FeedbackUploadImageBean>?) {
                                        // The photo may have been closed before the response
                                        // arrives, so the bean is updated only if it is still in
                                        // the list.
                                        if (getMediaIndex(mediaFileBean) >= 0) { // 仅在图片仍在列表中时更新
                                            mediaFileBean.netUri = t!!.data.image_url
                                            notifyDataSetChanged()
                                            hasPhotoSelect = true
                                            onPhotoSelectListener?.onCallback(hasPhotoSelect)
                                        }
                                    }

                                    override fun onFailure(code: Int, msg: String?) {
                                        if (getMediaIndex(mediaFileBean) >= 0) {
                                            removePhotoByBean(mediaFileBean)
                                            // Code 801408 gets the "image too large" text; every
                                            // other code gets the retry text.
                                            hy.sohu.com.ui_lib.toast.a_2.b(HyApp.c(), if (code != 801408) "上传失败，请重试" else "您上传的图片过大")
                                        }
                                    }

                                    override fun onError(throwable: Throwable?) {
                                        if (getMediaIndex(mediaFileBean) >= 0) {
                                            removePhotoByBean(mediaFileBean)
                                            hy.sohu.com.ui_lib.toast.a_2.b(HyApp.c(), "上传失败，请重试")
                                        }

                                    }

                                })
                            }
                        }).show()
            }
        }
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the parent's layout params are not applied to the item
        // root.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_photo, null)
        return ViewHolder(view)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view.findViewById<View>(com.sohu.sohuhy.R.id.root_view)
        val cvPhoto = view.findViewById<CardView>(R.id.cv_photo)
        val ivPhoto = view.findViewById<ImageView>(R.id.iv_photo)
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)
        val lavLoading = view.findViewById<LoadingViewSns>(R.id.lav_loading)
        val ivClose = view.findViewById<View>(R.id.iv_close)
    }

    // An empty bean binds as the add slot.
    fun addDefaultMediaFileBean() {
        addData(MediaFileBean())
    }

    private fun removePhoto(position: Int) {
        // A tap on the close button bypasses the index check, so it removes whatever item sits at
        // the captured position.
        removeData(position, true)
        // When one item is left, the selection flag is cleared and the listener is told.
        if (itemCount == 1) {
            hasPhotoSelect = false
            onPhotoSelectListener?.onCallback(hasPhotoSelect)
        }
    }

    private fun removePhotoByBean(bean: MediaFileBean) {
        val index = getMediaIndex(bean)
        if (index >= 0) {
            removeData(index, true)
            if (itemCount == 1) {
                hasPhotoSelect = false
                onPhotoSelectListener?.onCallback(hasPhotoSelect)
            }
        }
    }

    // Matches on memoryAddressString rather than equals; it returns the last match, or -1 when
    // none exists.
    private fun getMediaIndex(bean: MediaFileBean): Int {
        var index = -1
        val datas = getDatas()
        datas.forEachIndexed { i, mediaFileBean ->
            if (bean.memoryAddressString == mediaFileBean.memoryAddressString) {
                index = i
            }
        }
        return index
    }

    // Joins the netUri of every bean that has both uri and netUri, so photos still uploading are
    // skipped.
    fun getImageList(): String {
        val list = getDatas()
        var str = ""
        list.forEach {
            if (!TextUtils.isEmpty(it.uri) && !TextUtils.isEmpty(it.netUri)) {
                str += it.netUri + ","
            }
        }
        // Drops the single trailing comma, for example "a,b," becomes "a,b"; with nothing
        // uploaded, the result is an empty string.
        if (str.endsWith(",")) {
            str = str.substring(0, str.lastIndex)
        }
        return str
    }

    fun setOnPhotoSelectListener(listener: a_2<Boolean>) {
        onPhotoSelectListener = listener
    }
}
