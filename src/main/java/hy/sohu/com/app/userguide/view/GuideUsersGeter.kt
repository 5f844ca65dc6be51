package hy.sohu.com.app.userguide.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.userguide.bean.GuideUser
import hy.sohu.com.app.userguide.bean.GuideUserBean
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel

class GuideUsersGeter(
    livedata: MutableLiveData<BaseResponse<GuideUserBean>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<GuideUserBean>, GuideUser>(livedata, lifeOwner) {
    var userGuideModel: UserGuideModel
    var livedata = livedata
    var lifeOwner = lifeOwner

    init {
        // The cast fails at runtime unless lifeOwner is also a ViewModelStoreOwner; the model is
        // shared with anything else using the same owner.
        userGuideModel = ViewModelProvider(lifeOwner as ViewModelStoreOwner)
            .get(UserGuideModel::class.java)

    }

    /**
     * Removing a row is intentionally a no-op here.
     */
    override fun deleteData(position: Int, data: GuideUser) {
    }

    override fun convertData(response: BaseResponse<GuideUserBean>): BaseResponse<DataList<GuideUser>> {
        var res = BaseResponse<DataList<GuideUser>>()
        var dataList = DataList<GuideUser>()
        var followIds=ArrayList<String>()
        // postValue is used so this can run off the main thread; a null title or subtitle leaves
        // the previous value in place.
        response.data?.title?.let {
            userGuideModel.f().postValue(it)
        }
        response.data?.subtitle?.let {
            userGuideModel.e().postValue(it)
        }
        response.data?.userList?.let {
            it.forEach {
                followIds.add(it.userId)
            }

            dataList.feedList = it
        }
        res.data = dataList
        // The guide list is a single page, so no further load is requested.
        dataList.hasMore=false
        userGuideModel.i(dataList.feedList.size)
        // The ids are posted even when the list is missing, so observers then receive an empty
        // list.
        userGuideModel.d().postValue(followIds)
        fillResponse(response, res)
        return res
    }

    override fun loadData(user: GuideUser?, pageInfoBean: PageInfoBean) {
        var request = BaseRequest()

        CommonRepository().fromObservable(
            NetManager.getUserGuideApi().f(
                BaseRequest.getBaseHeader(),
                request.makeSignMap()
            )
        ).observeInto(livedata) {
            // an empty or missing user list is reported as result code -10
            if (it.data?.userList.isNullOrEmpty()) {
                DataResult(-10)
            } else {
                null
            }
        }
    }
}
