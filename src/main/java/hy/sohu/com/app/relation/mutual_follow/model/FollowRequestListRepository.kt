/*
 * Fetches the follow request list from the relation API and passes the outcome to a RepoCallback.
 * getNetData builds the call from the base header and the request's sign map, runs it on the app's
 * cached thread pool and delivers the result on the main thread. getStrategy reports NET_GET_ONLY
 * to BaseRepository.
 */
package hy.sohu.com.app.relation.mutual_follow.model

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.mutual_follow.bean.FollowRequestListBean
import hy.sohu.com.app.relation.mutual_follow.bean.FriendRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FollowRequestListRepository :
    BaseRepository<FriendRequest, BaseResponse<FollowRequestListBean>>() {

    /**
     * Runtime-retained marker whose companion constants map User to 0 and Avatar to 1.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FollowListType {
        companion object {
            const val User = 0
            const val Avatar = 1
        }
    }

    override fun getStrategy(): DataStrategy = DataStrategy.NET_GET_ONLY

    override fun getNetData(
        request: FriendRequest?,
        callback: RepoCallback<BaseResponse<FollowRequestListBean>>?
    ) {
        super.getNetData(request, callback)
        // With a null request the call is still made, with a null sign map.
        NetManager.getRelationApi().getFollowRequestList(
            BaseRequest.getBaseHeader(),
            request?.makeSignMap()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().cachedThreadPool))
            .subscribe(
                {
                    // 加载不到数据，即userList==null: on an OK status, a missing or empty userList is
                    // reported to the caller as failure -10.
                    if (!it.isStatusOk) {
                        // A non-OK status passes the server's own status code and message through
                        // unchanged.
                        callback?.onFailure(it.status, it.message)
                    } else if (it.data == null || it.data.userList.isEmpty()) {
                        callback?.onFailure(-10, "data is null")
                    } else {
                        // Only an OK status with a non-empty userList reaches onSuccess, so
                        // callers can rely on data being present.
                        callback?.onSuccess(it)
                    }
                },
                {
                    // Transport and parse errors go to the same callback.
                    callback?.onError(it)
                })
    }
}
