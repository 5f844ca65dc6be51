/*
 * Hosts a follower list fragment and passes it an activity id read from the launching intent.
 * Callers get a Builder from getBuilder, optionally call setActivityId, then call launch. The
 * screen slides in from the right and slides out to the right on finish. It registers with RxBus
 * in setListener and unregisters in onDestroy.
 */
package hy.sohu.com.app.relation.follower.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.RxBus
import java.io.Serializable

/**
 * Description: 粉丝页面
 */

class FollowerListActivity : BaseActivity() {


    companion object {
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"

        @JvmStatic
        fun getBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

    class Builder constructor(private val context: Context) {

        private val mIntent: Intent = Intent(context, FollowerListActivity::class.java)

        fun setActivityId(activityId: String): Builder {
            mIntent.putExtra(EXTRA_ACTIVITY_ID, activityId)
            return this
        }

        /**
         * Does nothing unless the context is an Activity, since starting the screen and overriding
         * its transition both go through the Activity.
         */
        fun launch() {
            if (context is Activity) {
                context.startActivity(mIntent)
                context.overridePendingTransition(R.anim.in_from_right, 0)
            }
        }

    }

    /**
     * Stays empty when the intent has no id: getStringExtra then returns null and the let block is
     * skipped.
     */
    private var activityId = ""
    override fun initView() {
        overridePendingTransition(R.anim.in_from_right, 0)
        intent.getStringExtra(EXTRA_ACTIVITY_ID).apply {
            this?.let {
                activityId = it
            }
        }
        val fragment = FollowerListFragment().setActivityId(activityId)
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the transaction can then be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment)
                .show(fragment)
                .commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun setListener() {
        RxBus.getDefault().register(this)
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the closing screen uses the slide-out-to-right animation.
        overridePendingTransition(0, R.anim.out_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_follower_list
    }

    class SelectedAtListContainer : Serializable {
        var selectedCount = 0
    }
}
