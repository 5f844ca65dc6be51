package unnamed

/**
 * Posted after an interaction with a map sign was reported; carries the sign's id.
 */
class SignEvent(val signId: String)
