/*
 * Bus event that passes its code to CodeBusEvent and carries a replaceable
 * ProfileHomePagePhotoData payload.
 */
package hy.sohu.com.app.profile.event

import hy.sohu.com.app.profile.bean.ProfileHomePagePhotoData
import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent

class ProfileHomePagePhotoEvent(code: Int, data: ProfileHomePagePhotoData) : CodeBusEvent(code) {
    var data = data
}
