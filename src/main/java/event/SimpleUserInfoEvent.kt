package event

/**
 * Posted when a user's id, avatar and name are saved locally, so screens showing that user can redraw.
 */
class SimpleUserInfoEvent(val userId: String, val avatar: String, val userName: String)
