/*
 * Parameters for creating a rate object under a theme; every field defaults to an empty string.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

class RateObjectCreateRequest : DeviceRequestParams() {
	var theme_id = ""
	var title = ""
	var content = ""
	var image_url = ""
}
