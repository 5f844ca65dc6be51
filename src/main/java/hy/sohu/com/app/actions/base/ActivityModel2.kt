/*
 * Navigation helpers that build Intents and start activities, mostly routed through goTo(context,
 * intent). That goTo adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and it
 * stamps the caller's report page id under "from_page" when the context is a PageViewReporter.
 * toFeedDetailActivity is the largest helper. It builds a placeholder feed from a bare id when no
 * bean is given, and it stops unless the feed's sending status is 1. It then packs ids, counts,
 * circle data and circle-role data into one Bundle. goForResult and the Bundle-taking goTo skip
 * that shared path and start the activity directly.
 */
package hy.sohu.com.app.actions.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.sohu.generate.CircleSearchActivityLauncher
import com.sohu.generate.CircleSearchContentActivityLauncher
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.view.CircleHotTopicActivity
import hy.sohu.com.app.circle.view.PayTopManagerActivity
import hy.sohu.com.app.circle.view.RankListActivity
import hy.sohu.com.app.circle.view.circletogether.CircleTopManageActivity
import hy.sohu.com.app.circle.view.friendcircle.FriendCircleDetailActivity
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import unnamed.AppLaunchReporter
import unnamed.CircleFeedBinder
import unnamed.ClickGuard
import unnamed.FeedBeanUtils
import unnamed.PageViewReporter

/**
 * Does nothing when context is null or not an Activity, because startActivityForResult exists only
 * on Activity; the result returns to that activity with requestCode.
 */
fun goForResult(context: Context?, toClass: Class<*>, bundle: Bundle?, requestCode: Int) {
    if (context != null && context is Activity) {
        val intent = Intent(context, toClass)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivityForResult(intent, requestCode)
    }
}

fun goTo(context: Context?, intent: Intent) {
    if (context != null) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application context; without it startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Tells the target page which reporting page launched it, so every helper that ends in
        // this goTo carries "from_page" automatically.
        if (context is PageViewReporter) {
            intent.putExtra("from_page", context.getReportPageEnumId())
        }
        context.startActivity(intent)
    }
}

// -------------------------------feed-------------------------------
//跳转到热门话题列表页

fun toCircleHotTopicListActivity(context: Context, sourcePage: Int = 33, sourceClick: Int) {
    // When ClickGuard.isFastClick() returns true the call returns before any Intent is built, so a
    // quick second tap opens nothing.
    if (ClickGuard.isFastClick()) {
        return
    }
    val intent = Intent(context, CircleHotTopicActivity::class.java)
    intent.putExtra("sourceClick", sourceClick)
    intent.putExtra("sourcePage", sourcePage)
    goTo(context, intent)
}


//岛搜索-内容搜索
fun toCircleSearchContentActivity(context: Context, circleBean: CircleBean?) {
    CircleSearchContentActivityLauncher.Builder()
            .setCircleBean(circleBean)
            .lunch(context)
}


/**
 * 跳转到帖子详情页
 */
fun toFeedDetailActivity(
    context: Context,
    feedBean: NewFeedBean? = null,
    circleBean: CircleBean? = null,
    feedId: String = "",
    flow: Int = 0,
    boardId: String = "",
    toSourceFeed: Boolean = false,
    sourceClick: Int = 0,
    type: Int = -1,
    commentId: String = "",
    isScrollToReplay: Boolean = false
) {
    // With no bean passed, a minimal bean gets feedId on both itself and its sourceFeed. The
    // feed_id, timeline_feed_id and sourceFeedId extras below can then resolve from a bare id.
    val feedBean: NewFeedBean = feedBean ?: NewFeedBean().apply {
        sourceFeed = NewSourceFeedBean().apply {
            this.feedId = feedId
        }
        this.feedId = feedId
    }
    //岛内的帖子要带入岛参数
    val circleName = if (circleBean!=null) "${circleBean.circleName}_${circleBean.circleId}" else "${feedBean.circleName}_${feedBean.circleId}"
    // The safe cast gives null when circleBean's list is absent or not an ArrayList, and the code
    // then falls back to the feed's list; both may end up null.
    val boardList: ArrayList<CircleBoard?>? = (circleBean?.boardList as? ArrayList<CircleBoard?>)
            ?: (feedBean.boardList as? ArrayList<CircleBoard?>)
    val bi = circleBean?.circleBilateral ?: feedBean.circleBilateral
    // Any sending status other than 1 returns here without navigating, even though the bean was
    // already resolved above.
    if (FeedBeanUtils.getSendingStatus(feedBean.currentProgress) != 1) {
        return
    }
    val intent = Intent(context, FeedDetailActivity::class.java)
    val bundle = Bundle()
    // When toSourceFeed is true this is the original feed's id, or "" with no sourceFeed;
    // otherwise FeedBeanUtils.resolveFeedId decides the id.
    bundle.putString("feed_id", if (toSourceFeed) feedBean.sourceFeed?.feedId ?: "" else FeedBeanUtils.resolveFeedId(feedBean))
    // Only for tpl 2 opened as itself, and only when the source feed id is non-empty, is
    // pure_repost_id added.
    if (!toSourceFeed && feedBean.tpl == 2) {
        if (!TextUtils.isEmpty(feedBean.sourceFeed?.feedId)) {
            bundle.putString("pure_repost_id", feedBean.sourceFeed?.feedId ?: "")
        }
    }
    bundle.putString("timeline_feed_id", if (toSourceFeed) feedBean.sourceFeed?.feedId ?: "" else FeedBeanUtils.resolveFeedId(feedBean))
    // Counts are sent as 0 when opening the source feed, so the detail page does not reuse the
    // repost's numbers.
    bundle.putInt("comment_count", if (toSourceFeed) 0 else FeedBeanUtils.getCommentCount(feedBean))
    bundle.putInt("post_count", if (toSourceFeed) 0 else FeedBeanUtils.getRepostCount(feedBean))
    // A sourceClick of 0 or below, including the default, is sent as 1.
    if (sourceClick > 0)
        bundle.putInt("sourceClick", sourceClick)
    else
        bundle.putInt("sourceClick", 1)
    if (type != -1) {
        bundle.putInt("type", type)
    }
    val p = context
    // Because && binds tighter than ||, circle extras are added when circleName is non-empty and
    // not "_". They are also added whenever the caller is one of the three listed activities, even
    // with no circle name.
    if (!TextUtils.isEmpty(circleName) && "_" != circleName || p is CircleTopManageActivity || p is PayTopManagerActivity || p is RankListActivity) {//有岛名
        bundle.putString("circle_name", circleName)
        bundle.putInt("flow_name", flow)
        // An empty boardId falls back to the source feed's board id, or "" when there is no source
        // feed.
        if (TextUtils.isEmpty(boardId)) {//没有传板的boardId
            bundle.putString("board_id", feedBean.sourceFeed?.boardId ?: "")//取出原发板的boardId
        } else {//传了boardId，用传过来的
            bundle.putString("board_id", boardId)
        }
        // On page 328 the board list and bilateral flag are left out, while circle_name, flow_name
        // and board_id are still sent.
        if (feedBean.inWhichPage != 328) {
            bundle.putSerializable("board_list", boardList)
            bundle.putInt("circle_bi", bi)
        }
    }
    // The list always holds exactly one entry, this feed's own id, which may be null.
    bundle.putStringArrayList("feedIdList", ArrayList<String?>().apply {
        add(feedBean.feedId)
    })
    // 原帖stpl为15时不传sourceFeedId
    if (feedBean.sourceFeed?.stpl != 15) {
        bundle.putString("sourceFeedId", feedBean.sourceFeed?.feedId ?: "")//获取原帖的feedId
    }

    // Only a positive source page is forwarded; the same value also gates the circle block below.
    var sourcePage = AppLaunchReporter.getSourcePage(context)
    if (sourcePage > 0) {
        bundle.putInt("sourcePage", sourcePage)
    }

    //岛相关
    if (sourcePage == 32 || sourcePage == 80) {
        val userId = if (toSourceFeed) feedBean.sourceFeed?.userId ?: "" else FeedBeanUtils.getUserId(feedBean)
        var identityTag = 0
        // The master check runs first, so a user who is both master and admin gets secondType.
        // identity_tag is put only when the chosen value is positive.
        if (feedBean.circleMasterUser != null && userId == feedBean.circleMasterUser.user_id) {//判断userId是否是岛主
            identityTag = CircleFeedBinder.secondType()
        } else if (feedBean.circleAdminList != null && feedBean.circleAdminList.contains(userId)) {//判断userId是否在管理员列表里
            identityTag = CircleFeedBinder.firstType()
        }
        if (identityTag > 0) {
            bundle.putInt("identity_tag", identityTag)
        }
        if (feedBean.sourceFeed?.circleUser != null) {
            bundle.putSerializable("circle_user", feedBean.sourceFeed?.circleUser)
        }
        // Only the first link content entry is inspected for a circle user.
        if (feedBean.linkContent != null && feedBean.linkContent.size > 0
                && feedBean.linkContent[0].circleUser != null) {
            bundle.putSerializable("link_circle_user", feedBean.linkContent[0].circleUser)
        }
        bundle.putString("user_epithet", feedBean.user_epithet)
        bundle.putString("master_epithet", feedBean.master_epithet)
        bundle.putString("admin_epithet", feedBean.admin_epithet)
        bundle.putBoolean("is_bump_user", feedBean.isCanBump)
        if (circleBean != null) {
            bundle.putSerializable("circle_bean", circleBean)
        }
    }

    // 是否定位到评论回复
    bundle.putBoolean("is_comment_from_msg", isScrollToReplay)
    // comment_id is always put, even as "", together with is_comment_from_msg that tells the page
    // whether to scroll to the reply.
    bundle.putString("comment_id", commentId)
    feedBean.sourceFeed?.vote?.let {
        bundle.putSerializable("feed_vote", it)
    }
    intent.putExtras(bundle)
    goTo(context, intent)
}

/**
 * Unlike the other feed helpers, this one has no fast-click guard; it only passes the three values
 * as extras and goes through goTo.
 */
fun toFriendCircleDetailActivity(context: Context, circleId: String, circleName: String, sourcePage: Int) {
    val intent = Intent(context, FriendCircleDetailActivity::class.java)
    intent.putExtra("circle_id", circleId)
    intent.putExtra("circle_name", circleName)
    intent.putExtra("fc_sourcepage", sourcePage)
    goTo(context, intent)
}

//搜索圈内的圈子
fun toFriendCircleSearchActivity(context: Context, circleId: String) {
    // The search type is fixed, so this launcher always opens the search scoped to adding circles
    // within circleId.
    CircleSearchActivityLauncher.Builder()
            .setMSearchType("P_FRIENDSHIP_ADD_CIRCLE_SEARCH")
            .setMCircleId(circleId)
            .lunch(context)
}


// -------------------------------代码块---------------------------------
//通用跳转

fun goTo(context: Context?, toClass: Class<*>, bundle: Bundle?) {
    // A null bundle means nothing is started. This path also skips goTo's NEW_TASK flag and
    // "from_page" extra.
    if (bundle != null && context != null) {
        val intent = Intent(context, toClass)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }
}
