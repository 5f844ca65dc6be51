/*
 * Gathers the calls behind creating a circle: a check before creating, loading the category list,
 * uploading a logo image and sending the create request. createCircle, checkCircle and
 * loadCircleList return nothing and post their responses into createResult, circleCheckResult and
 * listLiveData, which the UI observes. uploadImage reports through the passed function instead of
 * LiveData. createCircle fills a CreateCircleRequest from the logo info and the optional location,
 * school and map fields, and sends some of them only in encrypted form.
 */
package hy.sohu.com.app.circle.viewmodel

import androidx.lifecycle.MutableLiveData

import c5.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import c5.BaseRequest

import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleCreateResult
import hy.sohu.com.app.circle.bean.CircleImageUploadResult
import hy.sohu.com.app.circle.bean.CircleList
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.circle.bean.CreateCircleRequest
import hy.sohu.com.app.circle.model.CircleModel
import hy.sohu.com.app.circle.model.CircleRepository
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.timeline.bean.MapInfo
import hy.sohu.com.app.ugc.share.model.UploadImage
import hy.sohu.com.comm_lib.utils.PhoneUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.GsonUtils

import unnamed.ToastUtil
/**
 *
 * Des:    创建圈子
 */
class CreateCircleViewModel : BaseViewModel<String, String>() {

    /**
     * 创建圈子校验结果
     */
    var circleCheckResult = MutableLiveData<BaseResponse<Any>>()

    /**
     * 创建圈子结果
     */
    var createResult = MutableLiveData<BaseResponse<CircleCreateResult>>()

    /**
     * 创建圈子仓库
     */
    var createRepository = CircleRepository()

    /**
     * 圈子分类列表liveData
     */
    var listLiveData = MutableLiveData<BaseResponse<CircleList>>()

    /**
     * 圈子分类列表model
     */
    var circleModel = CircleModel()

    /**
     * 创建圈子
     *
     * @param category_id 分类id
     * @param circle_name 圈子名称
     * @param circleLogoBean 成功上传后的logo信息
     */
    fun createCircle(
        circle_name: String,
        category_id: String,
        circleLogoBean: CircleLogoBean,
        provinceId: String?,
        cityId: String?,
        districtId: String?,
        schoolName: String?,
        xfdibuKey: String?,
        mapInfo: MapInfo?,
        schoolId: String?
    ) {
        // Logo height, width and url are copied from circleLogoBean, which the parameter doc says
        // holds the logo after a successful upload.
        val request = CreateCircleRequest()
        request.category_id = category_id
        request.circle_name = circle_name
        request.circle_logo_height = circleLogoBean.height
        request.circle_logo_width = circleLogoBean.width
        request.circle_logo_url = circleLogoBean.url
        // Null province, city, district and school ids become empty strings, so these four fields
        // are always set on the request.
        request.province_id = provinceId ?: ""
        request.city_id = cityId ?: ""
        request.district_id = districtId ?: ""
        request.school_id = schoolId ?: ""
        // The school name is set only when it is non-empty; otherwise the request keeps whatever
        // default CreateCircleRequest has.
        if (StringUtils2.isNotEmpty(schoolName)) {
            request.school_name = schoolName!!
        }
        // xfdibuKey is sent only after PhoneUtils.encrypt with PhoneUtils.getKey(); a null or
        // empty value leaves key_xfdibu_je unset.
        if (StringUtils2.isNotEmpty(xfdibuKey)) {
            request.key_xfdibu_je = PhoneUtils.encrypt(PhoneUtils.getKey(), xfdibuKey)
        }
        // mapInfo is turned into JSON with GsonUtils, then encrypted with the same key before it
        // goes into key_qpjJogp.
        if (mapInfo != null) {
            request.key_qpjJogp =
                PhoneUtils.encrypt(PhoneUtils.getKey(), GsonUtils.toJson(mapInfo))
        }
        // The response is not returned; observers of createResult receive it.
        createRepository.execute(request, createResult)
    }

    /**
     * 创建圈子前校验
     */
    fun checkCircle() {
        // Each call builds a new BaseRepository2 around the check request, which carries only an
        // empty BaseRequest plus the common headers, and posts the result into circleCheckResult.
        BaseRepository2<Any>()
            .wrap(
                ApiManager.getService().createCircleCheck(
                    ApiHolder.common(),
                    ApiHolder.encode(BaseRequest())
                )
            )
            .into(circleCheckResult)
    }


    /**
     * 加载分类
     */
    fun loadCircleList() {
        // The category request carries no parameters beyond an empty BaseRequest; the list arrives
        // in listLiveData.
        circleModel.execute(BaseRequest(), listLiveData)
    }

    /**
     * 圈子图片上传
     */
    fun uploadImage(imageUrl: String, upLoadPath: (String, Boolean) -> Unit, format: Int) {
        UploadImage.upload(imageUrl, object : RequestCallback<BaseResponse<CircleImageUploadResult>> {
            override fun onSuccess(data: BaseResponse<CircleImageUploadResult>?) {
                // The function gets (url, true) only when both the response and its data are
                // non-null. Every other outcome, including errors and failures, passes ("",
                // false), so callers should check the flag instead of the string.
                if (data != null && data.data != null) {
                    upLoadPath(data.data!!.circleLogoUrl, true)
                } else {
                    upLoadPath("", false)
                }
            }

            override fun onError(e: Throwable) {
                // A network error shows a generic toast, while a server failure below shows the
                // server's own errorText.
                ToastUtil.showToast(HyApp.getContext(), R.string.tip_network_error)
                upLoadPath("", false)
            }

            override fun onFailure(code: Int, errorText: String) {
                ToastUtil.showToast(HyApp.getContext(), errorText)
                upLoadPath("", false)
            }

        }, format)
    }
}
