package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted by the camera and record screens when a photo or video has been captured, for the
 * caller that opened them (activityId).
 */
public final class MediaFileEvent implements BusEvent {
    public final String activityId;
    public final MediaFileBean mediaFile;

    public MediaFileEvent(String activityId, MediaFileBean mediaFile) {
        this.activityId = activityId;
        this.mediaFile = mediaFile;
    }

    public String getActivityId() {
        return activityId;
    }

    public MediaFileBean getMediaFile() {
        return mediaFile;
    }
}
