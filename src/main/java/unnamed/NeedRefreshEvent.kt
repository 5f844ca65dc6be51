package unnamed

/** Posted on RxBus when the friend circles of a circle changed; the friend-circle page reloads when it is back in front. */
class NeedRefreshEvent
