/*
 * Request parameters for a user's gallery, asking 18 items by default, with score starting at 0.0.
 */
package hy.sohu.com.app.profile.bean

import unnamed.DeviceRequestParams

class ProfileGalleryRequest: DeviceRequestParams() {
    var user_id = ""
    var score = 0.0
    var count = 18
}
