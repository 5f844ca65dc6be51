/*
 * Receives CircleMemberClickEvent values through BaseResponseObserver; onChanged has an empty
 * body, so an event changes nothing here.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.search.circle_content.event.CircleMemberClickEvent
import unnamed.BaseResponseObserver

class CircleMemberClickObserver:
    BaseResponseObserver<CircleMemberClickEvent> {
    override fun onChanged(t: CircleMemberClickEvent) {

    }
}
