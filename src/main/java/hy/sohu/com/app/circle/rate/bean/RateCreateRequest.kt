/*
 * Holds the object id and score for a rating request, plus a lastScore field marked @Exclude.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class RateCreateRequest : DeviceRequestParams() {
	var object_id = ""
	var rating_score = 0

	@Exclude
	var lastScore = 0
}
