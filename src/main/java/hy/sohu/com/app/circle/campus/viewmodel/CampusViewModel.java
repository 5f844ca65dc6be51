/*
 * A ViewModel that sends campus-related network requests and publishes each result into its own
 * LiveData field for views to observe. Most request methods follow one shape: they fill a request
 * bean, take the ApiService from ApiServiceLocator, pair ApiConfig's base URL with buildParams of
 * the bean, and hand the resulting Observable to a RequestManager that delivers into the matching
 * LiveData. loadData and uploadFile subscribe themselves instead and send failures only to
 * logError. A picture upload runs in two steps, buildFormPart and then uploadPart. The methods
 * share no state apart from the LiveData fields, so they can be called in any order.
 */
package hy.sohu.com.app.circle.campus.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.campus.bean.PicInfo;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import unnamed.AsyncTask;
import unnamed.BaseRequest;
import unnamed.CampusListResult;
import unnamed.CampusResult;
import unnamed.FileNameUtils;
import unnamed.Logger2;
import hy.sohu.com.app.circle.campus.bean.MailCodeRequest;
import unnamed.MailRequest;
import unnamed.PicKeysRequest;
import unnamed.PictureItem;
import unnamed.RequestManager;
import unnamed.RxSchedulers;
import unnamed.UriUtils;

public final class CampusViewModel extends BaseViewModel<String, String> {
    /**
     * Filled by loadCampusData with the campus list response.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<CampusListResult>> nonStickyLiveData = new NonStickyLiveData<>();
    /**
     * Filled by uploadFile only when the upload succeeds. A failure is only logged, so the
     * previous value stays.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<PicInfo>> picInfoLiveData =new MutableLiveData<>();
    /**
     * Filled by uploadPicKeys.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<CampusResult>> picKeysLiveData =new MutableLiveData<>();
    /**
     * Filled by loadData with the unwrapped Retrofit response.
     */
    @NotNull
    public final MutableLiveData<Response<ResponseBody>> responseLiveData = new MutableLiveData<>();
    /**
     * Filled by submitMailCode, which sends the verification call, not by requestMailCode.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> mailCodeLiveData =new MutableLiveData<>();
    /**
     * Filled by requestMailCode, the call that asks the server to send a code to the mail address.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> mailLiveData =new MutableLiveData<>();

    /**
     * Posts the raw Retrofit response rather than an BaseResponse, so observers read the status and
     * body themselves.
     */
    public void loadData(@NotNull String code) {
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.Companion;
        // The code argument goes to fetchCampusResult together with the base URL and the
        // parameters of an empty BaseRequest.
        Observable<Response<ResponseBody>> observable = apiService.fetchCampusResult(code, config.getBaseUrl(), config.buildParams(new hy.sohu.com.app.common.net.BaseRequest()))
                .compose(RxSchedulers.applySchedulers()); // 管道过滤转换
        // LiveData.setValue is only legal on the main thread, so the scheduler composed above must
        // deliver there. On failure nothing is posted, and responseLiveData keeps its last value.
        observable.subscribe(response -> {
            responseLiveData.setValue(response);
        }, CampusViewModel::logError);
    }

    @NotNull
    public MutableLiveData<Response<ResponseBody>> getResponseLiveData() {
        return responseLiveData;
    }

    public void loadCampusData() {
        hy.sohu.com.app.common.net.BaseRequest params = new hy.sohu.com.app.common.net.BaseRequest();
        BaseRequest request = new RequestManager<>();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.Companion;
        // The campus list request carries no fields of its own, only the parameters that
        // buildParams adds to an empty BaseRequest.
        Observable observable = apiService.fetchCampusList(config.getBaseUrl(), config.buildParams(params));
        ((RequestManager) request.request(observable)).into(nonStickyLiveData);
    }

    @NotNull
    public NonStickyLiveData<BaseResponse<CampusListResult>> getNonStickyLiveData() {
        return nonStickyLiveData;
    }

    @NotNull
    public MutableLiveData<BaseResponse<PicInfo>> getPicInfoLiveData() {
        return picInfoLiveData;
    }

    @NotNull
    public MutableLiveData<BaseResponse<CampusResult>> getPicKeysLiveData() {
        return picKeysLiveData;
    }

    /**
     * The three arguments are copied into a PicKeysRequest unchanged. pickeys is one string, so
     * any joining of several keys must happen before the call.
     */
    public void uploadPicKeys(@NotNull String schoolId,@NotNull String pickeys,int type){
        PicKeysRequest picKeysRequest = new PicKeysRequest();
        picKeysRequest.setSchool_id(schoolId);
        picKeysRequest.setPic_keys(pickeys);
        picKeysRequest.setType(type);
        BaseRequest request = new RequestManager<>();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.Companion;
        Observable observable = apiService.uploadPicKeys(config.getBaseUrl(), config.buildParams(picKeysRequest));
        ((RequestManager) request.request(observable)).into(picKeysLiveData);
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getMailLiveData() {
        return mailLiveData;
    }

    public void requestMailCode(@NotNull String mail){
        MailRequest mailRequest = new MailRequest();
        mailRequest.setMail(mail);
        BaseRequest request = new RequestManager<>();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.Companion;
        // The result lands in mailLiveData, while the verification in submitMailCode uses
        // mailCodeLiveData.
        Observable<BaseResponse<Object>> observable = apiService.sendMailCode(config.getBaseUrl(), config.buildParams(mailRequest));
        ((RequestManager) request.request(observable)).into(mailLiveData);
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getMailCodeLiveData() {
        return mailCodeLiveData;
    }

    public void submitMailCode(@NotNull String mail,@NotNull String mailCode){
        MailCodeRequest  mailCodeRequest = new MailCodeRequest();
        mailCodeRequest.setMail(mail);
        mailCodeRequest.setCode(mailCode);
        BaseRequest request = new RequestManager<>();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.Companion;
        // Sends the address and the code the user typed to verifyMailCode. The result goes to
        // mailCodeLiveData.
        Observable<BaseResponse<Object>> observable = apiService.verifyMailCode(config.getBaseUrl(), config.buildParams(mailCodeRequest));
        ((RequestManager) request.request(observable)).into(mailCodeLiveData);
    }

    public void uploadFile(@NotNull PictureItem picture){
        // The part is built inside AsyncTask.supply, and mapTo turns it into the upload
        // Observable. The success consumer posts to picInfoLiveData and the error consumer logs.
        // The mask 4 with the trailing null makes Kotlin use the default for the third argument,
        // which is passed here as null.
        BaseRequest.subscribe$default(((AsyncTask) new AsyncTask<>()
                        .supply(() -> buildFormPart(picture)))
                        .mapTo((Function1<MultipartBody.Part, Observable>) CampusViewModel::uploadPart),
                (Consumer<BaseResponse>) apiResponse -> {
                        picInfoLiveData.setValue(apiResponse);
                }, (Consumer<Throwable>) CampusViewModel::logError, null, 4, null);
    }

    public static void logError(Throwable e) {
        // Logs only the message under a fixed tag, so the stack trace is lost. A throwable without
        // a message logs "error:null".
        Logger2.e("zf","error:"+e.getMessage());
    }

    public static MultipartBody.Part buildFormPart(PictureItem picture) {
        // The path comes from UriUtils, and the File is built from it unchanged, with no check
        // that it exists.
        String filePath = UriUtils.getPath(picture);
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String fileName;
        try {
            // URL-encodes the name so it can go in the multipart header, for example "my
            // photo.jpg" becomes "my+photo.jpg". Java guarantees UTF-8, so the catch branch with
            // FileNameUtils.getSafeName is only a fallback.
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            fileName = FileNameUtils.getSafeName(file.getName());
        }
        // The server reads the upload from the form field "file".
        MultipartBody.Part formData = MultipartBody.Part.Companion.createFormData("file", fileName, requestBody);
        final BaseResponse<String> error = new BaseResponse<>();
        error.data = filePath;
        return formData;
    }

    public static Observable<BaseResponse<PicInfo>> uploadPart(MultipartBody.Part part) {
        // The upload sends the parameters of an empty BaseRequest, with the file part as the body.
        Observable<BaseResponse<PicInfo>> apiResponseObservable = ApiServiceLocator.getApiService().uploadPicture(
                ApiConfig.Companion.getBaseUrl(),
                ApiConfig.Companion.buildParams(new hy.sohu.com.app.common.net.BaseRequest()),
                part);
        return apiResponseObservable;
    }
}
