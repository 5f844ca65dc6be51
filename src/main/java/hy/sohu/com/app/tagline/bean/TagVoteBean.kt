/*
 * Describes a red-versus-blue vote attached to a tag, with counts and closing state.
 */
package hy.sohu.com.app.tagline.bean

import java.io.Serializable

/**
 * Counts, the picked flag and tag fields are var; option texts, vote id and timing are val.
 */
data class TagVoteBean(
    val blueOption: String,
    var blueOptionCount: Int = 0,
    val closed: Boolean,
    val endTime: Long,
    var picked: Boolean,
    val pkVoteId: String,
    var publishWithOption: Boolean = false,
    val redOption: String,
    var redOptionCount: Int = 0,
    val title: String,
    var totalOptionCount: Int = 0,
    var tagId: String,
    var tagName: String,
) : TagVoteBaseBean(), Serializable
