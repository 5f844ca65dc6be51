/*
 * Shows a list of recommended users as a RecyclerView adapter built on BaseListAdapter, with each
 * item bound by a FeedRecommendViewHolder. It also keeps those items in step with follow changes
 * that arrive over RxBus as UserRelationChangedEvent. The adapter registers with RxBus when it is
 * built and unregisters when the hosting context reaches ON_DESTROY. Each bind reports the item's
 * infoId through the optional callback. Each relation event can show an error for this screen,
 * updates the items whose infoId matches, and refreshes those rows in place.
 */
package hy.sohu.com.app.profile.widgets

import androidx.recyclerview.widget.RecyclerView

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.SlideRecommendBean
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ChatUtils
import unnamed.FeedRecommendViewHolder
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import unnamed.RxBus


/**
 * @Description: 个人主页推荐
 */
class ProfileRecommendAdapter(context: Context, var callback: ((Any?) -> Unit?)? = null) :
        BaseListAdapter<SlideRecommendBean, BaseRecycleViewHolder<Any?>>(context) {

    init {
        // Registration is guarded so that this adapter is never added to RxBus twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        // The context must implement LifecycleOwner, or this cast throws ClassCastException while
        // the adapter is being built.
        addLifecycleObserver(context as LifecycleOwner, object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                if (RxBus.getInstance().isRegistered(this@ProfileRecommendAdapter)) {
                    RxBus.getInstance().unregister(this@ProfileRecommendAdapter)
                }
                // The observer removes itself, so the cleanup runs once for this owner.
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * 更新关系状态
     * @return 匹配成功
     */
    fun updateRelationState(mslideItemBean: SlideRecommendBean, userRelationChangedEvent: UserRelationChangedEvent): Boolean {
        // Returns true whenever the ids match, even when the status is a failure. The row is then
        // still refreshed, but bilateral keeps its old value.
        if (userRelationChangedEvent.userId == mslideItemBean.infoId) {
            if (BaseResponse.isStatusOk(userRelationChangedEvent.status)) {
                mslideItemBean.bilateral = FeedRepostUtils.mapBilateralStatus(mslideItemBean.bilateral, userRelationChangedEvent.relation)
            }
            return true
        }
        return false
    }


    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<Any?> {
        return FeedRecommendViewHolder(mInflater, parent)
    }

    override fun onHyBindViewHolder(holder: BaseRecycleViewHolder<Any?>, item: SlideRecommendBean?, position: Int, isScrolling: Boolean) {
        holder.setData(item)
        holder.updateUI()
        // Runs on every bind, including rebinds after scrolling or notifyItemChanged. It receives
        // null when the item is null.
        callback?.invoke(item?.infoId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(userRelationChangedEvent: UserRelationChangedEvent) {
        if (!BaseResponse.isStatusOk(userRelationChangedEvent.status)) { // 失败
            // Only the screen that started the action shows the error: clickPos must equal this
            // context's toString() with "_profileRecommend" appended.
            if (userRelationChangedEvent.clickPos == mContext.toString() + "_profileRecommend") {
                ChatUtils.handleError(mContext as FragmentActivity, userRelationChangedEvent.status, userRelationChangedEvent.message, null, userRelationChangedEvent.userId)
            }
        }
        // Walks the indices 0 until datas.size. The filter changes each matching bean in place,
        // and each match is then refreshed. For example, with three items and a match at index 1,
        // only notifyItemChanged(1, -3) is called. An empty list emits nothing.
        Observable.range(0, datas.size)
                .filter { updateRelationState(datas[it], userRelationChangedEvent) }
                .map { it }
                .subscribe(Consumer {
                    if (it >= 0) {
                        Logger2.debug("zf", "notifyItemChanged index = $it")
                        // Passes -3 as a payload rather than doing a plain full rebind of the row.
                        notifyItemChanged(it, -3)
                    }
                }, Consumer {
                    Logger2.error("zf", it.toString())
                })
    }

}
