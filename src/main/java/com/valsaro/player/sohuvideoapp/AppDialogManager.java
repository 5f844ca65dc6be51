/*
 * Decides whether to show a prompt to install the companion video app before playback, and what
 * happens after the user answers. Both showDialog entry points first look for the saved apk in
 * SohuAppUtil.getAPKFilePath(). If it is missing, they start a background download through
 * doDownload and return false. Otherwise they build a click listener and pass it to showDialog,
 * which rate-limits prompts with a daily counter in PreferencesUtil capped by a Switch setting.
 * The positive button registers a PackageAddedReceiver and then opens the apk. When the install is
 * seen, playback is handed to the installed app or falls back to PlayerManager.play, depending on
 * a Switch flag. The negative button plays locally. The boolean result tells whether a dialog was
 * shown.
 */
package com.valsaro.player.sohuvideoapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.config.Switch;
import com.valsaro.player.playermanager.PackageAddedReceiver;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.DateUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;

/**
 * dialog of tips for exit app
 */
public class AppDialogManager {

	private static final String TAG = "AppDialogManager";

	/**
	 * Counter step: a prompt is only considered when the day's call count is a multiple of this.
	 */
	private static final int DIALOG_INTERVAL = 4;

	/**
	 * show dialog for playing sohuTV online video
	 * 
	 * @param c
	 *            activity of sohuTV sdk
	 */
	public static boolean showDialogOnline(final Context c, final String vid,
			final String cid, final String level, final String position) {
		
		LogManager.d(TAG, "showDialogOnline, vid: " + vid + ", cid: " + cid + ", level: " + level + ", position: " + position);
		
		// Missing apk means no prompt this time; the download it triggers makes the file available
		// for a later call.
		if (!SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(),
				"sohu_video.apk")) {
			doDownload(c, true);
			return false;
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// install existing apk manually
					StatisticHelper.sendUserActionLog(
							19035, "",
							"", "");

					// The receiver is registered before the installer opens so the package-added
					// event after installation is not missed.
					new PackageAddedReceiver(c,
							new PackageAddedReceiver.OnReceiverListener() {

								@Override
								public void onReceive() {
									StatisticHelper
											.sendUserActionLog(
													19037,
													"", "", "");
									// Read when the install completes, not when the dialog opens.
									if (Switch.getInstance(c)
											.getPlayOnliveInExitApp()) {
										// play SohuTV online video
										SohuPlayVideoByApp
												.playValsaRoInFullScreen(c,
														vid,
														cid, level, position);
									} else {
										// play local video
										PlayerManager.getInstance().play();
									}
								}
							}).register();
					SohuAppUtil.openFile(new File(
							SohuAppUtil.getAPKFilePath(),
							"sohu_video.apk"));
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					// play local video
					PlayerManager.getInstance().play();
					StatisticHelper.sendUserActionLog(
							19036, "",
							"", "");
				}
			}
		};

		// False here means the rate limit suppressed the prompt and the listener is never
		// attached.
		return showDialog(c, listener);
	}

	/**
	 * show dialog for playing sohutv offline video
	 */
	public static boolean showDialogOffline(final Context context,
			final long taskInfoId, final int mStartPosition) {
		LogManager.d(TAG, "showDialogOffline taskId: " + taskInfoId
				+ ", position:" + mStartPosition);

		if (!SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(),
				"sohu_video.apk")) {
			doDownload(context, false);
			return false;
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// install existing apk manually
					StatisticHelper.sendUserActionLog(
							19038, "",
							"", "");

					new PackageAddedReceiver(context,
							new PackageAddedReceiver.OnReceiverListener() {

								@Override
								public void onReceive() {
									StatisticHelper
											.sendUserActionLog(
													19040,
													"", "", "");
									// play saved download video in full screen
									if (Switch
											.getInstance(context)
											.getPlayDownloadInExitApp()) {
										// The start position is passed to the installed app as a
										// decimal string.
										SohuPlayVideoByApp
												.playDownloadVideoInFullScreen(
														context, taskInfoId,
														String.valueOf(mStartPosition));
									} else {
										PlayerManager.getInstance().play();
									}
								}
							}).register();
					SohuAppUtil.openFile(new File(
							SohuAppUtil.getAPKFilePath(),
							"sohu_video.apk"));
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					PlayerManager.getInstance().play();
					StatisticHelper.sendUserActionLog(
							19039, "",
							"", "");
				}
			}
		};

		return showDialog(context, listener);
	}

	public static boolean showDialog(final Context context,
			DialogInterface.OnClickListener listener) {

		// The stored day is compared with DateUtil.getCurrentDay(); on a new day it is replaced
		// and the counter restarts at 0.
		long installDialogLastaccess = PreferencesUtil.getInstance(context)
				.getInstallDialogLastaccess();
		long today = DateUtil.getCurrentDay();
		LogManager.d(TAG, "installDialogLastaccess: "
				+ installDialogLastaccess + ", today: " + today);

		// different day
		if (today != installDialogLastaccess) {
			// store current day
			PreferencesUtil.getInstance(context).setInstallDialogLastaccess(
					today);

			// clear the count
			PreferencesUtil.getInstance(context).setInstallDialogCount(0);
		}

		int count = PreferencesUtil.getInstance(context)
				.getInstallDialogCount();
		LogManager.d(TAG, "total count: " + count);
		// The counter is incremented before the checks, so every call counts whether or not a
		// dialog appears.
		PreferencesUtil.getInstance(context).setInstallDialogCount(count + 1);

		// show dialog once every four plays
		if (count % DIALOG_INTERVAL != 0) {
			return false;
		}

		// With a Switch value of 2, limit is 1, so counts 0 and 4 show and count 8 (> 4) is
		// refused: at most that many prompts per day. A value of 0 gives limit -1, so even count 0
		// (> -4) is refused.
		int limit = Switch.getInstance(context).getInstallDialogCount() - 1;
		if (count > limit * DIALOG_INTERVAL) {
			return false;
		}

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(
						"该视频内容由搜狐视频提供，需要使用搜狐视频客户端观看，请立即安装(免流量)。")
				.setPositiveButton("安装", listener)
				.setNegativeButton("取消", listener).setCancelable(true).create();
		dialog.show();

		LogManager.d(TAG, "showDialog");

		return true;
	}

	/**
	 * Logs a statistic chosen by the online flag, returns if SohuApkDownloadUtil already reports a
	 * download, and otherwise resolves the url and starts the download on a low-priority
	 * background task.
	 */
	public static void doDownload(final Context context, final boolean online) {
		if (online) {
			StatisticHelper.sendUserActionLog(
					19044, "", "",
					"");
		} else {
			StatisticHelper
					.sendUserActionLog(
							19042,
							"", "", "");
		}

		final boolean downloading = SohuApkDownloadUtil.getInstance()
				.isDownloading();
		LogManager.d(TAG, "apk does not exist, isDownloading: " + downloading);
		if (downloading) {
			return;
		}

		TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {

			@Override
			public void run() {
				// Null means the url could not be obtained; when non-null, element 0 is the url
				// and element 1 the channel.
				String[] apkInfo = SohuAppUtil.getDownloadAPKUrl(context);
				if (apkInfo == null) {
					LogManager.e(TAG, "download apk failed");
					return;
				}

				String downloadApkUrl = apkInfo[0];
				String downloadApkChannel = apkInfo[1];

				SohuApkDownloadUtil.getInstance().downloadApk(
						new SohuApkDownloadUtil.ApkDownloadListener() {

							@Override
							public boolean onProgressed(int current, int total) {
								LogManager.d(TAG, "onProgressed , current: "
										+ current + ", total: " + total);
								return true;
							}

							@Override
							public boolean onDownloadStart(
									boolean continueDownload) {
								LogManager.d(TAG, "onDownloadStart");
								return true;
							}

							@Override
							public void onDownloadFailed(String url) {
								LogManager.e(TAG, "onDownloadFailed");
							}

							@Override
							public void onDownloadCompleted(String url) {
								// Records the completed url through writeVersionToFile before
								// logging the completion statistic.
								SohuAppUtil.writeVersionToFile(url);
								LogManager.d(TAG, "onDownloadCompleted");

								if (online) {
									StatisticHelper
											.sendUserActionLog(
													19045,
													"", "", "");
								} else {
									StatisticHelper
											.sendUserActionLog(
													19043,
													"", "", "");
								}
							}
						}, downloadApkUrl, downloadApkChannel,
						true);
			}
		});
	}
}
