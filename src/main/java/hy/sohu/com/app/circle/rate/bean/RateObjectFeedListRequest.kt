/*
 * Feed list request for an object, with score and default tpl "1" and stpl "15".
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

/**
 * Description: 对象关联的Feed
 */
class RateObjectFeedListRequest : DeviceRequestParams() {
	var score = 0.0
	var object_id =""
	var tpl = "1"
	var stpl = "15"
}
