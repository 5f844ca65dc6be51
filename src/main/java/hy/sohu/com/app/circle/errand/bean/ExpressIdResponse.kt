/*
 * Holds the express id read from a response, empty until set.
 */
package hy.sohu.com.app.circle.errand.bean

class ExpressIdResponse {
    var expressId: String = ""
}
