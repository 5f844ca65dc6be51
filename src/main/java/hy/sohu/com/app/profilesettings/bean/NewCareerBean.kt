/*
 * A Serializable pair of career id and name strings, both initially empty.
 */
package hy.sohu.com.app.profilesettings.bean

import java.io.Serializable

class NewCareerBean: Serializable {
    var careerId = ""
    var careerName = ""
}
