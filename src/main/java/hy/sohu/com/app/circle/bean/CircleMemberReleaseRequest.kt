/*
 * Request naming one circle and the users to release, given as a single string.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleMemberReleaseRequest : DeviceRequestParams() {
    var circle_id = ""
    var release_users = ""
}
