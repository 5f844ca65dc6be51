/*
 * Starts app screens from a Context, either by building Intents with extras or through generated
 * launcher builders. Most helpers finish in goTo(context, intent), which adds the new-task flag
 * for non-Activity contexts and a from_page extra when the context implements PageViewReporter.
 */
package hy.sohu.com.app.actions.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sohu.generate.CircleSearchActivityLauncher
import com.sohu.generate.CircleSearchContentActivityLauncher

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.view.CircleHotTopicActivity
import hy.sohu.com.app.circle.view.friendcircle.FriendCircleDetailActivity
import unnamed.PageViewReporter
import unnamed.ClickGuard

object ActivityModelKt {

    /**
     * Returns without launching when context is null or not an Activity, since only an Activity
     * can receive a result; instantState becomes the request code.
     */
    fun goForResult(context: Context?, cls: Class<*>, bundle: Bundle?, instantState: Int) {
        if (context == null || context !is Activity) {
            return
        }
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivityForResult(intent, instantState)
    }

    fun goTo(context: Context?, intent: Intent) {
        if (context == null) {
            return
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity context
        // such as an Application.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (context is PageViewReporter) {
            intent.putExtra("from_page", (context as PageViewReporter).getReportPageEnumId())
        }
        context.startActivity(intent)
    }

    /**
     * Unlike the Intent overload, this adds neither the new-task flag nor from_page, and a null
     * bundle launches nothing even when context is set.
     */
    fun goTo(
        context: Context?,
        cls: Class<*>?,
        bundle: Bundle?
    ) {
        if (null == bundle) return
        if (context != null) {
            val intent = Intent(context, cls)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * A fast double click reported by ClickGuard drops the call, so one tap opens one screen.
     */
    fun toCircleHotTopicListActivity(context: Context, sourcePage: Int = 33, sourceClick: Int) {
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        val intent = Intent(context, CircleHotTopicActivity::class.java)
        intent.putExtra("sourceClick", sourceClick)
        intent.putExtra("sourcePage", sourcePage)
        goTo(context, intent)
    }

    fun toCircleSearchContentActivity(context: Context, bean: CircleBean?, circleId: String, circleName: String, sourcePage: Int) {
        // The search page reads only the circle bean (its id and name included).
        CircleSearchContentActivityLauncher.Builder()
            .setCircleBean(bean)
            .lunch(context)
    }

    /**
     * Goes through goTo, so this launch gets the same flag and from_page handling.
     */
    fun toFriendCircleDetailActivity(context: Context, circleId: String, circleName: String, sourcePage: Int) {
        val intent = Intent(context, FriendCircleDetailActivity::class.java)
        intent.putExtra("circle_id",circleId)
        intent.putExtra("circle_name",circleName)
        intent.putExtra("fc_sourcepage",sourcePage)
        goTo(context,intent)
    }

    fun toFriendCircleSearchActivity(context: Context, circleId: String) {
        CircleSearchActivityLauncher.Builder()
                .setMSearchType("P_FRIENDSHIP_ADD_CIRCLE_SEARCH")
                .setMCircleId(circleId)
                .lunch(context)
    }
}
