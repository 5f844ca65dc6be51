/*
 * A CoordinatorLayout behavior that places its child directly below the view with id hideheader.
 * On the first layout it sizes the child to fill the space from that view's bottom to the screen
 * bottom. Whenever the header moves, the child's top is pinned to the header's bottom again. The
 * one-time sizing runs from onLayoutChild and is guarded by firstInit. Later repositioning happens
 * only in onDependentViewChanged.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
/**
 * description：设置view的topmargin等于某个view的底部，并设置view的高度为某个view底部到屏幕底部的距离
 *
 */
class HideHeaderScrollBehavior : CoordinatorLayout.Behavior<View>  {
  /**
   * Cleared after the first layout pass, so the margin and height are computed once even if the
   * header's bottom changes later.
   */
  private var firstInit = true

  constructor(context: Context) : super(context, null)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    val result = super.onLayoutChild(parent, child, layoutDirection)

    initLayout(child, parent)
    return result
  }

  //初始化子View的高度以及margintop
  private fun initLayout(view: View, layout: CoordinatorLayout) {
    if(firstInit) {
      firstInit = false
      val children = layout.getDependencies(view)
      if(children[0] !=null) {
        val navigationHeight = DensityUtils.getScreenHeight(HyApp.c())
        // For example, a 1920px screen with the header bottom at 400 gives a 400px top margin and
        // a 1520px height.
        val height = navigationHeight - children[0].bottom
        Logger2.d("zf", "dependencies[0].bottom " + children[0].bottom + ", height = " + height)
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0, children[0].bottom, 0, 0)
        params.height = height
        view.layoutParams = params
      }
    }
  }
  /**
   * This makes hideheader the only dependency, which is why getDependencies above yields the
   * header.
   */
  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return dependency.id == R.id.hideheader
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    // Top and bottom shift by the same amount, so the child keeps the height set in initLayout.
    child.top = dependency.bottom
    child.bottom = child.top + child.height
    return false
  }


}
