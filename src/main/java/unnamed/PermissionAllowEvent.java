package unnamed;

import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted by a photo wall after media permission was granted from its prompt, so walls of the
 * other media types reload too.
 */
public class PermissionAllowEvent implements BusEvent {
    private MediaType mediaType;

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
