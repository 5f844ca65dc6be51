/*
 * Extends BumpUserRequest with one name_type field whose default is 1.
 */
package hy.sohu.com.app.profilesettings.bean

import hy.sohu.com.app.profile.bean.BumpUserRequest

class CheckNickNameRequest:BumpUserRequest(){
    var name_type:Int = 1
}
