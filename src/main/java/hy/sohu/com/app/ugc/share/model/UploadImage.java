/*
 * Builds multipart upload requests for pictures, audio, avatars, circle logos, profile backgrounds
 * and feed media, sends them through the upload API and reports each result to a callback. Every
 * upload wraps each file as a form-data part with a URL-encoded file name, under a field name that
 * depends on the endpoint. The multi-picture uploads also send a file_metas JSON array of widths
 * and heights, in the same order as the files, plus file_type "pic". Requests are subscribed on
 * the app's IO executor, and most results are observed on the main thread. uploadFiles and
 * uploadFeedVoices deliver on the IO executor instead, and the ResultCallback wrappers repost to
 * the main thread. Most observers map an ok status to onSuccess, another status to onFailure and a
 * stream error to onError.
 */
package hy.sohu.com.app.ugc.share.model;

import android.text.TextUtils;

import unnamed.ApiServiceLocator;
import unnamed.ResultCallback;
import unnamed.DeviceRequestParams;
import unnamed.RequestSignUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.BaseRequest;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.AudioBean;
import hy.sohu.com.app.chat.bean.ChatImageData;
import hy.sohu.com.app.chat.net.BaseChatCallback;
import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.util.DeferredAction;
import unnamed.ProfileViewModel;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadNetRequest;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadRequest;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadResult;
import hy.sohu.com.app.ugc.share.util.ImageFileUtil;
import hy.sohu.com.app.ugc.share.util.ImageSizeUtil;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.FileNameUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hy.sohu.com.app.ugc.share.bean.UploadAudioResultBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import hy.sohu.com.app.profile.bean.UserProfileBean;

/**
 * @description: 图片上传
 */

public class UploadImage {
    /**
     * Data type of the profile background upload response, holding the uploaded picture's url.
     */
    public class ProfileBgBean {
        public String url;
    }

    /**
     * Turns each path into a form-data part under the field name "file", in list order, so the
     * parts line up with metas built from the same list. RequestBody.create with a File streams
     * the file only when the request is written, so a missing file fails at send time, not here.
     */
    private static List<MultipartBody.Part> createFileParts(List<String> filesArray) {
        List<MultipartBody.Part> fileParts = new ArrayList<>(filesArray.size());

        for (String filePath : filesArray) {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            file.getName();
            String encodedFileName;
            try {
                // URL-encodes the name so the multipart header carries only ASCII; for example "my
                // photo.jpg" becomes "my+photo.jpg".
                encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // UTF-8 is a charset every Java platform must support, so this branch runs only if
                // that lookup fails; FileNameUtils.encode then supplies the name.
                encodedFileName = FileNameUtils.encode(file.getName());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", encodedFileName, fileBody);
            fileParts.add(part);
        }

        return fileParts;
    }

    /**
     * Resolves each media bean to a local file path, one entry per bean in input order.
     * ImageFileUtil.getFilePath is tried first. If it throws, returns an empty path or names a
     * file that does not exist, the bean's absolute path is used instead, without checking that
     * this file exists.
     */
    public static List<String> collectFilePaths(List<MediaFileBean> filesArray) {
        List<String> filesList = new ArrayList<>();
        for (MediaFileBean imgPath : filesArray) {
            String imgPathStr = null;
            try {
                imgPathStr = ImageFileUtil.getFilePath(imgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(imgPathStr) || !new File(imgPathStr).exists()) {
                // fall back to the bean's absolute path
                imgPathStr = imgPath.getAbsolutePath();
            }
            filesList.add(imgPathStr);
        }

        return filesList;
    }

    /**
     * Measures every image with ImageSizeUtil and builds the file_metas array in file order,
     * reading the size array at index 0 as width and index 1 as height. Two files of 100x200 and
     * 300x400 give [{"w":100 , "h": 200},{"w":300 , "h": 400}]. The comma is left out after the
     * last entry, and an empty list gives [].
     */
    public static HashMap<String, RequestBody> buildImageMetas(List<String> filesArray) {
        HashMap<String, RequestBody> paramsMap = new HashMap<>();

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < filesArray.size(); i++) {
            int[] widthHeight = ImageSizeUtil.getImageSize(filesArray.get(i));
            builder.append("{\"w\":" + widthHeight[0] + " , \"h\": " + widthHeight[1] + "}");
            if (i != filesArray.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");

        paramsMap.put("file_metas", createTextBody(builder.toString()));
        paramsMap.put("file_type", createTextBody("pic"));
        return paramsMap;
    }

    /**
     * Same shape as buildImageMetas, but every entry gets the given w and h and no file is opened;
     * three files with w 720 and h 1280 give three identical {"w":720 , "h": 1280} entries.
     */
    public static HashMap<String, RequestBody> buildFixedSizeMetas(List<String> filesArray, int w, int h) {
        HashMap<String, RequestBody> paramsMap = new HashMap<>();

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < filesArray.size(); i++) {
            builder.append("{\"w\":" + w + " , \"h\": " + h + "}");
            if (i != filesArray.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");

        paramsMap.put("file_metas", createTextBody(builder.toString()));
        paramsMap.put("file_type", createTextBody("pic"));
        return paramsMap;
    }

    /**
     * Returns the compressed image's path, or the original path if compression throws, so the
     * upload still goes ahead with the uncompressed file.
     */
    private static String compressPath(String path) {
        try {
            path = ImageFileUtil.compressImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Sends one logo under the field circle_logo_image, with the base header and a freshly signed
     * map, and hands the response to CircleLogoCallback on the main thread. The throws clause
     * matches the io.reactivex Consumer that calls it, whose accept may throw.
     */
    private static void uploadCircleLogoFile(RequestCallback<BaseResponse<CircleImageUploadResult>> callback, String path) throws Exception {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("circle_logo_image", encodedFileName, fileBody);
        // subscribeOn and unsubscribeOn both use the IO executor, so the request and its disposal
        // stay off the main thread; observeOn moves the observer's calls to the main thread.
        ApiServiceLocator.getUploadApi().uploadCircleLogo(BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CircleLogoCallback(callback));
    }

    /**
     * Uploads an avatar under the field avatar_image and reports on the main thread. As in the
     * other profile uploads, a non-ok status is reported with the response's desc rather than its
     * message.
     */
    public static void uploadAvatar(String filePath, RequestCallback<BaseResponse<UserProfileBean>> callback) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("avatar_image", encodedFileName, fileBody);

        ApiServiceLocator.getUploadApi().uploadAvatar(BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UserProfileBean>>() {
                    @Override
                    public void onNext(BaseResponse<UserProfileBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.desc);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Uploads one audio file under the field audio. BaseChatCallback hands the response to
     * onResult, and a non-ok status is reported with getShowMessage() as the text; results reach
     * the callback on the main thread.
     */
    public static void uploadAudio(String path, RequestCallback<BaseResponse<AudioBean>> callback) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("audio", encodedFileName, fileBody);
        ApiServiceLocator.getUploadApi().uploadAudio(BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseChatCallback<AudioBean>() {

                    @Override
                    public void onMessageFail(String msg) {

                    }

                    @Override
                    public void onResult(BaseResponse<AudioBean> resp) {
                        if (resp != null && resp.isStatusOk()) {
                            callback.onSuccess(resp);
                        } else if (resp != null) {
                            callback.onFailure(resp.status, resp.getShowMessage());
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    /**
     * Same flow as uploadAudio, but with the field name image and the chat image endpoint.
     */
    public static void uploadChatImage(String filePath, RequestCallback<BaseResponse<ChatImageData>> callback) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("image", encodedFileName, fileBody);
        ApiServiceLocator.getUploadApi().uploadChatImage(BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseChatCallback<ChatImageData>() {

                    @Override
                    public void onMessageFail(String msg) {

                    }

                    @Override
                    public void onResult(BaseResponse<ChatImageData> resp) {
                        if (resp != null && resp.isStatusOk()) {
                            callback.onSuccess(resp);
                        } else if (resp != null) {
                            callback.onFailure(resp.status, resp.getShowMessage());
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    /**
     * Compression runs as the DeferredAction's task. Its result, the compressed path or the
     * original path if compression failed, is then passed to uploadCircleLogoFile.
     */
    public static void uploadCircleLogo(String filePath, RequestCallback<BaseResponse<CircleImageUploadResult>> callback, int rotate) {
        ((DeferredAction) new DeferredAction<>().setTask(() -> compressPath(filePath))).subscribe(
                (Consumer<String>) path -> uploadCircleLogoFile(callback, path));
    }


    /**
     * Sends all voice files in one request, each as a feed_voice part in list order. The result is
     * observed on the IO executor, not the main thread, so the callback runs off the main thread.
     */
    public static void uploadFeedVoices(List<String> filesArray, RequestCallback<BaseResponse<UploadAudioResultBean>> callback) {
        List<MultipartBody.Part> fileParts = new ArrayList<>(filesArray.size());
        for (String filePath : filesArray) {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            file.getName();
            String encodedFileName;
            try {
                encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedFileName = FileNameUtils.encode(file.getName());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("feed_voice", encodedFileName, fileBody);
            fileParts.add(part);
        }

        ApiServiceLocator.getUploadApi().uploadFeedVoices(BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribe(new BaseObserver<BaseResponse<UploadAudioResultBean>>() {
                    @Override
                    public void onNext(BaseResponse<UploadAudioResultBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.message);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Sends the pictures with their measured file_metas and file_type as text parts, and observes
     * the result on the IO executor. uploadForVideo and uploadForPic reach this through
     * toRequestCallback, which moves delivery to the main thread.
     */
    public static void uploadFiles(List<String> filesArray, RequestCallback<BaseResponse<UploadResultBean>> callback) {
        // The metas are built from the same list as the parts, so the nth meta describes the nth
        // file part.
        HashMap<String, RequestBody> params = buildImageMetas(filesArray);

        List<MultipartBody.Part> fileParts = new ArrayList<>(filesArray.size());
        for (String filePath : filesArray) {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            file.getName();
            String encodedFileName;
            try {
                encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedFileName = FileNameUtils.encode(file.getName());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", encodedFileName, fileBody);
            fileParts.add(part);
        }

        ApiServiceLocator.getUploadApi().uploadFiles(BaseRequest.getBaseHeader(), params, fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribe(new BaseObserver<BaseResponse<UploadResultBean>>() {
                    @Override
                    public void onNext(BaseResponse<UploadResultBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.message);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Uploads an avatar under avatar_image to one of two endpoints: uploadBumpAvatar when
     * r.isBumpUser is set, uploadProfileAvatar otherwise, with r's signed params either way. The
     * RepoCallback receives the result on the main thread, and a non-ok status is reported with
     * the response's desc.
     */
    public static void uploadAvatarWithParams(String filePath, ProfileViewModel.ProfileAvatarRequest r, BaseRepository.RepoCallback<BaseResponse<UserProfileBean>> callback) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("avatar_image", encodedFileName, fileBody);

        Observable<BaseResponse<UserProfileBean>> observable = null;
        if (r.isBumpUser) {
            observable = ApiServiceLocator.getUploadApi().uploadBumpAvatar(BaseRequest.getBaseHeader(), signedParams(r), fileParts);
        } else {
            observable = ApiServiceLocator.getUploadApi().uploadProfileAvatar(BaseRequest.getBaseHeader(), signedParams(r), fileParts);
        }
        observable
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UserProfileBean>>() {
                    @Override
                    public void onNext(BaseResponse<UserProfileBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.desc);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Uploads a profile background under the field bgpic with r's signed params. The response data
     * is a ProfileBgBean, and a non-ok status is reported with desc.
     */
    public static void uploadProfileBg(String filePath, ProfileViewModel.ProfileBgRequest r, BaseRepository.RepoCallback<BaseResponse<ProfileBgBean>> callback) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        file.getName();
        String encodedFileName;
        try {
            encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("bgpic", encodedFileName, fileBody);

        Observable<BaseResponse<ProfileBgBean>> observable = ApiServiceLocator.getUploadApi().uploadProfileBg(BaseRequest.getBaseHeader(), signedParams(r), fileParts);
        observable
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ProfileBgBean>>() {
                    @Override
                    public void onNext(BaseResponse<ProfileBgBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.desc);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Like uploadFilesWithMetas, but every file is described by the caller's w and h instead of
     * being measured; the result is observed on the main thread.
     */
    public static void uploadFixedSizeFiles(List<String> filesArray, int w, int h, RequestCallback<BaseResponse<UploadResultBean>> callback) {
        HashMap<String, RequestBody> params = buildFixedSizeMetas(filesArray, w, h);

        List<MultipartBody.Part> fileParts = new ArrayList<>(filesArray.size());
        for (String filePath : filesArray) {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            file.getName();
            String encodedFileName;
            try {
                encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedFileName = FileNameUtils.encode(file.getName());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", encodedFileName, fileBody);
            fileParts.add(part);
        }

        ApiServiceLocator.getUploadApi().uploadFileWithMetas(BaseRequest.getBaseHeader(), params, fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UploadResultBean>>() {
                    @Override
                    public void onNext(BaseResponse<UploadResultBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.message);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Measures the pictures, sends them to the uploadFileWithMetas endpoint and reports on the
     * main thread. It has the same parts and metas as uploadFiles and differs only in endpoint and
     * delivery thread.
     */
    public static void uploadFilesWithMetas(List<String> filesArray, RequestCallback<BaseResponse<UploadResultBean>> callback) {
        HashMap<String, RequestBody> params = buildImageMetas(filesArray);

        List<MultipartBody.Part> fileParts = new ArrayList<>(filesArray.size());
        for (String filePath : filesArray) {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            file.getName();
            String encodedFileName;
            try {
                encodedFileName = java.net.URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedFileName = FileNameUtils.encode(file.getName());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", encodedFileName, fileBody);
            fileParts.add(part);
        }

        ApiServiceLocator.getUploadApi().uploadFileWithMetas(BaseRequest.getBaseHeader(), params, fileParts)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UploadResultBean>>() {
                    @Override
                    public void onNext(BaseResponse<UploadResultBean> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.message);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Shared pipeline for the multi-file uploads. It subscribes on the IO executor and delivers on
     * the main thread, mapping the response to onSuccess, to onFailure with its message, or to
     * onFailure with status 0 for a null response.
     */
    private static <T> void subscribeResponse(Observable<BaseResponse<T>> apiBeanObservable, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
        apiBeanObservable
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<T>>() {

                    @Override
                    public void onNext(BaseResponse<T> bean) {
                        if (bean != null && bean.isStatusOk()) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailure(bean.status, bean.message);
                        } else {
                            callback.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Sends a signed map next to the measured metas and builds the parts through createFileParts;
     * the caller's list order sets the order of both.
     */
    public static void uploadMultiFiles(RequestCallback<BaseResponse<UploadResultBean>> callback, List<String> filesArray) {
        HashMap<String, RequestBody> params = buildImageMetas(filesArray);
        Observable<BaseResponse<UploadResultBean>> observable = ApiServiceLocator.getUploadApi().uploadMultiFiles(
            BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), params, createFileParts(filesArray)
        );
        subscribeResponse(observable, callback);
    }

    /**
     * Copies the varargs into a list, then does what uploadMultiFiles does; with no arguments the
     * metas are [] and no file part is sent.
     */
    public static void uploadMultiFilesVarargs(RequestCallback<BaseResponse<UploadResultBean>> callback, String... files) {
        List<String> filesArray = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            filesArray.add(files[i]);
        }
        HashMap<String, RequestBody> params = buildImageMetas(filesArray);
        Observable<BaseResponse<UploadResultBean>> observable = ApiServiceLocator.getUploadApi().uploadMultiFiles(
            BaseRequest.getBaseHeader(), new BaseRequest().makeSignMap(), params, createFileParts(filesArray)
        );
        subscribeResponse(observable, callback);
    }

    /**
     * Uploads the cover pictures of a video post, measured from the files. Results come back on
     * the main thread: the response on success, its status and message when it is not ok.
     */
    public static void uploadForVideo(List<String> filesArray, ResultCallback callback) {
        // uploadFiles observes on the IO executor; toRequestCallback reposts each outcome to the
        // main thread.
        uploadFiles(filesArray, toRequestCallback(callback));
    }

    /** Uploads pictures as they are; results come back like uploadForVideo's. */
    public static void uploadForPic(List<String> filesArray, ResultCallback callback) {
        uploadFiles(filesArray, toRequestCallback(callback));
    }

    /** As above, with every cover described as w x h, the size of the edited first frame. */
    public static void uploadForVideo(List<String> filesArray, int w, int h, ResultCallback callback) {
        // uploadFixedSizeFiles already observes on the main thread, but toRequestCallback still
        // posts again, so the ResultCallback runs in a later main-thread task.
        uploadFixedSizeFiles(filesArray, w, h, toRequestCallback(callback));
    }

    /**
     * Uploads the pictures of a feed one request each, live photos with their video, and hands
     * the callback one FeedImageUploadResult per request, keyed by the request's key, on the main
     * thread. A request that fails on the network gives a failed result; the others still run.
     */
    public static void uploadFeedImages(List<FeedImageUploadRequest> requests, ResultCallback callback) {
        // Each request becomes one Observable that maps its response, or its error, to a
        // FeedImageUploadResult tagged with the request's key, so no single failure ends the
        // combined stream.
        List<Observable<FeedImageUploadResult>> uploads = new ArrayList<>(requests.size());
        for (FeedImageUploadRequest request : requests) {
            FeedImageUploadNetRequest netRequest = new FeedImageUploadNetRequest();
            // file_meta is a single JSON object, not an array; width 1080 and height 1440 give
            // {"w":1080,"h":1440}.
            netRequest.setFile_meta("{\"w\":" + request.width + ",\"h\":" + request.height + "}");
            // The picture path comes first and a live photo's video is appended second, so
            // createFileParts sends them in that order under the field file.
            List<String> paths = new ArrayList<>();
            paths.add(request.imagePath);
            MediaFileBean bean = request.fileBean;
            // The video part is added only when the bean exists, is a live photo, has isShikuangOn
            // set, and has a non-empty videoUrl that names an existing file. Otherwise only the
            // picture is sent, and setLive and setStart_time_ms are not called.
            if (bean != null && bean.isLivePhoto() && bean.isShikuangOn && !TextUtils.isEmpty(bean.videoUrl)
                    && new File(bean.videoUrl).exists()) {
                netRequest.setLive(true);
                netRequest.setStart_time_ms(bean.startTimeMs);
                paths.add(bean.videoUrl);
            }
            // onErrorReturn sits after map, so an error from the request and an error thrown while
            // building the success result both become a failure result for this key.
            uploads.add(ApiServiceLocator.getUploadApi()
                    .uploadFeedImage(BaseRequest.getBaseHeader(), signedParams(netRequest), createFileParts(paths))
                    .map(response -> FeedImageUploadResult.success(request.key, response))
                    .onErrorReturn(error -> FeedImageUploadResult.failure(request.key, error)));
        }
        // concat subscribes to the uploads one at a time in list order, each after the previous
        // one completes. toList then gathers all results into one list, emitted when the last
        // upload ends; an empty request list gives an empty list. callback.onError is reached only
        // for errors that the per-upload onErrorReturn does not absorb.
        Observable.concat(uploads)
                .toList()
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /** The signed params of a request, whichever request class it is. */
    private static Map<String, Object> signedParams(Object request) {
        // BaseRequest is checked first, so a request that is both kinds is signed with
        // makeSignMap.
        if (request instanceof BaseRequest) {
            return ((BaseRequest) request).makeSignMap();
        }
        if (request instanceof DeviceRequestParams) {
            // The DeviceRequestParams signer returns a pair, and its second element is used as the
            // params map.
            return (Map<String, Object>) RequestSignUtil.COMPANION.sign((DeviceRequestParams) request).getSecond();
        }
        // Any other object, null included, falls back to a new BaseRequest's signed map, so the
        // object's own fields are not sent.
        return new BaseRequest().makeSignMap();
    }

    /**
     * Adapts a ResultCallback to RequestCallback: onSuccess and onError pass through, and
     * onFailure becomes onStatus with the same code and text. Each call is posted with
     * scheduleDirect, so the ResultCallback runs on the main thread in a later task, even when the
     * caller is already on it.
     */
    private static <T> RequestCallback<T> toRequestCallback(ResultCallback callback) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T data) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onSuccess(data));
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onStatus(errorCode, errorText));
            }

            @Override
            public void onError(Throwable e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onError(e));
            }
        };
    }

    /**
     * Wraps a string as a text/plain request body for the parts that are not files, such as
     * file_metas and file_type.
     */
    public static RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }
}
