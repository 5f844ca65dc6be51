/*
 * Request removing users from a circle, where black takes its default from BannedUserViewModel's
 * companion when the request is constructed.
 */
package hy.sohu.com.app.circle.bean

import unnamed.BannedUserViewModel
import unnamed.DeviceRequestParams

class KickOutCircleRequest : DeviceRequestParams() {
    var circle_id = ""
    var kick_out_users = ""
    var black = BannedUserViewModel.Companion.defaultBlackValue()
}
