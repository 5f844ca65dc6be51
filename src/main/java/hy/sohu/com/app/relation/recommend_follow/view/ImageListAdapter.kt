/*
 * Binds RecommendUser.RelationImage thumbnails in one of two layouts chosen by ImageType.
 * setImageType stores the type and recomputes the image size, the spacing between items and how
 * many leading items get that spacing; onBindItemViewHolder applies them to each row. Until
 * setImageType is called, the spacing and image size stay 0 and the first 3 items get that zero
 * padding.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.relation.mutual_follow.bean.RecommendUser
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class ImageListAdapter(context: Context) : HyBaseNormalAdapter<RecommendUser.RelationImage, ImageListAdapter.ViewHolder>(context) {
    enum class ImageType {
        RECOMMEND_FOLLOW_IMAGE, FOLLOWER_IMAGE
    }

    private var imageType = ImageType.RECOMMEND_FOLLOW_IMAGE
    private var itemSpacing = 0
    private var paddingFreeCount = 3
    private var itemSize = 0

    /**
     * Spacing is the screen width minus a fixed dp margin, split by the column count. For example,
     * a 1440 px wide screen at density 3 with the recommend type gives 1440 − 1098 = 342, then 342
     * / 4 = 85 px. If the difference is zero or negative, it is kept undivided.
     */
    private fun updateSizes(context: Context) {
        val columnCount: Int
        val padding: Float
        itemSize = DensityUtils.dp2px(context, ITEM_SIZE_RECOMMEND.toFloat())
        paddingFreeCount = 3
        if (imageType == ImageType.FOLLOWER_IMAGE) {
            itemSize = DensityUtils.dp2px(context, ITEM_SIZE_FOLLOWER.toFloat())
            paddingFreeCount = 5
            columnCount = COLUMN_COUNT_FOLLOWER
            padding = PADDING_FOLLOWER
        } else {
            columnCount = COLUMN_COUNT_DEFAULT
            padding = PADDING_RECOMMEND
        }
        itemSpacing = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, padding)
        if (itemSpacing > 0) {
            itemSpacing /= columnCount
        }
    }

    override fun onBindItemViewHolder(holder: ViewHolder, data: RecommendUser.RelationImage?, position: Int, isLast: Boolean) {
        // Only positions below paddingFreeCount get right padding: 0–2 for the recommend type, 0–4
        // for the follower type. Rows are recycled, so every other position must have its padding
        // reset to 0 here.
        if (position >= paddingFreeCount) {
            holder.rootView.setPadding(0, 0, 0, 0)
        } else {
            holder.rootView.setPadding(0, 0, itemSpacing, 0)
        }
        val layoutParams = holder.imageView.layoutParams
        // Only the follower type resizes the image; the recommend type keeps the layout's own
        // size, even though itemSize is computed for it.
        if (layoutParams is ViewGroup.MarginLayoutParams && imageType == ImageType.FOLLOWER_IMAGE) {
            layoutParams.height = itemSize
            layoutParams.width = itemSize
            holder.imageView.requestLayout()  // 应用新的布局参数
        }
        // A null item throws here, because of the non-null assertion.
        GlideUtils.loadImage(holder.imageView, data!!.tp)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_relation_image, parent, false)
        return ViewHolder(view)
    }

    fun setImageType(type: ImageType) {
        imageType = type
        // The sizes depend on the type, so they are recomputed each time the type is set.
        updateSizes(getContext())
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var rootView: View = itemView.findViewById(R.id.root_view)
        var imageView: ImageView = itemView.findViewById(R.id.iv_image)

        constructor(view: View) : super(view)
    }

    companion object {
        const val ITEM_SIZE_RECOMMEND = 80
        const val ITEM_SIZE_FOLLOWER = 56
        const val COLUMN_COUNT_DEFAULT = 4
        const val COLUMN_COUNT_FOLLOWER = 6
        const val PADDING_FOLLOWER = 364f
        const val PADDING_RECOMMEND = 366f
    }
}
