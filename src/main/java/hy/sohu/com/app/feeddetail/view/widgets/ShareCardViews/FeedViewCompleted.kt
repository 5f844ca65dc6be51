package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews

import android.view.View
import unnamed.ResultCallback
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * Description :可设置feed数据并在加载完成时回调的卡片视图
 *
 */
interface FeedViewCompleted {
    /**
     * 设置卡片数据
     */
    fun setFeedBean(feed: NewFeedBean, loadCompleteListener : ResultCallback<View>)

    /**
     * 设置卡片内容宽度
     */
    fun setContentWidth(width: Int)
}
