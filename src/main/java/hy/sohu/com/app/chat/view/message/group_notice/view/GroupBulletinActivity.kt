/*
 * Hosts a GroupNoticeFragment for one group, filled from the activity and group ids passed as
 * intent extras. Callers build the launch intent through newBuilder and its chained setters, then
 * call start, which slides the screen in from the right, and finish plays the matching slide-out.
 * The activity registers with RxBus in setListener and unregisters in onDestroy.
 */
package hy.sohu.com.app.chat.view.message.group_notice.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.sohu.sohuhy.R

import unnamed.ChatBaseActivity
import unnamed.GroupNoticeFragment
import unnamed.RxBus

class GroupBulletinActivity : ChatBaseActivity() {

    private var activityId: String = ""

    companion object Builder {
        @JvmStatic
        fun newBuilder(context: Context) = Builder.CreateBuilder(context)

        class CreateBuilder(private val context: Context) {
            private val intent = Intent(context, GroupBulletinActivity::class.java)

            fun setActivityId(activityId: String): CreateBuilder {
                intent.putExtra("extra_activity_id", activityId)
                return this
            }

            fun setGroupId(groupId: String): CreateBuilder {
                intent.putExtra("extra_group_id", groupId)
                return this
            }

            fun start() {

                // Nothing starts when the context is not an Activity, because
                // overridePendingTransition is an Activity method.
                if (context is Activity) {
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.in_from_right, 0)
                }
            }
        }
    }

    override fun initView() {
        // Missing extras become empty strings, so the fragment never gets a null id.
        activityId = intent.getStringExtra("extra_activity_id") ?: ""
        val groupId = intent.getStringExtra("extra_group_id") ?: ""
        val fragment = GroupNoticeFragment()
                .setActivityId(activityId)
                .setGroupId(groupId)
        supportFragmentManager.beginTransaction().also {
            it.add(R.id.container, fragment)
            it.show(fragment)
            it.commit()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_group_bulletin
    }

    override fun initData() {
    }

    override fun setListener() {
        RxBus.getInstance().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    /**
     * The exit animation is set after super.finish so that it replaces the default closing
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.out_to_right)
    }
}
