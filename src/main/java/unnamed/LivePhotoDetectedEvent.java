package unnamed;

import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;

import java.util.List;

/**
 * Posted on RxBus when a background live-photo detection run has stored its results, so the
 * photo wall can flag the matching rows.
 */
public class LivePhotoDetectedEvent {
    private final List<LivePhotoDetectBean> detectedList;

    public LivePhotoDetectedEvent(List<LivePhotoDetectBean> detectedList) {
        this.detectedList = detectedList;
    }

    public List<LivePhotoDetectBean> getDetectedList() {
        return detectedList;
    }
}
