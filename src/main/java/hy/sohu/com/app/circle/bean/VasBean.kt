/*
 * Serializable switch plus division description; enable defaults to false.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class VasBean : Serializable{
    var  enable = false     // 是否打开
    var divisionDesc = ""
}
