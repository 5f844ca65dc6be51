/*
 * Share request that adds a page name and content, both empty by default.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.common.qrcode.bean.BaseShareRequest

class ScreenShotRequest : BaseShareRequest() {
    var page_name: String = ""
    var content: String = ""
}
