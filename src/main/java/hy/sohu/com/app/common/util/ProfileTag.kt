package hy.sohu.com.app.common.util

import androidx.annotation.ColorRes

/**
 * One tag of a profile's tag list: its text and the colours it is drawn in.
 */
data class ProfileTag(val text: String, @ColorRes val bgColor: Int, @ColorRes val textColor: Int)
