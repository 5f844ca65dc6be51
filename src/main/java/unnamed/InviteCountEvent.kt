package unnamed

/** Posted on RxBus when the friend-circle page closes: how many friend-circle invites the circle has. */
class InviteCountEvent(val circleId: String, val count: Int)
