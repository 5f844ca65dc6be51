/*
 * Sends two CP matching requests, one that fetches the current match conditions and one that saves
 * new filter conditions. Each public method builds a request object and passes it, with one of the
 * two LiveData fields, to its repository's processDataForResponse, which delivers the reply there.
 */
package hy.sohu.com.app.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.cp.model.MatchFilterRepository
import hy.sohu.com.app.cp.model.MatchRepository
import hy.sohu.com.app.cp.bean.CpConditionBean
import hy.sohu.com.app.cp.bean.CpUpdateConditionRequest
import unnamed.DeviceRequestParams

class CpMatchViewModel: BaseViewModel<Any, Any>() {
    var matchLiveData = MutableLiveData<BaseResponse<CpConditionBean>>()
    var filterLiveData = MutableLiveData<BaseResponse<Any>>()

    private val matchRepository = MatchRepository()
    private val filterRepository = MatchFilterRepository()

    /**
     * The request carries only device parameters, and the reply fills matchLiveData with a
     * CpConditionBean.
     */
    fun requestMatch() {
        val request = DeviceRequestParams()
        matchRepository.processDataForResponse(request, matchLiveData)
    }

    fun applyFilter(
        ageSelected: Boolean,
        ageStart: Int,
        ageEnd: Int,
        heightSelected: Boolean,
        heightStart: Int,
        heightEnd: Int,
        educationSelected: Boolean,
        educationStart: Int,
        educationEnd: Int,
        sameCity: Int,
        gender: Int,
        featureTags: String
    ) {
        // Each pair of start and end values is copied together with its selected flag, and nothing
        // here checks that start is at most end. The reply arrives in filterLiveData as an untyped
        // BaseResponse.
        val request = CpUpdateConditionRequest()
        request.age_selected = ageSelected
        request.age_start = ageStart
        request.age_end = ageEnd
        request.height_selected = heightSelected
        request.height_start=heightStart
        request.height_end=heightEnd
        request.education_selected=educationSelected
        request.education_start=educationStart
        request.education_end=educationEnd
        request.same_city=sameCity
        request.gender=gender
        request.feature_tags= featureTags
        filterRepository.processDataForResponse(request, filterLiveData)
    }
}
