/*
 * Keeps the local list of users who can be at-mentioned in step with the server's follow list, and
 * returns that list sorted. A local read runs on the db executor and posts the stored mentionable
 * users to the main executor. The network read pages through responses, collecting additions and
 * removals (or a full list) in the two shared lists until no page remains. It then writes the
 * result to the database, saves the returned version for the current user, and posts the refreshed
 * local list tagged FINISH_REQUEST. needGetByNet picks which data strategy the base repository
 * uses.
 */
package hy.sohu.com.app.relation.at.model

import android.annotation.SuppressLint
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.BaseRepository.RepoCallback
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.Util
import hy.sohu.com.app.relation.at.bean.FollowListIncrementRequest
import hy.sohu.com.app.relation.at.bean.FollowListIncrementResponseBean
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.app.user.dao.FollowListDao
import unnamed.SpUtilMigrations
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

class FollowListIncrementRepository : BaseRepository<FollowListIncrementRequest, BaseResponse<UserListResponseBean>>() {
    /**
     * Collects users across all pages of one sync, and is emptied after the database write or on
     * any failure.
     */
    private val incrementList = CopyOnWriteArrayList<UserDataBean>()
    /**
     * Collects the removal entries from incremental pages, which go to FollowListDao.delete on the
     * final page.
     */
    private val decrementList = CopyOnWriteArrayList<String>()

    private var needGetByNet = true

    /**
     * These values are written into BaseResponse.desc so a receiver can tell which path produced
     * the list.
     */
    companion object {
        const val NET = "Net"
        const val LOCAL = "Local"
        const val FINISH_REQUEST = "FinishRequest"
    }

    /**
     * Is read on each call, so a later setNeedGetByNet changes the strategy used by the next load.
     */
    override fun getStrategy(): DataStrategy {
        return if (needGetByNet) {
            DataStrategy.LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE
        } else {
            DataStrategy.LOCAL_GET_IF_ERROR_NET_GET_AND_STORE
        }
    }

    override fun getLocalData(request: FollowListIncrementRequest?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {
        HyApp.getExecutors().db().execute {
            // The lock is shared with the final-page fill, so a local read cannot run while a
            // finished sync is being collected.
            synchronized(this@FollowListIncrementRepository) {

                val bean = getLocalFollowListResponse(LOCAL)
                HyApp.getExecutors().main().execute {
                    callBack?.onSuccess(bean)
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    override fun getNetData(request: FollowListIncrementRequest?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {
        // request must be non-null, and both subscribe and observe use the net executor, so this
        // callback body runs off the main thread.
        NetManager.getRelationApi().getFollowListIncrement(BaseRequest.getBaseHeader(), request!!.makeSignMap())
            .observeOn(Schedulers.from(HyApp.getExecutors().net()))
            .subscribeOn(Schedulers.from(HyApp.getExecutors().net()))
            .subscribe({ response ->
                callBack?.run {
                    if (response.isStatusOk()) {
                        // Each further page starts a new request carrying the returned version and
                        // queryType and the same callback, so only the last page reports success.
                        // For example, three pages make two recursive calls and one database
                        // write.
                        if (response.data.hasMore()) {
                            fillListByQueryType(response.data)
                            val nextRequest = FollowListIncrementRequest().apply {
                                version = response.data.version
                                queryType = response.data.queryType
                            }
                            getNetData(nextRequest, this)
                        } else {
                            synchronized(this@FollowListIncrementRepository) {
                                fillListByQueryType(response.data)

                                incrementList.run {
                                    forEach {
                                        // Pinyin is generated before sorting, and every user is
                                        // flagged as mentionable before being stored.
                                        it.generatePinyin()
                                        it.is_at = 1
                                    }
                                }

                                HyApp.getExecutors().db().execute {
                                    // With queryType 0, removals are deleted and then additions
                                    // inserted. Any other type clears every mention flag and
                                    // replaces the stored users with the full list.
                                    if (response.data.queryType == 0) {
                                        if (!decrementList.isNullOrEmpty()) {
                                            FollowListDao.delete(decrementList)
                                            decrementList.clear()
                                        }
                                        if (!incrementList.isNullOrEmpty()) {
                                            FollowListDao.insert(Util.toSortedUserList(incrementList))
                                        }
                                    } else {
                                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().clearAtFlags()
                                        if (!incrementList.isNullOrEmpty()) {
                                            FollowListDao.replace(Util.toSortedUserList(incrementList))
                                        }
                                    }

                                    // Is emptied on the db thread only after the write, so the
                                    // next sync starts with an empty list.
                                    incrementList.clear()

                                    // The version is stored per user id, so a different account
                                    // keeps its own sync point.
                                    SpUtilMigrations.getInstance()
                                        .putLong("follow_list_version_" + UserManager2.getInstance().getUserId(), response.data.version)

                                    val bean = getLocalFollowListResponse(FINISH_REQUEST)

                                    HyApp.getExecutors().main().execute {
                                        onSuccess(bean)
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed status throws away the pages collected so far, so a retry does
                        // not merge stale entries.
                        incrementList.clear()
                        decrementList.clear()

                        HyApp.getExecutors().main().execute {
                            onFailure(response.status, response.message)
                        }
                    }
                }
            }, { e ->
                incrementList.clear()
                decrementList.clear()
                HyApp.getExecutors().main().execute {
                    callBack?.onError(e)
                }
            })
    }

    override fun saveLocalData(response: BaseResponse<UserListResponseBean>?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {

    }

    // queryType 0: incremental update, 1: full list
    private fun fillListByQueryType(bean: FollowListIncrementResponseBean) {
        // Items are moved rather than copied, because the source lists are cleared once added.
        // Other query types add nothing.
        when (bean.queryType) {
            0 -> {
                incrementList.addAll(bean.increment)
                bean.increment.clear()
                decrementList.addAll(bean.decrement)
                bean.decrement.clear()
            }
            1 -> {
                incrementList.addAll(bean.all)
                bean.all.clear()
            }
            else -> {
            }
        }
    }

    /**
     * Reads the flagged users from the database and sorts them. It must run off the main thread,
     * so both callers run it on the db executor.
     */
    private fun getLocalFollowListResponse(desc: String) : BaseResponse<UserListResponseBean> {
        val list = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getAtMentionedUsers()
        val sortedList = Util.toSortedUserList(list)

        return BaseResponse<UserListResponseBean>().apply {
                status = 100000
                data = UserListResponseBean().apply {
                    // hasMore is set to 0 so the returned bean reports no further pages.
                    hasMore = 0
                }
                desc.let {
                    this.desc = desc
                }
                (data as UserListResponseBean).userList.addAll(sortedList)
            }
    }

    fun getNeedGetByNet(): Boolean {
        return needGetByNet
    }

    /**
     * Takes effect the next time getStrategy is called and does not change a load that is already
     * running.
     */
    fun setNeedGetByNet(needGetByNet: Boolean) {
        this.needGetByNet = needGetByNet
    }


}
