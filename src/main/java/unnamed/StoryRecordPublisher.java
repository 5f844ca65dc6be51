/*
 * Collects a list of media files for a story and turns it into an upload. withMediaFiles replaces
 * the stored list. createRequestAndFinish then builds a feed request from copies of those files
 * and fills in circle, school and encrypted key fields. It starts VideoUploadTask when the request
 * is a StoryVideoRequest. The instance registers itself with RxBus when it is constructed.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.StoryVideoRequest;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2;

import java.util.ArrayList;
import java.util.List;

public final class StoryRecordPublisher {

    public final Context context;

    /**
     * Tag used for every log line from this class.
     */
    public final String tag = "StoryRecordActivity";

    /**
     * Shared by withMediaFiles and createRequestAndFinish; empty until withMediaFiles is called.
     */
    public List mediaFiles = new ArrayList();

    public StoryRecordPublisher(Context context) {
        this.context = context;
        // The isRegistered check prevents the same instance from registering a second time.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
    }

    public final MediaFileBean createMediaFileBean() {
        Logger2.log(tag, "======== createMediaFileBean");
        return new MediaFileBean();
    }

    /**
     * The caller's list is copied element by element, so later changes to that list do not reach
     * this one, though the beans themselves are shared. Returns this for chaining.
     */
    public final StoryRecordPublisher withMediaFiles(List mediaFiles) {
        Logger2.log(tag, "======== packageUploadVideoData");
        this.mediaFiles.clear();
        this.mediaFiles.addAll(mediaFiles);
        return this;
    }

    public final void createRequestAndFinish(Building building, String circle_id, String circle_name, String schoolId, String key2, String key) {
        // Nothing is built or uploaded when no media files have been set.
        if (this.mediaFiles.isEmpty()) {
            return;
        }
        Logger2.log(tag, "======== createRequestAndFinish");
        HyAtFaceEditText.AtEditContent atEditContent = new HyAtFaceEditText.AtEditContent();
        ArrayList arrayList = new ArrayList();
        // Each bean is copied so the request does not hold the stored beans.
        for (MediaFileBean mediaFileBean : (List<MediaFileBean>) this.mediaFiles) {
            arrayList.add(mediaFileBean.copy());
        }
        // The request gets an empty AtEditContent and an empty string for the text argument.
        AbsFeedRequest request = FailedFeedHelper.buildVideoRequestIfVideo(arrayList, atEditContent, "", building);
        request.circle_id = circle_id;
        request.circle_name = circle_name;
        // Only a StoryVideoRequest gets the encrypted key2 and key values, a non-null school id
        // (null becomes empty) and an upload. Any other request type is built and then dropped.
        if (request instanceof StoryVideoRequest) {
            ((StoryVideoRequest) request).setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), key2));
            ((StoryVideoRequest) request).setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), key));
            if (schoolId == null) {
                schoolId = "";
            }
            ((StoryVideoRequest) request).setSchool_id(schoolId);
            StoryVideoRequest videoRequest = (StoryVideoRequest) request;
            // If the source video already has a cached transcode, its output path is reused.
            if (TranscoderManager2.getInstance().isCached(videoRequest.localSrcVideoPath)) {
                videoRequest.transcodeVideoPath = TranscoderManager2.getInstance().getOutputPath(videoRequest.localSrcVideoPath);
            }
            VideoUploadTask.startTask((StoryVideoRequest) request);
        }
    }
}
