package unnamed

/**
 * Posted on RxBus after members were removed from a circle: the member count before the removal
 * and the circle.
 */
class CircleMemberChangedEvent(val memberCount: Int, val circleId: String)
