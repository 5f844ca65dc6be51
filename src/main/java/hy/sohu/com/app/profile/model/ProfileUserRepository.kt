package hy.sohu.com.app.profile.model

import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileGalleryRequest

class ProfileUserRepository : BaseRepository<ProfileGalleryRequest, BaseResponse<ProfileGalleryBean>>() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: ProfileGalleryRequest,
                            callBack: RepoCallback<BaseResponse<ProfileGalleryBean>>) {
        super.getNetData(param, callBack)
        // A non-ok status goes to onFailure with the server's status and message. A thrown error
        // reports status 0 with the throwable's message, which may be null.
        CommonRepository().fromObservable(NetManager.getProfileUserApi().getProfileGallery(BaseRequest.getBaseHeader(),
                param.makeSignMap())).subscribe(
                consumer = {
                    if (it.isStatusOk()) {
                        callBack.onSuccess(it)
                    } else {
                        callBack.onFailure(it.status, it.message)
                    }
                },
                error = {
                    callBack.onFailure(0, it.message)
                }
        )
    }

}
