/*
 * ShareController subclass that also carries an optional TagLineShareBean, null until assigned.
 */
package hy.sohu.com.app.tagline.bean

import android.content.Context

import unnamed.ShareController

class TagLinePicShareRequest(context: Context) : ShareController(context) {
    var tagShareBean: TagLineShareBean? = null
}
