package com.valsaro.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.sohuvideo.models.PlayHistoryExtra;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.Switch;
import com.valsaro.player.db.DownloadTable;
import com.valsaro.player.sohuvideoapp.SohuAppUtil;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SohuPlayVideoByApp {
	/**
	 * Called once per history request, either with success and a map from vid to played time, or
	 * with false and a null map on timeout or an empty reply.
	 */
	public interface OnSohuAppHistoryListener{
		public void onSohuAppHistory(boolean isSuccess, Map<Long, Integer> historyMap);
	}
	public static final int RESULT_CODE_SUCCESS = 0;	//通知搜狐视频该动作执行成功
	public static final int RESULT_CODE_FAIL_SOHUAPP_NOT_EXIT = 1;	//搜狐视频未安装
	public static final int RESULT_CODE_FAIL_SOHUAPP_VERSON_LOW = 2;	//搜狐视频不满足最低版本号要求
	public static final int RESULT_CODE_FAIL_OTHER = 3;	//其他错误
	private static final String TAG = "SohuPlayVideoByApp";
	/**
	 * Sent as "5_" followed by CHANNELID in the enterid URI parameter, but as the bare value in
	 * the START_SOHUTV extra and in the sourcedata JSON.
	 */
	private static final String ENTERID = "5";

	/**
	 * Request and reply actions for the history exchange: the request carries "vidArray" and the
	 * reply is expected to carry "playHistoryArray".
	 */
	private static final String REQUEST_ACTION = "com.sohu.sohuvideo.action.GET_PLAYHISTORY";
	private static final String RECEIVE_ACTION = "com.sohu.sohuvideo.action.RECEIVE_PLAYHISTORY";

	/**
	 * Opens a detail page through an action=1.1 URI. It is the only method here that uses the AD
	 * variant of the appname switch, and the only one that fills ex3 and cateCode, from more and
	 * id. The caller's string values are concatenated into the URI as given; only the more
	 * parameter is URL-encoded, inside getMoreString.
	 */
	public static int playValsaRoInDetail(Context context, String sid, String vid, String more, String cid, String id, String level, String position){
		LogManager.d(TAG, "playValsaRoInDetail");
		int checkResult = checkSohuApp(context, 3400);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				StatisticHelper.sendUserActionLog(19022, vid, more, "");	//播放正片 尝试接入
				String data = "valsaro://action.cmd?action=1.1&cid=" + cid + "&sid=" + sid + "&vid=" + vid + "&ex3=" + more + "&cateCode=" + id + "&enterid=" + ENTERID + "_" + Constants.CHANNELID + "&more=" + getMoreString(level, position)
						+ "&appname=" + getAppNameForAD(context);
				LogManager.d(TAG, "playValsaRoInDetail data=" + data);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(data));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}



	/**
	 * Plays a single downloaded file through action=1.17 with ex1=4. The title and the
	 * dir/fileName path are URL-encoded, and position is passed through getMoreString with no
	 * quality level.
	 */
	public static int playLocalVideoForMiniSDK(Context context, DownloadInfo downloadInfo, String position){
		int checkResult = checkSohuApp(context, 3400);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				int type = 4;
				StatisticHelper.sendUserActionLog(19023, "", "", "");	//MiniSDK播放本地视频
				String data = "valsaro://action.cmd?action=1.17&ex1="+ type + "&ex2=" + URLEncoder.encode(String.valueOf(downloadInfo.getTitle()), "utf-8") + "&enterid=" + ENTERID + "_" + Constants.CHANNELID + "&ex3=" +
						URLEncoder.encode(downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName(), "utf-8") + "&more=" + getMoreString(null, position)
						+ "&appname=" + getAppNameForVideo(context);
				LogManager.d(TAG, "playLocalVideoForMiniSDK data=" + data);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(data));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}

		}
		return checkResult;
	}

	/**
	 * Looks up the download by id and branches on its definition. A download with definition 22 is
	 * handed to playLocalVideoForMiniSDK, which repeats the app check; its result code is not
	 * passed on, so this method returns the outer check result. Any other download starts
	 * START_SOHUTV with the path of every other download that has the same sid. A missing record
	 * falls through silently and still returns success.
	 */
	public static int playDownloadVideoForMiniSDK(Context context, long downloadId, String position) {
		LogManager.d(TAG, "playDownloadVideoForMiniSDK");
		int checkResult = checkSohuApp(context, 3400);
		LogManager.d(TAG, "checkSohuApp " + checkResult);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				DownloadInfo downloadInfo = DownloadTable.getInstatnce(context)
						.getDownloadInfoById(downloadId);
				if (downloadInfo != null) {
					StatisticHelper.sendUserActionLog(19023, "" + downloadInfo.getVid(), "" + downloadInfo.getSite(), "");	//MiniSDK播放离线视频

					// The path is built as dir/fileName/SohuTVName, and list entries are built the
					// same way so that equals can drop the current file from the playlist.
					String localPath = downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName()+ "/" + downloadInfo.getSohuTVName();
					if (!StringUtil.isEmpty(localPath)) {
						if (downloadInfo.getDefinition() == 22) {
							playLocalVideoForMiniSDK( context, downloadInfo, position);
						} else {
							// With three downloads sharing a sid, where the current one is the
							// second, videopath_list holds the paths of the first and third, in
							// the order the table returns them.
							List<DownloadInfo> list = DownloadTable.getInstatnce(context)
									.getDownloadInfosbySid(downloadInfo.getSid());
							ArrayList<String> listSohuTV = new ArrayList<String>();

							for (int i = 0; i < list.size(); i++) {
								String uri = list.get(i).getSaveDir() + "/" +
										list.get(i).getSaveFileName()+ "/" + list.get(i).getSohuTVName();
								if (!uri.equals(localPath)) {
									LogManager.d(TAG, "url[" + i + "] = " + uri);
									listSohuTV.add(uri);
								}
							}
							LogManager.d(TAG, "playDownloadVideoForMiniSDK ready to rise sohuTV,uri: "
									+ localPath + " exist: " + new File(localPath).exists());
							Intent it = new Intent("android.intent.action.START_SOHUTV");
							it.putExtra("channelid", String.valueOf(Constants.CHANNELID));
							it.putExtra("videopath", localPath);
							it.putExtra("enterid", ENTERID);
							it.putExtra("appname", getAppNameForVideo(context));
							it.putExtra("position", String.valueOf(position));
							// The definition is mapped by getPlayLever, so 2 is sent as "3", and
							// any value outside 1, 2, 4 and 8 is sent as "0".
							it.putExtra("playlever", getPlayLever(downloadInfo.getDefinition()));
							it.putStringArrayListExtra("videopath_list", listSohuTV);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						}
					}
				}
			}
			catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}

	/**
	 * Same flow as playDownloadVideoForMiniSDK, but paths are dir+fileName joined with no
	 * separator, and the direct branch is chosen by isFullMp4 and goes to
	 * playLocalVideoInFullScreen. A missing record shows a toast, and the method still returns
	 * success.
	 */
	public static int playDownloadVideoInFullScreen(Context context, long downloadId, String position) {
		LogManager.d(TAG, "playDownloadVideoInFullScreen");
		int checkResult = checkSohuApp(context, 3400);
		LogManager.d(TAG, "checkSohuApp " + checkResult);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				DownloadInfo downloadInfo = DownloadTable.getInstatnce(context)
						.getDownloadInfoById(downloadId);
				if (downloadInfo != null) {
					StatisticHelper.sendUserActionLog(19023, "" + downloadInfo.getVid(), "" + downloadInfo.getSite(), "");	//MiniSDK播放离线视频
					String localPath = downloadInfo.getSaveDir() +  downloadInfo.getSaveFileName();
					if (!StringUtil.isEmpty(localPath)) {
						if (downloadInfo.isFullMp4()) {
							playLocalVideoInFullScreen(context,  localPath, downloadInfo.getTitle(), position);
						} else {
							List<DownloadInfo> list = DownloadTable.getInstatnce(context)
									.getDownloadInfosbySid(downloadInfo.getSid());
							ArrayList<String> listSohuTV = new ArrayList<String>();

							for (int i = 0; i < list.size(); i++) {
								String uri = list.get(i).getSaveDir() + list.get(i).getSaveFileName();
								if (!uri.equals(localPath)) {
									LogManager.d(TAG, "url[" + i + "] = " + uri);
									listSohuTV.add(uri);
								}
							}
							LogManager.d(TAG, "ready to rise sohuTV,uri: "
									+ localPath + " exist: " + new File(localPath).exists());
							Intent it = new Intent("android.intent.action.START_SOHUTV");
							it.putExtra("channelid", String.valueOf(Constants.CHANNELID));
							it.putExtra("videopath", localPath);
							it.putExtra("enterid", ENTERID);
							it.putExtra("appname", getAppNameForVideo(context));
							it.putExtra("position", String.valueOf(position));
							it.putExtra("playlever", getPlayLever(downloadInfo.getDefinition()));
							it.putStringArrayListExtra("videopath_list", listSohuTV);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						}
					}
				}
				else{
					// This toast is the only feedback for an unknown downloadId; the returned code
					// stays RESULT_CODE_SUCCESS.
					Toast.makeText(context, "this video does not exits~", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}

	/**
	 * Online playback via action=1.17 with ex1=1. Here vid and cid go into the URI without
	 * encoding, while level and position travel inside the encoded more JSON.
	 */
	public static int playValsaRoInFullScreen(Context context, String vid, String cid, String level, String position){
		LogManager.d(TAG, "playValsaRoInFullScreen");
		int checkResult = checkSohuApp(context, 3400);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				StatisticHelper.sendUserActionLog(19023, vid, "", "");	//MiniSDK调用切全屏视频
				String data = "valsaro://action.cmd?action=1.17&ex1=1" + "&vid=" + vid + "&enterid=" + ENTERID + "_" + Constants.CHANNELID + "&cid=" + cid + "&more=" + getMoreString(level, position)
						+ "&appname=" + getAppNameForVideo(context);
				LogManager.d(TAG, "playValsaRoInFullScreen data=" + data);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(data));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}

	/**
	 * ex1=4 marks a local file. url is encoded as ex3 and the title as ex2; String.valueOf turns a
	 * null title into the text "null" rather than throwing.
	 */
	public static int playLocalVideoInFullScreen(Context context, String url, String title, String position){
		int checkResult = checkSohuApp(context, 3400);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				StatisticHelper.sendUserActionLog(19023, "", "", "");	//MiniSDK播放离线视频
				String data = "valsaro://action.cmd?action=1.17&ex1=4" + "&ex2=" + URLEncoder.encode(String.valueOf(title), "utf-8") + "&enterid=" + ENTERID + "_" + Constants.CHANNELID + "&ex3=" + URLEncoder.encode(url, "utf-8") + "&more=" + getMoreString(null, position)
						+ "&appname=" + getAppNameForVideo(context);
				LogManager.d(TAG, "playLocalVideoInFullScreen data=" + data);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(data));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}

	/**
	 * ex1=3 marks a live stream. The live id is ex2 and the encoded liveUrl is ex3, and more
	 * carries only channel and enterid. A null liveUrl makes URLEncoder throw, which the catch
	 * reports as RESULT_CODE_FAIL_OTHER.
	 */
	public static int playLiveVideoInFullScreen(Context context, String liveId, String cid, String liveUrl){
		LogManager.d(TAG, "playLiveVideoInFullScreen");
		int checkResult = checkSohuApp(context, 3400);
		if(checkResult == RESULT_CODE_SUCCESS){
			try {
				StatisticHelper.sendUserActionLog(19023, "", "", "");	//MiniSDK播放直播
				String data = "valsaro://action.cmd?action=1.17&ex1=3" + "&cid=" + cid + "&ex2=" + liveId + "&enterid=" + ENTERID + "_" + Constants.CHANNELID + "&ex3=" + URLEncoder.encode(liveUrl, "utf-8") + "&more=" + getMoreString(null, null)
						+ "&appname=" + getAppNameForVideo(context);
				LogManager.d(TAG, "playLiveVideoInFullScreen data=" + data);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(data));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				checkResult = RESULT_CODE_FAIL_OTHER;
			}
		}
		return checkResult;
	}

	/**
	 * Checks run in order: a null context gives FAIL_OTHER, a missing package gives NOT_EXIT, and
	 * a versionCode below the threshold gives VERSON_LOW. Every caller passes 3400, so an
	 * installed versionCode of 3399 yields 2 and 3400 yields 0.
	 */
	private static int checkSohuApp(Context context, int androidHuashengLowestVersioncode){
		if(context == null){
			return RESULT_CODE_FAIL_OTHER;
		}
		int versionCode = 0x000000;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(Constants.PACKAGENAME , 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
			else{
				return RESULT_CODE_FAIL_SOHUAPP_NOT_EXIT;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return RESULT_CODE_FAIL_SOHUAPP_NOT_EXIT;
		}

		if(versionCode < androidHuashengLowestVersioncode){
			return RESULT_CODE_FAIL_SOHUAPP_VERSON_LOW;
		}

		return RESULT_CODE_SUCCESS;
	}

	/**
	 * Maps download definitions to a play level: 1 becomes 1, 2 becomes 3, and both 4 and 8 become
	 * 4. Anything else stays 0. getMoreString applies the same mapping to its string level.
	 */
	private static String getPlayLever(int definition){
		//1:标清 2:高清-8:超清-4:原画
		int playlevel = 0;
		switch (definition) {
			case 1 :
				playlevel = 1;
				break;
			case 2 :
				playlevel = 3;
				break;
			case 4 :
				playlevel = 4;
				break;
			case 8 :
				playlevel = 4;
				break;
		}
		return String.valueOf(playlevel);
	}


	//返回sourcedata的json格式,如:  {sourcedata:{channeled:3 ,enterid:5,level:1,position:1}}
	private static String getMoreString(String level, String position){
		//level标清->普清；原画、超清->蓝光；超高清->超清
		int playLevel = 0;
		// A non-numeric level such as "hd" throws in parseInt; the empty catch leaves playLevel at
		// 0, which later drops the level field.
		try{
			if (!TextUtils.isEmpty(level)) {
				if (Integer.parseInt(level) == 1) {
					playLevel = 1;
				}
				else if (Integer.parseInt(level) == 2) {
					playLevel = 3;
				}
				else if (Integer.parseInt(level) == 4
						|| Integer.parseInt(level) == 8) {
					playLevel = 4;
				}
			}
		}
		catch (Exception e) {}

		//返回正确的json结构
		try{
			// Example: level "2" and position "15" give
			// {"sourcedata":{"channeled":<CHANNELID>,"enterid":5,"level":3,"position":15}}.
			// Position is inserted unquoted, so the JSON holds whatever text the caller passed.
			String levelStr = (playLevel == 0 ? "" : ",\"level\":" + playLevel);//只有正确返回了level,才把level字段加上去
			String positionStr = TextUtils.isEmpty(position) ? "" : ",\"position\":" + position;//只有传了position过来,才把position加上去
			String jsonStr = "{\"sourcedata\":{\"channeled\":" + Constants.CHANNELID +",\"enterid\":"+ENTERID+levelStr+positionStr+"}}";
			LogManager.d(TAG, "getMoreString = " +  jsonStr);
			// The whole JSON is URL-encoded because it is appended as the value of a single query
			// parameter; when encoding fails, the method returns the empty string instead.
			return URLEncoder.encode(jsonStr, "utf-8");
		}
		catch (Exception e) {}
		return "";
	}

	private static String getAppNameForVideo(Context context){
		return getAppName(context, false);
	}

	private static String getAppNameForAD(Context context){
		return getAppName(context, true);
	}

	/**
	 * Returns this app's label when the relevant Switch flag is on and the literal "none" when it
	 * is off. A null context yields the empty string.
	 */
	private static String getAppName(Context context, boolean isForAD) {
		if (context == null) {
			return "";
		}
		boolean backWithDialog = isForAD ? Switch.getInstance(context).getBackWithDialogForAD()
				: Switch.getInstance(context).getBackWithDialog();
		return backWithDialog ?
				context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : "none";
	}

	/**
	 *  获取搜狐视频的包名
	 * @return 返回搜狐视频的包名
	 */
	public static String getSohuPackageName(){
		LogManager.d(TAG, "getSohuPackageName");
		return Constants.PACKAGENAME;
	}

	/**
	 * 请求搜狐视频中指定vid的播放记录，结果通过listener回调；10秒内未收到则回调失败
	 * @param vidList	SDK客户端待获取播放记录的视频vid
	 * @param mOnSohuAppHistoryListener	回调，成功时返回vid对应的播放时间，key是vid，失败时返回null
	 * @param context context
	 */
	public static void requestSohuAppHistory(final List<Long> vidList, final OnSohuAppHistoryListener mOnSohuAppHistoryListener, final Context context) {
		LogManager.d(TAG, "requestSohuAppHistory");
		// The receiver is registered on the application context before the request is sent, so a
		// reply that arrives quickly still finds it.
		final BroadcastReceiver receiver = new SohuAppBroadcastReceiver(mOnSohuAppHistoryListener);
		IntentFilter intentFilter = new IntentFilter(RECEIVE_ACTION);

		context.getApplicationContext().registerReceiver(receiver, intentFilter);

		/************** Timeout Control ******************/
		TaskExecutor.getInstance().executeOnUIThreadDelayed(new Runnable() {

			@Override
			public void run() {
				// If unregistering throws, for example because onReceive has already unregistered
				// the receiver, the catch swallows it and the failure callback below is skipped.
				// So the timeout reports failure only while the receiver is still registered.
				try {
					context.getApplicationContext().unregisterReceiver(receiver);
					mOnSohuAppHistoryListener.onSohuAppHistory(false, null);
				} catch (Exception e) {

				}
			}
		}, 10 * 1000L);
		/**************End ******************/

		Intent intent = new Intent(REQUEST_ACTION);
		// Vids are sent as strings; a null element becomes the text "null" through
		// String.valueOf(Object).
		ArrayList<String> vidStrList = new ArrayList<String>();
		for (Long vid : vidList) {
			vidStrList.add(String.valueOf(vid));
		}
		intent.putStringArrayListExtra("vidArray", vidStrList);

		context.sendBroadcast(intent);
	}

	/**
	 * Receiver for the app history.
	 */
	private static class SohuAppBroadcastReceiver extends BroadcastReceiver {

		private OnSohuAppHistoryListener mOnSohuAppHistoryListener;

		/**
		 * Holds the caller's listener so each reply is delivered to the request that registered
		 * this receiver instance.
		 */
		public SohuAppBroadcastReceiver(OnSohuAppHistoryListener mOnSohuAppHistoryListener) {
			this.mOnSohuAppHistoryListener = mOnSohuAppHistoryListener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogManager.e(TAG, "SohuAppBroadcastReceiver onReceive");
			List<PlayHistoryExtra> playHistoryList = intent.getParcelableArrayListExtra("playHistoryArray");
			// A reply that is missing or empty counts as failure. The receiver unregisters itself
			// first, so the pending timeout's unregister throws and it does not call the listener
			// a second time.
			if (playHistoryList == null || playHistoryList.size() == 0) {
				LogManager.e(TAG, "SohuAppBroadcastReceiver onReceive, but got nothing");
				context.unregisterReceiver(this);
				mOnSohuAppHistoryListener.onSohuAppHistory(false, null);
				return;
			}
			// When the reply repeats a vid, the later entry's played time overwrites the earlier
			// one.
			Map<Long, Integer> historyMap = new HashMap<Long, Integer>();
			for (PlayHistoryExtra h : playHistoryList) {
				long vid = h.getVid();
				int playTime = h.getPlayedTime();
				historyMap.put(vid, playTime);
			}

			// Success is reported before unregistering; the listener is called with the map
			// regardless of whether every requested vid appears in it.
			mOnSohuAppHistoryListener.onSohuAppHistory(true, historyMap);
			context.unregisterReceiver(this);
		}

	}

	/**
	 * 获取已下载的搜狐视频apk文件路径
	 *
	 * @param context context
	 * @return apk文件路径，不存在时返回空串
	 */
	public static String getDownloadAPKPath(Context context) {
		if (context == null) {
			return "";
		}
		// Initializes AppContext from the application context and logs statistic 19046 before any
		// file check, so both happen even when no APK is found.
		AppContext.init(context.getApplicationContext());
		StatisticHelper.sendUserActionLog(19046,"0","0","");
		// Looks for sohu_video.apk in the apkFile folder under this app's Android/data directory
		// on external storage, and returns the full path only when checkApkFileExit reports that
		// the file exists there.
		String targetURL = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/apkFile/";
		String fileName = "sohu_video.apk";
		if (SohuAppUtil.checkApkFileExit(targetURL, fileName)) {
			return targetURL + fileName;
		}
		return "";
	}
}
