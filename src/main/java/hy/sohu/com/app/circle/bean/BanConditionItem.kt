/*
 * Plain holder of a ban condition's numeric id and text content.
 */
package hy.sohu.com.app.circle.bean

class BanConditionItem {
    var id: Int = 0
    var content: String = ""
}
