/*
 * Wraps an OkHttp request body so that uploads report progress. The media type and length pass
 * through unchanged, and writeTo sends the wrapped body's bytes through a counting sink that calls
 * the listener after each write with the running total and the full length.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and tells the listener how many bytes have been written so far.
 */
public final class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener3 listener;

    public ProgressRequestBody(RequestBody body, ProgressListener3 listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing, and passed unchanged as the total on every progress call.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the delegate write returns, so a write that throws is never
                // counted or reported.
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        };
        // The wrapped body writes into this buffer, so the counting sink sees the chunks as the
        // buffer hands them down; the flush pushes the last chunk and its progress call through.
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        buffered.flush();
    }
}
