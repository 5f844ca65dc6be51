/*
 * Loads the user's feature options and their status in two chained requests, and submits feature
 * choices. loadFeatures fetches the category-to-options map first, and only when that succeeds
 * does it request the status. A failure or error in the first request is written to
 * featureStatusLiveData as a synthetic response, so observers of that one field see either the
 * real status or the reason loading stopped.
 */
package hy.sohu.com.app.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import network.BaseRequest
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.cp.model.FeatureRepository
import hy.sohu.com.app.cp.model.FeatureSubmitRepository
import hy.sohu.com.app.cp.model.UserFeatureRepository
import hy.sohu.com.app.profilesettings.bean.FeatureBean
import hy.sohu.com.app.profilesettings.bean.FeatureCategory
import cpbean.FeatureListRequest
import cpbean.FeatureStatusResult
import cpbean.FeatureSubmitRequest

class UserFeatureViewModel : BaseViewModel<String, String>() {
    private var featureRepository: FeatureRepository = FeatureRepository()
    private var submitRepository: FeatureSubmitRepository = FeatureSubmitRepository()
    private var userFeatureRepository: UserFeatureRepository = UserFeatureRepository()
    
    var featureLiveData = MutableLiveData<BaseResponse<Any>>()
    var featureStatusLiveData = MutableLiveData<BaseResponse<FeatureStatusResult>>()
    var featureMapLiveData = MutableLiveData<BaseResponse<Map<FeatureCategory, List<FeatureBean.FeatureOption>>>>()
    
    fun loadFeatures() {
        userFeatureRepository.sendRequest(FeatureListRequest(), object : RequestCallback<BaseResponse<Map<FeatureCategory, List<FeatureBean.FeatureOption>>>> {
            override fun onSuccess(data: BaseResponse<Map<FeatureCategory, List<FeatureBean.FeatureOption>>>?) {
                // Assigning through value, rather than posting, requires this callback to run on
                // the main thread, as LiveData demands.
                featureMapLiveData.value = data
                // Only after the map arrives is the status requested, so featureStatusLiveData
                // always follows featureMapLiveData on the success path.
                featureRepository.sendRequest(BaseRequest(), featureStatusLiveData)
            }
            
            override fun onFailure(errorCode: Int, msg: String?) {
                // Failures are reported on the status field and not on the map field, so
                // featureMapLiveData keeps its previous value.
                val errData = BaseResponse<FeatureStatusResult>()
                errData.status = errorCode
                errData.message = msg
                errData.msg = msg
                featureStatusLiveData.value = errData
            }
            
            override fun onError(throwable: Throwable?) {
                val errData = BaseResponse<FeatureStatusResult>()
                // Thrown errors use status -1 so they can be told apart from server error codes. A
                // null throwable leaves both message fields unset.
                errData.status = -1
                if (throwable != null) {
                    errData.message = throwable.message
                    errData.msg = throwable.message
                }
                featureStatusLiveData.value = errData
            }
        })
    }
    
    fun submitFeature(request: FeatureSubmitRequest) {
        submitRepository.sendRequest(request, featureLiveData)
    }
}
