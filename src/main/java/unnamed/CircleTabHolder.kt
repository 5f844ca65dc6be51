package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import hy.sohu.com.app.circle.view.CircleTogetherFragment

/**
 * The section tab shown on the circle page of the top activity, for reports of things done inside
 * a circle; -1 when no circle page is shown.
 */
object CircleTabHolder {
    @JvmStatic
    fun getCurrentTab(): Int {
        val activity = ActivityStack.getInstance().topActivity as? FragmentActivity ?: return -1
        return findShown(activity.supportFragmentManager)?.sectionIndex ?: -1
    }

    private fun findShown(fragmentManager: FragmentManager): CircleTogetherFragment? {
        for (fragment in fragmentManager.fragments) {
            if (fragment is CircleTogetherFragment && fragment.isVisible) {
                return fragment
            }
            findShown(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }
}
