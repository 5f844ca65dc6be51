/*
 * Opens and backs an ad landing-page web screen. The companion start puts the bean and its
 * tracking map into the intent extras, and the activity reads the bean back from the same
 * "webBean" key. The base class calls findView, getLayoutId and the page callbacks. This class
 * binds the root layout and allows the close icon during loading only after one page has finished.
 */
package com.sohu.scad.loadpage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.sohu.scad.R
import com.sohu.scad.loadpage.bean.BaseWebBean

/**
 * 基础的落地页Activity
 * */
abstract class BaseStreamWebActivity<T : BaseWebBean> : BaseAdWebViewActivity<T>() {

    /**
     * Starts false and turns true in onPageFinished, so the first load shows no close icon while
     * later loads in this activity may.
     */
    private var mIsShowCloseIcon = false

    // 占位视图，由外部设置
    var mOtherView: View? = null

    // 根布局
    private lateinit var mRootLayout: RelativeLayout

    private var mIsNeedShowTopDivider: Boolean = true

    override fun findView() {
        super.findView()
        // mRootLayout is lateinit, so reading it before findView has run throws
        // UninitializedPropertyAccessException.
        mRootLayout = findViewById(R.id.root_layout)
    }

    /**
     * 设置是否需要显示顶部的划线
     * */
    fun setNeedShowTopDivider(needShowTopDivider: Boolean) {
        mIsNeedShowTopDivider = needShowTopDivider
    }

    override fun getBaseWebBean(): T {
        // The cast is unchecked, so the bean that start stored must match this subclass's T.
        return intent.getSerializableExtra("webBean") as T
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_stream_webview_layout
    }

    override fun isShowCloseIconOnProgressing(): Boolean {
        return mIsShowCloseIcon
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        mIsShowCloseIcon = true
    }

    companion object {
        // 选择落地页广告打开落地页Activity的RequestCode
        const val REQUEST_CODE_AD_SELECT_LANDINGPAGE = 1010

        // 广告上报参数
        const val TAG_REPORT_PARAM = "tag_report_param"

        /**
         * 打开落地页代码
         */
        fun start(
            activity: Context,
            webBean: BaseWebBean?,
            cls: Class<out BaseAdWebViewActivity<*>>
        ) {
            // A non-Activity context opens the page in a new task, without a result.
            try {
                if (webBean != null && webBean.mLoadUrl != null && webBean.mLoadUrl!!.isNotEmpty() && (webBean.mLoadUrl!!.startsWith("http") || webBean.mLoadUrl!!.startsWith(
                        "https"
                    ))
                ) {
                    val intent = Intent(activity, cls)
                    val bundle = Bundle()
                    bundle.putSerializable("webBean", webBean)
                    // Stored under the same key that LoadPageReportHelper reads from the activity
                    // intent for load-status reports.
                    bundle.putSerializable(TAG_REPORT_PARAM, webBean.mTrackingMap)
                    intent.putExtras(bundle)
                    if (activity is Activity) {
                        // Activity callers receive the result in onActivityResult under request
                        // code 1010.
                        activity.startActivityForResult(
                            intent,
                            REQUEST_CODE_AD_SELECT_LANDINGPAGE
                        )
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
            } catch (t: Throwable) {}
        }
    }
}
