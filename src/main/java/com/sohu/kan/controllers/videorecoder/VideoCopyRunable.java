/*
 * Copies a transcoded video and its picture into VideoDiskCache on a shared pool of four threads,
 * one task per accepted newTask call. The entries are keyed by vid plus an extension, so
 * VideoDiskCache.getCachedVideoFile(vid) and getCachedPicFile(vid) can find them afterwards.
 */
package com.sohu.kan.controllers.videorecoder;

import android.text.TextUtils;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.videorecoder.util.VideoDiskCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCopyRunable implements Runnable {

    private static final String TAG = VideoCopyRunable.class.getSimpleName();

    private static ExecutorService executors = Executors.newFixedThreadPool(4);
    private String mVid = null;
    private String mTranscodeVideoPath = null;
    private String mVideoPicPath = null;

    public static void newTask(final String vid, String transcodeVideoPath, String videoPicPath) {
        LogUtils.d(TAG, "newTask: " + vid);
        // Any empty argument drops the request with no error or callback.
        if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(transcodeVideoPath) && !TextUtils.isEmpty(videoPicPath)) {
            executors.execute(new VideoCopyRunable(vid, transcodeVideoPath, videoPicPath));
        }
    }

    private VideoCopyRunable(String vid, String transcodeVideoPath, String videoPicPath) {
        mVid = vid;
        mTranscodeVideoPath = transcodeVideoPath;
        mVideoPicPath = videoPicPath;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run: " + mVid);
        LogUtils.d(TAG, "run: " + mTranscodeVideoPath);
        StringBuffer videoSb = new StringBuffer();
        videoSb.append(mVid);
        videoSb.append(".mp4");
        // Example: vid 123 gives key 123.mp4, stored by the cache as 123.mp4.0. The picture copy
        // runs even if this copy fails, because writeFile catches its own IOExceptions.
        VideoDiskCache.getInstance().writeFile(new File(mTranscodeVideoPath), videoSb.toString());

        StringBuffer picSb = new StringBuffer();
        picSb.append(mVid);
        picSb.append(".jpg");
        VideoDiskCache.getInstance().writeFile(new File(mVideoPicPath), picSb.toString());
    }
}
