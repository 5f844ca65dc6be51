/*
 * Base fragment with no layout and no-op init hooks that reports each pause and resume to
 * UnlockNotifyManager, so subclasses act as hosts for unlock notifications.
 */
package unnamed


import kotlin.Unit
open class BaseBadgeFragment : BaseFragment2() {
    override fun getRootViewResource(): Int = 0

    override fun initView() = Unit

    override fun setListener() = Unit

    override fun initData() = Unit

    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        UnlockNotifyManager.onHostPause(this)
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        Logger2.debug("cx_unlock_badge", "fragment resume = ${this::class.java.simpleName}")
        UnlockNotifyManager.onHostResume(this)
        // Runs on every resume, after this fragment has been passed to onHostResume.
        UnlockNotifyManager.scheduleRecentUnlockFetch()
    }
}
