package hy.sohu.com.app.feeddetail.view.comment.utils

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.sohu.sohuhy.R

/**
 * Marks the comment row a page jumps to: its background turns to the highlight shade and fades
 * back to the row's own colour.
 */
object CommentHighlightUtils {

    fun startHighlight(view: View, rowColor: Int): AnimatorSet {
        val highlight = ContextCompat.getColor(view.context, R.color.Blk_10)
        view.setBackgroundColor(highlight)
        val fade = ValueAnimator.ofArgb(highlight, rowColor).setDuration(1000)
        fade.startDelay = 1000
        fade.addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        val set = AnimatorSet()
        set.play(fade)
        set.start()
        return set
    }

    /** Puts back the row's own colour on a row that may still carry a highlight. */
    fun clearHighlight(view: View, rowColor: Int) {
        view.setBackgroundColor(rowColor)
    }
}
