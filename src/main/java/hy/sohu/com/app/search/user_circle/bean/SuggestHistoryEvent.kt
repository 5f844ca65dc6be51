/*
 * Bus event that carries a search keyword in a mutable keyword property.
 */
package hy.sohu.com.app.search.user_circle.bean

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
class SuggestHistoryEvent(keyword: String) : BusEvent {
    var keyword = keyword
}
