/*
 * Supplies a LetterHeaderDecoration letter-change listener whose callback ignores the index and
 * does nothing.
 */
package hy.sohu.com.app.search.view

import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration

/**
 * Description:字母粘贴view样式改变回调，仅用占位
 *
 *
 */
object DecorLetterChangeListener: LetterHeaderDecoration.OnLetterChangedListener{
    override fun onLetterChanged(letterIndex: Int) {

    }
}
