package unnamed

/**
 * Posted after a rating object was created, so the pages listing that theme's objects reload.
 */
class RefreshEvent
