/*
 * Plays an offline download task through an external video app, and first guides the user to
 * install that app when it is missing. playOfflineVideo builds a one-shot instance, and
 * playOffline picks one of three paths: play at once when the app is present, attach the progress
 * dialog to an APK download that is already running, or go through alert, which either installs a
 * saved APK or starts a fresh download. Each install path registers a PackageAddedReceiver whose
 * callback confirms the activity lifecycle observer and calls doPlay, so playback continues after
 * installation. The shared ProgressDialog gates the download callbacks: once it is hidden or
 * cancelled, later callbacks leave the UI alone.
 */
package com.valsaro.player.playermanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.valsaro.api.SohuDownloadManager;
import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.sohuvideoapp.ActivityLifecycleObserver;
import com.valsaro.player.sohuvideoapp.SohuApkDownloadUtil;
import com.valsaro.player.sohuvideoapp.SohuAppUtil;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;

/**
 * 离线播放器辅助类
 */
public class OfflinePlayer {

    private static final String TAG = "OfflinePlayerHelper";

    private Context mContext;

    /**
     * Passed unchanged to the playback call in doPlay.
     */
    private long taskInfoId;

    /**
     * Converted to a string only when it is handed to the external app in doPlay.
     */
    private int startPosition;

    /**
     * Created once in the constructor and shared by doDownload and showDownloadingDialog; whether
     * it is showing also marks whether the user still wants the download.
     */
    private ProgressDialog progressDialog;

    /**
     * 对外接口，播放离线视频
     * @param context Context
     * @param taskInfoId 离线任务的id
     * @param startPosition 传给搜狐视频客户端的播放参数
     */
    public static void playOfflineVideo(Context context, long taskInfoId, int startPosition) {
        // The caller keeps no reference; the instance stays reachable through the dialog, receiver
        // and download listeners that capture it.
        new OfflinePlayer(context, taskInfoId, startPosition).playOffline();
    }

    private OfflinePlayer(Context context, long taskInfoId, int startPosition) {
        this.mContext = context;
        this.taskInfoId = taskInfoId;
        this.startPosition = startPosition;
        // The dialog is built on every call, even when the app is already installed and the dialog
        // is never shown.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("该视频资源由搜狐视频提供，播放需要安装搜狐视频客户端。下载中，请稍后。");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A max of 1 acts as a marker for "total not known yet": the first progress callback
        // replaces it with the real total (for example total 5000 gives max 5000), and later
        // callbacks leave it unchanged.
        progressDialog.setMax(1);
        progressDialog.setCancelable(true);
        // Cancelling only hides the dialog and notifies observers; the download itself is not
        // stopped here, but every later callback sees isShowing() as false and skips its UI work.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                LogManager.e(TAG, "download dialog canceled");
                PlayerMessageCenter.getInstance().onNotify(800024, 0);
            }
        });

    }

    /**
     * 播放离线视频
     */
    private void doPlay() {
        //通知观察者
        PlayerMessageCenter.getInstance().onNotify(800021, 0);

        // Uses the application context rather than mContext, so the launch does not depend on the
        // calling context.
        SohuPlayVideoByApp.playDownloadVideoInFullScreen(AppContext.getContext(), taskInfoId,
                String.valueOf(startPosition));
    }

    /**
     * 播放离线视频，未安装搜狐视频时提示下载安装
     */
    private void playOffline() {
        //如果sohuVideo已经存在
        if (SohuAppUtil.isValsaRoExist()) {
            // The observer is registered and then confirmed right away here, whereas the install
            // paths register before the installer opens and confirm only once the package-added
            // callback fires.
            registerActivityLifecycleObserver();
            confirmRegisterActivityLifecycleObserver();
            doPlay();
        } else if (SohuApkDownloadUtil.getInstance().isDownloading()) {//如果尚未安装，而且正在下载，就直接弹出进度对话框
            showDownloadingDialog();
        } else {// 没有安装sohuVideo
            alert();
        }
    }

    private void alert() {

        // When the setting turns off the prompt, the same install-or-download logic as the
        // dialog's install button runs at once, with no dialog to dismiss.
        if (!PlayerSettings.getNeedDownloadDialog()) {
            StatisticHelper.sendUserActionLog(19008, "", "", "");
            if (SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), "sohu_video.apk")) {//APK文件存在
                //ValsaRo  没有安装  启动安装
                if (!SohuAppUtil.isValsaRoExist()) {
                    // The receiver is registered before the installer opens, so the package-added
                    // event that arrives after installation is caught and leads to doPlay.
                    new PackageAddedReceiver(mContext, new PackageAddedReceiver.OnReceiverListener() {
                        public void onReceive() {
                            StatisticHelper.sendUserActionLog(19028, "", "", "");
                            confirmRegisterActivityLifecycleObserver();
                            doPlay();
                        }
                    }).register();
                    registerActivityLifecycleObserver();
                    //开启安装
                    SohuAppUtil.openFile(new File(SohuAppUtil.getAPKFilePath(), "sohu_video.apk"));
                }
            } else {// APK文件不存在
                doDownload();
            }

            return;
        }
        //如果sohuVideo没有存在提示离线安装apk

        new AlertDialog.Builder(mContext).setMessage(
                SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), "sohu_video.apk") ? "该视频内容由搜狐视频提供，离线观看需要使用搜狐视频观看，您还未安装搜狐视频,请立即安装(免流量)。" : "该视频内容由搜狐视频提供，离线观看需要使用搜狐视频观看，您还未安装搜狐视频,请立即安装。").setPositiveButton(
                "安装", new DialogInterface.OnClickListener() {

                    // Repeats the install-or-download branch above, then dismisses the prompt.
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticHelper.sendUserActionLog(19008, "", "", "");
                        //如果 ValsaRo.apk 已存在
                        if (SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), "sohu_video.apk")) {
                            //ValsaRo  没有安装  启动安装
                            if (!SohuAppUtil.isValsaRoExist()) {
                                new PackageAddedReceiver(mContext, new PackageAddedReceiver.OnReceiverListener() {
                                    public void onReceive() {
                                        StatisticHelper.sendUserActionLog(19028, "", "", "");
                                        confirmRegisterActivityLifecycleObserver();
                                        doPlay();
                                    }
                                }).register();
                                registerActivityLifecycleObserver();
                                //开启安装
                                SohuAppUtil.openFile(new File(SohuAppUtil.getAPKFilePath(), "sohu_video.apk"));
                            }
                        } else {// APK文件不存在
                            doDownload();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining sends observers the same notification code that the download failure
                // paths use.
                PlayerMessageCenter.getInstance().onNotify(800020, 0);
                StatisticHelper.sendUserActionLog(19009, "", "", "");
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 执行下载
     */
    private void doDownload() {
        // Stops a second tap or call from showing the dialog twice and starting a second download;
        // progressDialog is never null here because the constructor sets it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
        // The download URLs are looked up inside a TaskExecutor task rather than on the calling
        // thread, which is why the dialog is closed through closeDialogOnUIThread.
        TaskExecutor.getInstance().executeImportantTask(new Runnable() {
            /**
             * 获得APK的下载地址,并开启下载任务
             */
            public void run() {
                // A non-null result is read as a primary URL at index 0 and a backup at index 1;
                // null ends the attempt with a failure notification.
                String[] urls = SohuAppUtil.getDownloadAPKUrl(AppContext.getContext());
                if (urls == null) {
                    LogManager.e(TAG, "download apk failed");
                    PlayerMessageCenter.getInstance().onNotify(800020, 0);
                    closeDialogOnUIThread(progressDialog);
                    return;
                }
                String url = urls[0];
                String backup = urls[1];
                SohuApkDownloadUtil.getInstance().downloadApk(new SohuApkDownloadUtil.ApkDownloadListener() {

                    // Always returns true, and only updates the dialog while it is showing.
                    public boolean onProgressed(int progress, int total) {
                        if (!progressDialog.isShowing()) {
                            return true;
                        }
                        if (progressDialog.getMax() == 1) {
                            progressDialog.setMax(total);
                        }
                        progressDialog.setProgress(progress);
                        return true;
                    }

                    // After a cancel, the cancel listener has already sent its own notification,
                    // so this returns early and no second failure notice is sent.
                    public void onDownloadFailed(String reason) {
                        if (!progressDialog.isShowing()) {
                            return;
                        }
                        LogManager.e(TAG, "download apk failed");
                        PlayerMessageCenter.getInstance().onNotify(800020, 0);
                        closeDialogOnUIThread(progressDialog);
                    }

                    // A download that finishes after the user cancelled is ignored, so the
                    // installer is not opened.
                    public void onDownloadCompleted(String filePath) {
                        if (!progressDialog.isShowing()) {
                            return;
                        }
                        StatisticHelper.sendUserActionLog(19019, "",
                                "", "");
                        closeDialogOnUIThread(progressDialog);
                        new PackageAddedReceiver(mContext, new PackageAddedReceiver.OnReceiverListener() {
                            public void onReceive() {
                                StatisticHelper.sendUserActionLog(19028, "",
                                        "", "");
                                confirmRegisterActivityLifecycleObserver();
                                doPlay();
                            }
                        }).register();
                        registerActivityLifecycleObserver();
                        //开启安装
                        SohuAppUtil.openFile(new File(SohuAppUtil.getAPKFilePath(), "sohu_video.apk"));
                    }

                    public boolean onDownloadStart(boolean isBreakPoint) {
                        return true;
                    }
                }, url, backup, false);
            }
        });
    }

    /**
     * 显示正在下载 dialog
     */
    private void showDownloadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
        // Observes the download that is already running, updates this dialog, and on completion
        // runs the same install-then-play path as doDownload.
        SohuApkDownloadUtil.getInstance().addDownloadObserver(new SohuApkDownloadUtil.ApkDownloadListener() {

            // Field initializer of the anonymous listener, evaluated once when the observer is
            // created.
            SohuDownloadManager mDownloadManager = SohuDownloadManager.getInstance();
            
            @Override
            public boolean onDownloadStart(boolean isBreakPoint) {
                // Start, failure and completion are passed to the download manager's registered
                // listener only while the app is still not installed and that listener exists.
                if (mDownloadManager.getApkDownloadListener() != null && !SohuAppUtil.isValsaRoExist()) {
                    mDownloadManager.getApkDownloadListener().onApkDownloadStart();
                }
                return true;
            }

            public boolean onProgressed(int progress, int total) {
                if (!progressDialog.isShowing()) {
                    return true;
                }
                if (progressDialog.getMax() == 1) {
                    progressDialog.setMax(total);
                }
                progressDialog.setProgress(progress);
                return true;
            }

            public void onDownloadFailed(String reason) {
                if (mDownloadManager.getApkDownloadListener() != null && !SohuAppUtil.isValsaRoExist()) {
                    mDownloadManager.getApkDownloadListener().onApkDownloadFailed(reason);
                }
                if (!progressDialog.isShowing()) {
                    return;
                }
                LogManager.e(TAG, "download apk failed");
                PlayerMessageCenter.getInstance().onNotify(800020, 0);
                closeDialogOnUIThread(progressDialog);
            }

            // The statistics below are sent before the isShowing check, so they are logged even
            // when the user has cancelled the dialog.
            public void onDownloadCompleted(String filePath) {
                if (mDownloadManager.getApkDownloadListener() != null && !SohuAppUtil.isValsaRoExist()) {
                    StatisticHelper.sendUserActionLog(19048, "",
                            "", "");
                }
                StatisticHelper.sendUserActionLog(19019, "", "", "");
                StatisticHelper.sendUserActionLog(19047, "", "", "");
                // After a cancel, nothing further happens: no receiver is registered and the
                // installer is not opened.
                if (!progressDialog.isShowing()) {
                    return;
                }
                closeDialogOnUIThread(progressDialog);
                // 注册一个，如果安装成功后继续播放。
                new PackageAddedReceiver(mContext, new PackageAddedReceiver.OnReceiverListener() {
                    public void onReceive() {
                        StatisticHelper.sendUserActionLog(19028, "", "", "");
                        confirmRegisterActivityLifecycleObserver();
                        doPlay();
                    }
                }).register();
                registerActivityLifecycleObserver();
                //开启安装
                SohuAppUtil.openFile(new File(SohuAppUtil.getAPKFilePath(), "sohu_video.apk"));
            }
        });
    }

    /**
     * 注册Activity生命周期观察者（API 14及以上）
     */
    private void registerActivityLifecycleObserver() {
        // Below API level 14 it only logs, so the install paths then rely on the package-added
        // receiver alone.
        if (Build.VERSION.SDK_INT >= 14) {
            LogManager.d(TAG, "api liver > 14, ready to register");
            ActivityLifecycleObserver.getInstance().register();
        } else {
            LogManager.d(TAG, "api liver < 14");
        }
    }

    /**
     * 确认Activity生命周期观察者的注册（API 14及以上）
     */
    private void confirmRegisterActivityLifecycleObserver() {
        // Same API-level gate as registerActivityLifecycleObserver, so register and confirm always
        // run under the same condition.
        if (Build.VERSION.SDK_INT >= 14) {
            LogManager.d(TAG, "api liver > 14, ready to confirm ");
            ActivityLifecycleObserver.getInstance().confirmRegister();
        } else {
            LogManager.d(TAG, "api liver < 14 confirm");
        }
    }

    /**
     * The showing check runs on the calling thread, while dismiss is posted to the UI thread,
     * which lets download callbacks close the dialog safely from background threads.
     */
    private void closeDialogOnUIThread(final Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
