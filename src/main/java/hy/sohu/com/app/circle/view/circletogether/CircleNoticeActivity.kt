/*
 * Shows a circle notice as formatted, clickable text. `initView` turns `noticeText` into a
 * spannable string and sends touches on link spans to `SpanClickConsumer`. It then measures the
 * text at the screen width minus 100dp and centres it when it fits on one line.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.view.Gravity
import android.view.View
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.SpanTouchListener
import hy.sohu.com.app.profile.utils.ContentFormatter

class CircleNoticeActivity : BaseActivity() {

    private lateinit var naviCircleNotice: HyNavigation
    private lateinit var tvNotice: EmojiTextView
    @JvmField
    var noticeText = ""

    override fun getReportPageEnumId(): Int = 131

    override fun initData() {

    }

    override fun getContentViewResId() = R.layout.activity_circle_notice

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        naviCircleNotice = findViewById(R.id.navi_circle_notice)
        tvNotice = findViewById(R.id.tv_notice)
    }

    override fun initView() {
        LauncherService.bind(this)
        tvNotice.text = ContentFormatter.getSpannableString(noticeText)
        val touchListener = SpanTouchListener(SpanClickConsumer(), true)
        tvNotice.setOnTouchListener(touchListener)
        // 只有一行时居中
        val w = View.MeasureSpec.makeMeasureSpec(
            DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 100.0f), View.MeasureSpec.AT_MOST
        )
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        tvNotice.measure(w, h)
        // Text of two or more lines keeps the gravity set by the layout.
        if (tvNotice.lineCount == 1){
            tvNotice.gravity = Gravity.CENTER
        }
    }

    override fun setListener() {
        naviCircleNotice.setDefaultGoBackClickListener(this)
    }


}
