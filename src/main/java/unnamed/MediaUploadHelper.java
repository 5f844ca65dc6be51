/*
 * Compresses a list of media files, uploads them and writes the server's keys, URLs and sizes back
 * into each MediaFileBean. compressAsync copies the input, runs compressImages through
 * ObservableChain and passes the resulting paths to uploadAndCleanup, which calls uploadPics and
 * then deleteTempFiles with the upload outcome. Items that already carry an imageId are skipped at
 * both stages. Each remaining item keeps the same position in the path list as its upload result
 * in the response, and uploadPics pairs them by that position. toJson separately serializes the
 * request parameters of a media list.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传媒体helper
 */
public abstract class MediaUploadHelper {

    /**
     * 异步压缩并上传媒体文件
     */
    public static final void compressAsync(final List<MediaFileBean> medias, final UploadCallback callback) {
        // Both lists hold the same bean objects. compressImages loops over compressSource while
        // removing failed beans from mediaCopy, so those removals do not disturb the loop.
        final ArrayList<MediaFileBean> mediaCopy = new ArrayList<>(medias);
        final ArrayList<MediaFileBean> compressSource = new ArrayList<>(mediaCopy);
        // Collects only files created by compression, so cleanup never deletes the user's
        // originals.
        final ArrayList<String> tempFiles = new ArrayList<>();

        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
            return compressImages(compressSource, mediaCopy, tempFiles, callback);
        })).subscribeNext((Consumer<ArrayList<String>>) compressedPathList -> {
            uploadAndCleanup(mediaCopy, callback, tempFiles, compressedPathList);
        });
    }

    /**
     * 阻塞式压缩图片，返回压缩后的路径列表
     *
     * @param compressSource 压缩源文件列表
     * @param outputMedias   输出媒体列表（用于更新路径）
     * @param tempFiles      临时文件列表（用于后续清理）
     * @param callback       错误回调
     * @return 压缩后的路径列表
     */
    public static ArrayList<String> compressImages(
            final ArrayList<MediaFileBean> compressSource,
            final ArrayList<MediaFileBean> outputMedias,
            final ArrayList<String> tempFiles,
            final UploadCallback callback) {

        final ArrayList<String> compressedPathList = new ArrayList<>();

        for (int index = 0, count = compressSource.size(); index < count; index++) {
            final MediaFileBean mediaFile = compressSource.get(index);
            if (!TextUtils.isEmpty(mediaFile.requestParams.imageId)) {
                continue; // 已经有imageId的跳过
            }

            try {
                Logger2.log("upload_dev", "uri = " + mediaFile.getAbsolutePath());

                final String originalPath = mediaFile.getAbsolutePath();

                // GIF直接使用原文件
                if (mediaFile.isGif() || TextUtils.equals("gif", FileUtils3.getExtension(originalPath))) {
                    compressedPathList.add(originalPath);
                    continue;
                }

                // 压缩图片
                final String compressedPath = ImageCompressor.compressMedia(mediaFile);
                // Compression counts only if it returned a non-empty path to an existing file that
                // differs from the original; otherwise the original file is uploaded.
                final boolean compressSuccess = !TextUtils.isEmpty(compressedPath)
                        && new File(compressedPath).exists()
                        && !TextUtils.equals(compressedPath, originalPath);

                if (compressSuccess) {
                    // 更新输出列表中的路径
                    if (outputMedias.contains(mediaFile)) {
                        // The beans are shared, so this also changes the path that uploadPics
                        // later measures for width and height.
                        mediaFile.setAbsolutePath(compressedPath);
                    }
                    compressedPathList.add(compressedPath);
                    tempFiles.add(compressedPath);
                } else {
                    // 压缩失败，使用原文件
                    if (outputMedias.contains(mediaFile)) {
                        mediaFile.setAbsolutePath(originalPath);
                    }
                    compressedPathList.add(originalPath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // 压缩失败，从输出列表中移除该媒体
                outputMedias.remove(mediaFile);
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }
                callback.onFailed(-1, message);
            }
        }

        return compressedPathList;
    }

    /**
     * 压缩完成后执行上传和清理
     */
    public static void uploadAndCleanup(
            ArrayList<MediaFileBean> mediaList,
            UploadCallback callback,
            ArrayList<String> tempFiles,
            ArrayList<String> compressedPathList) {
        // 执行上传
        uploadPics(mediaList, compressedPathList, callback, uploadSuccess -> {
            // 上传完成后删除临时压缩文件
            deleteTempFiles(tempFiles, (Boolean) uploadSuccess);
        });
    }

    /**
     * 删除临时压缩文件
     */
    public static final void deleteTempFiles(ArrayList<String> tempFiles, Boolean uploadSuccess) {
        // Temp files are deleted only after a successful upload; after a failure they stay on
        // disk.
        if (uploadSuccess) {
            for (String path : tempFiles) {
                File file = new File(path);
                FileUtils3.deleteFile(file);
            }
        }
    }

    public static final void uploadPics(ArrayList<MediaFileBean> mediaList, ArrayList<String> pathList, UploadCallback callback, BooleanCallback boolCallback) {
        // An empty path list, for example when every item already has an imageId, counts as
        // success and leaves the list unchanged.
        if (pathList.size() == 0) {
            boolCallback.onResult(Boolean.TRUE);
            callback.onSuccess(mediaList);
            return;
        }
        UploadImage.uploadForPic(pathList, new ResultCallback() {
            // A missing response, missing data or an empty file list counts as failure, with
            // status -1 when the response itself is null.
            public void b(BaseResponse response) {
                // 没有data表示上传失败
                if (response == null || response.data == null || ((UploadResultBean) response.data).files == null
                        || ((UploadResultBean) response.data).files.size() <= 0) {
                    boolCallback.onResult(Boolean.FALSE);
                    int status = -1;
                    if (null != response) {
                        status = response.status;
                    }
                    String message = ResponseHandler.extractErrorMessage(response);
                    callback.onFailed(status, message);
                    return;
                }

                // pos walks the uploaded files while i walks the beans, and beans that already had
                // an imageId are skipped without using a file. Example: beans [A with imageId, B,
                // C] and files [f0, f1] give B f0 and C f1.
                int pos = 0;
                for (int i = 0, count = mediaList.size(); i < count; i++) {
                    MediaFileBean mediaFile = mediaList.get(i);
                    if (!TextUtils.isEmpty(mediaFile.requestParams.imageId)) {
                        continue;
                    }
                    // Stops when the response has fewer files than beans waiting for one, which
                    // leaves the later beans without an imageId.
                    if (pos >= ((UploadResultBean) response.data).files.size()) {
                        break;
                    }

                    // Index 0 is used as width and index 1 as height, read from the current path,
                    // which is the compressed file when compression succeeded.
                    int[] ijkSize = MediaUtils.getMediaSize(mediaList.get(i).getAbsolutePath());
                    int w = ijkSize[0];
                    int h = ijkSize[1];
                    mediaList.get(i).requestParams.w = w;
                    mediaList.get(i).requestParams.imageId = ((UploadResultBean) response.data).files.get(pos).getUploadKey();
                    mediaList.get(i).requestParams.h = h;
                    // f becomes "1" when type is 1 and "2" for any other type.
                    mediaList.get(i).requestParams.f = mediaFile.type == 1 ? "1" : "2";
                    // GIFs take their URLs from a different getUploadUrl list than other images,
                    // fill cp and rp instead of tp and bp, and get picType 1 instead of 0.
                    if (mediaFile.isGif()) {
                        mediaList.get(i).cp = (String) ((UploadResultBean) response.data).getUploadUrl(1).get(pos);
                        mediaList.get(i).rp = (String) ((UploadResultBean) response.data).getUploadUrl(1).get(pos);
                        mediaList.get(i).picType = 1;
                    } else {
                        mediaList.get(i).tp = (String) ((UploadResultBean) response.data).getUploadUrl(0).get(pos);
                        mediaList.get(i).bp = (String) ((UploadResultBean) response.data).getUploadUrl(0).get(pos);
                        mediaList.get(i).picType = 0;
                    }
                    mediaList.get(i).requestParams.picType = mediaList.get(i).picType;
                    mediaList.get(i).tw = w;
                    mediaList.get(i).th = h;
                    mediaList.get(i).bw = w;
                    mediaList.get(i).bh = h;
                    pos++;
                }
                // boolCallback runs before callback in every branch, so after a successful upload
                // the temp files are gone by the time onSuccess arrives.
                boolCallback.onResult(Boolean.TRUE);
                callback.onSuccess(mediaList);
            }

            @Override
            public void onStatus(int status, String message) {
                boolCallback.onResult(Boolean.FALSE);
                callback.onFailed(status, message);
            }

            @Override
            public void onError(Throwable throwable) {
                boolCallback.onResult(Boolean.FALSE);
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(Object o) {
                // Network success is routed into b, which still decides success or failure from
                // the response contents.
                b((BaseResponse) o);
            }
        });

    }

    public static final String toJson(final List<MediaFileBean> medias) {
        try {
            // An empty list yields an empty string, and so does any exception thrown during
            // serialization.
            if (CollectionUtils2.isEmpty(medias)) {
                return "";
            }
            final JsonArray mediaArray = new JsonArray();
            for (MediaFileBean it : medias) {
                // Changes the beans themselves: a non-blank video forces picType 2, and picType 2
                // without a video is reported and reset to 0.
                if (StringUtil2.isNotBlank(it.requestParams.video)) {
                    it.requestParams.picType = 2;
                } else if (it.requestParams.picType == 2) {
                    Logger2.report(new Throwable("zf-live  video is empty ，but pictype is TYPE_LIVE！！！"));
                    it.requestParams.picType = 0;
                }

                // requestParams is sent through JSON into a JsonObject so that fields can be
                // removed before it joins the array.
                final JsonObject object = (JsonObject) GsonUtils.fromJsonType(GsonUtils.toJson(it.requestParams), JsonObject.class);
                // startTimeMs and durationMs are kept only when picType is 2.
                if (it.requestParams.picType != 2) {
                    object.remove("startTimeMs");
                    object.remove("durationMs");
                }

                mediaArray.add(object);
            }
            return mediaArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
