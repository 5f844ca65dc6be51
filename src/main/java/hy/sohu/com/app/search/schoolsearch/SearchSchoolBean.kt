/*
 * Serializable school search result. The fixed serialVersionUID keeps serialized copies readable
 * as long as the class stays compatible.
 */
package hy.sohu.com.app.search.schoolsearch

import java.io.Serializable

class SearchSchoolBean : Serializable {
    var type: Int = 0
    var schoolId: String = ""
    var schoolName: String = ""
    var highlightStyle: String = ""

    companion object {
        private const val serialVersionUID: Long = 5468335797443850679
    }
}
