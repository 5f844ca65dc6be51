/*
 * Container fragment that hosts either DiscoverFragment or LimitationFragment in
 * fragment_container, depending on teen mode. initData picks the first child or reuses a restored
 * one. Visibility changes and BooleanHolder bus events re-check the mode and swap the child when
 * it no longer matches. ToggleListener calls are forwarded to the current child.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import com.sohu.sohuhy.R
import hy.sohu.com.app.teenmode.view.LimitationFragment

class TeenModeDiscoverFragment : BaseFragment2(), ToggleListener {

    /**
     * Assigned in initData and needed before onReset, onVisibilityChanged or scrollToTop run.
     */
    lateinit var mCurrentFragment: BaseFragment2

    /**
     * A child is replaced only when its type does not match the current mode. A restored child of
     * any other type is never swapped.
     */
    private fun switchFragmentForTeenMode() {
        if (!UserManager2.getInstance().isTeenMode) {
            if (mCurrentFragment is LimitationFragment) {

                mCurrentFragment = DiscoverFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, mCurrentFragment).commit()
            }
        }
        if (UserManager2.getInstance().isTeenMode) {
            if (mCurrentFragment is DiscoverFragment) {

                mCurrentFragment = LimitationFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, mCurrentFragment).commit()
            }
        }
    }

    override fun getRootViewResource(): Int = R.layout.fragment_discover_pack


    /**
     * The cast throws ClassCastException if the hosted child does not implement ToggleListener.
     */
    override fun onReset() {
        (mCurrentFragment as ToggleListener).onReset()
    }

    override fun onVisibilityChanged(anim: Boolean) {
        // Switching first means the forwarded call reaches the child that matches the current
        // mode.
        switchFragmentForTeenMode()
        (mCurrentFragment as ToggleListener).onVisibilityChanged(anim)

    }

    override fun initData() {
        // After recreation the child manager already holds the restored fragment. Reusing it
        // avoids adding a second one on top.
        val restored = childFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment2
        if (restored != null) {
            mCurrentFragment = restored
            return
        }
        mCurrentFragment = if (UserManager2.getInstance().isTeenMode) {
            LimitationFragment()
        } else {
            DiscoverFragment()

        }
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, mCurrentFragment).commit()
    }

    override fun initView() {
    }

    fun scrollToTop() {
        // Only DiscoverFragment supports scrolling. With LimitationFragment hosted, the call does
        // nothing.
        if (mCurrentFragment is DiscoverFragment) {
            (mCurrentFragment as DiscoverFragment)?.scrollToTop()
        }

    }

    override fun setListener() {
        // 青少年模式切换后刷新当前页面
        LiveDataBus.get(BooleanHolder::class.java).observe(this) {
            switchFragmentForTeenMode()
        }
    }
}
