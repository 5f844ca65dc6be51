package hy.sohu.com.app.profile.widgets

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import hy.sohu.com.comm_lib.utils.DensityUtils

/**
 * App bar behavior of the profile page with pull-to-refresh: pulling the fully expanded bar down
 * starts the loading indicator, and letting go past the threshold asks for a refresh.
 */
class ProfileHeaderBehavior : AppBarLayout.Behavior() {

    interface LoadingListener {
        /** The pull was let go before the threshold. */
        fun onLoading()

        /** The pull was let go past the threshold. */
        fun onRefresh()

        /** A pull began on the expanded bar. */
        fun onStartLoading()

        /** The refresh ended (see [resetState]). */
        fun onFinish()
    }

    private var loadingListener: LoadingListener? = null
    private var pulledDistance = 0
    private var pulling = false
    private var refreshing = false

    fun setLoadingListener(listener: LoadingListener?) {
        loadingListener = listener
    }

    /** Ends a running refresh; called once the profile answer has arrived. */
    fun resetState() {
        pulledDistance = 0
        pulling = false
        if (refreshing) {
            refreshing = false
            loadingListener?.onFinish()
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Only a finger drag past the top of the expanded bar counts as a pull.
        if (type != ViewCompat.TYPE_TOUCH || refreshing || dyUnconsumed >= 0 || topAndBottomOffset != 0) {
            return
        }
        if (!pulling) {
            pulling = true
            loadingListener?.onStartLoading()
        }
        pulledDistance -= dyUnconsumed
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        if (!pulling || type != ViewCompat.TYPE_TOUCH) {
            return
        }
        pulling = false
        if (pulledDistance >= DensityUtils.dp2px(abl.context, REFRESH_DISTANCE_DP)) {
            refreshing = true
            loadingListener?.onRefresh()
        } else {
            loadingListener?.onLoading()
        }
        pulledDistance = 0
    }

    companion object {
        private const val REFRESH_DISTANCE_DP = 60f
    }
}
