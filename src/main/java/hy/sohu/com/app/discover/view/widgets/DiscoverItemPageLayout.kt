/*
 * A FrameLayout that inflates the discover party item layout into itself and keeps references to
 * its child views for callers to fill. setBackGround picks one of four colored background and
 * corner drawable pairs from the party's list position.
 */
package hy.sohu.com.app.discover.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.discover.bean.DiscoverPartyBean

class DiscoverItemPageLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Length of the color cycle that setBackGround steps through.
     */
    val DEFAULT_COLOR_COUNT = 4
    lateinit var clContainer: ConstraintLayout
    lateinit var tvPartName: TextView
    lateinit var ivContainerBg: ImageView
    lateinit var ivRightConer: ImageView
    lateinit var tvHotNumbers: TextView


    init {
        initView(context)
    }

    /**
     * position % 4 picks the pair: 0 keeps yellow, 1 gives blue, 2 purple and 3 red, so position 6
     * gives 2, which is purple. A negative position gives a negative remainder, matches no branch
     * and stays yellow.
     */
    private fun setBackGround(mData: DiscoverPartyBean) {
        var ivBgId = R.drawable.ic_activity_yellow_normal
        var ivRightId = R.drawable.ic_activitydot_yellow_normal
        when (mData.position % DEFAULT_COLOR_COUNT) {
            0 -> {}
            1 -> { //blue
                ivBgId = R.drawable.ic_activity_blue_normal
                ivRightId = R.drawable.ic_activitydot_blue_normal
            }
            2 -> {//purple
                ivBgId = R.drawable.ic_activity_purple_normal
                ivRightId = R.drawable.ic_activitydot_purple_normal
            }
            3 -> {//red
                ivBgId = R.drawable.ic_activity_red_normal
                ivRightId = R.drawable.ic_activitydot_red_normal
            }
        }
        ivContainerBg.setImageResource(ivBgId)
        ivRightConer.setImageResource(ivRightId)
    }


    /**
     * Runs from init; inflating with this as the root attaches the layout, and the lateinit views
     * must not be read before this runs.
     */
    fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_discover_party_list, this)
        clContainer = view.findViewById(R.id.cl_item_container)
        tvPartName = view.findViewById(R.id.tv_discover_party)
        ivContainerBg = view.findViewById(R.id.iv_discover_container_bg)
        ivRightConer = view.findViewById(R.id.iv_discover_right_coner)
        tvHotNumbers = view.findViewById(R.id.tv_discover_hot_numbers)
    }
}
