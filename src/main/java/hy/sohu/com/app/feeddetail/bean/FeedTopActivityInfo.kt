/*
 * Immutable serializable data for a top activity entry; every field has a default, and
 * positionCode defaults to 1.
 */
package hy.sohu.com.app.feeddetail.bean

import java.io.Serializable
import java.util.ArrayList

class FeedTopActivityInfo(
        val activityId: String = "",
        val jumpUrl: String = "",
        val picList: ArrayList<String>? = null,
        val positionCode: Int = 1,
        val text: String = "",
        val title: String = "") : Serializable
