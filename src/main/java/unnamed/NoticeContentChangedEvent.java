package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * The text the message list shows for a notice row changed (its newest notice was deleted):
 * noticeType 1 is the hy notice row, 2 the errand row.
 */
public class NoticeContentChangedEvent implements BusEvent {
    public final String content;
    public final String noticeType;

    public NoticeContentChangedEvent(String content, String noticeType) {
        this.content = content;
        this.noticeType = noticeType;
    }
}
