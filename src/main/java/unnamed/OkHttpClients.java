/*
 * Builds an OkHttpClient with a network interceptor that swaps a response body for a counting
 * wrapper whenever a ProgressListener is registered for the request URL. The wrapper reads from
 * the original body. It calls onStart when its source is first built, reports the cumulative byte
 * count against contentLength after each read, and calls end once the stream returns -1.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * The OkHttp client that Glide loads images through. A response whose URL has a listener in
 * ProgressListenerRegistry reports its download progress to it.
 */
public abstract class OkHttpClients {

    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    // The request goes through first, because the listener only matters when there
                    // is a body to wrap.
                    Response response = chain.proceed(chain.request());
                    ProgressListener listener = ProgressListenerRegistry.get(chain.request().url().toString());
                    // When no listener is registered or the response has no body, the response
                    // passes through untouched.
                    if (listener == null || response.body() == null) {
                        return response;
                    }
                    return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
                })
                .build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is built lazily and only once, so onStart fires once and every read
            // shares one byte counter.
            if (source == null) {
                source = Okio.buffer(track(body.source()));
            }
            return source;
        }

        private Source track(Source delegate) {
            listener.onStart();
            return new ForwardingSource(delegate) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // -1 means the delegate is exhausted, so the listener is told the download
                    // ended instead of getting a progress update.
                    if (count == -1) {
                        listener.end();
                    } else {
                        read += count;
                        // read is the running total. A 1000-byte body read as 400 then 600 reports
                        // (400, 1000) and then (1000, 1000). OkHttp reports a length of -1 when it
                        // is unknown.
                        listener.onProgress(read, contentLength());
                    }
                    return count;
                }
            };
        }
    }
}
