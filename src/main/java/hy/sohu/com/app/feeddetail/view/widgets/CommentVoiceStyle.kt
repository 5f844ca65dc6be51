/*
 * Styles for CommentListVoiceView: MESSAGE disables interaction and REPLY swaps the backgrounds.
 */
package hy.sohu.com.app.feeddetail.view.widgets

enum class CommentVoiceStyle {
    COMMENT,
    REPLY,
    MESSAGE,
}
