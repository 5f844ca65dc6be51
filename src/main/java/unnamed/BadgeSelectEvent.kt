package unnamed

/**
 * Posted when a badge of the badge wall is tapped; the list page opens that badge's detail.
 */
class BadgeSelectEvent(val badgeId: String)
