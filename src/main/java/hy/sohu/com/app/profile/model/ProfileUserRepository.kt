/*
 * Fetches a profile gallery album list from the network only. The request parameters are signed
 * and sent with the base header, the call runs on the IO scheduler, and the callback is invoked on
 * the main thread.
 */
package hy.sohu.com.app.profile.model

import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileGalleryRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfileUserRepository : BaseRepository<ProfileGalleryRequest, BaseResponse<ProfileGalleryBean>>() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: ProfileGalleryRequest,
                            callBack: RepoCallback<BaseResponse<ProfileGalleryBean>>) {
        // Calls the base implementation before the request is issued.
        super.getNetData(param, callBack)
        NetManager.getProfileUserApi().getGalleryAlbumList(BaseRequest.getBaseHeader(), param.makeSignMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response that arrives but is not status-OK goes to onFailure with the
                    // server's status and message, not to onSuccess.
                    if (it.isStatusOk()) {
                        callBack.onSuccess(it)
                    } else {
                        callBack.onFailure(it.status, it.message)
                    }
                }, {
                    // Stream errors carry no response status, so onFailure receives 0 along with
                    // the throwable's message.
                    callBack.onFailure(0, it.message)
                })
    }

}
