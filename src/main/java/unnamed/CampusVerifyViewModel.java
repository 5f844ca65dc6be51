/*
 * Drives campus identity checks: uploading a verification picture, sending and checking a mail
 * code, submitting school identity and fetching the current authentication state. Every request is
 * built the same way: a request bean goes to RequestSignUtil.buildSignedParams, whose pair
 * supplies a header map and a body map for the school-identify API. uploadPic runs its own Rx
 * chain and posts to picResult. The other calls hand their Observable to LiveDataRequest, which
 * delivers the reply into the matching LiveData field. The UI observes each field through its
 * getter.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.campus.bean.IdentifyResponse;
import hy.sohu.com.app.circle.campus.bean.IdentitySubmitRequest;
import hy.sohu.com.app.circle.campus.bean.MailCodeRequest;
import hy.sohu.com.app.circle.campus.bean.MailSubmitRequest;
import hy.sohu.com.app.circle.campus.bean.PicInfo;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public final class CampusVerifyViewModel extends BaseViewModel {
    /**
     * As a VersionedLiveData, this field skips the value it already holds for an observer that
     * registers after fetchAuthInfo has delivered, and passes on only later results.
     */
    public final VersionedLiveData<BaseResponse<IdentifyResponse>> resultLiveData = new VersionedLiveData<>();
    public final MutableLiveData<BaseResponse<PicInfo>> picResult = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> submitResult = new MutableLiveData<>();
    public final MutableLiveData<Response<ResponseBody>> uploadResult = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> mailSubmitResult = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> mailCodeResult = new MutableLiveData<>();

    public final void uploadPic(MediaFileBean bean) {
        // The callable compresses the media and builds the multipart part. Because of
        // subscribeOn(Schedulers.io()) it runs on an I/O thread rather than the main thread.
        Observable<MultipartBody.Part> request = Observable.fromCallable(() -> {

            String path = ImageCompressor.compressMedia(bean);
            File file = new File(path);
            // The compressed file becomes the request body, sent with the multipart/form-data
            // content type.
            RequestBody requestBody = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
            String fileName;

            try {
                // The file name is URL-encoded as UTF-8 before it goes into the form data.
                // FileNameUtils.encode is used only if that charset is refused.
                fileName = URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                fileName = FileNameUtils.encode(file.getName());
            }
            // The part is sent under the form field name "file".
            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", fileName, requestBody);
            new BaseResponse<String>().data = path;

            return part;
        });
        // The upload's answer is posted to picResult, successful when the server's status says so.
        Consumer<BaseResponse<PicInfo>> consumer = (data) -> {
            // isSuccessful is copied from isStatusOk, so observers check a single flag.
            data.isSuccessful = data.isStatusOk();
            picResult.setValue(data);
        };
        // Failures are logged, and picResult gets an unsuccessful response in that case.
        Consumer<Throwable> consumer2 = (throwable) -> {
            Logger2.log("zf", "error:" + throwable.getMessage());
            BaseResponse<PicInfo> failed = new BaseResponse<>();
            failed.isSuccessful = false;
            picResult.setValue(failed);
        };
        // flatMap signs a bean holding only device parameters and sends the part with that header
        // and body. observeOn comes after it, so both consumers run on the main thread, where
        // setValue is allowed.
        request.flatMap((value) -> {
            MultipartBody.Part part = (MultipartBody.Part) value;
            DeviceRequestParams requestBean = new DeviceRequestParams();
            Pair pair = RequestSignUtil.buildSignedParams(requestBean);
            Map header = (Map) pair.component1();
            Map body = (Map) pair.component2();
            Observable<BaseResponse<PicInfo>> observable2 = ApiServiceLocator.getSchoolIdentifyApi().uploadIdentityPic(header, body, part);
            return observable2;

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, consumer2);
    }

    /**
     * Asks the server to send a verification code to the given mail address. The reply reaches
     * mailCodeResult.
     */
    public final void sendMailCode(String mail) {
        MailCodeRequest requestBean = new MailCodeRequest();
        requestBean.setMail(mail);
        Pair pair = RequestSignUtil.buildSignedParams(requestBean);
        Map header = (Map) pair.component1();
        Map body = (Map) pair.component2();
        LiveDataRequest request = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getSchoolIdentifyApi().sendMailCode(header, body);
        request.withObservable(observable).toLiveData(mailCodeResult);
    }

    /**
     * Sends the mail address together with the code the user received, so the server can check the
     * pair. The reply goes to mailSubmitResult.
     */
    public final void submitMail(String mail, String code) {
        MailSubmitRequest requestBean = new MailSubmitRequest();
        requestBean.setMail(mail);
        requestBean.setCode(code);
        Pair pair = RequestSignUtil.buildSignedParams(requestBean);
        Map header = (Map) pair.component1();
        Map body = (Map) pair.component2();
        LiveDataRequest request = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getSchoolIdentifyApi().submitMailCode(header, body);
        request.withObservable(observable).toLiveData(mailSubmitResult);

    }

    /**
     * Submits the school id, the picture keys and the type as one signed request. picKeys is
     * passed as a single string exactly as given, and the reply goes to submitResult.
     */
    public final void submitIdentity(String schoolId, String picKeys, int type) {
        IdentitySubmitRequest requestBean = new IdentitySubmitRequest();
        requestBean.setSchool_id(schoolId);
        requestBean.setPic_keys(picKeys);
        requestBean.setType(type);
        Pair pair = RequestSignUtil.buildSignedParams(requestBean);
        Map header = (Map) pair.component1();
        Map body = (Map) pair.component2();
        LiveDataRequest request = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getSchoolIdentifyApi().submitSchool(header, body);
        request.withObservable(observable).toLiveData(submitResult);

    }

    /**
     * Fetches the authentication info with only device parameters as the signed body. The result
     * lands in resultLiveData.
     */
    public final void fetchAuthInfo() {
        DeviceRequestParams requestBean = new DeviceRequestParams();
        Pair pair = RequestSignUtil.buildSignedParams(requestBean);
        Map header = (Map) pair.component1();
        Map body = (Map) pair.component2();
        LiveDataRequest request = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getSchoolIdentifyApi().fetchSchool(header, body);
        request.withObservable(observable).toLiveData(resultLiveData);

    }

    public final VersionedLiveData<BaseResponse<IdentifyResponse>> getResultLiveData() {
        return resultLiveData;
    }

    public final MutableLiveData<BaseResponse<PicInfo>> getPicResult() {
        return picResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getSubmitResult() {
        return submitResult;
    }

    public final MutableLiveData<Response<ResponseBody>> getUploadResult() {
        return uploadResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getMailCodeResult() {
        return mailCodeResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getMailSubmitResult() {
        return mailSubmitResult;
    }
}
