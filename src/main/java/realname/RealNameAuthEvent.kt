package realname

/** The user's real-name verification state after a change, as the circle manager page receives it on RxBus. */
class RealNameAuthEvent(val isRealNameAuth: Boolean)
