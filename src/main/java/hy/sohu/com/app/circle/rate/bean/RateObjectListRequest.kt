/*
 * Object list request by theme, defaulting to list_type 1, count 10 and score 0.0.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

/**
 * Description: 打分对象列表
 */
class RateObjectListRequest : DeviceRequestParams() {
	var theme_id =""
	var list_type = 1
	var jump_object_id = ""
	var count = 10
	var score = 0.0
}
