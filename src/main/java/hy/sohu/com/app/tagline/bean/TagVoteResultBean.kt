/*
 * Holds red, blue and total vote counts plus a publish-with-option flag, all immutable.
 */
package hy.sohu.com.app.tagline.bean

import java.io.Serializable

data class TagVoteResultBean(
    val blueOptionCount: Int,
    val publishWithOption: Boolean,
    val redOptionCount: Int,
    val totalOptionCount: Int
):Serializable
