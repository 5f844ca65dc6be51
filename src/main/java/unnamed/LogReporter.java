/*
 * Holds one Log created in the constructor and then calls the subclass's initialize hook. Before
 * reporting, sanitizeProperties blanks the public metadata's properties string unless the event,
 * and for some events the page or click value, falls in a kept set.
 */
package unnamed;

import com.sohu.proto.rawlog.nano.Log;
import com.sohu.proto.rawlog.nano.PublicMeta;

public abstract class LogReporter {

    public abstract void initialize();

    public Log log;

    public LogReporter() {
        log = new Log();
        // initialize runs after log exists but before any subclass field initializers or
        // constructor body have run.
        initialize();
    }

    // 需要子类去实现的
    public void onLogEvent(Object param) {

    }

    /**
     * 日志上报前，按事件类型清空不需要保留的 properties
     */
    public void sanitizeProperties(Object... param) {
        PublicMeta publicMeta = log.publicMeta;
        // Without public metadata nothing is changed.
        if (publicMeta == null)
            return;

        // Kept cases are event 4 for any page or click, event 1 only for page values 7, 8, 9 and
        // 119, and event 3 only for click positions 1, 2, 3 and 156 to 160. Every other event
        // clears properties.
        switch (publicMeta.event) {
            case 1:
                // Event 1 reads pageViewMeta and event 3 reads clickMeta, so those must be set
                // when the event has that value.
                switch (log.pageViewMeta.pageEnum) {
                    case 7:
                    case 8:
                    case 9:
                    case 119:
                        break;
                    default:
                        publicMeta.properties = "";
                }
                break;
            case 2:
                publicMeta.properties = "";
                break;
            case 3:
                switch (log.clickMeta.clickPosition) {
                    case 156:
                    case 2:
                    case 3:
                    case 1:
                    case 157:
                    case 158:
                    case 159:
                    case 160:
                        break;
                    default:
                        publicMeta.properties = "";
                }
                break;
            case 4:
                break;
            case 5:
                publicMeta.properties = "";
                break;
            case 6:
                publicMeta.properties = "";
                break;
            default:
                publicMeta.properties = "";
        }
    }

    public Log getLog() {
        return log;
    }
}
