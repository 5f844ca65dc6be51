/*
 * Request parameters that add an optional reminder id, null until set, to the inherited device
 * request fields.
 */
package hy.sohu.com.app.tagline.bean

import unnamed.DeviceRequestParams

class AwardTagReminderRequest:DeviceRequestParams() {
    //活动Id
    var reminder_id:Int?=null
}
