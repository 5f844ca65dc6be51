/*
 * Container activity that shows CircleTabFragment in R.id.container. initView registers it with
 * FragmentChangeManager under the tag CircleTogetherActivityV2, passing the intent extras along,
 * then switches to that tag to display it.
 */
package hy.sohu.com.app.circle.view

import android.os.Bundle

import com.sohu.sohuhy.R

import unnamed.BaseContainerActivity
import hy.sohu.com.comm_lib.utils.FragmentChangeManager

class CircleTogetherActivity : BaseContainerActivity() {

    private var tabFragment: CircleTabFragment? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_container
    }

    override fun getStatusBarColorId(): Int {
        return R.color.transparent
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getCurrentSourcePage(): Int {
        return 32
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val fragmentSwitcher = FragmentChangeManager(this, R.id.container)
        fragmentSwitcher.addFragment("CircleTogetherActivityV2", CircleTabFragment::class.java, intent.extras)
        // The shown fragment is created by FragmentChangeManager from CircleTabFragment and the
        // activity's extras, not held in this field.
        tabFragment = null
        // Switches to the tag registered just above.
        fragmentSwitcher.onFragmentChanged("CircleTogetherActivityV2")
    }

    override fun initData() {
    }

    override fun setListener() {

    }

    override fun needSaveInstance(): Boolean {
        return false
    }

    fun getCircleId(): String? {
        // Returns an empty string when the extras lack circle_id, and null when the intent has no
        // extras.
        return intent.extras?.getString("circle_id", "")
    }
}
