/*
 * Adds `varargType`, a `VarArgType` code naming which relation version to request.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

import unnamed.DeviceRequestParams

class UserVersionRequest : DeviceRequestParams(){
    var varargType = 0
}
