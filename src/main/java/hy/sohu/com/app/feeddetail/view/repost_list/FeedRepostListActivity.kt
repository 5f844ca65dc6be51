/*
 * Shows the repost list for one feed by placing a FeedRepostListFragment in R.id.container.
 * Callers launch it through the Starter builder, which puts the feed id, feed user id and activity
 * id into the intent that initView reads back.
 */
package hy.sohu.com.app.feeddetail.view.repost_list

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.FeedRepostListFragment
import unnamed.RxBus

class FeedRepostListActivity : BaseActivity() {

    private var activityId: String = ""

    companion object {
        fun with(context: Context): Starter {
            return Starter(context)
        }
        class Starter( val context: Context) {
            val intent = Intent(context, FeedRepostListActivity::class.java)

            fun withFeedId(feedId: String): Starter {
                intent.putExtra("extra_feed_id", feedId)
                return this
            }
            fun withFeedUserId(feedUserId: String): Starter {
                intent.putExtra("extra_feed_user_id", feedUserId)
                return this
            }
            fun withActivityId(activityId: String): Starter {
                intent.putExtra("extra_activity_id", activityId)
                return this
            }
            /**
             * Only an Activity context starts the screen; any other context makes start do
             * nothing.
             */
            fun start() {
                if (context is Activity) {
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_feed_repost_list
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
    }

    override fun initData() {

    }

    override fun initView() {
        // Extras not set on the Starter fall back to empty strings, so the fragment always
        // receives non-null ids.
        activityId = intent.getStringExtra("extra_activity_id") ?: ""
        val feedId = intent.getStringExtra("extra_feed_id") ?: ""
        val feedUserId = intent.getStringExtra("extra_feed_user_id") ?: ""
        val qc = FeedRepostListFragment()
                .withActivityId(activityId)
                .withFeedId(feedId)
                .withFeedUserId(feedUserId)
        supportFragmentManager.beginTransaction().replace(R.id.container, qc).show(qc).commit()
    }

    override fun finish() {
        // Every exit through finish reports RESULT_OK with an empty intent to a caller that
        // started this screen for a result.
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setListener.
        RxBus.getInstance().unregister(this)
    }

}
