/*
 * Hosts either a LimitationFragment or a ConversationHostFragment in R.id.container, depending on
 * UserManager2's teen-mode flag, and swaps between them whenever a BooleanHolder event arrives on
 * LiveDataBus. mCurrentFragment records which one is shown. initData must assign it before any
 * event is handled, because it is lateinit.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import com.sohu.sohuhy.R
import hy.sohu.com.app.teenmode.view.LimitationFragment

class TeenModeContainerFragment : BaseFragment2() {
    lateinit var mCurrentFragment: BaseFragment2

    override fun getRootViewResource(): Int {
        return R.layout.activity_circle_container
    }

    override fun initView() {
    }

    override fun initData() {
        // A fragment already in the container is reused and only corrected for the current mode,
        // rather than adding a second one alongside it.
        val contentFragement = childFragmentManager.findFragmentById(R.id.container)
        if (contentFragement is BaseFragment2) {
            mCurrentFragment = contentFragement
            updateFragmentForTeenMode()
        } else {
            // With no hosted fragment, the initial choice follows the current teen-mode flag.
            mCurrentFragment = if (UserManager2.getInstance().isTeenMode) {
                LimitationFragment()
            } else {
                ConversationHostFragment()
            }
            childFragmentManager.m()
                .b(R.id.container, mCurrentFragment)
                .j()
        }
    }

    override fun setListener() {
        // The event's value is ignored; each event simply re-reads teen mode from UserManager2.
        LiveDataBus.get(BooleanHolder::class.java).observe(this) { onTeenModeEvent(it) }
    }

    private fun onTeenModeEvent(event: BooleanHolder) {
        updateFragmentForTeenMode()
    }

    // Swaps the hosted fragment when the teen mode state no longer matches it.
    private fun updateFragmentForTeenMode() {
        val isTeenMode = UserManager2.getInstance().isTeenMode

        if (!isTeenMode && mCurrentFragment is LimitationFragment) {
            mCurrentFragment = ConversationHostFragment()
            childFragmentManager.m()
                .r(R.id.container, mCurrentFragment)
                .j()
        }

        if (UserManager2.getInstance().isTeenMode && mCurrentFragment is ConversationHostFragment) {
            mCurrentFragment = LimitationFragment()
            childFragmentManager.m()
                .r(R.id.container, mCurrentFragment)
                .j()
        }
    }

}
