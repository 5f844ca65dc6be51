/*
 * Carries the circle id on top of the inherited device request parameters.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleCourseCategoryRequest: DeviceRequestParams() {
    var circle_id:String? = null
}
