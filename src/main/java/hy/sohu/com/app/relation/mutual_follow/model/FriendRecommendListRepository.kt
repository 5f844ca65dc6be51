/*
 * Fetches the friend recommendation list over the network only. On an OK status it tags every
 * recommended user on the disk executor, then hands the response back on the main thread. A non-OK
 * status goes to onFailure, and stream errors go to onError, both already on the main thread
 * through observeOn.
 */
package hy.sohu.com.app.relation.mutual_follow.model

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.mutual_follow.bean.FriendRecommendListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendRecommendListRepository : BaseRepository<String, BaseResponse<FriendRecommendListBean>>() {
  override fun getStrategy() = DataStrategy.NET_GET_ONLY
  override fun getNetData(param: String?, callBack: RepoCallback<BaseResponse<FriendRecommendListBean>>?) {
    super.getNetData(param, callBack)
    NetManager.getRelationApi().getFriendRecommendList(BaseRequest.getBaseHeader(), BaseRequest().makeSignMap())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .subscribe({ response ->
          if (response.isStatusOk()) {
            // Mark recommended users off the main thread, then deliver the result back
            HyApp.getExecutors().diskIO().execute {
              response.data.run {
                rcmdUserList.forEach {
                  it.recommendUser = true
                  // Every recommended user gets the same user_pinyinFirst value "%", replacing
                  // whatever the response carried.
                  it.user_pinyinFirst = "%"
                }
                // onSuccess is posted only after the loop finishes on the disk executor, so the
                // callback never sees a partly tagged list.
                HyApp.getExecutors().mainThread().execute {
                  callBack?.onSuccess(response)
                }
              }
            }

          } else {
            // Failures skip the disk-executor hop and call back directly, because observeOn
            // already places them on the main thread.
            callBack?.onFailure(response.status, response.message)
          }
        }, {
          callBack?.onError(it)
        })
  }
}
