/*
 * The upload request for a video post. It adds to the base request the frame size, status,
 * first-frame and video paths, source type, duration, vid, transcoding flag and camera position.
 * parseTranscodeVideoName takes the file name from the transcoded path, and toString summarises
 * the main identifiers.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import android.text.TextUtils;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;

public class VideoLocalFeedData extends TweetPhotoTextRequest {

    private static final String TAG = VideoLocalFeedData.class.getSimpleName();

    public int width;
    public int height;
    public int feedStatus;
    public String firstFramePath = "";
    public String videoName = "";
    public String localSrcVideoPath = "";
    public String transcodeVideoPath = "";
    /**
     * Defaults to the photo wall's local-video source type.
     */
    public int videoFromeType = PhotoWallActivity.LOCAL_VIDEO;
    /**
     * Duration is kept as a string and defaults to "30".
     */
    public String videoDuration = "30";
    public long videoVid = 0;
    public boolean isTransCoding = false;
    /**
     * -1 is the default camera position until one is set.
     */
    public int cameraPos = -1;


    public static VideoLocalFeedData newVideoLocalFeed() {
        return new VideoLocalFeedData();
    }

    protected VideoLocalFeedData() {

    }

    /**
     * Returns the last '/'-separated segment of transcodeVideoPath, or an empty string when the
     * path is null or empty. The length check covers a path made only of slashes, such as "/",
     * which splits into an empty array.
     */
    public String parseTranscodeVideoName() {
        String name = "";
        LogUtils.d(TAG, "---getTranscodeVideoName---");
        if(!TextUtils.isEmpty(transcodeVideoPath)) {
            String[] nameArray = transcodeVideoPath.split("/");
            int nameArrayLength = nameArray.length;
            if(nameArrayLength > 0) {
                name = nameArray[nameArrayLength - 1];
                LogUtils.d(TAG, "name: " + name);
            }
        }
        return name;
    }

    /**
     * Only localId, videoName, localSrcVideoPath and videoVid are included in the summary.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("localId: ");
        sb.append(localId);
        sb.append(" videoName: ");
        sb.append(videoName);
        sb.append(" localSrcVideoPath: ");
        sb.append(localSrcVideoPath);

        sb.append(" videoVid: ");
        sb.append(videoVid);

        return sb.toString();
    }
}
