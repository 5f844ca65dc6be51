/*
 * Fetches the guide's suggested users in one request and maps the response into a single,
 * non-paging list for the feed binder. loadData delivers the raw response through the shared live
 * data. convertData copies the title, subtitle, user count and every user id into a view model
 * taken from the lifecycle owner, so that owner must also be a ViewModelStoreOwner.
 */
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
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.userguide.bean.GuideUser
import hy.sohu.com.app.userguide.bean.GuideUserBean
import unnamed.ApiServiceLocator
import unnamed.GuideCircleViewModel

class GuideUsersGeter(
    livedata: MutableLiveData<BaseResponse<GuideUserBean>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<GuideUserBean>, GuideUser>(livedata, lifeOwner) {
    var userGuideModel: GuideCircleViewModel
    var livedata = livedata
    var lifeOwner = lifeOwner

    init {
        // The cast throws if the owner is not a ViewModelStoreOwner; views scoped to the same
        // owner get the same model instance.
        userGuideModel = ViewModelProvider(lifeOwner as ViewModelStoreOwner)
            .get(GuideCircleViewModel::class.java)

    }

    override fun deleteData(position: Int, data: GuideUser) {
    }

    override fun convertData(response: BaseResponse<GuideUserBean>): BaseResponse<DataList<GuideUser>> {
        var res = BaseResponse<DataList<GuideUser>>()
        var dataList = DataList<GuideUser>()
        // Every returned user id is collected, so three users give three ids here and a userCount
        // of 3.
        var followIds=ArrayList<String>()
        response.data?.title?.let {
            userGuideModel.toast.postValue(it)
        }
        response.data?.subtitle?.let {
            userGuideModel.keyword.postValue(it)
        }
        response.data?.userList?.let {
            it.forEach {
                followIds.add(it.userId)
            }

            dataList.feedList = it
        }
        res.data = dataList
        // The list is reported as having no further pages.
        dataList.hasMore=false
        userGuideModel.userCount = dataList.feedList?.size ?: 0
        // When userList is null, an empty id list is still posted and userCount becomes 0.
        userGuideModel.selectedUsers.postValue(followIds)
        fillResponse(response, res)
        return res
    }

    /**
     * Both user and pageInfoBean are ignored, so every call requests the same unpaged list.
     */
    override fun loadData(user: GuideUser?, pageInfoBean: PageInfoBean) {
        var request = BaseRequest()

        CommonRepository<GuideUserBean>().fromObservable(
            ApiServiceLocator.getUserGuideApi().getGuideUsers(
                BaseRequest.getBaseHeader(),
                request.makeSignMap()
            )
        ).subscribeWithCallbacks(livedata, {
            // an empty or missing user list is reported as result code -10
            if (it.data?.userList.isNullOrEmpty()) {
                DataResult(-10)
            } else {
                null
            }
        })
    }
}
