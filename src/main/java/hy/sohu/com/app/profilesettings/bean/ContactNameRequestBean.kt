/*
 * A DeviceRequestParams subclass that adds a user_id string, empty by default.
 */
package hy.sohu.com.app.profilesettings.bean

import unnamed.DeviceRequestParams

class ContactNameRequestBean: DeviceRequestParams(){
    var user_id = ""
}
