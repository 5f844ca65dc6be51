/*
 * Uploads one image as a multipart part named "file" and publishes the server answer into
 * uploadLiveData. compressAndUpload runs compressImage on an AsyncTask, which resolves the bean's
 * path through UriUtils and stores it as the absolute path. onCompressed then hands the bean to
 * uploadImage, which tags the request with a request code from JsonUtils. uploadLocalImage and
 * uploadFilePath build the same multipart body for the uploadLocalPic endpoint, with no request
 * code. Results from every path land in the one uploadLiveData, and only uploadImage results carry
 * a request code to tell them apart.
 */
package hy.sohu.com.app.circle.rate.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AsyncTask;
import unnamed.FileNameUtils;
import unnamed.JsonUtils;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.UploadResult;
import unnamed.UriUtils;

public final class UploadImageViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<UploadResult>> uploadLiveData = new MutableLiveData<>();

    /**
     * Runs on the AsyncTask thread. It changes and returns the same bean it was given, and any
     * failure from UriUtils leaves unchecked through sneakyThrow.
     */
    public static MediaFileBean compressImage(MediaFileBean picInfo) {
        try {
            String compressImageDestPath = UriUtils.getPath(picInfo);
            Logger2.e("zf___", "destPath = " + compressImageDestPath);
            picInfo.setAbsolutePath(compressImageDestPath);
            return picInfo;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw here only lets the method end without a
            // return value under Java's rules.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static bridge from the AsyncTask consumer back into the instance; it uploads the resolved
     * bean unchanged.
     */
    public static void onCompressed(UploadImageViewModel model, MediaFileBean picInfo) {
        model.uploadImage(picInfo);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UploadResult>> getUploadLiveData() {
        return uploadLiveData;
    }

    public final void setUploadLiveData(@NotNull MutableLiveData<BaseResponse<UploadResult>> mutableLiveData) {
        this.uploadLiveData = mutableLiveData;
    }

    public final void compressAndUpload(@NotNull MediaFileBean picInfo) {
        ((AsyncTask) new AsyncTask<>().execute(() -> compressImage(picInfo))).subscribe((Consumer<MediaFileBean>) value -> onCompressed(this, value));
    }

    public final void uploadImage(MediaFileBean picInfo2) {
        // The bean must already hold an absolute path: new File(null) throws NullPointerException,
        // which is why compressAndUpload resolves the path before calling here.
        File file = new File(picInfo2.getAbsolutePath());
        // The request code is taken from the bean before upload, so the answer in uploadLiveData
        // can be matched to this picture.
        String requestCode = JsonUtils.getRequestCode(picInfo2);

        Logger2.e("zf___", "uploadImage  requestCode = " + requestCode);

        // The whole file becomes the part body with type multipart/form-data.
        RequestBody requestFile = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String encodeFileName;
        try {
            // The name is URL-encoded so non-ASCII file names fit the part's header. Java requires
            // every platform to support UTF-8, so the FileNameUtils fallback only runs if this
            // throws anyway.
            encodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeFileName = FileNameUtils.encodeName(file.getName());
        }
        MultipartBody.Part body = MultipartBody.Part.Companion.createFormData("file", encodeFileName, requestFile);
        // The upload goes to the base URL from ApiConfig.holder with an empty BaseRequest wrapped
        // as the common parameters. The response is tagged with the request code and bound into
        // uploadLiveData.
        LiveDataRequest request = new LiveDataRequest();


        ((LiveDataRequest) request.request(ApiServiceLocator.getApiService().uploadPicFile(ApiConfig.holder.getBaseUrl(), ApiConfig.holder.wrapParams(new BaseRequest()), body))).withRequestCode(requestCode).bindTo(uploadLiveData);
    }

    /**
     * Unlike compressAndUpload, this resolves the path on the calling thread, and the result
     * carries no request code.
     */
    public final void uploadLocalImage(@NotNull MediaFileBean picInfo) {
        try {
            String path = UriUtils.getPath(picInfo);
            uploadFilePath(path);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The caller must pass a non-null path to an existing file. The body and name encoding match
     * uploadImage, but the endpoint is uploadLocalPic and no request code is set.
     */
    public final void uploadFilePath(String filePath) {
        File file = new File(filePath);

        RequestBody requestFile = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
        String encodeFileName;
        try {
            encodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeFileName = FileNameUtils.encodeName(file.getName());
        }
        MultipartBody.Part body = MultipartBody.Part.Companion.createFormData("file", encodeFileName, requestFile);
        LiveDataRequest request = new LiveDataRequest();

        ((LiveDataRequest) request.request(ApiServiceLocator.getApiService().uploadLocalPic(ApiConfig.holder.getBaseUrl(), ApiConfig.holder.wrapParams(new BaseRequest()), body))).bindTo(uploadLiveData);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
