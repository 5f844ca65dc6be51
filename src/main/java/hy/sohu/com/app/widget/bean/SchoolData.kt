/*
 * Wraps the list of schools carried in a school-list response.
 */
package hy.sohu.com.app.widget.bean

data class SchoolData(val schools : List<School>)
