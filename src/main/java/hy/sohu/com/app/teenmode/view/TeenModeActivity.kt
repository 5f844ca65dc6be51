/*
 * Entry screen for turning teen mode on or off. Its title and button text follow the current state
 * reported by UserManager2, and a protocol checkbox must be ticked before the button moves on.
 * initData fills the texts, builds the clickable privacy link, and sets the checkbox's starting
 * state and toggle. setListener routes a tap to the password-verify screen when teen mode is on,
 * or to the set-password screen when it is off. isChecked is the state shared between the checkbox
 * and the button.
 */
package hy.sohu.com.app.teenmode.view

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ClickGuard
import unnamed.IconBitmapFactory
import unnamed.ToastUtil
import unnamed.UserManager2
import unnamed.WebPageLauncher

class TeenModeActivity : BaseActivity() {

    lateinit var hyNavigation: HyNavigation

    lateinit var tvTitle: TextView

    lateinit var descView: TextView

    lateinit var timeLockDot: View

    lateinit var timeLockTitle: TextView

    lateinit var timeLockDesc: TextView

    lateinit var timeLockRight: TextView

    lateinit var sleepLockDot: View

    lateinit var sleepLockTitle: TextView

    lateinit var sleepLockDesc: TextView

    lateinit var sleepLockRight: TextView

    lateinit var btnOk: HyNormalButton

    lateinit var checkImg: ImageView

    lateinit var checkTv: TextView

    lateinit var scrollView: ScrollView

    lateinit var checkLayout: LinearLayout

    /**
     * Mirrors the checkbox icon. initData seeds it from the teen-mode state, each tap on checkImg
     * flips it, and the OK button reads it.
     */
    private var isChecked = false

    /**
     * Appends the open or close word to the shared title string, depending on whether teen mode is
     * currently on.
     */
    private fun getTitleText(): String {
        return if (UserManager2.getInstance().isTeenMode()) {
            getString(R.string.teenmode_verify_title) + getString(R.string.teenmode_open)
        } else {
            getString(R.string.teenmode_verify_title) + getString(R.string.teenmode_close)
        }
    }

    private fun initNavigation() {
        hyNavigation.setTitle(getString(R.string.teenmode_verify_title))
        hyNavigation.setDefaultGoBackClickListener(this)
        hyNavigation.hideDivider()
    }

    /**
     * Chooses the close verb when teen mode is on and the open verb when it is off, followed by
     * the same title string.
     */
    fun getBtnText(): String {
        return if (UserManager2.getInstance().isTeenMode()) {
            getString(R.string.teenmode_btn_close) + getString(R.string.teenmode_verify_title)
        } else {
            getString(R.string.teenmode_btn_open) + getString(R.string.teenmode_verify_title)
        }
    }

    /**
     * Turns the tail of the protocol text into a link that opens the privacy page URL through
     * WebPageLauncher.
     */
    fun setupPrivacyText() {
        val checkStr = getString(R.string.teenmode_private_protocal)
        val span2 = SpannableString(checkStr)
        // The clickable range runs from index 7 to the end of the string, so the first seven
        // characters stay plain. A string resource shorter than 7 characters would make setSpan
        // throw.
        span2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Repeated quick taps are dropped so the page is not opened twice.
                if (ClickGuard.isFastClick()) {
                    return
                }
                //隐私保护协议
                val bundle = Bundle()
                // Extra passed along with the URL; the value is given as the string "0", not a
                // number.
                bundle.putString("canShare", "0")
                WebPageLauncher.openWithBundle(
                    mContext,
                    "https://h5.portal.example/in/protocol/yprivacy",
                    bundle
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colors the link in Blu_2 and removes the underline that ClickableSpan draws by
                // default.
                ds.color = HyApp.getAppContext().getResources().getColor(R.color.Blu_2)
                ds.isUnderlineText = false
            }
        }, 7, checkStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        checkTv.setText(span2)
        checkTv.setHighlightColor(resources.getColor(R.color.transparent)) // 设置点击后的颜色为透明
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan, so
        // the link would not respond.
        checkTv.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hyNavigation = findViewById(R.id.hy_navigation)
        tvTitle = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_des)
        timeLockDot = findViewById(R.id.view_time_dot)
        timeLockTitle = findViewById(R.id.tv_time_lock_title)
        timeLockDesc = findViewById(R.id.tv_time_lock_des)
        timeLockRight = findViewById(R.id.tv_time_lock_right)
        sleepLockDot = findViewById(R.id.view_sleep_dot)
        sleepLockTitle = findViewById(R.id.tv_sleep_lock_title)
        sleepLockDesc = findViewById(R.id.tv_sleep_lock_des)
        sleepLockRight = findViewById(R.id.tv_sleep_lock_right)
        btnOk = findViewById(R.id.btn_ok)
        checkLayout = findViewById(R.id.check_layout)
        checkImg = findViewById(R.id.check_image)
        checkTv = findViewById(R.id.check_tv)
        scrollView = findViewById(R.id.scroll_view)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_teenmode
    }


    /**
     * When teen mode is already on, the checkbox starts ticked and checkLayout keeps its layout
     * visibility. When teen mode is off, the box starts unticked and checkLayout is shown
     * explicitly. Both branches attach the same toggle listener.
     */
    override fun initData() {
        tvTitle.text = getTitleText()
        btnOk.setText(getBtnText())
        setupPrivacyText()
        if (UserManager2.getInstance().isTeenMode()) {
            isChecked = true
            checkImg.setImageBitmap(
                IconBitmapFactory.getIconBitmap(
                    R.string.ic_xuanzhong_3,
                    16
                )
            )
            // Each tap flips isChecked and swaps the icon to match, ticked or unticked.
            checkImg.setOnClickListener {
                isChecked = !isChecked
                if (isChecked) {
                    checkImg.setImageBitmap(
                        IconBitmapFactory.getIconBitmap(
                            R.string.ic_xuanzhong_3,
                            16
                        )
                    )
                } else {
                    checkImg.setImageBitmap(
                        IconBitmapFactory.getIconBitmap(
                            R.string.ic_weixuanzhong_1,
                            16
                        )
                    )
                }
            }
        } else {
            checkImg.setImageBitmap(
                IconBitmapFactory.getIconBitmap(
                    R.string.ic_weixuanzhong_1,
                    16
                )
            )
            checkImg.setOnClickListener {
                isChecked = !isChecked
                if (isChecked) {
                    checkImg.setImageBitmap(
                        IconBitmapFactory.getIconBitmap(
                            R.string.ic_xuanzhong_3,
                            16
                        )
                    )
                } else {
                    checkImg.setImageBitmap(
                        IconBitmapFactory.getIconBitmap(
                            R.string.ic_weixuanzhong_1,
                            16
                        )
                    )
                }
            }
            // Only the off-state branch forces the checkbox row visible, so turning teen mode on
            // always shows the protocol check.
            checkLayout.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        initNavigation()
    }

    override fun setListener() {
        // While the box is unticked, a tap only shows a toast. Example: with teen mode on,
        // isChecked starts true, so an immediate tap goes to the verify-password screen. With teen
        // mode off, the user must tick the box first and then lands on the set-password screen.
        btnOk.setOnClickListener {
            if (isChecked) {
                if (UserManager2.getInstance().isTeenMode()) {
                    ActivityModel.toTeenModeVerifyPassActivity(mContext)
                } else {
                    ActivityModel.toTeenModeSetPassActivity(mContext)
                }
            } else {
                ToastUtil.showToastText(
                    mContext,
                    getString(R.string.teenmode_protocal_check)
                )
            }

        }
    }
}
