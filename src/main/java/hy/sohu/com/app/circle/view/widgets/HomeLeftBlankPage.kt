/*
 * Shows either a loading indicator or a network-failure layout with a retry button, and hides
 * itself once loading succeeds. The constructor inflates the layout into this view and looks up
 * the children once. setState then switches their visibility from a NetState code, and
 * setRetryClickListener passes the caller's listener to the retry button.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.LoadingViewSns

class HomeLeftBlankPage : RelativeLayout {

    private var loadingView: LoadingViewSns? = null
    private var hintText: TextView? = null
    private var netFailLayout: RelativeLayout? = null
    private var retryButton: HyNormalButton? = null


    /**
     * This form is used for XML inflation, with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.home_left_black_page, this, true)
        bindViews()
    }

    private fun bindViews() {
        loadingView = findViewById(R.id.loading_bar)
        hintText = findViewById(R.id.tv_net_hint)
        netFailLayout = findViewById(R.id.rl_net_fail)
        retryButton = findViewById(R.id.btn_retry)
    }

    fun setRetryClickListener(listener: OnClickListener) {
        // If the layout has no view with this id, the listener is dropped silently.
        retryButton?.setOnClickListener(listener)
    }

    /**
     * A code outside the three NetState values matches no branch and leaves every visibility
     * unchanged.
     */
    fun setState(netState: Int) {
        when (netState) {
            NetState.SUCCESS -> {
                // SUCCESS hides the whole page, so the child settings only take effect when it is
                // shown again.
                visibility = View.GONE
                netFailLayout?.visibility = View.GONE
                loadingView?.hide()
            }

            NetState.NO_NET -> {
                visibility = View.VISIBLE
                netFailLayout?.visibility = View.VISIBLE
                loadingView?.hide()
            }

            NetState.LOADING -> {
                visibility = View.VISIBLE
                netFailLayout?.visibility = View.GONE
                loadingView?.show()
            }
        }
    }

    /**
     * Groups the Int codes that setState accepts; the values live in its companion.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NetState {
        companion object {
            const val SUCCESS: Int = 1

            /* 网络错误 */
            const val NO_NET: Int = 2

            /* 正在加载 */
            const val LOADING: Int = 3
        }
    }
}
