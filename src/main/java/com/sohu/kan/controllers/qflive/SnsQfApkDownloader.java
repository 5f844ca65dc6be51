/*
 * Gets the Qianfan Show APK onto the device and launches the system package installer for it.
 * downloadAndInstallQfApk picks one of three paths: install a file already on disk, show a toast
 * if a download is under way, or start a background job. That job fetches the download URL and
 * version and hands them to the shared QianfanShowApkDownloadUtil. Download callbacks post their
 * toasts and the install step to a Handler created on the caller's thread. The Context is held
 * through a WeakReference, and once that reference is cleared the entry point returns without
 * doing anything.
 */
package com.sohu.kan.controllers.qflive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.sns.lib.bolts.Task;
import com.valsaro.rtmp.api.QianfanAppUtil;
import com.valsaro.rtmp.api.QianfanShowApkDownloadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * 下载安装千帆Live
 * 使用专用的QianfanShowApkDownloadUtil下载安装apk
 */
@Deprecated
public class SnsQfApkDownloader {

    private final String TAG = SnsQfApkDownloader.class.getSimpleName();

    /**
     * Download utility singleton. Its download state is shared with every other caller of
     * getInstance, and that shared state is what isDownloading reports.
     */
    private QianfanShowApkDownloadUtil mQfApk;
    private WeakReference<Context> mContext;

    public SnsQfApkDownloader(Context context) {
        mContext = new WeakReference<>(context);
        mQfApk = QianfanShowApkDownloadUtil.getInstance();
    }

    /**
     * 千帆Live的apk是否已下载
     */
    private boolean checkApkFileExit(final Context context){
        // Looks for the fixed file name in the SDK's APK directory; installQfApk builds its path
        // from the same two parts.
        return QianfanAppUtil.checkApkFileExit(QianfanAppUtil.getApkFilePath(context),
                "qianfan_show.apk");
    }

    /**
     * 千帆Live是否安装
     */
    private boolean isQianfanShowExit(Context context) {
        return QianfanAppUtil.isQianfanShowExist(context);
    }

    private boolean isDownloading(){
        return mQfApk.isDownloading();
    }

    /**
     * 添加下载观察者
     */
    private void addDownloadObserver(QianfanShowApkDownloadUtil.QianfanShowApkDownloadListener observer){
        mQfApk.addDownloadObserver(observer);
    }

    /**
     * 调用该接口进行下载安装
     * 下载完进行调用安装
     */
    public void downloadAndInstallQfApk() {
        // Null once the Context has been garbage-collected; in that case nothing happens.
        Context context = mContext.get();
        if (context == null) {
            LogUtils.d(TAG, "downloadAndInstallQfApk context is null");
            return;
        }

        // 已存在的app进行安装
        if(checkApkFileExit(context)) {
            // A file on disk is checked before a running download, so an existing file is
            // installed even if isDownloading would report true.
            LogUtils.d(TAG, "already download");
            // 已下载进行安装
           installQfApk(context);
        } else if(isDownloading()) {
            // 已在下载进行中
            LogUtils.d(TAG, "isDownloading...");
            // A call made during a download only shows this toast; no second download is started
            // here.
            Toast.makeText(context, "正在下载千帆app", Toast.LENGTH_SHORT).show();
        }else {
            // 下载apk
            downloadQfApkAsync(context);
        }
    }

    /**
     * 安装千帆Live
     */
    private void installQfApk(Context context) {
        // The file name is appended directly to getApkFilePath's result, with no separator added.
        String apkFilePath = QianfanAppUtil.getApkFilePath(context) + "qianfan_show.apk";
        // A file Uri for the path is handed to the installer through an android.intent.action.VIEW
        // intent carrying the APK MIME type.
        Uri uri = Uri.fromFile(new File(apkFilePath));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * 后台下载千帆Live
     */
    private void downloadQfApkAsync(final Context context) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. Toasts and the install are posted back to that thread.
        final Handler uiHandler = new Handler();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Runs on a background thread. The result is used only when it has at least two
                // entries: index 0 is the URL and index 1 the version. A null or one-element array
                // falls through to the failure toast.
                String[] result = QianfanAppUtil.getDownloadAPKUrl(context);

                if(result !=null  && result.length > 1) {
                    final String url = result [0];
                    final String version = result[1];
                    LogUtils.d(TAG, "url: "+url + " verison: "+ version);

                    //后台进行下载apk
                    mQfApk.downloadApk(new QianfanShowApkDownloadUtil.QianfanShowApkDownloadListener() {
                        // 决定是否去下载千帆apk
                        @Override
                        public boolean onDownloadStart(boolean alreadyDownloading) {
                            // Returning !alreadyDownloading lets the utility start only when no
                            // download is running. The toast is posted in either case.
                            LogUtils.d(TAG, "onDownloadStart " + alreadyDownloading);

                            if(context!=null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "正在下载千帆app...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            // 已下载进行安装 或者 正在下载中
                            return (!alreadyDownloading);
                        }

                        @Override
                        public void onDownloadCompleted(String filePath) {
                            // filePath is only logged; installQfApk rebuilds the fixed path
                            // instead of using it.
                            LogUtils.d(TAG, "onDownloadCompleted: " + filePath);

                            if(context!=null) {
                                // 使用主线程完成安装操作
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 安装
                                        installQfApk(context);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDownloadFailed(String errorMessage) {
                            LogUtils.d(TAG, "onDownloadFailed: " + errorMessage);

                            if(context!=null) {
                                // 使用主线程
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 下载失败
                                        Toast.makeText(context, "下载千帆app失败了", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        // 进度
                        @Override
                        public boolean onProgressed(int totalSize, int currentSize) {
                            // Always returns true, so a download is never stopped from here.
                            LogUtils.d(TAG, "onProgressed: " + totalSize+ " " + currentSize);

                            // 返回true，继续下载,返回false，停止下载
                            return true;
                        }
                    }, url, version, false);
                } else {
                    // 失败
                    if(context!=null) {
                        // 使用主线程
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 下载失败
                                Toast.makeText(context, "下载千帆app失败了", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // The task's result is unused; returning null only satisfies the Callable type.
                return null;
            }
        });
    }
}
