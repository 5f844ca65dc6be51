/*
 * After the base dispatcher runs, shows the recommended-user list in one of two ways. With a
 * FragmentActivity context it opens RecommendFollowList directly on that activity. Any other
 * context falls back to launching RecommendFollowListActivity through its intent builder.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import hy.sohu.com.app.relation.recommend_follow.view.RecommendFollowList
import hy.sohu.com.app.relation.recommend_follow.view.RecommendFollowListActivity
import unnamed.BrowserView

/**
 * @description 推荐用户列表页
 *
 */
class RecommendUserListDispatcher : PushBaseDispatcher() {

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        if (mContext is FragmentActivity) {
            RecommendFollowList.create(mContext)
                .open()
        } else {
            RecommendFollowListActivity.intentBuilder(mContext)
                .launch()
        }
    }
}
