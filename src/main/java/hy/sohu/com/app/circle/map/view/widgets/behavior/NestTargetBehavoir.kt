/*
 * Keeps a content view attached to the views with ids header and footer, positioning it against
 * whichever one moved. onDependentViewChanged moves the view and stores the applied offset in
 * offsetTop. onLayoutChild re-applies that offset after each standard layout so the position
 * survives relayouts.
 */
package hy.sohu.com.app.circle.map.view.widgets.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.sohu.sohuhy.R
import unnamed.Logger2

class NestTargetBehavoir(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    var offsetTop = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Any change to a view with either id triggers onDependentViewChanged for this child.
        return dependency.id == R.id.header || dependency.id == R.id.footer
    }


    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        Logger2.debug(
            "dev", "onDependentViewChanged------------------------")
        if (dependency.id == R.id.header) {
            // This places the child's top at the header's bottom. For example, a header bottom of
            // 120 gives offsetTop 120.
            offsetTop = dependency.bottom
            ViewCompat.offsetTopAndBottom(child, dependency.bottom - child.top)
        } else if (dependency.id == R.id.footer) {
            // This aligns the child's bottom with the footer's top. For example, a footer top of
            // 1800 in a parent 1920 tall gives offsetTop -120.
            offsetTop = dependency.top - parent.height
            ViewCompat.offsetTopAndBottom(child, dependency.top - child.bottom)
        }
        Logger2.debug(
            "dev",
            "dependency.top = " + dependency.top + ",dependency.bottom = " + dependency.bottom + ", offsetTop = " + offsetTop
        )
        Logger2.debug(
            "dev",
            "child.top = " + child.top + ",child.bottom = " + child.bottom
        )

        return false
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {

        Logger2.debug(
            "dev", "NestTargetBehavoir  onLayoutChild------------------------")
        parent.onLayoutChild(child, layoutDirection)
        Logger2.debug("dev", "offsetTop = $offsetTop")
        // The stored offset is relative to the standard layout position. It reproduces the header
        // alignment when that layout puts the child's top at 0, and the footer alignment when it
        // puts the child's bottom at the parent's height.
        ViewCompat.offsetTopAndBottom(child, offsetTop)
        Logger2.debug(
            "dev",
            "child.top = " + child.top + ",child.bottom = " + child.bottom
        )
        return true
    }



}
