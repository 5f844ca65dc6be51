/*
 * Data class of two Int values for a dialog's title and content, both 0 by default.
 */
package hy.sohu.com.app.circle.bean

data class DialogHintBean(
    var title : Int = 0,
    var content : Int = 0
)
