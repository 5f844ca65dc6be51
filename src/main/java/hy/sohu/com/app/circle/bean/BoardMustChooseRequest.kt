/*
 * Request setting whether a circle requires choosing a board; required is nullable and defaults to
 * false.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class BoardMustChooseRequest : BaseRequest() {
    var circle_id:String? = null
    var required:Boolean? = false
}
