/*
 * On animation start, fills the first notice slot from the first announcement and makes it visible
 * as the animation begins.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.view.View

class NoticeShowListener(private val view: MapNoticeView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        // Throws if announcements is empty, so an entry must exist before this animation starts.
        val tempAnnouncement = view.announcements[0]
        view.applyAnnouncementViews(tempAnnouncement, view.noticeView, view.ivNoticeLocation, view.ivNoticeArrow, view.sTNoticeText)
        view.setAnnouncementText(tempAnnouncement, false, view.sTNoticeText)
        view.noticeView.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }


}
