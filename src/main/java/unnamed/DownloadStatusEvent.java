package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted when a download of a picker resource (sticker, frame) has changed state.
 */
public class DownloadStatusEvent implements BusEvent {
    public Object item;

    public DownloadStatusEvent(Object item) {
        this.item = item;
    }
}
