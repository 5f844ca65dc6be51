/*
 * Plain value type pairing a school's id and name with a circle id.
 */
package hy.sohu.com.app.widget.bean

data class School(val schoolId: String, val schoolName:String, val circleId: String)
