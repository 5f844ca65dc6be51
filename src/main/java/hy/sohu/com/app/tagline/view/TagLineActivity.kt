/*
 * Hosts one TagLineFragment in R.id.container and gives it the launching intent's extras as
 * arguments. Most container hooks return fixed values, and the root view is the fragment's
 * navigation bar, which stays null while the fragment is unset. As a FeedItemBinder the activity
 * forwards bound feeds to the fragment and builds its feed id from its class name plus the
 * fragment's tag id text.
 */
package hy.sohu.com.app.tagline.view

import android.os.Bundle
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.BaseContainerActivity
import unnamed.FeedItemBinder

/**
 *
 * Description:  tag流
 *
 */
class TagLineActivity : BaseContainerActivity(), FeedItemBinder {
    var fragment: TagLineFragment? = null

    override fun getRootView(): View? {
        return fragment?.getNavigationBar()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_tag_feedlist
    }

    override fun getCurrentSourcePage(): Int {
        return 13
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getStatusBarColorId(): Int {
        return R.color.transparent
    }

    override fun initData() {
    }

    override fun initDataAfterDrawView() {
        checkStackSizeAndMemory()
    }

    override fun initView() {
        fragment = TagLineFragment().also {
            // An empty Bundle stands in when the intent has no extras, so the fragment's arguments
            // are never null.
            it.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(R.id.container, it).commit()
        }
    }

    override fun setListener() {
    }

    /**
     * With no fragment the template yields the class name followed by the text "null".
     */
    override fun getFeedId(): String = "${this::class.java.simpleName}${fragment?.getTagIdText()}"
    override fun getPosition(): Int? = 22
    override fun bindFeed(feed: NewFeedBean) {
        // The feed is silently dropped if initView has not yet created the fragment.
        fragment?.onFeedInserted(feed)
    }
}
