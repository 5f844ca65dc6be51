/*
 * Describes one condition item by its type, name, expression text, finished flag and numeric
 * limit, and defines the constant CREATE_CIRCLE as 4.
 */
package hy.sohu.com.app.circle.bean

class CircleConditionItemBean {
    companion object {
        const val CREATE_CIRCLE = 4
    }

    var type: Int = 0
    var name = ""
    var express = ""
    var finished: Boolean = false

    var limit: Int = 0
}
