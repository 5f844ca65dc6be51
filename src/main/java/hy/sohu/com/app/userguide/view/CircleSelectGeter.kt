/*
 * Loads the user-guide circle categories and turns them into a list for a data binder. loadData
 * requests the guide circle list, and the response lands in the LiveData passed to the
 * constructor. convertData wraps the category list in a DataList with hasMore set to false, so no
 * further pages are offered. It also pushes the total circle count, title and subtitle into the
 * UserGuideModel taken from the lifecycle owner.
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
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.util.BaseObserverable
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.userguide.bean.GuideCategoryList
import hy.sohu.com.app.userguide.bean.GuideCircleBean
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel

class CircleSelectGeter (livedata: MutableLiveData<BaseResponse<GuideCircleBean>>,lifeOwner: LifecycleOwner): DataGetBinder<BaseResponse<GuideCircleBean>,GuideCategoryList>(livedata,lifeOwner) {

    var livedata :MutableLiveData<BaseResponse<GuideCircleBean>>
    var userGuideModel: UserGuideModel
    var lifeOwner: LifecycleOwner

    init {
        this.livedata = livedata
        this.lifeOwner = lifeOwner
        // The owner must also be a ViewModelStoreOwner, or this cast throws; the model returned is
        // the one shared by everything scoped to that owner.
        userGuideModel = ViewModelProvider(lifeOwner as ViewModelStoreOwner).get(UserGuideModel::class.java)
    }

    override fun deleteData(position: Int, data: GuideCategoryList) {

    }

    override fun convertData(response: BaseResponse<GuideCircleBean>): BaseResponse<DataList<GuideCategoryList>> {
        val converedResponse= BaseResponse<DataList<GuideCategoryList>>()
        val dataList= DataList<GuideCategoryList>()
        // With no category list, feedList keeps the DataList default.
        response.data?.categoryList?.let {
            dataList.feedList=it
        }
        converedResponse.data=dataList

        // Sums circles over every category, for example categories holding 3 and 2 circles give 5;
        // a category with a null circle list adds nothing.
        var total = 0
        (converedResponse.data as DataList<GuideCategoryList>).feedList?.forEach{
            it.circleList?.let {
                total+=it.size
            }
        }
        userGuideModel.setCircleCount(total)

        response.data?.title?.let {
            // A missing title or subtitle posts nothing, so the previous value stays.
            userGuideModel.titleLiveData.postValue(it)
        }

        response.data?.subtitle?.let {
            userGuideModel.subtitleLiveData.postValue(it)
        }
        (converedResponse.data as DataList<GuideCategoryList>).hasMore=false

        // Resets the circle list to empty each time a response is converted.
        userGuideModel.circleListLiveData.postValue(arrayListOf())
        fillResponse(response,converedResponse)
        return converedResponse
    }

    override fun loadData(lastData: GuideCategoryList?, pageInfoBean: PageInfoBean) {
        var baseRequest = BaseRequest()
        val mBaseRepository: BaseObserverable = CommonRepository()
        // Each call sends a fresh request for the whole list, whatever lastData or pageInfoBean
        // hold.
        mBaseRepository.fromObservable(NetManager.getUserGuideApi().getGuideCircleList(BaseRequest.getBaseHeader(), baseRequest.makeSignMap()))
                .requestWithLiveData(this.livedata, { response: BaseResponse<GuideCircleBean> ->
                    // An empty or missing category list is reported as an error result
                    if (response.data == null || response.data!!.categoryList == null || response.data!!.categoryList!!.size == 0) {
                        DataResult(-10)
                    } else null
                })

    }
}
