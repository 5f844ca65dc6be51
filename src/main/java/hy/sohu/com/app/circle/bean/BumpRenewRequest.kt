/*
 * Post body that renews one user's card, identified by circle id and user id.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description : 续命接口post data
 */
class BumpRenewRequest :DeviceRequestParams(){
    var circle_id :String = ""
    var bump_user_id :String = ""
}
