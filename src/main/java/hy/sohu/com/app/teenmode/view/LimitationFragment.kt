/*
 * Fragment that shows a teen-mode restriction screen with an image, a title, an optional
 * description and a button. initData reads an Int stored under LIMITATION_TYPE_KEY in the
 * arguments and picks the title and description strings for that type. initView turns off
 * swipe-back on the host, and the button opens the teen mode activity through ActivityModel. The
 * lateinit views are bound in findViewsGenerateByTool, so that method must run before initData and
 * setListener use them.
 */
package hy.sohu.com.app.teenmode.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IntDef

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity

import unnamed.BaseFragment2
import unnamed.ToggleListener

class LimitationFragment : BaseFragment2(), ToggleListener {
    lateinit var ivImage: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvDes: TextView
    lateinit var tvBtn: TextView

    /**
     * Kept as DISCOVER_FRAGMENT when the fragment has no arguments.
     */
    private var limitationType: Int = LimitationType.DISCOVER_FRAGMENT

    @IntDef(
        LimitationType.NONE,
        LimitationType.DISCOVER_FRAGMENT,
        LimitationType.TIMEOUT,
        LimitationType.TIME_SLEEP,
    )
    annotation class LimitationType {
        companion object {
            const val NONE = -1  //未设置

            const val DISCOVER_FRAGMENT = 1  //青少年模式发现页

            const val TIMEOUT = 2  //使用时长

            const val TIME_SLEEP = 3  //免打扰
        }
    }

    override fun onReset() {
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        ivImage = rootView.findViewById(R.id.iv_img)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvDes = rootView.findViewById(R.id.tv_des)
        tvBtn = rootView.findViewById(R.id.tv_btn)
    }

    override fun getReportPageEnumId(): Int {
        return 187
    }

    override fun onVisibilityChanged(anim: Boolean) {

    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_teenmode_limitation
    }

    override fun initData() {
        // Missing arguments keep the current field value. Arguments without the key give
        // DISCOVER_FRAGMENT.
        val condition = arguments?.getInt("LIMITATION_TYPE_KEY", LimitationType.DISCOVER_FRAGMENT) ?: limitationType
        limitationType = condition
        // NONE or any unlisted value matches no branch, so the title and description keep whatever
        // the layout set.
        when (limitationType) {
            LimitationType.DISCOVER_FRAGMENT -> {
                tvTitle.text = getString(R.string.teenmode_limit_discover)
                // The discover case shows only the title.
                tvDes.visibility = View.GONE
            }
            LimitationType.TIMEOUT -> {
                tvTitle.text = getString(R.string.teenmode_limit_notice)
                tvDes.visibility = View.VISIBLE
                tvDes.text = getString(R.string.teenmode_limit_timeout)
            }
            LimitationType.TIME_SLEEP -> {
                tvTitle.text = getString(R.string.teenmode_limit_notice)
                tvDes.visibility = View.VISIBLE
                tvDes.text = getString(R.string.teenmode_limit_timesleep)
            }
        }
    }

    override fun initView() {
        // The host must be a BaseActivity because the cast is unchecked. Nothing runs while
        // activity is null.
        activity?.apply {
            (activity as BaseActivity).setSwipeBackEnable(false)
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun setListener() {
        tvBtn.setOnClickListener {
            onTeenModeClick(it)
        }
    }

    private fun onTeenModeClick(v: View) {
        ActivityModel.toTeenModeActivity(mContext)
    }

    companion object

}
