package hy.sohu.com.app.discover.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import unnamed.CommonDialog
import hy.sohu.com.app.discover.event.WallImageChangeEvent
import hy.sohu.com.app.discover.bean.RequestRecommendListData
import hy.sohu.com.app.home.view.SelectItem
import hy.sohu.com.app.home.view.feedback.view.UploadImageListAdapter
import hy.sohu.com.app.home.view.feedback.view.UploadImageRecyclerView
import hy.sohu.com.comm_lib.callback.OnCallback
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

class RequestRecommendAdapter(context: Context) : HyBaseNormalAdapter<RequestRecommendListData, RequestRecommendAdapter.ViewHolder>(context) {

    companion object {
        const val SELECTION = 0
        const val TITLE = 1
        const val PIC = 2
        var initialization = true
    }

    var mListener: OnItemClickListener? = null

    override fun onHyBindViewHolder(holder: ViewHolder, data: RequestRecommendListData?, position: Int, isLastItem: Boolean) {
        holder.setData(data)
        holder.setPosition(position)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when(viewType) {
            SELECTION -> {
                val view = mInflater.inflate(R.layout.layout_req_reco_selection, parent, false)
                return SelectionViewHolder(view).apply { listener = mListener }
            }
            TITLE -> {
                val view = mInflater.inflate(R.layout.layout_req_reco_title, parent, false)
                return TitleViewHolder(view)
            }
            PIC -> {
                val view = mInflater.inflate(R.layout.layout_req_reco_pic, parent, false)
                return PicViewHolder(view)
            }

            else -> {
                val view = mInflater.inflate(R.layout.layout_req_reco_selection, parent, false)
                return SelectionViewHolder(view).apply { listener = mListener }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].rowType
    }

    fun setListener(listener: OnItemClickListener) {
        mListener = listener
    }


    open class ViewHolder(itemView: View) :
        HyBaseViewHolder<RequestRecommendListData>(itemView) {
        override fun updateUI() {

        }
    }

    class SelectionViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val setItem = itemView.findViewById<SelectItem>(R.id.v_set_item)
        var listener: OnItemClickListener? = null

        override fun updateUI() {
            setItem.setName(mData.title)
                    .setEmojiTextView(mData.content)
                    .showAddIcon(mData.addEdu)
                    .showArrow(mData.arrow)
                    .setOnClickListener { _ ->
                        listener?.onItemClick(mData)
                    }

            setItem.showPrivacyIcon(!(mData.contentType == R.string.request_recommend_sex || mData.contentValue == 0))
            if (mData.contentType == R.string.request_recommend_sex && mData.contentValue == 3) {
                setItem.setTips(HyApp.getContext().resources.getString(R.string.request_recommend_sex_empty_tips))
            } else {
                setItem.setTips("")
            }

            if (mData.contentType == R.string.request_recommend_edu ||
                mData.contentType == R.string.request_recommend_job ||
                mData.contentType == R.string.request_recommend_zodiac) {
                setItem.hideDivider()
            } else {
                setItem.showDivider()
            }
            setItem.setTag(R.id.request_recommend_data, mData)
        }
    }

    class TitleViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val titleTx = itemView.findViewById<TextView>(R.id.title)

        override fun updateUI() {
            titleTx.text = mData.title
        }
    }
    class PicViewHolder(itemView: View) : ViewHolder(itemView) {

        var wallImageView: UploadImageRecyclerView = itemView.findViewById<UploadImageRecyclerView>(R.id.recyclerView)

        override fun updateUI() {
            if (!initialization) {
                return
            }
            val context = itemView.context
            // width of each of the four wall images
            val imgSize = ((DensityUtils.px2dp(context, DensityUtils.getScreenWidth(itemView.context)) - 70).toFloat() / 4).toFloat()
            wallImageView.setCanPreview(true)
                    .setCanScroll(false)
                    .setStartCountPosition(1)
                    .setMaxUploadCount(4)
                    .setDefaultText("封面（必传）")
                    .setDefaultImageTopMarginDP(26f)
                    .setDefaultTextBottomMarginDP(32f)
                    .setImageWidth(imgSize)
                    .setImageHeight(imgSize * 1.5.toFloat())
                    .setLoadingStyle(UploadImageRecyclerView.LoadingStyle.PERCENT)
                    .setCanReloadWhenFailed(true)
                    .setImageList(mData!!.wallItems)
                    .setCrop(true).setFirstItemFixed(true)
                    .setOnImageUploadedListener(object : OnCallback<UploadImageListAdapter.UploadImageData> {
                        override fun onCallback(param: UploadImageListAdapter.UploadImageData) {
                            RxBus.getDefault().post(WallImageChangeEvent(param, false))
                        }
                    })
                    .setOnImageRemovedListener(object : OnCallback<UploadImageListAdapter.UploadImageData> {
                        override fun onCallback(param: UploadImageListAdapter.UploadImageData) {
                            CommonDialog.show(wallImageView.context as FragmentActivity, "",
                                    itemView.context.getString(R.string.cancel),
                                    itemView.context.getString(R.string.confirm),
                                    object : BaseDialog.OnSelectDialogClickListener {
                                        override fun onLeftClicked(dialog: BaseDialog?) {
                                            dialog?.dismiss()
                                        }

                                        override fun onRightClicked(dialog: BaseDialog?) {
                                            RxBus.getDefault().post(WallImageChangeEvent(param, true))
                                            wallImageView.removeImageByBean(param.mediaFile!!)
                                            dialog?.dismiss()
                                        }
                                    })
                        }
                    })
                    .show()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: RequestRecommendListData)
    }
}
