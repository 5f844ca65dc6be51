/*
 * Builds and updates Feed objects for posts the current user publishes, so they can appear in a
 * feed list before and after upload. Each generate method turns a locally held photo/text, video
 * or diary request into a new Feed. That Feed gets the user's identity from Global, zeroed
 * counters, one FeedLine and a SourceFeed, all keyed by the local id. The matching convert method
 * later rewrites that same Feed in place with the server feedId and drops the local request
 * reference. covertFeedByMediaFileBean instead resets a Feed around a single picked media file.
 * The convert methods read feed.sourceFeed, so they expect a Feed that already has one, such as
 * one a generate method built.
 */
package com.sohu.kan.bussinessmodels.feeds;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.VideoBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.videorecoder.util.VideoDiskCache;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 发送feed的一些业务逻辑
 */
public class FeedUtility {
	private static final String TAG = FeedUtility.class.getSimpleName() ;
	/**
	 * Created lazily on the first getInstance call; every other member is static, so the instance
	 * holds no state of its own.
	 */
	private static FeedUtility instance;
	
	public static FeedUtility getInstance(){
		if(instance == null){
			instance = new FeedUtility();
		}
		return instance;
	}
	
	/**
	 * 通过发送Tweet请求参数  生成本地Feed
	 * @param bean
	 * @return
	 */
	public static Feed generateFromDynamicRequest(TweetPhotoTextRequest bean) {
        // feedId, the FeedLine and the SourceFeed all take bean.localId, so the three can be
        // matched by one key until the upload replaces it. bean.date must be non-null because
        // timeId is read from it.
        Feed feed = new Feed();
        feed.feedId = bean.localId;
        feed.avatar = Global.getUserDetail().avatar;
        feed.userId = Global.getUserId();
        feed.userName = Global.getUserDetail().userName;
        feed.timeId = bean.date.getTime();
        feed.at = bean.referredUsersForLocal;
        feed.content = bean.content;
        feed.commentCount = 0;
        feed.pureRepostsCount = 0;
        feed.repostsCount = 0;
        
        // Exactly one FeedLine, for the author's own post, mirroring the feed's content and at
        // list.
        feed.linkContent = new ArrayList<FeedLine>();
        FeedLine feedLine = new FeedLine();
        feedLine.feedId = bean.localId;
        feedLine.userId = Global.getUserId();
        feedLine.userName = Global.getUserDetail().userName;
        feedLine.content = bean.content;
        feedLine.at = bean.referredUsersForLocal;
        feedLine.status = 1;
        feed.linkContent.add(feedLine);

        feed.followRepostsUserList = new ArrayList<>(0);

        feed.template = 3;
        
        feed.sourceFeed = new SourceFeed();
        feed.sourceFeed.feedId = bean.localId;

        // The request stays on the feed so the upload step can read it back;
        // convertLocalFeed2UploadedPicFeed later sets it to null.
        feed.tweetPhotoTextRequest = bean;
        feed.template = 3;

        feed.needUpdate = 0;

        feed.sourceFeed.picTpl = bean.picTpl;
        
        // mapId is copied only when non-empty, so an empty one leaves the Feed's default in place.
        if(!TextUtils.isEmpty(bean.mapId)){
        	feed.mapId = bean.mapId;
        }
        
        // Both parts must be non-empty. For example, city "Beijing" and caption "Park" give
        // address "Beijing·Park", while an empty caption leaves address unset.
        if(!TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.caption)){
        	StringBuffer buffer = new StringBuffer(bean.city);
        	buffer.append("·") ;
        	buffer.append(bean.caption);
        	feed.address = buffer.toString() ;
        }
        return feed;
    }
	
	/**
	 * 把本地图片feed转换为已上传的图片feed
	 * @param feed
	 * @param localFeed
	 */
	public static void convertLocalFeed2UploadedPicFeed(Feed feed,TweetPhotoTextRequest localFeed) {
		// Runs after a successful upload and rewrites feed in place with localFeed.feedId,
		// replacing linkContent with a fresh single FeedLine and filling both photo lists. A null
		// localFeed leaves feed untouched, and feed.sourceFeed must already exist.
		LogUtils.d(TAG, "---convertLocalFeed2UploadedPicFeed---") ;
		if (localFeed != null) {
			feed.feedId = localFeed.feedId;
			feed.tweetPhotoTextRequest = null;
			feed.isPhotoTextAddToSystemFeed = true;

			feed.userId = Global.getUserId();
			feed.content = localFeed.content;
			feed.template = 3;
			feed.tagDesc = "分享照片";
			feed.status = 1;
			feed.linkContent = new ArrayList<FeedLine>();

			FeedLine feedLine = new FeedLine();
			feedLine.feedId = localFeed.feedId;
			feedLine.userId = Global.getUserId();
			feedLine.userName = Global.getUserDetail().userName;
			feedLine.content = localFeed.content;
			feedLine.at = localFeed.referredUsersForLocal;
			// The FeedLine copies the status just set on the feed so the two stay equal.
			feedLine.status = feed.status;
			feed.linkContent.add(feedLine);

			feed.sourceFeed.feedId = localFeed.feedId;
			feed.sourceFeed.content = localFeed.content;
			feed.sourceFeed.template = 3;
			feed.sourceFeed.isLocalPicFeed = true;

			ArrayList<MediaFileBean> photos = localFeed.imageFiles;
			LogUtils.d(TAG, "photos: " + photos) ;
			// Keys are list positions as strings, and null entries are skipped without shifting
			// the positions, so [a, null, c] yields keys "0" and "2". The LinkedHashMap keeps that
			// order in the converted string.
			HashMap<String, String> temp = new LinkedHashMap<String, String>(
					photos.size());

			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null) {
					temp.put(i + "", photos.get(i).getUri());
				}
			}
			feed.sourceFeed.originPhotoList = SnsBiz
					.convertHashMapToStringString(temp);
			// This map is keyed by the index stored in each uploaded ImageUri, not by loop
			// position. Files without an upLoadedImageUri are left out, and two entries with the
			// same index keep only the later one.
			HashMap<String, ImageUri> newTemp = new LinkedHashMap<String, ImageUri>(photos.size());
			for (MediaFileBean remoteMediaFileBean : localFeed.imageFiles) {
				if(remoteMediaFileBean == null || remoteMediaFileBean.upLoadedImageUri == null){
					continue ;
				}
				// The ImageUri is modified in place, so the MediaFileBean's own upLoadedImageUri
				// also carries the type afterwards.
				remoteMediaFileBean.upLoadedImageUri.type = remoteMediaFileBean.getType();
				newTemp.put(remoteMediaFileBean.upLoadedImageUri.index + "",
						remoteMediaFileBean.upLoadedImageUri);
			}
			// Only fields marked with @Expose are written into the JSON.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
			feed.sourceFeed.styledPhotoList = gson.toJson(newTemp);
			feed.sourceFeed.theFirstSmallImage = null;
			
			if(!TextUtils.isEmpty(localFeed.mapId)){
				feed.mapId = localFeed.mapId ;
			}
			
			if(!TextUtils.isEmpty(localFeed.city) && !TextUtils.isEmpty(localFeed.caption)){
				StringBuffer buffer = new StringBuffer(localFeed.city);
	        	buffer.append("·") ;
	        	buffer.append(localFeed.caption);
				feed.address = buffer.toString() ;
			}
		}
	}
	
	/**
	 * 更新feed中附件信息
	 */
	public static Feed covertFeedByMediaFileBean(Feed feed, MediaFileBean bean){
		
		// Resets feed around one picked media file. A new TweetPhotoTextRequest supplies a fresh
		// local id, used as both feedId and sourceFeed.feedId, and the old sourceFeed is
		// discarded. A bean that is neither video nor picture gets only these reset fields.
		feed.needUpdate = 0 ;
		feed.tweetPhotoTextRequest = TweetPhotoTextRequest.newFeed() ;
		feed.sourceFeed = new SourceFeed() ;
		feed.sourceFeed.feedId = feed.tweetPhotoTextRequest.localId ;
		feed.feedId = feed.tweetPhotoTextRequest.localId ;
		if(bean.isVideo()){
			feed.status = 4 ;
			feed.sourceFeed.template = 9 ;
			feed.sourceFeed.status = 4 ;
			feed.sourceFeed.video = new VideoBean() ;
			feed.sourceFeed.video.title = bean.bucketName ;
			
			try {
				// The duration string is parsed and divided by 1000 with integer division, so
				// "12500" gives 12. Any lookup or parse failure is printed and duration keeps its
				// default.
				feed.sourceFeed.video.duration = Integer.parseInt(VideoUtil.getVideoDuration(bean.getUri())) / 1000 ;
			} catch (Exception e1) {
				e1.printStackTrace() ;
			}
			
			try {
				// The cover JSON has the form {"0":{"p":"path"}}, with the thumbnail path derived
				// from the video path. If that derivation throws, videoCoverJsonData stays unset.
				String firstFramePath = VideoFileUtil.createVideoThumbnailPathByVideoPath(bean.getUri()).toString();
				StringBuffer sb = new StringBuffer();
        		sb.append("{\"0\":{\"p\":\"");
        		sb.append(firstFramePath);
        		sb.append("\"}}");
                feed.sourceFeed.video.videoCoverJsonData = sb.toString();
			} catch (Exception e) {
				e.printStackTrace() ;
			}
			
            feed.sourceFeed.video.localVideoUri = bean.getUri();
            feed.sourceFeed.video.uploadSourceType = PhotoWallActivity.RECORDED_VIDEO ;
		}else if(bean.isPicture()){
			// The picture goes in as a one-element imageFiles list on the new request, the shape
			// convertLocalFeed2UploadedPicFeed iterates over.
			ArrayList<MediaFileBean> temp = new ArrayList<MediaFileBean>(1) ;
			temp.add(bean) ;
			feed.tweetPhotoTextRequest.imageFiles = temp ;
		}
		return feed ;
	}
	
	public static Feed generateFeedByVideoLocalFeedData(VideoLocalFeedData bean) {
		// Same skeleton as generateFromDynamicRequest, with these differences: status 4 and
		// template 9 on both feed and sourceFeed, the VideoLocalFeedData kept in localVideoFeed,
		// and a VideoBean built from the local recording.
		Feed feed = new Feed();
		feed.feedId = bean.localId;
		feed.avatar = Global.getUserDetail().avatar;
		feed.userId = Global.getUserId();
		feed.userName = Global.getUserDetail().userName;
		feed.timeId = bean.date.getTime();
		feed.at = bean.referredUsersForLocal;
		feed.content = bean.content;
		feed.commentCount = 0;
		feed.pureRepostsCount = 0;
		feed.repostsCount = 0;
		feed.status = 4;

		feed.linkContent = new ArrayList<FeedLine>();
		FeedLine feedLine = new FeedLine();
		feedLine.feedId = bean.localId;
		feedLine.userId = Global.getUserId();
		feedLine.userName = Global.getUserDetail().userName;
		feedLine.content = bean.content;
		feedLine.at = bean.referredUsersForLocal;
		feedLine.status = 4;
		feed.linkContent.add(feedLine);

		feed.followRepostsUserList = new ArrayList<>(0);

		feed.localVideoFeed = bean;
		feed.template = 9;

		feed.needUpdate = 0;

		feed.sourceFeed = new SourceFeed();
		feed.sourceFeed.feedId = bean.localId;
		feed.sourceFeed.template = 9;
		feed.sourceFeed.status = 4;

		feed.sourceFeed.video = new VideoBean();
		feed.sourceFeed.video.title = bean.videoName;
		// Throws if videoDuration is null or not numeric, which aborts the whole build.
		feed.sourceFeed.video.duration = Double.parseDouble(bean.videoDuration);
		// 有转码后的视频时优先使用
		feed.sourceFeed.video.localVideoUri = bean.localSrcVideoPath;
		if(!TextUtils.isEmpty(bean.transcodeVideoPath)){
			feed.sourceFeed.video.localVideoUri = bean.transcodeVideoPath;
		}
		feed.sourceFeed.video.width = bean.width;
		feed.sourceFeed.video.height = bean.height;
		
		// videoFromeType 0 maps to uploadSourceType 1; every other value maps to 0.
		feed.sourceFeed.video.uploadSourceType = bean.videoFromeType == 0 ? 1 : 0 ;

		// Wraps bean.firstFramePath as entry "0" of the cover JSON; a null path is appended as the
		// text null.
		StringBuffer sb = new StringBuffer();
		sb.append("{\"0\":{\"p\":\"");
		sb.append(bean.firstFramePath);
		sb.append("\"}}");
		feed.sourceFeed.video.videoCoverJsonData = sb.toString();

		if(!TextUtils.isEmpty(bean.mapId)){
			feed.mapId = bean.mapId ;
		}
		
		if(!TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.caption)){
			StringBuffer buffer = new StringBuffer(bean.city);
        	buffer.append("·") ;
        	buffer.append(bean.caption);
			feed.address = buffer.toString() ;
		}
		
		return feed;
	}
	
	/**
	 * 把本地视频feed转换为已上传的视频feed
	 * @param feed
	 * @param localFeed
	 */
	public static void convertLocalVideoFeed2UploadedFeed(Feed feed,VideoLocalFeedData localFeed) {
		// Rewrites feed in place with the server feedId and clears localVideoFeed; a null
		// localFeed leaves feed untouched.
		LogUtils.d(TAG, "---convertLocalVideoFeed2UploadedFeed---") ;
		if (localFeed != null) {
			if(!TextUtils.isEmpty(localFeed.mapId)){
				feed.mapId = localFeed.mapId ;
			}
			
			if(!TextUtils.isEmpty(localFeed.city) && !TextUtils.isEmpty(localFeed.caption)){
				StringBuffer buffer = new StringBuffer(localFeed.city);
	        	buffer.append("·") ;
	        	buffer.append(localFeed.caption);
				feed.address = buffer.toString() ;
			}
			
			feed.feedId = localFeed.feedId;
			feed.localVideoFeed = null;

			feed.userId = Global.getUserId();
			feed.content = localFeed.content;
			feed.template = 9;
			feed.tagDesc = "分享视频";
			// A feedStatus of -1 falls back to 4; any other value, for example 1, is copied as is
			// and also given to the FeedLine.
			feed.status = localFeed.feedStatus == -1 ? 4 : localFeed.feedStatus;
			feed.linkContent = new ArrayList<FeedLine>();

			FeedLine feedLine = new FeedLine();
			feedLine.feedId = localFeed.feedId;
			feedLine.userId = Global.getUserId();
			feedLine.userName = Global.getUserDetail().userName;
			feedLine.content = localFeed.content;
			feedLine.at = localFeed.referredUsersForLocal;
			feedLine.status = feed.status;
			feed.linkContent.add(feedLine);

			feed.sourceFeed.feedId = localFeed.feedId;
			feed.sourceFeed.content = localFeed.content;
			feed.sourceFeed.template = 9;

			ArrayList<MediaFileBean> photos = localFeed.imageFiles;
			LogUtils.d(TAG, "photos: " + photos) ;
			HashMap<String, String> temp = new LinkedHashMap<String, String>(
					photos.size());

			for (int i = 0; i < photos.size(); i++) {
				temp.put(i + "", photos.get(i).getUri());
			}
			feed.sourceFeed.originPhotoList = SnsBiz
					.convertHashMapToStringString(temp);
			HashMap<String, ImageUri> newTemp = new LinkedHashMap<String, ImageUri>(photos.size());
			for (MediaFileBean remoteMediaFileBean : localFeed.imageFiles) {
				// This map is built from uploadedImageId; entries without one are skipped, and the
				// key is that object's own index.
				if (remoteMediaFileBean.uploadedImageId == null) {
					continue;
				}
				remoteMediaFileBean.uploadedImageId.type = remoteMediaFileBean
						.getType();
				newTemp.put(remoteMediaFileBean.uploadedImageId.index + "",
						remoteMediaFileBean.uploadedImageId);
			}
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
			feed.sourceFeed.styledPhotoList = gson.toJson(newTemp);
			feed.sourceFeed.template = 9;
			feed.sourceFeed.status = 4;
			feed.sourceFeed.video = new VideoBean();
			// videoVid is concatenated with "" to form the vid string, and the same string is the
			// key for the disk-cache cover lookup below.
			feed.sourceFeed.video.vid = localFeed.videoVid + "";
			feed.sourceFeed.video.title = localFeed.videoName;
			feed.sourceFeed.video.duration = Double
					.parseDouble(localFeed.videoDuration);
			// Only the transcoded path is used here; the fallback to the source path in
			// generateFeedByVideoLocalFeedData does not apply.
			feed.sourceFeed.video.localVideoUri = localFeed.transcodeVideoPath;
			
			feed.sourceFeed.video.uploadSourceType = localFeed.videoFromeType == 0 ? 1 : 0 ;
			
			StringBuffer sb = new StringBuffer();
			sb.append("{\"0\":{\"p\":\"");

			// The cover source is the first image's uploaded url when imageFiles is non-empty,
			// otherwise a cached picture file for the vid if it exists. If neither yields a value,
			// "p" holds nothing between its quotes.
			if(localFeed.imageFiles != null && localFeed.imageFiles.size() > 0){
				MediaFileBean mediaFileBean = localFeed.imageFiles.get(0);
				if(mediaFileBean != null && mediaFileBean.upLoadedImageUri!=null){
					String url = mediaFileBean.upLoadedImageUri.url;
					sb.append(url);
				}
			}else{
				File discLruPic = VideoDiskCache.getInstance().getCachedPicFile(localFeed.videoVid + "");
				if(discLruPic != null && discLruPic.exists()){
					sb.append(discLruPic.toString());
				}
			}
			sb.append("\"}}");
			feed.sourceFeed.video.videoCoverJsonData = sb.toString();
		}
	}
	
	public static Feed generateFeedByDiaryLocalFeedData(DiaryLocalFeedData bean) {
		// Diary variant: status 1 and template 23 on both feed and sourceFeed, with summary and
		// title taken from the diary. bean.mDiaryBean must be non-null.
		Feed feed = new Feed();
		feed.feedId = bean.localId;
		feed.avatar = Global.getUserDetail().avatar;
		feed.userId = Global.getUserId();
		feed.userName = Global.getUserDetail().userName;
		feed.timeId = bean.date.getTime();
		feed.at = bean.referredUsersForLocal;
		feed.content = bean.content;
		feed.commentCount = 0;
		feed.pureRepostsCount = 0;
		feed.repostsCount = 0;
		feed.status = 1;

		feed.linkContent = new ArrayList<FeedLine>();
		FeedLine feedLine = new FeedLine();
		feedLine.feedId = bean.localId;
		feedLine.userId = Global.getUserId();
		feedLine.userName = Global.getUserDetail().userName;
		feedLine.content = bean.content;
		feedLine.at = bean.referredUsersForLocal;
		feedLine.status = 1;
		feed.linkContent.add(feedLine);

		feed.followRepostsUserList = new ArrayList<>(0);

		feed.localDiaryFeed = bean;
		feed.template = 23;

		feed.needUpdate = 0;
		feed.sourceFeed = new SourceFeed();
		feed.sourceFeed.feedId = bean.localId;
		feed.sourceFeed.template = 23;
		feed.sourceFeed.status = 1;
		feed.sourceFeed.summary = bean.getSummary();
		feed.sourceFeed.title = bean.mDiaryBean.title ;

		if(!TextUtils.isEmpty(bean.mapId)){
			feed.mapId = bean.mapId ;
		}
		
		if(!TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.caption)){
			StringBuffer buffer = new StringBuffer(bean.city);
        	buffer.append("·") ;
        	buffer.append(bean.caption);
			feed.address = buffer.toString() ;
		}
		return feed;
	}
	
	/**
	 * 把已经成功发布上去的日志更新到feed列表中去
	 * @param feed
	 * @param localFeed
	 */
	public static void convertLocalDiaryFeed2UploadedFeed(Feed feed,DiaryLocalFeedData localFeed) {
		LogUtils.d(TAG, "---convertLocalDiaryFeed2UploadedFeed---") ;
		if (localFeed != null) {
			// Only identity and content change. Template 23, the sourceFeed and the other fields
			// set by generateFeedByDiaryLocalFeedData stay as they were.
			feed.feedId = localFeed.feedId;
			feed.localDiaryFeed = null;

			feed.userId = Global.getUserId();
			feed.content = localFeed.content;
			feed.tagDesc = "发布日记";
		}
	}

}
