/*
 * Request params for the joined-circle list, adding a score, a page size of 20 and a sort type to
 * DeviceRequestParams.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class HomeLeftCircleJoinedListRequest : DeviceRequestParams() {
    var score = 0.0
    var count = 20
    var type = 1 // 1加入时间 2圈子名称(拼音升序)
}
