/*
 * Serializable statement option with its code, its checked state and whether publish was tapped.
 */
package hy.sohu.com.app.ugc.share.bean

import java.io.Serializable

data class StatementBean(
    var text: String,
    var statementCode: Int,
    var checked: Boolean = false,
    var clickPublishFeed: Boolean = false  //是否点击过发表
) : Serializable
