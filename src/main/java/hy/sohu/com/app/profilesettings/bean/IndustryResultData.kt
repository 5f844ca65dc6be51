/*
 * A Serializable pair of industry name and id strings, both initially empty.
 */
package hy.sohu.com.app.profilesettings.bean

import java.io.Serializable

class IndustryResultData: Serializable{
    var industryName = ""
    var industryId = ""
}
