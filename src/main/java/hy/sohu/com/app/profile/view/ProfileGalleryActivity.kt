/*
 * Activity hosting one gallery fragment: initData passes the launch extras to
 * ProfileGalleryFragment through a FragmentChangeManager bound to the container view and switches
 * to it, or finishes the activity when the intent has no extras.
 */
package hy.sohu.com.app.profile.view

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity

import hy.sohu.com.comm_lib.utils.FragmentChangeManager
import unnamed.ProfileGalleryFragment

/**
 * content gallery
 */
class ProfileGalleryActivity : BaseActivity() {
    /**
     * The same tag is used for addFragment and onFragmentChanged, so the two calls refer to one
     * fragment.
     */
    private val fragmentTag = "fragment_profile_gallery"

    /**
     * Assigned only when extras exist; without them the activity finishes and this field stays
     * uninitialized.
     */
    lateinit var mFragmentChangeManager: FragmentChangeManager

    override fun getContentViewResId(): Int {
        return R.layout.activity_profile_gallery
    }

    override fun initData() {
        intent.extras?.let {
            mFragmentChangeManager = FragmentChangeManager(this, R.id.profile_gallery_fragment_container)
            mFragmentChangeManager.addFragment(
                fragmentTag,
                ProfileGalleryFragment::class.java, it
            )
            mFragmentChangeManager.onFragmentChanged(fragmentTag)

        } ?: finish()
    }

    override fun initView() {
    }

    override fun setListener() {
    }
}
