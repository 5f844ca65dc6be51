package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * All three upload paths post into the same uploadResult.
 */
public final class MediaUploadViewModel extends BaseViewModel {
    public MutableLiveData uploadResult = new MutableLiveData();

    public final MutableLiveData getUploadResult() {
        return this.uploadResult;
    }

    /**
     * The bean's path is replaced by the compressed file's path, and then uploadImage sends that
     * file.
     */
    public final void compressAndUpload(MediaFileBean mediaFileBean) {
        ((ObservableChain) new ObservableChain().fromEmitter(() -> compressInPlace(mediaFileBean)))
                .subscribeNext((Consumer<MediaFileBean>) compressed -> onCompressed(this, compressed));
    }

    public final void uploadImage(MediaFileBean mediaFileBean) {
        File file = new File(mediaFileBean.getAbsolutePath());
        // The request tag is the bean's JSON. On the compressAndUpload path it is taken after
        // compression, so it holds the compressed path.
        String requestCode = GsonUtils.toJson(mediaFileBean);
        LogUtil.d("zf___", "uploadImage  requestCode = " + requestCode);
        RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String name;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is only a
            // fallback.
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e10) {
            e10.printStackTrace();
            name = FileNameUtils.encode(file.getName());
        }
        // The server reads the file from the form field "file".
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", name, body);
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        Pair buildSignedParams = RequestSignUtil.Companion.buildSignedParams(RequestSignUtil.COMPANION, deviceRequestParams, null, null, 6, null);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        final BaseRequest api = new ApiRequest2();
        Observable observable = ApiServiceLocator.getUploadService().uploadFile(commonParams, signedData, part);
        ApiRequest2 apiRequest = (ApiRequest2) api.fromObservable(observable);
        // Only this upload path tags its request.
        apiRequest.withTag(requestCode).subscribeTo(uploadResult);
    }

    /**
     * Compresses on the calling thread. The bean's stored path is not updated here.
     */
    public final void uploadMediaBean(MediaFileBean mediaFileBean) {
        String compressedPath = ImageCompressor.compressMedia(mediaFileBean);
        uploadFilePath(compressedPath);
    }

    public final void uploadFilePath(String str) {
        File file = new File(str);
        RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String name;
        try {
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e10) {
            e10.printStackTrace();
            name = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", name, body);
        DeviceRequestParams mediaMultipartRequestParams = new DeviceRequestParams();
        Pair buildSignedParams = RequestSignUtil.Companion.buildSignedParams(RequestSignUtil.COMPANION, mediaMultipartRequestParams, null, null, 6, null);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        BaseRequest api = new ApiRequest2();
        // This path uses uploadFilePart, not the uploadFile endpoint that uploadImage uses.
        Observable observable = ApiServiceLocator.getUploadService().uploadFilePart(commonParams, signedData, part);
        ((ApiRequest2) api.fromObservable(observable)).subscribeTo(uploadResult);
    }

    /**
     * Mutates the bean passed in, so the caller's instance now points at the compressed file.
     */
    public static MediaFileBean compressInPlace(MediaFileBean mediaBean) {
        String destPath = ImageCompressor.compressMedia(mediaBean);
        LogUtil.d("zf___", "destPath = " + destPath);
        mediaBean.setAbsolutePath(destPath);
        return mediaBean;
    }

    public static void onCompressed(MediaUploadViewModel viewModel, MediaFileBean mediaBean) {
        viewModel.uploadImage(mediaBean);
    }
}
