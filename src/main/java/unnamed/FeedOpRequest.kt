package unnamed

/**
 * Manager operation on a feed of a circle; _force repeats it past the server's confirmation.
 */
class FeedOpRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var feed_id: String = ""
    var op_type: Int = 0
    var _force: Boolean = false
}
