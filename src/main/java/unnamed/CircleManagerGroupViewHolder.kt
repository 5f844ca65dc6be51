/*
 * Binds one module row of a circle management screen: a title, a coloured header strip and a
 * four-column grid of function entries shown through CircleFuncAdapter. The setters only store the
 * request counts and the click listener. updateUI then hands them to the grid adapter, so they
 * must be set before the row is bound to take effect.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils

class CircleManagerGroupViewHolder(
    inflater: LayoutInflater,
    group: ViewGroup
) : BaseRecycleViewHolder<Any?>(
    inflater,
    group,
    R.layout.item_circle_manager_v2_group
) {
    private lateinit var vDecor: View
    private lateinit var tvTitle: TextView
    private lateinit var rvFuncs: RecyclerView

    private lateinit var gridAdapter: CircleFuncAdapter

    // Badges of the member and admin request functions.
    private var memberRequestCount = 0
    private var adminRequestCount = 0

    private var funcClickListener: Transform? = null

    override fun findViews() {
        vDecor = itemView.findViewById(R.id.v_group_decor)
        tvTitle = itemView.findViewById(R.id.tv_group_title)
        rvFuncs = itemView.findViewById(R.id.rv_group_funcs)

        val context = itemView.context
        gridAdapter = CircleFuncAdapter(context)

        rvFuncs.layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        // This keeps the inner grid from taking part in nested scrolling with the outer list.
        rvFuncs.isNestedScrollingEnabled = false
        rvFuncs.adapter = gridAdapter
    }

    fun applyDecorColor(modelId: String) {
        // Module ids not in this list get the same orange as CIRCLE_FUNC.
        val colorStr = when (modelId) {
            "CIRCLE_ACTIVITY" -> "#D187FF"
            "CIRCLE_MEMBER" -> "#3BC2F9"
            "CIRCLE_COMMERCE" -> "#87FF91"
            "CIRCLE_CONTENT" -> "#FF5F13"
            "CIRCLE_OFFICE" -> "#B7FE71"
            "CIRCLE_SETTING" -> "#FFE801"
            "DATA_STATISTIC" -> "#0000FF"
            "CIRCLE_FUNC" -> "#FFBC30"
            else -> "#FFBC30"
        }
        val color = Color.parseColor(colorStr)
        // Keep the RGB part and replace the alpha with a faint one
        val alphaColor = color and 0xFFFFFF or ALPHA_MASK
        val cornerSize = DensityUtils.dp2px(mContext, 12f).toFloat()

        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(alphaColor, Color.TRANSPARENT)
        )
        drawable.shape = GradientDrawable.RECTANGLE
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners are rounded by 12dp.
        drawable.cornerRadii = floatArrayOf(
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            0f,
            0f,
            0f,
            0f
        )

        vDecor.background = drawable
    }

    fun setAdminRequestCount(count: Int) {
        adminRequestCount = count
    }

    fun setMemberRequestCount(count: Int) {
        memberRequestCount = count
    }

    fun setFuncClickListener(listener: Transform) {
        funcClickListener = listener
    }

    override fun updateUI() {
        // If the bound data is not a module row, the views keep their previous content.
        val data = mData as? CircleManageItem.ModuleItem ?: return
        val model = data.module
        tvTitle.text = model.modelName
        applyDecorColor(model.modelId)

        gridAdapter.setMemberRequestCount(memberRequestCount)
        gridAdapter.setRequestCount(adminRequestCount)
        gridAdapter.setOnItemClickListener(funcClickListener)
        // Clearing first drops the functions of a previous row when the holder is reused. A null
        // funcList leaves the grid empty.
        gridAdapter.clearData()
        gridAdapter.addData(model.funcList ?: ArrayList())
    }

    companion object {
        private const val GRID_SPAN_COUNT = 4
        private const val ALPHA_MASK = 0x0D00_0000
    }
}
