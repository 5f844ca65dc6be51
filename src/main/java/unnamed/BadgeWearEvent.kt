package unnamed

import hy.sohu.com.app.badge.bean.BadgeBean

/**
 * Posted by the badge detail page after a badge was worn or taken off; badge.isWear tells which.
 */
class BadgeWearEvent {
    var badge: BadgeBean? = null
}
