/*
 * Hosts a FeedDetailFragment inside a base container activity: initData builds it from the launch
 * extras, setFragmentShown passes a flag to it by tag, and onResume marks this activity as
 * current.
 */
package hy.sohu.com.app.feeddetail.view

import com.sohu.sohuhy.R
import unnamed.BaseContainerActivity
import hy.sohu.com.comm_lib.utils.FragmentChangeManager
import unnamed.FeedDetailFragment
import unnamed.ActivityStack
import java.lang.ref.WeakReference

/**
 * Feed详情activity
 *
 */
class FeedDetailActivity : BaseContainerActivity() {
    private lateinit var mFragmentChangeManager: FragmentChangeManager // fragment manager

    private val fragmentTag = "fragment_feeddetail" // 当前的fragment的TAG

    //增加方法对外调用
    fun setFragmentShown(isShow:Boolean){
        if (supportFragmentManager != null) {
            // The lookup uses the same tag the fragment is added under in initData, so before that
            // runs, or if another fragment holds the tag, the call does nothing.
            var fragment = supportFragmentManager.findFragmentByTag(fragmentTag);
            if(fragment is FeedDetailFragment) {
                fragment.setSharePopupShowing(isShow)
            }
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_feed_detail

    override fun getCurrentSourcePage(): Int = 14

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun initData() {
        // The extras bundle goes to addFragment, so the fragment is created only when the launch
        // intent carries extras.
        intent.extras?.apply {
            mFragmentChangeManager = FragmentChangeManager(
                    this@FeedDetailActivity,
                    R.id.feeddetail_fragment_container)
            mFragmentChangeManager.addFragment(fragmentTag, FeedDetailFragment::class.java, this)
            mFragmentChangeManager.onFragmentChanged(fragmentTag)
        } ?: run {
            // 如果参数没有传过来,则直接关闭页面
            finish()
        }
    }

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        checkStackSizeAndMemory()
    }

    override fun onResume() {
        super.onResume()
        ActivityStack.getInstance().setCurrent(WeakReference(this))
    }

}
