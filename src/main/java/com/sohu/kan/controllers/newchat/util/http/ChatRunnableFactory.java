/*
 * Produces Runnables that do chat network work synchronously on whichever thread runs them, all
 * through RequestAgent. The kinds are a group-avatar collage upload, a PUT with params, voice,
 * compressed-image, GIF first-frame and byte-range uploads, plain and retrying file downloads, and
 * a long-poll GET. Each upload and PUT Runnable follows one pattern: the blocking call returns the
 * raw response string, JsonUtils turns it into resultClass, and the callback then gets either
 * onResponse with the parsed object and raw text, or onErrorResponse for a thrown exception or a
 * null parse. Nothing is sent when a factory method returns; the caller must run or submit the
 * result, for example through ChatThreadManager.
 */
package com.sohu.kan.controllers.newchat.util.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.avatar.JoinBitmaps;
import com.sohu.kan.sns_requests.request.FileDownLoadCallBackListener;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * 主要的http请求方法
 */
public final class ChatRunnableFactory {

    /**
     * Only static factory methods are offered, so the private constructor keeps the class from
     * being instantiated.
     */
    private ChatRunnableFactory() {

    }

    /**
     * 群聊头像拼接后上传
     */
    public static final <T> Runnable createNewGroupImgUploadRunnable(final String url
            , final String[] urls, final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        // The anonymous Runnable keeps only the captured final arguments, so each call to run()
        // repeats the whole avatar load, join and upload from scratch.
        return new Runnable() {
            @Override
            public void run() {
                // These locals carry the outcome from try into finally. isSuccess turns true only
                // once both upload and parse have returned, so a thrown exception leaves it false
                // and the catch alone reports the error.
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    // The list is sized for one tile per URL, but it can end up shorter because a
                    // null bitmap is skipped rather than added.
                    ArrayList<Bitmap> list = new ArrayList<>(urls.length);
                    for(int i=0;i<urls.length;i++) {
                        Bitmap bitmap;
                        try {
                            // A null or empty entry skips the network and uses the bundled default
                            // avatar instead.
                            if (TextUtils.isEmpty(urls[i])) {
                                bitmap = loadDefUserAvatar();
                            } else {
                                bitmap = loadUserAvatar(urls[i]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This second load sits outside any inner try, so if it also throws,
                            // the exception reaches the outer catch and the whole upload is
                            // reported through onErrorResponse.
                            bitmap = loadDefUserAvatar();
                        }
                        if (bitmap != null) {
                            list.add(bitmap);
                        }
                    }

                    // The tiles, each center-cropped to 100x100 by the loaders below, are joined
                    // into one 200x200 bitmap; for example, four member URLs give four tiles and
                    // one composite.
                    Bitmap mBitmap = JoinBitmaps.createBitmap(200, 200, list);

                    // The composite is sent under the field name group_avatar, and the response is
                    // requested as a raw String so it can be parsed here.
                    resultStr= RequestAgent.uploadBitmap_Sync(url, headers, params, "group_avatar",mBitmap,String.class);
                    // If JsonUtils returns null for this text, the finally block sends a PARSE
                    // JSON ERROR exception to onErrorResponse instead of calling onResponse.
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    // Delivery in finally covers only the success path. With a null callback the
                    // request still runs and its result is dropped.
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }

            // Glide's get() blocks the running thread until the image is decoded and returns a
            // 100x100 center-cropped bitmap. A failed load surfaces as ExecutionException, which
            // the loop above catches before falling back to the default.
            private Bitmap loadUserAvatar(String url) throws ExecutionException, InterruptedException {
                    return Glide.with(SnsApplication.getInstance().getApplicationContext())
                            .asBitmap().load(url)
                            .centerCrop()
                            .into(100,100)
                            .get();


            }

            // This is the same blocking 100x100 load as above, but from the app's default head
            // drawable. It is used for missing or unloadable member avatars.
            private Bitmap loadDefUserAvatar() throws ExecutionException, InterruptedException {
                return Glide.with(SnsApplication.getInstance().getApplicationContext())
                        .asBitmap().load(R.drawable.default_head_image_light)
                        .centerCrop()
                        .into(100, 100)
                        .get();
            }
        };
    }



    /**
     * PUT 请求（带请求体）
     */
    public static final <T> Runnable createNewPutAddBodyRunnable(final String url
            , final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        return new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    // params and headers go straight to RequestAgent.put_Sync. Success,
                    // parse-failure and exception handling match the group-avatar runnable.
                    resultStr= RequestAgent.put_Sync(url, headers, params,String.class);
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }
        };
    }

    /**
     * 语音上传
     */
    public static final <T> Runnable createNewVoiceUploadRunnable(final String url
            , final String  filePath, final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        return new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    File file=new File(filePath);
                    // The whole file is sent as field audio by giving the range 0 to
                    // file.length(). File.length() returns 0 for a path that does not exist, which
                    // makes the range 0 to 0.
                    resultStr= RequestAgent.uploadFile_Sync(url, headers, params, "audio", file, 0, file.length(), String.class);
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }
        };
    }


    /**
     * 图片压缩后上传
     */
    public static final <T> Runnable createNewSimpleImgRunnable(final String url
            , final String filePath,final String compressPath, final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        return new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    // The image is first compressed from filePath into compressPath. The File
                    // returned by FileUtil.compressImage, not the original, is then uploaded whole
                    // as field image.
                    File file= FileUtil.compressImage(filePath,compressPath);
                    resultStr= RequestAgent.uploadFile_Sync(url, headers, params, "image", file, 0, file.length(), String.class);
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }
        };
    }


    /**
     * gif第一帧图片上传
     */
    public static final <T> Runnable createNewSimpleGifFirstPicRunnable(final String url
            , final Bitmap firstPic, final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        return new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    // The caller's bitmap is uploaded as field image with no compression step; the
                    // Runnable only reads firstPic and does not recycle it.
                    resultStr= RequestAgent.uploadBitmap_Sync(url, headers, params, "image",firstPic,String.class);
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }
        };
    }

    /**
     * 原图上传（按指定区间读取文件）
     */
    public static final <T> Runnable createNewOriginalImgRunnable(final String url
            , final String filePath, final long seekStart, final long seekEnd
            , final HashMap<String, String> params
            , final HashMap<String, String> headers, final Class<T> resultClass, final RequestCallBackListener<T> callback) {
        return new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                T result=null;
                boolean isSuccess=false;
                try {
                    File file=new File(filePath);
                    // Only the part of the file between seekStart and seekEnd is sent. The voice
                    // upload fills these same two arguments with 0 and file.length() to send
                    // everything.
                    resultStr= RequestAgent.uploadFile_Sync(url, headers, params, "image", file, seekStart, seekEnd, String.class);
                    result= JsonUtils.getFromStr(resultClass,resultStr);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onErrorResponse(e);
                }finally {
                    if(callback!=null && isSuccess) {
                        if(result!=null) {
                            callback.onResponse(result, resultStr);
                        } else {
                            callback.onErrorResponse(new Exception("PARSE JSON ERROR"));
                        }
                    }
                }
            }
        };
    }

    /**
     * 文件下载
     */
    public static final <T> Runnable createNewDownloadRunnable(final String url
            , final String filePath,T data, final HashMap<String, String> params
            , final HashMap<String, String> headers, final FileDownLoadCallBackListener callback) {
        return new Runnable() {
            @Override
            public void run() {
                // No try/catch wraps this call, so progress, completion and failure reporting are
                // left to RequestAgent through the FileDownLoadCallBackListener. Anything it
                // throws leaves run() uncaught.
                RequestAgent.downLoadFile_Sync(url, headers, params, filePath, callback);
            }
        };
    }

    /**
     * Packs the URL, target path, caller data, params and headers into a FileParams. It returns a
     * FileDownloadRunnable that has not started, so the caller must still submit or run it.
     */
    public static final <T> FileDownloadRunnable createSticekerDownloadRunnable(final String url
            , final String filePath, T data, final HashMap<String, String> params
            , final HashMap<String, String> headers, final FileRequestListener fileRequestListener) {
        FileParams<T> fileParams =new FileParams<>();
        fileParams.setFilePath(filePath);
        fileParams.setUrl(url);
        fileParams.setData(data);
        fileParams.setParams(params);
        fileParams.setHeaders(headers);
        FileDownloadRunnable runnable=new FileDownloadRunnable(fileParams,fileRequestListener);
        // The value 3 here matches FileBaseRunnable.AUTO_RESUME_COUNT_DEFAULT.
        runnable.setAutoResume(3);
        return  runnable;
    }

    //long-poll 长轮询
    public static final Runnable createNewPollRunnable(final String url
            , final HashMap<String, String> headers, final PollRequestListener listener) {
        return  new Runnable() {
            @Override
            public void run() {
                String resultStr=null;
                boolean isSuccess=false;
                try {
                    // The long poll passes no params and two empty strings. The raw response text
                    // goes to the listener unparsed, and a null response string still counts as
                    // success.
                    resultStr= RequestAgent.get_LongPoll_Sync(url, headers, null, "", "", String.class);
                    isSuccess=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) listener.onFailure(e);
                }finally {
                    // A thrown exception is reported only from the catch, so onFailure and
                    // onSuccess never both fire for one run.
                    if(listener!=null && isSuccess) {
                        listener.onSuccess(resultStr);
                    }
                }
            }
        };
    }


    /**
     * Builds the same configuration as the sticker download factory: the same FileParams fields
     * and the same auto-resume value of 3.
     */
    public static final <T> FileDownloadRunnable createPhotoEditDownloadRunnable(final String url
            , final String filePath, T data, final HashMap<String, String> params
            , final HashMap<String, String> headers, final FileRequestListener fileRequestListener) {
        FileParams<T> fileParams =new FileParams<>();
        fileParams.setFilePath(filePath);
        fileParams.setUrl(url);
        fileParams.setData(data);
        fileParams.setParams(params);
        fileParams.setHeaders(headers);
        FileDownloadRunnable runnable=new FileDownloadRunnable(fileParams,fileRequestListener);
        runnable.setAutoResume(3);
        return  runnable;
    }
}
