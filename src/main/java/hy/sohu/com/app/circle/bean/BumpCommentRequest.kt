/*
 * Request parameters for pulling a circle's comments, with count and score both sent as strings.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description :拉取评论 request
 */
class BumpCommentRequest :DeviceRequestParams(){
    var circle_id :String = ""
    var count :String = ""
    var score :String = ""
}
