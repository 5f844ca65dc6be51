package unnamed

/**
 * Takes a member's role (admin) away in a circle.
 */
class CancelRoleRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var user_id: String = ""
}
