/*
 * Confirms a login that was started by scanning a QR code. initData builds the agreement line with
 * two tappable links. initView creates a FeedListViewModel and picks the description from
 * scanSource. setListener wires the login button and observes qrLoginLiveData. A click with the
 * box checked shows status 12 and calls loginByQrCode(serialno). When the live data delivers, a
 * toast appears only for a successful response, and the activity finishes in every case.
 */
package hy.sohu.com.app.timeline.view

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickListenerWrapper
import unnamed.FeedListViewModel
import unnamed.LinkSpan2
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
/** 扫码登录
 */
class QrCodeLoginActivity : BaseActivity() {
    lateinit var navigation: HyNavigation
    lateinit var qrImage: ImageView
    lateinit var qrLoginDes: TextView
    lateinit var qrLoginBtn: Button
    lateinit var checkBox:CheckBox
    lateinit var tvAgreement:TextView
    lateinit var qrBlankPage: HyBlankPage
    /**
     * Only chooses the description text in initView; null leaves the layout's own text.
     */
    @JvmField
    var scanSource: String? = null
    /**
     * Passed unchanged, possibly null, to loginByQrCode.
     */
    @JvmField
    var serialno: String? = null

    /**
     * Created in initView; setListener reaches it through safe calls, so if it is still null there
     * the button sends nothing and no observer is attached.
     */
    var viewModel:FeedListViewModel? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.qr_nav)
        qrImage = findViewById(R.id.qr_img)
        qrLoginDes = findViewById(R.id.qr_login_des)
        qrLoginBtn = findViewById(R.id.qr_login_btn)
        qrBlankPage = findViewById(R.id.qr_blankpage)
        checkBox = findViewById(R.id.cb_login)
        tvAgreement = findViewById(R.id.tv_agreement)
    }

    override fun initData() {
        // The span offsets index into this literal: 6 to 10 covers "用户协议" and 11 to 15 covers
        // "隐私政策", so changing the wording means changing the offsets.
        val span:SpannableString = SpannableString("已阅读并同意用户协议和隐私政策")
        // INCLUSIVE_EXCLUSIVE keeps text inserted at the end of this span outside it, unlike the
        // second span's INCLUSIVE_INCLUSIVE.
        span.setSpan(
            LinkSpan2(
                "https://h5.social.example/in/protocol/user-service",
                "",
                0,
                0,
                "0",
                R.color.Blu_1,
                null
            ), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            LinkSpan2(
                "https://h5.social.example/in/protocol/privacy",
                "",
                0,
                0,
                "0",
                R.color.Blu_1,
                null
            ), 11, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvAgreement.text = span
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from showing a colored background.
        tvAgreement.highlightColor = resources.getColor(R.color.transparent)
    }

    override fun initView() {
        LauncherService.bind(this)
        viewModel = ViewModelProvider(this)[FeedListViewModel::class.java]
        qrLoginBtn.text = StringUtil2.getStringRes(R.string.login_text)
        // "circleAdmin" gets the circle description; "pcWeb" and every other non-null value get
        // the web description.
        when (scanSource) {
            null -> {
            }
            "circleAdmin" -> {
                qrLoginDes.setText(R.string.qrcode_login_circle_des)
            }
            "pcWeb" -> {
                qrLoginDes.setText(R.string.qrcode_login_web_des)
            }
            else -> {
                qrLoginDes.setText(R.string.qrcode_login_web_des)
            }
        }
    }

    override fun setListener() {

        qrLoginBtn.setOnClickListener(ClickListenerWrapper {
            // With the agreement unchecked only a toast appears and no request is sent.
            if (!checkBox.isChecked) {
                ToastUtil.showToastText(this@QrCodeLoginActivity,"请先勾选同意后再进行登录")
            } else {
                // The blank page shows status 12 while the request runs; the observer sets it to
                // -3 when the result arrives.
                qrBlankPage.setStatus(12)
                viewModel?.loginByQrCode(serialno)
            }
        })
        viewModel?.qrLoginLiveData?.observe(this, {
            // The cast assumes the live data carries a BaseResponse; any other value throws
            // ClassCastException.
            if ((it as BaseResponse<*>).isSuccessful) {
                ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.login_sucess_des))
            }
            // Reached on success and failure alike, so every result resets the page and closes the
            // activity.
            qrBlankPage.setStatus(-3)
            finish()
        })
        navigation.setTitle(StringUtil2.getStringRes(R.string.login_commit_text));
        navigation.setGoBackClickListener { finish() }
    }

    override fun getContentViewResId(): Int = R.layout.activity_qrcode_login

    override fun getOpenEnterAnim(): Int = R.anim.in_from_bottom

    override fun getCloseExitAnim(): Int = R.anim.out_from_top
}
