/*
 * Drives a create-circle screen: each load or submit method starts a request and hands its
 * BaseResponse to one of four MutableLiveData fields, which the UI reads through the getters. The
 * status check and the category list use signed API calls built from a fresh DeviceRequestParams.
 * Upload data and circle creation go through the two repositories. createCircle fills a
 * CreateCircleRequest and encrypts the optional extra text and map data before sending.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.bean.CircleOldCategoryListResp;
import hy.sohu.com.app.circle.bean.CreateCircleRespBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CreateCircleRequest;
import hy.sohu.com.app.circle.viewmodel.LogoUploadCallback;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class CreateCircleViewModel extends BaseViewModel {
    /**
     * Sends the CreateCircleRequest built by createCircle and posts the result to createLiveData.
     */
    public DataRepository createRepository = new DataRepository();
    public MutableLiveData<BaseResponse<CreateCircleRespBean>> createLiveData = new MutableLiveData<>();

    /**
     * Fills uploadLiveData when loadUploadData runs.
     */
    public DataRepository2 uploadRepository = new DataRepository2();
    public MutableLiveData<BaseResponse<CircleOldCategoryListResp>> uploadLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<CircleOldCategoryListResp>> getUploadLiveData() {
        return this.uploadLiveData;
    }

    public MutableLiveData<BaseResponse<Object>> statusLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<Object>> getStatusLiveData() {
        return this.statusLiveData;
    }

    /**
     * Asks the server whether the user may create a circle now; the answer, successful or not,
     * goes to statusLiveData.
     */
    public final void fetchStatus() {
        // Signed the same way as loadCategories; the headers and the parameters are passed in that
        // order.
        Pair p = RequestSignUtil.COMPANION.sign(new DeviceRequestParams());
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().checkApplyCondition((Map) p.component1(), (Map) p.component2()))
                .into(this.statusLiveData);
    }

    /**
     * Holds the list from loadCategories; uploadLiveData has the same response type but is filled
     * through the repository path instead.
     */
    public MutableLiveData<BaseResponse<CircleOldCategoryListResp>> categoryLiveData = new MutableLiveData<>();

    public final void loadCategories() {
        DeviceRequestParams requestCallback = new DeviceRequestParams();
        // The common headers and the signed query parameters, as a pair.
        Pair p = RequestSignUtil.COMPANION.sign(requestCallback);
        Map headers = (Map) p.component1();
        Map signed = (Map) p.component2();

        // Subscribes the category call and delivers its result into categoryLiveData.
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getOldCategoryList(headers, signed))
                .into(this.categoryLiveData);
    }

    public final MutableLiveData<BaseResponse<CircleOldCategoryListResp>> getCategoryLiveData() {
        return this.categoryLiveData;
    }

    public final MutableLiveData<BaseResponse<CreateCircleRespBean>> getCreateLiveData() {
        return this.createLiveData;
    }

    public final void loadUploadData() {
        DeviceRequestParams requestCallback = new DeviceRequestParams();
        this.uploadRepository.processDataForResponse(requestCallback, this.uploadLiveData);
    }

    /**
     * Wraps the Kotlin callback so it gets the uploaded logo url with true, or an empty string
     * with false on any failure.
     */
    public final void uploadCircleLogo(String circleLogoPath, Function2<? super String, ? super Boolean, kotlin.Unit> callback, int type) {
        UploadImage.uploadCircleLogo(circleLogoPath, new LogoUploadCallback(callback), type);
    }

    /**
     * logo must not be null, because its height, width and url are read directly.
     */
    public final void createCircle(String circleName, String category, CircleLogoBean logo, String provinceId, String cityId, String districtId, String schoolName, String extra, MapDataBean mapData, String schoolId) {
        CreateCircleRequest request = new CreateCircleRequest();
        request.setCategory_id(category);
        request.setCircle_name(circleName);
        request.setCircle_logo_height(logo.height);
        request.setCircle_logo_width(logo.width);
        request.setCircle_logo_url(logo.url);
        // A missing region or school id is sent as an empty string, not null.
        String value = provinceId == null ? "" : provinceId;
        request.setProvince_id(value);
        value = cityId == null ? "" : cityId;
        request.setCity_id(value);
        value = districtId == null ? "" : districtId;
        request.setDistrict_id(value);
        value = schoolId == null ? "" : schoolId;
        request.setSchool_id(value);
        // The school name and extra are set only when not blank; otherwise they keep the request's
        // defaults.
        if (StringUtil2.isNotBlank(schoolName)) {
            request.setSchool_name(schoolName);
        }

        if (StringUtil2.isNotBlank(extra)) {
            // extra is AES-encrypted with the key from CryptoUtils.getAesKey before it is stored.
            request.setKey_xfdibu_je(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), extra));
        }

        if (mapData != null) {
            // Map data is turned into JSON with GsonUtils and then encrypted the same way.
            request.setKey_qpjJogp(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), GsonUtils.toJson(mapData)));
        }

        // No value is returned; the caller gets the result through createLiveData.
        this.createRepository.processDataForResponse(request, this.createLiveData);
    }
}
