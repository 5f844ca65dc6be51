/*
 * Compresses media files and uploads them as multipart requests, posting each response into
 * uploadResult. compressAndUpload compresses on an ObservableChain, writes the compressed path
 * back into the bean, then uploads through uploadImage. uploadMediaBean compresses and passes the
 * path to uploadFilePath, which calls a different endpoint. Both upload paths build the same
 * signed device parameters and share uploadResult, so one observer receives responses from both.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;
import hy.sohu.com.app.circle.rate.bean.UploadResultBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;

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

public final class MediaUploadViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse<UploadResultBean>> uploadResult = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<UploadResultBean>> getUploadResult() {
        return this.uploadResult;
    }

    /**
     * Compression runs inside the chain's emitter. The upload starts only when the compressed bean
     * arrives, and by then the bean's path points at the compressed file.
     */
    public final void compressAndUpload(MediaFileBean mediaFileBean) {
        ((ObservableChain) new ObservableChain().fromEmitter(() -> compressInPlace(mediaFileBean)))
                .subscribeNext((Consumer<MediaFileBean>) compressed -> onCompressed(this, compressed));
    }

    public final void uploadImage(MediaFileBean mediaFileBean) {
        File file = new File(mediaFileBean.getAbsolutePath());
        // The bean's JSON is used both as log text and as the tag attached to the request.
        String requestCode = GsonUtils.toJson(mediaFileBean);
        Logger2.d("zf___", "uploadImage  requestCode = " + requestCode);
        RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String name;
        try {
            // File names are URL-encoded, so "my photo.jpg" becomes "my+photo.jpg". The fallback
            // encoder runs only if looking up UTF-8 throws.
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e10) {
            e10.printStackTrace();
            name = FileNameUtils.encode(file.getName());
        }
        // "file" is the form field name, and the body reads the file straight from its path.
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", name, body);
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        // The first element of the signed Pair is the common parameter map and the second is the
        // signed data map, the order the API method takes them in.
        Pair buildSignedParams = RequestSignUtil.buildSignedParams(deviceRequestParams);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        Observable observable = NetManager.getCircleRateApi().uploadImage(commonParams, signedData, part);
        new LiveDataRequest<>().fromObservable(observable).withTag(requestCode).toLiveData(uploadResult);
    }

    public final void uploadMediaBean(MediaFileBean mediaFileBean) {
        // Unlike compressInPlace, this leaves the bean's path unchanged and uploads only the
        // returned path.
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
        Pair buildSignedParams = RequestSignUtil.buildSignedParams(mediaMultipartRequestParams);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        // This path uses the theme image endpoint, not the object image endpoint that uploadImage
        // uses.
        Observable observable = NetManager.getCircleRateApi().uploadRatingThemeImage(commonParams, signedData, part);
        // No tag is attached here, unlike in uploadImage.
        new LiveDataRequest<>().fromObservable(observable).toLiveData(uploadResult);
    }

    public static MediaFileBean compressInPlace(MediaFileBean mediaBean) {
        String destPath = ImageCompressor.compressMedia(mediaBean);
        Logger2.d("zf___", "destPath = " + destPath);
        // The bean is changed in place, so every holder of this bean now sees the compressed path.
        mediaBean.setAbsolutePath(destPath);
        return mediaBean;
    }

    public static void onCompressed(MediaUploadViewModel viewModel, MediaFileBean mediaBean) {
        viewModel.uploadImage(mediaBean);
    }
}
