/*
 * Request parameters for checking vote operation permission for a circle or a bump user.
 */
package hy.sohu.com.app.ugc.share.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

//投票操作权限检测请求
class VotePermissionRequest : DeviceRequestParams() {
    @Exclude(includeIfNotEmpty = 2)
    var circle_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var bump_user_id = ""
}
