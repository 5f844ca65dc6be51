/*
 * Uploads one image. On the disk-IO executor it compresses the file at the request's path and
 * wraps it in a multipart part whose body reports progress through an UploadProgressListener. It
 * then adds image metadata and common headers and calls the upload API. A 200 reply becomes a
 * BaseResponse holding a FeedbackUploadImageBean with the first upload URL, and its requestCode
 * equals the original path. That reply, a non-200 status and any error all reach the callback on
 * the main thread, and a null callback is tolerated on every path.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.view.feedback.bean.FeedbackUploadImageBean;
import hy.sohu.com.app.home.view.feedback.bean.UploadImageRequest;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class UploadImageRepository extends BaseRepository {
    @Override
    public void getNetData(Object requestBody, final RepoCallback callback) {
        uploadImage((UploadImageRequest) requestBody, callback);
    }

    public void uploadImage(UploadImageRequest requestBody, final RepoCallback callback) {
        // Compression and file access run on the disk-IO executor rather than the caller's thread.
        HyApp.getExecutors().diskIO().execute(() -> {
        try {
            // The compressed path feeds the body and the metadata, while the original path is kept
            // for the request code.
            String newPath = ImageCompressor.compressPath(requestBody.getPath());
            List<MultipartBody.Part> files = new ArrayList<>(1);
            File oldFile = new File(newPath);
            RequestBody requestFileOld = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), oldFile);
            RequestBody requestFile = new ProgressRequestBody(requestFileOld, new UploadProgressListener(requestBody));
            oldFile.getName();
            String encodeFileName;
            try {
                encodeFileName = URLEncoder.encode(oldFile.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Fallback when URL encoding throws, using FileNameUtils on the raw name.
                encodeFileName = FileNameUtils.encode(oldFile.getName());
            }
            files.add(MultipartBody.Part.Companion.createFormData("file", encodeFileName, requestFile));
            String uploadKey = newPath;
            List<String> list = new ArrayList<>();
            list.add(uploadKey);
            Map<String, RequestBody> paramsMap = UploadImage.buildImageMetas(list);

            Map<String, Object> requestHeader = RequestSignUtil.COMPANION.getCommonHeaders();
            // The original path travels as request code so the caller can match the result
            requestHeader.put("request-code", URLEncoder.encode(requestBody.getPath(), "UTF-8"));

            ApiServiceLocator.getUploadApi().uploadFiles(requestHeader, paramsMap, files)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .subscribe(r -> {
                        if (r.isStatusOk200()) {
                            BaseResponse<FeedbackUploadImageBean> result = new BaseResponse<>();
                            FeedbackUploadImageBean bean = new FeedbackUploadImageBean();
                            result.data = bean;
                            // Takes the first URL from getUploadUrl(-1), so the reply must contain
                            // at least one URL.
                            bean.setImage_url((String) ((UploadResultBean) r.data).getUploadUrl(-1).get(0));
                            // Decodes the value written into the same header map. For example, the
                            // path /a b.jpg is sent as %2Fa+b.jpg and comes back as /a b.jpg.
                            result.requestCode = URLDecoder.decode(String.valueOf(requestHeader.get("request-code")), "UTF-8");
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else if (callback != null) {
                            // A non-200 reply goes to onFailure with the server's status and
                            // message.
                            callback.onFailure(r.status, r.message);
                        }


                    }, t -> {
                        // A transport or processing error reaches onError on the main thread.
                        if (callback != null) {
                            callback.onError(t);
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                // Setup exceptions, such as failures in compression or encoding, occur on the
                // disk-IO thread. Posting to the main thread keeps all callbacks on one thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onError(e));
            }
        }
        });
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }
}
