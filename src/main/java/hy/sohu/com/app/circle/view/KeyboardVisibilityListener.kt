/*
 * A keyboard listener that ignores every visibility change.
 */
package hy.sohu.com.app.circle.view

import unnamed.VisibilityListener

class KeyboardVisibilityListener : VisibilityListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
    }
}
