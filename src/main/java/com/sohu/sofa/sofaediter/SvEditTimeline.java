package com.sohu.sofa.sofaediter;

import android.graphics.Bitmap;
import android.util.Log;

import com.sohu.sofa.sofaediter.define.SvTemplateMusicInfo;
import com.sohu.sofa.sofaediter.internal.SvObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Java handle to a native timeline. Instance calls check invalidObject() first and return 0, -1,
 * "", false or null instead of calling native code. destroy releases the native timeline and then
 * zeroes m_internalObject.
 */
public class SvEditTimeline extends SvObject
{
    /**
     * Out-parameter for nativeGetResolution. Native code writes these fields, so keep their names
     * and types.
     */
    public static class Resolution{
        public int width;
        public int height;
    }

    private static final String TAG = "SvEditTimeline";

    //region Static timeline functions
    /**
     * create a new timeline of the given type
     * @param timelineType timeline type, 1 to 5
     * @param flag
     * @return a new timeline, otherwise null if create timeline fail
     */
    public static SvEditTimeline createTimeline(int timelineType, int flag)
    {
        // Only types 1 to 5 reach native code. 0, 6 or any other value returns null with no native
        // call.
        if (timelineType == 1 || timelineType == 2 ||
            timelineType == 3 || timelineType == 4 ||
            timelineType == 5)
        {
            return engineLoaded() ? nativeCreateTimeline(timelineType, flag) : null;
        }

        return null;
    }
    /**
     * create a new timeline with a file
     * @param fileUrl the file is imported to the new timeline
     * @param beginTimeMicroSec clip start time
     * @param endTimeMicroSec clip end time
     * @return a new timeline, otherwise null if create timeline fail
     */
    public static SvEditTimeline createTimeline(String fileUrl, long beginTimeMicroSec, long endTimeMicroSec)
    {
        // Null and empty paths are rejected here with a log line. Any other path goes to native
        // code as given.
        if(fileUrl == null){
            Log.e(TAG, "fileUrl is null");
            return null;
        }
        if(fileUrl.isEmpty()){
            Log.e(TAG,"fileUrl is empty");
            return null;
        }

        return engineLoaded() ? nativeCreateTimelineByFile(fileUrl, beginTimeMicroSec, endTimeMicroSec) : null;
    }
    /**
     * create a new timeline with file list
     * @param fileUrlList,the source file,image,or video
     * @param totalVideoDurationMicroSeconds video total duration time
     * @param fps video frame rate
     * @return a new timeline, otherwise null if create timeline fail
     */
    public static SvEditTimeline createTimelineWithFileList(String[] fileUrlList,int totalVideoDurationMicroSeconds,int fps)
    {
        // An empty list returns null before any native call. The duration is an int of
        // microseconds, so it is at most 2,147,483,647 µs, about 35.8 minutes.
        if(fileUrlList.length==0){
            return null;
        }
        return engineLoaded() ? nativeCreateTimelineByFileList(fileUrlList,totalVideoDurationMicroSeconds,fps) : null;
    }
    /**
     * create timeline for edit
     * @param filePaths; media paths
     * @param beginTimeMicroSec; the begin time in microseconds
     * @param endTimeMicroSec; the end time in microseconds
     * @param flag
     * @return the new timeline, otherwise null if filePaths is empty or create timeline fail
     */
    public static SvEditTimeline createTimelineForEdit(String[] filePaths, long beginTimeMicroSec, long endTimeMicroSec, int flag) {
        if (filePaths.length == 0)
            return null;
        // Arguments are mapped by position. The constant 0 fills the native second parameter and
        // flag fills the fifth, whatever names the native declaration gives them.
        return engineLoaded() ? nativeCreateTimelineForEdit(filePaths, 0, beginTimeMicroSec, endTimeMicroSec, flag) : null;
    }
    /**
     * create a new timeline with a file and a fit apsect ratio
     * @param fileUrl the file is imported to the new timeline
     * @param aspectRatioType video aspect ratio type
     * @param beginTimeMicroSec clip start time
     * @param endTimeMicroSec clip end time
     * @param flag
     * @return a new timeline, otherwise null if create timeline fail
     */
    public static SvEditTimeline createTimelineForApsectRatioCompile(String fileUrl, int aspectRatioType, long beginTimeMicroSec, long endTimeMicroSec, int flag){
        if(fileUrl == null){
            Log.e(TAG, "fileUrl is null");
            return null;
        }
        if(fileUrl.isEmpty()){
            Log.e(TAG,"fileUrl is empty");
            return null;
        }

        return engineLoaded() ? nativeCreateTimelineForApsectRatioCompile(fileUrl, aspectRatioType, beginTimeMicroSec, endTimeMicroSec, flag) : null;
    }
    /**
     * grabber a imgage from video file
     * @param videoFileUrl a video file
     * @param videoPositionMicroSec time of video
     * @param width image width
     * @param height image height
     * @param outImageFilePath out image file full path,full name
     * @return true success,false fail
     */
    public static boolean grabberImageFromFile(String videoFileUrl, long videoPositionMicroSec, int width, int height, String outImageFilePath)
    {
        // Only an empty path and a negative position are rejected here. Width, height and the
        // output path go to native code as given.
        if(videoFileUrl.isEmpty() || videoPositionMicroSec < 0)
            return false;
        return engineLoaded() && nativeGrabberImageFromFile(videoFileUrl, videoPositionMicroSec, width, height, outImageFilePath);
    }
    /**
     * grabber a imgage from video file
     * @param videoFileUrl a video file
     * @param videoPositionMicroSec time of video
     * @param width  image width
     * @param height image height
     * @return the image, null if fail
     */
    public static Bitmap grabberUiImageFromFile(String videoFileUrl, long videoPositionMicroSec, int width, int height)
    {
        // Same checks as grabberImageFromFile. A null result means the input was rejected here or
        // the native grab failed.
        if(videoFileUrl.isEmpty() || videoPositionMicroSec < 0)
            return null;
        return engineLoaded() ? nativeGrabberUiImageFromFile(videoFileUrl, videoPositionMicroSec, width, height) : null;
    }

    /**
     * The native calls above need the engine library; without it they fail like a rejected input.
     */
    private static boolean engineLoaded() {
        return SofaEditer.globalInitialize();
    }
    //endregion

    //region TimeLine properties get
    /**
     * get timeline's current time of microseconds.
     * @return microseconds, otherwise 0 if get fail
     */
    public long getCurrentPosition()						    {if(invalidObject())	return 0;  return nativeGetCurrentPosition(m_internalObject);  	}
    /**
     * get timeline's duration of microseconds.
     * @return microseconds, otherwise 0 if get fail
     */
    public long getDuration()							        {if(invalidObject())	return 0;  return nativeGetDuration(m_internalObject);  	}
    /**
     * get timeline's frame rate
     * @return frame rate, otherwise 0 if get fail
     */
    public float getFrameRate()							        {if(invalidObject())	return 0;  return nativeGetFrameRate(m_internalObject);  	}
    /**
     * get the volume of the main track in timeline
     * @return volume
     */
    public int getMainTrackVolume()							    {if(invalidObject())	return 0;  return nativeGetMainTrackVolume(m_internalObject);  	}
    /**
     * get id of timeline
     * @return return 0 if get fail, otherwise return id
     */
    public int getTimelineId()						            {if(invalidObject())	return 0;  return nativeGetTimelineId(m_internalObject);  	}
    /**
     * A fresh Resolution is allocated per call and filled in by native code. The result is null on
     * an invalid handle or when the native read reports failure.
     */
    public Resolution getVideoResolution() {if(invalidObject())	return null;Resolution resolution=new Resolution();if(!nativeGetResolution(m_internalObject,resolution)){return null;}  return resolution;  	}
    //endregion

    //region Timeline properties set
    /**
     * set timeline's main track voleme
     * @param volume
     * @return TRUE if set success otherwise FALSE
     */
    public boolean setMainTrackVolume(int volume)		                                    {if(invalidObject())	return false;  return nativeSetMainTrackVolume(m_internalObject, volume);  	}
    /**
     * get timeline's main track.
     * @return the main track, if get fail otherwise null
     */
    public SvEditTrack getMainTrack()						                                {if(invalidObject())	return null;  return nativeGetMainTrack(m_internalObject);  	}
    /**
     * set the backgound file. it may be image or video file
     * @param fileUrl backgound file
     * @return true  create background clip success, false  create background clip fail
     */
    public boolean setBackground(String fileUrl)		                                    {if(invalidObject())	return false;  return nativeSetBackground(m_internalObject, fileUrl);  	}
    /**
     * get the backgound file path. used for ui editer
     * @return backgound file path
     */
    public String getBackgroundFilePath()                                                   {if(invalidObject())	return "";  return nativeGetBackgroundFilePath(m_internalObject);  	}
    /**
     * angle is passed to native code unchecked.
     */
    public boolean setRotateAngle(int angle)                                                {if(invalidObject())	return false;  return nativeSetRotateAngle(m_internalObject, angle);  	}
    //endregion

    //region Track functions
    /**
     * get track count
     * @return tracks count
     */
    public int getTrackCount(int trackType)					                                {if(invalidObject())	return 0;  return nativeGetTrackCount(m_internalObject, trackType);  	}
    /**
     * append a new track,  the max count of track is 8.
     * @return a new track of timeline
     */
    public SvEditTrack appendTrack(int trackType)						                    {if(invalidObject())	return null;  if(getTrackCount(trackType)>=8)return null;return nativeAppendTrack(m_internalObject, trackType);  	}
    /**
     * get track by index
     * @return the track if get track success, otherwise null if index is out of range
     */
    public SvEditTrack getTrack(int trackType, int trackIndex)			                {if(invalidObject())	return null;  return nativeGetTrack(m_internalObject, trackType, trackIndex);  	}
    /**
     * remove track from the timeline
     * @param trackType
     * @param trackIndex
     * @return
     */
    public boolean removeTrack(int trackType, int trackIndex)				                {if(invalidObject())	return false;  return nativeRemoveTrack(m_internalObject, trackType, trackIndex);  	}
    /**
     * clear all clip from a track
     * @param trackType
     * @param trackIndex
     * @return
     */
    public boolean trackClear(int trackType, int trackIndex)				                {if(invalidObject())	return false;  return nativeTrackClear(m_internalObject, trackType, trackIndex);  	}
    //endregion

    //region Clip functions
    /**
     * get clip's count
     * @return clips count
     */
    public int getClipCount(int trackType, int trackIndex)					                    {if(invalidObject())	return 0;  return nativeGetClipCount(m_internalObject, trackType, trackIndex);  	}
    /**
     * get clip by index
     * @return the clip if get clip success, otherwise null if index is out of range
     */
    public SvEditClip getClipByIndex(int trackType,int trackIndex, int clipIndex)			    {if(invalidObject())	return null;  return nativeGetClipByIndex(m_internalObject, trackType, trackIndex, clipIndex);  	}
    /**
     * Delete the part of timeline
     * @return
     */
    public boolean deleteRange(long startTime,long endTime)				                    {if(invalidObject())	return false;  return nativeDeleteRange(m_internalObject, startTime,endTime);  	}

		/**
		 * Unlike the file-based grabbers, timePos is not range-checked here; only the handle is.
		 */
		public Bitmap grabberUiImageFromTimeline(long timePos,int width,int height){
			if(invalidObject())	return null;
			return nativeGrabberUiImageFromTimeline(m_internalObject,timePos,width,height);
		}

		public boolean grabberImageFromTimeline(long timePos,int width,int height,String path){
			if(invalidObject())	return false;
			return nativeGrabberImageFromTimeline(m_internalObject,timePos,width,height,path);
		}


    /**
     * find the clip at a time position on a track
     * @return the clip, otherwise null
     */
    public SvEditClip findClipByPosition(int clipType,int trackIndex,long time)	{if(invalidObject())	return null;return nativeFindClipByPosition(m_internalObject,clipType,trackIndex,time);}
    //endregion

    /**
     * find empty track for region
     * @return track index, -1 for not found
     */
    public int findEmptyTrackIndexForRegion(int trackType, long beginTime, long endTime, int flag)	{if(invalidObject())	return -1;return nativeFindEmptyTrackIndexForRegion(m_internalObject,trackType,beginTime,endTime,flag);}
    public int getClipCountByPosition(int trackType, long time)			                    {if(invalidObject())	return 0;return nativeGetClipCountByPosition(m_internalObject,trackType, time);}
    public List<SvEditClip> getClipsByPosition(int clipType, long time)			        {
        if(invalidObject())	return null;
        // Only track type 0 is scanned. The result is null, not an empty list, on an invalid
        // handle or when there are no type-0 tracks. It is an empty list when tracks exist but
        // none match.
        int trackCount= getTrackCount(0);
        if(trackCount<=0) return null;

        List<SvEditClip> clips = new ArrayList<SvEditClip>();
        for (int i=0;i<trackCount;i++) {
            // 0 is passed as findClipByPosition's first argument, the same value used for
            // getTrackCount. The caller's clipType is applied only by the getClipType check, so
            // each track adds at most one clip.
            SvEditClip clip = findClipByPosition(0, i, time);
            if (clip!=null && clip.getClipType()==clipType ) {
                clips.add(clip);
            }
        }

        return clips;
    }

    //region Timeline operate
    /**
     * clone a new timeline with same properties
     * @return a new Timeline which has same properties, otherwise NULL.
     */
    @Override
    public SvEditTimeline clone()						{if(invalidObject())	return null;  return nativeClone(m_internalObject);  	}
    /**
     * destroy the timeline
     */
    public void 			destroy()					{if(invalidObject())	return;  nativeDestroy(m_internalObject); m_internalObject = 0; 	}
    //endregion

    /**
     * append music to track for template
     */
    public boolean appendTemplateMusicTrack(List<SvTemplateMusicInfo> musicList
            ,SvEditTrack musicTrack)	{
        // An empty list returns false without touching the track. Otherwise the method returns
        // true once the loop finishes. Each entry covers endTime - startTime on the track.
        if (musicList.size()<=0)	return false;
        for (int i=0;i<musicList.size();i++) {
            SvTemplateMusicInfo info = musicList.get(i);
            long clipDuration = info.duration;
            long trackDuration = info.endTime-info.startTime;
            // Looping happens only when loopType is 1 and the source is shorter than the span.
            // info.duration must then be non-zero, or the division below throws
            // ArithmeticException.
            if (clipDuration<trackDuration && info.loopType == 1) {//need split
                long cloneCount = 0;
                // Example: start 0, end 70 s and duration 30 s give a 70 s span, 2 full copies and
                // a 10 s remainder clip.
                cloneCount = trackDuration/clipDuration;
                long needRemainDuration = trackDuration%clipDuration;//remain duration
                for (int j=0;j<cloneCount;j++) {
                    SvEditClip musicClip = musicTrack.appendClip(info.path);
                    // Only the first copy is moved to startTime. Later copies and the remainder
                    // clip stay wherever appendClip places them.
                    if (j==0) {
                        musicTrack.moveClip(musicClip.getClipIndex(),info.startTime);
                    }
                    musicClip.setVolume(info.volume);
                }
                // A non-zero remainder clip is appended after the full copies and trimmed to the
                // first needRemainDuration of the source.
                if (needRemainDuration > 0) {
                    SvEditClip updateClip = musicTrack.appendClip(info.path,0,needRemainDuration);
                    updateClip.setVolume(info.volume);
                }

            }else  {//only one instance
                // When the source is at least as long as the span, it is trimmed to the span's
                // length from its start and moved to startTime.
                SvEditClip musicClip = musicTrack.appendClip(info.path, 0, trackDuration);
                musicTrack.moveClip(musicClip.getClipIndex(),info.startTime);
                musicClip.setVolume(info.volume);
            }
        }

        return true;
    }

    //region Timeline native functions
    private native static SvEditTimeline nativeCreateTimeline(int trackType, int flag);
    /**
     * Native bindings. Renaming these methods or changing their parameters breaks the link to the
     * native library.
     */
    private native static SvEditTimeline nativeCreateTimelineByFile(String fileUrl, long beginTimeMicroSec, long endTimeMicroSec);
    private native static SvEditTimeline nativeCreateTimelineByFileList(String[] fileUrlList, int totalVideoDurationMicroSeconds, int fps);
    private native static SvEditTimeline nativeCreateTimelineForEdit(String[] filePaths, int flag, long startTime, long endTime, int duration);
    private native static SvEditTimeline nativeCreateTimelineForApsectRatioCompile(String fileUrl,int aspectRatioType, long beginTimeMicroSec, long endTimeMicroSec, int flag);
    private native static boolean nativeGrabberImageFromFile(String videoFileUrl, long videoPositionMicroSec, int width, int height, String outImageFilePath);
    private native static Bitmap nativeGrabberUiImageFromFile(String filePath, long videoPositionMicroSec, int width, int height);
    private native static SvEditTrack nativeAppendTrack(long objectId, int trackType);
    private native static SvEditTimeline nativeClone(long objectId);
    private native static void nativeDestroy(long objectId);
    private native static SvEditTrack nativeGetMainTrack(long objectId);
    private native static boolean nativeSetBackground(long objectId,String fileUrl);
    private native static String nativeGetBackgroundFilePath(long objectId);
    private native static boolean nativeSetRotateAngle(long objectId,int angle);
    private native static SvEditTrack nativeGetTrack(long objectId, int trackType, int index);
    private native static int nativeGetTrackCount(long objectId, int trackType);
    private native static boolean nativeRemoveTrack(long objectId, int trackType, int index);
    private native static boolean nativeTrackClear(long objectId, int trackType, int index);
    private native static long nativeGetCurrentPosition(long objectId);
    private native static long nativeGetDuration(long objectId);
    private native static float nativeGetFrameRate(long objectId);
    private native static int nativeGetMainTrackVolume(long objectId);
    private native static int nativeGetTimelineId(long objectId);
    private native static boolean nativeSetMainTrackVolume(long objectId, int volume);
    private native static boolean nativeGetResolution(long objectId, Resolution resolution);
    private native static boolean 	nativeDeleteRange(long objectId,long startTime,long endTime);
    private native static SvEditClip 	nativeFindClipByPosition(long objectId,int clipType,int trackIndex,long time);
    private native static int 	nativeFindEmptyTrackIndexForRegion(long objectId,int clipType,long beginTime,long endTime,int flag);
    private native static int 	nativeGetClipCountByPosition(long objectId,int clipType,long time);
    private native static SvEditClip nativeGetClipByIndex(long objectId, int trackType, int trackIndex, int clipIndex);
    private native static int nativeGetClipCount(long objectId, int trackType, int trackIndex);
    private native static Bitmap nativeGrabberUiImageFromTimeline(long objectId,long time,int width,int height);
    private native static boolean nativeGrabberImageFromTimeline(long objectId,long time,int width,int height,String filePath);
    //endregion

}
