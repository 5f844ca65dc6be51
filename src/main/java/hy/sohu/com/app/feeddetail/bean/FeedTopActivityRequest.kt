/*
 * Adds a positionCode, empty by default, to the inherited device request parameters.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

class FeedTopActivityRequest : DeviceRequestParams() {
  var positionCode: String=""
}
