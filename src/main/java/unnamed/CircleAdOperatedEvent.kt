package unnamed

/**
 * Posted on RxBus after an ad was taken offline; open ad detail pages close themselves.
 */
class CircleAdOperatedEvent(val feedId: String, val operated: Boolean = true)
