/*
 * Device request parameters carrying an express id and a pics string, both empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class ExpressIdRequest(var express_id: String = "", var pics: String = "") : DeviceRequestParams()
