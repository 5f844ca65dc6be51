/*
 * Drives the create-circle flow: checking whether the user may apply, loading categories,
 * uploading a logo and submitting the new circle. Each step except the logo upload writes into its
 * own LiveData field: statusLiveData, categoryLiveData or createResultLiveData. These are filled
 * either directly from a LiveDataRequest or through CategoryRepository and CreateRepository. The
 * logo upload reports instead through a (url, success) callback, adapted by LogoUploadCallback.
 */
package hy.sohu.com.app.circle.viewmodel;

import unnamed.ApiConfig;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CategoryRepository;
import unnamed.CategoryResult;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import unnamed.CommonUtils;
import hy.sohu.com.app.circle.bean.CreateCircleRequest;
import unnamed.CreateCircleResult;
import unnamed.CreateRepository;
import unnamed.GsonUtils;
import unnamed.LiveDataRequest;
import unnamed.LocationInfo;
import unnamed.DeviceRequestParams;
import unnamed.StringUtil2;

public final class CreateCircleViewModel extends BaseViewModel<String, String> {

    @NotNull
    public CreateRepository createRepository = new CreateRepository();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> statusLiveData = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<CreateCircleResult>> createResultLiveData = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<CategoryResult>> categoryLiveData = new MutableLiveData<>();

    @NotNull
    public CategoryRepository categoryRepository = new CategoryRepository();

    public CreateCircleViewModel() {
    }

    /**
     * Asks the server whether the apply conditions are met, sending device params built into the
     * request params; the reply lands in statusLiveData.
     */
    public final void fetchStatus() {
        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getCircleApi().checkApplyCondition(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(new DeviceRequestParams()));
        ((LiveDataRequest) new LiveDataRequest<>().setSource(observable)).postTo(this.statusLiveData);
    }

    /**
     * Loads categories into categoryLiveData through categoryRepository, with device params as the
     * request.
     */
    public final void fetchCategories() {
        this.categoryRepository.loadData(new DeviceRequestParams(), this.categoryLiveData);
    }

    /**
     * Builds and submits the create request; the result arrives in createResultLiveData. Logo
     * height, width and url are copied from logo, which is dereferenced and so must not be null.
     */
    public final void createCircle(@NotNull String name, @NotNull String categoryId, @NotNull CircleLogoBean logo, @Nullable String provinceId, @Nullable String cityId, @Nullable String districtId, @Nullable String schoolName, @Nullable String province, @Nullable LocationInfo key, @Nullable String schoolId) {
        CreateCircleRequest request = new CreateCircleRequest();
        request.setCategory_id(categoryId);
        request.setCircle_name(name);
        request.setCircle_logo_height(logo.height);
        request.setCircle_logo_width(logo.width);
        request.setCircle_logo_url(logo.url);
        // The four id fields are never sent as null. A null provinceId, cityId, districtId or
        // schoolId becomes an empty string, so a circle with no location sends "" for each.
        String provinceIdValue;
        if (null == provinceId) {
            provinceIdValue = "";
        } else {
            provinceIdValue = provinceId;
        }
        request.setProvince_id(provinceIdValue);
        String cityIdValue;
        if (null == cityId) {
            cityIdValue = "";
        } else {
            cityIdValue = cityId;
        }
        request.setCity_id(cityIdValue);
        String districtIdValue;
        if (null == districtId) {
            districtIdValue = "";
        } else {
            districtIdValue = districtId;
        }
        request.setDistrict_id(districtIdValue);
        String schoolIdValue;
        if (null == schoolId) {
            schoolIdValue = "";
        } else {
            schoolIdValue = schoolId;
        }
        request.setSchool_id(schoolIdValue);
        // schoolName is set only when StringUtil2 reports it non-empty; otherwise its setter is
        // not called at all.
        if (StringUtil2.isNotEmpty(schoolName)) {
            request.setSchool_name(schoolName);
        }
        if (StringUtil2.isNotEmpty(province)) {
            // province is encrypted with the key from CommonUtils.getSecretKey() before it is set,
            // so the plain value is never placed on the request.
            request.setKey_xfdibu_je(CommonUtils.encrypt(CommonUtils.getSecretKey(), province));
        }
        if (key != null) {
            // key is first turned into JSON by GsonUtils and then encrypted the same way, so a
            // null key leaves this field unset.
            request.setKey_qpjJogp(CommonUtils.encrypt(CommonUtils.getSecretKey(), GsonUtils.toJson(key)));
        }
        this.createRepository.loadData(request, this.createResultLiveData);
    }

    /**
     * Uploads the image at imgPath with the given type. Each of LogoUploadCallback's three
     * callbacks ends in one call of callback with (url, success).
     */
    public final void uploadCircleLogo(@NotNull String imgPath, @NotNull Function2<? super String, ? super Boolean, Unit> callback, int type) {
        UploadImage.uploadImage(imgPath, new LogoUploadCallback(callback), type);
    }

    /**
     * Swapping a repository or LiveData through these setters affects only later calls, and
     * observers of a replaced LiveData stop receiving results.
     */
    public final void setCategoryRepository(@NotNull CategoryRepository categoryRepository) {
        this.categoryRepository = categoryRepository;
    }

    public final void setCategoryLiveData(@NotNull MutableLiveData<BaseResponse<CategoryResult>> categoryLiveData) {
        this.categoryLiveData = categoryLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getStatusLiveData() {
        return this.statusLiveData;
    }

    public final void setStatusLiveData(@NotNull MutableLiveData<BaseResponse<Object>> statusLiveData) {
        this.statusLiveData = statusLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CreateCircleResult>> getCreateResultLiveData() {
        return this.createResultLiveData;
    }

    public final void setCreateResultLiveData(@NotNull MutableLiveData<BaseResponse<CreateCircleResult>> createResultLiveData) {
        this.createResultLiveData = createResultLiveData;
    }

    @NotNull
    public final CreateRepository getCreateRepository() {
        return this.createRepository;
    }

    public final void setCreateRepository(@NotNull CreateRepository createRepository) {
        this.createRepository = createRepository;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CategoryResult>> getCategoryLiveData() {
        return this.categoryLiveData;
    }

    @NotNull
    public final CategoryRepository getCategoryRepository() {
        return this.categoryRepository;
    }
}
