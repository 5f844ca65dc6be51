/*
 * Static wrappers that put each diary API call's arguments into a string map and post it to an
 * endpoint through RequestAgent. RequestAgent parses the response into the result bean class
 * passed with the call and hands it to the caller's listener. Draft save and publish also send the
 * diary as a JSON string. Picture upload uses a different base domain and an asynchronous file
 * upload.
 */
package com.sohu.kan.controllers.diary.api;

import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.agent.httpurl.http.bean.UploadEntity;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

import java.io.File;
import java.util.HashMap;

public final class DiaryApiRequest {
	
	/**
	 * Values for the auto_save parameter of diaryDraftSave; only these two are defined here.
	 */
	public static final String MANUAL_SAVE_DRAFT_PARAM = "0";
	public static final String AUTO_SAVE_DRAFT_PARAM = "1";

	/**
	 * Each URL is built once, when the class loads, by appending a path to an ApiAddress base. The
	 * feed endpoints share V7_DOMAIN_FEED, while the picture upload uses V5_DOMAIN.
	 */
	private static final String DIARY_DRAFT_SAVE_URL = ApiAddress.V7_DOMAIN_FEED + "diary/draft/save/sa";
	private static final String DIARY_PUBLISH_URL = ApiAddress.V7_DOMAIN_FEED + "diary/publish/sa";
	private static final String DIARY_LIST_QUERY_URL = ApiAddress.V7_DOMAIN_FEED + "diary/list/query/sa";
	private static final String DIARY_DETAIL_QUERY_URL = ApiAddress.V7_DOMAIN_FEED + "diary/detail/query";
	private static final String DIARY_DRAFT_DELETE_URL = ApiAddress.V7_DOMAIN_FEED + "diary/draft/delete/sa";
	private static final String DIARY_UPLOAD_PICTURE_URL = ApiAddress.V5_DOMAIN + "upload/diary/picture";
	
	public static void diaryDraftSave(String autoSaveFlag, String jsonStringDiary, int auth,
			RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult> requestCallBackListener){
		HashMap<String, String> params = new HashMap<>();
		params.put("auto_save", autoSaveFlag);
		// String concatenation turns the int into decimal text, so auth 3 is sent as "3".
		params.put("auth", ""+auth);

		// The JSON diary string is passed as a separate argument alongside the params map.
		RequestAgent.post(DIARY_DRAFT_SAVE_URL,null,  params, jsonStringDiary,
				DiaryApiBeans.DiaryDraftSaveResult.class, requestCallBackListener);
	}
	
	public static void diaryPublish(String jsonStringDiary, 
			RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult> requestCallBackListener){
		
		// Publish sends no params map, only the JSON diary, and its response is parsed into the
		// same DiaryDraftSaveResult type as a draft save.
		RequestAgent.post(DIARY_PUBLISH_URL,null,  jsonStringDiary,
				DiaryApiBeans.DiaryDraftSaveResult.class, requestCallBackListener);
	}
	
	public static void diaryListQuery(double score, int count, int auth,
			RequestCallBackListener<DiaryApiBeans.DiaryListQueryResult> requestCallBackListener){
		
		HashMap<String, String> params = new HashMap<>();
		// Concatenation uses Java's double formatting, so 2.0 is sent as "2.0" and 12345678901.0
		// as "1.2345678901E10".
		params.put("score", ""+score);
		params.put("count", ""+count);
		params.put("auth", ""+auth);
		
		RequestAgent.post(DIARY_LIST_QUERY_URL,null,  params, 
				DiaryApiBeans.DiaryListQueryResult.class, requestCallBackListener);
	}
	
	public static void diaryDetailQuery(String diaryId, String status,
			RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult> requestCallBackListener){
		
		HashMap<String, String> params = new HashMap<>();
		params.put("id", diaryId);
		// The status is passed through as given; the two helpers below fix it to "1" for published
		// diaries and "0" for drafts.
		params.put("status", status);
		
		RequestAgent.post(DIARY_DETAIL_QUERY_URL,null,  params, 
				DiaryApiBeans.DiaryDetailQueryResult.class, requestCallBackListener);
	}
	
	public static void diaryDetailQueryPublished(String diaryId, 
			RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult> requestCallBackListener){
		// Same detail request with status fixed to "1".
		diaryDetailQuery(diaryId,"1", requestCallBackListener);
	}
	
	public static void diaryDetailQueryDraft(String diaryId, 
			RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult> requestCallBackListener){
		// Same detail request with status fixed to "0".
		diaryDetailQuery(diaryId,"0", requestCallBackListener);
	}
	
	public static void diaryDraftDelete(String diaryId,
			RequestCallBackListener<DiaryApiBeans.DiaryListDelete> requestCallBackListener){
		HashMap<String, String> params = new HashMap<>();
		params.put("id", diaryId);
		
		RequestAgent.post(DIARY_DRAFT_DELETE_URL,null,  params, 
				DiaryApiBeans.DiaryListDelete.class, requestCallBackListener);
		
	}
	
	/**
	 * Sends width and height as decimal strings and the image under the multipart key "file". The
	 * raw cls is the class the result is parsed into, and uploadEntity is passed through to
	 * RequestAgent unchanged.
	 */
	public static <T> void diaryUploadPicture(String filePath, int width, int height, FileUploadListener<T> fileUploadListener, 
			Class cls, UploadEntity uploadEntity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("width", ""+width);
        params.put("height", ""+height);
        HashMap<String, File> files = new HashMap<>();
        // Creating a File does not touch the filesystem, so a missing path is not detected here.
        files.put("file", new File(filePath));
        RequestAgent.uploadFile_Async(DIARY_UPLOAD_PICTURE_URL, null, params, files, fileUploadListener, cls, uploadEntity);
    }
}
