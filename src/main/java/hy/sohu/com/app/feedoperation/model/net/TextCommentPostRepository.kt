package hy.sohu.com.app.feedoperation.model.net

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.DealResponseFailure
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feedoperation.bean.CommentPostRequest
import unnamed.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TextCommentPostRepository :
    BaseRepository<CommentPostRequest, BaseResponse<CommentReplyBean>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        request: CommentPostRequest?,
        callBack: RepositoryCallback<BaseResponse<CommentReplyBean>>?
    ) {
        if(request!=null) {
            NetManager.getFeedOperationApi()
                .postTextComment(BaseRequest.getBaseHeader(), request.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe(
                    {
                        RepositoryResultUtil.handleResponse(it, callBack, object : DealResponseFailure {
                            override fun <T> doServerErrorCode(
                                response: BaseResponse<T>?,
                                callback: RepositoryCallback<BaseResponse<T>>?
                            ): Boolean {
                                if (response!!.status == 308000 || response.status == 500004) {
                                    return true
                                }
                                return false
                            }
                        })
                    }
                    , {
                    RepositoryResultUtil.handleError(it, callBack)
                    ToastUtil.show(HyApp.c(), "")
                })
        }
    }
}
