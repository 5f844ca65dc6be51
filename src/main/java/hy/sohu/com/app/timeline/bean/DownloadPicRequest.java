package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

/**
 * Asks the author of a feed for the original of its photo (DownloadPictureViewModel.downloadPicture).
 */
public class DownloadPicRequest extends DeviceRequestParams {
    public String call_user_id;
    public String call_feed_id;

    public void setCall_user_id(String call_user_id) {
        this.call_user_id = call_user_id;
    }

    public void setCall_feed_id(String call_feed_id) {
        this.call_feed_id = call_feed_id;
    }
}
