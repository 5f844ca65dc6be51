package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSession;

/**
 * DrmSession holder
 * 持有两个变量:
 * <p>
 * 1): 当前的 DrmSession session
 * <p>
 * 2): 与该 DrmSession 相关的 Format
 */
public final class DrmSessionHolder {

    public Format format;
    public DrmSession drmSession;

    public DrmSessionHolder() {
    }

    /**
     * Only drops the references. The session is not released here.
     */
    public void clear() {
        drmSession = null;
        format = null;
    }
}
