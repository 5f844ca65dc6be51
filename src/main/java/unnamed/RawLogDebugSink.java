/*
 * Turns a RawLogEvent into a debug record: the base processing runs first, then the shared
 * protocol gets event code 6 and an AppDebugMeta.
 */
package unnamed;

import com.sohu.proto.rawlog.nano.AppDebugMeta;

public final class RawLogDebugSink extends BaseEventReporter {
    @Override
    public void process(Object event) {
        processDebugEvent((RawLogEvent) event);
    }

    public void processDebugEvent(RawLogEvent data) {
        super.process(data);
        rawLogProtocol.publicMeta.event = 6;
        AppDebugMeta app_debug_meta = new AppDebugMeta();
        // A null event still yields a meta, with null tag and content.
        app_debug_meta.tag = data != null ? data.getTag() : null;
        app_debug_meta.content = data != null ? data.getContent() : null;
        this.rawLogProtocol.appDebugMeta = app_debug_meta;
    }
}
