/*
 * Uploads a video to a remote service in stages: createVideo registers the file, startUpload reads
 * its server state and resumes from the last stored part on a worker thread, and completeUpload
 * finalizes after the last part. Request callbacks and the worker thread never call UploadListener
 * directly; they post messages to InnerHandler, which calls the listener on the thread that built
 * this object. Each final or cancel message also sends a pingback from mUploadPingbackInfo, which
 * startUpload creates and later steps fill in. Pingbacks that fail are saved to a file and resent
 * after the next one that succeeds.
 */
package com.sohu.uploadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.sohu.uploadsdk.commontool.ListUtils;
import com.sohu.uploadsdk.commontool.LogManager;
import com.sohu.uploadsdk.commontool.LogUtils;
import com.sohu.uploadsdk.commontool.StringUtils;
import com.sohu.uploadsdk.model.CreatUploadData;
import com.sohu.uploadsdk.model.SUCreateInfoInput;
import com.sohu.uploadsdk.model.SUCreateInfoOutput;
import com.sohu.uploadsdk.model.SUUploadInfoInput;
import com.sohu.uploadsdk.model.SUUploadInfoOutput;
import com.sohu.uploadsdk.model.SUUploadReport;
import com.sohu.uploadsdk.model.UploadContentData;
import com.sohu.uploadsdk.model.UploadPingbackInfo;
import com.sohu.uploadsdk.model.VideoUploadModel;
import com.sohu.uploadsdk.netlib.CommonDataParser;
import com.sohu.uploadsdk.netlib.DataRequest;
import com.sohu.uploadsdk.netlib.DefaultDataResponse;
import com.sohu.uploadsdk.netlib.ErrorType;
import com.sohu.uploadsdk.netlib.NetworkResponse;
import com.sohu.uploadsdk.netlib.RequestManager;
import com.sohu.uploadsdk.netlib.SyncRequestResult;
import com.sohu.uploadsdk.pingback.PingbackFileManager;
import com.sohu.uploadsdk.upload.FileUtils;
import com.sohu.uploadsdk.upload.UploadExcecutor;
import com.sohu.uploadsdk.util.UrlUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener, pingback record, start time and cancel flag are single fields, so one instance
 * tracks one upload at a time.
 */
public class SUUpload {

	public static final String TAG = "SUUpload";
	
	/**
	 * Message codes for InnerHandler: MSG_UPDATE_PROGRESS and MSG_UPLOAD_END carry the
	 * VideoUploadModel in obj, MSG_UPLOADED carries the result code in arg1, and
	 * MSG_UPLOAD_CANCELED carries nothing.
	 */
	private static final int MSG_UPDATE_PROGRESS = 1;

	private static final int MSG_UPLOADED = 2;

	private static final int MSG_UPLOAD_CANCELED = 3;

	private static final int MSG_UPLOAD_END = 4;

	/**
	 * Written by cancelUpload and read by the upload thread before each part, hence volatile so
	 * the worker sees the change. startUpload never clears it, so once set, every later part loop
	 * on this instance stops at its first check.
	 */
	public volatile boolean canceled;

	/**
	 * Shared by report, createVideo, startUpload and the synchronous pingback sends;
	 * completeUpload and queryUploadVideo each create their own RequestManager.
	 */
	RequestManager mRequestManager;

	/**
	 * Built in the constructor with Handler's no-argument constructor, so it binds to the Looper
	 * of the constructing thread, which must have one; all listener callbacks run there.
	 */
	InnerHandler mInnerHandler;

	/**
	 * Set by startUpload and replaced by cancelUpload; it may be null, which the handler checks
	 * before each callback.
	 */
	private UploadListener uploadListener;

	/**
	 * Written by request callbacks, the upload thread and the handler, then read by the pingback
	 * thread, so several threads touch this one record.
	 */
	private UploadPingbackInfo mUploadPingbackInfo;

	/**
	 * Taken in startUpload; the pingback reports whole seconds from here to the final message.
	 */
	private long mStartUploadTime;

	private long mEndUploadTime;

	public SUUpload() {
		mRequestManager = new RequestManager();
		mInnerHandler = new InnerHandler(this);
	}

	/**
	 * Callbacks arrive on the handler thread; onUploaded receives the arg1 code of MSG_UPLOADED,
	 * which is 1 after a successful finish.
	 */
	public interface UploadListener {

		void onUpdateProgress(SUUpload suUpload, long uploadedSize,
				long fileSize);

		void onUploaded(SUUpload suUpload, int resultCode);

		void onCanceled(SUUpload suUpload);

	}

	/**
	 * Receives the response body as a string, or an empty string when the request fails.
	 */
	public interface ReportListener {
		public abstract void onReportComplete(String result);
	}

	/**
	 * Called once per createVideo: synchronously when input fails validation, otherwise from the
	 * network reply.
	 */
	public interface CreateVideoListener {

		void onCreatedVideo(SUUpload suUpload,SUCreateInfoOutput output);

	}

	/**
	 * Sends all reports as one JSON array in the info field next to the identifiers. If Gson
	 * throws, info goes out as an empty string instead of aborting. The listener gets the body on
	 * success and an empty string on failure, so an empty success body cannot be told apart from a
	 * failure.
	 */
	public void report(List<SUUploadReport> suUploadReports, String uploadFrom, String token,String passport,String gid,
			final ReportListener reportListener) {

        DataRequest request;

        request = new DataRequest(UrlUtil.getUrlReportUrl(), 1);
        request.addEntityStringParam("uploadFrom", uploadFrom);
        request.addEntityStringParam("token", token);
        request.addEntityStringParam("passport", passport);
        request.addEntityStringParam("gid", gid);
        String infoGsonStr = "";
        try {
            Gson gson = new Gson();
            infoGsonStr = gson.toJson(suUploadReports);            
            LogManager.i("SUUpload", "report infoGsonStr ? "+infoGsonStr);
        } catch (Exception e) {
            LogUtils.d(CommonDataParser.class.getSimpleName(), e.toString());
        }
        request.addEntityStringParam("info", infoGsonStr);
        
        // The full URL with entity parameters is built only for this debug log.
        if (LogUtils.isDebug()) {
            LogUtils.i("SUUpload", "report request.getUrlWithQueryAndEndityString ? "+request.getUrlWithQueryAndEndityString());
        }
		// The reply is parsed as a plain String, which onSuccess casts back.
		CommonDataParser parser = new CommonDataParser(String.class);

		DefaultDataResponse response = new DefaultDataResponse() {
			@Override
			public void onFailure(ErrorType errorType,
					NetworkResponse errorResponse) {
				String result = "";
				LogManager
						.i(TAG, "onFailure errorCode ? " + errorType);
				reportListener.onReportComplete(result);
			}

			@Override
			public void onSuccess(Object data, boolean isFromCache,
					NetworkResponse response) {
				String result = (String) data;
				LogManager.i(TAG, "onSuccess result ? " + result);
				reportListener.onReportComplete(result);
			}
		};
		mRequestManager.startDataRequestAsyncNoCache(request, response, parser);

	}


	/**
	 * Validates in a fixed order and reports only the first failure, without any request: empty
	 * path 4, missing passport or token 6, empty title 10, then size not above zero 4 or above
	 * 4294967296 bytes 5. Valid input becomes a create request; the reply maps to 9 when status
	 * and md5status are both 1, to 1 when status is 1 otherwise, and to 7 for any other status,
	 * while a network failure gives 2 with an error message.
	 */
	public void createVideo(SUCreateInfoInput createInfo,
			final CreateVideoListener createVideoListener) {
		if (createInfo.getLocalPath() == null
				|| createInfo.getLocalPath().equals("")) {
			SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
			createInfoOutput.setResultCode(4);
			createVideoListener.onCreatedVideo(this, createInfoOutput);
			return;
		}
		if (createInfo.getPassport() == null
				|| createInfo.getPassport().equals("")
				|| createInfo.getToken() == null
				|| createInfo.getToken().equals("")) {
			SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
			createInfoOutput.setResultCode(6);
			createVideoListener.onCreatedVideo(this, createInfoOutput);
			return;
		}
		if (createInfo.getTitle() == null || "".equals(createInfo.getTitle())) {
			SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
			createInfoOutput.setResultCode(10);
			createVideoListener.onCreatedVideo(this, createInfoOutput);
			return;
		}
		
		final String localPath = createInfo.getLocalPath();
		File videoFile = new File(localPath);
		FileUtils uploadFileUtils = new FileUtils(videoFile);
		// The size is read only after the string checks, so a missing passport is reported as 6
		// even when the file is also empty.
		final long videosize = uploadFileUtils.getFileSize();

		LogManager.i(TAG, "SIZE = " + videosize);
		if (videosize <= 0) {
			LogManager.i(TAG, "videosize <= 0)");
			SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
			createInfoOutput.setResultCode(4);
			createVideoListener.onCreatedVideo(this, createInfoOutput);
			return;
		} else if (videosize > 4294967296L) {
			LogManager
					.i(TAG,
							"videosize >  CommonConstants.UPLOAD_SIZE_LIMIT ? 4294967296");
			SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
			createInfoOutput.setResultCode(5);
			createVideoListener.onCreatedVideo(this, createInfoOutput);
			return;
		}
		
        DataRequest request = new DataRequest(UrlUtil.getUrlCreateVideoUrl(), 1);

        request.addEntityStringParam("videosize", videosize);
        request.addEntityStringParam("uploadFrom", createInfo.getUploadFrom());
        // The earlier check rejects only null or empty titles, so this file-name fallback applies
        // to a title that is non-empty but blank by StringUtils.isBlank.
        if (StringUtils.isBlank(createInfo.getTitle())) {
            request.addEntityStringParam("title", videoFile.getName());
        } else {
            request.addEntityStringParam("title", createInfo.getTitle());
        }
        request.addEntityStringParam("token", createInfo.getToken());
        request.addEntityStringParam("passport", createInfo.getPassport());
        

        request.addEntityStringParam("api_key", "YOUR_API_KEY");
        request.addEntityStringParam("poid", "29");
        request.addEntityStringParam("plat", "6");
        request.addEntityStringParam("sver", "2.0.4");
        

        // These fields are added whatever their value; only appid and ua are skipped when blank.
        request.addEntityStringParam("partner", createInfo.getPartner());
        request.addEntityStringParam("isToken", createInfo.getIsToken());
        request.addEntityStringParam("sysver", createInfo.getSysver());
        request.addEntityStringParam("gid", createInfo.getGid());
        request.addEntityStringParam("imei", createInfo.getImei());
        request.addEntityStringParam("desp", createInfo.getDesp());
        request.addEntityStringParam("fast", createInfo.getFast());
        request.addEntityStringParam("plevel", createInfo.getPlevel());
        request.addEntityStringParam("cateCode", createInfo.getCateCode());
        request.addEntityStringParam("blocation", createInfo.getBlocation());
        request.addEntityStringParam("actLabel", createInfo.getActLabel());
        request.addEntityStringParam("cover", createInfo.getCover());
        request.addEntityStringParam("pid", createInfo.getPid());
        request.addEntityStringParam("appver", createInfo.getAppver());
        if(StringUtils.isNotBlank(createInfo.getAppid())){
            request.addEntityStringParam("appid", createInfo.getAppid());
        }
        if(StringUtils.isNotBlank(createInfo.getUa())){
            request.addEntityStringParam("ua", createInfo.getUa());
        }

		// The reply is parsed into CreatUploadData and copied field by field into the output the
		// listener receives.
		CommonDataParser parser = new CommonDataParser(CreatUploadData.class);
		DefaultDataResponse response = new DefaultDataResponse() {

			@Override
			public void onSuccess(Object data, boolean isFromCache,
					NetworkResponse response) {
				CreatUploadData createVideoModel = (CreatUploadData) data;
				LogManager.d(TAG, "getMd5status ? "+createVideoModel.getMd5status());
				LogManager.d(TAG, "getStatus ? "+createVideoModel.getStatus());
				LogManager.d(TAG, "getCode ? "+createVideoModel.getCode());
				LogManager.d(TAG, "getErrmsg ? "+createVideoModel.getErrmsg());

				SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
				createInfoOutput.setTitle(createVideoModel.getTitle());
				createInfoOutput.setToken(createVideoModel.getToken());
				createInfoOutput.setCategoriesId(createVideoModel
						.getCategoriesId());
				createInfoOutput.setCode(createVideoModel.getCode());
				createInfoOutput.setErrmsg(createVideoModel.getErrmsg());
				createInfoOutput.setId(createVideoModel.getId());
				createInfoOutput
						.setIntroduction(createVideoModel.getIntroduction());
				createInfoOutput.setIsold(createVideoModel.isold());
				createInfoOutput.setMd5status(createVideoModel.getMd5status());
				createInfoOutput.setPlayLimit(createVideoModel.getPlayLimit());
				createInfoOutput.setPlevel(createVideoModel.getPlevel());
				createInfoOutput.setVideostatus(createVideoModel
						.getVideostatus());
				createInfoOutput.setVideoType(createVideoModel.getVideoType());
				createInfoOutput.setStatus(createVideoModel.getStatus());
				createInfoOutput.setFwd(createVideoModel.getFwd());

					if (createVideoModel.getStatus() == 1) {
						if (createVideoModel.getMd5status() == 1) {
							createInfoOutput.setResultCode(9);
							LogManager.i(TAG, "该视频已经创建过");
						}else{
							createInfoOutput.setResultCode(1);
						}
					}else {
						createInfoOutput.setResultCode(7);
					}
				createVideoListener.onCreatedVideo(SUUpload.this,
						createInfoOutput);
			}

			@Override
			public void onFailure(ErrorType errorType,
					NetworkResponse errorResponse) {
				SUCreateInfoOutput createInfoOutput = new SUCreateInfoOutput();
				createInfoOutput.setResultCode(2);
				createInfoOutput.setErrmsg("网络异常，请检查网络设置");
				createVideoListener.onCreatedVideo(SUUpload.this,
						createInfoOutput);
				LogManager.i(TAG, "onFailure");
			}

		};
		mRequestManager.startDataRequestAsyncNoCache(request, response, parser);

	}

	/**
	 * Records the start time and listener and builds the pingback record first, then rejects a
	 * blank path or a size not above zero with code 4 through the handler, so even these failures
	 * reach the listener asynchronously. Otherwise it asks the reupload endpoint for the video's
	 * state; only isExist 1 with videoStatus 9, 10 or 11 goes on to queryUploadVideo, and every
	 * other reply posts exactly one MSG_UPLOADED code.
	 */
	public void startUpload(SUUploadInfoInput uploadInfo,
			UploadListener uploadListener, Context context) {
		// Called on every start, before any message can lead to a pingback that the file manager
		// may save.
		PingbackFileManager.initContext(context);
		mStartUploadTime = System.currentTimeMillis();
		this.uploadListener = uploadListener;
		// Must be set before any message is posted, because MSG_UPLOADED and MSG_UPLOAD_CANCELED
		// handling reads it to send the pingback. Building it reads the file size only when the
		// local path is not null.
		mUploadPingbackInfo = getPingbackInfoByUploadInfoInput(uploadInfo);
		if (StringUtils.isBlank(uploadInfo.getLocalPath())) {
			Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
			msg.arg1 = 4;
			msg.sendToTarget();
			LogManager.i(TAG, "视频文件不存在或无法读取");
			return;
		}

		File videoHeadFile = new File(uploadInfo.getLocalPath());
		FileUtils uploadFileUtils = new FileUtils(videoHeadFile);
		long videosize = uploadFileUtils.getFileSize();
		LogManager.i(TAG, "SIZE = " + videosize);
		if (videosize <= 0) {
			LogManager.i(TAG, "videosize <= 0)");
			Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
			msg.arg1 = 4;
			msg.sendToTarget();
			LogManager.i(TAG, "视频文件不存在或无法读取");
			return;
		}

        DataRequest request = new DataRequest(UrlUtil.getUrlReuploadUrl(), 1);

        request.addEntityStringParam("vid", uploadInfo.getVid());
        request.addEntityStringParam("token", uploadInfo.getToken());
        request.addEntityStringParam("fast", uploadInfo.getFast());
        request.addEntityStringParam("uploadFrom", uploadInfo.getUploadFrom());
        request.addEntityStringParam("isToken", uploadInfo.getIsToken());
        
        request.addEntityStringParam("passport", uploadInfo.getPassport());
        request.addEntityStringParam("api_key", "YOUR_API_KEY");
        request.addEntityStringParam("poid", "29");
        request.addEntityStringParam("plat", "6");
        request.addEntityStringParam("sver", "2.0.4");
        
        request.addEntityStringParam("partner", uploadInfo.getPartner());
        request.addEntityStringParam("sysver", uploadInfo.getSysver());
        request.addEntityStringParam("gid", uploadInfo.getGid());
        request.addEntityStringParam("appver", uploadInfo.getAppver());
        if(StringUtils.isNotBlank(uploadInfo.getAppid())){
            request.addEntityStringParam("appid", uploadInfo.getAppid());
        }
        if(StringUtils.isNotBlank(uploadInfo.getUa())){
            request.addEntityStringParam("ua", uploadInfo.getUa());
        }
        request.addEntityStringParam("ssl", 1);

		CommonDataParser parser = new CommonDataParser(
				SUUploadInfoOutput.class);
		// Both callbacks copy the HTTP status into the pingback when a response object is present.
		DefaultDataResponse response = new DefaultDataResponse() {

			@Override
			public void onSuccess(Object data, boolean isFromCache,
					NetworkResponse response) {
                int status = 0;
                int videoStatus = 0;
                int isExist = 0;
                String vto = null;
				SUUploadInfoOutput rs = (SUUploadInfoOutput) data;
				status = rs.getStatus();
				String pingbackUploadmsg = rs.getPingbackString();
				LogUtils.i(TAG, "pingbackUploadmsg? "+pingbackUploadmsg);

				// The server's pingback text is stored before branching, so the final pingback
				// carries it whatever the outcome.
				mUploadPingbackInfo.setUploadmsg(pingbackUploadmsg);
				if (response != null) {
					mUploadPingbackInfo.setHttpStatus(response.statusCode);
				}

				// For example, status 1 with isExist 1 and videoStatus 21 posts 23, status 1 with
				// isExist 0 posts 32, and any other status posts 3.
				if (status == 1) {
					isExist = rs.getData().getIsExist();
					if (isExist == 1) {
						videoStatus = rs.getData().getVideoStatus();
						switch (videoStatus) {

						// The only states that continue the upload; vto is both the URL of the
						// part query and the value recorded as vto and curUrl.
						case 9:
						case 10:
						case 11:
							vto = rs.getData().getVto();
							mUploadPingbackInfo.setVto(vto);
							mUploadPingbackInfo.setCurUrl(vto);
							queryUploadVideo(vto, uploadInfo.getVid(),
									uploadInfo.getLocalPath());
							Log.i(TAG, "status = " + status + ",videoStatus = "
									+ videoStatus + ",isExist = " + isExist
									+ ",vto = " + vto);
							break;
						case 12:
							Message msgExpired = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgExpired.arg1 = 22;
							msgExpired.sendToTarget();
							Log.i(TAG, "上传未完成，超过72小时，请重新创建视频");
							break;
						case 30:
							Message msgA = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgA.arg1 = 26;
							msgA.sendToTarget();
							Log.i(TAG, "转码成功，未审核，用户自已可以播放，其他人不可播放");
							break;
						case 20:
							Message msgA1 = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgA1.arg1 = 25;
							msgA1.sendToTarget();
							Log.i(TAG, "转码成功，图片上传未完成，未审核");
							break;
						case 21:
							Message msgB = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgB.arg1 = 23;
							msgB.sendToTarget();
							Log.i(TAG, "正在转码，不可播放");
							break;
						case 22:
							Message msgC = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgC.arg1 = 24;
							msgC.sendToTarget();
							Log.i(TAG, "转码失败，不可播放");
							break;
						case 31:
							Message msgD = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgD.arg1 = 27;
							msgD.sendToTarget();
							Log.i(TAG, "视频审核后，用户再次编辑");
							break;
						case 36:
							Message msgE = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgE.arg1 = 28;
							msgE.sendToTarget();
							Log.i(TAG, "用户自己删除，不可播放");
							break;

						case 37:
							Message msgF = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgF.arg1 = 29;
							msgF.sendToTarget();
							Log.i(TAG, "监控审核删除，不可播放");
							break;

						case 40:
							Message msgG = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgG.arg1 = 30;
							msgG.sendToTarget();
							Log.i(TAG, "监控审核通过，可以播放");
							break;

						case 39:
							Message msgH = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgH.arg1 = 31;
							msgH.sendToTarget();
							Log.i(TAG, "监控审核通过，只能自已，对外不可看");
							break;

						// An unlisted videoStatus ends with 3, the same code as a failed status.
						default:
							Message msgI = mInnerHandler
									.obtainMessage(MSG_UPLOADED);
							msgI.arg1 = 3;
							msgI.sendToTarget();
							Log.i(TAG, "reupload.do接口返回videoStatus无法解析");
							break;
						}

					} else {
						Message msgJ = mInnerHandler
								.obtainMessage(MSG_UPLOADED);
						msgJ.arg1 = 32;
						msgJ.sendToTarget();
						Log.i(TAG, "/视频不存在 请重新创建视频");
					}

				} else {
					Message msgK = mInnerHandler.obtainMessage(MSG_UPLOADED);
					msgK.arg1 = 3;
					msgK.sendToTarget();
					Log.i(TAG, "reupload.do接口返回失败");
				}
			}

			@Override
			public void onFailure(ErrorType errorType,
					NetworkResponse errorResponse) {
				if (errorResponse != null) {
					mUploadPingbackInfo
							.setHttpStatus(errorResponse.statusCode);
				}
				// A network failure here reports 2, as the later query and complete requests do.
				Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
				msg.arg1 = 2;
				msg.sendToTarget();
			}
		};
		mRequestManager.startDataRequestAsyncNoCache(request, response, parser);

	}

	/**
	 * Only raises the flag: a part already being sent finishes first, and the loop stops at its
	 * next check. A cancel made before resumeUpload starts its loop takes effect at that loop's
	 * first iteration. The given listener replaces the current one and receives onCanceled.
	 */
	public void cancelUpload(UploadListener uploadListener) {
		canceled = true;
		this.uploadListener = uploadListener;
	}

	/**
	 * Static with a weak reference, so queued messages do not keep SUUpload reachable; once it is
	 * collected, messages are ignored.
	 */
	public static class InnerHandler extends Handler {

		private WeakReference<SUUpload> weakSUUpload;

		public InnerHandler(SUUpload suUpload) {
			super();
			weakSUUpload = new WeakReference<SUUpload>(suUpload);
		}

		@Override
		public void handleMessage(Message msg) {
			if (weakSUUpload.get() == null) {
				return;
			}
			SUUpload suUpload = weakSUUpload.get();
			switch (msg.what) {

			// Sizes come from the model in msg.obj, the same object the upload thread keeps
			// updating.
			case MSG_UPDATE_PROGRESS:
				if (suUpload.uploadListener != null) {
					VideoUploadModel videoUploadModel = (VideoUploadModel) msg.obj;
					suUpload.uploadListener.onUpdateProgress(suUpload,
							videoUploadModel.getUploadedSize(),
							videoUploadModel.getFileSize());
				}
				break;
			// Posted only when every part is uploaded; completeUpload then makes the finishing
			// request, which later posts MSG_UPLOADED.
			case MSG_UPLOAD_END:
				LogUtils.i(TAG, "MSG_UPLOAD_END msg.arg1 ? ");
				VideoUploadModel videoUploadModel = (VideoUploadModel) msg.obj;
				suUpload.completeUpload(videoUploadModel);
				break;
			// Success and failure codes from every stage arrive here, and each sends one pingback
			// with that code.
			case MSG_UPLOADED:
				LogUtils.i(TAG, "MSG_UPLOADED msg.arg1 ? "+msg.arg1);
				if (suUpload.uploadListener != null) {
					suUpload.uploadListener.onUploaded(suUpload, msg.arg1);
				}
				suUpload.sendCurrentUploadPingback(msg.arg1);
				break;
			case MSG_UPLOAD_CANCELED:
				LogUtils.i(TAG, "MSG_UPLOAD_CANCELED msg.arg1 ? ");
				if (suUpload.uploadListener != null) {
					suUpload.uploadListener.onCanceled(suUpload);
				}
				// 37 marks the pingback step as userPause in sendCurrentUploadPingback; the
				// listener gets onCanceled instead of a code.
				suUpload.sendCurrentUploadPingback(37);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the handler thread and tells the vto endpoint, with type 7, the video id and file
	 * size that the upload is done. Reply code 100 posts result 1, any other code posts 3, and a
	 * network failure posts 2.
	 */
	private void completeUpload(VideoUploadModel videoUploadModel) {

        String url = videoUploadModel.getVto();
        DataRequest request = new DataRequest(url, 1);
        request.addEntityStringParam("type", 7);
        request.addEntityStringParam("id", videoUploadModel.getVid());
        request.addEntityStringParam("size", videoUploadModel.getFileSize());
        request.addEntityStringParam("file", ".mp4");
        request.addEntityStringParam("outType", 3);

		CommonDataParser parser = new CommonDataParser(
				UploadContentData.class);
		RequestManager requestManager = new RequestManager();

		DefaultDataResponse response = new DefaultDataResponse() {
			@Override
			public void onFailure(ErrorType errorType,
					NetworkResponse errorResponse) {
				Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
				msg.arg1 = 2;
				msg.sendToTarget();
			}

			@Override
			public void onSuccess(Object data, boolean isFromCache,
					NetworkResponse response) {
				UploadContentData rs = (UploadContentData) data;
				int code = rs.getCode();
				if (code == 100) {
					Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
					msg.arg1 = 1;
					msg.sendToTarget();
					Log.i(TAG, "completeUpload CODE = SUCCESS");
				} else {
					Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
					msg.arg1 = 3;
					msg.sendToTarget();
					Log.i(TAG, "completeUpload CODE = ERROR");
				}
			}
		};

		requestManager.startDataRequestAsyncNoCache(request, response, parser);
	}

	/**
	 * type is "uf" followed by uploadFrom, so uploadFrom 3 gives "uf3". A null path leaves
	 * filesize unset, while an empty path still goes through FileUtils.
	 */
	private static UploadPingbackInfo getPingbackInfoByUploadInfoInput(
			SUUploadInfoInput input) {
		UploadPingbackInfo info = new UploadPingbackInfo();
		info.setType("uf"
				+ input.getUploadFrom());
		info.setTitle(input.getTitle());
		String localPath = input.getLocalPath();
		if (localPath != null) {
			File videoHeadFile = new File(localPath);
			FileUtils uploadFileUtils = new FileUtils(videoHeadFile);
			long fileSize = uploadFileUtils.getFileSize();
			info.setFilesize(fileSize);
		}
		info.setPassport(input.getPassport());
		info.setVid(input.getVid());
		info.setVersion(input.getAppver());
		return info;
	}

	/**
	 * Asks the vto endpoint, with type 3, which parts are stored for the video, then resumes after
	 * the last one. A code other than 100 or a part list that does not parse posts 3, a network
	 * failure posts 2, and a blank or "0" list restarts from part 0.
	 */
	private void queryUploadVideo(String vto, long vid, String filePath) {
        String url;
        url = vto;
        DataRequest request = new DataRequest(url, 1);
		request.addEntityStringParam("type", 3);
		request.addEntityStringParam("id", vid);
		request.addEntityStringParam("outType", 3);

		CommonDataParser parser = new CommonDataParser(
				UploadContentData.class);
		RequestManager requestManager = new RequestManager();
		DefaultDataResponse response = new DefaultDataResponse() {

			@Override
			public void onSuccess(Object data, boolean isFromCache,
					NetworkResponse response) {
				int code;
				UploadContentData rs = (UploadContentData) data;
				code = rs.getCode();
				if (code != 100) {
					Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
					msg.arg1 = 3;
					msg.sendToTarget();
					return;
				}
				String partNo = rs.getPartNo();
				Log.i(TAG, "partNo = " + partNo);
				if (StringUtils.isBlank(partNo) || "0".equals(partNo.trim())) {
					resumeUpload(vid, filePath, vto, 0);
					return;
				}
				// Drop the trailing character and keep the last comma-separated part number
				String lastPartNo = partNo.substring(0, partNo.length() - 1);
				// For example "1,2,3," becomes "1,2,3", the last comma is at index 3, "3" is kept,
				// and the upload resumes with uploadedPart 3.
				int i = lastPartNo.lastIndexOf(',');
				if (i > 0) {
					lastPartNo = lastPartNo.substring(i + 1, lastPartNo.length());
				}
				Log.i(TAG, "CODE = " + code + ",partNo = " + partNo);
				Log.i(TAG, "CODE = " + code + ",LastpartNo = " + lastPartNo);
				try {
					int beginPartNo = Integer.parseInt(lastPartNo);
					resumeUpload(vid, filePath, vto, beginPartNo);
				} catch (NumberFormatException e) {
					Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
					msg.arg1 = 3;
					msg.sendToTarget();
					return;
				}

			}

			@Override
			public void onFailure(ErrorType errorType,
					NetworkResponse errorResponse) {
				Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
				msg.arg1 = 2;
				msg.sendToTarget();
				Log.i(TAG, "error");
			}
		};
		requestManager.startDataRequestAsyncNoCache(request, response, parser);
	}

	/**
	 * Builds the model starting at beginPartNo and uploads the remaining parts one at a time on a
	 * new thread. Each successful part advances uploadedPart, updates partno and percent in the
	 * pingback and posts progress. A failed or throwing part is retried after 3000 ms; when
	 * failures run past three in a row, MSG_UPLOADED is posted with the last result code, which is
	 * 2 if the part threw. When uploadedPart reaches getTotalParts, MSG_UPLOAD_END hands the model
	 * to completeUpload.
	 */
	private void resumeUpload(final long vid, final String filePath,
			final String vto, final int beginPartNo) {

		FileUtils uploadFileUtils = new FileUtils(filePath);
		long videosize = uploadFileUtils.getFileSize();

		LogManager.i(TAG, "SIZE = " + videosize);
		// The file is measured again here, and a size of zero or less at this point ends with code
		// 4.
		if (videosize <= 0) {
			LogManager.i(TAG, "videosize <= 0)");
			Message msg = mInnerHandler.obtainMessage(MSG_UPLOADED);
			msg.arg1 = 4;
			msg.sendToTarget();
			LogManager.i(TAG, "视频文件不存在或无法读取");
			return;
		}

		final VideoUploadModel videoUploadModel = new VideoUploadModel();
		videoUploadModel.setFilePath(filePath);
		videoUploadModel.setVid(vid);
		videoUploadModel.setVto(vto);
		videoUploadModel.setUploadedPart(beginPartNo);
		// Set before the thread starts, so a cancel on the first iteration still reports the
		// starting part.
		mUploadPingbackInfo.setPartno(videoUploadModel.getUploadedPart());

		Thread thread = new Thread() {
			@Override
			public void run() {

				// Counts failures in a row; a successful part resets it to 0.
				int errorNumber = 0;
				while (videoUploadModel.getUploadedPart() < videoUploadModel
						.getTotalParts()) {
					int percent = 0;
					int pnum = videoUploadModel.getUploadedPart();
					int tnum = videoUploadModel.getTotalParts();
					// Integer percent, for example part 3 of 8 gives 300 / 8 = 37. It is recorded
					// before the cancel check, so a cancel pingback shows progress at that moment.
					percent = pnum * 100 / tnum;
					mUploadPingbackInfo.setPercent(percent);
					int resultCode = -1;
					// Cancel is checked only here, between parts.
					if (canceled) {
						mInnerHandler.obtainMessage(MSG_UPLOAD_CANCELED)
								.sendToTarget();
						break;
					}
					try {
						resultCode = UploadExcecutor
								.uploadVideoNextPart(videoUploadModel);
						Log.i(TAG, "resultCode = " + resultCode);
						if (resultCode == 1) {
							videoUploadModel.setUploadedPart(videoUploadModel
									.getUploadedPart() + 1);
							mUploadPingbackInfo.setPartno(videoUploadModel
									.getUploadedPart());
							pnum = videoUploadModel.getUploadedPart();
							tnum = videoUploadModel.getTotalParts();
							percent = pnum * 100 / tnum;
							mUploadPingbackInfo.setPercent(percent);

							Message msg = mInnerHandler
									.obtainMessage(MSG_UPDATE_PROGRESS);
							msg.obj = videoUploadModel;
							msg.sendToTarget();

							errorNumber = 0;
							continue;
						}
						// Any result other than 1 counts as a failure, and that code is kept for
						// the final message.
						errorNumber++;
					} catch (Exception e) {
						errorNumber++;
						LogManager.printStackTrace(e);
						LogManager
								.i(TAG, "exception When Upload One Part");
						resultCode = 2;
					}
					// At errorNumber 1, 2 and 3 the loop sleeps and retries the same part; at 4 it
					// stops, so each part gets four attempts in total.
					if (errorNumber > 3) {
						Message msg = mInnerHandler
								.obtainMessage(MSG_UPLOADED);
						msg.arg1 = resultCode;
						msg.sendToTarget();
						break;
					} else if (errorNumber > 0) {
						try {
							Thread.currentThread();
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Also reached after a break, so this check keeps cancel and failure exits from
				// posting MSG_UPLOAD_END. If beginPartNo already equals the total, the loop is
				// skipped and the upload goes straight to completion.
				if (videoUploadModel.getUploadedPart() == videoUploadModel
						.getTotalParts()) {
					Message msg = mInnerHandler.obtainMessage(MSG_UPLOAD_END);
					msg.obj = videoUploadModel;
					msg.sendToTarget();
				}
			}
		};
		thread.start();

	}

	/**
	 * Runs on the handler thread: code 1 sets step success, 37 sets userPause and any other code
	 * sets error. It then stamps logtime and the elapsed whole seconds and sends on a new thread;
	 * for example, start 1000000 ms and end 1065500 ms give 65. When no startUpload has created
	 * the record, nothing is sent.
	 */
	private void sendCurrentUploadPingback(int resultCode) {
		LogUtils.i(TAG, "sendCurrentUploadPingback resultCode ? "+resultCode);
		if (mUploadPingbackInfo != null) {
			if (resultCode == 1) {
				mUploadPingbackInfo
						.setStep("success");
			} else if (resultCode == 37) {
				mUploadPingbackInfo
						.setStep("userPause");
			} else {
				mUploadPingbackInfo
						.setStep("error");
			}
			mUploadPingbackInfo.setCode(resultCode);
			mEndUploadTime = System.currentTimeMillis();
			mUploadPingbackInfo.setLogtime(String.valueOf(mEndUploadTime));
			mUploadPingbackInfo
					.setUploadOnlyPeriod((mEndUploadTime - mStartUploadTime) / 1000);

			Thread thread = new Thread() {

				@Override
				public void run() {
					// The field is read when the thread runs, so it sends the record
					// mUploadPingbackInfo holds at that point. On success the saved pingbacks are
					// flushed; on failure this one is saved for a later pass.
					boolean uploadPingbackResult = uploadPingbackSyc(mUploadPingbackInfo);
					if (uploadPingbackResult) {
						sendSavedPingbackSyc();
					} else {
						try {
							PingbackFileManager
									.savePingbackInfo(mUploadPingbackInfo);
						} catch (Exception e) {
							LogUtils.i(TAG, e.toString());
						}
					}
				}

			};
			thread.start();

		}

	}

	/**
	 * Resends each saved pingback on the calling background thread and deletes only those that
	 * succeed, so failed ones wait for the next flush. An exception from the file manager or a
	 * send ends the whole pass and leaves the rest saved.
	 */
	private void sendSavedPingbackSyc() {
		LogUtils.i(TAG, "sendSavedPingbackSyc");
		try {
			ArrayList<UploadPingbackInfo> uploadPingbackInfoList = PingbackFileManager
					.getPingbackInfoList();

			if (ListUtils.isNotEmpty(uploadPingbackInfoList)) {
				for (UploadPingbackInfo uploadPingbackInfo : uploadPingbackInfoList) {
					if (uploadPingbackInfo != null) {
						LogUtils.i(TAG, "sendSavedPingbackSyc uploadPingbackInfo.getStep()? "+uploadPingbackInfo.getStep());
					}
					boolean sendResult = uploadPingbackSyc(uploadPingbackInfo);
					if (sendResult) {
						PingbackFileManager
								.deletePingbackInfo(uploadPingbackInfo);
					}
				}

			}
		} catch (Exception e) {
			LogUtils.i(TAG, e.toString());
		}
	}

	/**
	 * Sends every pingback field through a synchronous request, so it blocks the caller; both
	 * callers run on background threads. Returns whether the request manager reported success.
	 */
	private boolean uploadPingbackSyc(UploadPingbackInfo uploadPingbackInfo) {
		LogUtils.i(TAG, "uploadPingbackSyc");
        String url = UrlUtil.getUrlUploadPingback();
        DataRequest request = new DataRequest(url, 1);
		request.addEntityStringParam("type", uploadPingbackInfo.getType());
		request.addEntityStringParam("title", uploadPingbackInfo.getTitle());
		request.addEntityStringParam("filesize",
				uploadPingbackInfo.getFilesize());
		request.addEntityStringParam("step", uploadPingbackInfo.getStep());
		request.addEntityStringParam("passport",
				uploadPingbackInfo.getPassport());
		request.addEntityStringParam("vid", uploadPingbackInfo.getVid());
		request.addEntityStringParam("uploadmsg",
				uploadPingbackInfo.getUploadmsg());
		request.addEntityStringParam("code", uploadPingbackInfo.getCode());
		request.addEntityStringParam("httpStatus",
				uploadPingbackInfo.getHttpStatus());
		request.addEntityStringParam("uploadOnlyPeriod",
				uploadPingbackInfo.getUploadOnlyPeriod());
		request.addEntityStringParam("logtime", uploadPingbackInfo.getLogtime());
		request.addEntityStringParam("version", uploadPingbackInfo.getVersion());
		request.addEntityStringParam("percent", uploadPingbackInfo.getPercent());
		request.addEntityStringParam("partno", uploadPingbackInfo.getPartno());
		request.addEntityStringParam("vto", uploadPingbackInfo.getVto());
		request.addEntityStringParam("curUrl", uploadPingbackInfo.getCurUrl());
        if (LogUtils.isDebug()) {
            LogUtils.i(TAG, "pingback request.getUrlWithQueryAndEndityString ? "+request.getUrlWithQueryAndEndityString());
        }
		
		SyncRequestResult result = mRequestManager
				.startDataRequestSyncNoCahce(request);

		LogManager.i(TAG, "re ? " + result.isSuccess() + "|"
				+ result.getResponse());

		if (result.isSuccess()) {
			return true;
		} else {
			return false;
		}
	}

}
