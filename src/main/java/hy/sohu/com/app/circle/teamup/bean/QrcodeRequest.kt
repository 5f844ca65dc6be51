/*
 * Network request built on BaseRequest that carries a single params string, empty by default.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.common.net.BaseRequest

class QrcodeRequest : BaseRequest() {
    var params: String = ""
}
