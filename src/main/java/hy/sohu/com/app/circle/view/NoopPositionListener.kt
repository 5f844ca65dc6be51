/*
 * ItemCallback2 implementation whose onPosition ignores every position.
 */
package hy.sohu.com.app.circle.view

import unnamed.ItemCallback2

class NoopPositionListener : ItemCallback2 {

    override fun onPosition(position: Int) {

    }
}
