/*
 * Request body carrying selected circle ids as a single string.
 */
package hy.sohu.com.app.userguide.bean

import unnamed.DeviceRequestParams

data class SaveCirclesRequest(var circle_ids: String) : DeviceRequestParams()
