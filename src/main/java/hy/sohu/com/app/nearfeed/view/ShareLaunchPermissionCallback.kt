/*
 * Permission callback that opens the nearby feed share screen with the stored source code when
 * allowed, and ignores denial.
 */
package hy.sohu.com.app.nearfeed.view

import unnamed.PermissionUtils

class ShareLaunchPermissionCallback(private val shareFrom: Int, private val activity: NearFeedActivity) : PermissionUtils.PermissionCallback {
    override fun onAllow() {
        NearFeedActivity.startShareFromClick(shareFrom, activity)
    }

    override fun onDeny() {}
}
