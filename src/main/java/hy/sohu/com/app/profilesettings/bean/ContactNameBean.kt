/*
 * Holds a single contactName string, which is empty by default.
 */
package hy.sohu.com.app.profilesettings.bean

class ContactNameBean {
    var contactName:String = ""
}
