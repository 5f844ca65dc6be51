package unnamed

import hy.sohu.com.app.circle.bean.CircleJoinedItem

/**
 * Posted on RxBus when a circle is picked on the circle switch page; the manager home then shows
 * that circle.
 */
class CircleSwitchEvent(val circleItem: CircleJoinedItem)
