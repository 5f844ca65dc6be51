/*
 * Hosts the recommended-follow list screen. IntentBuilder packs user ids, an activity id and two
 * report source codes into string-keyed extras. initView reads them back with defaults and passes
 * them to a RecommendFollowFragment added to the container. Entry slides in from the right, both
 * on launch from an Activity and in initView, and finish slides out to the right. The screen
 * registers with RxBus in setListener and unregisters in onDestroy.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity

import unnamed.RecommendFollowFragment
import unnamed.RxBus

class RecommendFollowListActivity : BaseActivity() {
    var activityId: String = ""
    override fun getContentViewResId(): Int = R.layout.activity_recommend_follow_list

    override fun initView() {
        overridePendingTransition(R.anim.in_from_right, 0)
        // The extra keys must match those written by IntentBuilder; a missing id extra becomes an
        // empty string, so the fragment never gets null.
        activityId = intent.getStringExtra("extra_activity_id") ?: ""
        val userIdList = intent.getStringExtra("extra_user_id_list") ?: ""
        // Without withReportSourcePage or withReportSourceClick the defaults are page 0 and click
        // 7.
        val sourcePage =  intent.getIntExtra("extra_report_source_page",0)
        val sourceClick = intent.getIntExtra("extra_report_source_click",7)
        val fragment = RecommendFollowFragment().setActivityId(activityId).setUserIdList(userIdList)
            .setSourcePage(sourcePage).setSourceClick(sourceClick)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment)
            .show(fragment)
            .commit()
    }

    override fun initData() {
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the slide-out replaces the default exit transition.
        overridePendingTransition(0, R.anim.out_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    companion object {

        @JvmStatic
        fun intentBuilder(context: Context): IntentBuilder {
            return IntentBuilder(context)
        }

        class IntentBuilder(private val context: Context) {

            /**
             * One Intent is shared by all the with* calls; each call adds an extra to it and
             * returns the builder for chaining.
             */
            private val intent = Intent(context, RecommendFollowListActivity::class.java)

            fun launch() {
                // Only an Activity context can start the screen and set its transition directly;
                // any other context is routed through ActivityModel.goTo.
                if (context is Activity) {
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.in_from_right, 0)
                } else {
                    ActivityModel.goTo(context, intent)
                }
            }

            fun withUserIdList(userIdList: String): IntentBuilder {
                this.intent.putExtra("extra_user_id_list", userIdList)
                return this
            }
            fun withActivityId(activityId: String): IntentBuilder {
                this.intent.putExtra("extra_activity_id", activityId)
                return this
            }

            fun withReportSourcePage(sourcePage:Int): IntentBuilder {
                this.intent.putExtra("extra_report_source_page", sourcePage)
                return this
            }

            fun withReportSourceClick(sourceClick:Int): IntentBuilder {
                this.intent.putExtra("extra_report_source_click", sourceClick)
                return this
            }

        }
    }
}
