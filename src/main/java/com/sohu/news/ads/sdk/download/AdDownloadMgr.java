/*
 * Coordinates APK downloads for ads: a lazily created singleton records each download as a row in
 * DownloadProvider's table, keyed by URL, and then hands the URL to DownloadService through an
 * intent. An in-memory map mirrors the set of URLs already in the table and holds the caller's
 * IDownloadNotifier for each URL, which getDownloadNotifier returns. startDownload does one of
 * three things: it opens the installer for a file that is already installed, sets an existing row
 * back to running, or inserts a new row. stopDownload and resumeDownload only rewrite the state of
 * an existing row, and every public action calls ensureDownloadList first so the map is loaded
 * from the table before use.
 */
package com.sohu.news.ads.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.news.ads.sdk.download.DownloadProvider.DownloadColumns;
import com.sohu.news.ads.sdk.download.DownloadProvider.ProviderHelper;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * download manager class
 * 
 * now it only provide download apk feature
 */
public class AdDownloadMgr {
	public static  int download_notification_layout;
	public static  int fileIcon;
    public static  int fileName;
    public static  int progress;
    public static  int speed;
	/**
	 * Starts as a folder under external storage but is replaced by the cache directory as soon as
	 * the singleton is built. Both the stored local path and the installed-file check append the
	 * URL's last path segment to this value.
	 */
	public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/appdownlaod/";
	public static final String SOHU_AGENT="sohu_ad";
	/**
	 * Single shared instance, created by the first getInstance call.
	 */
	private static AdDownloadMgr mAdvertDownloadManager = null;
	Context mContext = null;
	//key:downloadUrl, value:callback
	HashMap<String, IDownloadNotifier> mAdDownloadNotifierList = null;
	String mUserAgent;
	private AdDownloadMgr(Context context, String userAgent){
		mContext = context;
		this.mUserAgent=userAgent;
		if (this.mUserAgent==null||this.mUserAgent.isEmpty()) {
			this.mUserAgent=SOHU_AGENT;
		}
		Utils.init(context);
		// Overwrites the static path, so every later download goes under this cache directory. The
		// trailing slash lets a file name be appended directly.
		DOWNLOAD_PATH = Utils.getBadCacheDirectory().getPath()+"/";
	}
	
	/**
	 * get downloadManager Instance
	 * @param context
	 * @param userAgent If userAgent is null or "" default is "sohu_ad"
	 * @return
	 */
	public static AdDownloadMgr getInstance(Context context, String userAgent){
		// Only the first call builds the instance. Later calls return it and ignore their context
		// and userAgent arguments.
		if(mAdvertDownloadManager == null){
			DownloadLog.d("getInstance create userAgent = "+ userAgent);
			mAdvertDownloadManager = new AdDownloadMgr(context, userAgent);
		}
		return mAdvertDownloadManager;
	}
	
	/**
	 * get notifier, param may not is a url, maybe local_path
	 * @param downloadUrl
	 * @return
	 */
	public IDownloadNotifier getDownloadNotifier(String downloadUrl){
		// Before ensureDownloadList has run the map is null, and null is returned. A URL loaded
		// from the table but never passed to startDownload also maps to null.
		if(mAdDownloadNotifierList != null)
			return mAdDownloadNotifierList.get(downloadUrl);
		return null;
	}
	
	public String getUserAgent() {
		return this.mUserAgent;
	}
	
	/**
	 * start download apk, if in downloadlist, like already download, but fail, will retry download!
	 * @param downloadUrl
	 * @param downloadNotifier
	 */
	public void startDownload(String downloadUrl, Map<String, String> appInfo, IDownloadNotifier downloadNotifier){
		DownloadLog.d("startDownload url = " + downloadUrl);
		// Click-tracking value taken from appInfo. It is stored with a new row and used as the
		// tracking value when an installed file is reopened.
		String expose=Utils.getDownloadClickUrl(appInfo);
		ensureDownloadList(downloadUrl);
		if(mAdDownloadNotifierList.containsKey(downloadUrl)){
			DownloadLog.d("already in downloadlist!");
			// Replaces whatever notifier was registered before, including the null placed by
			// ensureDownloadList.
			mAdDownloadNotifierList.put(downloadUrl, downloadNotifier);
			// Looks for a row for this URL whose state is STATE_INSTALLED.
			Cursor cursor = mContext.getContentResolver().query(ProviderHelper.CONTENT_URI, DownloadColumns.PROJECT_SELECT, "state=? and url_path=?", new String[]{String.valueOf(DownloadColumns.STATE_INSTALLED),downloadUrl}, null);
			if(cursor != null && cursor.getCount() > 0){
				cursor.close();
				// The expected file is rebuilt from the URL: a URL ending in /files/game.apk maps
				// to DOWNLOAD_PATH + "game.apk". With no slash, lastIndexOf gives -1, so +1 makes
				// it 0 and the whole URL is used.
				String tPath=""+DOWNLOAD_PATH + downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);
				File tFile = new File(tPath);
				if(tFile != null && tFile.exists()){
					DownloadLog.d("already download, just installed!");
					// Reopens the saved file with the package installer instead of downloading
					// again. It also records an impression tracking entry and returns without
					// touching the row's state.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(tFile), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					TrackingManager.getInstance().saveTracking2Db(Plugin_ExposeAdBoby.DOWNLOAD, expose, Plugin_VastTag.VAST_IMPRESSION,Plugin_ExposeAction.EXPOSE_SHOW);
					return;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			
			// Reached when no installed row matched or its file is gone. Every row with this URL
			// is set to STATE_RUN, whatever its earlier state, and then the service is started
			// with the URL.
			ContentValues values = new ContentValues();
			values.put(DownloadColumns.STATE, DownloadColumns.STATE_RUN);
			int count = mContext.getContentResolver().update(ProviderHelper.CONTENT_URI, values, "url_path=?", new String[]{downloadUrl});
			if(count == 0){
				DownloadLog.d("start download resume already item failure!");
			}
			DownloadLog.d("start download resume already item success!");
			Intent intent = new Intent(mContext, DownloadService.class);
			intent.putExtra(DownloadColumns.URL_PATH, downloadUrl);
			mContext.startService(intent);
			
		}else{
			// New URL: a row is inserted with state STATE_NONE, the current time as its start, the
			// local path built as above, and the expose value.
			ContentValues values = new ContentValues();
			values.put(DownloadColumns.URL_PATH, downloadUrl);
			String fileNmae=downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);
			values.put(DownloadColumns.NAME, appInfo.get(Const.DOWNLOAD_TITLE));
			values.put(DownloadColumns.LOCAL_PATH, DOWNLOAD_PATH + fileNmae);
			values.put(DownloadColumns.TIME_START, System.currentTimeMillis());
			values.put(DownloadColumns.STATE, DownloadColumns.STATE_NONE);
			values.put(DownloadColumns.DOWNLOAD_EXPOSE, expose);
			// The icon path is the cache directory plus the MD5 of the icon URL taken from
			// appInfo.
			String iconPath = Utils.getBadCacheDirectory().getPath()+ "/"+ Utils.MD5(appInfo.get(Const.DOWNLOAD_ICON)) ;
			values.put(DownloadColumns.DOWNLOAD_ICON_PATH, iconPath);
			Uri uri = mContext.getContentResolver().insert(ProviderHelper.CONTENT_URI, values);
			DownloadLog.d("insert uri = " + uri);
			String id = uri.getLastPathSegment();
			// The notifier is registered and the service started only when the returned row URI
			// ends in an id. The provider's insert returns CONTENT_URI/<rowId> on success.
			if(TextUtils.isEmpty(id)){
				DownloadLog.d("insert failure!");
			}
			else{
				DownloadLog.d("insert success! the id is " + id);
				mAdDownloadNotifierList.put(downloadUrl, downloadNotifier);
				Intent intent = new Intent(mContext, DownloadService.class);
				intent.putExtra(DownloadColumns.URL_PATH, downloadUrl);
				mContext.startService(intent);
			}
		}
	}
	
	/**
	 * stop download, not delete db!
	 * @param downloadUrl
	 */
	public void stopDownload(String downloadUrl){
		ensureDownloadList(downloadUrl);
		// Unknown URLs are ignored, so stopping never creates a row.
		if(!mAdDownloadNotifierList.containsKey(downloadUrl)){
			DownloadLog.d("stop fail, not in downloadlist!");
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.STATE, DownloadColumns.STATE_PAUSE);
		int count = mContext.getContentResolver().update(ProviderHelper.CONTENT_URI, values, "url_path=?", new String[]{downloadUrl});
		if(count == 0){
			DownloadLog.d("stop failure!");
		}
		DownloadLog.d("stop success!");
		// The table is updated before the service is started, so the row already holds STATE_PAUSE
		// when the intent for this URL arrives.
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra(DownloadColumns.URL_PATH, downloadUrl);
		mContext.startService(intent);
	}
	
	/**
	 * resume download, like continue download
	 * @param downloadUrl
	 */
	public void resumeDownload(String downloadUrl){
		ensureDownloadList(downloadUrl);
		// Only URLs already in the table can be resumed. New ones must go through startDownload.
		if(!mAdDownloadNotifierList.containsKey(downloadUrl)){
			DownloadLog.d("resume fail, not in downloadlist!");
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.STATE, DownloadColumns.STATE_RUN);
		int count = mContext.getContentResolver().update(ProviderHelper.CONTENT_URI, values, "url_path=?", new String[]{downloadUrl});
		if(count == 0){
			DownloadLog.d("resume failure!");
		}
		DownloadLog.d("resume success!");
		// As in stopDownload, the state is written first and then the service is started with the
		// same URL.
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra(DownloadColumns.URL_PATH, downloadUrl);
		mContext.startService(intent);
	}
	
	/**
	 * Loads every URL in the table into the map once, each with a null notifier. After that, only
	 * startDownload adds keys, so rows added to the table by other code are not seen. If the query
	 * returns null, the map stays empty but non-null and the load is not retried.
	 */
	private void ensureDownloadList(String downloadUrl){
		if(mAdDownloadNotifierList == null){
			mAdDownloadNotifierList = new HashMap<String, IDownloadNotifier>();
			Cursor cursor = mContext.getContentResolver().query(ProviderHelper.CONTENT_URI, null, null, null, null);
			if(cursor != null){
				DownloadLog.d("query ok count = " + cursor.getCount());
				if(cursor.getCount() > 0){
					// moveToFirst positions the cursor before the first read, and the do-while
					// then reads each row once.
					cursor.moveToFirst();
					do{
						mAdDownloadNotifierList.put(cursor.getString(cursor.getColumnIndex(DownloadColumns.URL_PATH)), null);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			
		}
	}
}
