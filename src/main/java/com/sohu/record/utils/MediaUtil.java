/*
 * Reads basic media metadata for a file through SvEditWrapper and copies it into a plain VideoInfo
 * value, logging the call and most getters when logging is enabled. A failed probe never throws to
 * the caller; it yields a VideoInfo whose fields keep their zero defaults.
 */
package com.sohu.record.utils;

import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.media.SvFileInfo;

public class MediaUtil {
	
	public static VideoInfo getVideoInfo(String path){
		L.methodCall("MediaUtil", "getVideoInfo", L.pName("path"), L.pValue(path));
		VideoInfo videoInfo = new VideoInfo();
		SvFileInfo sofaAVFileInfo = null;
		try{
			// Exceptions are printed and swallowed, leaving sofaAVFileInfo null, so the copy below
			// is skipped.
			sofaAVFileInfo = SvEditWrapper.getAVFileInfoFromFile(path);
		}catch (Exception e){
			e.printStackTrace();
		}
		if (sofaAVFileInfo != null){
			videoInfo.duration = sofaAVFileInfo.duration;
			videoInfo.videoWidth = sofaAVFileInfo.width;
			videoInfo.videoHeight = sofaAVFileInfo.height;
			videoInfo.videoFPS = sofaAVFileInfo.frameRate;
			videoInfo.rotation = sofaAVFileInfo.rotate;
		}
		return videoInfo;
	}
	
	/**
	 * The fields are package-private so that getVideoInfo can fill them directly, and only
	 * rotation has a public setter. Every getter except getRotation records its call through
	 * L.methodCall.
	 */
	public static class VideoInfo{
		long duration;
		int videoWidth;
		int videoHeight;
		double videoFPS;
		int rotation;

		public long getDuration() {
			L.methodCall("VideoInfo", "getDuration");
			return duration;
		}

		public int getVideoWidth() {
			L.methodCall("VideoInfo", "getVideoWidth");
			return videoWidth;
		}

		public int getVideoHeight() {
			L.methodCall("VideoInfo", "getVideoHeight");
			return videoHeight;
		}

		public double getVideoFPS() {
			L.methodCall("VideoInfo", "getVideoFPS");
			return videoFPS;
		}

		public int getRotation() {
			return rotation;
		}

		public void setRotation(int rotation) {
			this.rotation = rotation;
		}

		@Override
		public String toString() {
			return "VideoInfo{" +
					"duration=" + duration +
					", videoWidth=" + videoWidth +
					", videoHeight=" + videoHeight +
					", videoFPS=" + videoFPS +
					", rotation=" + rotation +
					'}';
		}
	}
}
