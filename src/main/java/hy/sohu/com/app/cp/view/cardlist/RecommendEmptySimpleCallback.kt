/*
 * Supplies a SimpleCallback that does nothing when invoked.
 */
package hy.sohu.com.app.cp.view.cardlist

import unnamed.SimpleCallback

class RecommendEmptySimpleCallback: SimpleCallback() {
    override fun onCallback() {

    }
}
