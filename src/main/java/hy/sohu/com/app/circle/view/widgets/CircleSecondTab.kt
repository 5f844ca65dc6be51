/*
 * A row of text tabs, each 42dp wide, over a background stretched to the whole row, with a
 * selection indicator that slides horizontally under the chosen tab. setTabs rebuilds the row and
 * jumps the indicator to the selected tab. Taps go through the companion selectTab, which restyles
 * the old and new tabs, animates the indicator over 200 ms and then notifies the listener.
 * setCurrentPosition restyles and animates the same way for code-driven changes but never
 * notifies. All of them rely on currentPosition to find the tab to unstyle and the indicator's
 * starting offset.
 */
package hy.sohu.com.app.circle.view.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ClickListenerWrapper

class CircleSecondTab(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private lateinit var mRootView: View
    private lateinit var mViewSelect: View
    private lateinit var mLlTab: LinearLayout
    private lateinit var mBg: View
    /**
     * Child index into mLlTab of the tab currently styled as selected.
     */
    private var currentPosition = 0

    private var targetTranslation: Float = 0f
    private var currentTranslation: Float = 0f
    private var selectedListener: OnSecondSelectedListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_circle_second_tab, this)
        mViewSelect = mRootView.findViewById(R.id.view_circle_tab)
        mLlTab = mRootView.findViewById(R.id.ll_circle_tab)
        mBg = mRootView.findViewById(R.id.view_tab_bg)
    }

    /**
     * Stores the index only, with no restyling and no indicator move. The next selectTab or
     * setCurrentPosition will unstyle that child and start the indicator from its offset.
     */
    fun setMCurrentSelectedPos(value: Int) {
        currentPosition = value
    }

    fun getMCurrentSelectedPos(): Int = currentPosition

    fun setTabs(title: List<String>, selectedPosition: Int) {
        mLlTab.removeAllViews()
        currentPosition = selectedPosition
        // The background width is the tab count times 42dp, so three titles give a 126dp-wide
        // background, in pixels.
        val i = title.size * DensityUtils.dpToPxInt(context, 42f)
        val layoutParams = mBg.layoutParams
        (layoutParams as LayoutParams).width = i

        title.forEachIndexed { i, s ->
            val view = TextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dpToPxInt(
                    context,
                    42f
                ), ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.layoutParams = layoutParams
            view.gravity = Gravity.CENTER
            view.setTextColor(context.resources.getColor(R.color.Blk_4))
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            view.text = s
            // Only the tab matching selectedPosition gets the dark bold style and the indicator
            // placement.
            if (i == selectedPosition) {
                view.setTextColor(context.resources.getColor(R.color.Blk_1))
                view.typeface = Typeface.DEFAULT_BOLD
                // Offset is the index times 42dp, so index 2 sits at 84dp. The zero-duration
                // animation below places the indicator there at once.
                targetTranslation = DensityUtils.dpToPxFloat(context, 42f) * i
                ObjectAnimator.ofFloat(mViewSelect, "translationX", currentTranslation, targetTranslation)
                    .setDuration(0)
                    .start()
            }
            mLlTab.addView(view)
            // Each listener captures its own index i, so a tap reports the position of the tab
            // that was tapped.
            view.setOnClickListener(ClickListenerWrapper {
                selectTab(i, this, view, it)
            })
        }
    }

    private fun notifySelected(position: Int) {
        selectedListener?.onSelected(position)
    }

    companion object {
        /**
         * Tapping the tab that is already current skips restyling and animation, but the listener
         * is still notified.
         */
        fun selectTab(position: Int, tab: CircleSecondTab, view: TextView, view1: View) {
            if (position != tab.currentPosition) {
                (tab.mLlTab.getChildAt(tab.currentPosition) as? TextView)?.setTextColor(
                    tab.context.resources.getColor(
                        R.color.Blk_4
                    )
                )
                (tab.mLlTab.getChildAt(tab.currentPosition) as? TextView)?.typeface =
                    Typeface.DEFAULT
                view.setTextColor(tab.context.resources.getColor(R.color.Blk_1))
                view.typeface = Typeface.DEFAULT_BOLD

                // The start offset is computed from currentPosition rather than read from the
                // indicator. Moving from tab 1 to tab 3 animates from 42dp to 126dp.
                tab.currentTranslation = DensityUtils.dpToPxFloat(
                    tab.context,
                    42f
                ) * tab.currentPosition
                tab.targetTranslation =
                    DensityUtils.dpToPxFloat(tab.context, 42f) * position
                ObjectAnimator.ofFloat(
                    tab.mViewSelect,
                    "translationX",
                    tab.currentTranslation,
                    tab.targetTranslation
                )
                    .setDuration(200)
                    .start()
                // Updated only after the old tab has been unstyled and the start offset computed,
                // because both steps need the previous index.
                tab.currentPosition = position
            }
            tab.notifySelected(position)
        }
    }

    /**
     * Unlike selectTab, this runs even when the position is unchanged and never calls the
     * listener. An index with no child makes getChildAt return null, and the as? cast then skips
     * that styling step. The indicator still moves, and the index is still stored.
     */
    fun setCurrentPosition(selectedPosition: Int) {
        (mLlTab.getChildAt(currentPosition) as? TextView)?.setTextColor(
            context.resources.getColor(
                R.color.Blk_4
            )
        )
        (mLlTab.getChildAt(currentPosition) as? TextView)?.typeface =
            Typeface.DEFAULT
        (mLlTab.getChildAt(selectedPosition) as? TextView)?.setTextColor(
            context.resources.getColor(
                R.color.Blk_1
            )
        )
        (mLlTab.getChildAt(selectedPosition) as? TextView)?.typeface =
            Typeface.DEFAULT_BOLD
        currentTranslation = DensityUtils.dpToPxFloat(context, 42f) * currentPosition
        targetTranslation = DensityUtils.dpToPxFloat(context, 42f) * selectedPosition
        ObjectAnimator.ofFloat(
            mViewSelect,
            "translationX",
            currentTranslation,
            targetTranslation
        )
            .setDuration(200)
            .start()
        currentPosition = selectedPosition
    }

    fun setOnSecondSelectedListener(listener: OnSecondSelectedListener) {
        this.selectedListener = listener
    }

    interface OnSecondSelectedListener {
        fun onSelected(position: Int)
    }
}
