/*
 * Turns a local download task id into a playable file path by looking up its record in
 * DownloadTable. runnableGetCurrent fills uri, title, vid and downloadType, and createPlayInfo and
 * the getters read those fields, so it must run first. Records with a positive vid are treated as
 * m3u8 directories and the rest as single files. The nearby, album and video-at queries return
 * fixed results, and toBuilder rebuilds a builder from the id, task id, context and inherited
 * fields.
 */
package com.valsaro.player.playermanager.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.db.DownloadTable;
import com.valsaro.player.playermanager.DataProvider;
import com.valsaro.player.util.LogManager;

public class LocalDownloadPlayItem extends PlayItem {

	private Context mContext;
	/**
	 * Key of the download record; runnableGetCurrent only looks up values above zero.
	 */
	public final long taskInfoId;
	/**
	 * Stays null until runnableGetCurrent resolves it; once set, later calls skip the table lookup
	 * entirely.
	 */
	private String uri;

	private long vid;

	/**
	 * 0 for single-file downloads, otherwise copied from the record's video type.
	 */
	private int downloadType;

	public LocalDownloadPlayItem(String id, long taskInfoId, Context context) {
		this.id = id;
		this.mContext = context;
		this.taskInfoId = taskInfoId;
		this.type = 1;
	}

	@Override
	public void runnableGetCurrent(BizzListener listener) throws Exception {
		// Zero or negative ids report failure 4006 without calling onPlayflowStart.
		if (taskInfoId > 0) {
			if (listener != null) {
				listener.onPlayflowStart(this, 1);
			}

			if (!TextUtils.isEmpty(uri)) {
				// uri already resolved
			} else {
				DownloadInfo downloadInfo = DownloadTable.getInstatnce(AppContext.getContext()).getDownloadInfoById(
				        taskInfoId);
				// With no record the fields stay unset, so createPlayInfo later gets a null uri
				// and empty vid.
				if (downloadInfo == null) {
					if (listener != null) {
						listener.onFailed(DataProvider.LoadingStateListener.BizzType.PLAYINFO, 4006,
						        "not support sohuplayer not allow dwonload video", 0);
					}
					return;
				}

				// A positive vid marks a playlist download stored one level deeper: for saveDir
				// "d", saveFileName "f" and SohuTVName "p" the path is "d/f/p".
				if (downloadInfo.getVid() > 0) {
					// m3u8
					this.downloadType = downloadInfo.getDownloadVideoType();
					this.uri = downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName() + "/"
					        + downloadInfo.getSohuTVName();
					LogManager.d("PlayItem", "local m3u8 URL = " + this.uri);
					this.title = downloadInfo.getTitle();
					this.vid = downloadInfo.getVid();
				} else {
					// Single-file path is just saveDir/saveFileName, e.g. "d/f"; vid keeps its
					// previous value, 0 on a fresh item.
					downloadType = 0;
					uri = downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName();
					LogManager.d("PlayItem", "local mp4 URL = " + uri);
					this.title = downloadInfo.getTitle();
				}
			}
		} else {
			if (listener != null) {
				listener.onFailed(DataProvider.LoadingStateListener.BizzType.PLAYINFO, 4006,
				        "taskInfoId is invalid", 0);
			}
		}

	}

	@Override
	public boolean runnableGetNearBy(boolean front, BizzListener listener) throws Exception {
		// Reports success with no neighbours to load.
		return true;
	}

	@Override
	public PlayInfo createPlayInfo() {
		PlayInfo pi = PlayInfo.valueOf(uri, title);
		// Start position and vid are only attached when PlayInfo.valueOf yields an object.
		if (pi != null) {
			pi.mStartPlayTime = startPosition;
			// The long vid is narrowed to int, so values above Integer.MAX_VALUE wrap.
			pi.putVid((int) vid);
		}
		return pi;
	}

	@Override
	public PlayList<PlayItem> runnableGetAlbumList(int pageNumber, int pageSize, BizzListener listener)
	        throws Exception {
		return null;
	}

	@Override
	public PlayItem runnableGetVideoAt(int order, int rel, BizzListener listener) throws Exception {
		return null;
	}

	@Override
	public SohuPlayerItemBuilder toBuilder() {
		// Only id, taskInfoId and context go into the constructor; uri, vid and downloadType are
		// not carried, so an item built from this builder must resolve them again.
		return new SohuPlayerItemBuilder(id, taskInfoId, mContext).setTitle(title).setPoster(poster)
		        .setStartPosition(startPosition).setReserved(reserved).setIsVR(isVR).setIsSNS(isSNS).
		        setIsHuYou(isHuYou).setUnplayAudio(unplayAudio);
	}

	@Override
	public String getUri() {
		return this.uri;
	}

	public int getDownloadType() {
		return downloadType;
	}

	@Override
	public long getVid() {
		return this.vid;
	}
	
	public Context getContext(){
		return mContext;
	}

}
