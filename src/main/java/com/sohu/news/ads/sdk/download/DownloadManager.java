package com.sohu.news.ads.sdk.download;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class DownloadManager extends DownloadExecutor{
	
	public DownloadManager(String userAgent, int maxConn){
		super(userAgent, maxConn);
	}
	
	/**
	 * get downloadTask handle, user control download status. dont' forget stop!
	 * @param urlPath
	 * @param downloadDestFilePath
	 * @param callback maybe you don't want notify user, so can be null
	 * @param alreadyInBackground
	 * @param useResumable
	 * @param needProgress
	 * @return
	 * @throws FileNotFoundException
	 * @throws URISyntaxException
	 */
	public DownloadTask startDownload(String urlPath,
			String downloadDestFilePath, IDownloadNotifier callback,
			boolean alreadyInBackground, boolean useResumable, boolean needProgress) throws FileNotFoundException,
			URISyntaxException {
		DownloadTask dt = createDownloadTask(urlPath, downloadDestFilePath, callback, alreadyInBackground, useResumable, needProgress);
		return dt;
	}
	
	private DownloadTask createDownloadTask(String urlPath,
			String downloadDestFilePath, IDownloadNotifier callback,
			boolean alreadyInBackground, final boolean useResumable, final boolean needProgress) throws FileNotFoundException,
			URISyntaxException {
		
		URL urlObj = null;
		final DownloadTask dt;
		try {
			
			urlObj = new URL(urlPath);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(urlObj == null)
			return null;
		
		dt = new DownloadTask(this, urlObj, downloadDestFilePath, callback);
		
		if(alreadyInBackground){
			dt.runTask(useResumable, needProgress);
		}else{
			final DownloadTask task = dt;
			getExecutorService().execute(new Runnable() {
				public void run() {
					task.runTask(useResumable, needProgress);
				}
			});
		}
		return dt;
	}
	
	/**
	 * pause, resume before download
	 * @param dt
	 * @param alreadyInBackground
	 * @param useResumable
	 * @param needProgress
	 */
	public void startDownload(final DownloadTask dt, boolean alreadyInBackground, final boolean useResumable, final boolean needProgress){
		if(alreadyInBackground){
			dt.runTask(useResumable, needProgress);
		}else{
			getExecutorService().execute(new Runnable() {
				public void run() {
					dt.runTask(useResumable, needProgress);
				}
			});
		}
	}
}
