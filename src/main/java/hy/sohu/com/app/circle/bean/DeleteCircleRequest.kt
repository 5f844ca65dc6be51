/*
 * Request naming by id the circle to delete, alongside the inherited device parameters.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class DeleteCircleRequest : DeviceRequestParams() {
    var circle_id = ""
}
