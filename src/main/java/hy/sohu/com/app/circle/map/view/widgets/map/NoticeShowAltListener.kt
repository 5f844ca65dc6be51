/*
 * On animation start, fills the second notice slot from the first announcement and makes it
 * visible as the animation begins.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.view.View

class NoticeShowAltListener(private val view: MapNoticeView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        // Throws if announcements is empty, so the list must hold an entry when this animation
        // starts.
        val tempAnnouncement = view.announcements[0]
        view.applyAnnouncementViews(tempAnnouncement, view.noticeView2, view.ivNoticeLocation2, view.ivNoticeArrow2, view.sTNoticeText2)
        view.setAnnouncementText(tempAnnouncement, false, view.sTNoticeText2)
        view.noticeView2.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }


}
