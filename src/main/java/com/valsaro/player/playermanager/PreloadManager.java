/*
 * A singleton that resolves up to the first five item builders into PlayItems on a TaskExecutor
 * task. URI items are kept when their uri contains ".mp4", and Sohu items when their VideoInfo
 * request succeeds and is not IP-limited, with their fields filled from that VideoInfo.
 * getPlayDate later copies those fields into a matching SohuPlayItem and marks it needPreload.
 * Each addPreLoadData call cancels the previous task, and getPlayDate ignores the results while
 * mIsloading shows a task is still running.
 */
package com.valsaro.player.playermanager;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.SohuPlayer;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.net.protocol.VideoInfoProtocol;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.SohuPlayItem;
import com.valsaro.player.playermanager.datasource.URIPlayItem;
import com.valsaro.player.util.IPLimitUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadManager {
	private static final String TAG = "PreloadManager";

	/**
	 * Replaced wholesale by a finished task and cleared by addPreLoadData and clearPrloadData;
	 * getPlayDate reads it.
	 */
	private ArrayList<PlayItem> preloadItems = new ArrayList<PlayItem>();
	
	private PreloadTask mTask;
	/**是否正在工作*/
	private AtomicBoolean mIsloading = new AtomicBoolean(false);
	/**
	 * Set true when a load is requested or the data is cleared, and set false only when a task
	 * publishes its results.
	 */
	private AtomicBoolean mHasLoad = new AtomicBoolean(false);
	
	private static PreloadManager mInstance;
	private PreloadManager(){}
	
	public static PreloadManager getInstance(){
		if (mInstance == null) {
			synchronized (PreloadManager.class) {
				if(mInstance == null){
					mInstance = new PreloadManager();
				}
				
			}
		}
		return mInstance;
		
	}
	
	/**
	 * Cancellation is a flag checked before each item and again before publishing, so a task
	 * already inside a network request completes that request but publishes nothing.
	 */
	public abstract class PreloadTask implements Runnable{
		private boolean canceled = false;
		
		public void cancle(){
			this.canceled = true;
		}
		
		public boolean isCanceled(){
			return canceled;
		}
	}
	
	/** 添加预加载列表及处理预加载 */
	public void addPreLoadData(final ArrayList<SohuPlayerItemBuilder> builders) {
		
		// A null or empty list returns at once and leaves the current preload data and task
		// untouched.
		if(builders == null || builders.size() < 1){
			return;
		}
		// Cancels on the same monitor the task publishes under, so once this block exits a
		// cancelled task cannot publish afterwards.
		synchronized (this) {
			if(mTask != null){
				mTask.cancle();
			}
		}
		mIsloading.set(false);
		mHasLoad.set(true);
		preloadItems.clear();
		PreloadTask task = new PreloadTask() {
			

			@Override
			public void run() {
				
				ArrayList<PlayItem> newItems = new ArrayList<PlayItem>();
				// Caps the work at five items: with 8 builders only indexes 0 to 4 are resolved,
				// and with 3 builders all three are.
				int max = builders.size() < 5 ? builders.size() : 5;
				for (int i = 0; i < max; i++) {
					if(isCanceled()){
						return;
					}
					PlayItem item = PlayItem.PlayItemUtil.valueOf(builders.get(i));
					if(item instanceof URIPlayItem){
						// 处理uri视频
						URIPlayItem uriItem = (URIPlayItem) item;
						// The match is case-insensitive and anywhere in the string, so a uri
						// ending in "a.MP4?t=1" is kept and an empty uri is skipped.
						if (!TextUtils.isEmpty(uriItem.getUri()) && uriItem.getUri().toLowerCase().contains(".mp4")) {
							newItems.add(item);
						}
					}else if(item instanceof SohuPlayItem){
						// 处理SohuPlayItem视频
						//请求VideoInfo
						VideoInfo videoInfo = new VideoInfoProtocol(AppContext.getContext(), item.getVid(), item.getSite(), item.getAid()).request();
						// An error code of zero or below counts as success; failed or IP-limited
						// items are left out of the result rather than stored.
						if(videoInfo != null && videoInfo.getErrorCode() <= 0 && !IPLimitUtil.isIPLimit(videoInfo)){
							SohuPlayItem sohuItem = (SohuPlayItem) item;
							sohuItem.cateCode = videoInfo.getCate_code();
							sohuItem.duration = String.valueOf(videoInfo.getTotal_duration());
							// The start position is in milliseconds and the total duration in
							// seconds: a duration of 600 with startPosition 700000 gives 700 >
							// 600, so playback restarts at 0.
							if (videoInfo.getTotal_duration() < item.startPosition / 1000) {
								item.startPosition = 0;
							}
							sohuItem.area = videoInfo.getArea_id();
							sohuItem.aid = videoInfo.getAid();
							sohuItem.cid = videoInfo.getCid();
							sohuItem.tv_id = videoInfo.getTv_id();
							// Poster fallback order: big video pic, then vertical high, horizontal
							// high, horizontal big and small pic, each used only if the one before
							// is empty.
							item.poster = videoInfo.getVideo_big_pic();
							if(TextUtils.isEmpty(item.poster))
								item.poster = videoInfo.getVer_high_pic();
							if(TextUtils.isEmpty(item.poster))
								item.poster = videoInfo.getHor_high_pic();
							if(TextUtils.isEmpty(item.poster))
								item.poster = videoInfo.getHor_big_pic();
							if(TextUtils.isEmpty(item.poster))
								item.poster = videoInfo.getSmall_pic();
							item.summary = videoInfo.getVideo_desc();
							item.title = videoInfo.getVideo_name();
							// A VR flag already set on the builder is kept; the server value can
							// only turn it on.
							if(!item.isVR){
								item.isVR = videoInfo.getTv_is_vr() == 1 ? true : false;
							}
							item.audited_level = videoInfo.getAudited_level(); //视频分级
							sohuItem.videoInfo = videoInfo;
						    newItems.add(item);
						}
					
					}
				}
				// Publishes a copy under the manager's lock and clears both flags, only if no
				// newer call has cancelled this task.
				synchronized (PreloadManager.this) {
	             if (!isCanceled()) {
	            	 preloadItems = new ArrayList<>(newItems);
	                 mHasLoad.set(false);
	                 mIsloading.set(false);
				}
				}
				
			}

		};
		// mIsloading is set before submission, so getPlayDate rejects lookups until the task
		// publishes.
		mTask = task;
		mIsloading.set(true);
		TaskExecutor.getInstance().executeTask(task);

	}
	
	/** 清空预加载数据*/
	public void clearPrloadData() {
		if(mTask != null){
			mTask.cancle();
		}
		mIsloading.set(false);
        mHasLoad.set(true);
		preloadItems.clear();
	}
	
	/**
	 * 播放的视频是否预加载了视频信息
	 */
	public boolean getPlayDate(SohuPlayItem nserResult) {
		LogManager.d(TAG, "*** vid=" + nserResult.getVid() + ", site=" + nserResult.getSite());
		LogManager.d(TAG, "<----------");
		for (int i = 0; i < preloadItems.size(); i++) {
			LogManager.d(TAG, "vid=" + preloadItems.get(i).getVid() + ", site=" + preloadItems.get(i).getSite());
		}
		LogManager.d(TAG, "--->");
        // While mIsloading is true the list belongs to a task that has not finished, so no match
        // is attempted.
        if (!mIsloading.get() && preloadItems != null && preloadItems.size() > 0) {
			for (int i = 0; i < preloadItems.size(); i++) {
				if(preloadItems.get(i) == null){
					continue;
				}
				// 判断相关动态播放列表录入信息一致
				if(preloadItems.get(i) instanceof SohuPlayItem && 
						preloadItems.get(i).getVid() == nserResult.getVid() && 
						preloadItems.get(i).getSite() == nserResult.getSite()){
					nserResult.needPreload = true;
					nserResult.videoInfo = ((SohuPlayItem)preloadItems.get(i)).videoInfo;
					nserResult.cateCode = ((SohuPlayItem)preloadItems.get(i)).cateCode;
					nserResult.duration = ((SohuPlayItem)preloadItems.get(i)).duration;
					nserResult.startPosition = ((SohuPlayItem)preloadItems.get(i)).startPosition;
					nserResult.area = ((SohuPlayItem)preloadItems.get(i)).area;
					nserResult.aid = ((SohuPlayItem)preloadItems.get(i)).aid;
					nserResult.cid = ((SohuPlayItem)preloadItems.get(i)).cid;
					nserResult.tv_id = ((SohuPlayItem)preloadItems.get(i)).tv_id;
					nserResult.poster = ((SohuPlayItem)preloadItems.get(i)).poster;
					nserResult.summary = ((SohuPlayItem)preloadItems.get(i)).summary;
					nserResult.title = ((SohuPlayItem)preloadItems.get(i)).title;
					nserResult.isVR = ((SohuPlayItem)preloadItems.get(i)).isVR;
					nserResult.audited_level = ((SohuPlayItem)preloadItems.get(i)).audited_level; //视频分级
					return true;
				}
			}
		}
		return false;
	}

	public void getPreloadItems(SohuPlayer player) {
	}

}
