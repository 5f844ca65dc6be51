/*
 * Callbacks for incoming HTTP/2 stream events: headers, requests, data and stream resets, each
 * keyed by stream id. EMPTY_HANDLER accepts everything: it returns true from each boolean callback
 * and ignores resets.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.okhttp3.internal.http2.ErrorCode;
import com.tencent.cloud.huiyansdkface.okio.BufferedSource;

import java.io.IOException;
import java.util.List;

public interface Http2FrameHandler {
    public static final Http2FrameHandler EMPTY_HANDLER = new Http2FrameHandler() {
       @Override
        public boolean onHeaders(int i, List list, boolean z) {
            return true;
        }

        @Override
        public boolean onRequest(int streamId, List requestHeaders) {
            return true;
        }

        @Override
        public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
            // The payload is read and thrown away, so the source ends up past this frame's bytes.
            source.skip(byteCount);
            return true;
        }

       @Override
       public void onRstStream(int i, ErrorCode errorCode) {
       }
    };

    boolean onData(int i, BufferedSource bufferedSource, int i2, boolean z) throws IOException;

    boolean onHeaders(int i, List list, boolean z);

    boolean onRequest(int i, List list);

    void onRstStream(int i, ErrorCode errorCode);
}
