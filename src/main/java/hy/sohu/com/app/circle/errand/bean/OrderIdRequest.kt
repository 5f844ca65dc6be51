/*
 * Device request parameters extended with one order_id field, empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class OrderIdRequest(var order_id:String = "") : DeviceRequestParams()
