/*
 * While the keyboard is visible, smoothly scrolls the settings scroll view to the bottom of
 * editJumpBtn, posted to the scroll view's message queue.
 */
package hy.sohu.com.app.circle.view.circletogether

class ScrollToBottomTask(private val activity: CircleAdSettingActivity) : Runnable {
    override fun run() {
        if (activity.isKeyboardVisible()) {
            activity.scrollView.post {
                activity.scrollView.smoothScrollTo(0, activity.editJumpBtn.bottom)            }
        }
    }
}
