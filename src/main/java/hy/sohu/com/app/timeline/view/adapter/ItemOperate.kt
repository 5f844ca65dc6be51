/*
 * Pairs a list position and its feed item with an integer operation code, serializably.
 */
package hy.sohu.com.app.timeline.view.adapter

import hy.sohu.com.app.timeline.bean.NewFeedBean

import java.io.Serializable

data class ItemOperate(
    var pos: Int,
    var feedBean: NewFeedBean,
    var operate: Int
) : Serializable
