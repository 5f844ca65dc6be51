/*
 * Merges per-category version values from the server into one NewUserVersionBean and hands it back
 * through repository callbacks. There are five categories (mutual follow, followers, follows, ats,
 * reg contacts), chosen by an Int arg type from 0 to 4. getNetData tags the server bean with the
 * requested category, and saveLocalData compares that one field with the cached or stored bean,
 * sets its changed flag and keeps the result in tempUserVersionBean. The bean is written to
 * storage only later, by onListGetSuccess, after the caller has loaded the list. onListGetFailure
 * resets the stored category instead.
 */
package hy.sohu.com.app.relation.mutual_follow.model

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.mutual_follow.bean.NewUserVersionBean
import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionRequest
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Descriphon: 版本信号数据仓库（仅sp中存储）
 */
class UserVersionRepository : BaseRepository<UserVersionRequest, BaseResponse<NewUserVersionBean>>() {
    /**
     * Makes the merged bean both the in-memory cache and the response payload, so the callback
     * sees the full merged state rather than only the server's single-category bean; the callback
     * is posted to the main thread because callers run on disk IO.
     */
    private fun callSaveSuccess(response: BaseResponse<NewUserVersionBean>, tempUserVersionBean: NewUserVersionBean?, callBack: RepoCallback<BaseResponse<NewUserVersionBean>>?) {
        this.tempUserVersionBean = tempUserVersionBean
        response.data = tempUserVersionBean
        HyApp.getExecutors().mainThread().execute {
            callBack?.onSuccess(response)
        }
    }

    /**
     * In-memory copy of the last merged bean; getLocalData and saveLocalData prefer it over the
     * stored copy, and onListGetSuccess only works once it is set.
     */
    private var tempUserVersionBean: NewUserVersionBean? = null

    /**
     * 重写数据获取策略
     */
    override fun getStrategy(): DataStrategy {
        // Returns the fixed strategy constant that the base repository reads to decide how local
        // and network data are combined.
        return DataStrategy.LOCAL_GET_ONLY_NET_STORE_ONLY
    }

    /**
     * 版本号获取成功
     * 是否由于数据发生了变化引起的版本号变化
     * @param isVersionChange 版本号是否发生变化
     * @param argType 类型
     */
    fun onListGetSuccess(isVersionChange: Boolean, @VarArgType argType: Int) {
        // Reads the cached bean, not the stored one, so nothing is saved unless saveLocalData has
        // run in this instance; the save runs on the calling thread.
        val userVersionBean = tempUserVersionBean
        userVersionBean?.let {
            when (argType) {
                // Any arg type outside 0..4 changes no flag, but the bean is still saved unchanged
                // below.
                0 -> it.mutualFollowVersionChanged = isVersionChange
                1 -> it.followersVersionChanged = isVersionChange
                2 -> it.followsVersionChanged = isVersionChange
                3 -> it.atsVersionChanged = isVersionChange
                4 -> it.regContactsChanged = isVersionChange
            }
            NewUserVersionBean.saveSPUserVersion(it)
        }
    }

    /**
     * 在列表获取失败后
     * 之前的请求记录变现为没有请求成功
     * @param argType 类型
     */
    fun onListGetFailure(@VarArgType argType: Int) {
        // Unlike onListGetSuccess this reads the stored bean, so it works before any merge; an arg
        // type outside 0..4 does nothing.
        val userVersionBean = NewUserVersionBean.getSPUserVersion()
        userVersionBean?.let {
            when (argType) {
                0 -> {
                    // Resets the category with updateMutualFollow(-1, true) and saves it on the
                    // disk IO thread, so the failed load counts as not yet requested.
                    HyApp.getExecutors().diskIO().execute {
                        userVersionBean.updateMutualFollow(-1, true)
                        NewUserVersionBean.saveSPUserVersion(userVersionBean)
                    }

                }
                1 -> {
                    HyApp.getExecutors().diskIO().execute {
                        userVersionBean.updateFollowers(-1, true)
                        NewUserVersionBean.saveSPUserVersion(userVersionBean)
                    }
                }
                2 -> {
                    HyApp.getExecutors().diskIO().execute {
                        userVersionBean.updateFollows(-1, true)
                        NewUserVersionBean.saveSPUserVersion(userVersionBean)
                    }
                }
                3 -> {
                    HyApp.getExecutors().diskIO().execute {
                        userVersionBean.updateAts(-1, true)
                        NewUserVersionBean.saveSPUserVersion(userVersionBean)
                    }
                }
                4 -> {
                    HyApp.getExecutors().diskIO().execute {
                        userVersionBean.updateRegContacts(-1, true)
                        NewUserVersionBean.saveSPUserVersion(userVersionBean)
                    }
                }
            }
        }
    }

    /**
     * Resolves the cache first, then the stored bean; with neither, onFailure(-2) is called
     * directly on the disk IO thread, not the main thread.
     */
    override fun getLocalData(param: UserVersionRequest?, callBack: RepoCallback<BaseResponse<NewUserVersionBean>>?) {
        super.getLocalData(param, callBack)
        HyApp.getExecutors().diskIO().execute {
            val userVersionBean = tempUserVersionBean ?: NewUserVersionBean.getSPUserVersion()
            if (userVersionBean == null) {
                val response = BaseResponse<NewUserVersionBean>()
                response.status = -2
                callBack?.onFailure(response.status, "No Data By Local")
                return@execute
            }
            // Wraps the found bean so that success with status 100000 is delivered on the main
            // thread; userVersionBean is already known to be non-null here.
            Observable.just(userVersionBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .subscribe { data ->
                        callBack?.let {
                            val response = BaseResponse<NewUserVersionBean>()
                            if (data != null) {
                                response.status = 100000
                                response.data = data
                                it.onSuccess(response)
                            } else {
                                response.status = -2
                                it.onFailure(response.status, "No Data By Local")
                            }
                        }

                    }
        }
    }

    override fun getNetData(param: UserVersionRequest?, callBack: RepoCallback<BaseResponse<NewUserVersionBean>>?) {
        super.getNetData(param, callBack)
        // An empty anonymous BaseRequest is used only to build the signed parameter map for the
        // call.
        val request = object : BaseRequest() {}
        NetManager.getRelationApi().getUserVersion(
                BaseRequest.getBaseHeader(),
                request.makeSignMap()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe({
                    // On a good status the requested category is copied into the bean, because
                    // saveLocalData picks which field to merge from varargType. With a null param
                    // the bean keeps whatever varargType the server data holds.
                    if (it.isStatusOk()) {
                        if (param != null) {
                            it.data.varargType = param.varargType
                        }
                        callBack?.onSuccess(it)
                    } else {
                        callBack?.onFailure(it.status, it.message)
                    }
                }, {
                    // Network or parsing throwables go to onError, separate from the onFailure
                    // status path; both paths run on the main thread.
                    callBack?.onError(it)
                }
                )
    }

    /**
     * Merges only the one category named by response.data.varargType. It never writes to storage
     * itself; the merged bean stays in tempUserVersionBean until onListGetSuccess saves it.
     */
    override fun saveLocalData(response: BaseResponse<NewUserVersionBean>?, callBack: RepoCallback<BaseResponse<NewUserVersionBean>>?) {
        HyApp.getExecutors().diskIO().execute {
            val userVersionBean = tempUserVersionBean ?: NewUserVersionBean.getSPUserVersion()
            //首次本地没有数据存储
            if (userVersionBean == null) run {
                val ss = NewUserVersionBean()
                // The !! makes a null response throw on the disk IO thread in this branch, while
                // the other branch skips a null response and never calls back.
                when (response!!.data.varargType) {
                    0 -> {
                        ss.mutualFollow = response.data.mutualFollow
                        ss.mutualFollowVersionChanged = true
                    }
                    1 -> {
                        ss.followers = response.data.followers
                        ss.followersVersionChanged = true
                    }
                    2 -> {
                        ss.follows = response.data.follows
                        ss.followsVersionChanged = true
                    }
                    3 -> {
                        ss.ats = response.data.ats
                        ss.atsVersionChanged = true
                    }
                    4 -> {
                        ss.regContacts = response.data.regContacts
                        ss.regContactsChanged = true
                    }
                }
                tempUserVersionBean = ss
                // The callback gets the new bean in place of the server data; it is posted through
                // disk IO and then the main thread.
                response?.data = ss
                HyApp.getExecutors().diskIO().execute {
                    HyApp.getExecutors().mainThread().execute {
                        callBack?.onSuccess(response)
                    }
                }
            } else run {
                HyApp.getExecutors().diskIO().execute {
                    if (response != null) {
                        // An arg type outside 0..4 matches no branch, so the callback is never
                        // invoked.
                        when (response.data.varargType) {
                            0 -> {
                                // The flag is cleared first so an unchanged value reports false.
                                // Example: stored followers 5 and server followers 6 differ, so
                                // the flag becomes true and 6 is copied; a second call with 6
                                // leaves the flag false.
                                userVersionBean.mutualFollowVersionChanged = false
                                if (response.data.mutualFollow != userVersionBean.mutualFollow) {
                                    userVersionBean.mutualFollowVersionChanged = true
                                    userVersionBean.mutualFollow = response.data.mutualFollow
                                    // Both outcomes call back with the whole merged bean; only the
                                    // flag and the copied field differ.
                                    callSaveSuccess(response, userVersionBean, callBack)
                                } else run {
                                    callSaveSuccess(response, userVersionBean, callBack)
                                }
                            }
                            1 -> {
                                userVersionBean.followersVersionChanged = false
                                if (response.data.followers != userVersionBean.followers) {
                                    userVersionBean.followersVersionChanged = true
                                    userVersionBean.followers = response.data.followers
                                    callSaveSuccess(response, userVersionBean, callBack)
                                } else run {
                                    callSaveSuccess(response, userVersionBean, callBack)
                                }
                            }
                            2 -> {
                                userVersionBean.followsVersionChanged = false
                                if (response.data.follows != userVersionBean.follows) {
                                    userVersionBean.followsVersionChanged = true
                                    userVersionBean.follows = response.data.follows
                                    callSaveSuccess(response, userVersionBean, callBack)
                                } else run {
                                    callSaveSuccess(response, userVersionBean, callBack)
                                }
                            }
                            3 -> {
                                userVersionBean.atsVersionChanged = false
                                if (response.data.ats != userVersionBean.ats) {
                                    userVersionBean.atsVersionChanged = true
                                    userVersionBean.ats = response.data.ats
                                    callSaveSuccess(response, userVersionBean, callBack)
                                } else run {
                                    callSaveSuccess(response, userVersionBean, callBack)
                                }
                            }
                            4 -> {
                                userVersionBean.regContactsChanged = false
                                if (response.data.regContacts != userVersionBean.regContacts) {
                                    userVersionBean.regContactsChanged = true
                                    userVersionBean.regContacts = response.data.regContacts
                                    callSaveSuccess(response, userVersionBean, callBack)
                                } else run {
                                    callSaveSuccess(response, userVersionBean, callBack)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
