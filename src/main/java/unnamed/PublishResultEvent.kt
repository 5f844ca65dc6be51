package unnamed

/**
 * Result of publishing a team-up, posted on LiveDataBus. key is the circle id's hashCode, so a page
 * only reacts to its own circle; resultId is the new team-up's id on success.
 */
class PublishResultEvent(
    val key: Int,
    val isSuccessful: Boolean,
    val resultId: String = "",
    val status: Int = 0,
    val message: String? = null
)
