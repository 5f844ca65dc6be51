/*
 * Static helpers for video playback: compare two VideoItem objects by their string keys, report
 * whether Wi-Fi is connected or connecting, and run a Runnable on the Android main thread.
 */
package com.sohu.framework.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sohu.framework.async.TaskExecutor;
import com.sohu.framework.video.entity.VideoItem;

public class VideoUtils {


    /**
     * Returns false when either item is null, even when both are. Otherwise it compares
     * toUpperString keys, which leave out mPosition, so the same news at positions 3 and 5 matches
     * here but not in isSameVideoItem.
     */
    public static boolean isSameUpperVideoItem(VideoItem videoItem1, VideoItem videoItem2) {
        if(videoItem1 != null && videoItem2 != null){
            if(videoItem1.toUpperString().equals(videoItem2.toUpperString())){
                return true;
            }

        }

        return false;
    }

    public static boolean isSameVideoItem(VideoItem videoItem1, VideoItem videoItem2) {
        if(videoItem1 != null && videoItem2 != null){
            if(videoItem1.toString().equals(videoItem2.toString())){
                return true;
            }

        }

        return false;
    }

    /**
     * 判断WiFi是否可用
     */
    public static boolean isWifiAvail(Context context) {
        // Any exception, such as one from a null context, is printed and gives false; a device
        // without a Wi-Fi network also gives false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(info != null) {
                return info.isConnectedOrConnecting();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 主线程运行
     */
    public static void updateUiOnMain(Runnable runnable){
        // On the main thread the runnable runs at once, before this method returns; on any other
        // thread it is handed to TaskExecutor.
        if(Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        } else {
            TaskExecutor.runTaskOnUiThread(runnable);
        }
    }

}
