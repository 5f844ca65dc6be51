/*
 * Draws one selectable circle cell and lets a tap flip its selection. The selection state lives in
 * a UserGuideModel taken from the hosting screen's ViewModel store, not in the holder. A recycled
 * holder therefore redraws its check state from the model on every bind, and the click handler
 * updates the same two backgrounds from toggleCircle's result without a rebind.
 */
package hy.sohu.com.app.userguide.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import hy.sohu.com.app.R
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.CircleInfo

class CircleItemViewHolder(var rootView: View, parent: ViewGroup) : HyBaseViewHolder<CircleInfo>(rootView, parent) {
    private var logoView: ImageView = itemView.findViewById(R.id.iv_circle_sauqre)
    private var feedCountView: TextView = itemView.findViewById(R.id.tv_circle_square_feed_count)
    private var nameView: TextView = itemView.findViewById(R.id.tv_circle_square_circle_name)

    private var itemLayout: RelativeLayout = itemView.findViewById(R.id.rl_circle_square_item)
    private var bgCheckView: ImageView = itemView.findViewById(R.id.bg_check)
    private var checkView: ImageView = itemView.findViewById(R.id.img_check)
    /**
     * The item view's context must be a ViewModelStoreOwner or the cast throws. ViewModelProvider
     * returns the same UserGuideModel for that owner, so every cell reads and writes one model.
     */
    var viewModel: UserGuideModel = ViewModelProvider(itemView.context as ViewModelStoreOwner).get(UserGuideModel::class.java)

    override fun bindView() {
        GlideUtils.loadImage(logoView, data.circleLogo?.url)
        var formatStr: String = StringUtils2.getString(hy.sohu.com.app.R.string.circle_square_user_count)
        // A missing user count formats as 0. The count and the epithet are the first and second
        // format arguments to circle_square_user_count.
        var userCounts: String = NumberUtils.formatCount(data?.userCount?:0)
        val str = String.format(formatStr, userCounts, data?.userEpithet)
        feedCountView.text = str
        nameView.text = data.circleName

        // A line count is only valid after the TextView is laid out, so the check is posted: a
        // name that fits one line is centred, and a wrapped name is left-aligned.
        nameView.post {
            if (nameView.getLineCount() <= 1) {
                nameView.setGravity(Gravity.CENTER)
            } else {
                nameView.setGravity(Gravity.LEFT)
            }
        }

        if (viewModel.isCircleSelected(data.circleId)) {
            bgCheckView.setBackgroundResource(R.drawable.circle_item_shape)
            checkView.setBackgroundResource(R.drawable.ic_check_mid_activate)
        } else {
            bgCheckView.setBackgroundResource(R.drawable.circle_item_shape_null)
            checkView.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide)
        }

        // Each bind installs a new listener that reads data when clicked. The Boolean from
        // toggleCircle is taken as the new selected state: true shows the check, false clears it.
        itemLayout.setOnClickListener {
            if (viewModel.toggleCircle(data.circleId)) {
                bgCheckView.setBackgroundResource(R.drawable.circle_item_shape)
                checkView.setBackgroundResource(R.drawable.ic_check_mid_activate)
            } else {
                bgCheckView.setBackgroundResource(R.drawable.circle_item_shape_null)
                checkView.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide)
            }
        }

    }
}
