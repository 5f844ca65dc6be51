/*
 * Hosts a RepostListFragment in an activity that is set up through a Builder. The Builder writes
 * the activity id and type straight into the Intent. It collects the title, empty text and
 * selectable count in a Serializable container that is attached only at launch. initView reads
 * these values back and passes them to the fragment. Through RxBus, the activity finishes when a
 * SourceActivityDestroyEvent carries its id, and it posts an ActivityBackEvent with that id on
 * back press.
 */
package hy.sohu.com.app.relation.repost_list.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CheckResult
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.view.ChatModuleBaseActivity
import hy.sohu.com.app.common.base.event.ActivityBackEvent
import hy.sohu.com.app.common.base.event.SourceActivityDestroyEvent
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import java.io.Serializable

private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
private const val EXTRA_TYPE = "extra_type"
private const val EXTRA_AT_LIST_CONTAINER = "extra_at_list_container"

class RepostListActivity : ChatModuleBaseActivity() {

    /**
     * This id links the screen to its source for both RxBus events. It stays empty when no id was
     * passed, so it then matches only events with an empty id.
     */
    private var activityId = ""

    companion object {
        @JvmStatic
        fun getBuilder(
            context: Context
        ): Builder {
            return Builder(context)
        }

        class Builder(private val context: Context) {
            private val mIntent = Intent(context, RepostListActivity::class.java)
            /**
             * The container is added to the Intent only in launch, so repeated setter calls
             * overwrite earlier ones and the last value wins.
             */
            private val container = RepostListContainer()

            fun setActivityId(activityId: String): Builder {
                mIntent.putExtra(EXTRA_ACTIVITY_ID, activityId)
                return this
            }

            @CheckResult
            fun setType(type: RepostListType): Builder {
                mIntent.putExtra(EXTRA_TYPE, type)
                return this
            }

            @CheckResult
            fun setTitle(title: String): Builder {
                container.title = title
                return this
            }

            @CheckResult
            fun setEmptyText(emptyText: String): Builder {
                container.emptyText = emptyText
                return this
            }

            @CheckResult
            fun setTotalSelectableCount(totalSelectableAtCount: Int): Builder {
                container.totalSelectableAtCount = totalSelectableAtCount
                return this
            }

            /**
             * The activity starts only when the context is an Activity, which
             * overridePendingTransition needs. With any other context this call does nothing.
             */
            fun launch() {
                mIntent.putExtra(EXTRA_AT_LIST_CONTAINER, container)
                if (context is Activity) {
                    context.startActivity(mIntent)
                    context.overridePendingTransition(R.anim.in_from_bottom, 0)
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // A non-null bundle means the activity is being recreated from saved state, so it is
        // finished. The rest of onCreate, including super.onCreate, still runs.
        if (bundle != null) {
            finish()
        }
        setFromBottomToTop(true)
        super.onCreate(bundle)
        setMKillActivityWhileFinish(false)
    }

    override fun initView() {
        setSwipeBackEnable(false)
        setFromTopToBottom(true, mRootView)
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID) ?: ""
        val container =
            intent.getSerializableExtra(EXTRA_AT_LIST_CONTAINER) as RepostListContainer
        val type = intent.getSerializableExtra(EXTRA_TYPE) as RepostListType

        val fragment = RepostListFragment().setActivityId(activityId)
            .setType2(type)
            .setTotalSelectableAtCount(container.totalSelectableAtCount)
            .setTitle(container.title)
            .setEmptyText(container.emptyText)
        // commitAllowingStateLoss commits even after state has been saved; the cost is that the
        // transaction may be lost if the activity is restored.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, fragment)
            show(fragment)
            commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    override fun setListener() {
        // This registration is paired with unRegister in onDestroy, which stops events reaching a
        // destroyed activity.
        RxBus.getDefault().register(this)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_at_list
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unRegister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: SourceActivityDestroyEvent) {
        if (event.activityId == activityId) {
            finish()
        }
    }

    override fun finish() {
        super.finish()

    }

    override fun onBackPressed() {
        // The event is posted after super.onBackPressed, so the activity is already finishing when
        // subscribers receive it.
        super.onBackPressed()
        RxBus.getDefault().post(ActivityBackEvent(activityId))
    }

    class RepostListContainer : Serializable {
        var title = ""
        var emptyText = ""
        /**
         * This stays at Int.MAX_VALUE when setTotalSelectableCount is never called on the Builder.
         */
        var totalSelectableAtCount = Int.MAX_VALUE
    }
}
