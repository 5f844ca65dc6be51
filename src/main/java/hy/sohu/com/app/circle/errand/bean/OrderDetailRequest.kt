/*
 * Request parameters adding an order_id, empty by default, to the inherited device parameters.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class OrderDetailRequest(var order_id:String = "") : DeviceRequestParams()
