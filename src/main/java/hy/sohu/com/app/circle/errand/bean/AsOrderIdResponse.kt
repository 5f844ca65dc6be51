/*
 * Response holder for one asOrderId string, empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

class AsOrderIdResponse {
    var asOrderId: String = ""
}
