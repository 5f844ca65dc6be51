/*
 * Hosts a single UserRelationsFragment and hands it the launch arguments bound into this
 * activity's fields. initView binds those fields through LauncherService and then reuses the
 * fragment tagged with this class's simple name, or creates one. It copies extraType,
 * profileUserId and sourcePage into the fragment and adds only a newly created fragment to the
 * container. setListener registers with RxBus and onDestroy unregisters, so the two calls must
 * stay paired.
 */
package hy.sohu.com.app.relation.user_relations.view

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sohu.hy.annotation.LauncherField
import com.sohu.hy.api.LauncherService
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.Logger2
import unnamed.RxBus
class UserRelationsActivity : BaseActivity() {

    /**
     * Nullable so that a missing launch value can be detected; when it is null, initView reports
     * it and leaves the fragment's own extraType unchanged.
     */
    @LauncherField(required = true)
    @JvmField
    var extraType: Int? = null

    @LauncherField(required = true)
    @JvmField
    var sourcePage: Int = 0

    @LauncherField(required = true)
    @JvmField
    var profileUserId: String = ""

    /**
     * The result is set before super.finish, so the caller always receives RESULT_OK with an empty
     * intent; the exit animation is applied after finishing.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
        overridePendingTransition(0, R.anim.out_to_right)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_follow_relation_list
    }

    override fun initView() {
        overridePendingTransition(R.anim.in_from_right, 0)
        // Binding must come before the copying below, otherwise the fragment would receive the
        // field defaults (null, 0, "").
        LauncherService.bind(this)
        val existingFragment: Fragment? = supportFragmentManager.findFragmentByTag(
            UserRelationsActivity::class.java.simpleName
        )
        var fragment: Fragment? = existingFragment
        if (fragment == null) {
            fragment = UserRelationsFragment()
        }
        (fragment as UserRelationsFragment).apply {
            if (this@UserRelationsActivity.extraType == null) {
                Logger2.postBuglyException(Throwable("dev--- UserRelationsActivity,extraType == null"))
            }
            this@UserRelationsActivity.extraType?.let { this.extraType = it }
            // A reused fragment is updated with the current values as well.
            this.profileUserId = this@UserRelationsActivity.profileUserId
            this.sourcePage = this@UserRelationsActivity.sourcePage
        }
        // only a newly created fragment needs to be attached
        if (existingFragment == null) {
            // commitAllowingStateLoss lets the add go ahead even after the activity's state has
            // been saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, UserRelationsActivity::class.java.simpleName)
                .show(fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    override fun setListener() {
        RxBus.getDefault().register(this)
    }
}
