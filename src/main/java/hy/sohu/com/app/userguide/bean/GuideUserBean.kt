/*
 * Pairs a nullable title and subtitle with a nullable read-only list of GuideUser entries.
 */
package hy.sohu.com.app.userguide.bean

data class GuideUserBean(var title: String?, var subtitle: String?, var userList: List<GuideUser>?)
