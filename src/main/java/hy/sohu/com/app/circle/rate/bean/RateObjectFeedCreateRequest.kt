/*
 * Parameters for posting a feed on an object. The content and dynamic_pic fields are nullable and
 * carry @Exclude with includeIfNotEmpty = 1.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

/**
 * Description: 创建feed请求
 */
class RateObjectFeedCreateRequest : DeviceRequestParams() {
	var object_id =""
	@Exclude(includeIfNotEmpty = 1)
	var content :String? = null
	@Exclude(includeIfNotEmpty = 1)
	var dynamic_pic: String? = null
}
