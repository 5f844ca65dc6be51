/*
 * Carries only object_id, which defaults to empty, as the detail request parameter.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

/**
 * Description: 打分对象详情
 */
class RateObjectDetailRequest : DeviceRequestParams() {
	var object_id= ""
}
