/*
 * Shows the result screen after a circle is created and moves the user out of the creation flow.
 * Every exit, whether the navigation back button, the hardware back key or either of the two
 * buttons, first calls leaveCircleFlow and then finishes this screen. The two buttons also open a
 * circle square screen, either the default list or the list of joined circles.
 */
package hy.sohu.com.app.circle.view

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ActivityStack

class CreateCircleSuccessActivity : BaseActivity(), View.OnClickListener {
    lateinit var nav: HyNavigation
    lateinit var successImage: ImageView
    lateinit var successTitle: TextView
    lateinit var btnCircleSquare: HyNormalButton
    lateinit var btnCircleJoined: HyNormalButton

    override fun getContentViewResId(): Int {
        return R.layout.activity_create_circle_success
    }

    override fun initView() {
        LauncherService.bind(this)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        nav = findViewById(R.id.nav)
        successImage = findViewById(R.id.iv_create_circle_success)
        successTitle = findViewById(R.id.iv_create_circle_success_title)
        btnCircleSquare = findViewById(R.id.btn_circle_square)
        btnCircleJoined = findViewById(R.id.btn_circle_joined)
    }


    override fun setListener() {
        nav.setGoBackClickListener {
            leaveCircleFlow()
            finish()
        }
        // With swipe-back off, every way of leaving this screen passes through leaveCircleFlow.
        setSwipeBackEnable(false)
        btnCircleSquare.setOnClickListener(this)
        btnCircleJoined.setOnClickListener(this)
        btnCircleJoined.setStatus(HyNormalButton.Status.SUCCESS_ENABLE)
        btnCircleJoined.setTextColor(resources.getColor(R.color.Blk_1))
    }

    override fun initData() {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_circle_square -> {
                // leaveCircleFlow runs before the new square screen is started.
                leaveCircleFlow()
                ActivityModel.toCircleSquareActivity(mContext, 1, 47, "", CircleSquareV6Activity.TYPE_DEFAULT)
                finish()
            }
            R.id.btn_circle_joined -> {
                leaveCircleFlow()
                ActivityModel.toCircleSquareActivity(mContext, 1, 21, "", CircleSquareV6Activity.TYPE_MINE)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed by returning true, so the default back handling never runs; all
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveCircleFlow()
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Asks ActivityStack to finish the creation screen and the circle square screen, so closing
     * this screen does not lead back into the creation flow.
     */
    fun leaveCircleFlow() {
        ActivityStack.getInstance().finishActivity(CircleCreateActivity::class.java)
        ActivityStack.getInstance().finishActivity(CircleSquareV6Activity::class.java)
    }
}
