/*
 * Keeps red-dot notices in a cached ReddotsBean in key-value storage. requestReddots fetches
 * notices from the server and passes them through handleReddotResponse, which merges them into the
 * cache and posts a ReddotUpdateEvent on RxBus. The getters and setReddotShow then read or change
 * single entries by feature id, and each one loads and writes the whole cached object.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.CommonRepository

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.bean.ReddotRequest
import hy.sohu.com.app.home.bean.ReddotsBean

private const val REDDOT_CACHE_KEY = "reddot_notice_object"

// Reddot switched on whenever any feature gets a new version
private const val REDDOT_ID_MINE = -1

fun requestReddots() {
    val request = ReddotRequest()
    val (map, signInfo) = RequestSignUtil.buildSignedParams(request)
    CommonRepository<ReddotsBean>()
        .fromObservable(
            ApiServiceLocator.getApiService().getRedDots(map, signInfo)
        )
        .mapOnScheduler { response ->
            handleReddotResponse(response)
        }
        .subscribe()
}

/**
 * Merges and posts the event only when both data and its noticeList are non-null. The response is
 * returned unchanged.
 */
fun handleReddotResponse(response: BaseResponse<ReddotsBean>): BaseResponse<ReddotsBean> {
    response.data?.let {
        it.noticeList?.let { list ->
            mergeNoticeList(it)
            val reddotEvent = ReddotUpdateEvent()
            Logger2.info("kami", "noticeList = ${response.data}")
            RxBus.getInstance().post(reddotEvent)
        }
    }
    return response
}

fun mergeNoticeList(bean: ReddotsBean) {
    var localReddots = SpUtilMigrations.getInstance().getObject(
        REDDOT_CACHE_KEY,
        ReddotsBean::class.java,
        null
    ) as ReddotsBean?

    fun mergeReddot(reddot: ReddotsBean.Reddot) {
        if (localReddots?.noticeList == null) {
            localReddots = ReddotsBean().apply {
                noticeList = ArrayList()
            }
        }
        val data = localReddots!!
        // Membership uses Reddot's equality, and the next line then assumes an entry with the same
        // featureId exists.
        if (data.noticeList.contains(reddot)) {
            val localItem = data.getRoddotById(reddot.featureId)!!
            // Only a changed, positive version turns the dot back on. Any such change also turns
            // on the entry with id REDDOT_ID_MINE, adding it if missing. An equal version keeps
            // whatever show state is stored.
            if (localItem.version != reddot.version && reddot.version > 0) {
                localItem.setShow(1)
                localItem.version = reddot.version
                data.getRoddotById(REDDOT_ID_MINE)?.let {
                    it.setShow(1)
                } ?: run {
                    data.noticeList.add(ReddotsBean.Reddot().apply {
                        featureId = REDDOT_ID_MINE
                        setShow(1)
                    })
                }
            }
            // The count is refreshed on every merge, whatever the version.
            localItem.count = reddot.count
        } else {
            // New features are added as received, including the server's show value.
            data.noticeList.add(reddot)
        }
    }

    bean.noticeList?.let { noticeList ->
        noticeList.forEach { reddot ->
            mergeReddot(reddot)
        }

        Logger2.debug("kami", "localReddots = $localReddots")
        // The cache is written once, after all notices are merged.
        SpUtilMigrations.getInstance().putObject(REDDOT_CACHE_KEY, localReddots)
    }
}

fun getReddotCount(featureId: Int): Int {
    val localReddots = SpUtilMigrations.getInstance().getObject(
        REDDOT_CACHE_KEY,
        ReddotsBean::class.java,
        null
    ) as ReddotsBean? ?: return 0

    // Returns 0 when nothing is cached or the feature has no entry.
    val reddot = localReddots.getRoddotById(featureId) ?: return 0
    return reddot.count
}

fun isReddotShown(featureId: Int): Boolean {
    val localReddots = SpUtilMigrations.getInstance().getObject(
        REDDOT_CACHE_KEY,
        ReddotsBean::class.java,
        null
    ) as ReddotsBean?

    if (localReddots?.noticeList != null) {
        return localReddots.getRoddotById(featureId)?.let {
            // Any show value above zero counts as shown.
            it.isShow() > 0
        } ?: false
    }
    return false
}

fun setReddotShow(featureId: Int, show: Boolean) {
    var localReddots = SpUtilMigrations.getInstance().getObject(
        REDDOT_CACHE_KEY,
        ReddotsBean::class.java,
        null
    ) as ReddotsBean?

    if (localReddots?.noticeList == null) {
        localReddots = ReddotsBean().apply {
            noticeList = ArrayList()
        }
    }

    // Unlike a merge, this changes only the given feature's entry and leaves the REDDOT_ID_MINE
    // entry as it is.
    val reddot = localReddots.getRoddotById(featureId)
    if (reddot == null) {
        localReddots.noticeList.add(ReddotsBean.Reddot().apply {
            this.featureId = featureId
            setShow(if (show) 1 else 0)
        })
    } else {
        reddot.setShow(if (show) 1 else 0)
    }

    Logger2.debug("kami", "localReddots = $localReddots")
    SpUtilMigrations.getInstance().putObject(REDDOT_CACHE_KEY, localReddots)
}
