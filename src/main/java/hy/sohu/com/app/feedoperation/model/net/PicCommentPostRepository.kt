package hy.sohu.com.app.feedoperation.model.net

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.DealResponseFailure
import hy.sohu.com.app.common.base.repository.ResponseHandlers
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feedoperation.bean.CommentPostRequest
import unnamed.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PicCommentPostRepository : BaseRepository<CommentPostRequest, BaseResponse<CommentReplyBean>>() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: CommentPostRequest?, callBack: RepositoryCallback<BaseResponse<CommentReplyBean>>?) {
        param?.run {
            NetManager.getFeedOperationApi().postPicComment(BaseRequest.getBaseHeader(), makeSignMap())?.
                    observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    ?.subscribe({ response ->
                        ResponseHandlers.handler.handleResponse(response, callBack
                                , object : DealResponseFailure {
                            override fun <T> doServerErrorCode(response: BaseResponse<T>?, callback: RepositoryCallback<BaseResponse<T>>?): Boolean {
                                return if(response!!.status == 308000 || response.status == 500004) true else false
                                //过滤特殊情况下判断
                            }

                        })
                    }) { throwable ->
                        ResponseHandlers.handler
                                .handleError(throwable, callBack)
                        ToastUtil.show(HyApp.c(), "")
                    }
        }

    }
}
