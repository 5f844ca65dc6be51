/*
 * Callback hooks for a feed footer view. Every method has an empty default body, so an implementer
 * overrides only the updates it handles.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * 底部视图
 */
interface IFootView {
    fun updateUi(data: NewFeedBean,from:Int) {}

    fun updateOperate(change:Int,pageFrom:Int) {}

    fun updateFailure() {}

    fun updateRepostLink(isForward:Boolean = false) {}
    fun updateLocCircleTag(isForward:Boolean = false) {}

    fun setFootInVisibleForDetail() {}

    fun setOperateViewEnable(enable:Boolean) {}

    fun setOnlyShowContent(enable:Boolean) {}
}
