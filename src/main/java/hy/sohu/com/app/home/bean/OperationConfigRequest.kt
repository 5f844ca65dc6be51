/*
 * Operation config request carrying a timestamp and UI positions, zero and empty by default.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams

class OperationConfigRequest: DeviceRequestParams() {
    var timestamp = 0L
    var uiPositions = ""
}
