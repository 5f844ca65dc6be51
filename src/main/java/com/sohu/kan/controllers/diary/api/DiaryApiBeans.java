/*
 * Response types for the diary endpoints, passed by DiaryApiRequest to RequestAgent as result
 * classes. Each one extends ApiStatus, which supplies the status, and carries its payload in a
 * public data field. Callers read those fields directly after the response is parsed.
 */
package com.sohu.kan.controllers.diary.api;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

import java.io.Serializable;
import java.util.List;

public final class DiaryApiBeans {

	
	public static class DiaryDraftSaveResult extends ApiStatus implements Serializable {

		private static final long serialVersionUID = 1L;
		public Data data;
		
		/**
		 * Returns the saved diary's id, or an empty string when data or data.id is null, so
		 * callers never receive null.
		 */
		public String getNewFeedId(){
			return data!=null && data.id!=null?data.id:"";
		}

		public static class Data {
			public String id;
			public long timeId;
			public String dev;
			public int login;
			public long loginTimeId;
		}
	}
	
	public static class DiaryListQueryResult extends ApiStatus implements Serializable {
		private static final long serialVersionUID = 1L;
		public
		DataList data;
		
		/**
		 * Payload of one list page: the entries in list plus the hasMore flag returned with them.
		 */
		public static class DataList{
			public List<Data> list;
			public int hasMore;
			public String dev;
			public int login;
			public long loginTimeId;
		}
		
		public static class Data {
			public String id;
			public String title;
			public String segments;
			public long timeId;
			public int status;
		}
	}
		
	public class DiaryDetailQueryResult extends ApiStatus implements Serializable {
		private static final long serialVersionUID = 1L;
		public
		DiaryBean data;
		
		public boolean isDiaryDraftDeleted(){
			// True only when the inherited status equals 1000002; every other status reads as not
			// deleted.
			return status == 1000002;
		}
	}
	
	public static class DiaryListDelete extends ApiStatus implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public Data data;
		
		public static class Data {
			public long loginTimeId;
			public String dev;
			public int login;
		}
	}
	
    /**
     * Implements IUploadResult so a FileUploadListener can be given this type as the upload result
     * class, as DiaryImageUploadEngine does.
     */
    public static class DiaryUploadPictureResult extends ApiStatus implements Serializable, FileUploadListener.IUploadResult {

		private static final long serialVersionUID = 1L;
		public Data data;
		public static class Data implements Serializable{
			private static final long serialVersionUID = 1L;
			public String content;
			public String url;
			public String filePath;
			public String fileName;
			public String s3PicDomain;
		}
	}
	
}
