package unnamed

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

/**
 * Suggestions while the query is typed: users and circles whose names start a match
 * (search/all/suggestion), as the full search delivers them.
 */
class SearchUserOrCircleSecondaryRepository : BaseRepository<SearchRequest, BaseResponse<SearchUserOrCircleListBean>>() {

    override fun getNetData(data: SearchRequest?, callBack: BaseRepository.RepoCallback<BaseResponse<SearchUserOrCircleListBean>>?) {
        super.getNetData(data, callBack)
        val request = data ?: return
        val signPair = RequestSignUtil.buildSignedParams(request)
        // The loader keeps only answers whose request code is the current keyword.
        (signPair.first as MutableMap<String, Any>)["request-code"] = URLEncoder.encode(request.query, "UTF-8")
        NetManager.getSearchApi().searchUserOrCircleSuggestion(signPair.first, signPair.second)
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                ResponseHandler.processResponseWithListener(response, callBack, null)
            }, { throwable ->
                ResponseHandler.throwableToResponseWithListener(throwable, callBack)
            })
    }
}
