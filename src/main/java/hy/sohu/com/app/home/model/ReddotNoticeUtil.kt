/*
 * Keeps red-dot visibility in one object stored under the "reddot_notice_object" key in
 * SpUtilMigrations. getNotice fetches dots from the server and merges them into the stored list
 * through saveLocalReddots and mergeReddot. It then posts a ReddotEvent on RxBus. isReddotShown
 * reads one dot's flag by id, and setReddotShow writes it. Each write reloads the whole stored
 * object, changes it and saves it back.
 */
package hy.sohu.com.app.home.model

import unnamed.ReddotEvent
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.ApiServiceLocator
import hy.sohu.com.app.home.bean.ReddotRequest
import hy.sohu.com.app.home.bean.ReddotsBean
import unnamed.Logger2
import unnamed.RxBus
import unnamed.SpUtilMigrations
import kotlin.jvm.internal.Ref

/** @description: 获取红点状态的数据
 */

fun getNotice() {
    val request = ReddotRequest();
    // The response passes through mapOnScheduler unchanged, and the bare subscribe() starts the
    // request without using its result.
    CommonRepository<ReddotsBean>().fromObservable(
        ApiServiceLocator.getApiService().getRedDots(
            BaseRequest.getBaseHeader(), request.makeSignMap()
        )
    ).mapOnScheduler { t: BaseResponse<ReddotsBean> ->
        if (t.data != null) {
            if (t.data!!.noticeList != null) {
                // Merging and saving happen before the event is posted, so a listener that calls
                // isReddotShown sees the new state.
                saveLocalReddots(t.data!!)//和本地数据做合并处理，不能直接覆盖

                val reddotEvent = ReddotEvent()
                Logger2.e("kami", "noticeList = ${t.data!!}")
                RxBus.getInstance().post(reddotEvent)
            }
        }
        t
    }.subscribe()
}

/**
 * 根据红点ID判断是否需要展示红点
 * @param id 红点的ID
 * @return 需要展示 true
 */
fun isReddotShown(id: Int): Boolean {
    var localReddots: ReddotsBean? =
        SpUtilMigrations.getInstance().getObject("reddot_notice_object", ReddotsBean::class.java, null) as ReddotsBean?
    if (localReddots == null || localReddots!!.noticeList == null) {
        // Missing storage or a missing list means no dot is shown.
        return false
    }
    var localReddot: ReddotsBean.Reddot? =
        localReddots!!.getRoddotById(id)
            ?: return false
    // Only a positive isShow counts as shown, so 0 means hidden.
    if (localReddot?.isShow!! > 0) {
        return true
    }
    return false
}

/**
 * 保存红点信息到本地
 * 需要对老的数据和新的数据进行对比。如果是老数据没有新的数据就直接添加，其他就改变是否展示和版本号
 */
fun saveLocalReddots(reddots: ReddotsBean) {
    // The reference lets mergeReddot replace a missing stored object, and later iterations of the
    // loop see that replacement.
    val localReddots = Ref.ObjectRef<ReddotsBean>()
    localReddots.element =
        SpUtilMigrations.getInstance().getObject("reddot_notice_object", ReddotsBean::class.java, null) as ReddotsBean?//本地的

    reddots.noticeList?.let { noticeList ->
        noticeList.forEach {
            mergeReddot(localReddots, it)
        }
        // This is reached only for a non-null server list, so a null list leaves storage
        // untouched.
        Logger2.d("kami", "localReddots = ${localReddots.element}")
        // save
        SpUtilMigrations.getInstance().putObject("reddot_notice_object", localReddots.element)
    }
}

private fun mergeReddot(ref:Ref.ObjectRef<ReddotsBean>, it: ReddotsBean.Reddot) {
    if (ref.element == null || ref.element!!.noticeList == null) {
        ref.element = ReddotsBean().also { it.noticeList = arrayListOf() }
    }

    // Membership comes from Reddot equality, but the entry that gets updated is looked up by
    // featureId.
    if (ref.element!!.noticeList!!.contains(it)) { // 本地缓存有这个红点做处理，否则添加到红点列表中
        ref.element!!.getRoddotById(it.featureId)!!.apply { // 更新红点状态
            // For example, stored version 3 and server version 4 show the dot again and store 4.
            // Server version 3 or 0 changes nothing. Stored dots are never hidden here.
            if (this.version != it.version && it.version > 0) {
                this.isShow = 1
                this.version = it.version // 更新版本号
                // Any version change also shows the dot with featureId -1, which the existing
                // comment calls the bottom red dot, creating it if absent.
                ref.element!!.getRoddotById(-1)?.apply { isShow = 1 } ?: let { // 更新底部红点状态
                    var selfReddot = ReddotsBean.Reddot()
                    selfReddot.featureId = -1
                    selfReddot.isShow = 1
                    ref.element!!.noticeList!!.add(selfReddot)
                }
            }
        }
    } else {
        // An unknown dot is stored as received, keeping its own isShow and version.
        ref.element!!.noticeList!!.add(it)
    }
}

/**
 * 设置某个红点隐藏或者展示
 */
fun setReddotShow(id: Int, show: Boolean) {
    var localReddots: ReddotsBean? =
        SpUtilMigrations.getInstance().getObject("reddot_notice_object", ReddotsBean::class.java, null) as ReddotsBean?

    if (localReddots == null || localReddots!!.noticeList == null) {
        localReddots = ReddotsBean()
        localReddots!!.noticeList = arrayListOf()
    }
    var localReddot: ReddotsBean.Reddot? = localReddots!!.getRoddotById(id)
    // An unknown id gets a new entry with isShow 1 or 0, so the setting persists.
    if (localReddot == null) {
        var selfReddot = ReddotsBean.Reddot().apply { featureId = id }
        if (show) {
            selfReddot.isShow = 1
        } else {
            selfReddot.isShow = 0
        }
        localReddots!!.noticeList!!.add(selfReddot)
    } else {
        localReddot.apply {
            if (show) {
                this.isShow = 1
            } else {
                this.isShow = 0
            }
        }
    }
    Logger2.d("kami", "localReddots = ${localReddots}")
    // save
    SpUtilMigrations.getInstance().putObject("reddot_notice_object", localReddots)
}
