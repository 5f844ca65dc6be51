package hy.sohu.com.app.feedoperation.view

import android.text.Spannable

interface BrokenSpan {

    /**
     * Describe whether this span is broken.
     * @param text: the text
     * @return Whether this span is broken.
     *
     */
    fun isBroken(text: Spannable): Boolean
}
