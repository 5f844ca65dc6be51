/*
 * Fetches the user's relation version info and keeps a merged copy of it for local reads.
 * getNetData sends a signed VersionQueryParams map to the relation API, copies the request's
 * varargType onto a successful response, and passes that response to the callback. saveLocalData
 * runs initVersionData on the db executor. If NewUserVersionBean.getSPUserVersion has no saved
 * bean, initVersionData builds a fresh bean holding only the requested field. Otherwise
 * compareAndMergeVersions updates the saved bean and flags the field as changed when its value
 * differs. getLocalData serves cachedVersion, falling back to the saved copy, and the work hops
 * between the db, compute, io and main executors before callbacks run.
 */
package unnamed


import kotlin.Unit
import android.annotation.SuppressLint
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.BaseRepository.DataStrategy
import hy.sohu.com.app.common.base.repository.BaseRepository.RepoCallback
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.mutual_follow.bean.NewUserVersionBean
import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CachedVersionRepository : BaseRepository() {
    /**
     * In-memory bean replaced by both the fresh-bean and merge paths and read first by
     * loadLocalDataAsync; while it is null, local reads fall back to the saved copy and
     * setVersionChanged does nothing.
     */
    var cachedVersion: NewUserVersionBean? = null

    // field names are used as the request parameter keys
    class VersionQueryParams : DeviceRequestParams() {
        /**
         * The user id is read when the params object is built, so each getNetData call sends the
         * current value.
         */
        private val user_id = UserManager2.getInstance().userIdOrAlternative
        private val since_time = "3014-10-8 10:10:57.000"
    }

    /**
     * Runs initVersionData on the db executor with this repository, so reading the saved bean
     * happens off the calling thread.
     */
    fun persistResponse(resp: BaseResponse<NewUserVersionBean>?, cb: RepoCallback?) {
        HyApp.getExecutors().dbExecutor.execute { initVersionData(resp, this, cb) }
    }

    /**
     * Replaces both cachedVersion and the response's data with the merged bean, so the callback
     * receives that bean rather than the raw network payload; the callback runs on the main
     * executor.
     */
    fun storeAndDispatch(resp: BaseResponse<NewUserVersionBean>, bean: NewUserVersionBean, cb: RepoCallback?) {
        this.cachedVersion = bean
        resp.data = bean
        HyApp.getExecutors().mainExecutor.execute {
            deliverSuccess(cb, resp)
        }
    }

    @SuppressLint("CheckResult")
    public override fun getLocalData(data: Any?, cb: RepoCallback?) {
        val request = data as UserVersionRequest?
        super.getLocalData(request, cb)
        // Local data does not depend on the request; the lookup runs on the db executor.
        HyApp.getExecutors().dbExecutor.execute { loadLocalDataAsync(this, cb) }
    }

    @SuppressLint("CheckResult")
    public override fun getNetData(data: Any?, cb: RepoCallback?) {
        // The request is only used later, to copy its varargType onto a successful response.
        val request = data as UserVersionRequest?
        super.getNetData(request, cb)
        val params = VersionQueryParams()
        val reqMap = RequestSignUtil.buildSignedParams(params)
        // Subscribed on the io executor and observed on the main thread, so handleNetResponse and
        // handleNetError run on the main thread.
        hy.sohu.com.app.common.net.NetManager.getRelationApi().getUserVersion(reqMap.first, reqMap.second)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor))
            .subscribe(
                { resp -> handleNetResponse(request, cb, resp) },
                { e -> handleNetError(cb, e) }
            )
    }

    override fun getStrategy(): DataStrategy {
        return DataStrategy.LOCAL_GET_ONLY_NET_STORE_ONLY
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveLocalData(data: Any?, cb: RepoCallback?) {
        persistResponse(data as BaseResponse<NewUserVersionBean>?, cb)
    }

    /**
     * The flag selects the changed marker to set: 0 mutual follow, 1 followers, 2 follows, 3 ats,
     * 4 regContacts; any other value changes nothing but still saves. The save runs on the calling
     * thread.
     */
    fun setVersionChanged(changed: Boolean, flag: Int) {
        cachedVersion?.let {
            when (flag) {
                0 -> it.mutualFollowVersionChanged = changed
                1 -> it.followersVersionChanged = changed
                2 -> it.followsVersionChanged = changed
                3 -> it.atsVersionChanged = changed
                4 -> it.regContactsChanged = changed
            }
            NewUserVersionBean.saveSPUserVersion(it)
        }
    }

    /**
     * Loads the saved bean on the calling thread, then schedules the reset for the type on the
     * compute executor, using the same 0–4 mapping as setVersionChanged. An unknown type or a
     * missing saved bean does nothing, and cachedVersion is not touched.
     */
    fun resetVersionByType(vType: Int) {
        NewUserVersionBean.getSPUserVersion()?.let {
            when (vType) {
                0 -> HyApp.getExecutors().computeExecutor.execute { resetMutualFollow(it) }
                1 -> HyApp.getExecutors().computeExecutor.execute { resetFollowers(it) }
                2 -> HyApp.getExecutors().computeExecutor.execute { resetFollows(it) }
                3 -> HyApp.getExecutors().computeExecutor.execute { resetAts(it) }
                4 -> HyApp.getExecutors().computeExecutor.execute { resetRegContacts(it) }
            }
        }
    }

    private fun deliverSuccess(cb: RepoCallback?, resp: BaseResponse<*>) {
        cb?.onSuccess(resp)
    }

    private fun dispatchSuccess(cb: RepoCallback?, resp: BaseResponse<*>) {
        // Unlike deliverSuccess, which calls the callback directly on the current thread, this
        // posts the call to the main executor.
        HyApp.getExecutors().mainExecutor.execute { deliverSuccess(cb, resp) }
    }

    /**
     * With no saved bean, the new bean gets only the field named by the response's varargType, and
     * that field's changed flag is set to true. For example, type 1 copies followers and sets
     * followersVersionChanged.
     */
    private fun initVersionData(resp: BaseResponse<NewUserVersionBean>?, repo: CachedVersionRepository, cb: RepoCallback?) {
        val existing = NewUserVersionBean.getSPUserVersion()
        if (existing == null) {
            val newBean = NewUserVersionBean()
            // A varargType outside 0–4 leaves the new bean at its defaults, yet it still replaces
            // cachedVersion and the response data.
            when ((resp!!.data as NewUserVersionBean).varargType) {
                0 -> {
                    newBean.mutualFollow = (resp.data as NewUserVersionBean).mutualFollow
                    newBean.mutualFollowVersionChanged = true
                }
                1 -> {
                    newBean.followers = (resp.data as NewUserVersionBean).followers
                    newBean.followersVersionChanged = true
                }
                2 -> {
                    newBean.follows = (resp.data as NewUserVersionBean).follows
                    newBean.followsVersionChanged = true
                }
                3 -> {
                    newBean.ats = (resp.data as NewUserVersionBean).ats
                    newBean.atsVersionChanged = true
                }
                4 -> {
                    newBean.regContacts = (resp.data as NewUserVersionBean).regContacts
                    newBean.regContactsChanged = true
                }
            }
            repo.cachedVersion = newBean
            resp.data = newBean
            // Posted to the compute executor, then to the main executor through dispatchSuccess,
            // so onSuccess runs on the main thread.
            HyApp.getExecutors().computeExecutor.execute { dispatchSuccess(cb, resp) }
        } else {
            HyApp.getExecutors().computeExecutor.execute { compareAndMergeVersions(resp, existing, repo, cb) }
        }
    }

    companion object {
        /**
         * Prefers cachedVersion over the saved copy. If neither exists, it fails with status -2
         * directly on the db executor thread; otherwise it emits the bean through an Observable
         * whose result is observed on the main thread.
         */
        private fun loadLocalDataAsync(repo: CachedVersionRepository, cb: RepoCallback?) {
            val local = repo.cachedVersion ?: NewUserVersionBean.getSPUserVersion()
            if (local == null) {
                val falseResp = BaseResponse<NewUserVersionBean>()
                falseResp.status = -2
                cb?.onFail(falseResp.status, "No Data By Local")
                return
            }
            val callback: (NewUserVersionBean) -> Unit = { data -> deliverLocalData(cb, data) }
            val obs = Observable.just(local)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor))
            obs.subscribe { callback(it) }
        }

        /**
         * Wraps the bean in a response with status 100000, or fails with -2 on null;
         * loadLocalDataAsync only calls it with a non-null bean.
         */
        private fun deliverLocalData(cb: RepoCallback?, data: NewUserVersionBean?) {
            cb?.let {
                val result = BaseResponse<NewUserVersionBean>()
                if (data != null) {
                    result.status = 100000
                    result.data = data
                    it.onSuccess(result)
                } else {
                    result.status = -2
                    it.onFail(result.status, "No Data By Local")
                }
            }
        }

        private fun handleNetResponse(arg: UserVersionRequest?, cb: RepoCallback?, resp: BaseResponse<*>) {
            if (resp.isStatusOk()) {
                // The copied varargType is what initVersionData and compareAndMergeVersions use to
                // pick the field; with a null request the bean keeps the server's value. A non-OK
                // status goes to onFail with the response's status and message.
                arg?.let { (resp.data as NewUserVersionBean).varargType = it.varargType }
                cb?.onSuccess(resp)
            } else {
                cb?.onFail(resp.status, resp.message)
            }
        }

        private fun handleNetError(cb: RepoCallback?, e: Throwable) {
            cb?.onError(e)
        }

        /**
         * For types 0–3, the field's changed flag is cleared, then set again with the new value
         * copied only when the values differ. For example, a saved follows of 5 and a returned
         * follows of 7 under type 2 stores 7 with the flag true, while a returned 5 leaves the
         * flag false. Type 4 always copies regContacts and sets its flag without comparing. A null
         * response or an unknown type dispatches nothing, so the callback is never called.
         */
        private fun compareAndMergeVersions(resp: BaseResponse<NewUserVersionBean>?, existing: NewUserVersionBean, repo: CachedVersionRepository, cb: RepoCallback?) {
            if (resp != null) {
                val data = resp.data as NewUserVersionBean
                when (data.varargType) {
                    0 -> {
                        existing.mutualFollowVersionChanged = false
                        if (data.mutualFollow != existing.mutualFollow) {
                            existing.mutualFollowVersionChanged = true
                            existing.mutualFollow = (resp.data as NewUserVersionBean).mutualFollow
                            repo.storeAndDispatch(resp, existing, cb)
                        } else {
                            repo.storeAndDispatch(resp, existing, cb)
                        }
                    }
                    1 -> {
                        existing.followersVersionChanged = false
                        if (data.followers != existing.followers) {
                            existing.followersVersionChanged = true
                            existing.followers = (resp.data as NewUserVersionBean).followers
                            repo.storeAndDispatch(resp, existing, cb)
                        } else {
                            repo.storeAndDispatch(resp, existing, cb)
                        }
                    }
                    2 -> {
                        existing.followsVersionChanged = false
                        if (data.follows != existing.follows) {
                            existing.followsVersionChanged = true
                            existing.follows = (resp.data as NewUserVersionBean).follows
                            repo.storeAndDispatch(resp, existing, cb)
                        } else {
                            repo.storeAndDispatch(resp, existing, cb)
                        }
                    }
                    3 -> {
                        existing.atsVersionChanged = false
                        if (data.ats != existing.ats) {
                            existing.atsVersionChanged = true
                            existing.ats = (resp.data as NewUserVersionBean).ats
                            repo.storeAndDispatch(resp, existing, cb)
                        } else {
                            repo.storeAndDispatch(resp, existing, cb)
                        }
                    }
                    4 -> {
                        existing.regContactsChanged = true
                        existing.regContacts = (resp.data as NewUserVersionBean).regContacts
                        repo.storeAndDispatch(resp, existing, cb)
                    }
                }
            }
        }

        private fun resetMutualFollow(bean: NewUserVersionBean) {
            // Each reset helper passes -1 and true to the bean's update method for its field, then
            // saves the bean.
            bean.updateMutualFollow(-1, true)
            NewUserVersionBean.saveSPUserVersion(bean)
        }

        private fun resetFollowers(bean: NewUserVersionBean) {
            bean.updateFollowers(-1, true)
            NewUserVersionBean.saveSPUserVersion(bean)
        }

        private fun resetFollows(bean: NewUserVersionBean) {
            bean.updateFollows(-1, true)
            NewUserVersionBean.saveSPUserVersion(bean)
        }

        private fun resetAts(bean: NewUserVersionBean) {
            bean.updateAts(-1, true)
            NewUserVersionBean.saveSPUserVersion(bean)
        }

        private fun resetRegContacts(bean: NewUserVersionBean) {
            bean.updateRegContacts(-1, true)
            NewUserVersionBean.saveSPUserVersion(bean)
        }
    }
}
