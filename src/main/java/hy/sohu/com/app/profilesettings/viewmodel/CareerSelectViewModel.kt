/*
 * ViewModel that exposes one LiveData per server call: the career list, the result of a bump, and
 * the industry-career detail. Each load method builds its request, then passes it, together with
 * the matching LiveData, to that model's loadData. Results reach callers only through observers of
 * these LiveData fields. The ViewModel keeps no other state between calls.
 */
package hy.sohu.com.app.profilesettings.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import net.BaseRequest
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.discover.model.IndustryCareerModel
import hy.sohu.com.app.profilesettings.bean.CareerItemBean
import hy.sohu.com.app.profilesettings.model.CareerBumpModel
import hy.sohu.com.app.profilesettings.model.CareerListModel
import feedlist.CardListResponse
import feedlist.FeedListRequest
import bumpuser.BumpUserRequest

class CareerSelectViewModel : BaseViewModel<Any, Any>() {

    /**
     * Filled by loadCareerList through careerListModel.
     */
    var careerListData: MutableLiveData<BaseResponse<CareerItemBean>> = MutableLiveData()
    var bumpResultData: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    /**
     * Filled by loadCareerDetail through careerDetailModel.
     */
    var industryCareerData: MutableLiveData<BaseResponse<CardListResponse>> = MutableLiveData()
    private val careerListModel = CareerListModel()
    private var bumpModel = CareerBumpModel()
    private val careerDetailModel = IndustryCareerModel()
    fun loadCareerDetail(industryId:String?,careerId:String?) {
        val request = FeedListRequest().apply {
            // The !! operators throw a NullPointerException when either id is null, before any
            // request is made, so callers must pass both ids.
            this.industry_id = industryId!!
            this.career_id = careerId!!
        }
        careerDetailModel.loadData(
            request,
            industryCareerData
        )
    }

    fun loadCareerList() {
        // The career list request is a plain BaseRequest with no fields set.
        careerListModel.loadData(
            BaseRequest(),
            careerListData
        )
    }

    fun bumpUserCareer(industryId:String,careerId:String,type:Boolean) {
        val request  = BumpUserRequest().apply {
            // The type flag is copied into the request's bumpUserRequest field, and the result is
            // posted to bumpResultData.
            this.bumpUserRequest = type
            this.industry_id = industryId
            this.career_id = careerId
        }
        bumpModel.loadData(
            request,
            bumpResultData
        )
    }
}
